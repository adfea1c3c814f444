/*
 * A map fragment that lays a transparent full-size frame over the map view, so touches on the map
 * are seen before the map gets them. On touch down or up, the frame asks the activity's
 * overviewScrollView, reached through the listener field, not to intercept the gesture. It then
 * passes the event on unchanged.
 */
package in.daldemex.gpstracker.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.SupportMapFragment;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class DragListenerForOverviewMap extends SupportMapFragment {
    public interface MapDragListener {
    }

    /**
     * Must hold a VehicleOverviewActivity.MapDragHandler before the first touch, because
     * dispatchTouchEvent casts it and reads its activity field.
     */
    public MapDragListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, parent, savedInstanceState);

        // Transparent overlay that sees touches before the map handles them.
        TouchInterceptLayout frameLayout = new TouchInterceptLayout(getActivity());
        // Added as the last child of the map's root view, so it sits on top and gets touches
        // first. The root returned by the parent must be a ViewGroup for the cast.
        frameLayout.setBackgroundColor(
                getResources().getColor(android.R.color.transparent));
        ((ViewGroup) layout).addView(frameLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }

    public class TouchInterceptLayout extends FrameLayout {

        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Keep the scrolling parent from taking over while the map is touched.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((VehicleOverviewActivity.MapDragHandler) listener).activity.overviewScrollView.requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                    ((VehicleOverviewActivity.MapDragHandler) listener).activity.overviewScrollView.requestDisallowInterceptTouchEvent(true);
                    break;
            }
            // The frame has no children and is not clickable, so a touch it does not consume falls
            // through to the map below it.
            return super.dispatchTouchEvent(event);
        }
    }
}
