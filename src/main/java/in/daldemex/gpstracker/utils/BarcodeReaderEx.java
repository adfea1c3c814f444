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
            // The field is looked up on this class, not the parent, so it must be declared here or
            // the catch branch runs and autofocus stays off.
            Field auto = BarcodeReaderEx.class.getDeclaredField("autoFocus");
            auto.setAccessible(true);
            auto.setBoolean(this, true);
        } catch (Exception e) {
            Log.d("asdfas", "setAutofocus: ");
        }
    }
}
