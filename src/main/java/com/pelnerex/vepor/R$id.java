/*
 * Holds integer identifiers as public static final int fields of a final class whose only
 * constructor is private, so it is used only through its fields. Names run in character-code order
 * (capitals, then the underscore, then lowercase letters), and along that order values rise by one
 * from 2131230720 at ALT to 2131232109 at zoom. Most fields get their value in the declaration and
 * are constant variables; the rest are declared blank, and the closing static block assigns each
 * the value that fills its gap in the sequence. The two kinds read alike at run time but differ in
 * when they are set and in where a constant expression is required.
 */
package com.pelnerex.vepor;

/** Application-level view identifiers. */
public final class R$id {
  /**
   * Private, so no code outside the class can create an instance; since the class is also final
   * and has no instance fields, an instance would carry nothing the static fields do not already
   * give.
   */
  private R$id() {}

  /**
   * First value of the sequence; a field's value is this number plus its offset in declaration
   * order, so BLOCK just below is 2131230721 and zoom, at offset 1389, is 2131232109.
   */
  public static final int ALT = 2131230720;

  public static final int BLOCK = 2131230721;

  /**
   * Like every field with an initializer here, this is a constant variable: code in other classes
   * that reads it is built with the number as it stood when that code was compiled, and will not
   * see a change made here until it is recompiled.
   */
  public static final int BOTH = 2131230722;

  /**
   * BOTTOM (2131230723) and the lowercase bottom further down (2131230839) are separate fields
   * with different values; Java names are case-sensitive, so picking the wrong one still compiles
   * and quietly yields the other number.
   */
  public static final int BOTTOM = 2131230723;

  public static final int BOTTOM_END = 2131230724;

  public static final int BOTTOM_START = 2131230725;

  /**
   * Sorts after BOTTOM_START because its second character, lowercase 'a' (97), follows capital 'O'
   * (79); a name with a lowercase second letter comes after every all-capital name sharing its
   * first letter, since capitals, digits and the underscore all have lower codes.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131230726;

  public static final int BaseQuickAdapter_dragging_support = 2131230727;

  public static final int BaseQuickAdapter_swiping_support = 2131230728;

  public static final int BaseQuickAdapter_viewholder_support = 2131230729;

  public static final int CTRL = 2131230730;

  public static final int FUNCTION = 2131230731;

  /**
   * Five (2131230732) comes after FUNCTION (2131230731), not before it: the second characters are
   * 'i' (105) and 'U' (85), and the order compares character codes rather than letters
   * case-insensitively.
   */
  public static final int Five = 2131230732;

  public static final int Four = 2131230733;

  public static final int LEFT = 2131230734;

  public static final int META = 2131230735;

  /**
   * NONE here is 2131230736, while the lowercase none among the n-names is 2131231832; NORMAL and
   * normal, LEFT and left, RIGHT and right, and TOP and top are likewise distinct pairs with
   * distinct values.
   */
  public static final int NONE = 2131230736;

  public static final int NORMAL = 2131230737;

  public static final int NO_DEBUG = 2131230738;

  public static final int RIGHT = 2131230739;

  public static final int SELECT = 2131230740;

  public static final int SHIFT = 2131230741;

  public static final int SHOW_ALL = 2131230742;

  public static final int SHOW_PATH = 2131230743;

  public static final int SHOW_PROGRESS = 2131230744;

  public static final int SYM = 2131230745;

  public static final int Six = 2131230746;

  public static final int TOP = 2131230747;

  public static final int TOP_END = 2131230748;

  public static final int TOP_START = 2131230749;

  public static final int TRIANGLE = 2131230750;

  /**
   * The leading underscore (code 95) places this after every name starting with a capital (65 to
   * 90) and before every name starting with a lowercase letter (97 to 122), so it sits between
   * TRIANGLE (2131230750) and accelerate (2131230752).
   */
  public static final int _ll_temp = 2131230751;

  public static final int accelerate = 2131230752;

  public static final int accessibility_action_clickable_span = 2131230753;

  /**
   * The numbered accessibility_custom_action fields sort by characters, not by number: after _0
   * and _1 come _10 through _19, and only then _2, so the numeric suffix does not predict the
   * value.
   */
  public static final int accessibility_custom_action_0 = 2131230754;

  public static final int accessibility_custom_action_1 = 2131230755;

  /**
   * Takes 2131230756 right after _1 (2131230755), whereas _2 lands at 2131230766 once _10 to _19
   * have used the ten values in between.
   */
  public static final int accessibility_custom_action_10 = 2131230756;

  public static final int accessibility_custom_action_11 = 2131230757;

  public static final int accessibility_custom_action_12 = 2131230758;

  public static final int accessibility_custom_action_13 = 2131230759;

  public static final int accessibility_custom_action_14 = 2131230760;

  public static final int accessibility_custom_action_15 = 2131230761;

  public static final int accessibility_custom_action_16 = 2131230762;

  public static final int accessibility_custom_action_17 = 2131230763;

  public static final int accessibility_custom_action_18 = 2131230764;

  public static final int accessibility_custom_action_19 = 2131230765;

  /**
   * Follows _19 (2131230765) and precedes _20 (2131230767): a name ending right after the '2'
   * sorts ahead of one where '2' is followed by '0', because the shorter name is a prefix of the
   * longer.
   */
  public static final int accessibility_custom_action_2 = 2131230766;

  public static final int accessibility_custom_action_20 = 2131230767;

  public static final int accessibility_custom_action_21 = 2131230768;

  public static final int accessibility_custom_action_22 = 2131230769;

  public static final int accessibility_custom_action_23 = 2131230770;

  public static final int accessibility_custom_action_24 = 2131230771;

  public static final int accessibility_custom_action_25 = 2131230772;

  public static final int accessibility_custom_action_26 = 2131230773;

  public static final int accessibility_custom_action_27 = 2131230774;

  public static final int accessibility_custom_action_28 = 2131230775;

  public static final int accessibility_custom_action_29 = 2131230776;

  /**
   * _3 at 2131230777 sits after _29 and before _30; _4 through _9 then follow _31 (2131230779) at
   * consecutive values ending with 2131230785.
   */
  public static final int accessibility_custom_action_3 = 2131230777;

  public static final int accessibility_custom_action_30 = 2131230778;

  public static final int accessibility_custom_action_31 = 2131230779;

  public static final int accessibility_custom_action_4 = 2131230780;

  public static final int accessibility_custom_action_5 = 2131230781;

  public static final int accessibility_custom_action_6 = 2131230782;

  public static final int accessibility_custom_action_7 = 2131230783;

  public static final int accessibility_custom_action_8 = 2131230784;

  public static final int accessibility_custom_action_9 = 2131230785;

  public static final int action0 = 2131230786;

  public static final int actionDown = 2131230787;

  public static final int actionDownUp = 2131230788;

  public static final int actionUp = 2131230789;

  public static final int action_bar = 2131230790;

  public static final int action_bar_activity_content = 2131230791;

  public static final int action_bar_container = 2131230792;

  public static final int action_bar_root = 2131230793;

  public static final int action_bar_spinner = 2131230794;

  public static final int action_bar_subtitle = 2131230795;

  public static final int action_bar_title = 2131230796;

  public static final int action_container = 2131230797;

  public static final int action_context_bar = 2131230798;

  public static final int action_divider = 2131230799;

  public static final int action_image = 2131230800;

  public static final int action_menu_divider = 2131230801;

  public static final int action_menu_presenter = 2131230802;

  public static final int action_mode_bar = 2131230803;

  public static final int action_mode_bar_stub = 2131230804;

  public static final int action_mode_close_button = 2131230805;

  public static final int action_text = 2131230806;

  public static final int actions = 2131230807;

  public static final int activity_chooser_view_content = 2131230808;

  /**
   * A field with a constant initializer like this one can be a case label in a switch over an int,
   * because its value is a constant expression; the blank-final fields further down cannot, even
   * though they hold numbers of the same kind.
   */
  public static final int add = 2131230809;

  public static final int agentweb_webview_id = 2131230810;

  public static final int album_folder_item = 2131230811;

  public static final int alertTitle = 2131230812;

  public static final int aligned = 2131230813;

  public static final int all = 2131230814;

  public static final int allStates = 2131230815;

  public static final int always = 2131230816;

  public static final int animateToEnd = 2131230817;

  public static final int animateToStart = 2131230818;

  public static final int antiClockwise = 2131230819;

  public static final int anticipate = 2131230820;

  public static final int arc = 2131230821;

  public static final int asConfigured = 2131230822;

  public static final int async = 2131230823;

  public static final int attachPopupContainer = 2131230824;

  public static final int auto = 2131230825;

  public static final int autoComplete = 2131230826;

  public static final int autoCompleteToEnd = 2131230827;

  public static final int autoCompleteToStart = 2131230828;

  public static final int back = 2131230829;

  public static final int back_tiny = 2131230830;

  public static final int barrier = 2131230831;

  public static final int baseline = 2131230832;

  public static final int battery_level = 2131230833;

  public static final int battery_time_layout = 2131230834;

  public static final int beginOnFirstDraw = 2131230835;

  public static final int beginning = 2131230836;

  public static final int bestChoice = 2131230837;

  public static final int blocking = 2131230838;

  public static final int bottom = 2131230839;

  public static final int bottomPopupContainer = 2131230840;

  public static final int bottom_center = 2131230841;

  public static final int bottom_progress = 2131230842;

  public static final int bottom_seek_progress = 2131230843;

  public static final int bottom_view = 2131230844;

  public static final int bounce = 2131230845;

  public static final int bounceBoth = 2131230846;

  public static final int bounceEnd = 2131230847;

  public static final int bounceStart = 2131230848;

  public static final int brightness_progressbar = 2131230849;

  public static final int bubbleContainer = 2131230850;

  public static final int buttonPanel = 2131230851;

  public static final int button_apply_all = 2131230852;

  public static final int button_back = 2131230853;

  public static final int button_complete = 2131230854;

  public static final int button_preview = 2131230855;

  public static final int cache_measures = 2131230856;

  public static final int callMeasure = 2131230857;

  public static final int cancel = 2131230858;

  public static final int cancel_action = 2131230859;

  public static final int cancel_button = 2131230860;

  public static final int card_bottom_shadow = 2131230861;

  public static final int card_top_shadow = 2131230862;

  public static final int carryVelocity = 2131230863;

  /**
   * center (2131230864) precedes centerPopupContainer (2131230865) because it is a prefix of it; a
   * shorter name that is a prefix of a longer one always sorts first.
   */
  public static final int center = 2131230864;

  public static final int centerPopupContainer = 2131230865;

  /**
   * Declared without a value; the static block assigns 2131230866, the number between
   * centerPopupContainer (2131230865) above and center_horizontal (2131230867) below. As a blank
   * final it is not a constant expression, so it cannot serve as a switch case label or an
   * annotation element value.
   */
  public static final int center_confirm_container;

  public static final int center_horizontal = 2131230867;

  public static final int center_vertical = 2131230868;

  /**
   * chain, chain2 and chains take 2131230869, 2131230870 and 2131230871: the bare prefix first,
   * then the digit '2' (50), then lowercase 's' (115).
   */
  public static final int chain = 2131230869;

  public static final int chain2 = 2131230870;

  public static final int chains = 2131230871;

  public static final int check_view = 2131230872;

  public static final int checkbox = 2131230873;

  public static final int checked = 2131230874;

  public static final int chip = 2131230875;

  public static final int chip1 = 2131230876;

  public static final int chip2 = 2131230877;

  public static final int chip3 = 2131230878;

  public static final int chip_group = 2131230879;

  public static final int chronometer = 2131230880;

  public static final int circle_center = 2131230881;

  public static final int clarity = 2131230882;

  public static final int clear_text = 2131230883;

  public static final int clip_horizontal = 2131230884;

  public static final int clip_vertical = 2131230885;

  public static final int clockwise = 2131230886;

  public static final int closest = 2131230887;

  public static final int collapseActionView = 2131230888;

  public static final int confirm_button = 2131230889;

  public static final int constraint = 2131230890;

  public static final int container = 2131230891;

  public static final int content = 2131230892;

  public static final int contentPanel = 2131230893;

  public static final int content_load_desc = 2131230894;

  public static final int contiguous = 2131230895;

  public static final int continuousVelocity = 2131230896;

  public static final int coordinator = 2131230897;

  public static final int cos = 2131230898;

  public static final int counterclockwise = 2131230899;

  public static final int current = 2131230900;

  public static final int currentState = 2131230901;

  public static final int current_folder_arrow = 2131230902;

  public static final int custom = 2131230903;

  public static final int customPanel = 2131230904;

  public static final int cut = 2131230905;

  public static final int dataBinding = 2131230906;

  public static final int date_picker_actions = 2131230907;

  public static final int decelerate = 2131230908;

  public static final int decelerateAndComplete = 2131230909;

  public static final int decor_content_parent = 2131230910;

  public static final int default_activity_button = 2131230911;

  public static final int deltaRelative = 2131230912;

  public static final int dependency_ordering = 2131230913;

  public static final int design_bottom_sheet = 2131230914;

  public static final int design_menu_item_action_area = 2131230915;

  public static final int design_menu_item_action_area_stub = 2131230916;

  public static final int design_menu_item_text = 2131230917;

  public static final int design_navigation_view = 2131230918;

  public static final int dialog_button = 2131230919;

  public static final int dimensions = 2131230920;

  public static final int direct = 2131230921;

  public static final int disableHome = 2131230922;

  public static final int disableIntraAutoTransition = 2131230923;

  public static final int disablePostScroll = 2131230924;

  public static final int disableScroll = 2131230925;

  public static final int disjoint = 2131230926;

  public static final int dragAnticlockwise = 2131230927;

  public static final int dragClockwise = 2131230928;

  public static final int dragDown = 2131230929;

  public static final int dragEnd = 2131230930;

  public static final int dragLeft = 2131230931;

