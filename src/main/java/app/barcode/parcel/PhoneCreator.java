/*
 * Decodes a Barcode.Phone from a SafeParcel-encoded Parcel. It reads the integer type under id 2
 * and the number string under id 3 until the object's end, skipping other ids.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PhoneCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String number = null;
        // Defaults to 0 when id 2 is absent, and number likewise stays null without id 3.
        int type = 0;
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    type = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    number = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // Type comes before number here, matching ids 2 and 3.
        return new Barcode.Phone(type, number);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.Phone[size];
    }
}
