package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import support.util.IconFactory;

/**
 * Rebuilds a Barcode.PersonName from seven optional strings.
 */
public final class PersonNameCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = IconFactory.readObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        // Id 2 fills str, then ids 3 to 8 fill str7 down to str2.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    str = IconFactory.readString(parcel, readInt);
                    break;
                case 3:
                    str7 = IconFactory.readString(parcel, readInt);
                    break;
                case 4:
                    str6 = IconFactory.readString(parcel, readInt);
                    break;
                case 5:
                    str5 = IconFactory.readString(parcel, readInt);
                    break;
                case 6:
                    str4 = IconFactory.readString(parcel, readInt);
                    break;
                case 7:
                    str3 = IconFactory.readString(parcel, readInt);
                    break;
                case 8:
                    str2 = IconFactory.readString(parcel, readInt);
                    break;
                default:
                    IconFactory.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        IconFactory.finishObjectHeader(parcel, validateObjectHeader);
        // Arguments follow field ids 2 to 8 in order, not variable numbering.
        return new Barcode.PersonName(str, str7, str6, str5, str4, str3, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Barcode.PersonName[i];
    }
}
