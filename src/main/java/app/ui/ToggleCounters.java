package app.ui;

/**
 * Process-wide counters for the two password toggles; each stays 0 or 1 and survives screen
 * changes.
 */
public class ToggleCounters {
    public static int firstToggleCount = 0;
    public static int secondToggleCount = 0;
}
