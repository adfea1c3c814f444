/*
 * Lets the user pick one car marker icon from a grid. MarkerIconClickListener shows the selection
 * ring on the tapped holder, hides it on the previous one and reports the position to the
 * SelectionListener. The adapter keeps the shown selection in selectedHolder, which the listener
 * updates.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.SelectionListener;
import app.config.AppConstants;

import in.daldemex.gpstracker.R;

/**
 * Grid of the car marker icons in AppConstants. The icon at initialPosition selects itself while
 * being bound by simulating a click, as long as nothing is selected yet.
 */
public class MarkerIconAdapter extends RecyclerView.Adapter<MarkerIconAdapter.MarkerIconViewHolder> {
    public SelectionListener listener;
    /**
     * Holder whose ring is visible; it is null until the first selection, and that also gates the
     * automatic click in onBindViewHolder.
     */
    public MarkerIconViewHolder selectedHolder;
    /**
     * Compared by MarkerIconClickListener against the tapped position.
     */
    public int selectedPosition = 0;
    /**
     * Icon that selects itself when it is first bound.
     */
    public final int initialPosition;
    public MarkerIconAdapter(Context applicationContext, SelectionListener listener, int initialPosition) {
        this.listener = listener;
        this.initialPosition = initialPosition;
    }

    @NonNull
    @Override
    public MarkerIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        MarkerIconViewHolder viewHolder;
        int layoutId = R.layout.marker_icon_view;

        View itemView = inflater.inflate(layoutId, parent, false);
        viewHolder = new MarkerIconViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MarkerIconViewHolder holder, int position) {
        holder.iconView.setImageResource(AppConstants.carMarkerIcons[position]);
        // A fresh listener is set on each bind, tied to this holder.
        holder.iconView.setOnClickListener( new MarkerIconClickListener(this,holder));
        // Only until something is selected, so scrolling it back into view keeps the user's pick.
        if(initialPosition==position && selectedHolder==null) holder.iconView.performClick();
    }

    @Override
    public int getItemCount() {
        return AppConstants.carMarkerIcons.length;
    }

    public class MarkerIconViewHolder extends RecyclerView.ViewHolder{

        public ImageView iconView;
        public ImageView selectedRingView;

        public MarkerIconViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.marker_icon_id);
            selectedRingView = itemView.findViewById(R.id.marker_selected_ring_id);
        }

    }

    /**
     * Hides the ring but keeps selectedHolder, so the automatic first click does not fire again.
     */
    public void clearSelection(){
        if(selectedHolder!=null){
            if(selectedHolder.selectedRingView!=null)
            selectedHolder.selectedRingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is recycled only for the same icon and
        // selectedHolder keeps pointing at that icon's views.
        return position;
    }



}
