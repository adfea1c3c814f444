// Stands in for com.google.android.gms.location.places.AutocompletePrediction of the legacy Places API (not served):
// a place of the shipped list whose full text ("name, address") contains the typed text; the texts mark the match with
// the style given.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final Place place;
    private final int matchStart, matchEnd;

    AutocompletePrediction(Place place, int matchStart, int matchEnd) {
        this.place = place;
        this.matchStart = matchStart;
        this.matchEnd = matchEnd;
    }

    static String fullText(Place place) {
        return place.name + ", " + place.address;
    }

    public String getPlaceId() {
        return place.id;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(fullText(place), 0, matchStyle);
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(place.name, 0, matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(place.address, place.name.length() + 2, matchStyle);
    }

    /** Already immutable. */
    public AutocompletePrediction freeze() {
        return this;
    }

    private CharSequence styled(String text, int offset, CharacterStyle matchStyle) {
        SpannableString styled = new SpannableString(text);
        int start = Math.max(matchStart - offset, 0), end = Math.min(matchEnd - offset, text.length());
        if (matchStyle != null && start < end) {
            styled.setSpan(CharacterStyle.wrap(matchStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styled;
    }
}
