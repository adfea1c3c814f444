package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import support.util.IconFactory;

/**
 * Rebuilds a Barcode.WiFi: strings at ids 2 and 3, an int at id 4.
 */
public final class WiFiCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = IconFactory.readObjectHeader(parcel);
        String str = null;
        String str2 = null;
        int i = 0;
        // An absent int field stays 0, same as a written zero.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    str = IconFactory.readString(parcel, readInt);
                    break;
                case 3:
                    str2 = IconFactory.readString(parcel, readInt);
                    break;
                case 4:
                    i = IconFactory.readIntField(parcel, readInt);
                    break;
                default:
                    IconFactory.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Verifies the cursor matches the object end.
        IconFactory.finishObjectHeader(parcel, validateObjectHeader);
        return new Barcode.WiFi(str, str2, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Barcode.WiFi[i];
    }
}
