/*
 * Decodes a Barcode.DriverLicense from a SafeParcel-encoded Parcel. All fourteen fields are
 * strings, carried under ids 2 to 15 and read with createString. The loop runs from the position
 * after the object header up to objectEnd and skips any other id. The constructor receives the
 * values in id order, so when adding a field, check its argument list rather than the local
 * declarations.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DriverLicenseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position is absolute within the parcel, so the loop compares it against
        // dataPosition directly instead of counting bytes read.
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String issuingCountry = null;
        String expiryDate = null;
        String issueDate = null;
        String licenseNumber = null;
        String documentType = null;
        String addressZip = null;
        String addressState = null;
        String addressCity = null;
        String addressStreet = null;
        String gender = null;
        String lastName = null;
        String middleName = null;
        String firstName = null;
        String birthDate = null;
        // Declaration order does not follow field ids; e.g. id 2 fills documentType and id 14 fills birthDate.
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            // The id is the header's low 16 bits; for example, a header of 0x0020000E casts to 14
            // and stores birthDate.
            switch ((char) header) {
                case 2:
                    documentType = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    firstName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    middleName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    lastName = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    gender = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    addressStreet = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    addressCity = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    addressState = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    addressZip = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    licenseNumber = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    issueDate = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    expiryDate = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    birthDate = SafeParcelReader.createString(parcel, header);
                    break;
                case 15:
                    issuingCountry = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // An unrecognised id is passed over using the size from its header, so unknown
                    // fields do not shift later reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // Any id absent from the parcel leaves its argument null; for example, a parcel holding
        // only ids 2 and 11 yields a license with just documentType and licenseNumber set.
        return new Barcode.DriverLicense(documentType, firstName, middleName, lastName, gender, addressStreet, addressCity, addressState, addressZip, licenseNumber, issueDate, expiryDate, birthDate, issuingCountry);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.DriverLicense[size];
    }
}
