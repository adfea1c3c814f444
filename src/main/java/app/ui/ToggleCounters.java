package app.ui;

/**
 * Process-wide counters for the two password toggles; each stays 0 or 1 and restarts at 0 when
 * a toggle is made for a new field.
 */
public class ToggleCounters {
    public static int firstToggleCount = 0;
    public static int secondToggleCount = 0;
}
