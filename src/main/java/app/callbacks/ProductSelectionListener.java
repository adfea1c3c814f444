package app.callbacks;

/**
 * Marks the screen that takes the plan picked in RechargePlanAdapter; it has no methods.
 */
public interface ProductSelectionListener {
}
