/*
 * Decodes a Barcode.PersonName from a SafeParcel-encoded Parcel. All seven fields are strings read
 * with createString under ids 2 to 8. The loop stops at the end position from the object header
 * and skips any other id, and absent ids leave their part of the name null.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PersonNameCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the loop, so any fields that follow this object in the
        // parcel are never read here.
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String formattedName = null;
        String suffix = null;
        String last = null;
        String middle = null;
        String first = null;
        String prefix = null;
        String pronunciation = null;
        // Id 2 fills formattedName, then ids 3 to 8 fill pronunciation to suffix.
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            // The low 16 bits of the header pick the case; for example, 0x00100005 casts to 5 and
            // fills first.
            switch ((char) header) {
                case 2:
                    formattedName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    pronunciation = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    prefix = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    first = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    middle = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    last = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    suffix = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Rejects the parcel when the last field did not finish exactly at objectEnd.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // Arguments follow field ids 2 to 8 in order, not declaration order.
        return new Barcode.PersonName(formattedName, pronunciation, prefix, first, middle, last, suffix);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.PersonName[size];
    }
}
