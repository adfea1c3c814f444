/*
 * Holds view resource ID constants. Most fields carry constant initializers, which Java inlines
 * into each class that reads them, so changing one means recompiling those classes. Ten are blank
 * finals assigned in the static block at the end, and these are read at run time instead. Because
 * they are not constant variables, those ten cannot serve as case labels in a switch, while the
 * inlined ones can.
 */
package app.crop.res;

public final class CropViewIds {
    /**
     * One of the ten blank finals; its value comes only from the static block, and any second
     * assignment would not compile.
     */
    public static final int ImageView_image;
    /**
     * Also set in the static block, where CropOverlayView's 2131361796 sits just below
     * CropProgressBar's 2131361797.
     */
    public static final int CropOverlayView;
    public static final int CropProgressBar;
    public static final int action_bar = 2131361859;
    public static final int action_bar_container = 2131361861;
    public static final int textSpacerNoButtons = 2131362828;
    public static final int action_divider = 2131361868;
    public static final int bottom = 2131361987;
    public static final int add = 2131361887;
    /**
     * Shares its name with a field of CropStringIds but holds a separate view ID; code must pick
     * the class, since the two hold different numbers.
     */
    public static final int crop_image_menu_flip;
    public static final int submit_area = 2131362796;
    public static final int action_bar_activity_content = 2131361860;
    public static final int up = 2131362892;
    public static final int center = 2131362009;
    public static final int image = 2131362326;
    public static final int edit_query = 2131362187;
    public static final int text2 = 2131362826;
    public static final int action_mode_bar_stub = 2131361874;
    public static final int search_button = 2131362693;
    public static final int contentPanel = 2131362059;
    public static final int custom = 2131362093;
    public static final int message = 2131362448;
    public static final int textSpacerNoTitle = 2131362829;
    public static final int listMode = 2131362385;
    public static final int decor_content_parent = 2131362106;
    /**
     * A blank final like the crop_image_menu fields; its value is set in the static block, not
     * here.
     */
    public static final int cropImageView;
    public static final int line1 = 2131362382;
    /**
     * Declared without a value; in the static block, rotate left gets 2131362085, one below rotate
     * right.
     */
    public static final int crop_image_menu_rotate_left;
    public static final int rectangle = 2131362644;
    public static final int blocking = 2131361984;
    public static final int action_bar_title = 2131361865;
    public static final int parentPanel = 2131362568;
    public static final int action_text = 2131361877;
    public static final int action_bar_root = 2131361862;
    public static final int on = 2131362543;
    public static final int uniform = 2131362889;
    /**
     * Example of the name clash: here crop_image_menu_crop is 2131362081, while
     * CropStringIds.crop_image_menu_crop is 2131886225, so reading it through the wrong class
     * yields a string ID rather than a view ID.
     */
    public static final int crop_image_menu_crop;
    public static final int action_menu_divider = 2131361871;
    public static final int search_mag_icon = 2131362697;
    public static final int expand_activities_button = 2131362213;
    public static final int content = 2131362058;
    public static final int action_bar_spinner = 2131361863;
    public static final int off = 2131362539;
    public static final int progress_circular = 2131362626;
    public static final int scrollView = 2131362689;
    public static final int async = 2131361946;
    public static final int multiply = 2131362485;
    public static final int customPanel = 2131362094;
    public static final int progress_horizontal = 2131362627;
    public static final int scrollIndicatorUp = 2131362688;
    public static final int onTouch = 2131362547;
    public static final int italic = 2131362361;
    public static final int titleDividerNoCustom = 2131362855;
    public static final int activity_chooser_view_content = 2131361886;
    public static final int forever = 2131362242;
    public static final int top = 2131362863;
    public static final int alertTitle = 2131361906;
    public static final int end = 2131362197;
    public static final int expanded_menu = 2131362214;
    public static final int checkbox = 2131362022;
    public static final int src_in = 2131362757;
    public static final int fitCenter = 2131362231;
    public static final int right_side = 2131362660;
    public static final int title = 2131362854;
    public static final int icon_group = 2131362308;
    public static final int tabMode = 2131362804;
    public static final int none = 2131362522;
    public static final int title_template = 2131362858;
    public static final int radio = 2131362628;
    public static final int src_atop = 2131362756;
    public static final int text = 2131362824;
    public static final int src_over = 2131362758;
    public static final int spacer = 2131362747;
    public static final int notification_main_column = 2131362529;
    public static final int split_action_bar = 2131362751;
    public static final int screen = 2131362685;
    /**
     * Also assigned in the static block; leaving it out there would fail compilation, since every
     * blank final must be definitely assigned when class initialization ends.
     */
    public static final int crop_image_menu_rotate_right;
    public static final int normal = 2131362523;
    public static final int info = 2131362339;
    public static final int oval = 2131362555;
    public static final int home = 2131362295;
    /**
     * Both flip variants are declared without a value; adding an initializer here as well as the
     * one in the static block would be a double assignment and would not compile.
     */
    public static final int crop_image_menu_flip_horizontally;
    public static final int crop_image_menu_flip_vertically;
    public static final int search_badge = 2131362691;
    public static final int default_activity_button = 2131362107;
    public static final int chronometer = 2131362035;
    public static final int right_icon = 2131362659;
    public static final int start = 2131362760;
    public static final int scrollIndicatorDown = 2131362687;
    public static final int action_bar_subtitle = 2131361864;
    public static final int buttonPanel = 2131361992;
    public static final int shortcut = 2131362722;
    public static final int submenuarrow = 2131362795;
    public static final int search_voice_btn = 2131362700;
    public static final int search_close_btn = 2131362694;
    public static final int search_bar = 2131362692;
    public static final int right = 2131362656;
    public static final int tag_unhandled_key_event_manager = 2131362815;
    public static final int tag_unhandled_key_listeners = 2131362816;
    public static final int search_go_btn = 2131362696;
    public static final int search_edit_frame = 2131362695;
    public static final int tag_transition_group = 2131362814;
    public static final int left = 2131362377;
    public static final int group_divider = 2131362277;
    public static final int actions = 2131361878;
    public static final int list_item = 2131362387;
    public static final int action_container = 2131361866;
    public static final int action_context_bar = 2131361867;
    public static final int action_image = 2131361870;
    public static final int action_menu_presenter = 2131361872;
    public static final int action_mode_bar = 2131361873;
    public static final int action_mode_close_button = 2131361875;
    public static final int centerCrop = 2131362010;
    public static final int centerInside = 2131362011;
    public static final int icon = 2131362305;
    public static final int line3 = 2131362383;
    public static final int notification_background = 2131362526;
    public static final int notification_main_column_container = 2131362530;
    public static final int search_plate = 2131362698;
    public static final int search_src_text = 2131362699;
    public static final int select_dialog_listview = 2131362710;
    public static final int time = 2131362850;
    public static final int topPanel = 2131362865;
    /**
     * Last field; field order here has no effect, as every constant-initialized field is set
     * before the static block runs.
     */
    public static final int wrap_content = 2131362967;

    static {
        // Assigns all ten blank finals, each exactly once; every assignment refers to a field
        // declared above, so no forward reference occurs in this class.
        ImageView_image = 2131361799;
        CropOverlayView = 2131361796;
        CropProgressBar = 2131361797;
        cropImageView = 2131362080;
        // These six crop_image_menu view IDs run consecutively from 2131362081 to 2131362086, in
        // the order listed.
        crop_image_menu_crop = 2131362081;
        crop_image_menu_flip = 2131362082;
        crop_image_menu_flip_horizontally = 2131362083;
        crop_image_menu_flip_vertically = 2131362084;
        crop_image_menu_rotate_left = 2131362085;
        // Last assignment of the block; a new blank final added above needs its own assignment
        // here.
        crop_image_menu_rotate_right = 2131362086;
    }
}
