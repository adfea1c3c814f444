package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a Barcode.UrlBookmark from two optional strings at ids 2 and 3.
 */
public final class UrlBookmarkCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        // Missing strings stay null; unknown ids are skipped by size.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Confirms the read finished at the object end.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new Barcode.UrlBookmark(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Barcode.UrlBookmark[i];
    }
}
