/*
 * Holds a named zone with a description and an area geometry string, and inherits the id and
 * attributes map from Extensible.
 */
package in.daldemex.gpstracker.model;

/**
 * A zone; area is its geometry text, e.g. "CIRCLE (lat lon, radius)".
 */
public class Geofence extends Extensible {

    private String name;
    private String description;
    private String area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
