package androidx.databinding;

/**
 * The app declares no instance binding adapters, so the component has no getters; the binding
 * classes only need the type.
 */
public interface DataBindingComponent {
}
