package in.daldemex.gpstracker.utils;

import android.util.Log;

import info.androidhive.barcode.BarcodeReader;

import java.lang.reflect.Field;

public class BarcodeReaderEx extends BarcodeReader
{
    public BarcodeReaderEx()
    {
        try
        {
            // The field is the parent reader's own, so it is looked up on the parent.
            Field autoFocus = BarcodeReader.class.getDeclaredField("autoFocus");
            autoFocus.setAccessible(true);
            autoFocus.setBoolean(this, true);
        } catch (Exception e) {
            Log.d("asdfas", "setAutofocus: ");
        }
    }
}
