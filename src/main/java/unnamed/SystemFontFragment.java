package unnamed;

import androidx.fragment.app.Fragment;

/**
 * BaseFragmentActivity page 12, opened by the sticker catalog with the catalog_id, catalog_name
 * and logo_sticker_type arguments: the sticker collection page. Written minimally by the page
 * host (start) so that it can be placed; its owner (stickers) gives it its content.
 */
public class SystemFontFragment extends Fragment {
}
