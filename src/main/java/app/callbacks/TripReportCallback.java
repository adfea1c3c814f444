/*
 * Turns the trip reports for the shown day into stop information on the overview map. The first
 * trip's start time becomes the start timestamp. On days other than today, that time is also shown
 * in the start marker's info window along with its address. Each gap between one trip's end and
 * the next trip's start becomes a stop. Its duration goes into stopDurations, and a MarkerHolder
 * is added to stoppages at the earlier trip's end coordinates.
 */
package app.callbacks;



import com.google.android.gms.maps.model.Marker;
import e.g.a.c.c0.AppUtils;

import app.ui.MarkerHolder;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.TripReport;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public class TripReportCallback implements Callback<List<TripReport>> {

    public final VehicleOverviewActivity activity;

    public TripReportCallback(VehicleOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<TripReport>> call, Response<List<TripReport>> response) {
        if (response.code() == 200) {
            activity.tripReports = response.body();
            if (activity.tripReports != null) {
                // An empty list returns early, which also keeps the size - 1 arrays below from
                // getting a negative length.
                if (activity.tripReports.size() == 0) return;
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                // Times are parsed in the "IST" zone and formatted as 12-hour clock times in the
                // device's default zone.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));

                SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a",
                        Locale.getDefault());

                try {
                    Date date = simpleDateFormat.parse(activity.tripReports.get(0).getStartTime());
                    activity.startTimestampText = formatter.format(date);
                    if (!activity.selectedDateText.equals(activity.todayDateText)) {
                        activity.currentMarkerPrefixText.setText(R.string.start_timestamp);
                        activity.currentMarkerTimeText.setText(activity.startTimestampText);
                        // This uses the startMarker set by MiniRouteCallback.buildRoute, which is
                        // what enqueues this request.
                        AppUtils.showAddress(activity.startMarker.getPosition(), activity.currentMarkerAddressText);
                        activity.startMarker.showInfoWindow();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // the gap between the end of one trip and the start of the next is a stop
                Date endTime[] = new Date[activity.tripReports.size() - 1];

                Date startTime[] = new Date[activity.tripReports.size() - 1];
                // Worked example: trip 0 ends at 10:15:00 and trip 1 starts at 10:45:00, so
                // stopDurations[0] is 1800000 ms and the range reads "10:15 AM - 10:45 AM".
                activity.stopDurations = new long[activity.tripReports.size() - 1];

                String stopTimeRanges[] = new String[activity.tripReports.size() - 1];
                for (int i = 0; i < activity.tripReports.size() - 1; i++) {
                    try {
                        endTime[i] = simpleDateFormat.parse(activity.tripReports.get(i + 1).getStartTime());
                        startTime[i] = simpleDateFormat.parse(activity.tripReports.get(i).getEndTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    activity.stopDurations[i] = endTime[i].getTime() - startTime[i].getTime();
                    stopTimeRanges[i] = formatter.format(startTime[i]) + " - " + formatter.format(endTime[i]);

                }
                // With a single trip the arrays are empty, so no stop markers are made.
                if (activity.tripReports.size() > 1) {
                    List<TripReport> tripReports = activity.tripReports;
                    activity.stoppageMarkers = new Marker[activity.stopDurations.length];
                    for (int i = 0; i < activity.stopDurations.length; i++) {
                        // Each MarkerHolder gets the stop index, the end coordinates of the trip
                        // before the stop, the duration in whole seconds (1800000 ms becomes 1800)
                        // and the time-range text.
                        activity.stoppages.add(new MarkerHolder(activity.googleMap, i,
                                tripReports.get(i).getEndLat(), tripReports.get(i).getEndLon(),
                                activity.stopDurations[i] / 1000,
                                stopTimeRanges[i])
                        );
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<List<TripReport>> call, Throwable t) {
        // A failed request only hides the progress dialog, and no stops are added.
        AppUtils.hideProgressDialog();
    }
}
