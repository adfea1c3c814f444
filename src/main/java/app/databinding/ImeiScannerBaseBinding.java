/*
 * Abstract binding for an IMEI entry and barcode scanner screen. It keeps the check layout, the
 * IMEI EditText, the scan icon and text, and the ScannerOverlay from the barcode library in public
 * fields. Other constructor views are accepted but not stored, and the binding component, root and
 * local field count go to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import info.androidhive.barcode.ScannerOverlay;

public abstract class ImeiScannerBaseBinding extends ViewDataBinding {
    public final ConstraintLayout imeiCheckLayout;
    public final EditText imeiEditText;
    public final ImageView scanBarCodeIcon;
    public final TextView scanBarCodeText;
    public final ScannerOverlay scannerOverlay;

    /**
     * Positional parameters: a subclass must pass the eight views in this order, starting with the
     * ConstraintLayout that wraps the IMEI check.
     */
    public ImeiScannerBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout imeiCheckLayout, EditText imeiEditText, TextView imeiTitleText, TextView orText, ImageView scanBarCodeIcon, TextView scanBarCodeText, ScannerOverlay scannerOverlay, View separator) {
        super(bindingComponent, root, localFieldCount);
        this.imeiCheckLayout = imeiCheckLayout;
        this.imeiEditText = imeiEditText;
        this.scanBarCodeIcon = scanBarCodeIcon;
        this.scanBarCodeText = scanBarCodeText;
        this.scannerOverlay = scannerOverlay;
    }
}
