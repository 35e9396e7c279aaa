package android.databinding;

/**
 * What the data-binding compiler generates for the app: the component that would hand out the
 * instances of non-static binding adapters. The app has none, so it declares no members.
 */
public interface DataBindingComponent {
}
