/*
 * Decodes a full Barcode from a SafeParcel-encoded Parcel. createFromParcel reads the object
 * header to find objectEnd, then reads one field header at a time and dispatches on its id. Ids 2
 * to 5 and 16 are plain values, id 6 is an array of Point, and ids 7 to 15 are nested objects,
 * each decoded by its own type's CREATOR. Unknown ids are skipped, and the Barcode is built only
 * after every field up to objectEnd has been consumed.
 */
package app.barcode.parcel;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BarcodeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader consumes the object's own header and returns the absolute data
        // position where its fields end, and that position bounds the loop below.
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        boolean ignoredFlag = false;
        byte[] rawBytes = null;
        Barcode.DriverLicense driverLicense = null;
        Barcode.ContactInfo contactInfo = null;
        Barcode.CalendarEvent calendarEvent = null;
        Barcode.GeoPoint geoPoint = null;
        Barcode.UrlBookmark urlBookmark = null;
        Barcode.WiFi wiFi = null;
        Barcode.Sms sms = null;
        Barcode.Phone phone = null;
        Barcode.Email email = null;
        Point[] cornerPoints = null;
        int format = 0;
        int valueFormat = 0;
        String rawValue = null;
        String displayValue = null;
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            // Casting to char keeps only the low 16 bits of the header, which are the field id;
            // for example, a header of 0x00100002 gives 2 and routes to format. The full header is
            // still passed to each reader so it can take the field's size from it.
            switch ((char) header) {
                case 2:
                    format = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    rawValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    displayValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    valueFormat = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    // Each element is rebuilt with Point.CREATOR, and a parcel that omits id 6
                    // leaves cornerPoints null rather than empty.
                    cornerPoints = SafeParcelReader.createTypedArray(parcel, header, Point.CREATOR);
                    break;
                case 7:
                    email = SafeParcelReader.createParcelable(parcel, header, Barcode.Email.CREATOR);
                    break;
                case 8:
                    phone = SafeParcelReader.createParcelable(parcel, header, Barcode.Phone.CREATOR);
                    break;
                case 9:
                    sms = SafeParcelReader.createParcelable(parcel, header, Barcode.Sms.CREATOR);
                    break;
                case 10:
                    wiFi = SafeParcelReader.createParcelable(parcel, header, Barcode.WiFi.CREATOR);
                    break;
                case 11:
                    urlBookmark = SafeParcelReader.createParcelable(parcel, header, Barcode.UrlBookmark.CREATOR);
                    break;
                case 12:
                    geoPoint = SafeParcelReader.createParcelable(parcel, header, Barcode.GeoPoint.CREATOR);
                    break;
                case 13:
                    calendarEvent = SafeParcelReader.createParcelable(parcel, header, Barcode.CalendarEvent.CREATOR);
                    break;
                case 14:
                    contactInfo = SafeParcelReader.createParcelable(parcel, header, Barcode.ContactInfo.CREATOR);
                    break;
                case 15:
                    driverLicense = SafeParcelReader.createParcelable(parcel, header, Barcode.DriverLicense.CREATOR);
                    break;
                case 16:
                    rawBytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 17:
                    ignoredFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Skipping by the size in the header lets a parcel that carries ids unknown to
                    // this code still decode, without shifting later reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails the decode if the fields read did not end exactly at objectEnd.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // The arguments follow field ids 2 through 16 in order, and a repeated id keeps only its
        // last value because each case overwrites the local.
        return new Barcode(format, rawValue, displayValue, valueFormat, cornerPoints, email, phone, sms, wiFi, urlBookmark, geoPoint, calendarEvent, contactInfo, driverLicense, rawBytes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode[size];
    }
}
