/*
 * Decodes a Barcode.GeoPoint from a SafeParcel-encoded Parcel. Id 2 is read as the latitude double
 * and id 3 as the longitude; both default to 0.0 when absent, and any other id is skipped.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GeoPointCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        double lat = 0.0d;
        double lng = 0.0d;
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    lat = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 3:
                    lng = SafeParcelReader.readDouble(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails the decode if reading stopped anywhere other than objectEnd, so a header whose
        // size disagrees with the data is not accepted.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        return new Barcode.GeoPoint(lat, lng);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.GeoPoint[size];
    }
}
