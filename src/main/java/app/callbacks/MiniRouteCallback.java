/*
 * Receives the positions for the selected device and date range and draws them on the overview map
 * as a route with start and end markers. It then requests the trip reports for the same range.
 * buildRoute resets the activity's playback state, draws the route and computes its bounds for the
 * camera. The activity's public fields are the shared state; startMarker, for one, is read later
 * by TripReportCallback.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import e.g.a.c.c0.AppUtils;

import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.ApiPosition;
import in.daldemex.gpstracker.model.TripReport;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public class MiniRouteCallback implements Callback<List<ApiPosition>> {

    public final VehicleOverviewActivity activity;
    public final long deviceId;
    public final String startDate;
    public final String endDate;

    public MiniRouteCallback(VehicleOverviewActivity activity, long deviceId, String startDate, String endDate) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onResponse(Call<List<ApiPosition>> call, Response<List<ApiPosition>> response) {
        if (response.isSuccessful() && response.code() == 200) {
            activity.apiPositions = response.body();
            // A null body hides the play button and returns before refreshLivePosition is called,
            // unlike an empty list.
            if (activity.apiPositions == null) {
                activity.playPauseButton.hide();
                activity.mapProgressBar.setVisibility(View.GONE);
                return;
            } else {
                // An empty list clears routeFirstLoad and draws nothing, but the live position is
                // still refreshed.
                if (activity.apiPositions.size() == 0) {
                    activity.playPauseButton.hide();
                    activity.routeFirstLoad = false;
                } else {
                    buildRoute(activity, deviceId, startDate, endDate);
                }
            }
            VehicleOverviewActivity.refreshLivePosition(activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
            Log.d(VehicleOverviewActivity.TAG, "Successful but code not matching" + response.code() + "   " + call.request().url());
        }
        // The progress view is hidden on every response path, the null-body early return included.
        activity.mapProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<List<ApiPosition>> call, Throwable t) {
        // A failed request hides both progress indicators without showing any message.
        AppUtils.hideProgressDialog();
        activity.mapProgressBar.setVisibility(View.GONE);
    }

    private void buildRoute(VehicleOverviewActivity activity, long deviceId, String startDate,
                             String endDate) {
        // Without a selected device nothing is drawn, and the activity's refresh is called
        // instead.
        if (activity.selectedDevice == null) {
            Toast.makeText(activity, "Refreshing the app", Toast.LENGTH_SHORT).show();
            activity.refresh();
        } else {
            activity.playbackSeekBar.setProgress(0);
            activity.resetPlayback();
            activity.routeFirstLoad = true;
            activity.googleMap.clear();
            activity.routePolyline = DeviceUtils.getInstance().buildPolyline(activity, activity.selectedDevice);

            // playbackIndex restarts at the first point; lastPointIndex ends as the index of the
            // last position that moved the route.
            activity.playbackIndex = 0;
            activity.lastPointIndex = 0;
            List<ApiPosition> positions = activity.apiPositions;

            for (int i = 0; i < positions.size(); i++) {
                activity.currentRouteLatLng = new LatLng(positions.get(i).getLatitude(),
                        positions.get(i).getLongitude());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(activity.currentRouteLatLng.latitude,
                        activity.currentRouteLatLng.longitude));
                // addPlaybackStep is called once per position, including positions that repeat the
                // previous coordinate.
                activity.addPlaybackStep();

                // The first point seeds previousRouteLatLng, so it never counts as a move; it gets
                // the start icon and the start time. A single-point route also zooms the camera to
                // that point at level 16.
                if (i == 0) {
                    activity.previousRouteLatLng = activity.currentRouteLatLng;
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.start_point));
                    activity.startMarker = activity.googleMap
                            .addMarker(markerOptions);

                    activity.startTimestampText = activity
                            .showPlaybackTime(positions.get(0));
                    if (positions.size() == 1) {
                        ApiPosition point = positions.get(0);
                        LatLng latLng = new LatLng(point.getLatitude(),
                                point.getLongitude());
                        activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));
                    }
                } else if (i == positions.size() - 1) {
                    // The last point gets the end icon only when the selected date is not today,
                    // but its time is recorded either way. With one position this branch is never
                    // reached, because i == 0 is tested first.
                    if (!activity.selectedDateText.equals(activity.todayDateText)) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.end_point));
                        activity.endMarker = activity.googleMap
                                .addMarker(markerOptions);
                    }
                    activity.endTimestampText = activity
                            .showPlaybackTime(positions.get(i));
                }
                // a point extends the route when its latitude or longitude changed
                if (activity.previousRouteLatLng.longitude != activity.currentRouteLatLng.longitude
                        || activity.previousRouteLatLng.latitude != activity.currentRouteLatLng.latitude) {
                    // Duplicate coordinates are skipped. For positions A, A, B, B, C this loop
                    // adds B at i=2 and C at i=4, and lastPointIndex ends at 4.
                    activity.lastPointIndex = i;
                    activity.routePolyline.add(activity.currentRouteLatLng);
                    activity.previousRouteLatLng = activity.currentRouteLatLng;
                }
            }

            activity.googleMap.addPolyline(activity.routePolyline);

            // Trip reports for the same device and range are requested with the session
            // authorization; TripReportCallback turns them into stops and the start time.
            Call<List<TripReport>> trips = new ApiClient()
                    .service
                    .getAllTrips(
                            Session.authorization,
                            deviceId,
                            startDate,
                            endDate
                    );

            trips.enqueue(new TripReportCallback(activity));
            VehicleOverviewActivity.playbackIntervalMs = activity.playbackWindowMs;

            // The seek bar's range ends at the last index that moved the route, not at the final
            // position.
            activity.playbackSeekBar.setMax(activity.lastPointIndex);
            activity.routeFirstLoad = true;

            // The playback window is spread evenly over all positions: a 60000 ms window with 240
            // positions gives 250 ms per point. The empty-list check in onResponse keeps the
            // divisor above zero.
            activity.pointDelayMs = activity.playbackWindowMs / positions.size();

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Double minLat = null;
            Double maxLong = null;
            Double maxLat = null;
            Double minLong = null;
            boolean isValid = false;

            // Only two corners are included, the maximum latitude/longitude and the minimum
            // latitude/longitude, and the box between them covers every polyline point.
            if (activity.routePolyline.getPoints() != null) {
                for (LatLng latLng : activity.routePolyline.getPoints()) {
                    maxLat = maxLat != null ? Math.max(latLng.latitude, maxLat) : latLng.latitude;
                    minLat = minLat != null ? Math.min(latLng.latitude, minLat) : latLng.latitude;
                    maxLong = maxLong != null ? Math.max(latLng.longitude, maxLong) : latLng.longitude;
                    minLong = minLong != null ? Math.min(latLng.longitude, minLong) : latLng.longitude;
                    isValid = true;
                }
            }
            if (isValid) {
                builder.include(new LatLng(maxLat, maxLong));
                builder.include(new LatLng(minLat, minLong));
                // The bounds are handed to the map-loaded callback, and the same bounds with 100
                // px padding are kept as previousCamera.
                VehicleBoundsListener boundsListener = new VehicleBoundsListener(activity, builder);
                activity.googleMap.setOnMapLoadedCallback(boundsListener);
                activity.previousCamera = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
            }
        }
    }
}
