/*
 * Single-method callback that callers invoke to make an implementer refresh.
 */
package app.callbacks;

public interface Refreshable {
    void refresh();
}
