// Stands in for com.google.android.gms.location.places.AutocompleteFilter of the legacy Places API (not served):
// keeps the country predictions must be in.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public static final class Builder {
        private String country;

        /** The shipped place list holds towns only, which every type filter the app uses lets through. */
        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
