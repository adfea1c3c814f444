/*
 * Click listener that opens a fixed web address with ACTION_VIEW. If no installed app handles the
 * intent, startActivity throws ActivityNotFoundException, which is not caught here.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenVideoLinkListener implements View.OnClickListener {
    public final Context context;

    public OpenVideoLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("https://bit.ly/3tPE53l"));
        intent.setAction(Intent.ACTION_VIEW);
        context.startActivity(intent);
    }
}
