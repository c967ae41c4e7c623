package com.selrorix.wodou;

public final class R {
    public static final class layout {
        public static final int activity_about = 0x7f030000;
        public static final int activity_account = 0x7f030001;
        public static final int activity_all_app = 0x7f030002;
        public static final int activity_app_manage_allupate_button = 0x7f030003;
        public static final int activity_app_manager = 0x7f030004;
        public static final int activity_index_gallery_item = 0x7f030005;
        public static final int activity_main1 = 0x7f030006;
        public static final int activity_main_top_bar = 0x7f030007;
        public static final int activity_main_top_bar1 = 0x7f030008;
        public static final int activity_main_top_bar_for_search = 0x7f030009;
        public static final int activity_manager_downloadfinish_layout = 0x7f03000a;
        public static final int activity_manager_downloading_layout = 0x7f03000b;
        public static final int activity_manager_downloadstorage_settings_layout = 0x7f03000c;
        public static final int activity_manager_uninstall_layout = 0x7f03000d;
        public static final int activity_manager_update_layout = 0x7f03000e;
        public static final int activity_search = 0x7f03000f;
        public static final int activity_search1 = 0x7f030010;
        public static final int activity_second_catalog = 0x7f030011;
        public static final int activity_setting_location = 0x7f030012;
        public static final int activity_topics_detail = 0x7f030013;
        public static final int activity_videoplay = 0x7f030014;
        public static final int all_app_gv_item = 0x7f030015;
        public static final int animfocus = 0x7f030016;
        public static final int app_center_layout1 = 0x7f030017;
        public static final int app_detail_activity2 = 0x7f030018;
        public static final int app_detail_screenshot_item = 0x7f030019;
        public static final int app_page_empty_msg = 0x7f03001a;
        public static final int application = 0x7f03001b;
        public static final int application_2 = 0x7f03001c;
        public static final int apps_center_layout = 0x7f03001d;
        public static final int apps_item = 0x7f03001e;
        public static final int browser_webview = 0x7f03001f;
        public static final int buffer_center = 0x7f030020;
        public static final int catalog2 = 0x7f030021;
        public static final int catalog_layout2 = 0x7f030022;
        public static final int catalog_main_linear = 0x7f030023;
        public static final int catalog_recommand_linear = 0x7f030024;
        public static final int catalog_uninstall = 0x7f030025;
        public static final int catalog_web_layout = 0x7f030026;
        public static final int collect_layout = 0x7f030027;
        public static final int coming_soon_layout = 0x7f030028;
        public static final int common_items = 0x7f030029;
        public static final int detailplay = 0x7f03002a;
        public static final int detailrecommenditem = 0x7f03002b;
        public static final int dialog_app_chooser = 0x7f03002c;
        public static final int dialog_layout = 0x7f03002d;
        public static final int dialog_with_ad = 0x7f03002e;
        public static final int dock_item = 0x7f03002f;
        public static final int dock_tab = 0x7f030030;
        public static final int dock_tab_item = 0x7f030031;
        public static final int docktabitem = 0x7f030032;
        public static final int dongzuo = 0x7f030033;
        public static final int download_fail_dialog_layout = 0x7f030034;
        public static final int download_manage_no_item_recommad = 0x7f030035;
        public static final int download_manager_item = 0x7f030036;
        public static final int downloading_manager_item = 0x7f030037;
        public static final int entries_center_layout1 = 0x7f030038;
        public static final int entries_center_layout2 = 0x7f030039;
        public static final int entries_center_layout3 = 0x7f03003a;
        public static final int exit_dialog = 0x7f03003b;
        public static final int exit_dialog_info = 0x7f03003c;
        public static final int exit_dialog_layout = 0x7f03003d;
        public static final int firstfistview = 0x7f03003e;
        public static final int fragment_about = 0x7f03003f;
        public static final int fragment_about1 = 0x7f030040;
        public static final int fragment_about_text_item = 0x7f030041;
        public static final int fragment_about_text_item_title = 0x7f030042;
        public static final int grid_layout = 0x7f030043;
        public static final int hand_stick_content_item = 0x7f030044;
        public static final int horizontalview = 0x7f030045;
        public static final int hotword_item_layout = 0x7f030046;
        public static final int ime_grid_item = 0x7f030047;
        public static final int ime_word = 0x7f030048;
        public static final int item_manager_list_header_view = 0x7f030049;
        public static final int item_manager_list_normal_view = 0x7f03004a;
        public static final int item_manager_list_selected_view = 0x7f03004b;
        public static final int item_search_hot = 0x7f03004c;
        public static final int item_search_result = 0x7f03004d;
        public static final int item_search_result_isselected = 0x7f03004e;
        public static final int launcher = 0x7f03004f;
        public static final int layout_fragment_search_recommend = 0x7f030050;
        public static final int layout_fragment_search_recommend1 = 0x7f030051;
        public static final int layout_fragment_search_result = 0x7f030052;
        public static final int layout_ime_board = 0x7f030053;
        public static final int layout_ime_board1 = 0x7f030054;
        public static final int layout_item_series_dialog_gridview = 0x7f030055;
        public static final int layout_left_catalog = 0x7f030056;
        public static final int layout_left_catalog_item = 0x7f030057;
        public static final int layout_manager_listview_item = 0x7f030058;
        public static final int layout_offline_hint_dialog = 0x7f030059;
        public static final int layout_poster_view = 0x7f03005a;
        public static final int layout_py_holder = 0x7f03005b;
        public static final int layout_series_dialog = 0x7f03005c;
        public static final int left_part_item = 0x7f03005d;
        public static final int list_child_item = 0x7f03005e;
        public static final int list_parent_item = 0x7f03005f;
        public static final int live_program_item = 0x7f030060;
        public static final int live_program_list_item = 0x7f030061;
        public static final int main = 0x7f030062;
        public static final int menu_cont_linearlayout = 0x7f030063;
        public static final int my_dialog = 0x7f030064;
        public static final int mydialog = 0x7f030065;
        public static final int mygame_remmand = 0x7f030066;
        public static final int net_disconnect_dialog = 0x7f030067;
        public static final int net_disconnect_dialog_info = 0x7f030068;
        public static final int net_tv_activity = 0x7f030069;
        public static final int new_version_remmand_dialog_info = 0x7f03006a;
        public static final int no_content_layout = 0x7f03006b;
        public static final int personal_gen_qrcode = 0x7f03006c;
        public static final int player_activity_main = 0x7f03006d;
        public static final int player_controller = 0x7f03006e;
        public static final int player_dialog_with_ad = 0x7f03006f;
        public static final int player_error = 0x7f030070;
        public static final int player_volume = 0x7f030071;
        public static final int popwindow_screenshots = 0x7f030072;
        public static final int popwindow_videoplayer = 0x7f030073;
        public static final int poster_view_ext = 0x7f030074;
        public static final int progress_image_view = 0x7f030075;
        public static final int right_part_item = 0x7f030076;
        public static final int second_catalog_content_layout = 0x7f030077;
        public static final int settings_gridview_layout = 0x7f030078;
        public static final int settings_hand_stick_layout = 0x7f030079;
        public static final int settings_help_layout = 0x7f03007a;
        public static final int settings_helper = 0x7f03007b;
        public static final int settings_layout = 0x7f03007c;
        public static final int settings_mobile_assist_layout = 0x7f03007d;
        public static final int slide_layout = 0x7f03007e;
        public static final int splash = 0x7f03007f;
        public static final int storage_manager_item = 0x7f030080;
        public static final int sub_tab_item = 0x7f030081;
        public static final int target_epg_tab = 0x7f030082;
        public static final int target_sort_search_tab = 0x7f030083;
        public static final int test = 0x7f030084;
        public static final int toast = 0x7f030085;
        public static final int tvui_view_dialog = 0x7f030086;
        public static final int tvui_view_item = 0x7f030087;
        public static final int tvui_view_poster = 0x7f030088;
        public static final int tvui_view_poster_for_pptv = 0x7f030089;
        public static final int uninstall_manager_item = 0x7f03008a;
        public static final int update_catelog = 0x7f03008b;
        public static final int update_catelog_nocontents = 0x7f03008c;
        public static final int update_dialog = 0x7f03008d;
        public static final int update_dialog_no_info = 0x7f03008e;
        public static final int update_manager_item = 0x7f03008f;
        public static final int view_app_item = 0x7f030090;
        public static final int view_cached_mask_title = 0x7f030091;
        public static final int view_cached_videoview = 0x7f030092;
        public static final int view_controller_footer = 0x7f030093;
        public static final int view_controller_navigator = 0x7f030094;
        public static final int view_icontext = 0x7f030095;
        public static final int view_icontext_simple = 0x7f030096;
        public static final int view_indicator_item = 0x7f030097;
        public static final int view_indicator_item1 = 0x7f030098;
        public static final int view_media_item = 0x7f030099;
        public static final int view_prompt_footer = 0x7f03009a;
        public static final int view_prompt_header = 0x7f03009b;
        public static final int view_tv_shopping = 0x7f03009c;
        public static final int view_tv_shopping_option_item = 0x7f03009d;
        public static final int view_tv_shopping_option_item_phone = 0x7f03009e;
        public static final int viewstub_contentposter = 0x7f03009f;
        public static final int viewstub_controller_seekbar = 0x7f0300a0;
        public static final int viewstub_controller_volume = 0x7f0300a1;
        public static final int viewstub_dialog_error = 0x7f0300a2;
        public static final int viewstub_dialog_exit = 0x7f0300a3;
        public static final int viewstub_dialog_network_error = 0x7f0300a4;
        public static final int viewstub_dialog_pause = 0x7f0300a5;
        public static final int viewstub_listitem = 0x7f0300a6;
        public static final int viewstub_notify_icon = 0x7f0300a7;
        public static final int viewstub_shopcontentposter = 0x7f0300a8;
        public static final int viewstub_tags_icon = 0x7f0300a9;
        public static final int wasu_ali_player_activity = 0x7f0300aa;
        public static final int weekday = 0x7f0300ab;
    }
    public static final class menu {
        public static final int about = 0x7f0e0000;
        public static final int main = 0x7f0e0001;
    }
    public static final class raw {
        public static final int error = 0x7f060000;
        public static final int mystore = 0x7f060001;
        public static final int nextpage = 0x7f060002;
        public static final int onclick = 0x7f060003;
        public static final int onmove = 0x7f060004;
        public static final int startup = 0x7f060005;
    }
    public static final class string {
        public static final int InAnimation = 0x7f0d0026;
        public static final int No = 0x7f0d0025;
        public static final int OutAnimation = 0x7f0d0027;
        public static final int Player_Exit_Prompt = 0x7f0d0023;
        public static final int Player_Mask_Buffer_CN = 0x7f0d001f;
        public static final int Player_Mask_Buffer_EN = 0x7f0d0020;
        public static final int Player_Mask_Progress_CN = 0x7f0d0021;
        public static final int Player_Volume = 0x7f0d0022;
        public static final int SD = 0x7f0d006d;
        public static final int Video_TopTitle = 0x7f0d0014;
        public static final int Yes = 0x7f0d0024;
        public static final int _Search_Bookmark_All = 0x7f0d0008;
        public static final int _Search_Bookmark_App = 0x7f0d000d;
        public static final int _Search_Bookmark_Movie = 0x7f0d0009;
        public static final int _Search_Bookmark_TVseries = 0x7f0d000a;
        public static final int _Search_Bookmark_Video = 0x7f0d000b;
        public static final int _Search_Bookmark_Video_1 = 0x7f0d000c;
        public static final int _Search_Bookmark_Web = 0x7f0d000e;
        public static final int about = 0x7f0d0079;
        public static final int account = 0x7f0d008c;
        public static final int account_code_hint = 0x7f0d0097;
        public static final int account_phnum_hint = 0x7f0d0094;
        public static final int account_pwd_f_hint = 0x7f0d0095;
        public static final int account_pwd_mismatch = 0x7f0d0098;
        public static final int account_pwd_s_hint = 0x7f0d0096;
        public static final int account_reg_suc = 0x7f0d009b;
        public static final int account_reset_pwd_suc = 0x7f0d009a;
        public static final int account_wrong_verify_code = 0x7f0d0099;
        public static final int action_settings = 0x7f0d0032;
        public static final int activity_not_found = 0x7f0d0004;
        public static final int all_app = 0x7f0d0041;
        public static final int all_app_update_hit = 0x7f0d0069;
        public static final int all_stick_support = 0x7f0d007b;
        public static final int app_detail_text = 0x7f0d0030;
        public static final int app_intro_title = 0x7f0d006b;
        public static final int app_manager = 0x7f0d0056;
        public static final int app_manager_1 = 0x7f0d0057;
        public static final int app_name = 0x7f0d0000;
        public static final int app_page_center_prompt = 0x7f0d0068;
        public static final int app_recommend_title = 0x7f0d006a;
        public static final int app_stop = 0x7f0d005c;
        public static final int app_uninstall = 0x7f0d005b;
        public static final int app_update = 0x7f0d0058;
        public static final int app_update_finish = 0x7f0d005a;
        public static final int app_update_now = 0x7f0d0059;
        public static final int apps_customize_apps_scroll_format = 0x7f0d0001;
        public static final int apps_customize_widgets_scroll_format = 0x7f0d0003;
        public static final int back = 0x7f0d002c;
        public static final int beitong2171s = 0x7f0d007e;
        public static final int beitongshenying = 0x7f0d007f;
        public static final int beitongshenying2 = 0x7f0d0081;
        public static final int biaoqin = 0x7f0d0017;
        public static final int cancel = 0x7f0d001c;
        public static final int cancel_series = 0x7f0d0013;
        public static final int catelog_name_all = 0x7f0d0047;
        public static final int catelog_name_app = 0x7f0d004d;
        public static final int catelog_name_dianshiju = 0x7f0d0049;
        public static final int catelog_name_dianying = 0x7f0d0048;
        public static final int catelog_name_localapp = 0x7f0d004c;
        public static final int catelog_name_shop = 0x7f0d004b;
        public static final int catelog_name_zixun = 0x7f0d004a;
        public static final int close = 0x7f0d004e;
        public static final int connect_failed = 0x7f0d002e;
        public static final int data = 0x7f0d006c;
        public static final int default_scroll_format = 0x7f0d0002;
        public static final int detail_actor = 0x7f0d0050;
        public static final int detail_director = 0x7f0d0051;
        public static final int detaildata = 0x7f0d001b;
        public static final int dialog_app_choose_hint_minor = 0x7f0d0055;
        public static final int dialog_app_choose_hint_plus = 0x7f0d0054;
        public static final int dialog_app_choose_welcome_minor = 0x7f0d0053;
        public static final int dialog_app_choose_welcome_plus = 0x7f0d0052;
        public static final int downloading = 0x7f0d0035;
        public static final int enquiry_url = 0x7f0d0019;
        public static final int enquiry_url_new = 0x7f0d001a;
        public static final int errorapp = 0x7f0d001e;
        public static final int erweima_mail = 0x7f0d0084;
        public static final int erweima_qq = 0x7f0d0083;
        public static final int erweima_tx = 0x7f0d0082;
        public static final int exit = 0x7f0d0006;
        public static final int finish_dialog_message = 0x7f0d0092;
        public static final int finish_dialog_title = 0x7f0d0091;
        public static final int free = 0x7f0d0040;
        public static final int free_for_download = 0x7f0d0034;
        public static final int gaoqin = 0x7f0d0018;
        public static final int hand_stick = 0x7f0d0073;
        public static final int hand_stick_support = 0x7f0d007a;
        public static final int heiwushix9 = 0x7f0d0080;
        public static final int hello_world = 0x7f0d0033;
        public static final int help = 0x7f0d0078;
        public static final int http_client_update = 0x7f0d0028;
        public static final int http_client_update_failed = 0x7f0d0029;
        public static final int ime_grid_item_clear = 0x7f0d0044;
        public static final int in_animation = 0x7f0d005d;
        public static final int install_app = 0x7f0d0038;
        public static final int installing = 0x7f0d0039;
        public static final int is_update = 0x7f0d0042;
        public static final int manage_delete = 0x7f0d008a;
        public static final int manage_down_continue = 0x7f0d008d;
        public static final int manage_install = 0x7f0d0089;
        public static final int manage_pause = 0x7f0d008b;
        public static final int meijiashi = 0x7f0d007d;
        public static final int mobile_assistant = 0x7f0d0074;
        public static final int mobile_assistant_message = 0x7f0d0075;
        public static final int mobile_assistant_server_mobile = 0x7f0d0076;
        public static final int mobile_assistant_setver_time = 0x7f0d0077;
        public static final int mobile_right_erweima = 0x7f0d0088;
        public static final int mobile_right_info_one = 0x7f0d0086;
        public static final int mobile_right_info_two = 0x7f0d0087;
        public static final int mobile_right_title = 0x7f0d0085;
        public static final int my_app = 0x7f0d003d;
        public static final int my_game_message = 0x7f0d0093;
        public static final int netend = 0x7f0d0016;
        public static final int network_prompt = 0x7f0d0061;
        public static final int newui_price_unit = 0x7f0d003f;
        public static final int next = 0x7f0d0064;
        public static final int no_download_item = 0x7f0d008e;
        public static final int no_downloading_item = 0x7f0d008f;
        public static final int no_update_item = 0x7f0d0090;
        public static final int nodata = 0x7f0d0046;
        public static final int ok = 0x7f0d0007;
        public static final int open_app = 0x7f0d003a;
        public static final int open_app_tip = 0x7f0d003e;
        public static final int out_animation = 0x7f0d005e;
        public static final int panduola = 0x7f0d007c;
        public static final int pausedownloading = 0x7f0d0036;
        public static final int player_complete = 0x7f0d0065;
        public static final int player_load_fail = 0x7f0d0060;
        public static final int player_loading = 0x7f0d000f;
        public static final int player_mask_buffer_loading = 0x7f0d005f;
        public static final int previous = 0x7f0d0063;
        public static final int prompt_player_noseek = 0x7f0d0067;
        public static final int prompt_player_seekable = 0x7f0d0066;
        public static final int queuing = 0x7f0d0037;
        public static final int recommend_next = 0x7f0d0011;
        public static final int recommend_next_episode = 0x7f0d0015;
        public static final int recommend_other = 0x7f0d0010;
        public static final int retry = 0x7f0d0005;
        public static final int search = 0x7f0d0043;
        public static final int search_hit = 0x7f0d0045;
        public static final int series_hint = 0x7f0d004f;
        public static final int set_network = 0x7f0d0062;
        public static final int set_series = 0x7f0d0012;
        public static final int settings = 0x7f0d0072;
        public static final int size = 0x7f0d0070;
        public static final int space_available_title = 0x7f0d006f;
        public static final int space_used_title = 0x7f0d006e;
        public static final int tip_exit_no = 0x7f0d002f;
        public static final int tip_exit_yes = 0x7f0d002d;
        public static final int title_activity_main = 0x7f0d0031;
        public static final int tv_love = 0x7f0d001d;
        public static final int update = 0x7f0d002b;
        public static final int update_app = 0x7f0d003b;
        public static final int update_info = 0x7f0d002a;
        public static final int version = 0x7f0d0071;
        public static final int wait_for_download = 0x7f0d003c;
        public static final int welcome = 0x7f0d009c;
        public static final int welcome_wait = 0x7f0d009d;
    }
    public static final class style {
        public static final int ActivityTranslucent = 0x7f0a0019;
        public static final int AppChooseDialog = 0x7f0a0018;
        public static final int ContentOverlay = 0x7f0a0005;
        public static final int DialogTheme = 0x7f0a001c;
        public static final int MediaButton = 0x7f0a000e;
        public static final int MyRatingBar = 0x7f0a001a;
        public static final int Offline_hint_dialog = 0x7f0a0017;
        public static final int PopupAnimation = 0x7f0a0010;
        public static final int PopupFadeAnimation = 0x7f0a0011;
        public static final int PopupFadefast = 0x7f0a0012;
        public static final int PopupScalefade = 0x7f0a0013;
        public static final int PopupTranslefade = 0x7f0a0014;
        public static final int ProgressBar_Mini = 0x7f0a0015;
        public static final int ProgressDialogTheme = 0x7f0a001b;
        public static final int SeriesDialogStyle = 0x7f0a0016;
        public static final int TextAppearance = 0x7f0a000f;
        public static final int Theme = 0x7f0a0002;
        public static final int Theme_CustomDialog = 0x7f0a0001;
        public static final int Theme_Wallpaper = 0x7f0a0003;
        public static final int Theme_Wallpaper_NoTitleBar = 0x7f0a0004;
        public static final int Translucent = 0x7f0a0006;
        public static final int Widget_GifView = 0x7f0a001d;
        public static final int WorkspaceIcon = 0x7f0a000d;
        public static final int WorkspaceIcon_Landscape = 0x7f0a000c;
        public static final int WorkspaceIcon_Portrait = 0x7f0a0008;
        public static final int WorkspaceIcon_Portrait2 = 0x7f0a0009;
        public static final int WorkspaceIcon_dock_item = 0x7f0a000b;
        public static final int dialog = 0x7f0a0007;
        public static final int myProgressBar = 0x7f0a000a;
        public static final int update_dialog = 0x7f0a0000;
    }
    public static final class styleable {
        public static final int AppsCustomizePagedView_clingFocusedX = 6;
        public static final int AppsCustomizePagedView_clingFocusedY = 7;
        public static final int AppsCustomizePagedView_maxAppCellCountX = 0;
        public static final int AppsCustomizePagedView_maxAppCellCountY = 1;
        public static final int AppsCustomizePagedView_widgetCellHeightGap = 3;
        public static final int AppsCustomizePagedView_widgetCellWidthGap = 2;
        public static final int AppsCustomizePagedView_widgetCountX = 4;
        public static final int AppsCustomizePagedView_widgetCountY = 5;
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int Favorite_className = 0;
        public static final int Favorite_container = 2;
        public static final int Favorite_icon = 8;
        public static final int Favorite_packageName = 1;
        public static final int Favorite_screen = 3;
        public static final int Favorite_spanX = 6;
        public static final int Favorite_spanY = 7;
        public static final int Favorite_title = 9;
        public static final int Favorite_uri = 10;
        public static final int Favorite_x = 4;
        public static final int Favorite_y = 5;
        public static final int FocusedLinearLayoutAttr_focus_shadow = 0;
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
        public static final int MyButton_select_bg = 0;
        public static final int MyButton_select_bg_xml = 1;
        public static final int PagedViewCellLayout_cellHeight = 1;
        public static final int PagedViewCellLayout_cellWidth = 0;
        public static final int PagedView_pageLayoutHeightGap = 1;
        public static final int PagedView_pageLayoutPaddingBottom = 3;
        public static final int PagedView_pageLayoutPaddingLeft = 4;
        public static final int PagedView_pageLayoutPaddingRight = 5;
        public static final int PagedView_pageLayoutPaddingTop = 2;
        public static final int PagedView_pageLayoutWidthGap = 0;
        public static final int PagedView_pageSpacing = 6;
        public static final int PagedView_scrollIndicatorPaddingLeft = 7;
        public static final int PagedView_scrollIndicatorPaddingRight = 8;
        public static final int Panel_animationDuration = 0;
        public static final int Panel_closedHandle = 7;
        public static final int Panel_content = 3;
        public static final int Panel_handle = 2;
        public static final int Panel_linearFlying = 4;
        public static final int Panel_openedHandle = 6;
        public static final int Panel_position = 1;
        public static final int Panel_weight = 5;
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize = 4;
        public static final int RowWrapLayoutAttr_hSpacing = 1;
        public static final int RowWrapLayoutAttr_vSpacing = 0;
        public static final int Workspace_defaultScreen = 0;
        public static final int imeGridAttr_focusedItemId = 1;
        public static final int imeGridAttr_listSelector = 0;
        public static final int[] AppsCustomizePagedView = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
        };
        public static final int[] CustomTheme = {
            0x7f010038
        };
        public static final int[] Favorite = {
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e
        };
        public static final int[] FocusedLinearLayoutAttr = {
            0x7f010029
        };
        public static final int[] GifView = {
            0x7f010036, 0x7f010037
        };
        public static final int[] MyButton = {
            0x7f01001f, 0x7f010020
        };
        public static final int[] PagedView = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b
        };
        public static final int[] PagedViewCellLayout = {
            0x7f010001, 0x7f010002
        };
        public static final int[] Panel = {
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
        };
        public static final int[] RoundProgressBar = {
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
            0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035
        };
        public static final int[] RowWrapLayoutAttr = {
            0x7f01002c, 0x7f01002d
        };
        public static final int[] Workspace = {
            0x7f010000
        };
        public static final int[] imeGridAttr = {
            0x7f01002a, 0x7f01002b
        };
    }
    public static final class xml {
        public static final int default_workspace = 0x7f050000;
    }
}
