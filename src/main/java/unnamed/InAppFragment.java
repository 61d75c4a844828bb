package unnamed;

import androidx.fragment.app.Fragment;

/**
 * BaseFragmentActivity page 1: the in-app purchase page. Written minimally by the page host
 * (start) so that it can be placed; its owner (billing) gives it its content.
 */
public class InAppFragment extends Fragment {
}
