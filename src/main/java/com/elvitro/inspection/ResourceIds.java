/*
 * Holds a fixed table of int constants in the nested ViewIds class, which other code reads by
 * field name. The ten fields assigned in the static block count in their declared places, and with
 * them the values rise by one from 2131230720 for ALT to 2131231106 for wrap_content, in
 * declaration order and with no repeats. Most fields are initialized inline and are compile-time
 * constants. The ten blank finals get their values only when ViewIds is initialized, so reads of
 * them happen at run time.
 */
package com.elvitro.inspection;

/**
 * Declares no member besides ViewIds, so it serves only as the qualifier in references such as
 * ResourceIds.ViewIds.ALT. Being final it cannot be subclassed, though its implicit public
 * constructor still allows instances.
 */
public final class ResourceIds {
	
	/**
	 * Every field here is public static final int. The static block runs on the first use that
	 * initializes ViewIds, such as reading a blank-final field. Reading an inline constant does
	 * not trigger it, and initializing this nested class never initializes ResourceIds.
	 */
	public static final class ViewIds {
		
		/**
		 * Start of the run. Each later field is one above the field declared before it, so a
		 * field's value minus 2131230720 is the number of fields declared ahead of it. For CTRL
		 * that gives 2131230721 - 2131230720 = 1.
		 */
		public static final int ALT = 2131230720;
		
		public static final int CTRL = 2131230721;
		
		public static final int FUNCTION = 2131230722;
		
		public static final int META = 2131230723;
		
		public static final int SHIFT = 2131230724;
		
		public static final int SYM = 2131230725;
		
		/**
		 * This initializer is a constant expression, so the compiler copies 2131230726 into every
		 * class that reads ViewIds.action0. Changing the number here does not reach those classes
		 * until they are recompiled as well.
		 */
		public static final int action0 = 2131230726;
		
		public static final int action_bar = 2131230727;
		
		public static final int action_bar_activity_content = 2131230728;
		
		public static final int action_bar_container = 2131230729;
		
		public static final int action_bar_root = 2131230730;
		
		public static final int action_bar_spinner = 2131230731;
		
		public static final int action_bar_subtitle = 2131230732;
		
		public static final int action_bar_title = 2131230733;
		
		public static final int action_container = 2131230734;
		
		public static final int action_context_bar = 2131230735;
		
		public static final int action_delete = 2131230736;
		
		public static final int action_divider = 2131230737;
		
		public static final int action_image = 2131230738;
		
		public static final int action_menu_divider = 2131230739;
		
		public static final int action_menu_presenter = 2131230740;
		
		public static final int action_mode_bar = 2131230741;
		
		public static final int action_mode_bar_stub = 2131230742;
		
		public static final int action_mode_close_button = 2131230743;
		
		/**
		 * As a constant variable this field can be a switch case label. The blank finals further
		 * down, such as button_clear_pad, cannot, because their values are not known at compile
		 * time.
		 */
		public static final int action_save = 2131230744;
		
		public static final int action_sort_by_date_asc = 2131230745;
		
		public static final int action_sort_by_date_des = 2131230746;
		
		public static final int action_text = 2131230747;
		
		public static final int actions = 2131230748;
		
		public static final int activity_chooser_view_content = 2131230749;
		
		public static final int activity_meta_frame = 2131230750;
		
		public static final int add = 2131230751;
		
		/**
		 * The add_vehicle_ fields take the eight consecutive values 2131230752 through 2131230759.
		 * Inserting a field among them without shifting every later value by one would give it the
		 * same number as an existing neighbour.
		 */
		public static final int add_vehicle_et_licenseplate = 2131230752;
		
		public static final int add_vehicle_et_name = 2131230753;
		
		public static final int add_vehicle_extension_placeholder = 2131230754;
		
		public static final int add_vehicle_spinner_type = 2131230755;
		
		public static final int add_vehicle_til_name = 2131230756;
		
		public static final int add_vehicle_til_plate = 2131230757;
		
