/*
 * Formats day strings and fetches per-device summaries for a date range, reporting the outcome
 * through SummaryCallback. fetchSummary enqueues the request and returns at once. Later, exactly
 * one of onSummaryLoaded or onError is called, with the same fixed error text for a failed request
 * and for a non-200 reply.
 */
package app.devices;

import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.model.Summary;
import in.daldemex.gpstracker.rest.ApiService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SummaryRepository {

    public static SummaryRepository instance;
    /**
     * Output is year-month-day with digits in the device's default locale.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Adds offset whole days to origin through Calendar, which rolls over month and year
     * boundaries, then formats the result. A negative offset goes back in time and zero formats
     * origin itself.
     */
    public final String formatDay(Date origin, int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(origin);
        cal.add(Calendar.DATE, offset);

        return dateFormat.format(cal.getTime());
    }

    public final void fetchSummary(final SummaryCallback callback, Long deviceId, String from, String to) {

        ApiClient apiClient = new ApiClient();
        ApiService apiService = apiClient.service;
        Call<List<Summary>> call = apiService.getSummary(Session.authorization, deviceId, from, to);
        call.enqueue(new Callback<List<Summary>>() {
            @Override
            public void onFailure(Call<List<Summary>> call, Throwable t) {
                callback.onError("Error in fetching summary");
            }

            @Override
            public void onResponse(Call<List<Summary>> call, Response<List<Summary>> response) {
                // isSuccessful holds for any 2xx code, so only an exact 200 counts as success
                // here.
                if (response.isSuccessful() && response.code() == 200)
                    callback.onSummaryLoaded(response.body());
                else
                    callback.onError("Error in fetching summary");

            }
        });

    }

    public interface SummaryCallback {
        void onSummaryLoaded(List<Summary> summary);

        void onError(String message);
    }
}
