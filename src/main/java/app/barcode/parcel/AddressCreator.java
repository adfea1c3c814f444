/*
 * Rebuilds a Barcode.Address from a SafeParcel-encoded Parcel. The object header gives the end
 * position, and fields are then read one header at a time until that end: id 2 is the integer
 * type, id 3 the array of address lines, and any other id is skipped.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AddressCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        int type = 0;
        String[] addressLines = null;
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            // The char cast keeps only the header's low 16 bits, which are the field id; for
            // example, a header of 0x00040002 selects case 2.
            switch ((char) header) {
                case 2:
                    type = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    addressLines = SafeParcelReader.createStringArray(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        return new Barcode.Address(type, addressLines);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.Address[size];
    }
}
