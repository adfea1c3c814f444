/*
 * Lets the user enter an IMEI by typing or by scanning a barcode, then looks the value up through
 * the inventory API. The scanner is a child fragment that starts hidden with no listener. Tapping
 * the scan icon or text makes this fragment its listener and swaps the input layout for the
 * scanner overlay. A successful scan writes the code into the IMEI field, which fires
 * ImeiTextWatcher, and that calls checkInventory once the length is 15 or 11. A 200 reply stores
 * the inventory on AddDeviceActivity and moves it to page 1.
 */
package app.device.setup;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import androidx.fragment.app.FragmentTransaction;

import info.androidhive.barcode.BarcodeReader;

import in.daldemex.gpstracker.DaldemexApplication;
import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.AddDeviceActivity;
import in.daldemex.gpstracker.model.Inventory;
import in.daldemex.gpstracker.utils.BarcodeReaderEx;

import app.config.Session;
import app.databinding.ImeiScannerBaseBinding;

import e.g.a.c.c0.AppUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImeiCheckFragment extends Fragment implements View.OnClickListener, BarcodeReader.BarcodeReaderListener
{
    public static final String TAG = ImeiCheckFragment.class.getSimpleName();
    /**
     * Set in onCreateView; every other method reads its views through this, so none of them may
     * run before the view is created.
     */
    public ImeiScannerBaseBinding binding;
    public BarcodeReaderEx barcodeReader;
    /**
     * Holds the last decoded barcode value, while imeiInput is written separately by
     * ImeiTextWatcher on every edit.
     */
    public String scannedImei;
    public String imeiInput;

    public final void hideScanner()
    {
        // The reader is looked up again each time rather than read from the field, then detached
        // from callbacks so a hidden scanner delivers no more results.
        barcodeReader = (BarcodeReaderEx) getChildFragmentManager().findFragmentById(R.id.barcode_scanner);
        barcodeReader.setListener(null);

        // commit throws IllegalStateException once the fragment manager has saved its state; the
        // retry uses commitAllowingStateLoss so the hide still happens, though it can be lost if
        // that state is restored.
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.hide(barcodeReader);
            transaction.commit();
        } catch (IllegalStateException e) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.hide(barcodeReader);
            transaction.commitAllowingStateLoss();
        }
    }

    public void showImeiInput()
    {
        binding.scannerOverlay.setVisibility(View.GONE);
        binding.imeiCheckLayout.setVisibility(View.VISIBLE);
    }

    public void checkInventory()
    {
        // The dialog shown here is hidden at the end of onResponse for every status code; failures
        // go to AppUtils.onRequestFailure instead.
        AppUtils.showProgressDialog(getActivity());

        // Sends the trimmed text of the field rather than imeiInput, together with the session's
        // authorization value.
        DaldemexApplication.apiService.getInventory(
                Session.authorization,
                binding.imeiEditText.getText().toString().trim()).enqueue(new Callback<Inventory>() {
            @Override
            public void onResponse(Call<Inventory> inventoryCall, Response<Inventory> response) {
                Inventory inventory = null;
                if (response.code() == 200) {
                    inventory = response.body();
                    if (ImeiCheckFragment.this.getActivity() != null && ImeiCheckFragment.this.isAdded() && !ImeiCheckFragment.this.getActivity().isFinishing()) {
                        ((AddDeviceActivity) ImeiCheckFragment.this.getActivity()).inventory = inventory;
                        AppUtils.putString(ImeiCheckFragment.this.getActivity(), "DEVICE_IMEI", inventory.getImei());
                        AppUtils.putString(ImeiCheckFragment.this.getActivity(), "SIM_NUMBER", inventory.getSimNumber());
                        // Only a device type of exactly 101 is stored as "Wireless"; any other
                        // value, such as 100, becomes "Wired".
                        String deviceType = inventory.getDeviceType() == 101
                                ? "Wireless"
                                : "Wired";
                        AppUtils.putString(ImeiCheckFragment.this.getActivity(), "device_type", deviceType);
                        ((AddDeviceActivity) ImeiCheckFragment.this.getActivity()).goToPage(1);
                    }
                } else {
                    // A non-200 reply without a body focuses the field, and for 204, or when an
                    // error body exists, it puts the customer-care error on the field. A non-200
                    // reply that carries a body gets the generic try-again message.
                    if (response.body() == null) {
                        ImeiCheckFragment.this.binding.imeiEditText.requestFocus();
                        if (response.code() == 204) {
                            ImeiCheckFragment.this.binding.imeiEditText.setError("Need to update IMEI info, Please contact customer care.");
                        } else if (response.errorBody() != null) {
                            ImeiCheckFragment.this.binding.imeiEditText.setError("Need to update IMEI info, Please contact customer care.");
                        }
                    } else {
                        AppUtils.showTryAgainLater(ImeiCheckFragment.this.getActivity());
                    }
                }

                AppUtils.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<Inventory> inventoryCall, Throwable t) {
                AppUtils.onRequestFailure(TAG, t, ImeiCheckFragment.this.getActivity());
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.scan_bar_code_iv:
            case R.id.scan_bar_code_tv:
                // Makes this fragment the scanner listener before showing it, so a detected code
                // reaches onScanned().
                barcodeReader = (BarcodeReaderEx) getChildFragmentManager().findFragmentById(R.id.barcode_scanner);
                barcodeReader.setListener(this);

                // Same commit-then-retry pattern as hideScanner, here showing the scanner
                // instead of hiding it.
                try {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.show(barcodeReader);
                    transaction.commit();
                } catch (IllegalStateException e) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.show(barcodeReader);
                    transaction.commitAllowingStateLoss();
                }

                binding.scannerOverlay.setVisibility(View.VISIBLE);
                binding.imeiCheckLayout.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes)
    {
        // Do nothing
    }

    /**
     * Called when a barcode is successfully detected and decoded.
     */
    @Override
    public void onScanned(Barcode barcode)
    {
        // Play a short beep to confirm the scan
        MediaPlayer player = new MediaPlayer();
        // Any error while playing the beep is caught and printed, so the scanned value below is
        // still applied.
        try {
            if (player.isPlaying()) {
                player.stop();
                player.release();
                player = new MediaPlayer();
            }
            AssetFileDescriptor descriptor = barcodeReader.getActivity().getAssets().openFd("beep.mp3");
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            player.prepare();
            player.setVolume(1.0F, 1.0F);
            // The player releases itself when the beep finishes, so no reference to it needs to be
            // kept.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // View changes are posted to the UI thread, whatever thread the reader calls back from.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scannedImei = barcode.displayValue;
                // Setting the text fires ImeiTextWatcher, so a scanned 15-character code starts
                // checkInventory without any typing.
                binding.imeiEditText.setText(scannedImei);
                Toast.makeText(getActivity(), "Barcode is scanned successfully", Toast.LENGTH_SHORT).show();
                hideScanner();
                showImeiInput();
            }
        });
    }

    @Override
    public void onCameraPermissionDenied()
    {
        // Skipped when the fragment has no activity, since runOnUiThread and the toast are reached
        // through it.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "Please provide camera permission", Toast.LENGTH_SHORT).show();
                    hideScanner();
                    showImeiInput();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_installation_imeicheck, container, false);
        // The scanner starts hidden with its listener cleared, so no scan reaches onScanned until
        // the user taps a scan view.
        hideScanner();

        binding.scanBarCodeIcon.setOnClickListener(this);
        binding.scanBarCodeText.setOnClickListener(this);

        // Characters 0 to 10 are "Click here"; they get the colour here and the underline below,
        // and the rest of the text keeps the default style.
        SpannableString content = AppUtils.colorText(
                "Click here to Scan Bar Code",
                ContextCompat.getColor(getActivity(), R.color.seafoam_blue),
                0, 10);

        content.setSpan(new UnderlineSpan(), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.scanBarCodeText.setText(content);

        binding.imeiEditText.addTextChangedListener(new ImeiTextWatcher(this));

        return binding.getRoot();
    }
}
