package app.callbacks2;

/**
 * Marker interface with no methods, used only for typing.
 */
public interface Tag {
}