  public static final int dragRight = 2131230932;

  public static final int dragStart = 2131230933;

  public static final int dragUp = 2131230934;

  public static final int drawerContentContainer = 2131230935;

  public static final int drawerLayout = 2131230936;

  public static final int dropdown_menu = 2131230937;

  public static final int duration_image_tip = 2131230938;

  public static final int duration_progressbar = 2131230939;

  public static final int easeIn = 2131230940;

  public static final int easeInOut = 2131230941;

  public static final int easeOut = 2131230942;

  public static final int east = 2131230943;

  public static final int edit_query = 2131230944;

  public static final int elastic = 2131230945;

  public static final int empty_view = 2131230946;

  public static final int empty_view_content = 2131230947;

  public static final int end = 2131230948;

  public static final int endToStart = 2131230949;

  public static final int end_padder = 2131230950;

  public static final int enterAlways = 2131230951;

  public static final int enterAlwaysCollapsed = 2131230952;

  /**
   * Left blank and given 2131230953 by the static block, between enterAlwaysCollapsed (2131230952)
   * and exitUntilCollapsed (2131230954). Reading it from another class triggers initialization of
   * this class and so runs the whole static block; reading a constant field does not.
   */
  public static final int et_input;

  public static final int exitUntilCollapsed = 2131230954;

  public static final int exo_ad_overlay = 2131230955;

  public static final int exo_artwork = 2131230956;

  public static final int exo_buffering = 2131230957;

  public static final int exo_content_frame = 2131230958;

  public static final int exo_controller = 2131230959;

  public static final int exo_controller_placeholder = 2131230960;

  public static final int exo_duration = 2131230961;

  public static final int exo_error_message = 2131230962;

  public static final int exo_ffwd = 2131230963;

  public static final int exo_next = 2131230964;

  public static final int exo_overlay = 2131230965;

  public static final int exo_pause = 2131230966;

  public static final int exo_play = 2131230967;

  public static final int exo_position = 2131230968;

  public static final int exo_prev = 2131230969;

  public static final int exo_progress = 2131230970;

  public static final int exo_progress_placeholder = 2131230971;

  public static final int exo_repeat_toggle = 2131230972;

  public static final int exo_rew = 2131230973;

  public static final int exo_shuffle = 2131230974;

  public static final int exo_shutter = 2131230975;

  public static final int exo_subtitles = 2131230976;

  public static final int exo_track_selection_view = 2131230977;

  public static final int exo_vr = 2131230978;

  public static final int expand_activities_button = 2131230979;

  public static final int expanded_menu = 2131230980;

  public static final int fade = 2131230981;

  public static final int fast = 2131230982;

  public static final int fastest = 2131230983;

  public static final int fill = 2131230984;

  public static final int fill_horizontal = 2131230985;

  public static final int fill_vertical = 2131230986;

  public static final int filled = 2131230987;

  public static final int fit = 2131230988;

  public static final int fitToContents = 2131230989;

  public static final int fixed = 2131230990;

  public static final int fixed_height = 2131230991;

  public static final int fixed_width = 2131230992;

  public static final int flip = 2131230993;

  public static final int floating = 2131230994;

  public static final int forever = 2131230995;

  public static final int fragment_container_view_tag = 2131230996;

  public static final int frost = 2131230997;

  public static final int fullPopupContainer = 2131230998;

  public static final int fullscreen = 2131230999;

  public static final int ghost_view = 2131231000;

  public static final int ghost_view_holder = 2131231001;

  public static final int gif = 2131231002;

  public static final int glide_custom_view_target_tag = 2131231003;

  public static final int gone = 2131231004;

  public static final int graph = 2131231005;

  public static final int graph_wrap = 2131231006;

  public static final int grid = 2131231007;

  public static final int group_divider = 2131231008;

  public static final int grouping = 2131231009;

  public static final int groups = 2131231010;

  public static final int guideline = 2131231011;

  public static final int header_title = 2131231012;

  public static final int hideable = 2131231013;

  public static final int hint = 2131231014;

  public static final int home = 2131231015;

  public static final int homeAsUp = 2131231016;

  public static final int honorRequest = 2131231017;

  public static final int horizontal = 2131231018;

  public static final int horizontal_only = 2131231019;

  public static final int icon = 2131231020;

  public static final int icon_browser = 2131231021;

  public static final int icon_group = 2131231022;

  public static final int id_recycler = 2131231023;

  public static final int ifRoom = 2131231024;

  public static final int ignore = 2131231025;

  public static final int ignoreRequest = 2131231026;

  public static final int image = 2131231027;

  public static final int image_view = 2131231028;

  public static final int image_view_crop = 2131231029;

  public static final int immediateStop = 2131231030;

  public static final int immersion_fits_layout_overlap = 2131231031;

  public static final int immersion_navigation_bar_view = 2131231032;

  public static final int immersion_status_bar_view = 2131231033;

  public static final int included = 2131231034;

  public static final int info = 2131231035;

  public static final int invisible = 2131231036;

  public static final int inward = 2131231037;

  public static final int italic = 2131231038;

  public static final int item_card_desc_primary = 2131231039;

  public static final int item_card_desc_secondary = 2131231040;

  public static final int item_checked = 2131231041;

  public static final int item_content = 2131231042;

  public static final int item_icon = 2131231043;

  public static final int item_timeline_article_desc = 2131231044;

  public static final int item_timeline_card_cover = 2131231045;

  public static final int item_timeline_card_cover_container = 2131231046;

  public static final int item_timeline_card_icon = 2131231047;

  public static final int item_timeline_card_icon_desc = 2131231048;

  public static final int item_timeline_card_user = 2131231049;

  public static final int item_touch_helper_previous_elevation = 2131231050;

  public static final int iv_bucket_cover = 2131231051;

  public static final int iv_dot = 2131231052;

  public static final int iv_download = 2131231053;

  public static final int iv_image = 2131231054;

  public static final int iv_photo = 2131231055;

  public static final int iv_tab_icon = 2131231056;

  public static final int jumpToEnd = 2131231057;

  public static final int jumpToStart = 2131231058;

  public static final int labeled = 2131231059;

  public static final int layout = 2131231060;

  public static final int layout_bottom = 2131231061;

  public static final int layout_top = 2131231062;

  public static final int left = 2131231063;

  public static final int leftToRight = 2131231064;

  public static final int left_center = 2131231065;

  public static final int legacy = 2131231066;

  public static final int line = 2131231067;

  public static final int line1 = 2131231068;

  public static final int line3 = 2131231069;

  public static final int linear = 2131231070;

  public static final int listMode = 2131231071;

  public static final int list_item = 2131231072;

  public static final int ll_tap = 2131231073;

  public static final int load_more_load_complete_view = 2131231074;

  public static final int load_more_load_end_view = 2131231075;

  public static final int load_more_load_fail_view = 2131231076;

  public static final int load_more_loading_view = 2131231077;

  public static final int loading = 2131231078;

  public static final int loading_progress = 2131231079;

  public static final int loading_text = 2131231080;

  public static final int loadview = 2131231081;

  public static final int longImg = 2131231082;

  /**
   * First of the m-prefixed blank finals; the static block gives it 2131231083, between longImg
   * (2131231082) and mAccountAvatar (2131231084). Every name of m followed by a capital comes
   * after longImg, because 'm' (109) follows 'l' (108).
   */
  public static final int mAboutSetting;

  public static final int mAccountAvatar = 2131231084;

  public static final int mAccountCurrentFlag = 2131231085;

  public static final int mAccountDel = 2131231086;

  /**
   * This and the three fields below are assigned 2131231087, 2131231088, 2131231089 and 2131231090
   * in the static block, in the order declared here, filling the run between mAccountDel
   * (2131231086) and mAccountName (2131231091).
   */
  public static final int mAccountManage;

  public static final int mAccountManageContainer;

  public static final int mAccountManageRv;

  public static final int mAccountManageToolbar;

  public static final int mAccountName = 2131231091;

  /**
   * Blank final set to 2131231092. Java requires each blank static final to be assigned exactly
   * once in a static initializer; deleting its line from the static block, or adding a second
   * assignment, stops the class from compiling.
   */
  public static final int mAccountSecurity;

  public static final int mActionMore = 2131231093;

  public static final int mAddAccountItem = 2131231094;

  public static final int mAddAccountText = 2131231095;

  public static final int mAddBlockUserText = 2131231096;

  /**
   * Receives 2131231097 from the static block. Because it is not a constant variable, code
   * elsewhere reads its value from this class at run time, so a change to the number in the static
   * block reaches those readers without recompiling them, unlike fields with initializers.
   */
  public static final int mAddCommentText;

  public static final int mAddGroupContainer = 2131231098;

  public static final int mAddGroupItem = 2131231099;

  public static final int mAddGroupText = 2131231100;

  /**
   * Set to 2131231101 in the static block, between mAddGroupText (2131231100) and mAddShieldUser
   * (2131231102).
   */
  public static final int mAddLinkBtn;

  public static final int mAddShieldUser = 2131231102;

  public static final int mAddingImageContainer = 2131231103;

  /**
   * This and the next three blank finals get 2131231104 to 2131231107 in order, so the constant
   * mAtContainer right after them continues at 2131231108.
   */
  public static final int mAddingImageRv;

  public static final int mAgreementContent;

  public static final int mAsyncStatusCheck;

  public static final int mAtBtn;

  public static final int mAtContainer = 2131231108;

  public static final int mAtMineText = 2131231109;

  public static final int mAtView = 2131231110;

  public static final int mAvatarView = 2131231111;

  /**
   * mBackIcon and mBackspace get 2131231112 and 2131231113 from the static block; mAvatarView
   * (2131231111) before them and mBadgePic (2131231114) after them are constants, so the run stays
   * unbroken across both kinds of field.
   */
  public static final int mBackIcon;

  public static final int mBackspace;

  public static final int mBadgePic = 2131231114;

  public static final int mBlankView = 2131231115;

  /**
   * Start of a run of eight blank finals, through mBottomCommentBar, that the static block numbers
   * 2131231116 to 2131231123; the constants mBottomDesc and mBottomDivider then resume at
   * 2131231124 and 2131231125.
   */
  public static final int mBottomAppBarLayout;

  public static final int mBottomBar;

  public static final int mBottomCardAvatar;

  public static final int mBottomCardContainer;

  public static final int mBottomCardDesc;

  public static final int mBottomCardDivider;

  public static final int mBottomCardTitle;

  public static final int mBottomCommentBar;

  public static final int mBottomDesc = 2131231124;

  public static final int mBottomDivider = 2131231125;

  /**
   * The next run of seven blank finals, ending at mBottomTabContainer, is numbered 2131231126 to
   * 2131231132 by the static block, so the constant mBriefImage continues at 2131231133.
   */
  public static final int mBottomImageContainer;

  public static final int mBottomMiddleDivider;

  public static final int mBottomNavTab;

  public static final int mBottomOperationBar;

  public static final int mBottomShareContainer;

  public static final int mBottomTab;

  public static final int mBottomTabContainer;

  public static final int mBriefImage = 2131231133;

  public static final int mBriefImageContainer = 2131231134;

  public static final int mBriefImageDesc = 2131231135;

  /**
   * Assigned 2131231136 during class initialization, which the first read of any blank final here
   * brings about; code outside the class sees the field only after that initialization has run the
   * static block.
   */
  public static final int mBrowseSetting;

  public static final int mBubbleContainer = 2131231137;

  /**
   * Set to 2131231138 between mBubbleContainer (2131231137) and mCardContainer (2131231139);
   * mCancelBtn sorts before mCardContainer since 'n' (110) precedes 'r' (114) at the fourth
   * character.
   */
  public static final int mCancelBtn;

  public static final int mCardContainer = 2131231139;

  public static final int mCardDesc = 2131231140;

  /**
   * Gets 2131231141 in the static block, between the constants mCardDesc (2131231140) and
   * mCardImage (2131231142).
   */
  public static final int mCardDivider;

  public static final int mCardImage = 2131231142;

  /**
   * mCardImage11 (2131231143) follows mCardImage (2131231142) because the shorter name is a prefix
   * of the longer one.
   */
  public static final int mCardImage11 = 2131231143;

  public static final int mCardListContainer = 2131231144;

  /**
   * Receives 2131231145. The field center_confirm_container near the start has nearly the same
   * name and holds 2131230866; they are distinct fields with distinct values.
   */
  public static final int mCenterConfirmContainer;

  public static final int mCenterDivider = 2131231146;

  /**
   * mCenterListContainer, mCenterListLayout, mCenterShareStatusLayout and mChangeSourceBtn are
   * numbered 2131231147 to 2131231150 by the static block, right after the constant mCenterDivider
   * (2131231146).
   */
  public static final int mCenterListContainer;

  public static final int mCenterListLayout;

  public static final int mCenterShareStatusLayout;

  public static final int mChangeSourceBtn;

  public static final int mChatContainer = 2131231151;

  /**
   * Set to 2131231152 between mChatContainer (2131231151) and mChatStatusAvatar (2131231153).
   */
  public static final int mChatRefresh;

  public static final int mChatStatusAvatar = 2131231153;

  public static final int mChatTextContainer = 2131231154;

  /**
   * Six blank finals from here through mCheckInDesc take 2131231155 to 2131231160; the constant
   * mCheckItem (2131231161) follows mCheckInDesc because after "mCheckI" comes 'n' (110) versus
   * 't' (116).
   */
  public static final int mCheckAgreement;

  public static final int mCheckAgreementContent;

  public static final int mCheckAgreementItem;

  public static final int mCheckFollowDeveloper;

  public static final int mCheckFollowItem;

  public static final int mCheckInDesc;

  public static final int mCheckItem = 2131231161;

  public static final int mCheckPic = 2131231162;

  /**
   * Gets 2131231163, between mCheckPic (2131231162) and mChooseLocationContainer (2131231164).
   */
  public static final int mChooseArea;

