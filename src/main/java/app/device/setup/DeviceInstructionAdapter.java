/*
 * RecyclerView adapter that shows one row of text for each entry in titles; tapping a row opens a
 * dialog with the image whose resource id sits at the same index in imageResIds. The two lists are
 * parallel, and the item count comes from titles alone, so imageResIds must hold at least as many
 * entries. Each holder listens for its own clicks and builds the dialog from the stored context;
 * the dialog's OK button closes it.
 */
package app.device.setup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.daldemex.gpstracker.R;

import java.util.ArrayList;

public class DeviceInstructionAdapter extends RecyclerView.Adapter {

    public ArrayList<String> titles;
    public ArrayList<Integer> imageResIds;
    /**
     * Used to build the instruction dialog on click, while row layouts are inflated from the
     * parent's context instead.
     */
    public Context context;

    public DeviceInstructionAdapter(ArrayList<String> titles, ArrayList<Integer> resIds, Context context) {
        this.titles = titles;
        this.imageResIds = resIds;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_item_view, parent, false);
        return new DeviceItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceItemHolder itemHolder = (DeviceItemHolder) holder;
        String title = titles.get(position);
        itemHolder.modelText.setText(title);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class DeviceItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView modelText;

        public DeviceItemHolder(View itemView) {
            super(itemView);
            modelText = itemView.findViewById(R.id.model_tv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // A new dialog without a title bar is built on each tap, so no dialog state is kept
            // between clicks.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.device_instruction_image_dialog);

            ImageView imageView = dialog.findViewById(R.id.device_iv);
            // Picks the image using the position returned by getAdapterPosition() for this holder.
            imageView.setImageResource(imageResIds.get(getAdapterPosition()));

            dialog.findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

}
