/*
 * Parses a circle written as CIRCLE(x y,radius) into a centre and a radius. It throws a
 * ParseException at offset 0 for a missing tag, a missing closing bracket, empty content, wrong
 * part counts or any value that is not a number.
 */
package app.callbacks.geometry;

import java.text.ParseException;

public class CircleGeometry {
    public double centerX;
    public double centerY;
    public double radius;
    
    /**
     * Valid WKT format is CIRCLE(39.7977 48.5229,0.005) i.e CIRCLE(x-center-coordinate y-center-coordinate, radius)
     * @param wkt string
     */
    public CircleGeometry(String wkt) throws ParseException{
        //Circle Geometry
        if (!wkt.startsWith("CIRCLE")) {
            throw new ParseException("Mismatch geometry type", 0);
        }
        
        if (wkt.indexOf(")") < 0) {
            throw new ParseException("Not valid content", 0);
        }
        //Remove everything except coords: x-center-coordinate y-center-coordinate, radius
        String content = wkt.substring(wkt.indexOf("(") + 1, wkt.indexOf(")"));
        if (content == null || content.equals("")) {
            throw new ParseException("No content", 0);
        }
        
        //Check coordinates and radius
        String[] coordinates = content.split(",");
        if (coordinates.length != 2) {
            throw new ParseException("Not valid content", 0);
        } else {
            // Splits on each single whitespace character, so two spaces, or a space right after
            // the bracket, leave an empty token and a count of 3.
            String[] center = coordinates[0].split("\\s");
            if (center.length != 2) {
                throw new ParseException("Too much or less coordinates", 0);
            }
            String x = center[0]; //x-center-coordinate
            String y = center[1]; //y-center-coordinate
            try {
                this.centerX = Double.parseDouble(x);
            } catch (NumberFormatException e) {
                throw new ParseException( x+ " is not a double", 0);
            }
            try {
                this.centerY = Double.parseDouble(y);
            } catch (NumberFormatException e) {
                throw new ParseException( y + " is not a double", 0);
            }
            
            try {
                // Double.parseDouble trims surrounding whitespace, so a radius written as ",
                // 0.005" still parses.
                this.radius = Double.parseDouble(coordinates[1]);
            } catch (NumberFormatException e) {
                throw new ParseException(coordinates[1] + " is not a double", 0);
            }
        }
    }
}
