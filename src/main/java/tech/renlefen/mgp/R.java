package tech.renlefen.mgp;

public final class R {

    private R() {
    }

    public static final class attr {

        public static int auto_play = 2130968653;
        public static int bottomEnabled = 2130968713;
        public static int bottomLeftEnabled = 2130968714;
        public static int bottomRightEnabled = 2130968716;
        public static int cornerRadius = 2130968908;
        public static int rd_bottom_left_radius = 2130969549;
        public static int rd_bottom_right_radius = 2130969550;
        public static int rd_radius = 2130969551;
        public static int rd_stroke_color = 2130969552;
        public static int rd_stroke_mode = 2130969553;
        public static int rd_stroke_width = 2130969554;
        public static int rd_top_left_radius = 2130969555;
        public static int rd_top_right_radius = 2130969556;
        public static int topEnabled = 2130970009;
        public static int topLeftEnabled = 2130970010;
        public static int topRightEnabled = 2130970011;

        private attr() {
        }
    }

    public static final class color {

        public static int fsm_mgp_btn_continue_wait = 2131099935;
        public static int fsm_mgp_game_loading_test_view_square_stroke = 2131099936;
        public static int fsm_mgp_loading_big_bg = 2131099937;
        public static int fsm_mgp_loading_reload_game = 2131099938;
        public static int fsm_mgp_loading_tip_fail = 2131099939;
        public static int fsm_mgp_loading_tip_loading = 2131099940;
        public static int fsm_mgp_open_setting_view_text_hint = 2131099941;
        public static int fsm_mgp_text_black = 2131099942;

        private color() {
        }
    }

    public static final class dimen {

        public static int album_dp_10 = 2131165268;
        public static int album_dp_4 = 2131165269;

        private dimen() {
        }
    }

    public static final class drawable {

        public static int fsm_mgp_game_continue_wait_btn = 2131231499;
        public static int fsm_mgp_game_loading_bg = 2131231500;
        public static int fsm_mgp_game_loading_progress = 2131231501;
        public static int fsm_mgp_game_loading_progress_bg = 2131231502;
        public static int fsm_mgp_game_loading_retry_btn = 2131231503;
        public static int fsm_mgp_game_running_sud_test_logo = 2131231504;
        public static int fsm_mgp_progress_indeterminate_horizontal = 2131231505;

        private drawable() {
        }
    }

    public static final class id {

        public static int big_loading_pic = 2131361985;
        public static int circle = 2131362216;
        public static int container_progress = 2131362262;
        public static int fsm_mgp_container_timeout = 2131362547;
        public static int fsm_mgp_game_loading_progress = 2131362548;
        public static int fsm_mgp_game_running_only_test = 2131362549;
        public static int fsm_mgp_tv_continue_wait = 2131362550;
        public static int fsm_mgp_tv_timeout_reload = 2131362551;
        public static int fsm_mgp_tv_timeout_tip = 2131362552;
        public static int loading_panel = 2131363909;
        public static int loading_pic = 2131363910;
        public static int loading_progress = 2131363911;
        public static int loading_tip = 2131363913;
        public static int loading_tip_result = 2131363914;
        public static int overlay = 2131364148;
        public static int padding = 2131364152;
        public static int reload_btn = 2131364374;
        public static int unitySurfaceView = 2131366787;

        private id() {
        }
    }

    public static final class layout {

        public static int fsm_mgp_game_loading_layout = 2131558761;
        public static int fsm_mgp_game_running_sud_test_logo = 2131558762;

        private layout() {
        }
    }

    public static final class string {

