/*
 * Decodes a Barcode.Email from a SafeParcel-encoded Parcel. It reads an integer type under id 2
 * and the address, subject and body strings under ids 3 to 5 until the object's end position,
 * skipping other ids.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EmailCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String address = null;
        String subject = null;
        String body = null;
        // Stays 0 when id 2 is missing, so an email with no type field is built with type 0.
        int type = 0;
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    type = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    address = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    subject = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    body = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // The argument order matches ids 2 to 5, and repeated ids keep the last value read.
        return new Barcode.Email(type, address, subject, body);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.Email[size];
    }
}
