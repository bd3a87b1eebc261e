package com.quarador.android;

public final class R {
	private R() {
    }

    public static final class anim {
        public static final int guangbiao_anim = 2130771970;
        public static final int lkcalendar_fade_in = 2130771971;
        public static final int lkcalendar_push_bottom_in = 2130771972;
        public static final int lkcalendar_push_bottom_in_1 = 2130771973;
        public static final int lkcalendar_push_bottom_out = 2130771974;
        public static final int lkcalendar_push_left_in = 2130771975;
        public static final int lkcalendar_push_left_out = 2130771976;
        public static final int lkcalendar_push_right_in = 2130771977;
        public static final int lkcalendar_push_right_out = 2130771978;
        public static final int lkcalendar_push_top_in = 2130771979;
        public static final int lkcalendar_push_top_out = 2130771980;
        public static final int lkcalendar_translucent_zoom_in = 2130771981;
        public static final int lkcalendar_umeng_xp_zoom_in = 2130771982;
        public static final int lkcalendar_zoomin = 2130771983;
        public static final int lkcalendar_zoomout = 2130771984;
        public static final int slide_in_from_bottom = 2130771985;
        public static final int slide_in_from_top = 2130771986;
        public static final int slide_out_to_bottom = 2130771987;
        public static final int slide_out_to_top = 2130771988;

        private anim() {
        }
    }

    public static final class attr {
        public static final int isEditAddress = 2130837504;
        public static final int isShowTitle = 2130837505;
        public static final int isShowTool = 2130837506;
        public static final int isZoomsreduce = 2130837507;
        public static final int ptrAdapterViewBackground = 2130837508;
        public static final int ptrAnimationStyle_quarador = 2130837509;
        public static final int ptrDrawable = 2130837510;
        public static final int ptrDrawableBottom = 2130837511;
        public static final int ptrDrawableEnd = 2130837512;
        public static final int ptrDrawableStart = 2130837513;
        public static final int ptrDrawableTop = 2130837514;
        public static final int ptrHeaderBackground = 2130837515;
        public static final int ptrHeaderSubTextColor = 2130837516;
        public static final int ptrHeaderTextAppearance = 2130837517;
        public static final int ptrHeaderTextColor = 2130837518;
        public static final int ptrListViewExtrasEnabled = 2130837519;
        public static final int ptrMode = 2130837520;
        public static final int ptrOverScroll = 2130837521;
        public static final int ptrRefreshableViewBackground = 2130837522;
        public static final int ptrRotateDrawableWhilePulling = 2130837523;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130837524;
        public static final int ptrShowIndicator = 2130837525;
        public static final int ptrSubHeaderTextAppearance = 2130837526;
        public static final int seturl = 2130837527;
        public static final int showAddress = 2130837528;
        public static final int showProgressbar = 2130837529;

        private attr() {
        }
    }

    public static final class color {
        public static final int Black = 2130903040;
        public static final int DarkGray = 2130903041;
        public static final int DeepGray = 2130903042;
        public static final int Gray = 2130903043;
        public static final int LightOrange = 2130903044;
        public static final int LightWhite = 2130903045;
        public static final int Orange = 2130903046;
        public static final int VeryGray = 2130903047;
        public static final int White = 2130903048;
        public static final int bar = 2130903049;
        public static final int canvas = 2130903051;
        public static final int dialogBg = 2130903053;
        public static final int handwrite_bg_btn_normal = 2130903054;
        public static final int handwrite_bg_btn_press = 2130903055;
        public static final int handwrite_symbol_btn_normal = 2130903056;
        public static final int handwrite_symbol_btn_press = 2130903057;
        public static final int lcalendar_color_org = 2130903058;
        public static final int lcalendar_date_bg = 2130903059;
        public static final int lcalendar_date_greybg = 2130903060;
        public static final int lcalendar_today_bg = 2130903061;
        public static final int lwflowtablephone_history_item_nommal = 2130903062;
        public static final int lwflowtablephone_history_item_selected = 2130903063;

        private color() {
        }
    }

