/*
 * Decodes a Barcode.CalendarDateTime from a SafeParcel-encoded Parcel by reading fields up to the
 * object's end position and passing them to the constructor. Ids 2 to 7 are the integer date and
 * time parts, id 8 is the UTC flag and id 9 is the raw string; other ids are skipped.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CalendarDateTimeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String rawValue = null;
        // The date and time parts default to 0 and isUtc to false when their ids are absent, so a
        // parcel with no fields yields all zeros and a null rawValue.
        boolean isUtc = false;
        int year = 0;
        int month = 0;
        int day = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    year = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    month = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    day = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    hours = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    minutes = SafeParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    seconds = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    isUtc = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    rawValue = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // The constructor takes year through seconds, then isUtc and rawValue, which matches ids 2
        // to 9 in order.
        return new Barcode.CalendarDateTime(year, month, day, hours, minutes, seconds, isUtc, rawValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.CalendarDateTime[size];
    }
}