		public static final int add_vehicle_tv_header = 2131230758;
		
		public static final int add_vehicle_tv_type = 2131230759;
		
		public static final int adjust_height = 2131230760;
		
		public static final int adjust_width = 2131230761;
		
		public static final int alertTitle = 2131230762;
		
		public static final int all = 2131230763;
		
		public static final int always = 2131230764;
		
		/**
		 * The archive_ fields hold 2131230765 through 2131230769, five values in a row, followed
		 * directly by async at 2131230770.
		 */
		public static final int archive_container = 2131230765;
		
		public static final int archive_item_date = 2131230766;
		
		public static final int archive_item_inspection_type = 2131230767;
		
		public static final int archive_item_state = 2131230768;
		
		public static final int archive_tv_emptystate = 2131230769;
		
		public static final int async = 2131230770;
		
		public static final int auto = 2131230771;
		
		public static final int base_header_layout = 2131230772;
		
		public static final int base_layout_activity_content = 2131230773;
		
		public static final int base_tab_layout = 2131230774;
		
		public static final int base_textview_title = 2131230775;
		
		public static final int base_toolbar = 2131230776;
		
		public static final int base_view_corperate_colors = 2131230777;
		
		public static final int beginning = 2131230778;
		
		public static final int blocking = 2131230779;
		
		public static final int bottom = 2131230780;
		
		/**
		 * The bt_ fields occupy 2131230781 through 2131230786, six consecutive values between
		 * base_view_corperate_colors and buttonPanel.
		 */
		public static final int bt_edit_template = 2131230781;
		
		public static final int bt_edit_vehicle = 2131230782;
		
		public static final int bt_select_bus = 2131230783;
		
		public static final int bt_select_trailer = 2131230784;
		
		public static final int bt_select_truck = 2131230785;
		
		public static final int bt_select_truck_trailer = 2131230786;
		
		public static final int buttonPanel = 2131230787;
		
		/**
		 * Last inline value before the first gap. The next inline value, cancel_action, is
		 * 2131230791, and the two skipped values 2131230789 and 2131230790 go to the blank finals
		 * declared right after this line.
		 */
		public static final int button_cancel_inspection = 2131230788;
		
		/**
		 * Blank final with no initializer; it receives 2131230789 in the static block. Since it is
		 * not a constant variable, other classes read it from ViewIds at run time, which forces
		 * ViewIds to initialize first.
		 */
		public static final int button_clear_pad;
		/**
		 * Receives 2131230790 in the static block. Like every blank final here, it must be
		 * assigned exactly once there, or the class does not compile.
		 */
		public static final int button_finish_inspection;
		/**
		 * Resumes the inline run at 2131230791, which is 2131230788 + 1 + 2: one step past
		 * button_cancel_inspection plus the two blank finals declared between them.
		 */
		public static final int cancel_action = 2131230791;
		
		public static final int center = 2131230792;
		
		public static final int center_horizontal = 2131230793;
		
		public static final int center_vertical = 2131230794;
		
		public static final int checkbox = 2131230795;
		
		public static final int chronometer = 2131230796;
		
		public static final int clip_horizontal = 2131230797;
		
		public static final int clip_vertical = 2131230798;
		
		public static final int collapseActionView = 2131230799;
		
		/**
		 * Second gap. collapseActionView is 2131230799 and container is 2131230802, so this field
		 * and the next take 2131230800 and 2131230801 from the static block.
		 */
		public static final int configurationEditHeadlineTextView;
		/**
		 * Holds 2131230801 once ViewIds is initialized. Another class reading it gets the stored
		 * field value rather than an inlined copy.
		 */
		public static final int configurationItemsRecyclerView;
		/**
		 * Back on the inline run at 2131230802, directly after the two values the static block
		 * supplies.
		 */
		public static final int container = 2131230802;
		
		public static final int container_fragment_config_edit = 2131230803;
		
		public static final int container_fragment_settings = 2131230804;
		
