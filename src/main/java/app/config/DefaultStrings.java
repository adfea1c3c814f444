package app.config;

/**
 * Shared string defaults; EMPTY is mutable static state.
 */
public class DefaultStrings {
    public static String EMPTY = "";
}
