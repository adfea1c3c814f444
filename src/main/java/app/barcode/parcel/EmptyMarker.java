/*
 * Declares an empty final class; NativeBarcodeFinalizer's constructor takes one as its second
 * argument.
 */
package app.barcode.parcel;

public final class EmptyMarker {
}
