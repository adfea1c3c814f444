/*
 * Lists installation guide titles and turns a tap on a title into help chosen by row position. Row
 * 0 opens a dialog with two video links, row 1 a call help dialog, and row 2 an informative text
 * dialog; other rows do nothing. Each video link opens its address through AppUtils.openUrl.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import e.g.a.c.c0.AppUtils;

import app.ui.dialogs.DialogHelper;

import in.daldemex.gpstracker.R;

import java.util.ArrayList;

public class InstallGuideAdapter extends RecyclerView.Adapter<InstallGuideAdapter.InstallGuideViewHolder> {

    /**
     * Row titles in display order; their order must match the position branches in onClick.
     */
    public ArrayList<String> items;
    public Context context;

    public InstallGuideAdapter(Context context, ArrayList<String> installDeviceItemsList) {
        this.items = installDeviceItemsList;
        this.context = context;
    }



    @NonNull
    @Override
    public InstallGuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View itemView = inflater.inflate(R.layout.installtion_device_list_item_view, parent, false);

        InstallGuideViewHolder viewHolder = new InstallGuideViewHolder(itemView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull InstallGuideViewHolder holder, int position) {
        holder.titleView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Targets of the video dialog's links, indexed by link: 0 for the first link and 1 for the
     * second.
     */
    public String[] primaryVideoUrls = {"https://www.youtube.com/watch?v=exampleVid01&list=examplePlaylist&index=3", "https://www.youtube.com/watch?v=exampleVid02&list=examplePlaylist&index=4"};
    /**
     * Same layout, chosen when the adapter position inside the link handlers is 1.
     */
    public String[] secondaryVideoUrls = {"https://www.youtube.com/watch?v=exampleVid03&list=examplePlaylist&index=5","https://www.youtube.com/watch?v=exampleVid03&list=examplePlaylist&index=5"};

    public class InstallGuideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public InstallGuideViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.parent_list_tv);
            // Only the title view reacts to taps.
            titleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == 0) {
                // Each tap builds a new dialog; no earlier dialog is reused.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.install_video_dialog);
                TextView dialogTitle = dialog.findViewById(R.id.title);
                TextView firstLink = dialog.findViewById(R.id.list_item_tv_1);
                TextView secondLink = dialog.findViewById(R.id.list_item_tv_2);
                dialogTitle.setText("Acme Mini ");
                firstLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video dialog only opens for position 0, so inside it getAdapterPosition() is normally
                        // 0 and the secondary URLs are not reached from this path.
                        if (getAdapterPosition() == 0) {
                            AppUtils.openUrl(context, primaryVideoUrls[0]);
                        } else if (getAdapterPosition() == 1) {
                            AppUtils.openUrl(context, secondaryVideoUrls[0]);
                        }
                    }
                });
                secondLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterPosition() == 0) {
                            AppUtils.openUrl(context, primaryVideoUrls[1]);
                        } else if (getAdapterPosition() == 1) {
                            AppUtils.openUrl(context, secondaryVideoUrls[1]);
                        }
                    }
                });
                dialog.show();
            }
            else if (getAdapterPosition() == 1) {
                createCallDialog();
            } else if (getAdapterPosition() == 2) {
                String message="Simply Place/Hide it anywhere according to your convenience (Protect from water).Installation not required, continue with next button to activate.";
                // Only a title, a message and one OK label are passed; the remaining arguments are
                // null.
                DialogHelper.createInformativeDialog(context,"Acme Roam",message,"OK",null,null);
            }
        }

        /**
         * Shows a call help dialog with a fixed header and message through DialogHelper.
         */
        private void createCallDialog() {
            String header = "Acme Mini Plus";
            String message="Tap on Call to get installation instructions";
                DialogHelper.showCallHelpDialog(context, header, message);
        }
    }
}
