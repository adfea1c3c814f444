package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import support.util.IconFactory;

/**
 * Rebuilds a Barcode.ContactInfo, including nested arrays of phones, emails and addresses.
 */
public final class ContactInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = IconFactory.readObjectHeader(parcel);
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
                    personName = IconFactory.readTypedObject(parcel, readInt, Barcode.PersonName.CREATOR);
                    break;
                // Id 3 fills str2 and id 4 fills str, and the constructor takes str2 before str,
                // so wire order is preserved.
                case 3:
                    str2 = IconFactory.readString(parcel, readInt);
                    break;
                case 4:
                    str = IconFactory.readString(parcel, readInt);
                    break;
                case 5:
                    phoneArr = IconFactory.readTypedArray(parcel, readInt, Barcode.Phone.CREATOR);
                    break;
                case 6:
                    emailArr = IconFactory.readTypedArray(parcel, readInt, Barcode.Email.CREATOR);
                    break;
                case 7:
                    strArr = IconFactory.readStringArray(parcel, readInt);
                    break;
                case 8:
                    // Addresses are decoded through Barcode.Address.CREATOR, which parses with the
                    // same tagged layout.
                    addressArr = IconFactory.readTypedArray(parcel, readInt, Barcode.Address.CREATOR);
                    break;
                default:
                    IconFactory.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Ensures the cursor is at the object end.
        IconFactory.finishObjectHeader(parcel, validateObjectHeader);
        return new Barcode.ContactInfo(personName, str2, str, phoneArr, emailArr, strArr, addressArr);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Barcode.ContactInfo[i];
    }
}
