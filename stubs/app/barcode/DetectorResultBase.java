package app.barcode;

/**
 * Stands in for Play services vision's detector base as app/barcode/parcel/NativeBarcodeFinalizer
 * (a copy of the library's native detector release) names it: no package serves it under this
 * name. It only has the release() that the copy calls.
 */
public class DetectorResultBase<T> {
    public void release() {
    }
}
