package android.databinding;

/**
 * Supplies instance binding adapters to the binders. This app's binders use only static adapters,
 * so it declares none.
 */
public interface DataBindingComponent {
}