  public static final int mChooseLocationContainer = 2131231164;

  /**
   * Gets 2131231165, one below mClearRecord (2131231166): capital 'A' in mClearAll sorts ahead of
   * capital 'R' in mClearRecord.
   */
  public static final int mClearAllRecord;

  public static final int mClearRecord = 2131231166;

  /**
   * Start of six blank finals, through mCollapsingToolbar, numbered 2131231167 to 2131231172 in
   * the static block in the same order.
   */
  public static final int mClearUserName;

  public static final int mClearUserNameIcon;

  public static final int mCloseBtn;

  public static final int mCloseContainer;

  public static final int mCloseDesc;

  public static final int mCollapsingToolbar;

  public static final int mCollectArea = 2131231173;

  public static final int mCommentArea = 2131231174;

  /**
   * mCommentBtn and mCommentContainer get 2131231175 and 2131231176; the constant mCommentContent
   * follows at 2131231177 because after "Cont" comes 'a' (97) in Container versus 'e' (101) in
   * Content.
   */
  public static final int mCommentBtn;

  public static final int mCommentContainer;

  public static final int mCommentContent = 2131231177;

  public static final int mCommentCount = 2131231178;

  /**
   * Six consecutive blank finals, through mCommentImageDelete, receive 2131231179 to 2131231184;
   * the constant mCommentNum then continues at 2131231185.
   */
  public static final int mCommentDialogToolbar;

  public static final int mCommentDivider;

  public static final int mCommentEt;

  public static final int mCommentImage;

  public static final int mCommentImageContainer;

  public static final int mCommentImageDelete;

  public static final int mCommentNum = 2131231185;

  /**
   * Gets 2131231186, between mCommentNum (2131231185) and mCommentView (2131231187).
   */
  public static final int mCommentText;

  public static final int mCommentView = 2131231187;

  public static final int mCommonAccountItem = 2131231188;

  public static final int mCommonCardContainer = 2131231189;

  /**
   * Set to 2131231190; mCommonCardContainer (2131231189) precedes it and mCommonDivider
   * (2131231191) follows.
   */
  public static final int mCommonContainer;

  public static final int mCommonDivider = 2131231191;

  /**
   * mCommonItemRv, mCommonList and mCommonRefresh are given 2131231192, 2131231193 and 2131231194;
   * mCommonItemRv precedes mCommonList because 'I' (73) sorts ahead of 'L' (76).
   */
  public static final int mCommonItemRv;

  public static final int mCommonList;

  public static final int mCommonRefresh;

  public static final int mCommonSuggestContainer = 2131231195;

  /**
   * Four blank finals from here to mConfirmBtn take 2131231196 to 2131231199 with no constant
   * between them, so the run goes straight from mCommonSuggestContainer (2131231195) to mContent
   * (2131231200).
   */
  public static final int mCommonTabRefresh;

  public static final int mCommonToolbar;

  public static final int mCommonToolbarTitle;

  public static final int mConfirmBtn;

  public static final int mContent = 2131231200;

  public static final int mContentAudio = 2131231201;

  public static final int mContentAudioContainer = 2131231202;

  /**
   * Gets 2131231203; mContentAudioContainer (2131231202) precedes it since 'A' sorts before 'C'.
   */
  public static final int mContentContainer;

  public static final int mContentIcon = 2131231204;

  public static final int mContentImage = 2131231205;

  public static final int mContentImageContainer = 2131231206;

  public static final int mContentItemContainer = 2131231207;

  /**
   * Gets 2131231208, after mContentItemContainer (2131231207) and before mContentText
   * (2131231209), since 'R' (82) sorts ahead of 'T' (84).
   */
  public static final int mContentRv;

  public static final int mContentText = 2131231209;

  /**
   * mContentToolbar through mContentViewPager2 get 2131231210 to 2131231213; mContentViewPager
   * precedes mContentViewPager2 as its prefix.
   */
  public static final int mContentToolbar;

  public static final int mContentView;

  public static final int mContentViewPager;

  public static final int mContentViewPager2;

  /**
   * mCountLength and the four mCpt fields below take 2131231214 to 2131231218; mCountLength
   * precedes them because 'o' (111) comes before 'p' (112).
   */
  public static final int mCountLength;

  public static final int mCptEt;

  public static final int mCptItem;

  public static final int mCptIv;

  public static final int mCptLine;

  public static final int mCreateGroupContainer = 2131231219;

  public static final int mCreateGroupItem = 2131231220;

  public static final int mCreatedAt = 2131231221;

  public static final int mDeleteBtn = 2131231222;

  public static final int mDesc = 2131231223;

  /**
   * Set to 2131231224 between mDesc (2131231223) and mDirectMsgContainer (2131231225); mDetail
   * follows mDesc since 't' (116) follows 's' (115).
   */
  public static final int mDetailStatusTabNav;

  public static final int mDirectMsgContainer = 2131231225;

  /**
   * Six blank finals, ending with mDivider, get 2131231226 to 2131231231; the constants
   * mDividerContainer and mDividerText continue at 2131231232 and 2131231233, after mDivider since
   * it is their prefix.
   */
  public static final int mDiscoveryAppBar;

  public static final int mDiscoveryTab;

  public static final int mDiscoveryToolbar;

  public static final int mDiscoveryVP;

  public static final int mDisplaySetting;

  public static final int mDivider;

  public static final int mDividerContainer = 2131231232;

  public static final int mDividerText = 2131231233;

  /**
   * mDownListContainer and mDownListIndicator take 2131231234 and 2131231235; the constant
   * mDownListItem is 2131231236, as 'n' (110) in Indicator precedes 't' (116) in Item.
   */
  public static final int mDownListContainer;

  public static final int mDownListIndicator;

  public static final int mDownListItem = 2131231236;

  public static final int mDraftDelete = 2131231237;

  /**
   * Five blank finals from mDraftHiddenView to mEditContainer are numbered 2131231238 to
   * 2131231242 in the static block; mDraftDelete (2131231237) just before them is a constant.
   */
  public static final int mDraftHiddenView;

  public static final int mDraftTab;

  public static final int mDraftToolbar;

  public static final int mDraftToolbarTitle;

  public static final int mEditContainer;

  public static final int mEditGroup = 2131231243;

  /**
   * Gets 2131231244, between mEditGroup (2131231243) and mEditTimeLabel (2131231245).
   */
  public static final int mEditList;

  public static final int mEditTimeLabel = 2131231245;

  /**
   * mEmojiIcon and mEmotionBtn receive 2131231246 and 2131231247; "Emoj" precedes "Emot" because
   * 'j' (106) sorts before 't' (116).
   */
  public static final int mEmojiIcon;

  public static final int mEmotionBtn;

  public static final int mEndVoteBtn = 2131231248;

  public static final int mEndVoteContent = 2131231249;

  public static final int mEndVoteDesc = 2131231250;

  public static final int mEndVoteImage = 2131231251;

  /**
   * mEnterCode and mEnterText are 2131231252 and 2131231253; mEndVoteImage (2131231251) precedes
   * them since 'd' (100) sorts before 't' (116).
   */
  public static final int mEnterCode;

  public static final int mEnterText;

  public static final int mFaceCellContainer = 2131231254;

  public static final int mFaceContent = 2131231255;

  public static final int mFaceEv = 2131231256;

  public static final int mFaceIv = 2131231257;

  public static final int mFacePanelContainer = 2131231258;

  /**
   * mFaceVp, mFansArea and mFansCount take 2131231259 to 2131231261; mFaceVp follows
   * mFacePanelContainer (2131231258) since 'V' (86) comes after 'P' (80).
   */
  public static final int mFaceVp;

  public static final int mFansArea;

  public static final int mFansCount;

  public static final int mFansItem = 2131231262;

  /**
   * mFansText and mFifthDivider get 2131231263 and 2131231264, after mFansItem (2131231262) and
   * before mFifthText (2131231265).
   */
  public static final int mFansText;

  public static final int mFifthDivider;

  public static final int mFifthText = 2131231265;

  public static final int mFilterArea = 2131231266;

  /**
   * mFilterState and mFilterStateArea are 2131231267 and 2131231268; mFilterArea (2131231266)
   * comes first, 'A' (65) before 'S' (83).
   */
  public static final int mFilterState;

  public static final int mFilterStateArea;

  public static final int mFilteredStatusContent = 2131231269;

  /**
   * mFirstCheck and mFirstDesc take 2131231270 and 2131231271; the constant mFirstDesc1 follows at
   * 2131231272 because mFirstDesc is its prefix.
   */
  public static final int mFirstCheck;

  public static final int mFirstDesc;

  public static final int mFirstDesc1 = 2131231272;

  /**
   * Gets 2131231273, between mFirstDesc1 (2131231272) and mFirstIcon (2131231274).
   */
  public static final int mFirstDivider;

  public static final int mFirstIcon = 2131231274;

  /**
   * mFirstItem, mFirstSection and mFirstTaskDesc are assigned 2131231275, 2131231276 and
   * 2131231277; the constant mFirstTaskItem (2131231278) follows, 'D' before 'I'.
   */
  public static final int mFirstItem;

  public static final int mFirstSection;

  public static final int mFirstTaskDesc;

  public static final int mFirstTaskItem = 2131231278;

  /**
   * mFirstTaskTitle and mFirstText get 2131231279 and 2131231280; "mFirstTa" precedes "mFirstTe"
   * since 'a' (97) precedes 'e' (101).
   */
  public static final int mFirstTaskTitle;

  public static final int mFirstText;

  public static final int mFloatVideoContainer = 2131231281;

  /**
   * mFocusCount, mFocusState and mFocusText take 2131231282 to 2131231284, after
   * mFloatVideoContainer (2131231281), since 'l' (108) sorts before 'o' (111).
   */
  public static final int mFocusCount;

  public static final int mFocusState;

  public static final int mFocusText;

  public static final int mFocusedItem = 2131231285;

  /**
   * Gets 2131231286; mFocusedItem (2131231285) precedes it as 'I' (73) sorts before 'T' (84).
   */
  public static final int mFocusedTopic;

  public static final int mFollowBtn = 2131231287;

  /**
   * Four blank finals through mFollowersArea take 2131231288 to 2131231291; mFollowersArea comes
   * after mFollowStateBtn because lowercase 'e' (101) follows capital 'S' (83).
   */
  public static final int mFollowDeveloperDesc;

  public static final int mFollowState;

  public static final int mFollowStateBtn;

  public static final int mFollowersArea;

  public static final int mFollowersCount = 2131231292;

  public static final int mFollowersDesc = 2131231293;

  public static final int mForbiddenNotNow = 2131231294;

  /**
   * Gets 2131231295, between mForbiddenNotNow (2131231294) and mFourthText (2131231296).
   */
  public static final int mFourthDivider;

  public static final int mFourthText = 2131231296;

  public static final int mGroupDetailContainer = 2131231297;

  public static final int mGroupDetailRv = 2131231298;

  public static final int mGroupDetailToolbar = 2131231299;

  public static final int mGroupEditContainer = 2131231300;

  public static final int mGroupEditMoreBtn = 2131231301;

  public static final int mGroupItemContainer = 2131231302;

  public static final int mGroupMemberContainer = 2131231303;

  public static final int mGroupMemberCount = 2131231304;

  /**
   * The static block gives it 2131231305, inside a stretch of constants from mGroupDetailContainer
   * (2131231297) to mGroupTitle (2131231310), so the neighbours on both sides show that the
   * assigned number fits.
   */
  public static final int mGroupName;

  public static final int mGroupNameItem = 2131231306;

  /**
   * Gets 2131231307, between mGroupNameItem (2131231306) and mGroupSectionTitle (2131231308);
   * mGroupOut precedes mGroupSection because 'O' (79) precedes 'S' (83).
   */
  public static final int mGroupOutMemberRv;

  public static final int mGroupSectionTitle = 2131231308;

  public static final int mGroupTip = 2131231309;

  public static final int mGroupTitle = 2131231310;

  /**
   * mHeaderAvatar and mHeaderContainer are assigned 2131231311 and 2131231312 in the static block,
   * just after mGroupTitle (2131231310) and before mHeaderFilterDesc (2131231313).
   */
  public static final int mHeaderAvatar;

  public static final int mHeaderContainer;

  public static final int mHeaderFilterDesc = 2131231313;

  public static final int mHeaderFilterIcon = 2131231314;

  public static final int mHeaderIcon = 2131231315;

  /**
   * Gets 2131231316, between mHeaderIcon (2131231315) and mHeaderMore (2131231317).
   */
  public static final int mHeaderImage;

  public static final int mHeaderMore = 2131231317;

  /**
   * Gets 2131231318; it sorts before mHeaderTipArea (2131231319) since 'P' (80) precedes 'T' (84).
   */
  public static final int mHeaderPortrait;

  public static final int mHeaderTipArea = 2131231319;

  public static final int mHeaderTipDesc = 2131231320;

  public static final int mHeaderTipIcon = 2131231321;

  public static final int mHeaderTitle = 2131231322;

  /**
   * Gets 2131231323, between mHeaderTitle (2131231322) and mHomeContainer (2131231324); "mHe"
   * precedes "mHo".
   */
  public static final int mHomeAppbar;

  public static final int mHomeContainer = 2131231324;

  /**
   * mHomeToolbar and mHostDesc take 2131231325 and 2131231326; "mHom" precedes "mHos" since 'm'
   * (109) precedes 's' (115).
   */
  public static final int mHomeToolbar;

  public static final int mHostDesc;

  public static final int mHotSearchContainer = 2131231327;

  public static final int mHotTopicContainer = 2131231328;

  /**
   * Gets 2131231329; it is the first of the mIcon names, and mIconAddAccount (2131231330) follows
   * it as a longer name with the same prefix.
   */
  public static final int mIconAdd;

  public static final int mIconAddAccount = 2131231330;

  public static final int mIconBookRemark = 2131231331;

