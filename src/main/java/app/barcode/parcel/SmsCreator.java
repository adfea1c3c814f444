/*
 * Decodes a Barcode.Sms from a SafeParcel-encoded Parcel. Id 2 holds the message and id 3 the
 * phone number, both strings, and other ids are skipped until the object's end position.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SmsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String message = null;
        String phoneNumber = null;
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    message = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    phoneNumber = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // The message is passed first and the number second, following ids 2 and 3, and either is
        // null when its id is absent.
        return new Barcode.Sms(message, phoneNumber);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.Sms[size];
    }
}