		/**
		 * The three container_fragment_ fields hold 2131230803, 2131230804 and 2131230805 in
		 * declaration order.
		 */
		public static final int container_fragment_vehicle_inspection = 2131230805;
		
		public static final int contentPanel = 2131230806;
		
		public static final int content_box = 2131230807;
		
		public static final int coordinator = 2131230808;
		
		public static final int custom = 2131230809;
		
		public static final int customPanel = 2131230810;
		
		public static final int cv_previous_config = 2131230811;
		
		public static final int dark = 2131230812;
		
		public static final int dataBinding = 2131230813;
		
		public static final int decor_content_parent = 2131230814;
		
		public static final int default_activity_button = 2131230815;
		
		public static final int design_bottom_sheet = 2131230816;
		
		public static final int design_menu_item_action_area = 2131230817;
		
		public static final int design_menu_item_action_area_stub = 2131230818;
		
		public static final int design_menu_item_text = 2131230819;
		
		public static final int design_navigation_view = 2131230820;
		
		public static final int disableHome = 2131230821;
		
		/**
		 * Third gap, between disableHome at 2131230821 and dot_indicator at 2131230824. The static
		 * block assigns 2131230822 here and 2131230823 to disclaimerContentTextView.
		 */
		public static final int disclaimerAcceptanceDateTextView;
		public static final int disclaimerContentTextView;
		public static final int dot_indicator = 2131230824;
		
		public static final int drawer_layout = 2131230825;
		
		public static final int edit_query = 2131230826;
		
		public static final int end = 2131230827;
		
		public static final int end_padder = 2131230828;
		
		public static final int enterAlways = 2131230829;
		
		public static final int enterAlwaysCollapsed = 2131230830;
		
		public static final int exitUntilCollapsed = 2131230831;
		
		public static final int expand_activities_button = 2131230832;
		
		public static final int expand_collapse = 2131230833;
		
		public static final int expanded_menu = 2131230834;
		
		public static final int fill = 2131230835;
		
		public static final int fill_horizontal = 2131230836;
		
		public static final int fill_vertical = 2131230837;
		
		public static final int fixed = 2131230838;
		
		public static final int forever = 2131230839;
		
		public static final int fragment_archive_list = 2131230840;
		
		public static final int fragment_parent_tutorial = 2131230841;
		
		public static final int fragment_tutorial_image = 2131230842;
		
		public static final int fragment_tutorial_text = 2131230843;
		
		public static final int ghost_view = 2131230844;
		
		public static final int headline = 2131230845;
		
		public static final int height = 2131230846;
		
		public static final int home = 2131230847;
		
		public static final int homeAsUp = 2131230848;
		
		public static final int icon = 2131230849;
		
		public static final int icon_group = 2131230850;
		
		public static final int icon_only = 2131230851;
		
		public static final int ifRoom = 2131230852;
		
		public static final int image = 2131230853;
		
		public static final int imprint_container = 2131230854;
		
		public static final int info = 2131230855;
		
		/**
		 * Single-value gap: info is 2131230855 and inspection_buttons_fragment is 2131230857, so
		 * the static block gives this field 2131230856.
		 */
		public static final int inspectionCategoriesRecyclerView;
		public static final int inspection_buttons_fragment = 2131230857;
		
		public static final int inspection_meta_item_tv_title = 2131230858;
		
		public static final int inspection_meta_item_tv_value = 2131230859;
		
		/**
		 * The intro_activity_ fields run from 2131230860 to 2131230867, eight consecutive values.
		 */
		public static final int intro_activity_finalButton = 2131230860;
		
		public static final int intro_activity_horizontalDivider = 2131230861;
		
		public static final int intro_activity_leftButton = 2131230862;
		
		public static final int intro_activity_navigation = 2131230863;
		
		public static final int intro_activity_progressIndicatorHolder = 2131230864;
		
		public static final int intro_activity_rightButton = 2131230865;
		
		public static final int intro_activity_root = 2131230866;
		
		public static final int intro_activity_viewPager = 2131230867;
		
		public static final int italic = 2131230868;
		