  /**
   * mIconCheckIn and mIconComment get 2131231332 and 2131231333; "Ch" precedes "Co" since 'h'
   * (104) precedes 'o' (111).
   */
  public static final int mIconCheckIn;

  public static final int mIconComment;

  public static final int mIconContentContainer = 2131231334;

  /**
   * mIconDraft, mIconExpand and mIconEyeClose take 2131231335 to 2131231337; mIconExpand precedes
   * mIconEyeClose because 'x' (120) precedes 'y' (121).
   */
  public static final int mIconDraft;

  public static final int mIconExpand;

  public static final int mIconEyeClose;

  public static final int mIconFilterQuestion = 2131231338;

  /**
   * mIconFlag and mIconFollow are 2131231339 and 2131231340; mIconFilterQuestion (2131231338)
   * comes before them, 'i' (105) preceding 'l' (108).
   */
  public static final int mIconFlag;

  public static final int mIconFollow;

  public static final int mIconGroup = 2131231341;

  public static final int mIconImage = 2131231342;

  /**
   * mIconLastTime, mIconLike and mIconMore take 2131231343 to 2131231345; the constants
   * mIconMoreFirst and mIconMoreSecond follow at 2131231346 and 2131231347, since mIconMore is
   * their prefix.
   */
  public static final int mIconLastTime;

  public static final int mIconLike;

  public static final int mIconMore;

  public static final int mIconMoreFirst = 2131231346;

  public static final int mIconMoreSecond = 2131231347;

  /**
   * mIconMoreSetting and mIconPlace receive 2131231348 and 2131231349; mIconMoreSetting comes
   * after mIconMoreSecond because "Sec" precedes "Set" ('c' 99, 't' 116).
   */
  public static final int mIconMoreSetting;

  public static final int mIconPlace;

  public static final int mIconPlus = 2131231350;

  public static final int mIconPoints = 2131231351;

  /**
   * Gets 2131231352, between mIconPoints (2131231351) and mIconRead (2131231353).
   */
  public static final int mIconPostEdit;

  public static final int mIconRead = 2131231353;

  /**
   * Seven blank finals from mIconReload to mIconStar are numbered 2131231354 to 2131231360;
   * mIconReload follows mIconRead because after "mIconRe" comes 'l' (108) versus 'a' (97).
   */
  public static final int mIconReload;

  public static final int mIconRepost;

  public static final int mIconSafetyVerification;

  public static final int mIconSearch;

  public static final int mIconSetting;

  public static final int mIconShareScope;

  public static final int mIconStar;

  public static final int mIconStatusLabel = 2131231361;

  /**
   * Gets 2131231362, after mIconStatusLabel (2131231361) and before mImage (2131231363); "mIc"
   * precedes "mIm" since 'c' (99) precedes 'm' (109).
   */
  public static final int mIconTopic;

  public static final int mImage = 2131231363;

  /**
   * mImageAddBtn, mImageContainer and mImageDelete take 2131231364 to 2131231366; the constant
   * mImage (2131231363) precedes them as their common prefix.
   */
  public static final int mImageAddBtn;

  public static final int mImageContainer;

  public static final int mImageDelete;

  public static final int mImageLabelText = 2131231367;

  /**
   * Gets 2131231368; mImageLabelText (2131231367) precedes it since "mIma" sorts before "mImm"
   * ('a' 97, 'm' 109).
   */
  public static final int mImmersionTopView;

  public static final int mImmersionView = 2131231369;

  public static final int mInnerComment = 2131231370;

  /**
   * Ten blank finals, from mInnerCommentDetailToolbar through mIpLocationText, receive 2131231371
   * to 2131231380 in the static block in this order; the constant mInnerComment (2131231370) just
   * before them is their shared prefix.
   */
  public static final int mInnerCommentDetailToolbar;

  public static final int mInnerCommentLayout;

  public static final int mInnerCommentLoadView;

  public static final int mInnerCommentRefresh;

  public static final int mInnerCommentRv;

  public static final int mInputContainer;

  public static final int mInputEt;

  public static final int mIpLocationArea;

  public static final int mIpLocationDesc;

  public static final int mIpLocationText;

  public static final int mIsChecked = 2131231381;

  public static final int mItemCount = 2131231382;

  public static final int mItemRightIcon = 2131231383;

  public static final int mItemTitle = 2131231384;

  public static final int mLabelContainer = 2131231385;

  public static final int mLabelText = 2131231386;

  public static final int mLastTime = 2131231387;

  public static final int mLeadDesc = 2131231388;

  public static final int mLeadDescContainer = 2131231389;

  /**
   * Gets 2131231390, between mLeadDescContainer (2131231389) and mLeftDesc (2131231391).
   */
  public static final int mLeftBtn;

  public static final int mLeftDesc = 2131231391;

  public static final int mLeftIcon = 2131231392;

  public static final int mLeftPic = 2131231393;

  public static final int mLetterContent = 2131231394;

  public static final int mLikeArea = 2131231395;

  /**
   * Gets 2131231396; mLikeArea (2131231395) precedes it, 'A' before 'B', and mLikeContainer
   * (2131231397) follows.
   */
  public static final int mLikeBtn;

  public static final int mLikeContainer = 2131231397;

  public static final int mLikeIcon = 2131231398;

  public static final int mLikeNum = 2131231399;

  public static final int mLikeText = 2131231400;

  public static final int mLikeView = 2131231401;

  public static final int mLikedCount = 2131231402;

  public static final int mListContainer = 2131231403;

  /**
   * Five blank finals, mLoadingContainer to mLoadingView, take 2131231404 to 2131231408;
   * mLoadingScope precedes mLoadingView since 'S' (83) precedes 'V' (86).
   */
  public static final int mLoadingContainer;

  public static final int mLoadingContent;

  public static final int mLoadingProgressBar;

  public static final int mLoadingScope;

  public static final int mLoadingView;

  public static final int mLocationDesc = 2131231409;

  /**
   * Gets 2131231410, between mLocationDesc (2131231409) and mLocationTitle (2131231411).
   */
  public static final int mLocationText;

  public static final int mLocationTitle = 2131231411;

  /**
   * Gets 2131231412; it sorts after mLocationTitle since 'V' (86) follows 'T' (84).
   */
  public static final int mLocationViewContainer;

  public static final int mLodingText = 2131231413;

  /**
   * mLoginBtn, mLoginContainer, mLoginToolbar and mLogoutCurrentAccount get 2131231414 to
   * 2131231417; mLodingText (2131231413) precedes them as it stands, since 'd' (100) comes before
   * 'g' (103).
   */
  public static final int mLoginBtn;

  public static final int mLoginContainer;

  public static final int mLoginToolbar;

  public static final int mLogoutCurrentAccount;

  public static final int mLvZhouImageContainer = 2131231418;

  /**
   * Gets 2131231419, between the constant at 2131231418 and mMaskView (2131231420).
   */
  public static final int mMainLayout;

  public static final int mMaskView = 2131231420;

  public static final int mMatchedAccountItem = 2131231421;

  /**
   * Gets 2131231422, one above mMatchedAccountItem (2131231421): after the shared
   * "mMatchedAccount", 'I' (73) precedes 'L' (76).
   */
  public static final int mMatchedAccountList;

  public static final int mMentionCount = 2131231423;

  /**
   * Eight blank finals from mMentionUserRv to mMimeToolbar are numbered 2131231424 to 2131231431;
   * the constant mMentionCount (2131231423) precedes them.
   */
  public static final int mMentionUserRv;

  public static final int mMessageBtn;

  public static final int mMessageInboxRv;

  public static final int mMessageLoginContainer;

  public static final int mMessageRefresh;

  public static final int mMessageToolbar;

  public static final int mMessageToolbarTitle;

  public static final int mMimeToolbar;

  public static final int mMoreCount = 2131231432;

  /**
   * mMoreIcon and mMsgAllRead get 2131231433 and 2131231434; mMoreCount (2131231432) precedes
   * mMoreIcon, 'C' before 'I'.
   */
  public static final int mMoreIcon;

  public static final int mMsgAllRead;

  public static final int mMsgHeaderContainer = 2131231435;

  /**
   * mMultiChooseLayout and mMultiChooseSummary take 2131231436 and 2131231437; mMsgHeaderContainer
   * (2131231435) precedes them since 's' (115) precedes 'u' (117).
   */
  public static final int mMultiChooseLayout;

  public static final int mMultiChooseSummary;

  public static final int mMultiImageContainer = 2131231438;

  /**
   * Five blank finals from mMyCollectionBtn to mNewStatusToolbar take 2131231439 to 2131231443;
   * mNewStatusToolbar sorts ahead of mNewsDesc (2131231444) because capital 'S' (83) precedes
   * lowercase 's' (115).
   */
  public static final int mMyCollectionBtn;

  public static final int mMyCommentBtn;

  public static final int mMyDraftBtn;

  public static final int mNearbyStatus;

  public static final int mNewStatusToolbar;

  public static final int mNewsDesc = 2131231444;

  public static final int mNewsRankContainer = 2131231445;

  public static final int mNewsRankIcon = 2131231446;

  public static final int mNewsTitle = 2131231447;

  public static final int mNewsTitleItem = 2131231448;

  /**
   * Gets 2131231449, between mNewsTitleItem (2131231448) and mNotViewableContainer (2131231450).
   */
  public static final int mNightModeSetting;

  public static final int mNotViewableContainer = 2131231450;

  /**
   * mNotificationSetting, mNumberView and mOperationIcon get 2131231451 to 2131231453;
   * mNotViewableContainer sorts before mNotificationSetting because capital 'V' (86) precedes
   * lowercase 'i' (105).
   */
  public static final int mNotificationSetting;

  public static final int mNumberView;

  public static final int mOperationIcon;

  public static final int mPKVoteContainer = 2131231454;

  /**
   * mPageDesc1 and mPageDesc2 take 2131231455 and 2131231456; mPKVoteContainer (2131231454)
   * precedes them since capital 'K' (75) precedes lowercase 'a' (97).
   */
  public static final int mPageDesc1;

  public static final int mPageDesc2;

  public static final int mPageImage = 2131231457;

  /**
   * Four blank finals, mPageRefresh to mPanelBoss, take 2131231458 to 2131231461; the constant
   * mPanelEmotion (2131231462) follows mPanelBoss, 'B' before 'E'.
   */
  public static final int mPageRefresh;

  public static final int mPageTitle;

  public static final int mPageTitleIcon;

  public static final int mPanelBoss;

  public static final int mPanelEmotion = 2131231462;

  public static final int mPartHeader = 2131231463;

  /**
   * mPassword and mPasswordIcon get 2131231464 and 2131231465; mPartHeader (2131231463) precedes
   * them since 'r' (114) precedes 's' (115).
   */
  public static final int mPassword;

  public static final int mPasswordIcon;

  public static final int mPasswordItem = 2131231466;

  /**
   * Gets 2131231467, between mPasswordItem (2131231466) and mPointsCount (2131231468).
   */
  public static final int mPasswordLine;

  public static final int mPointsCount = 2131231468;

  public static final int mPointsDesc = 2131231469;

  /**
   * Gets 2131231470; mPointsDesc (2131231469) before it and the field at 2131231471 after it are
   * constants.
   */
  public static final int mPopupContainer;

  public static final int mPopupJzvd = 2131231471;

  /**
   * mPopupRecyclerView, mPopupTitle, mPostBoxContainer and mPostBoxHint take 2131231472 to
   * 2131231475; "mPop" precedes "mPos" since 'p' (112) precedes 's' (115).
   */
  public static final int mPopupRecyclerView;

  public static final int mPopupTitle;

  public static final int mPostBoxContainer;

  public static final int mPostBoxHint;

  public static final int mPostsCount = 2131231476;

  public static final int mPostsDesc = 2131231477;

  /**
   * mPrimaryDesc and mPrivacySetting get 2131231478 and 2131231479; "mPrim" precedes "mPriv" since
   * 'm' (109) precedes 'v' (118).
   */
  public static final int mPrimaryDesc;

  public static final int mPrivacySetting;

  public static final int mProfileAlbum = 2131231480;

  /**
   * Gets 2131231481, between mProfileAlbum (2131231480) and mProfileCard (2131231482); "Al"
   * precedes "Ap" since 'l' (108) precedes 'p' (112).
   */
  public static final int mProfileAppBar;

  public static final int mProfileCard = 2131231482;

  public static final int mProfileCardContainer = 2131231483;

  public static final int mProfileContainer = 2131231484;

  /**
   * mProfileFansArea, mProfileFollowersArea, mProfileHeaderImage and mProfileLayout are numbered
   * 2131231485 to 2131231488, after mProfileContainer (2131231484).
   */
  public static final int mProfileFansArea;

  public static final int mProfileFollowersArea;

  public static final int mProfileHeaderImage;

  public static final int mProfileLayout;

  public static final int mProfilePointsArea = 2131231489;

  public static final int mProfilePostsArea = 2131231490;

  /**
   * Four blank finals, mProfileStatusArea to mProgressView, take 2131231491 to 2131231494;
   * mProgressView sorts after every mProfile name because 'g' (103) follows 'f' (102).
   */
  public static final int mProfileStatusArea;

  public static final int mProfileTabNav;

  public static final int mProfileToolbar;

  public static final int mProgressView;

  public static final int mRadioButtonItem = 2131231495;

  public static final int mReadCount = 2131231496;

  public static final int mReadCountArea = 2131231497;

  public static final int mReadCountContainer = 2131231498;

  public static final int mReadCountNum = 2131231499;

  public static final int mRecallContent = 2131231500;

  /**
   * Gets 2131231501, between mRecallContent (2131231500) and mRecordCreatedAt (2131231502).
   */
  public static final int mRecentVisitRv;

  public static final int mRecordCreatedAt = 2131231502;

  public static final int mRecyclerView = 2131231503;

  public static final int mRefreshCode = 2131231504;

