/*
 * Holds the integer ids for views as a fixed table of int constants grouped under the nested
 * ViewIds class, with no methods and no mutable state. The values rise by one per field in
 * declaration order, starting at 2131361792 for ALT and ending at 2131362099 for wrap_content, so
 * the 308 fields hold 308 distinct consecutive numbers. Most fields get their value in the
 * declaration itself. A subset are declared blank and receive theirs in the static initializer at
 * the end of ViewIds. That changes how Java treats those fields even though their numbers stay in
 * the same sequence.
 */
package com.bridabex.gurleensethi.captiveportalx;

/**
 * Final, so it cannot be subclassed; it acts only as an outer namespace, and callers reach the ids
 * as AppResources.ViewIds followed by the field name, without creating any object.
 */
public final class AppResources {

    // View ids of the app's layouts and the libraries it uses
    public static final class ViewIds {
        /**
         * A field declared with an initializer like this one is a constant variable in Java terms.
         * Any code that reads it gets the number copied in, and the field is accepted as a switch
         * case label. Changing the number here therefore reaches a reader only when that reader is
         * compiled again. Numbering starts here at 2131361792, and each following field takes the
         * next integer.
         */
        public static final int ALT = 2131361792;
        public static final int CTRL = 2131361793;
        public static final int FUNCTION = 2131361794;
        public static final int META = 2131361795;
        public static final int SHIFT = 2131361796;
        public static final int SYM = 2131361797;
        public static final int aboutLayout = 2131361798;
        public static final int accountCreatedOn = 2131361799;
        /**
         * Declared blank and assigned 2131361800 in the static block, exactly one more than
         * accountCreatedOn above and one less than accountDetailsLayout below, so the sequence has
         * no gap. Because it is not a constant variable, readers fetch it at run time, it cannot
         * be a switch case label, and its first read causes ViewIds to be initialized.
         */
        public static final int accountCreatedOnTextView;
        public static final int accountDetailsLayout = 2131361801;
        public static final int accountNavigationOption = 2131361802;
        public static final int accountSettings = 2131361803;
        /**
         * accountsCountTextView and accountsRecyclerView both come from the static block as
         * 2131361804 and 2131361805, filling the two slots between accountSettings at 2131361803
         * and action0 at 2131361806.
         */
        public static final int accountsCountTextView;
        public static final int accountsRecyclerView;
        public static final int action0 = 2131361806;
        public static final int action_bar = 2131361807;
        public static final int action_bar_activity_content = 2131361808;
        public static final int action_bar_container = 2131361809;
        public static final int action_bar_root = 2131361810;
        public static final int action_bar_spinner = 2131361811;
        public static final int action_bar_subtitle = 2131361812;
        public static final int action_bar_title = 2131361813;
        public static final int action_container = 2131361814;
        public static final int action_context_bar = 2131361815;
        public static final int action_divider = 2131361816;
        public static final int action_image = 2131361817;
        public static final int action_menu_divider = 2131361818;
        public static final int action_menu_presenter = 2131361819;
        public static final int action_mode_bar = 2131361820;
        public static final int action_mode_bar_stub = 2131361821;
        public static final int action_mode_close_button = 2131361822;
        public static final int action_text = 2131361823;
        public static final int actions = 2131361824;
        public static final int activity_chooser_view_content = 2131361825;
        /**
         * adBannerCardView and adContainerFrameLayout take 2131361826 and 2131361827 from the
         * static block, right after activity_chooser_view_content at 2131361825 and before add at
         * 2131361828. Any value added in either place has to avoid every number already used in
         * this sequence, or two views would share an id.
         */
        public static final int adBannerCardView;
        public static final int adContainerFrameLayout;
        public static final int add = 2131361828;
        public static final int addAccountFloatingActionButton;
        public static final int addButton;
        public static final int adjust_height = 2131361831;
        public static final int adjust_width = 2131361832;
        public static final int alertTitle = 2131361833;
        public static final int all = 2131361834;
        public static final int always = 2131361835;
        public static final int appNameLabel = 2131361836;
        public static final int async = 2131361837;
        public static final int auto = 2131361838;
        public static final int baseIdAddressLabel = 2131361839;
        /**
         * The four fields from baseIpAddressLayout to basePortTextView form a run of blank finals,
         * set to 2131361840 through 2131361843 in order, between baseIdAddressLabel at 2131361839
         * and basePostLabel at 2131361844.
         */
        public static final int baseIpAddressLayout;
        public static final int baseIpAddressTextView;
        public static final int basePortLayout;
        public static final int basePortTextView;
        public static final int basePostLabel = 2131361844;
        public static final int basic = 2131361845;
        public static final int beginning = 2131361846;
        public static final int blocking = 2131361847;
        public static final int bottom = 2131361848;
        public static final int bulletView = 2131361849;
        public static final int buttonPanel = 2131361850;
        /**
         * A switch over a view id can use cancel_action as a case label but not cancelButton,
         * since only the former is a constant variable; code comparing against cancelButton has to
         * use an if comparison instead.
         */
        public static final int cancelButton;
        public static final int cancel_action = 2131361852;
        public static final int center = 2131361853;
        public static final int center_horizontal = 2131361854;
        public static final int center_vertical = 2131361855;
        public static final int chains = 2131361856;
        public static final int checkbox = 2131361857;
        public static final int chronometer = 2131361858;
        public static final int clip_horizontal = 2131361859;
        public static final int clip_vertical = 2131361860;
        public static final int closeDrawerImageView;
        public static final int collapseActionView = 2131361862;
        public static final int connectionCardView = 2131361863;
        public static final int connectionStatusTextView;
        public static final int constraintLayout;
        public static final int container = 2131361866;
        public static final int contentPanel = 2131361867;
        public static final int controlsImageView = 2131361868;
        public static final int coordinator = 2131361869;
        public static final int coordinatorLayout;
        public static final int crownImage = 2131361871;
        public static final int custom = 2131361872;
        public static final int customPanel = 2131361873;
        public static final int dark = 2131361874;
        public static final int dateCreatedTextView = 2131361875;
        public static final int decor_content_parent = 2131361876;
        public static final int default_activity_button = 2131361877;
        public static final int deleteAllAccountsLabel = 2131361878;
        public static final int deleteAllAccountsLayout;
        /**
         * deleteButton and descriptionTextView, set to 2131361880 and 2131361881, follow
         * deleteAllAccountsLayout at 2131361879, so three blank finals in a row sit just before
         * design_bottom_sheet at 2131361882.
         */
        public static final int deleteButton;
        public static final int descriptionTextView;
        public static final int design_bottom_sheet = 2131361882;
        public static final int design_menu_item_action_area = 2131361883;
        public static final int design_menu_item_action_area_stub = 2131361884;
        public static final int design_menu_item_text = 2131361885;
        public static final int design_navigation_view = 2131361886;
        public static final int developedByLabel = 2131361887;
        public static final int diagnoseImageView = 2131361888;
        public static final int diagnosticsDescription = 2131361889;
        public static final int diagnosticsNavigationOption = 2131361890;
        public static final int diagnosticsStepsRecyclerView;
        public static final int disableHome = 2131361892;
        public static final int divider = 2131361893;
        public static final int drawerLayout;
        public static final int edit_query = 2131361895;
        public static final int emailEditText;
        public static final int end = 2131361897;
        public static final int end_padder = 2131361898;
        public static final int enterAlways = 2131361899;
        public static final int enterAlwaysCollapsed = 2131361900;
        public static final int enterDetailsLabel = 2131361901;
        public static final int errorTextView;
        public static final int exitUntilCollapsed = 2131361903;
        public static final int expand_activities_button = 2131361904;
        public static final int expanded_menu = 2131361905;
        public static final int fasterLoginCard = 2131361906;
        public static final int feedbackNavigationOption = 2131361907;
        public static final int feedbackTypeSpinner;
        public static final int fieldTextInputEditText;
        public static final int fieldTextInputLayout;
        public static final int fill = 2131361911;
        public static final int fill_horizontal = 2131361912;
        public static final int fill_vertical = 2131361913;
        public static final int fixed = 2131361914;
        public static final int forever = 2131361915;
        public static final int freeText = 2131361916;
        public static final int futureFeaturesCard = 2131361917;
        public static final int futureFeaturesImage = 2131361918;
        public static final int futureFeaturesTitle = 2131361919;
        /**
         * The static block must assign this field exactly once. A second assignment, or none at
         * all, makes the class fail to compile, because a blank static final has to be definitely
         * assigned once by the end of static initialization.
         */
        public static final int getProModeButton;
        public static final int getProModeLayout;
        public static final int ghost_view = 2131361922;
        public static final int greetingLayout = 2131361923;
        public static final int home = 2131361924;
        public static final int homeAsUp = 2131361925;
        public static final int icon = 2131361926;
        public static final int iconImage = 2131361927;
        public static final int iconUsedTextView;
        public static final int icon_group = 2131361929;
        public static final int icon_only = 2131361930;
        public static final int iconsUsedLayout = 2131361931;
        public static final int ifRoom = 2131361932;
        public static final int image = 2131361933;
        public static final int info = 2131361934;
        public static final int ipAddressInputTextLayout;
        public static final int ipAddressTextInputEditText;
        public static final int italic = 2131361937;
        public static final int item_touch_helper_previous_elevation = 2131361938;
        public static final int largeLabel = 2131361939;
        public static final int left = 2131361940;
        public static final int light = 2131361941;
        public static final int line1 = 2131361942;
        public static final int line3 = 2131361943;
        public static final int listMode = 2131361944;
        public static final int list_item = 2131361945;
        public static final int loginButton;
        public static final int loginImage = 2131361947;
        public static final int loginTitleText = 2131361948;
        public static final int logoutButton;
        public static final int masked = 2131361950;
        public static final int media_actions = 2131361951;
        public static final int message = 2131361952;
        public static final int messageEditText;
        public static final int messageLabel = 2131361954;
        public static final int middle = 2131361955;
        public static final int mini = 2131361956;
        public static final int multiply = 2131361957;
        public static final int navigation_header_container = 2131361958;
        public static final int networkSettings = 2131361959;
        public static final int never = 2131361960;
        public static final int newFeatureTextView;
        public static final int newVersionAvailableCard;
        public static final int nextButton;
        public static final int noAccountsLayout;
        public static final int noAdsCard = 2131361965;
        public static final int noAdsImage = 2131361966;
        public static final int noAdsTitle;
        public static final int none = 2131361968;
        public static final int normal = 2131361969;
        public static final int notification_background = 2131361970;
        public static final int notification_main_column = 2131361971;
        public static final int notification_main_column_container = 2131361972;
        public static final int okButton;
        public static final int openAccountsButton;
        public static final int packed = 2131361975;
        public static final int parallax = 2131361976;
        public static final int parent = 2131361977;
        public static final int parentPanel = 2131361978;
        public static final int parent_matrix = 2131361979;
        public static final int passwordEditText;
        public static final int passwordNotShownLabel = 2131361981;
        public static final int passwordTextInputEditText;
        /**
         * Unlike passwordTextInputEditText just above, this field carries its value inline and so
         * is a constant variable. Whether a field is inline or set in the static block is decided
         * per field and does not follow its name.
         */
        public static final int passwordTextInputLayout = 2131361983;
        public static final int pin = 2131361984;
        public static final int portAddressInputTextLayout;
        public static final int portAddressTextInputEditText;
        public static final int proModeActiveLayout;
        public static final int proModeCard = 2131361988;
        public static final int proModeNavigationOption = 2131361989;
        /**
         * progressBar is blank and gets 2131361990, while the neighbouring progress_circular and
         * progress_horizontal are inline at 2131361991 and 2131361992. Reading progressBar first
         * will trigger ViewIds initialization; reading the other two will not.
         */
        public static final int progressBar;
        public static final int progress_circular = 2131361991;
        public static final int progress_horizontal = 2131361992;
        public static final int questionTextView = 2131361993;
        public static final int radio = 2131361994;
        public static final int restartButton;
        public static final int restartTextView;
        public static final int right = 2131361997;
        public static final int right_icon = 2131361998;
        public static final int right_side = 2131361999;
        public static final int saveButton;
        public static final int save_image_matrix = 2131362001;
        public static final int save_non_transition_alpha = 2131362002;
        public static final int save_scale_type = 2131362003;
        public static final int screen = 2131362004;
        public static final int scroll = 2131362005;
        public static final int scrollIndicatorDown = 2131362006;
        public static final int scrollIndicatorUp = 2131362007;
        public static final int scrollView = 2131362008;
        public static final int scrollable = 2131362009;
        public static final int search_badge = 2131362010;
        public static final int search_bar = 2131362011;
        public static final int search_button = 2131362012;
        public static final int search_close_btn = 2131362013;
        public static final int search_edit_frame = 2131362014;
        public static final int search_go_btn = 2131362015;
        public static final int search_mag_icon = 2131362016;
        public static final int search_plate = 2131362017;
        public static final int search_src_text = 2131362018;
        public static final int search_voice_btn = 2131362019;
        public static final int selectAccountImageView;
        public static final int select_dialog_listview = 2131362021;
        public static final int sendButton;
        public static final int setUpTextView;
        public static final int settingsNavigationOption = 2131362024;
        public static final int shortcut = 2131362025;
        public static final int showCustom = 2131362026;
        public static final int showHome = 2131362027;
        public static final int showTitle = 2131362028;
        public static final int smallLabel = 2131362029;
        public static final int snackbar_action = 2131362030;
        public static final int snackbar_text = 2131362031;
        public static final int snap = 2131362032;
        public static final int spacer = 2131362033;
        public static final int split_action_bar = 2131362034;
        public static final int spread = 2131362035;
        public static final int spread_inside = 2131362036;
        public static final int src_atop = 2131362037;
        public static final int src_in = 2131362038;
        public static final int src_over = 2131362039;
        public static final int standard = 2131362040;
        public static final int start = 2131362041;
        /**
         * startDiagnosticsButton takes 2131362042, which sits between start at 2131362041 and
         * status_bar_latest_event_content at 2131362043.
         */
        public static final int startDiagnosticsButton;
        public static final int status_bar_latest_event_content = 2131362043;
        public static final int stepTextView = 2131362044;
        public static final int submenuarrow = 2131362045;
        public static final int submit_area = 2131362046;
        public static final int tabMode = 2131362047;
        public static final int tag_transition_group = 2131362048;
        public static final int text = 2131362049;
        public static final int text2 = 2131362050;
        public static final int textSpacerNoButtons = 2131362051;
        public static final int textSpacerNoTitle = 2131362052;
        public static final int text_input_password_toggle = 2131362053;
        public static final int textinput_counter = 2131362054;
        public static final int textinput_error = 2131362055;
        /**
         * Its place in the list sets its number, 2131362056, one above textinput_error, even
         * though the name sits outside the alphabetical order of its neighbours. Moving the line
         * without changing the number keeps the value, but the rising sequence would then no
         * longer match position.
         */
        public static final int bridabexLabel = 2131362056;
        public static final int time = 2131362057;
        public static final int timeValidTextView;
        public static final int title = 2131362059;
        public static final int titleDividerNoCustom = 2131362060;
        public static final int titleText = 2131362061;
        public static final int titleTextView = 2131362062;
        public static final int title_template = 2131362063;
        public static final int toolbar;
        public static final int top = 2131362065;
        public static final int topPanel = 2131362066;
        public static final int totalAccountsTextView;
        public static final int touch_outside = 2131362068;
        public static final int transition_current_scene = 2131362069;
        public static final int transition_layout_save = 2131362070;
        public static final int transition_position = 2131362071;
        public static final int transition_scene_layoutid_cache = 2131362072;
        public static final int transition_transform = 2131362073;
        public static final int uniform = 2131362074;
        public static final int up = 2131362075;
        /**
         * Three blank finals in a row, from updateLaterButton to updatePasswordButton, are set to
         * 2131362076 through 2131362078, following up at 2131362075.
         */
        public static final int updateLaterButton;
        public static final int updateNowButton;
        public static final int updatePasswordButton;
        public static final int useLogo = 2131362079;
        public static final int usernameEditText;
        public static final int usernameTextInputEditText;
        public static final int usernameTextView;
        public static final int versionLabel = 2131362083;
        public static final int versionTextView;
        public static final int viewPager;
        public static final int view_offset_helper = 2131362086;
        public static final int visible = 2131362087;
        public static final int warningContentTextView = 2131362088;
        public static final int warningImage = 2131362089;
        public static final int warningLabel = 2131362090;
        public static final int whatsNewLabel;
        public static final int whyProModeButton;
        public static final int wide = 2131362093;
        public static final int wifiDetailsCard;
        public static final int wifiStrengthImageView;
        public static final int wifiStrengthTextView;
        public static final int withText = 2131362097;
        public static final int wrap = 2131362098;
        /**
         * Last and highest id, 2131362099, which is 307 above ALT at 2131361792; the first number
         * past the end of this sequence is 2131362100.
         */
        public static final int wrap_content = 2131362099;