		public static final int item_touch_helper_previous_elevation = 2131230869;
		
		public static final int iv_edit_configuration = 2131230870;
		
		public static final int iv_icon_owner = 2131230871;
		
		public static final int iv_icon_template = 2131230872;
		
		public static final int iv_icon_vehicle = 2131230873;
		
		public static final int iv_start_inspection = 2131230874;
		
		public static final int largeLabel = 2131230875;
		
		public static final int layout_template = 2131230876;
		
		public static final int layout_title = 2131230877;
		
		public static final int layout_vehicle = 2131230878;
		
		public static final int left = 2131230879;
		
		public static final int light = 2131230880;
		
		public static final int line1 = 2131230881;
		
		/**
		 * Holds 2131230882, one above line1 at 2131230881, so no unused value sits between the
		 * two.
		 */
		public static final int line3 = 2131230882;
		
		public static final int listMode = 2131230883;
		
		public static final int list_item = 2131230884;
		
		/**
		 * The login_ fields take eleven consecutive values, 2131230885 through 2131230895.
		 */
		public static final int login_automatic_login = 2131230885;
		
		public static final int login_bt_register = 2131230886;
		
		public static final int login_bt_submit = 2131230887;
		
		public static final int login_container = 2131230888;
		
		public static final int login_et_name = 2131230889;
		
		public static final int login_et_password = 2131230890;
		
		public static final int login_link_reset = 2131230891;
		
		public static final int login_til_name = 2131230892;
		
		public static final int login_til_password = 2131230893;
		
		public static final int login_tv_error = 2131230894;
		
		public static final int login_tv_header = 2131230895;
		
		public static final int masked = 2131230896;
		
		public static final int media_actions = 2131230897;
		
		public static final int menu_show_meta = 2131230898;
		
		public static final int menu_switch_categories = 2131230899;
		
		public static final int message = 2131230900;
		
		/**
		 * Single-value gap between message at 2131230900 and middle at 2131230902; the static
		 * block fills it with 2131230901.
		 */
		public static final int metaInfoRecyclerView;
		public static final int middle = 2131230902;
		
		public static final int mini = 2131230903;
		
		public static final int multiply = 2131230904;
		
		/**
		 * The nav_ fields take the fourteen values 2131230905 through 2131230918.
		 * navigation_header_container follows at 2131230919.
		 */
		public static final int nav_active_agency = 2131230905;
		
		public static final int nav_active_agency_img = 2131230906;
		
		public static final int nav_archive = 2131230907;
		
		public static final int nav_disclaimer = 2131230908;
		
		public static final int nav_feedback = 2131230909;
		
		public static final int nav_imprint_and_contact = 2131230910;
		
		public static final int nav_logout = 2131230911;
		
		public static final int nav_pti = 2131230912;
		
		public static final int nav_settings = 2131230913;
		
		public static final int nav_tutorial = 2131230914;
		
		public static final int nav_user_img = 2131230915;
		
		public static final int nav_user_name = 2131230916;
		
		public static final int nav_view = 2131230917;
		
		public static final int nav_view_version = 2131230918;
		
		public static final int navigation_header_container = 2131230919;
		
		public static final int never = 2131230920;
		
		public static final int none = 2131230921;
		
		public static final int normal = 2131230922;
		
		public static final int notification_background = 2131230923;
		
		public static final int notification_main_column = 2131230924;
		
		public static final int notification_main_column_container = 2131230925;
		
		public static final int onAttachStateChangeListener = 2131230926;
		
		public static final int onDateChanged = 2131230927;
		
		public static final int page_fragment_imageHolderBack = 2131230928;
		
		public static final int page_fragment_imageHolderFront = 2131230929;
		
		public static final int page_fragment_root = 2131230930;
		
		public static final int page_fragment_textHolder = 2131230931;
		
		public static final int parallax = 2131230932;
		
		public static final int parentPanel = 2131230933;
		
		public static final int parent_matrix = 2131230934;
		
		public static final int pin = 2131230935;
		