  /**
   * Five blank finals from mRemoveAll to mRemoveLocationDivider get 2131231505 to 2131231509;
   * mRemoveLocation precedes mRemoveLocationContainer as its prefix.
   */
  public static final int mRemoveAll;

  public static final int mRemoveItem;

  public static final int mRemoveLocation;

  public static final int mRemoveLocationContainer;

  public static final int mRemoveLocationDivider;

  public static final int mReplyContainer = 2131231510;

  public static final int mReplyContent = 2131231511;

  public static final int mReplyStatusContainer = 2131231512;

  public static final int mRepostArea = 2131231513;

  /**
   * Gets 2131231514, between mRepostArea (2131231513) and mRepostContent (2131231515).
   */
  public static final int mRepostBtn;

  public static final int mRepostContent = 2131231515;

  public static final int mRepostNum = 2131231516;

  public static final int mRepostStatusContainer = 2131231517;

  public static final int mRepostStatusContent = 2131231518;

  public static final int mRepostStatusText = 2131231519;

  /**
   * Seven blank finals, mRepostStatusToolbar through mRightBar, receive 2131231520 to 2131231526;
   * mRepostText follows mRepostStatusToolbar because 'T' (84) comes after 'S' (83).
   */
  public static final int mRepostStatusToolbar;

  public static final int mRepostText;

  public static final int mResultHeader;

  public static final int mResultHeaderImage;

  public static final int mResultTitle;

  public static final int mRightAvatarBtn;

  public static final int mRightBar;

  public static final int mRightCheck = 2131231527;

  public static final int mRightDesc = 2131231528;

  public static final int mRightIcon = 2131231529;

  /**
   * Gets 2131231530, between mRightIcon (2131231529) and the constant at 2131231531.
   */
  public static final int mRightSendBtn;

  public static final int mRootContainer1111 = 2131231531;

  /**
   * Seven blank finals from mSearchBox to mSearchRefresh take 2131231532 to 2131231538; mSearchBox
   * precedes mSearchBoxContainer as its prefix.
   */
  public static final int mSearchBox;

  public static final int mSearchBoxContainer;

  public static final int mSearchBoxHint;

  public static final int mSearchBoxIcon;

  public static final int mSearchBtn;

  public static final int mSearchEt;

  public static final int mSearchRefresh;

  public static final int mSearchResultAppBar = 2131231539;

  public static final int mSearchResultContainer = 2131231540;

  /**
   * Ten blank finals from mSearchResultEt to mSearchToolbar are numbered 2131231541 to 2131231550;
   * the constants mSearchResultAppBar and mSearchResultContainer precede mSearchResultEt since 'A'
   * and 'C' come before 'E'.
   */
  public static final int mSearchResultEt;

  public static final int mSearchResultLayout;

  public static final int mSearchResultTabNav;

  public static final int mSearchResultToolbar;

  public static final int mSearchRootContainer;

  public static final int mSearchStatusBtn;

  public static final int mSearchSuggestContainer;

  public static final int mSearchSuggestRv;

  public static final int mSearchSuggestToolbar;

  public static final int mSearchToolbar;

  public static final int mSearchUserAvatar = 2131231551;

  /**
   * Five blank finals, mSecondCheck to mSecondSection, take 2131231552 to 2131231556;
   * mSearchUserAvatar (2131231551) precedes them since "mSea" sorts before "mSec".
   */
  public static final int mSecondCheck;

  public static final int mSecondDesc;

  public static final int mSecondDivider;

  public static final int mSecondItem;

  public static final int mSecondSection;

  public static final int mSecondTaskItem = 2131231557;

  /**
   * mSecondTaskTitle, mSecondText and mSecondaryDesc get 2131231558 to 2131231560; mSecondaryDesc
   * follows the other mSecond names because lowercase 'a' (97) comes after every capital letter.
   */
  public static final int mSecondTaskTitle;

  public static final int mSecondText;

  public static final int mSecondaryDesc;

  public static final int mSectionContainer = 2131231561;

  public static final int mSectionName = 2131231562;

  /**
   * mSelectedCount and mSendBtn are 2131231563 and 2131231564; the constant mSendState
   * (2131231565) follows mSendBtn, 'B' before 'S'.
   */
  public static final int mSelectedCount;

  public static final int mSendBtn;

  public static final int mSendState = 2131231565;

  /**
   * Gets 2131231566; it precedes mSettingItemContainer (2131231567) as its prefix.
   */
  public static final int mSettingItem;

  public static final int mSettingItemContainer = 2131231567;

  /**
   * mSettingLayout, mSettingToolbar and mShareList take 2131231568 to 2131231570; "mSe" sorts
   * before "mSh".
   */
  public static final int mSettingLayout;

  public static final int mSettingToolbar;

  public static final int mShareList;

  public static final int mSharePic = 2131231571;

  /**
   * Gets 2131231572, between mSharePic (2131231571) and mShareScopeItem (2131231573); Container
   * precedes Item since 'C' precedes 'I'.
   */
  public static final int mShareScopeContainer;

  public static final int mShareScopeItem = 2131231573;

  public static final int mShareScopeRv = 2131231574;

  /**
   * Gets 2131231575; the constant mShareScopeToolbar (2131231576) follows since "Te" precedes
   * "To".
   */
  public static final int mShareScopeText;

  public static final int mShareScopeToolbar = 2131231576;

  public static final int mShareTitle = 2131231577;

  /**
   * Gets 2131231578, between mShareTitle (2131231577) and mShieldBrowseContainer (2131231579).
   */
  public static final int mShieldBrowse;

  public static final int mShieldBrowseContainer = 2131231579;

  public static final int mShieldDesc = 2131231580;

  public static final int mShieldFollow = 2131231581;

  public static final int mShieldInteract = 2131231582;

  public static final int mShieldKeyword = 2131231583;

  public static final int mShieldStatus = 2131231584;

  public static final int mShieldUid = 2131231585;

  public static final int mShieldUserContainer = 2131231586;

  /**
   * mShieldUserLayout and mShieldUserTip get 2131231587 and 2131231588; mShieldUserContainer
   * (2131231586) precedes them.
   */
  public static final int mShieldUserLayout;

  public static final int mShieldUserTip;

  public static final int mSimpleCardContainer = 2131231589;

  /**
   * Six blank finals, mSimpleStatusContainer through mSingleImage, take 2131231590 to 2131231595;
   * "mSim" precedes "mSin" since 'm' (109) precedes 'n' (110).
   */
  public static final int mSimpleStatusContainer;

  public static final int mSingleChatRv;

  public static final int mSingleChatToolbar;

  public static final int mSingleChatToolbarTitle;

  public static final int mSingleFragment;

  public static final int mSingleImage;

  public static final int mSingleImageContainer = 2131231596;

  /**
   * mSplashContainer, mSplashDrawable and mSplashToolbar are numbered 2131231597 to 2131231599,
   * between mSingleImageContainer (2131231596) and mStartVoteBtn (2131231600).
   */
  public static final int mSplashContainer;

  public static final int mSplashDrawable;

  public static final int mSplashToolbar;

  public static final int mStartVoteBtn = 2131231600;

  public static final int mStartVoteContent = 2131231601;

  public static final int mStartVoteDesc = 2131231602;

  public static final int mStartVoteImage = 2131231603;

  public static final int mStateContainer = 2131231604;

  public static final int mStateLittleDot = 2131231605;

  public static final int mStateSendFailed = 2131231606;

  public static final int mStateSending = 2131231607;

  public static final int mStatusBottomBar = 2131231608;

  /**
   * Gets 2131231609, between mStatusBottomBar (2131231608) and mStatusCommentContainer
   * (2131231610).
   */
  public static final int mStatusBottomView;

  public static final int mStatusCommentContainer = 2131231610;

  public static final int mStatusCommentHeader = 2131231611;

  /**
   * Six blank finals from mStatusCommentImage to mStatusDetailAppBar take 2131231612 to
   * 2131231617; mStatusCommentImage follows mStatusCommentHeader (2131231611), 'H' before 'I'.
   */
  public static final int mStatusCommentImage;

  public static final int mStatusCommentRootContent;

  public static final int mStatusContainer;

  public static final int mStatusContent;

  public static final int mStatusContentDesc;

  public static final int mStatusDetailAppBar;

  public static final int mStatusDetailContainer = 2131231618;

  /**
   * Five blank finals, mStatusDetailLayout through mStatusIcon, take 2131231619 to 2131231623,
   * resuming after the constant mStatusDetailContainer (2131231618).
   */
  public static final int mStatusDetailLayout;

  public static final int mStatusDetailRefresh;

  public static final int mStatusDetailRv;

  public static final int mStatusDetailToolbar;

  public static final int mStatusIcon;

  public static final int mStatusIconView = 2131231624;

  /**
   * Gets 2131231625, between mStatusIconView (2131231624) and mStatusLabel (2131231626).
   */
  public static final int mStatusImage;

  public static final int mStatusLabel = 2131231626;

  public static final int mStatusLikeContainer = 2131231627;

  /**
   * Gets 2131231628, between mStatusLikeContainer (2131231627) and mStatusMore (2131231629).
   */
  public static final int mStatusListView;

  public static final int mStatusMore = 2131231629;

  public static final int mStatusOriginalContainer = 2131231630;

  public static final int mStatusOriginalRv = 2131231631;

  public static final int mStatusOriginalToolbar = 2131231632;

  /**
   * mStatusRecordTitle and mStatusRecordToolbar get 2131231633 and 2131231634; "Ti" precedes "To".
   */
  public static final int mStatusRecordTitle;

  public static final int mStatusRecordToolbar;

  public static final int mStatusRepostContainer = 2131231635;

  public static final int mStatusRepostHeader = 2131231636;

  /**
   * Gets 2131231637; it sorts after mStatusRepostHeader (2131231636) as 'T' follows 'R', and
   * before mStatusTip (2131231638) since 'e' (101) precedes 'i' (105).
   */
  public static final int mStatusText;

  public static final int mStatusTip = 2131231638;

  /**
   * Gets 2131231639, between mStatusTip (2131231638) and mStatusVideo (2131231640).
   */
  public static final int mStatusUserDesc;

  public static final int mStatusVideo = 2131231640;

  public static final int mStatusVideoContainer = 2131231641;

  public static final int mSuggestContent = 2131231642;

  public static final int mSuggestDel = 2131231643;

  public static final int mSuggestIcon = 2131231644;

  public static final int mSummary = 2131231645;

  /**
   * Gets 2131231646, after mSummary (2131231645); "mSum" sorts before "mSup" since 'm' (109)
   * precedes 'p' (112).
   */
  public static final int mSuperTopicAppBar;

  public static final int mSuperTopicContainer = 2131231647;

  /**
   * Eight blank finals from mSuperTopicHeaderImage through mTagContainer take 2131231648 to
   * 2131231655; the constant mSuperTopicContainer (2131231647) sits just before them.
   */
  public static final int mSuperTopicHeaderImage;

  public static final int mSuperTopicLayout;

  public static final int mSuperTopicTabNav;

  public static final int mSuperTopicToolbar;

  public static final int mSwitchLayout;

  public static final int mTabAppBarLayout;

  public static final int mTabLayout;

  public static final int mTagContainer;

  public static final int mTest = 2131231656;

  public static final int mTestRecyclerView = 2131231657;

  /**
   * mTextCollection and mTextComment get 2131231658 and 2131231659; mTestRecyclerView (2131231657)
   * precedes them since 's' (115) precedes 'x' (120).
   */
  public static final int mTextCollection;

  public static final int mTextComment;

  public static final int mTextCreator = 2131231660;

  /**
   * Six blank finals, mTextDraft to mTextLike, take 2131231661 to 2131231666, after the constant
   * mTextCreator (2131231660).
   */
  public static final int mTextDraft;

  public static final int mTextFans;

  public static final int mTextFocusTopic;

  public static final int mTextFollow;

  public static final int mTextFootmark;

  public static final int mTextLike;

  public static final int mTextMatchItem = 2131231667;

  /**
   * Five blank finals from mTextNearByStatus to mThemeSwitchBtn get 2131231668 to 2131231672;
   * mTextMatchItem (2131231667) precedes mTextNearByStatus, 'M' before 'N'.
   */
  public static final int mTextNearByStatus;

  public static final int mTextSetting;

  public static final int mTextShieldBrowse;

  public static final int mTextStatus;

  public static final int mThemeSwitchBtn;

  /**
   * Seven blank finals, mThirdCheck to mTimeLineSwipeLayout, receive 2131231673 to 2131231679; the
   * constant mTimeLineTopBar (2131231680) follows since 'S' precedes 'T'.
   */
  public static final int mThirdCheck;

  public static final int mThirdDesc;

  public static final int mThirdDivider;

  public static final int mThirdItem;

  public static final int mThirdSection;

  public static final int mThirdText;

  public static final int mTimeLineSwipeLayout;

  public static final int mTimeLineTopBar = 2131231680;

  /**
   * Six blank finals from mTitle to mToolbarUserName take 2131231681 to 2131231686; "mTi" precedes
   * "mTo".
   */
  public static final int mTitle;

  public static final int mToolbarAvatar;

  public static final int mToolbarLayout;

  public static final int mToolbarTitle;

  public static final int mToolbarUserAvatar;

  public static final int mToolbarUserName;

  public static final int mTopContent = 2131231687;

  public static final int mTopView = 2131231688;

  public static final int mTopicDesc = 2131231689;

  public static final int mTopicDesc1 = 2131231690;

  public static final int mTopicDesc2 = 2131231691;

  public static final int mTopicImage = 2131231692;

  public static final int mTopicName = 2131231693;

  public static final int mTopicPic = 2131231694;

  public static final int mTopicTitle = 2131231695;

  public static final int mUnreadMsgContainer = 2131231696;

  public static final int mUnreadMsgCount = 2131231697;

  /**
   * Gets 2131231698, between mUnreadMsgCount (2131231697) and mUserAvatarContainer (2131231699).
   */
  public static final int mUserAvatar;

