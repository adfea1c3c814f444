/*
 * Checks that CircleGeometry reads a centre pair and a radius from CIRCLE text into centerX,
 * centerY and radius, and that it throws ParseException for any other shape or for malformed
 * parts.
 */
package app.callbacks.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;

import org.junit.Test;

public class CircleGeometryTest {

    @Test
    public void readsCentreAndRadiusOfTheSavedArea() throws ParseException {
        CircleGeometry circle = new CircleGeometry("CIRCLE (28.6139 77.209, 1000)");
        assertEquals(28.6139, circle.centerX, 1e-9);
        assertEquals(77.209, circle.centerY, 1e-9);
        assertEquals(1000, circle.radius, 1e-9);
    }

    @Test
    public void refusesOtherShapesAndBrokenParts() {
        assertThrows(ParseException.class, () -> new CircleGeometry("POLYGON((1 2, 3 4))"));
        // Rejected in turn: three numbers for the centre, a non-numeric coordinate, and a missing
        // radius part after the centre.
        assertThrows(ParseException.class, () -> new CircleGeometry("CIRCLE(1 2 3, 4)"));
        assertThrows(ParseException.class, () -> new CircleGeometry("CIRCLE(1 x, 4)"));
        assertThrows(ParseException.class, () -> new CircleGeometry("CIRCLE(1 2)"));
    }
}