    public static final class dimen {
        public static final int indicator_corner_radius = 2130968576;
        public static final int indicator_internal_padding = 2130968577;
        public static final int indicator_right_padding = 2130968578;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int app_update = 2131034112;
        public static final int blgc_apply_for_icon = 2131034147;
        public static final int blgc_examine_and_approv_icon = 2131034148;
        public static final int buttom_btn_selector = 2131034153;
        public static final int call_im = 2131034154;
        public static final int call_mail = 2131034155;
        public static final int call_msg = 2131034156;
        public static final int call_phone = 2131034157;
        public static final int childtable_btn_selector = 2131034158;
        public static final int circle = 2131034159;
        public static final int down_refresh_icon = 2131034160;
        public static final int download_btn_img = 2131034161;
        public static final int friends_sends_pictures_select_icon_selected = 2131034168;
        public static final int friends_sends_pictures_select_icon_unselected = 2131034169;
        public static final int handwrite_back = 2131034170;
        public static final int handwrite_bg = 2131034171;
        public static final int handwrite_bg_btn_layout = 2131034172;
        public static final int handwrite_clear = 2131034173;
        public static final int handwrite_close = 2131034174;
        public static final int handwrite_close_icon = 2131034175;
        public static final int handwrite_close_img = 2131034176;
        public static final int handwrite_dou_mark = 2131034177;
        public static final int handwrite_exclamatory_mark = 2131034178;
        public static final int handwrite_gridone = 2131034179;
        public static final int handwrite_panel_bg = 2131034180;
        public static final int handwrite_period_mark = 2131034181;
        public static final int handwrite_question_mark = 2131034182;
        public static final int handwrite_repeat_bg = 2131034183;
        public static final int handwrite_save = 2131034184;
        public static final int handwrite_space_img = 2131034185;
        public static final int handwrite_symbol_btn = 2131034186;
        public static final int head_icon = 2131034187;
        public static final int history_list_item_selector = 2131034188;
        public static final int history_title_colse_btn_selector = 2131034189;
        public static final int ic_launcher = 2131034190;
        public static final int lcalendar_date_right_line = 2131034207;
        public static final int lcalendar_date_top_line = 2131034208;
        public static final int lcalendar_item_bg_style = 2131034209;
        public static final int lcalendar_item_greybg_style = 2131034210;
        public static final int lcalendar_item_subscript = 2131034211;
        public static final int lcalendar_item_todaybg_style = 2131034212;
        public static final int lcalendar_phone_right_line = 2131034213;
        public static final int lcalendar_phone_sub_bg = 2131034214;
        public static final int lcalendar_phone_week_title_bg = 2131034215;
        public static final int lcalendar_subscript_bg = 2131034216;
        public static final int lcalendar_week_bg = 2131034217;
        public static final int lcalendar_week_line = 2131034218;
        public static final int lcontainerview_anim_loading = 2131034219;
        public static final int lcontainerview_common_loading3_0 = 2131034220;
        public static final int lcontainerview_common_loading3_1 = 2131034221;
        public static final int lcontainerview_common_loading3_10 = 2131034222;
        public static final int lcontainerview_common_loading3_11 = 2131034223;
        public static final int lcontainerview_common_loading3_2 = 2131034224;
        public static final int lcontainerview_common_loading3_3 = 2131034225;
        public static final int lcontainerview_common_loading3_4 = 2131034226;
        public static final int lcontainerview_common_loading3_5 = 2131034227;
        public static final int lcontainerview_common_loading3_6 = 2131034228;
        public static final int lcontainerview_common_loading3_7 = 2131034229;
        public static final int lcontainerview_common_loading3_8 = 2131034230;
        public static final int lcontainerview_common_loading3_9 = 2131034231;
        public static final int ledittext_with_clear_icon = 2131034232;
        public static final int leditview_delete_selector = 2131034233;
        public static final int leditview_update_selector = 2131034234;
        public static final int leditview_yj_line_style = 2131034235;
        public static final int list_selector = 2131034236;
        public static final int listview_refresh_default_ptr_rotate = 2131034237;
        public static final int listview_refresh_indicator_arrow = 2131034238;
        public static final int listview_refresh_indicator_bg_bottom = 2131034239;
        public static final int listview_refresh_indicator_bg_top = 2131034240;
        public static final int listview_refresh_ptr_flip = 2131034241;
        public static final int quarador_add = 2131034254;
        public static final int quarador_addressbook_group_icon = 2131034255;
        public static final int quarador_addressbook_person_icon = 2131034256;
        public static final int quarador_addressbook_position_icon = 2131034257;
        public static final int quarador_addressbook_search_icon = 2131034258;
        public static final int quarador_attachments = 2131034259;
        public static final int quarador_cancle = 2131034260;
        public static final int quarador_close = 2131034261;
        public static final int quarador_datetime = 2131034262;
        public static final int quarador_delete = 2131034263;
        public static final int quarador_exp = 2131034264;
        public static final int quarador_goback = 2131034265;
        public static final int quarador_loader = 2131034266;
        public static final int quarador_pictures_camera = 2131034267;
        public static final int quarador_pictures_no = 2131034268;
        public static final int quarador_search = 2131034269;
        public static final int quarador_search_white = 2131034270;
        public static final int quarador_set = 2131034271;
        public static final int quarador_star = 2131034272;
        public static final int quarador_workfloat_checked = 2131034273;
        public static final int quarador_workfloat_uncheck = 2131034274;
        public static final int lorotate = 2131034275;
        public static final int ltabview_bottom = 2131034277;
        public static final int ltabview_extend_button_left = 2131034278;
        public static final int ltabview_extend_button_middle = 2131034279;
        public static final int ltabview_left = 2131034280;
        public static final int ltabview_right = 2131034281;
        public static final int ltabview_tab_close = 2131034282;
        public static final int ltabview_tab_close_down = 2131034283;
        public static final int ltabview_tab_extends_switch_dir = 2131034284;
        public static final int ltabview_tab_extends_switch_list = 2131034285;
        public static final int ltabview_tab_left_selected = 2131034286;
        public static final int ltabview_tab_left_unselected = 2131034287;
        public static final int ltabview_tab_number = 2131034288;
        public static final int ltabview_tab_number_num = 2131034289;
        public static final int ltabview_tab_return = 2131034290;
        public static final int ltabview_tab_return_down = 2131034291;
        public static final int ltabview_tab_right = 2131034292;
        public static final int ltabview_tab_search = 2131034293;
        public static final int ltabview_tab_search_down = 2131034294;
        public static final int ltabview_tab_selected = 2131034295;
        public static final int ltabview_tab_split = 2131034296;
        public static final int ltabview_tab_split_arrow = 2131034297;
        public static final int ltabview_tab_top = 2131034298;
        public static final int ltabview_tab_unselected = 2131034299;
        public static final int ltabview_title_0 = 2131034300;
        public static final int ltabview_title_1 = 2131034301;
        public static final int ltabview_title_2 = 2131034302;
        public static final int ltabview_top = 2131034303;
        public static final int ltable_border = 2131034276;
        public static final int ltextview_background = 2131034304;
        public static final int ltextview_border = 2131034305;
        public static final int ltimeview_button = 2131034306;
        public static final int lwflow_editview_common_title_bg = 2131034307;
        public static final int lwfloweditview_close_icon = 2131034308;
        public static final int lwfloweditview_cyy_item_add = 2131034309;
        public static final int lwfloweditview_delete_normal2 = 2131034310;
        public static final int lwfloweditview_delete_normal3 = 2131034311;
        public static final int lwfloweditview_qm_right = 2131034312;
        public static final int lwfloweditview_qm_warning = 2131034313;
        public static final int lwfloweditview_qm_wrong = 2131034314;
        public static final int lwfloweditview_txm_icon = 2131034315;
        public static final int lwfloweditview_update_normal = 2131034316;
        public static final int lwfloweditview_update_normal2 = 2131034317;
        public static final int lwfloweditview_update_selected = 2131034318;
        public static final int lwfloweditview_write_icon1 = 2131034319;
        public static final int lwfloweditview_write_icon2 = 2131034320;
        public static final int lwfloweditview_write_icon3 = 2131034321;
        public static final int lwfloweditview_write_icon4 = 2131034322;
        public static final int lwfloweditview_write_icon5 = 2131034323;
        public static final int lwfloweditview_yj_line = 2131034324;
        public static final int lwflowpanelview_histroy_normal = 2131034325;
        public static final int lwflowpanelview_histroy_selected = 2131034326;
        public static final int lwflowpanelview_pishi_normal = 2131034327;
        public static final int lwflowpanelview_pishi_selected = 2131034328;
        public static final int lwflowpanelview_send_normal = 2131034329;
        public static final int lwflowpanelview_send_selected = 2131034330;
        public static final int lwflowpanelview_yiyue_normal = 2131034331;
        public static final int lwflowpanelview_yiyue_selected = 2131034332;
        public static final int lwflowpanelview_zancun_normal = 2131034333;
        public static final int lwflowpanelview_zancun_selected = 2131034334;
        public static final int lwflowphone_menu_history = 2131034335;
        public static final int lwflowphone_menu_history_selector = 2131034336;
        public static final int lwflowphone_menu_read_selector = 2131034337;
        public static final int lwflowphone_menu_save_selector = 2131034338;
        public static final int lwflowphone_menu_send_selector = 2131034339;
        public static final int lwflowphone_menuhistory_click = 2131034340;
        public static final int lwflowphone_menuread = 2131034341;
        public static final int lwflowphone_menuread_click = 2131034342;
        public static final int lwflowphone_menusave = 2131034343;
        public static final int lwflowphone_menusave_click = 2131034344;
        public static final int lwflowphone_menusend = 2131034345;
        public static final int lwflowphone_menusend_click = 2131034346;
        public static final int lwflowtablephone_history_item_fold = 2131034347;
        public static final int lwflowtablephone_history_item_num = 2131034348;
        public static final int lwflowtablephone_history_item_unfold = 2131034349;
        public static final int lwflowtablephone_historyitem_style = 2131034350;
        public static final int lwflowtablephone_title_back = 2131034351;
        public static final int lwflowtablephone_title_back_selected = 2131034352;
        public static final int lwflowtablephone_title_backbtn_selector = 2131034353;
        public static final int lworkflowview_bg = 2131034354;
        public static final int lworkflowview_title_bg = 2131034355;
        public static final int origanization_icon = 2131034356;
        public static final int pictures_select_icon = 2131034384;
        public static final int public_down_white = 2131034385;
        public static final int public_up_white = 2131034386;
        public static final int query_bg = 2131034387;
        public static final int query_hbg = 2131034388;
        public static final int refresh_sueecss_icon = 2131034389;
        public static final int sc_btn_selector = 2131034390;
        public static final int switch_bg = 2131034392;
        public static final int switch_bg_no_selected = 2131034393;
        public static final int switch_bg_selected = 2131034394;
        public static final int switch_thumb_activited_icon = 2131034395;
        public static final int switch_thumb_activited_pressed = 2131034396;
        public static final int switch_thumb_disabled_pressed = 2131034397;
        public static final int sx_bg = 2131034398;
        public static final int tips_icon = 2131034404;
        public static final int treeview_closed = 2131034405;
        public static final int treeview_man = 2131034406;
        public static final int treeview_opened = 2131034407;
        public static final int treeview_org = 2131034408;
        public static final int unit_bg = 2131034409;
        public static final int update_tips_icon = 2131034411;

