package app.callbacks;

/**
 * Marker interface with no methods, used only for typing.
 */
public interface Tag {
}
