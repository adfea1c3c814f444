/*
 * Gives server objects an id and an insertion-ordered map of extra attributes. It is Serializable
 * so subclasses such as Device can travel in intent extras. The typed getters accept numbers
 * already present in the map or text that can be parsed, and return 0 or false when a key is
 * missing.
 */
package in.daldemex.gpstracker.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Server object with an id and a free map of extra attributes; numbers in the map arrive from JSON
 * as Integer, Long or Double, so the typed getters convert through Number.
 */
public class Extensible implements Serializable {

    private long id;
    /**
     * Starts empty rather than null, so set and the getters work on a new object.
     */
    private Map<String, Object> attributes = new LinkedHashMap<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void set(String key, Object value) {
        attributes.put(key, value);
    }

    public String getString(String key) {
        Object value = attributes.get(key);
        // Returns null for a missing key; any other value comes back as its toString.
        return value != null ? value.toString() : null;
    }

    public int getInteger(String key) {
        Object value = attributes.get(key);
        // A Number is truncated, so 3.7 gives 3; the text "12" is parsed to 12; a missing key
        // gives 0; and text that is not numeric throws NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue() : value != null ? Integer.parseInt(value.toString()) : 0;
    }

    public long getLong(String key) {
        Object value = attributes.get(key);
        // Works like getInteger but keeps the full long range.
        return value instanceof Number ? ((Number) value).longValue() : value != null ? Long.parseLong(value.toString()) : 0;
    }

    public double getDouble(String key) {
        Object value = attributes.get(key);
        // Any Number is widened, and the text "4.2" parses to 4.2.
        return value instanceof Number ? ((Number) value).doubleValue() : value != null ? Double.parseDouble(value.toString()) : 0;
    }

    public boolean getBoolean(String key) {
        Object value = attributes.get(key);
        // A Boolean is used as is; text is read without regard to case, so "TRUE" gives true;
        // anything else, or a missing key, gives false.
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }
}
