/*
 * Decodes a Barcode.UrlBookmark from a SafeParcel-encoded Parcel. It takes the title from id 2 and
 * the URL from id 3, skips unknown ids until objectEnd, and then builds the bookmark.
 */
package app.barcode.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UrlBookmarkCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String title = null;
        String url = null;
        while (parcel.dataPosition() < objectEnd) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    title = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    url = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Rejects the parcel if the fields consumed did not end exactly at objectEnd.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // The title precedes the URL, as ids 2 and 3 do, and an absent id leaves that argument
        // null.
        return new Barcode.UrlBookmark(title, url);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.UrlBookmark[size];
    }
}
