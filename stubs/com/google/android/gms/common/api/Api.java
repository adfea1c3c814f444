// Stands in for com.google.android.gms.common.api.Api of Google Play services' base (not on the class path): the name
// of an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
