/*
 * Decodes a Barcode.ContactInfo from a SafeParcel-encoded Parcel. It combines one nested
 * PersonName, two strings, typed arrays of Phone, Email and Address (each element decoded by that
 * type's CREATOR) and a string array of URLs. Fields are read one header at a time until
 * objectEnd, unknown ids are skipped, and absent ones stay null.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ContactInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String[] urls = null;
        Barcode.Address[] addresses = null;
        Barcode.Email[] emails = null;
        Barcode.Phone[] phones = null;
        String title = null;
        String organization = null;
        Barcode.PersonName name = null;
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    name = SafeParcelReader.createParcelable(parcel, header, Barcode.PersonName.CREATOR);
                    break;
                // Id 3 fills organization and id 4 fills title, and the constructor takes organization before title,
                // so wire order is preserved.
                case 3:
                    organization = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    title = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    // A parcel without id 5 leaves phones null, not an empty array, and the same
                    // holds for the other array fields.
                    phones = SafeParcelReader.createTypedArray(parcel, header, Barcode.Phone.CREATOR);
                    break;
                case 6:
                    emails = SafeParcelReader.createTypedArray(parcel, header, Barcode.Email.CREATOR);
                    break;
                case 7:
                    urls = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 8:
                    addresses = SafeParcelReader.createTypedArray(parcel, header, Barcode.Address.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // The argument order name, organization, title, phones, emails, urls, addresses matches
        // ids 2 to 8, and a repeated id keeps its last value.
        return new Barcode.ContactInfo(name, organization, title, phones, emails, urls, addresses);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.ContactInfo[size];
    }
}
