// Stands in for com.google.android.gms.location.places.GeoDataApi of the legacy Places API (not served; its answers
// come from Google's servers): it answers from the place list places.json shipped beside it (Indian towns: id, name,
// address, country code, latitude, longitude).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GeoDataApi {
    private static List<Place> places;

    GeoDataApi() {}

    private static synchronized List<Place> places() {
        if (places == null) {
            try (Reader in = new InputStreamReader(GeoDataApi.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8)) {
                places = Arrays.asList(new Gson().fromJson(in, Place[].class));
            } catch (IOException e) {
                throw new IllegalStateException("places.json cannot be read", e);
            }
        }
        return places;
    }

    /** The places of the filter's country whose full text contains the query (bounds only bias the real order). */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        String typed = query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Place place : places()) {
            int at = AutocompletePrediction.fullText(place).toLowerCase(Locale.ROOT).indexOf(typed);
            if (!typed.isEmpty() && at >= 0 && (filter == null || filter.country == null || filter.country.equalsIgnoreCase(place.country))) {
                predictions.add(new AutocompletePrediction(place, at, at + typed.length()));
            }
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            for (Place place : places()) {
                if (place.id.equals(id)) {
                    found.add(place);
                }
            }
        }
        Status status = found.size() == placeIds.length ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.ERROR, "Unknown place id");
        return new PendingResult<>(new PlaceBuffer(status, found));
    }
}
