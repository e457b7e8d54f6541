package androidx.databinding;

/**
 * The binding component that DataBindingUtil and the bindings hand on. The data-binding compiler
 * writes this interface for an app, with a getter for each instance binding adapter; this app's
 * layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