		public static final int previous_configitem_layout = 2131230936;
		
		public static final int previous_configuration_list_empty_state = 2131230937;
		
		public static final int previous_configurations_bt_add_configuration = 2131230938;
		
		public static final int progress_circular = 2131230939;
		
		public static final int progress_horizontal = 2131230940;
		
		/**
		 * The pti_ fields form the longest same-prefix block, from 2131230941 here to 2131231000
		 * at pti_status_tv_templates, sixty values. The pti_detail_ part spans 2131230946 to
		 * 2131230977.
		 */
		public static final int pti_categories_fragment = 2131230941;
		
		public static final int pti_category_image = 2131230942;
		
		public static final int pti_category_item = 2131230943;
		
		public static final int pti_category_tv_description = 2131230944;
		
		public static final int pti_category_tv_state = 2131230945;
		
		public static final int pti_detail_et_comment = 2131230946;
		
		public static final int pti_detail_image = 2131230947;
		
		public static final int pti_detail_iv_comment_required = 2131230948;
		
		public static final int pti_detail_iv_image = 2131230949;
		
		public static final int pti_detail_iv_mic = 2131230950;
		
		public static final int pti_detail_iv_photo_add = 2131230951;
		
		public static final int pti_detail_iv_photo_required = 2131230952;
		
		public static final int pti_detail_iv_vehicle = 2131230953;
		
		public static final int pti_detail_iv_voice_comment_delete = 2131230954;
		
		public static final int pti_detail_iv_voice_comment_play = 2131230955;
		
		public static final int pti_detail_pb_voice_comment_play_status = 2131230956;
		
		public static final int pti_detail_rb_n_a = 2131230957;
		
		public static final int pti_detail_rb_not_ok = 2131230958;
		
		public static final int pti_detail_rb_ok = 2131230959;
		
		public static final int pti_detail_rg_state = 2131230960;
		
		public static final int pti_detail_rv_pictures = 2131230961;
		
		public static final int pti_detail_rv_recordings = 2131230962;
		
		public static final int pti_detail_section_comment = 2131230963;
		
		public static final int pti_detail_section_comment_voice = 2131230964;
		
		public static final int pti_detail_section_details = 2131230965;
		
		public static final int pti_detail_section_main = 2131230966;
		
		public static final int pti_detail_section_measured = 2131230967;
		
		public static final int pti_detail_section_pictures = 2131230968;
		
		public static final int pti_detail_tv_comment = 2131230969;
		
		public static final int pti_detail_tv_comment_required = 2131230970;
		
		public static final int pti_detail_tv_description = 2131230971;
		
		public static final int pti_detail_tv_measured = 2131230972;
		
		public static final int pti_detail_tv_pictures = 2131230973;
		
		public static final int pti_detail_tv_status_recording = 2131230974;
		
		public static final int pti_detail_tv_subtitle = 2131230975;
		
		public static final int pti_detail_tv_title = 2131230976;
		
		public static final int pti_detail_tv_voice_comment_name = 2131230977;
		
		public static final int pti_divider_2 = 2131230978;
		
		public static final int pti_divider_3 = 2131230979;
		
		public static final int pti_element_item = 2131230980;
		
		public static final int pti_element_iv_comment_required = 2131230981;
		
		public static final int pti_element_iv_photo_required = 2131230982;
		
		public static final int pti_element_layout_requirements = 2131230983;
		
		public static final int pti_element_list = 2131230984;
		
		public static final int pti_element_state = 2131230985;
		
		public static final int pti_element_subtitle = 2131230986;
		
		public static final int pti_element_title = 2131230987;
		
		public static final int pti_element_tv_additional_info = 2131230988;
		
		public static final int pti_element_vehicle = 2131230989;
		
		public static final int pti_item_iv = 2131230990;
		
		public static final int pti_item_iv_location = 2131230991;
		
		public static final int pti_item_tv_name = 2131230992;
		
		public static final int pti_list = 2131230993;
		
