/*
 * Decodes a Barcode.WiFi from a SafeParcel-encoded Parcel. Ids 2 and 3 are the SSID and password
 * strings, and id 4 is the integer encryption type. Reading runs from after the object header to
 * its end position and skips other ids.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class WiFiCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String ssid = null;
        String password = null;
        // Stays 0 when id 4 is missing, and the strings stay null when ids 2 or 3 are missing.
        int encryptionType = 0;
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    ssid = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    password = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    encryptionType = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // The arguments follow ids 2 to 4 in order.
        return new Barcode.WiFi(ssid, password, encryptionType);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.WiFi[size];
    }
}
