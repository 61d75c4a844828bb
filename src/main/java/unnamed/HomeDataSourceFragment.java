package unnamed;

/**
 * BaseFragmentActivity page 5: the home screen's template samples as a page of their own (the
 * list, paging, refresh and editor opening of SampleImageListFragment).
 */
public class HomeDataSourceFragment extends SampleImageListFragment {
}