        static {
            // Runs once, when ViewIds is first initialized, for example on the first read of a
            // blank field such as toolbar. Reading an inline constant like ALT does not trigger
            // it, because that value is already copied into the reading code. The JVM runs class
            // initialization under a lock, so every thread sees these assigned values. The
            // assignments follow the same rising order as the declarations above.
            accountCreatedOnTextView = 2131361800;
            accountsCountTextView = 2131361804;
            accountsRecyclerView = 2131361805;
            adBannerCardView = 2131361826;
            adContainerFrameLayout = 2131361827;
            addAccountFloatingActionButton = 2131361829;
            addButton = 2131361830;
            baseIpAddressLayout = 2131361840;
            baseIpAddressTextView = 2131361841;
            basePortLayout = 2131361842;
            basePortTextView = 2131361843;
            cancelButton = 2131361851;
            closeDrawerImageView = 2131361861;
            connectionStatusTextView = 2131361864;
            constraintLayout = 2131361865;
            coordinatorLayout = 2131361870;
            deleteAllAccountsLayout = 2131361879;
            deleteButton = 2131361880;
            descriptionTextView = 2131361881;
            diagnosticsStepsRecyclerView = 2131361891;
            drawerLayout = 2131361894;
            emailEditText = 2131361896;
            errorTextView = 2131361902;
            feedbackTypeSpinner = 2131361908;
            fieldTextInputEditText = 2131361909;
            fieldTextInputLayout = 2131361910;
            getProModeButton = 2131361920;
            getProModeLayout = 2131361921;
            iconUsedTextView = 2131361928;
            ipAddressInputTextLayout = 2131361935;
            // ipAddressTextInputEditText at 2131361936 follows ipAddressInputTextLayout at
            // 2131361935, and italic, declared inline, takes 2131361937 right after.
            ipAddressTextInputEditText = 2131361936;
            loginButton = 2131361946;
            logoutButton = 2131361949;
            messageEditText = 2131361953;
            newFeatureTextView = 2131361961;
            newVersionAvailableCard = 2131361962;
            nextButton = 2131361963;
            noAccountsLayout = 2131361964;
            noAdsTitle = 2131361967;
            okButton = 2131361973;
            openAccountsButton = 2131361974;
            passwordEditText = 2131361980;
            // passwordTextInputEditText gets 2131361982, so passwordTextInputLayout, declared
            // inline, holds the next number, 2131361983.
            passwordTextInputEditText = 2131361982;
            portAddressInputTextLayout = 2131361985;
            portAddressTextInputEditText = 2131361986;
            proModeActiveLayout = 2131361987;
            progressBar = 2131361990;
            restartButton = 2131361995;
            restartTextView = 2131361996;
            saveButton = 2131362000;
            selectAccountImageView = 2131362020;
            sendButton = 2131362022;
            setUpTextView = 2131362023;
            startDiagnosticsButton = 2131362042;
            timeValidTextView = 2131362058;
            // toolbar's 2131362064 sits between title_template at 2131362063 and top at
            // 2131362065, matching its declared position.
            toolbar = 2131362064;
            totalAccountsTextView = 2131362067;
            updateLaterButton = 2131362076;
            updateNowButton = 2131362077;
            updatePasswordButton = 2131362078;
            usernameEditText = 2131362080;
            usernameTextInputEditText = 2131362081;
            usernameTextView = 2131362082;
            versionTextView = 2131362084;
            viewPager = 2131362085;
            whatsNewLabel = 2131362091;
            whyProModeButton = 2131362092;
            wifiDetailsCard = 2131362094;
            wifiStrengthImageView = 2131362095;
            // wifiStrengthTextView closes the block with 2131362096, just below withText at
            // 2131362097. The block makes 70 assignments in all, each matching one blank
            // declaration above.
            wifiStrengthTextView = 2131362096;
        }
    }
}
