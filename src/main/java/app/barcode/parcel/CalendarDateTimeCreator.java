package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a Barcode.CalendarDateTime from tagged fields.
 */
public final class CalendarDateTimeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        boolean z = false;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        // Six int fields with ids 2 to 7 map in order to the first six constructor arguments;
        // unset ones stay 0.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 3:
                    i2 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 4:
                    i3 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 5:
                    i4 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 6:
                    i5 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 7:
                    i6 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                // Id 8 is a boolean and id 9 a string; both default to false and null when absent.
                case 8:
                    z = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 9:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Verifies the read ended at the recorded object end.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new Barcode.CalendarDateTime(i, i2, i3, i4, i5, i6, z, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Barcode.CalendarDateTime[i];
    }
}
