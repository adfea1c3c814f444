/*
 * Keeps ImeiCheckFragment's imeiInput in step with the IMEI field and starts the inventory lookup
 * when the text reaches a set length.
 */
package app.device.setup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class ImeiTextWatcher implements TextWatcher
{
    public final ImeiCheckFragment host;

    public ImeiTextWatcher(ImeiCheckFragment fragment)
    {
        this.host = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Clears the field's error before each edit, so a lookup error stays only until the text
        // changes.
        host.binding.imeiEditText.setError(null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after)
    {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        host.imeiInput = s.toString();
        // A 14-character entry does nothing; typing one more character makes it 15 and calls
        // checkInventory.
        if (!TextUtils.isEmpty(host.imeiInput) && (host.imeiInput.length() == 15 || host.imeiInput.length() == 11)) {
            host.checkInventory();
        }
    }
}
