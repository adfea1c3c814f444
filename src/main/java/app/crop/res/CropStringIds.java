/*
 * Holds string resource ID constants. Most fields have constant initializers, which Java inlines
 * into any class that reads them. Three are blank finals given their values in the static block,
 * so readers fetch those at run time, which triggers initialization of this class.
 */
package app.crop.res;

public final class CropStringIds {
    public static final int status_bar_notification_info_overflow = 2131886648;
    public static final int abc_search_hint = 2131886105;
    public static final int abc_searchview_description_search = 2131886108;
    public static final int crop_image_menu_rotate_right = 2131886230;
    public static final int crop_image_menu_rotate_left = 2131886229;
    public static final int abc_searchview_description_submit = 2131886109;
    public static final int abc_action_bar_home_description = 2131886087;
    public static final int abc_activitychooserview_choose_application = 2131886092;
    public static final int abc_toolbar_collapse_description = 2131886113;
    public static final int abc_shareactionprovider_share_with_application = 2131886112;
    public static final int abc_action_mode_done = 2131886090;
    /**
     * Blank final: it must be assigned exactly once in a static initializer, which the static
     * block below does.
     */
    public static final int crop_image_activity_title;
    public static final int crop_image_menu_crop = 2131886225;
    public static final int pick_image_intent_chooser_title;

    static {
        // This assigns a field declared further down; Java allows such a forward reference when
        // the name is the target of a plain assignment, though reading it here would not compile.
        crop_image_activity_no_permissions = 2131886223;
        crop_image_activity_title = 2131886224;
        pick_image_intent_chooser_title = 2131886545;
    }

    /**
     * Fields with constant initializers are set before any static block runs, so placing them
     * after the block changes nothing.
     */
    public static final int search_menu_title = 2131886608;
    public static final int abc_prepend_shortcut_label = 2131886104;

    public static final int abc_searchview_description_query = 2131886107;

    public static final int abc_action_menu_overflow_description = 2131886089;

    public static final int abc_menu_alt_shortcut_label = 2131886095;

    public static final int abc_menu_ctrl_shortcut_label = 2131886096;

    public static final int abc_menu_delete_shortcut_label = 2131886097;

    public static final int abc_menu_enter_shortcut_label = 2131886098;

    public static final int abc_action_bar_up_description = 2131886088;

    public static final int abc_menu_sym_shortcut_label = 2131886103;

    public static final int abc_menu_function_shortcut_label = 2131886099;

    public static final int abc_capital_off = 2131886093;

    public static final int abc_searchview_description_voice = 2131886110;

    public static final int abc_searchview_description_clear = 2131886106;

    public static final int abc_shareactionprovider_share_with = 2131886111;

    public static final int abc_menu_space_shortcut_label = 2131886102;

    public static final int abc_menu_shift_shortcut_label = 2131886101;

    public static final int abc_activity_chooser_view_see_all = 2131886091;

    public static final int abc_capital_on = 2131886094;

    public static final int abc_menu_meta_shortcut_label = 2131886100;

    public static final int crop_image_menu_flip = 2131886226;

    public static final int crop_image_menu_flip_vertically = 2131886228;

    /**
     * Declared after the static block that assigns it; moving the assignment out of that block
     * would leave it unassigned and fail to compile.
     */
    public static final int crop_image_activity_no_permissions;

    public static final int crop_image_menu_flip_horizontally = 2131886227;

}