        public static int FreeformWindowOrientation_landscape = 2131755008;
        public static int FreeformWindowOrientation_portrait = 2131755009;
        public static int FreeformWindowSize_maximize = 2131755010;
        public static int FreeformWindowSize_phone = 2131755011;
        public static int FreeformWindowSize_tablet = 2131755012;
        public static int fsm_mgp_continue_wait = 2131755873;
        public static int fsm_mgp_continue_wait_tip = 2131755874;
        public static int fsm_mgp_game_loading_stage_get_mginfo = 2131755875;
        public static int fsm_mgp_game_loading_stage_loadPackage_game_package_download_fail = 2131755876;
        public static int fsm_mgp_game_loading_stage_loadPackage_game_package_download_finish = 2131755877;
        public static int fsm_mgp_game_loading_stage_loadPackage_game_package_download_start = 2131755878;
        public static int fsm_mgp_game_loading_stage_loadPackage_install_game_package_download_fail = 2131755879;
        public static int fsm_mgp_game_loading_stage_loadPackage_install_game_package_download_finish = 2131755880;
        public static int fsm_mgp_game_loading_stage_loadPackage_install_game_package_downloading = 2131755881;
        public static int fsm_mgp_game_loading_stage_loadPackage_install_game_package_start = 2131755882;
        public static int fsm_mgp_game_loading_stage_loadPackage_launch_game = 2131755883;
        public static int fsm_mgp_game_loading_stage_load_core_download_fail = 2131755884;
        public static int fsm_mgp_game_loading_stage_load_core_download_fail_retry = 2131755885;
        public static int fsm_mgp_game_loading_stage_load_core_download_finish = 2131755886;
        public static int fsm_mgp_game_loading_stage_load_core_download_start = 2131755887;
        public static int fsm_mgp_game_loading_stage_load_core_install_download_fail = 2131755888;
        public static int fsm_mgp_game_loading_stage_load_core_install_start = 2131755889;
        public static int fsm_mgp_game_loading_view_download_update_progress = 2131755890;
        public static int fsm_mgp_game_running_sud_test_tip = 2131755891;
        public static int fsm_mgp_loading_reload_game = 2131755892;
        public static int fsm_mgp_loading_tip_fail = 2131755893;
        public static int fsm_mgp_loading_tip_fail_upgrade = 2131755894;
        public static int fsm_mgp_loading_tip_loading = 2131755895;
        public static int game_view_content_description = 2131755899;

        private string() {
        }
    }

    public static final class style {

        public static int BaseUnityTheme = 2131820780;
        public static int UnityThemeSelector = 2131821138;
        public static int UnityThemeSelector_Translucent = 2131821139;
        public static int fsm_mgp_Interface_Interaction_Toast = 2131821381;
        public static int fsm_mgp_open_setting_view = 2131821382;
        public static int fsm_mgp_update_progress_horizontal = 2131821383;
        public static int sud_style_translucent = 2131821451;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] fsm_mgp_Interface_interaction_GitImageView = {2130968653};
        public static int fsm_mgp_Interface_interaction_GitImageView_auto_play;
        public static int[] fsm_mgp_RoundFrameLayout = {2130968713, 2130968714, 2130968716, 2130968908, 2130970009,
                2130970010, 2130970011};
        public static int fsm_mgp_RoundFrameLayout_bottomEnabled;
        public static int fsm_mgp_RoundFrameLayout_bottomLeftEnabled = 1;
        public static int fsm_mgp_RoundFrameLayout_bottomRightEnabled = 2;
        public static int fsm_mgp_RoundFrameLayout_cornerRadius = 3;
        public static int fsm_mgp_RoundFrameLayout_topEnabled = 4;
        public static int fsm_mgp_RoundFrameLayout_topLeftEnabled = 5;
        public static int fsm_mgp_RoundFrameLayout_topRightEnabled = 6;
        public static int[] fsm_mgp_RoundImageView = {2130969549, 2130969550, 2130969551, 2130969552, 2130969553,
                2130969554, 2130969555, 2130969556};
        public static int fsm_mgp_RoundImageView_rd_bottom_left_radius;
        public static int fsm_mgp_RoundImageView_rd_bottom_right_radius = 1;
        public static int fsm_mgp_RoundImageView_rd_radius = 2;
        public static int fsm_mgp_RoundImageView_rd_stroke_color = 3;
        public static int fsm_mgp_RoundImageView_rd_stroke_mode = 4;
        public static int fsm_mgp_RoundImageView_rd_stroke_width = 5;
        public static int fsm_mgp_RoundImageView_rd_top_left_radius = 6;
        public static int fsm_mgp_RoundImageView_rd_top_right_radius = 7;

        private styleable() {
        }
    }
}
