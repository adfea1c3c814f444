/*
 * Feeds place suggestions to a text view through a Filter. performFiltering asks the Places
 * GeoDataApi for predictions for the typed text within bounds and filter and copies them out of
 * the result buffer. publishResults stores them in predictions and notifies the list, and getView
 * fills the two-line rows from them with the matched text in bold. Queries run only while
 * apiClient is connected; otherwise no suggestions appear.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import in.daldemex.gpstracker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Autocomplete adapter for place suggestions. predictions stays null until the first filter run
 * completes, and getCount reads zero until then.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable {

    /**
     * Passed to getPrimaryText and getSecondaryText so that the parts matching the query are drawn
     * bold.
     */
    public static final CharacterStyle BOLD_STYLE = new StyleSpan(Typeface.BOLD);
    public AutocompleteFilter filter;
    public GoogleApiClient apiClient;
    public LatLngBounds bounds;
    /**
     * Replaced as a whole on each publish; getItem and getView index into it.
     */
    public ArrayList<AutocompletePrediction> predictions;
    public Context context;

    public PlaceAutocompleteAdapter(Context context, GoogleApiClient apiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        // Two-line system row layout: text1 holds the place name and text2 the rest of the
        // address.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.apiClient = apiClient;
        this.bounds = bounds;
        this.context = context;
        this.filter = filter;
    }

    public int getCount() {
        return predictions == null ? 0 : predictions.size();
    }

    public Object getItem(int position) {
        return predictions.get(position);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Choosing a suggestion fills the text field with the prediction's full text.
                if (resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // With a null constraint or a disconnected client, these results stay empty with a
                // count of 0.
                final FilterResults results = new FilterResults();
                PlaceAutocompleteAdapter adapter = PlaceAutocompleteAdapter.this;
                if (constraint != null) {
                    ArrayList<AutocompletePrediction> found = null;
                    if (adapter.apiClient.isConnected()) {
                        // Runs on the Filter's worker thread and blocks it for up to 60 seconds
                        // while waiting for the reply.
                        AutocompletePredictionBuffer buffer = Places.GeoDataApi.getAutocompletePredictions(adapter.apiClient, constraint.toString(), adapter.bounds, adapter.filter).await(60L, TimeUnit.SECONDS);
                        boolean isSuccess = buffer.getStatus().isSuccess();
                        if (isSuccess) {
                            found = new ArrayList<AutocompletePrediction>(buffer.getCount());
                            Throwable throwable = null;
                            try {
                                Iterator<AutocompletePrediction> iterator = buffer.iterator();
                                while (iterator.hasNext()) {
                                    // freeze copies each prediction so that it stays usable after
                                    // the buffer is closed below.
                                    found.add(iterator.next().freeze());
                                }
                            } catch (Throwable ex) {
                                throwable = ex;
                            } finally {
                                // The buffer is closed whether the copying succeeded or threw, and
                                // only then is any error rethrown.
                                buffer.close();
                                if (throwable != null)
                                    throw rethrow(throwable);
                            }
                        } else
                            buffer.release();
                    }
                    // On failure this is null, which clears the previous suggestions and leaves
                    // the count at zero once published on the UI thread.
                    if (found != null) {
                        results.values = found;
                        results.count = found.size();
                    }
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The list takes its new rows here, on the UI thread, just before it is told.
                predictions = (ArrayList<AutocompletePrediction>) results.values;
                // A non-empty result refreshes the rows; an empty one marks the data invalid, so
                // the old suggestions are dropped.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            // Rethrows any Throwable unchanged, checked ones included, through an unchecked
            // generic cast, so performFiltering needs no throws clause.
            private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
                throw (T) throwable;
            }
        };
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and fills text1 from the item; both texts are
        // then overwritten below.
        View row = super.getView(position, convertView, parent);

        row.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            AutocompletePrediction item = predictions.get(position);
            {
                int verticalPadding = 0;
                // 10 pixels of padding left and right, and none at top or bottom.
                row.setPadding(10, verticalPadding, 10, verticalPadding);
            }

            TextView mainText = row.findViewById(android.R.id.text1);


            TextView subText = row.findViewById(android.R.id.text2);

            mainText.setText(item.getPrimaryText(BOLD_STYLE));
            // Size 12 in sp, the unit that setTextSize(float) uses.
            mainText.setTextSize(12);

            subText.setText(item.getSecondaryText(BOLD_STYLE));
            subText.setTextSize(12);

        return row;
    }

}