		public static final int pti_refresh_layout = 2131230994;
		
		public static final int pti_status_fragment = 2131230995;
		
		public static final int pti_status_iv_comment_needed = 2131230996;
		
		public static final int pti_status_iv_location = 2131230997;
		
		public static final int pti_status_tv_config = 2131230998;
		
		public static final int pti_status_tv_status = 2131230999;
		
		/**
		 * Holds 2131231000, one above pti_status_tv_status at 2131230999. The run continues by
		 * plain addition of one.
		 */
		public static final int pti_status_tv_templates = 2131231000;
		
		public static final int radio = 2131231001;
		
		/**
		 * register_ fields hold 2131231002 through 2131231008, and the reset_password_ fields
		 * after them hold 2131231009 through 2131231012.
		 */
		public static final int register_bt_abort = 2131231002;
		
		public static final int register_bt_send = 2131231003;
		
		public static final int register_et_name = 2131231004;
		
		public static final int register_et_password1 = 2131231005;
		
		public static final int register_et_password2 = 2131231006;
		
		public static final int register_til_name = 2131231007;
		
		public static final int register_til_password1 = 2131231008;
		
		public static final int reset_password_bt_submit = 2131231009;
		
		public static final int reset_password_et_name = 2131231010;
		
		public static final int reset_password_intro = 2131231011;
		
		public static final int reset_password_til_name = 2131231012;
		
		public static final int right = 2131231013;
		
		public static final int right_icon = 2131231014;
		
		public static final int right_side = 2131231015;
		
		public static final int rv_previous_configurations = 2131231016;
		
		public static final int save_image_matrix = 2131231017;
		
		public static final int save_non_transition_alpha = 2131231018;
		
		public static final int save_scale_type = 2131231019;
		
		public static final int screen = 2131231020;
		
		public static final int scroll = 2131231021;
		
		public static final int scrollIndicatorDown = 2131231022;
		
		public static final int scrollIndicatorUp = 2131231023;
		
		public static final int scrollView = 2131231024;
		
		public static final int scrollable = 2131231025;
		
		public static final int search_badge = 2131231026;
		
		public static final int search_bar = 2131231027;
		
		public static final int search_button = 2131231028;
		
		public static final int search_close_btn = 2131231029;
		
		public static final int search_edit_frame = 2131231030;
		
		public static final int search_go_btn = 2131231031;
		
		public static final int search_mag_icon = 2131231032;
		
		public static final int search_plate = 2131231033;
		
		public static final int search_src_text = 2131231034;
		
		public static final int search_voice_btn = 2131231035;
		
		public static final int select_config_header = 2131231036;
		
		public static final int select_dialog_listview = 2131231037;
		
		/**
		 * The settings_ fields take 2131231038, 2131231039 and 2131231040.
		 */
		public static final int settings_bt_add_vehicle = 2131231038;
		
		public static final int settings_vehicles_list = 2131231039;
		
		public static final int settings_vehicles_refresh_layout = 2131231040;
		
		public static final int shortcut = 2131231041;
		
		public static final int showCustom = 2131231042;
		
		public static final int showHome = 2131231043;
		
		public static final int showTitle = 2131231044;
		
		/**
		 * Last gap. showTitle is 2131231044 and smallLabel is 2131231047, so this field gets
		 * 2131231045 and signature_phrase gets 2131231046, both in the static block.
		 */
		public static final int signature_pad;
		/**
		 * Assigned 2131231046 during static initialization, like the other blank finals, and so
		 * not usable as a switch case label.
		 */
		public static final int signature_phrase;
		/**
		 * Inline again at 2131231047, three above showTitle, for the same reason cancel_action is
		 * three above button_cancel_inspection.
		 */
		public static final int smallLabel = 2131231047;
		
		public static final int snackbar_action = 2131231048;
		
		public static final int snackbar_text = 2131231049;
		
		public static final int snap = 2131231050;
		
		public static final int spacer = 2131231051;
		
		public static final int split_action_bar = 2131231052;
		
