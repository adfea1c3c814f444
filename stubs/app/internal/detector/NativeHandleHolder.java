package app.internal.detector;

/**
 * Stands in for Play services vision's internal holder of a native detector handle (a private,
 * obfuscated class no package serves), with the members NativeBarcodeFinalizer uses.
 */
public class NativeHandleHolder {
    public final Object lock = new Object();
    public final String tag = "NativeDetector";
    public Object handle;

    public boolean isReady() {
        return handle != null;
    }

    public Object getStub() {
        return handle;
    }
}