  public static final int mUserAvatarContainer = 2131231699;

  /**
   * mUserChooseLayout and mUserChooseToolbar are 2131231700 and 2131231701; mUserContainer
   * (2131231702) follows, "Ch" before "Co".
   */
  public static final int mUserChooseLayout;

  public static final int mUserChooseToolbar;

  public static final int mUserContainer = 2131231702;

  public static final int mUserDesc = 2131231703;

  public static final int mUserDesc2 = 2131231704;

  /**
   * Six blank finals from mUserFollowersCount to mUserGroupTitle take 2131231705 to 2131231710;
   * mUserGroup precedes mUserGroupArrow and mUserGroupTitle as their prefix.
   */
  public static final int mUserFollowersCount;

  public static final int mUserFriendsCount;

  public static final int mUserGender;

  public static final int mUserGroup;

  public static final int mUserGroupArrow;

  public static final int mUserGroupTitle;

  public static final int mUserInfoContainer = 2131231711;

  /**
   * mUserInfoHeader and mUserIntroduction get 2131231712 and 2131231713; "mUserInf" precedes
   * "mUserInt" since 'f' (102) precedes 't' (116).
   */
  public static final int mUserInfoHeader;

  public static final int mUserIntroduction;

  public static final int mUserItem = 2131231714;

  /**
   * mUserName and mUserNameIcon take 2131231715 and 2131231716; mUserItem (2131231714) precedes
   * them, 'I' before 'N'.
   */
  public static final int mUserName;

  public static final int mUserNameIcon;

  public static final int mUserNameItem = 2131231717;

  /**
   * mUserNameLine and mUserStatusesCount get 2131231718 and 2131231719; the constant mUserNameItem
   * (2131231717) precedes mUserNameLine.
   */
  public static final int mUserNameLine;

  public static final int mUserStatusesCount;

  public static final int mUserSuggestContainer = 2131231720;

  public static final int mUserVerified = 2131231721;

  /**
   * Gets 2131231722; mUserVerified (2131231721) precedes it because after "mUserVerif" comes 'i'
   * (105) versus 'y' (121).
   */
  public static final int mUserVerify;

  /**
   * Gets 2131231723: lowercase 'n' (110) after "mUser" sorts after every capital, so this lands
   * after mUserVerify rather than beside mUserName (2131231715); the two names differ only in case
   * and are separate fields.
   */
  public static final int mUsername;

  /**
   * mVerificationDesc, mVerifiedReason and mVerifiedReasonContainer get 2131231724 to 2131231726;
   * the constant mVerifiedReasonLoading (2131231727) follows, 'C' before 'L'.
   */
  public static final int mVerificationDesc;

  public static final int mVerifiedReason;

  public static final int mVerifiedReasonContainer;

  public static final int mVerifiedReasonLoading = 2131231727;

  /**
   * Eight blank finals, mVerifiedType through mVerticalDivider3, take 2131231728 to 2131231735;
   * mVerticalDivider precedes mVerticalDivider2 and mVerticalDivider3 as their prefix.
   */
  public static final int mVerifiedType;

  public static final int mVerifyBtn;

  public static final int mVerifyCodeContainer;

  public static final int mVerifyCodeEt;

  public static final int mVerifyText;

  public static final int mVerticalDivider;

  public static final int mVerticalDivider2;

  public static final int mVerticalDivider3;

  public static final int mViewStub = 2131231736;

  /**
   * Gets 2131231737, between mViewStub (2131231736) and mVoteBtnGroup (2131231738).
   */
  public static final int mViewedRecord;

  public static final int mVoteBtnGroup = 2131231738;

  public static final int mVoteContainer = 2131231739;

  public static final int mVoteCreator = 2131231740;

  public static final int mVoteProgress = 2131231741;

  public static final int mVoteProgressGroup = 2131231742;

  public static final int mVoteTitle = 2131231743;

  public static final int mVoteView = 2131231744;

  /**
   * mWatermarkBtn and the three mWebView fields get 2131231745 to 2131231748, right after the
   * constant mVoteView (2131231744).
   */
  public static final int mWatermarkBtn;

  public static final int mWebViewContainer;

  public static final int mWebViewToolbar;

  public static final int mWebViewToolbarTitle;

  public static final int mWeiboContent = 2131231749;

  /**
   * Four blank finals here get 2131231750 to 2131231753 in the static block, after the constant at
   * 2131231749; the last of them ends the names of m followed by a capital.
   */
  public static final int mWeiboItemRv;

  public static final int mWithComment;

  public static final int mWithRepost;

  public static final int mXpopupEtContainer;

  /**
   * Follows every name of m plus a capital at 2131231754, because lowercase 'a' (97) comes after
   * all capital letters.
   */
  public static final int mainframe_error_container_id = 2131231754;

  public static final int mainframe_error_viewsub_id = 2131231755;

  public static final int masked = 2131231756;

  public static final int match_constraint = 2131231757;

  public static final int match_parent = 2131231758;

  public static final int material_clock_display = 2131231759;

  public static final int material_clock_face = 2131231760;

  public static final int material_clock_hand = 2131231761;

  public static final int material_clock_period_am_button = 2131231762;

  public static final int material_clock_period_pm_button = 2131231763;

  public static final int material_clock_period_toggle = 2131231764;

  public static final int material_hour_text_input = 2131231765;

  public static final int material_hour_tv = 2131231766;

  public static final int material_label = 2131231767;

  public static final int material_minute_text_input = 2131231768;

  public static final int material_minute_tv = 2131231769;

  public static final int material_textinput_timepicker = 2131231770;

  public static final int material_timepicker_cancel_button = 2131231771;

  public static final int material_timepicker_container = 2131231772;

  public static final int material_timepicker_edit_text = 2131231773;

  public static final int material_timepicker_mode_button = 2131231774;

  public static final int material_timepicker_ok_button = 2131231775;

  public static final int material_timepicker_view = 2131231776;

  public static final int material_value_index = 2131231777;

  public static final int matisse_container = 2131231778;

  public static final int media_actions = 2131231779;

  public static final int media_thumbnail = 2131231780;

  public static final int menu_crop = 2131231781;

  public static final int menu_loader = 2131231782;

  public static final int message = 2131231783;

  public static final int messageText = 2131231784;

  public static final int middle = 2131231785;

  public static final int mini = 2131231786;

  public static final int month_grid = 2131231787;

  public static final int month_navigation_bar = 2131231788;

  public static final int month_navigation_fragment_toggle = 2131231789;

  public static final int month_navigation_next = 2131231790;

  public static final int month_navigation_previous = 2131231791;

  public static final int month_title = 2131231792;

  /**
   * Blank final given 2131231793 by the static block, between month_title (2131231792) and
   * motion_base (2131231794); "mor" precedes "mot" since 'r' (114) precedes 't' (116).
   */
  public static final int more_info;

  public static final int motion_base = 2131231794;

  public static final int mtrl_anchor_parent = 2131231795;

  public static final int mtrl_calendar_day_selector_frame = 2131231796;

  public static final int mtrl_calendar_days_of_week = 2131231797;

  public static final int mtrl_calendar_frame = 2131231798;

  public static final int mtrl_calendar_main_pane = 2131231799;

  public static final int mtrl_calendar_months = 2131231800;

  public static final int mtrl_calendar_selection_frame = 2131231801;

  public static final int mtrl_calendar_text_input_frame = 2131231802;

  public static final int mtrl_calendar_year_selector_frame = 2131231803;

  public static final int mtrl_card_checked_layer_id = 2131231804;

  public static final int mtrl_child_content_container = 2131231805;

  public static final int mtrl_internal_children_alpha_tag = 2131231806;

  public static final int mtrl_motion_snapshot_view = 2131231807;

  public static final int mtrl_picker_fullscreen = 2131231808;

  public static final int mtrl_picker_header = 2131231809;

  public static final int mtrl_picker_header_selection_text = 2131231810;

  public static final int mtrl_picker_header_title_and_selection = 2131231811;

  public static final int mtrl_picker_header_toggle = 2131231812;

  public static final int mtrl_picker_text_input_date = 2131231813;

  public static final int mtrl_picker_text_input_range_end = 2131231814;

  public static final int mtrl_picker_text_input_range_start = 2131231815;

  public static final int mtrl_picker_title_text = 2131231816;

  public static final int mtrl_view_tag_bottom_padding = 2131231817;

  public static final int multiply = 2131231818;

  public static final int navigation_bar_item_icon_view = 2131231819;

  public static final int navigation_bar_item_labels_group = 2131231820;

  public static final int navigation_bar_item_large_label_view = 2131231821;

  public static final int navigation_bar_item_small_label_view = 2131231822;

  public static final int navigation_header_container = 2131231823;

  public static final int negativeBtn = 2131231824;

  public static final int negativeLayout = 2131231825;

  public static final int never = 2131231826;

  public static final int neverCompleteToEnd = 2131231827;

  public static final int neverCompleteToStart = 2131231828;

  public static final int nine_pic = 2131231829;

  public static final int noScroll = 2131231830;

  public static final int noState = 2131231831;

  public static final int none = 2131231832;

  public static final int normal = 2131231833;

  public static final int north = 2131231834;

  public static final int notification_background = 2131231835;

  public static final int notification_main_column = 2131231836;

  public static final int notification_main_column_container = 2131231837;

  public static final int off = 2131231838;

  public static final int on = 2131231839;

  public static final int onAttachStateChangeListener = 2131231840;

  public static final int onDateChanged = 2131231841;

  public static final int onInterceptTouchReturnSwipe = 2131231842;

  public static final int one = 2131231843;

  /**
   * Blank final given 2131231844, after one (2131231843) because at the third character 'e' (101)
   * precedes 'l' (108).
   */
  public static final int online_users;

  public static final int original = 2131231845;

  public static final int original_layout = 2131231846;

  public static final int outline = 2131231847;

  public static final int outward = 2131231848;

  public static final int oval = 2131231849;

  public static final int overshoot = 2131231850;

  public static final int packed = 2131231851;

  public static final int pager = 2131231852;

  public static final int panel_container = 2131231853;

  public static final int parallax = 2131231854;

  public static final int parent = 2131231855;

  public static final int parentPanel = 2131231856;

  public static final int parentRelative = 2131231857;

  public static final int parent_matrix = 2131231858;

  public static final int password_toggle = 2131231859;

  public static final int path = 2131231860;

  public static final int pathRelative = 2131231861;

  public static final int peekHeight = 2131231862;

  public static final int percent = 2131231863;

  public static final int permissionIcon = 2131231864;

  public static final int permissionText = 2131231865;

  public static final int permissionsLayout = 2131231866;

  public static final int photoViewContainer = 2131231867;

  public static final int pin = 2131231868;

  public static final int placeholderView = 2131231869;

  public static final int popup_video = 2131231870;

  public static final int position = 2131231871;

  public static final int positionPopupContainer = 2131231872;

  public static final int positiveBtn = 2131231873;

  public static final int positiveLayout = 2131231874;

  public static final int postLayout = 2131231875;

  public static final int poster = 2131231876;

  public static final int preview_container = 2131231877;

  public static final int preview_image = 2131231878;

  public static final int profileImageContainer = 2131231879;

  public static final int progress_circular = 2131231880;

  public static final int progress_horizontal = 2131231881;

  public static final int radial = 2131231882;

  public static final int radio = 2131231883;

  public static final int ratio = 2131231884;

  public static final int rb_item = 2131231885;

  public static final int rectangle = 2131231886;

  public static final int rectangles = 2131231887;

  /**
   * recyclerView (2131231888, set in the static block) and recyclerview (2131231889, a constant)
   * differ only in the case of one letter; capital 'V' (86) sorts first, and picking the wrong one
   * compiles and yields the other number.
   */
  public static final int recyclerView;

  public static final int recyclerview = 2131231889;

  public static final int replay_text = 2131231890;

  public static final int repostStatusEdited = 2131231891;

  public static final int repostStatusTail = 2131231892;

  public static final int repostStatusTailContainer = 2131231893;

  public static final int retry_btn = 2131231894;

  public static final int retry_layout = 2131231895;

  public static final int reverseSawtooth = 2131231896;

  public static final int right = 2131231897;

  public static final int rightToLeft = 2131231898;

  public static final int right_center = 2131231899;

  public static final int right_icon = 2131231900;

  public static final int right_side = 2131231901;

  public static final int ring = 2131231902;

  public static final int rotate_scroll_wheel = 2131231903;

  public static final int rounded = 2131231904;

  public static final int row_index_key = 2131231905;

  public static final int rtv_msg_tip = 2131231906;

  public static final int save_non_transition_alpha = 2131231907;

  public static final int save_overlay_view = 2131231908;

  public static final int sawtooth = 2131231909;

  public static final int scale = 2131231910;

  public static final int scale_scroll_wheel = 2131231911;

  public static final int screen = 2131231912;

  public static final int scroll = 2131231913;

  public static final int scrollIndicatorDown = 2131231914;

  public static final int scrollIndicatorUp = 2131231915;

  public static final int scrollView = 2131231916;

  public static final int scrollable = 2131231917;

  public static final int search_badge = 2131231918;

  public static final int search_bar = 2131231919;

  public static final int search_button = 2131231920;

  public static final int search_close_btn = 2131231921;

  public static final int search_edit_frame = 2131231922;

  public static final int search_go_btn = 2131231923;

  public static final int search_mag_icon = 2131231924;

  public static final int search_plate = 2131231925;

  public static final int search_src_text = 2131231926;

  public static final int search_voice_btn = 2131231927;

  public static final int select_dialog_listview = 2131231928;

  public static final int selected = 2131231929;

  public static final int selected_count = 2131231930;

  public static final int selection_type = 2131231931;

  public static final int sharedValueSet = 2131231932;

  public static final int sharedValueUnset = 2131231933;

  public static final int shortcut = 2131231934;

  public static final int showCustom = 2131231935;

