package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a Barcode.CalendarEvent: five strings and two date-times.
 */
public final class CalendarEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        Barcode.CalendarDateTime calendarDateTime = null;
        Barcode.CalendarDateTime calendarDateTime2 = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        // Ids 2 to 6 land in str6 down to str2, and the constructor takes them in that reversed
        // naming order.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    str6 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str5 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    str4 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    str3 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                // Id 7 fills calendarDateTime2, which is passed before calendarDateTime from id 8.
                case 7:
                    calendarDateTime2 = SafeParcelReader.createParcelable(parcel, readInt, Barcode.CalendarDateTime.CREATOR);
                    break;
                case 8:
                    calendarDateTime = SafeParcelReader.createParcelable(parcel, readInt, Barcode.CalendarDateTime.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Confirms the read finished exactly at the object end.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new Barcode.CalendarEvent(str6, str5, str4, str3, str2, calendarDateTime2, calendarDateTime);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Barcode.CalendarEvent[i];
    }
}
