/*
 * Handles a tap on one marker icon: it moves the selection ring from the previous holder to this
 * one, stores this holder as the adapter's selectedHolder and passes the position to the adapter's
 * SelectionListener.
 */
package app.adapters;

import android.view.View;

public class MarkerIconClickListener implements View.OnClickListener{
    public final MarkerIconAdapter.MarkerIconViewHolder holder;
    public final MarkerIconAdapter owner;

    public MarkerIconClickListener(MarkerIconAdapter owner, MarkerIconAdapter.MarkerIconViewHolder holder){

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Runs when the tapped icon is at position 0 or at any position other than
        // selectedPosition; for position 0 the listener is called again on every tap.
        if(holder.getAdapterPosition() == 0 | holder.getAdapterPosition() != owner.selectedPosition ) {
            if(owner.selectedHolder!=null){owner.selectedHolder.selectedRingView.setVisibility(View.INVISIBLE);}
            owner.selectedHolder = holder;
            holder.selectedRingView.setVisibility(View.VISIBLE);
            owner.listener.onPositionSelected(holder.getAdapterPosition());
        }
    }
}