        private drawable() {
        }
    }

    public static final class id {
        public static final int gridview = 2131099673;
        public static final int scrollview = 2131099743;
        public static final int webview = 2131099753;

        private id() {
        }
    }

    public static final class raw {
        public static final int beep = 2131296256;

        private raw() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131361793;
        public static final int app_name = 2131361815;
        public static final int hello_world = 2131361832;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131361855;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131361856;
        public static final int pull_to_refresh_from_bottom_release_label = 2131361857;
        public static final int pull_to_refresh_pull_label = 2131361858;
        public static final int pull_to_refresh_refreshing_label = 2131361859;
        public static final int pull_to_refresh_release_label = 2131361860;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppTheme = 2131427329;
        public static final int framework_quarador_alertdialog = 2131427336;
        public static final int quarador_translucent_dialog_style = 2131427337;
        public static final int lwflow_editview2_dialog_style = 2131427338;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] PullToRefresh = new int[]{2130837508, 2130837509, 2130837510, 2130837511,
                2130837512, 2130837513, 2130837514, 2130837515, 2130837516, 2130837517, 2130837518, 2130837519,
                2130837520, 2130837521, 2130837522, 2130837523, 2130837524, 2130837525, 2130837526};
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        public static final int PullToRefresh_ptrAnimationStyle_quarador = 1;
        public static final int PullToRefresh_ptrDrawable = 2;
        public static final int PullToRefresh_ptrDrawableBottom = 3;
        public static final int PullToRefresh_ptrDrawableEnd = 4;
        public static final int PullToRefresh_ptrDrawableStart = 5;
        public static final int PullToRefresh_ptrDrawableTop = 6;
        public static final int PullToRefresh_ptrHeaderBackground = 7;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
        public static final int PullToRefresh_ptrHeaderTextColor = 10;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
        public static final int PullToRefresh_ptrMode = 12;
        public static final int PullToRefresh_ptrOverScroll = 13;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
        public static final int PullToRefresh_ptrShowIndicator = 17;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;
        public static final int[] webview = new int[]{2130837504, 2130837505, 2130837506, 2130837507, 2130837527,
                2130837528, 2130837529};
        public static final int webview_isEditAddress = 0;
        public static final int webview_isShowTitle = 1;
        public static final int webview_isShowTool = 2;
        public static final int webview_isZoomsreduce = 3;
        public static final int webview_seturl = 4;
        public static final int webview_showAddress = 5;
        public static final int webview_showProgressbar = 6;

        private styleable() {
        }
    }
}
