package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a Barcode.ContactInfo, including nested arrays of phones, emails and addresses.
 */
public final class ContactInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String[] strArr = null;
        Barcode.Address[] addressArr = null;
        Barcode.Email[] emailArr = null;
        Barcode.Phone[] phoneArr = null;
        String str = null;
        String str2 = null;
        Barcode.PersonName personName = null;
        // Each field is optional; missing arrays stay null rather than empty.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    personName = SafeParcelReader.createParcelable(parcel, readInt, Barcode.PersonName.CREATOR);
                    break;
                // Id 3 fills str2 and id 4 fills str, and the constructor takes str2 before str,
                // so wire order is preserved.
                case 3:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    phoneArr = SafeParcelReader.createTypedArray(parcel, readInt, Barcode.Phone.CREATOR);
                    break;
                case 6:
                    emailArr = SafeParcelReader.createTypedArray(parcel, readInt, Barcode.Email.CREATOR);
                    break;
                case 7:
                    strArr = SafeParcelReader.createStringArray(parcel, readInt);
                    break;
                case 8:
                    // Addresses are decoded through Barcode.Address.CREATOR, which parses with the
                    // same tagged layout.
                    addressArr = SafeParcelReader.createTypedArray(parcel, readInt, Barcode.Address.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Ensures the cursor is at the object end.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new Barcode.ContactInfo(personName, str2, str, phoneArr, emailArr, strArr, addressArr);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Barcode.ContactInfo[i];
    }
}
