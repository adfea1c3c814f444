/*
 * Holds one menu resource ID, assigned at class initialization rather than inlined.
 */
package app.crop.res;

public final class CropMenuIds {
    public static final int crop_image_menu;

    static {
        crop_image_menu = 2131623937;
    }
}
