/*
 * Decodes a Barcode.CalendarEvent from a SafeParcel-encoded Parcel. The string fields for the
 * event text come first, followed by two nested CalendarDateTime values decoded through that
 * type's CREATOR, which reads its own header and end position inside this object's range. Unknown
 * ids are skipped, and the event is built once the loop reaches objectEnd.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CalendarEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // This must run before the loop, because it consumes this object's header and returns the
        // end position that bounds field reading.
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        Barcode.CalendarDateTime end = null;
        Barcode.CalendarDateTime start = null;
        String status = null;
        String organizer = null;
        String location = null;
        String description = null;
        String summary = null;
        // Ids 2 to 6 land in summary to status, and the constructor takes them in that
        // order.
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    summary = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    description = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    location = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    organizer = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    status = SafeParcelReader.createString(parcel, header);
                    break;
                // Id 7 fills start, which is passed before end from id 8.
                case 7:
                    // The nested read advances the parcel past the whole CalendarDateTime, so the
                    // next header read starts at the following field.
                    start = SafeParcelReader.createParcelable(parcel, header, Barcode.CalendarDateTime.CREATOR);
                    break;
                case 8:
                    end = SafeParcelReader.createParcelable(parcel, header, Barcode.CalendarDateTime.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Stops decoding with an error if the last field overran or fell short of objectEnd.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        return new Barcode.CalendarEvent(summary, description, location, organizer, status, start, end);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.CalendarEvent[size];
    }
}
