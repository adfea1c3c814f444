package androidx.databinding;

/**
 * Replaces androidx.databinding:databinding-runtime's DataBindingComponent (not served): the
 * component handed to bindings; no layout here binds adapters, so it has no members.
 */
public interface DataBindingComponent {
}
