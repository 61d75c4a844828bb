package unnamed;

/**
 * BaseFragmentActivity page 1: the in-app purchase page. It is the premium screen, whose
 * purchase type (in-app, subscriptions or both) comes from the app's resources.
 */
public class InAppFragment extends PremiumFragment {
}
