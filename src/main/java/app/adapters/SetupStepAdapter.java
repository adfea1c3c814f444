/*
 * Shows the steps of the final setup screen as rows, binding each step's name, status text and
 * status icon from its Item. The selected flag decides whether the ring image shows a tick. The
 * visible flag decides both the title colour (black or grey) and whether the loader is shown. Each
 * bind sets every one of these views in both branches, so a recycled row carries no state over
 * from an earlier step.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Item;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.FinalSetupActivity;

import java.util.List;

public class SetupStepAdapter extends RecyclerView.Adapter {

    public List<Item> steps;
    public FinalSetupActivity activity;

    public SetupStepAdapter(FinalSetupActivity activity, List<Item> steps) {
        this.steps = steps;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is a single view type and every holder comes from onCreateViewHolder, so this cast
        // holds.
        SetupStepViewHolder stepHolder = (SetupStepViewHolder) holder;
        Item item = steps.get(position);

        stepHolder.title.setText(item.name);
        stepHolder.subtitle.setText(item.status);

        // A recycled holder drops the tick once its step is no longer selected.
        if(item.selected) {
            stepHolder.ringImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.tick_seafome));
        } else {
            stepHolder.ringImage.setImageDrawable(null);
        }

        // When visible is true the title is black and the loader is shown; when it is false the
        // title is grey and the loader is removed from the layout.
        if(item.visible) {
            stepHolder.title.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.black));
        } else {
            stepHolder.title.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.greyish));
        }

        // A null icon clears the image view, so a step without an icon shows nothing there.
        stepHolder.statusIcon.setImageDrawable(item.icon);

        if(item.visible) {
            stepHolder.loader.setVisibility(View.VISIBLE);
        } else {
            stepHolder.loader.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_item_view, parent, false);
        return new SetupStepViewHolder(view);
    }

    /**
     * Looks up the five child views once per inflated row, so each bind reuses them instead of
     * searching the layout again.
     */
    public class SetupStepViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        public ImageView ringImage;
        public ImageView statusIcon;
        public ProgressBar loader;

        public SetupStepViewHolder(View itemView) {

            super(itemView);

            title = itemView.findViewById(R.id.device_status_tv);
            subtitle = itemView.findViewById(R.id.device_sub_status);
            ringImage = itemView.findViewById(R.id.device_ring_fill_iv);
            statusIcon = itemView.findViewById(R.id.device_sub_status_iv);
            loader = itemView.findViewById(R.id.loader_iv);
        }
    }
}
