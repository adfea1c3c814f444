/*
 * Plain public-field holder; unset fields default to null, zero or false.
 */
package app.model;

public class Record {
    public String name;

    public long geofenceId;

    public boolean enabled;

    public String label;

    public String area;
}
