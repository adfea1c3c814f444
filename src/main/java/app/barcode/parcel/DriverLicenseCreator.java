package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a Barcode.DriverLicense from fourteen optional string fields.
 */
public final class DriverLicenseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        String str10 = null;
        String str11 = null;
        String str12 = null;
        String str13 = null;
        String str14 = null;
        // Variable names do not follow field ids; e.g. id 2 fills str5 and id 14 fills str14.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // Ids 2 through 15 map in order to constructor positions one through fourteen; keep
            // that pairing when editing.
            switch ((char) readInt) {
                case 2:
                    str5 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str13 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    str12 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    str11 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    str10 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    str9 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 8:
                    str8 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 9:
                    str7 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 10:
                    str6 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 11:
                    str4 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 12:
                    str3 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 13:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 14:
                    str14 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 15:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                // Ids outside 2 to 15 are skipped without failing.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Verifies the read ended at the object end.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new Barcode.DriverLicense(str5, str13, str12, str11, str10, str9, str8, str7, str6, str4, str3, str2, str14, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Barcode.DriverLicense[i];
    }
}