  public static final int showHome = 2131231936;

  public static final int showTitle = 2131231937;

  public static final int sin = 2131231938;

  public static final int skipCollapsed = 2131231939;

  public static final int skipped = 2131231940;

  public static final int slide = 2131231941;

  public static final int slow = 2131231942;

  public static final int slowest = 2131231943;

  public static final int snackbar_action = 2131231944;

  public static final int snackbar_text = 2131231945;

  public static final int snap = 2131231946;

  public static final int snapMargins = 2131231947;

  public static final int south = 2131231948;

  public static final int spacer = 2131231949;

  public static final int special_effects_controller_view_tag = 2131231950;

  public static final int spherical_gl_surface_view = 2131231951;

  public static final int spline = 2131231952;

  public static final int split_action_bar = 2131231953;

  public static final int spread = 2131231954;

  public static final int spread_inside = 2131231955;

  public static final int spring = 2131231956;

  public static final int square = 2131231957;

  public static final int src_atop = 2131231958;

  public static final int src_in = 2131231959;

  public static final int src_over = 2131231960;

  public static final int standard = 2131231961;

  public static final int start = 2131231962;

  public static final int startHorizontal = 2131231963;

  public static final int startToEnd = 2131231964;

  public static final int startVertical = 2131231965;

  public static final int start_layout = 2131231966;

  public static final int staticLayout = 2131231967;

  public static final int staticPostLayout = 2131231968;

  public static final int status_bar_latest_event_content = 2131231969;

  public static final int stop = 2131231970;

  public static final int stretch = 2131231971;

  public static final int submenuarrow = 2131231972;

  public static final int submit_area = 2131231973;

  public static final int supportScrollUp = 2131231974;

  public static final int surface_container = 2131231975;

  public static final int surface_view = 2131231976;

  public static final int sweep = 2131231977;

  public static final int tabMode = 2131231978;

  public static final int tag_accessibility_actions = 2131231979;

  public static final int tag_accessibility_clickable_spans = 2131231980;

  public static final int tag_accessibility_heading = 2131231981;

  public static final int tag_accessibility_pane_title = 2131231982;

  public static final int tag_on_apply_window_listener = 2131231983;

  public static final int tag_on_receive_content_listener = 2131231984;

  public static final int tag_on_receive_content_mime_types = 2131231985;

  public static final int tag_screen_reader_focusable = 2131231986;

  public static final int tag_state_description = 2131231987;

  public static final int tag_transition_group = 2131231988;

  public static final int tag_unhandled_key_event_manager = 2131231989;

  public static final int tag_unhandled_key_listeners = 2131231990;

  public static final int tag_window_insets_animation_callback = 2131231991;

  public static final int test_checkbox_android_button_tint = 2131231992;

  public static final int test_checkbox_app_button_tint = 2131231993;

  public static final int test_radiobutton_android_button_tint = 2131231994;

  public static final int test_radiobutton_app_button_tint = 2131231995;

  /**
   * text (2131231996), text2 (2131231997) and textEnd (2131231998): the bare prefix first, then
   * '2' (50), then capital 'E' (69).
   */
  public static final int text = 2131231996;

  public static final int text2 = 2131231997;

  public static final int textEnd = 2131231998;

  public static final int textSpacerNoButtons = 2131231999;

  public static final int textSpacerNoTitle = 2131232000;

  public static final int textStart = 2131232001;

  public static final int textTop = 2131232002;

  public static final int textWatcher = 2131232003;

  public static final int text_input_end_icon = 2131232004;

  public static final int text_input_error_icon = 2131232005;

  public static final int text_input_start_icon = 2131232006;

  public static final int text_view_rotate = 2131232007;

  public static final int text_view_scale = 2131232008;

  public static final int textinput_counter = 2131232009;

  public static final int textinput_error = 2131232010;

  public static final int textinput_helper_text = 2131232011;

  public static final int textinput_placeholder = 2131232012;

  public static final int textinput_prefix_text = 2131232013;

  public static final int textinput_suffix_text = 2131232014;

  public static final int texture_view = 2131232015;

  public static final int time = 2131232016;

  public static final int title = 2131232017;

  public static final int titleDividerNoCustom = 2131232018;

  public static final int title_template = 2131232019;

  public static final int toggle = 2131232020;

  public static final int toolbar = 2131232021;

  public static final int toolbar_container = 2131232022;

  public static final int toolbar_title = 2131232023;

  public static final int top = 2131232024;

  public static final int topPanel = 2131232025;

  public static final int top_center = 2131232026;

  public static final int total = 2131232027;

  public static final int touch_outside = 2131232028;

  public static final int transitionToEnd = 2131232029;

  public static final int transitionToStart = 2131232030;

  public static final int transition_current_scene = 2131232031;

  public static final int transition_layout_save = 2131232032;

  public static final int transition_position = 2131232033;

  public static final int transition_scene_layoutid_cache = 2131232034;

  public static final int transition_transform = 2131232035;

  public static final int triangle = 2131232036;

  public static final int tv_brightness = 2131232037;

  public static final int tv_bucket_name = 2131232038;

  /**
   * tv_cancel, tv_confirm and tv_content are blank finals set to 2131232039, 2131232040 and
   * 2131232041; tv_bucket_name (2131232038) precedes them and tv_current (2131232042) follows,
   * "con" before "cur".
   */
  public static final int tv_cancel;

  public static final int tv_confirm;

  public static final int tv_content;

  public static final int tv_current = 2131232042;

  public static final int tv_duration = 2131232043;

  public static final int tv_gif = 2131232044;

  public static final int tv_pager_indicator = 2131232045;

  public static final int tv_prompt = 2131232046;

  public static final int tv_save = 2131232047;

  public static final int tv_size = 2131232048;

  public static final int tv_speed = 2131232049;

  public static final int tv_tab_title = 2131232050;

  public static final int tv_text = 2131232051;

  /**
   * Blank final given 2131232052, between tv_text (2131232051) and tv_volume (2131232053).
   */
  public static final int tv_title;

  public static final int tv_volume = 2131232053;

  public static final int ucrop = 2131232054;

  public static final int ucrop_frame = 2131232055;

  public static final int ucrop_mulit_photobox = 2131232056;

  public static final int ucrop_photobox = 2131232057;

  public static final int unchecked = 2131232058;

  public static final int uniform = 2131232059;

  public static final int unlabeled = 2131232060;

  public static final int up = 2131232061;

  public static final int useLogo = 2131232062;

  public static final int vertical = 2131232063;

  public static final int vertical_only = 2131232064;

  public static final int video_already_popup = 2131232065;

  public static final int video_current_time = 2131232066;

  public static final int video_decoder_gl_surface_view = 2131232067;

  /**
   * Blank final given 2131232068, between video_decoder_gl_surface_view (2131232067) and
   * video_item (2131232069).
   */
  public static final int video_duration;

  public static final int video_item = 2131232069;

  public static final int video_play_button = 2131232070;

  public static final int video_quality_wrapper_area = 2131232071;

  public static final int view_offset_helper = 2131232072;

  public static final int view_overlay = 2131232073;

  public static final int view_transition = 2131232074;

  public static final int view_tree_lifecycle_owner = 2131232075;

  public static final int view_tree_saved_state_registry_owner = 2131232076;

  public static final int view_tree_view_model_store_owner = 2131232077;

  public static final int visible = 2131232078;

  public static final int visible_removing_fragment_view_tag = 2131232079;

  public static final int volume = 2131232080;

  public static final int volume_image_tip = 2131232081;

  public static final int volume_progressbar = 2131232082;

  public static final int vv_divider = 2131232083;

  public static final int web_parent_layout_id = 2131232084;

  public static final int wendaAnswerAvatar = 2131232085;

  public static final int wendaAnswerTag = 2131232086;

  public static final int wendaBackground = 2131232087;

  public static final int wendaCard = 2131232088;

  public static final int wendaQuestionDesc = 2131232089;

  public static final int wendaQuestionName = 2131232090;

  public static final int west = 2131232091;

  public static final int when_playing = 2131232092;

  public static final int withText = 2131232093;

  public static final int withinBounds = 2131232094;

  public static final int wrap = 2131232095;

  public static final int wrap_content = 2131232096;

  public static final int wrap_content_constrained = 2131232097;

  public static final int wrapper_reset_rotate = 2131232098;

  public static final int wrapper_rotate_by_angle = 2131232099;

  public static final int x_left = 2131232100;

  public static final int x_right = 2131232101;

  /**
   * This and the five blank finals below get 2131232102 to 2131232107 in the static block; the
   * divider names order as divider, divider1, divider2, divider_h, since '1' (49) and '2' (50)
   * precede '_' (95).
   */
  public static final int xpopup_divider;

  public static final int xpopup_divider1;

  public static final int xpopup_divider2;

  public static final int xpopup_divider_h;

  public static final int xpopup_down_divider;

  public static final int xpopup_top_divider;

  /**
   * zero_corner_chip and zoom close the sequence at 2131232108 and 2131232109; the top value stays
   * well inside the int range, whose maximum is 2147483647.
   */
  public static final int zero_corner_chip = 2131232108;

  public static final int zoom = 2131232109;

