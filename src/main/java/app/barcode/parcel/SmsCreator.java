package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import support.util.IconFactory;

/**
 * Rebuilds a Barcode.Sms from two optional strings at ids 2 and 3.
 */
public final class SmsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = IconFactory.readObjectHeader(parcel);
        String str = null;
        String str2 = null;
        // Missing strings stay null; unknown ids are skipped by size.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    str = IconFactory.readString(parcel, readInt);
                    break;
                case 3:
                    str2 = IconFactory.readString(parcel, readInt);
                    break;
                default:
                    IconFactory.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Confirms reading stopped at the object end.
        IconFactory.finishObjectHeader(parcel, validateObjectHeader);
        return new Barcode.Sms(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Barcode.Sms[i];
    }
}
