package app.internal.detector;

/**
 * Stands in for Play services vision's internal native barcode detector (not served), as
 * NativeBarcodeFinalizer names it.
 */
public class NativeDetector extends NativeHandleHolder {
}