  static {
    // The static block runs once, when the class is initialized, and executes these assignments in
    // textual order; the constant fields already hold their values by then. It is the only place
    // the blank finals can be assigned, and each must be assigned exactly once here.
    center_confirm_container = 2131230866;
    // The assignments follow the declaration order of the blank finals above, so et_input comes
    // right after center_confirm_container; keeping that order makes each line easy to match with
    // its declaration, though Java does not require it.
    et_input = 2131230953;
    // A jump in value between consecutive lines marks constants declared in between: 2131231083
    // here and 2131231087 on the next line skip mAccountAvatar, mAccountCurrentFlag and
    // mAccountDel at 2131231084 to 2131231086.
    mAboutSetting = 2131231083;
    mAccountManage = 2131231087;
    mAccountManageContainer = 2131231088;
    mAccountManageRv = 2131231089;
    mAccountManageToolbar = 2131231090;
    mAccountSecurity = 2131231092;
    mAddCommentText = 2131231097;
    mAddLinkBtn = 2131231101;
    mAddingImageRv = 2131231104;
    mAgreementContent = 2131231105;
    mAsyncStatusCheck = 2131231106;
    mAtBtn = 2131231107;
    mBackIcon = 2131231112;
    mBackspace = 2131231113;
    // The jump from 2131231113 on the previous line to 2131231116 skips mBadgePic and mBlankView,
    // the constants at 2131231114 and 2131231115.
    mBottomAppBarLayout = 2131231116;
    mBottomBar = 2131231117;
    mBottomCardAvatar = 2131231118;
    mBottomCardContainer = 2131231119;
    mBottomCardDesc = 2131231120;
    mBottomCardDivider = 2131231121;
    mBottomCardTitle = 2131231122;
    mBottomCommentBar = 2131231123;
    mBottomImageContainer = 2131231126;
    mBottomMiddleDivider = 2131231127;
    mBottomNavTab = 2131231128;
    mBottomOperationBar = 2131231129;
    mBottomShareContainer = 2131231130;
    mBottomTab = 2131231131;
    mBottomTabContainer = 2131231132;
    mBrowseSetting = 2131231136;
    mCancelBtn = 2131231138;
    mCardDivider = 2131231141;
    // mCenterConfirmContainer is set to 2131231145 here, and center_confirm_container to
    // 2131230866 at the top of the block; swapping the numbers on these two lines would still
    // compile and would quietly exchange the values.
    mCenterConfirmContainer = 2131231145;
    mCenterListContainer = 2131231147;
    mCenterListLayout = 2131231148;
    mCenterShareStatusLayout = 2131231149;
    mChangeSourceBtn = 2131231150;
    mChatRefresh = 2131231152;
    mCheckAgreement = 2131231155;
    mCheckAgreementContent = 2131231156;
    mCheckAgreementItem = 2131231157;
    mCheckFollowDeveloper = 2131231158;
    mCheckFollowItem = 2131231159;
    mCheckInDesc = 2131231160;
    mChooseArea = 2131231163;
    mClearAllRecord = 2131231165;
    mClearUserName = 2131231167;
    mClearUserNameIcon = 2131231168;
    mCloseBtn = 2131231169;
    mCloseContainer = 2131231170;
    mCloseDesc = 2131231171;
    mCollapsingToolbar = 2131231172;
    mCommentBtn = 2131231175;
    mCommentContainer = 2131231176;
    mCommentDialogToolbar = 2131231179;
    mCommentDivider = 2131231180;
    mCommentEt = 2131231181;
    mCommentImage = 2131231182;
    mCommentImageContainer = 2131231183;
    mCommentImageDelete = 2131231184;
    mCommentText = 2131231186;
    mCommonContainer = 2131231190;
    mCommonItemRv = 2131231192;
    mCommonList = 2131231193;
    mCommonRefresh = 2131231194;
    mCommonTabRefresh = 2131231196;
    mCommonToolbar = 2131231197;
    mCommonToolbarTitle = 2131231198;
    mConfirmBtn = 2131231199;
    mContentContainer = 2131231203;
    mContentRv = 2131231208;
    mContentToolbar = 2131231210;
    mContentView = 2131231211;
    mContentViewPager = 2131231212;
    mContentViewPager2 = 2131231213;
    // mCountLength and the four mCpt lines that follow set 2131231214 to 2131231218 with no gap,
    // matching their five consecutive declarations.
    mCountLength = 2131231214;
    mCptEt = 2131231215;
    mCptItem = 2131231216;
    mCptIv = 2131231217;
    mCptLine = 2131231218;
    mDetailStatusTabNav = 2131231224;
    mDiscoveryAppBar = 2131231226;
    mDiscoveryTab = 2131231227;
    mDiscoveryToolbar = 2131231228;
    mDiscoveryVP = 2131231229;
    mDisplaySetting = 2131231230;
    mDivider = 2131231231;
    mDownListContainer = 2131231234;
    mDownListIndicator = 2131231235;
    mDraftHiddenView = 2131231238;
    mDraftTab = 2131231239;
    mDraftToolbar = 2131231240;
    mDraftToolbarTitle = 2131231241;
    mEditContainer = 2131231242;
    mEditList = 2131231244;
    mEmojiIcon = 2131231246;
    mEmotionBtn = 2131231247;
    mEnterCode = 2131231252;
    mEnterText = 2131231253;
    mFaceVp = 2131231259;
    mFansArea = 2131231260;
    mFansCount = 2131231261;
    mFansText = 2131231263;
    mFifthDivider = 2131231264;
    mFilterState = 2131231267;
    mFilterStateArea = 2131231268;
    mFirstCheck = 2131231270;
    mFirstDesc = 2131231271;
    mFirstDivider = 2131231273;
    mFirstItem = 2131231275;
    mFirstSection = 2131231276;
    mFirstTaskDesc = 2131231277;
    mFirstTaskTitle = 2131231279;
    mFirstText = 2131231280;
    mFocusCount = 2131231282;
    mFocusState = 2131231283;
    mFocusText = 2131231284;
    mFocusedTopic = 2131231286;
    mFollowDeveloperDesc = 2131231288;
    mFollowState = 2131231289;
    mFollowStateBtn = 2131231290;
    mFollowersArea = 2131231291;
    mFourthDivider = 2131231295;
    // Jumps from 2131231295 on the previous line to 2131231305; the nine values between belong to
    // mFourthText and the mGroup constants declared in that stretch.
    mGroupName = 2131231305;
    mGroupOutMemberRv = 2131231307;
    mHeaderAvatar = 2131231311;
    mHeaderContainer = 2131231312;
    mHeaderImage = 2131231316;
    mHeaderPortrait = 2131231318;
    mHomeAppbar = 2131231323;
    mHomeToolbar = 2131231325;
    mHostDesc = 2131231326;
    mIconAdd = 2131231329;
    mIconCheckIn = 2131231332;
    mIconComment = 2131231333;
    mIconDraft = 2131231335;
    mIconExpand = 2131231336;
    mIconEyeClose = 2131231337;
    mIconFlag = 2131231339;
    mIconFollow = 2131231340;
    mIconLastTime = 2131231343;
    mIconLike = 2131231344;
    mIconMore = 2131231345;
    mIconMoreSetting = 2131231348;
    mIconPlace = 2131231349;
    mIconPostEdit = 2131231352;
    mIconReload = 2131231354;
    mIconRepost = 2131231355;
    mIconSafetyVerification = 2131231356;
    mIconSearch = 2131231357;
    mIconSetting = 2131231358;
    mIconShareScope = 2131231359;
    mIconStar = 2131231360;
    mIconTopic = 2131231362;
    mImageAddBtn = 2131231364;
    mImageContainer = 2131231365;
    mImageDelete = 2131231366;
    mImmersionTopView = 2131231368;
    // From here to mIpLocationText are ten lines with values rising by one, 2131231371 to
    // 2131231380, mirroring ten adjacent blank-final declarations.
    mInnerCommentDetailToolbar = 2131231371;
    mInnerCommentLayout = 2131231372;
    mInnerCommentLoadView = 2131231373;
    mInnerCommentRefresh = 2131231374;
    mInnerCommentRv = 2131231375;
    mInputContainer = 2131231376;
    mInputEt = 2131231377;
    mIpLocationArea = 2131231378;
    mIpLocationDesc = 2131231379;
    mIpLocationText = 2131231380;
    // Follows 2131231380 on the previous line; the nine values between are the constants from
    // mIsChecked to mLeadDescContainer.
    mLeftBtn = 2131231390;
    mLikeBtn = 2131231396;
    mLoadingContainer = 2131231404;
    mLoadingContent = 2131231405;
    mLoadingProgressBar = 2131231406;
    mLoadingScope = 2131231407;
    mLoadingView = 2131231408;
    mLocationText = 2131231410;
    mLocationViewContainer = 2131231412;
    mLoginBtn = 2131231414;
    mLoginContainer = 2131231415;
    mLoginToolbar = 2131231416;
    mLogoutCurrentAccount = 2131231417;
    mMainLayout = 2131231419;
    mMatchedAccountList = 2131231422;
    mMentionUserRv = 2131231424;
    mMessageBtn = 2131231425;
    mMessageInboxRv = 2131231426;
    mMessageLoginContainer = 2131231427;
    mMessageRefresh = 2131231428;
    mMessageToolbar = 2131231429;
    mMessageToolbarTitle = 2131231430;
    mMimeToolbar = 2131231431;
    mMoreIcon = 2131231433;
    mMsgAllRead = 2131231434;
    mMultiChooseLayout = 2131231436;
    mMultiChooseSummary = 2131231437;
    mMyCollectionBtn = 2131231439;
    mMyCommentBtn = 2131231440;
    mMyDraftBtn = 2131231441;
    mNearbyStatus = 2131231442;
    mNewStatusToolbar = 2131231443;
    mNightModeSetting = 2131231449;
    mNotificationSetting = 2131231451;
    mNumberView = 2131231452;
    mOperationIcon = 2131231453;
    mPageDesc1 = 2131231455;
    mPageDesc2 = 2131231456;
    mPageRefresh = 2131231458;
    mPageTitle = 2131231459;
    mPageTitleIcon = 2131231460;
    mPanelBoss = 2131231461;
    mPassword = 2131231464;
    mPasswordIcon = 2131231465;
    mPasswordLine = 2131231467;
    mPopupContainer = 2131231470;
    mPopupRecyclerView = 2131231472;
    mPopupTitle = 2131231473;
    mPostBoxContainer = 2131231474;
    mPostBoxHint = 2131231475;
    mPrimaryDesc = 2131231478;
    mPrivacySetting = 2131231479;
    mProfileAppBar = 2131231481;
    mProfileFansArea = 2131231485;
    mProfileFollowersArea = 2131231486;
    mProfileHeaderImage = 2131231487;
    mProfileLayout = 2131231488;
    mProfileStatusArea = 2131231491;
    mProfileTabNav = 2131231492;
    mProfileToolbar = 2131231493;
    mProgressView = 2131231494;
    // The six values between mProgressView (2131231494) and this one belong to constants from
    // mRadioButtonItem to mRecallContent.
    mRecentVisitRv = 2131231501;
    mRemoveAll = 2131231505;
    mRemoveItem = 2131231506;
    mRemoveLocation = 2131231507;
    mRemoveLocationContainer = 2131231508;
    mRemoveLocationDivider = 2131231509;
    mRepostBtn = 2131231514;
    mRepostStatusToolbar = 2131231520;
    mRepostText = 2131231521;
    mResultHeader = 2131231522;
    mResultHeaderImage = 2131231523;
    mResultTitle = 2131231524;
    mRightAvatarBtn = 2131231525;
    mRightBar = 2131231526;
    mRightSendBtn = 2131231530;
    mSearchBox = 2131231532;
    mSearchBoxContainer = 2131231533;
    mSearchBoxHint = 2131231534;
    mSearchBoxIcon = 2131231535;
    mSearchBtn = 2131231536;
    mSearchEt = 2131231537;
    mSearchRefresh = 2131231538;
    mSearchResultEt = 2131231541;
    mSearchResultLayout = 2131231542;
    mSearchResultTabNav = 2131231543;
    mSearchResultToolbar = 2131231544;
    mSearchRootContainer = 2131231545;
    mSearchStatusBtn = 2131231546;
    mSearchSuggestContainer = 2131231547;
    mSearchSuggestRv = 2131231548;
    mSearchSuggestToolbar = 2131231549;
    mSearchToolbar = 2131231550;
    mSecondCheck = 2131231552;
    mSecondDesc = 2131231553;
    mSecondDivider = 2131231554;
    mSecondItem = 2131231555;
    mSecondSection = 2131231556;
    mSecondTaskTitle = 2131231558;
    mSecondText = 2131231559;
    mSecondaryDesc = 2131231560;
    mSelectedCount = 2131231563;
    mSendBtn = 2131231564;
    mSettingItem = 2131231566;
    mSettingLayout = 2131231568;
    mSettingToolbar = 2131231569;
    mShareList = 2131231570;
    mShareScopeContainer = 2131231572;
    mShareScopeText = 2131231575;
    mShieldBrowse = 2131231578;
    mShieldUserLayout = 2131231587;
    mShieldUserTip = 2131231588;
    mSimpleStatusContainer = 2131231590;
    mSingleChatRv = 2131231591;
    mSingleChatToolbar = 2131231592;
    mSingleChatToolbarTitle = 2131231593;
    mSingleFragment = 2131231594;
    mSingleImage = 2131231595;
    mSplashContainer = 2131231597;
    mSplashDrawable = 2131231598;
    mSplashToolbar = 2131231599;
    mStatusBottomView = 2131231609;
    mStatusCommentImage = 2131231612;
    mStatusCommentRootContent = 2131231613;
    mStatusContainer = 2131231614;
    mStatusContent = 2131231615;
    mStatusContentDesc = 2131231616;
    mStatusDetailAppBar = 2131231617;
    mStatusDetailLayout = 2131231619;
    mStatusDetailRefresh = 2131231620;
    mStatusDetailRv = 2131231621;
    mStatusDetailToolbar = 2131231622;
    mStatusIcon = 2131231623;
    mStatusImage = 2131231625;
    mStatusListView = 2131231628;
    mStatusRecordTitle = 2131231633;
    mStatusRecordToolbar = 2131231634;
    mStatusText = 2131231637;
    mStatusUserDesc = 2131231639;
    mSuperTopicAppBar = 2131231646;
    mSuperTopicHeaderImage = 2131231648;
    mSuperTopicLayout = 2131231649;
    mSuperTopicTabNav = 2131231650;
    mSuperTopicToolbar = 2131231651;
    mSwitchLayout = 2131231652;
    mTabAppBarLayout = 2131231653;
    mTabLayout = 2131231654;
    mTagContainer = 2131231655;
    mTextCollection = 2131231658;
    mTextComment = 2131231659;
    mTextDraft = 2131231661;
    mTextFans = 2131231662;
    mTextFocusTopic = 2131231663;
    mTextFollow = 2131231664;
    mTextFootmark = 2131231665;
    mTextLike = 2131231666;
    mTextNearByStatus = 2131231668;
    mTextSetting = 2131231669;
    mTextShieldBrowse = 2131231670;
    mTextStatus = 2131231671;
    mThemeSwitchBtn = 2131231672;
    mThirdCheck = 2131231673;
    mThirdDesc = 2131231674;
    mThirdDivider = 2131231675;
    mThirdItem = 2131231676;
    mThirdSection = 2131231677;
    mThirdText = 2131231678;
    mTimeLineSwipeLayout = 2131231679;
    mTitle = 2131231681;
    mToolbarAvatar = 2131231682;
    mToolbarLayout = 2131231683;
    mToolbarTitle = 2131231684;
    mToolbarUserAvatar = 2131231685;
    mToolbarUserName = 2131231686;
    // Eleven values, 2131231687 to 2131231697, separate this from the previous line; they belong
    // to constants from mTopContent to mUnreadMsgCount.
    mUserAvatar = 2131231698;
    mUserChooseLayout = 2131231700;
    mUserChooseToolbar = 2131231701;
    mUserFollowersCount = 2131231705;
    mUserFriendsCount = 2131231706;
    mUserGender = 2131231707;
    mUserGroup = 2131231708;
    mUserGroupArrow = 2131231709;
    mUserGroupTitle = 2131231710;
    mUserInfoHeader = 2131231712;
    mUserIntroduction = 2131231713;
    mUserName = 2131231715;
    mUserNameIcon = 2131231716;
    mUserNameLine = 2131231718;
    mUserStatusesCount = 2131231719;
    mUserVerify = 2131231722;
    mUsername = 2131231723;
    mVerificationDesc = 2131231724;
    mVerifiedReason = 2131231725;
    mVerifiedReasonContainer = 2131231726;
    mVerifiedType = 2131231728;
    mVerifyBtn = 2131231729;
    mVerifyCodeContainer = 2131231730;
    mVerifyCodeEt = 2131231731;
    mVerifyText = 2131231732;
    mVerticalDivider = 2131231733;
    mVerticalDivider2 = 2131231734;
    mVerticalDivider3 = 2131231735;
    mViewedRecord = 2131231737;
    mWatermarkBtn = 2131231745;
    mWebViewContainer = 2131231746;
    mWebViewToolbar = 2131231747;
    mWebViewToolbarTitle = 2131231748;
    mWeiboItemRv = 2131231750;
    mWithComment = 2131231751;
    mWithRepost = 2131231752;
    mXpopupEtContainer = 2131231753;
    // After the m-prefixed assignments, the remaining lines cover blank finals with other
    // lowercase initials, from 2131231793 here up to 2131232107.
    more_info = 2131231793;
    online_users = 2131231844;
    // Pairs with the constant recyclerview at 2131231889, one above the value set here; the two
    // differ only in the case of one letter.
    recyclerView = 2131231888;
    // tv_cancel, tv_confirm and tv_content take three consecutive values here, as their
    // declarations are adjacent.
    tv_cancel = 2131232039;
    tv_confirm = 2131232040;
    tv_content = 2131232041;
    tv_title = 2131232052;
    video_duration = 2131232068;
    // The last six lines set 2131232102 to 2131232107 in a row, the six adjacent blank finals just
    // before zero_corner_chip.
    xpopup_divider = 2131232102;
    xpopup_divider1 = 2131232103;
    xpopup_divider2 = 2131232104;
    xpopup_divider_h = 2131232105;
    xpopup_down_divider = 2131232106;
    // Last assignment; once the block ends, every blank final holds its number and class
    // initialization completes. A blank final added above without a matching line here makes the
    // class fail to compile.
    xpopup_top_divider = 2131232107;
  }
}