		public static final int src_atop = 2131231053;
		
		public static final int src_in = 2131231054;
		
		public static final int src_over = 2131231055;
		
		public static final int standard = 2131231056;
		
		public static final int start = 2131231057;
		
		public static final int startInspectionButton = 2131231058;
		
		public static final int status_bar_latest_event_content = 2131231059;
		
		public static final int submenuarrow = 2131231060;
		
		public static final int submit_area = 2131231061;
		
		public static final int support_container = 2131231062;
		
		public static final int support_email = 2131231063;
		
		public static final int tabMode = 2131231064;
		
		public static final int tag_transition_group = 2131231065;
		
		public static final int template_selection_footer = 2131231066;
		
		public static final int template_selection_headline = 2131231067;
		
		public static final int text = 2131231068;
		
		public static final int text2 = 2131231069;
		
		public static final int textSpacerNoButtons = 2131231070;
		
		public static final int textSpacerNoTitle = 2131231071;
		
		public static final int textWatcher = 2131231072;
		
		public static final int text_input_password_toggle = 2131231073;
		
		public static final int textinput_counter = 2131231074;
		
		public static final int textinput_error = 2131231075;
		
		public static final int time = 2131231076;
		
		public static final int title = 2131231077;
		
		public static final int titleDividerNoCustom = 2131231078;
		
		public static final int title_template = 2131231079;
		
		public static final int top = 2131231080;
		
		public static final int topPanel = 2131231081;
		
		public static final int touch_outside = 2131231082;
		
		public static final int transition_current_scene = 2131231083;
		
		public static final int transition_layout_save = 2131231084;
		
		public static final int transition_position = 2131231085;
		
		public static final int transition_scene_layoutid_cache = 2131231086;
		
		public static final int transition_transform = 2131231087;
		
		public static final int tutorial_pager = 2131231088;
		
		public static final int tv_configitem_time = 2131231089;
		
		public static final int tv_content = 2131231090;
		
		public static final int tv_dismiss = 2131231091;
		
		public static final int tv_listheader_title = 2131231092;
		
		public static final int tv_templatename = 2131231093;
		
		public static final int tv_title = 2131231094;
		
		public static final int tv_vehiclename = 2131231095;
		
		public static final int uniform = 2131231096;
		
		public static final int up = 2131231097;
		
		public static final int useLogo = 2131231098;
		
		public static final int vehicle_list_empty_state = 2131231099;
		
		public static final int vehicle_list_footer = 2131231100;
		
		public static final int view_offset_helper = 2131231101;
		
		public static final int visible = 2131231102;
		
		public static final int wide = 2131231103;
		
		public static final int width = 2131231104;
		
		public static final int withText = 2131231105;
		
		/**
		 * Highest value in the table. 2131231106 - 2131230720 = 386 fields declared before it, so
		 * a field added after it with 2131231107 collides with no existing value.
		 */
		public static final int wrap_content = 2131231106;
		
		static {
			// Runs once, when ViewIds is initialized. Each assignment fills a value the inline
			// constants skip, and their order does not matter because none of them reads another
			// field.
			button_clear_pad = 2131230789;
			button_finish_inspection = 2131230790;
			// Fill 2131230800 and 2131230801, the two values between collapseActionView and
			// container.
			configurationEditHeadlineTextView = 2131230800;
			configurationItemsRecyclerView = 2131230801;
			// Fill 2131230822 and 2131230823, the values between disableHome and dot_indicator.
			disclaimerAcceptanceDateTextView = 2131230822;
			disclaimerContentTextView = 2131230823;
			// Fills 2131230856, the value between info and inspection_buttons_fragment.
			inspectionCategoriesRecyclerView = 2131230856;
			// Fills 2131230901, the value between message and middle.
			metaInfoRecyclerView = 2131230901;
			// Fill 2131231045 and 2131231046, the values between showTitle and smallLabel. These
			// are the last two assignments.
			signature_pad = 2131231045;
			signature_phrase = 2131231046;
		}
	}
}
