package com.quarador.yxoa.phone;

public final class R {
     private R() {
     }

    public static final class anim {
        public static final int anim1 = 2130771968;
        public static final int anim2 = 2130771969;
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
        public static final int black = 2130903050;
        public static final int canvas = 2130903051;
        public static final int click_txt_color = 2130903052;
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
        public static final int select_color = 2130903064;
        public static final int white = 2130903065;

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
        public static final int application_icon = 2131034113;
        public static final int ballpen = 2131034114;
        public static final int bg_annot_text_dialog = 2131034115;
        public static final int bg_clear_baoa = 2131034116;
        public static final int bg_clear_n = 2131034117;
        public static final int bg_clear_n_baoa = 2131034118;
        public static final int bg_clear_p_baoa = 2131034119;
        public static final int bg_close = 2131034120;
        public static final int bg_close_baoa = 2131034121;
        public static final int bg_close_n = 2131034122;
        public static final int bg_close_n_baoa = 2131034123;
        public static final int bg_close_p = 2131034124;
        public static final int bg_close_p_baoa = 2131034125;
        public static final int bg_close_w = 2131034126;
        public static final int bg_commbox = 2131034127;
        public static final int bg_commensign_baoa = 2131034128;
        public static final int bg_commensign_n_baoa = 2131034129;
        public static final int bg_commensign_p_baoa = 2131034130;
        public static final int bg_edittext = 2131034131;
        public static final int bg_quarador_delete = 2131034132;
        public static final int bg_pen_baoa = 2131034133;
        public static final int bg_pen_n_baoa = 2131034134;
        public static final int bg_pen_p_baoa = 2131034135;
        public static final int bg_redo_baoa = 2131034136;
        public static final int bg_redo_n_baoa = 2131034137;
        public static final int bg_redo_p_baoa = 2131034138;
        public static final int bg_save_baoa = 2131034139;
        public static final int bg_save_n_baoa = 2131034140;
        public static final int bg_save_p_baoa = 2131034141;
        public static final int bg_signature = 2131034142;
        public static final int bg_signature1 = 2131034143;
        public static final int bg_undo_baoa = 2131034144;
        public static final int bg_undo_n_baoa = 2131034145;
        public static final int bg_undo_p_baoa = 2131034146;
        public static final int blgc_apply_for_icon = 2131034147;
        public static final int blgc_examine_and_approv_icon = 2131034148;
        public static final int brushpen = 2131034149;
        public static final int btn_delete = 2131034150;
        public static final int btn_delete_normal = 2131034151;
        public static final int btn_delete_press = 2131034152;
        public static final int buttom_btn_selector = 2131034153;
        public static final int call_im = 2131034154;
        public static final int call_mail = 2131034155;
        public static final int call_msg = 2131034156;
        public static final int call_phone = 2131034157;
        public static final int childtable_btn_selector = 2131034158;
        public static final int circle = 2131034159;
        public static final int down_refresh_icon = 2131034160;
        public static final int download_btn_img = 2131034161;
        public static final int eben_border_bottom = 2131034162;
        public static final int eben_border_bottom_color = 2131034163;
        public static final int eben_border_null = 2131034164;
        public static final int eben_border_right = 2131034165;
        public static final int flag_sound = 2131034166;
        public static final int flag_text = 2131034167;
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
        public static final int icon_dropdown = 2131034191;
        public static final int img_circle = 2131034192;
        public static final int img_progressbar = 2131034193;
        public static final int kg_signature_bg_close = 2131034194;
        public static final int almetix_bg_menu_sub = 2131034195;
        public static final int almetix_bg_toolbar = 2131034196;
        public static final int almetix_components_thumbnail_corner = 2131034197;
        public static final int almetix_components_thumbnail_left = 2131034198;
        public static final int almetix_components_thumbnail_top = 2131034199;
        public static final int almetix_outline_list_collapse = 2131034200;
        public static final int almetix_outline_list_collapse_n = 2131034201;
        public static final int almetix_outline_list_collapse_p = 2131034202;
        public static final int almetix_outline_list_expand = 2131034203;
        public static final int almetix_outline_list_expand_n = 2131034204;
        public static final int almetix_outline_list_expand_p = 2131034205;
        public static final int almetix_viewer_outline_item_expanded = 2131034206;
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
        public static final int login_bg = 2131034242;
        public static final int login_check_normal = 2131034243;
        public static final int login_check_selected = 2131034244;
        public static final int login_pwd_icon = 2131034245;
        public static final int login_setting_icon = 2131034246;
        public static final int login_top = 2131034247;
        public static final int login_user_icon = 2131034248;
        public static final int logo_icon = 2131034249;
        public static final int logo_icon1 = 2131034250;
        public static final int logo_icon2 = 2131034251;
        public static final int logo_icon3 = 2131034252;
        public static final int logo_icon4 = 2131034253;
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
        public static final int ltable_border = 2131034276;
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
        public static final int pdf_back_btn_selector = 2131034357;
        public static final int pdf_back_formal = 2131034358;
        public static final int pdf_back_press = 2131034359;
        public static final int pdf_btn_more = 2131034360;
        public static final int pdf_btn_normal = 2131034361;
        public static final int pdf_btn_press = 2131034362;
        public static final int pdf_btn_selector = 2131034363;
        public static final int pdf_change_screen_orientation = 2131034364;
        public static final int pdf_clear_bg = 2131034365;
        public static final int pdf_close_bg = 2131034366;
        public static final int pdf_delete_btn_selector = 2131034367;
        public static final int pdf_delete_formal = 2131034368;
        public static final int pdf_delete_press = 2131034369;
        public static final int pdf_dialog_btn_selector = 2131034370;
        public static final int pdf_dialog_normal = 2131034371;
        public static final int pdf_dialog_press = 2131034372;
        public static final int pdf_item_delete_btn_selector = 2131034373;
        public static final int pdf_item_delete_formal = 2131034374;
        public static final int pdf_item_delete_press = 2131034375;
        public static final int pdf_pen_bg = 2131034376;
        public static final int pdf_redo_bg = 2131034377;
        public static final int pdf_title_exit = 2131034378;
        public static final int pdf_title_handwrite = 2131034379;
        public static final int pdf_title_jump_page_img = 2131034380;
        public static final int pdf_title_save = 2131034381;
        public static final int pdf_undo_bg = 2131034382;
        public static final int pencil = 2131034383;
        public static final int pictures_select_icon = 2131034384;
        public static final int public_down_white = 2131034385;
        public static final int public_up_white = 2131034386;
        public static final int query_bg = 2131034387;
        public static final int query_hbg = 2131034388;
        public static final int refresh_sueecss_icon = 2131034389;
        public static final int sc_btn_selector = 2131034390;
        public static final int showpassword = 2131034391;
        public static final int switch_bg = 2131034392;
        public static final int switch_bg_no_selected = 2131034393;
        public static final int switch_bg_selected = 2131034394;
        public static final int switch_thumb_activited_icon = 2131034395;
        public static final int switch_thumb_activited_pressed = 2131034396;
        public static final int switch_thumb_disabled_pressed = 2131034397;
        public static final int sx_bg = 2131034398;
        public static final int textfield_activated_holo_light = 2131034399;
        public static final int textfield_default_holo_light = 2131034400;
        public static final int textfield_disabled_focused_holo_light = 2131034401;
        public static final int textfield_disabled_holo_light = 2131034402;
        public static final int textfield_focused_holo_light = 2131034403;
        public static final int tips_icon = 2131034404;
        public static final int treeview_closed = 2131034405;
        public static final int treeview_man = 2131034406;
        public static final int treeview_opened = 2131034407;
        public static final int treeview_org = 2131034408;
        public static final int unit_bg = 2131034409;
        public static final int update_close_icon = 2131034410;
        public static final int update_tips_icon = 2131034411;
        public static final int update_top_icon = 2131034412;
        public static final int waterpen = 2131034413;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_del = 2131099648;
        public static final int action_ok = 2131099649;
        public static final int agentweb_webview_id = 2131099650;
        public static final int agreeBtn = 2131099651;
        public static final int book_frame = 2131099652;
        public static final int both = 2131099653;
        public static final int bottom = 2131099654;
        public static final int btm1 = 2131099655;
        public static final int btn3 = 2131099656;
        public static final int btn_clear = 2131099657;
        public static final int btn_close = 2131099658;
        public static final int btn_close_setting = 2131099659;
        public static final int btn_commensign = 2131099660;
        public static final int btn_pen = 2131099661;
        public static final int btn_redo = 2131099662;
        public static final int btn_repair = 2131099663;
        public static final int btn_save = 2131099664;
        public static final int btn_sure = 2131099665;
        public static final int btn_undo = 2131099666;
        public static final int btn_unrepair = 2131099667;
        public static final int button = 2131099668;
        public static final int cancel = 2131099669;
        public static final int company_name = 2131099670;
        public static final int disabled = 2131099671;
        public static final int flip = 2131099672;
        public static final int gridview = 2131099673;
        public static final int handwrite_frame = 2131099674;
        public static final int handwrite_hsv = 2131099675;
        public static final int handwrite_magnifer = 2131099676;
        public static final int input = 2131099677;
        public static final int layout_btns = 2131099678;
        public static final int line_view = 2131099679;
        public static final int list_title = 2131099680;
        public static final int listview = 2131099681;
        public static final int main_layout = 2131099682;
        public static final int mainframe_error_container_id = 2131099683;
        public static final int mainframe_error_viewsub_id = 2131099684;
        public static final int manualOnly = 2131099685;
        public static final int message = 2131099686;
        public static final int notAgreeBtn = 2131099687;
        public static final int ok = 2131099688;
        public static final int outline_collapse = 2131099689;
        public static final int outline_pageindex = 2131099690;
        public static final int outline_space = 2131099691;
        public static final int outline_title = 2131099692;
        public static final int pdf_bookmarks_list = 2131099693;
        public static final int pdf_bottom_layout = 2131099694;
        public static final int pdf_bottom_num = 2131099695;
        public static final int pdf_change_screenOrientation = 2131099696;
        public static final int pdf_change_screenOrientation_txt = 2131099697;
        public static final int pdf_content = 2131099698;
        public static final int pdf_dialog_cancel = 2131099699;
        public static final int pdf_dialog_message = 2131099700;
        public static final int pdf_dialog_no_save = 2131099701;
        public static final int pdf_dialog_save = 2131099702;
        public static final int pdf_edit_btn = 2131099703;
        public static final int pdf_handwrite = 2131099704;
        public static final int pdf_handwrite_list = 2131099705;
        public static final int pdf_jumpToPage = 2131099706;
        public static final int pdf_listview = 2131099707;
        public static final int pdf_listview_back_btn = 2131099708;
        public static final int pdf_listview_del_btn = 2131099709;
        public static final int pdf_listview_title = 2131099710;
        public static final int pdf_lsliderchart_layout = 2131099711;
        public static final int pdf_lsliderchart_txt = 2131099712;
        public static final int pdf_next_btn = 2131099713;
        public static final int pdf_previous_btn = 2131099714;
        public static final int pdf_search = 2131099715;
        public static final int pdf_text = 2131099716;
        public static final int pdf_text_line = 2131099717;
        public static final int pdf_text_list = 2131099718;
        public static final int pdf_title_exit = 2131099719;
        public static final int pdf_title_handwrite = 2131099720;
        public static final int pdf_title_handwrite_bottom_layout = 2131099721;
        public static final int pdf_title_handwrite_line = 2131099722;
        public static final int pdf_title_handwrite_txt = 2131099723;
        public static final int pdf_title_jump_page = 2131099724;
        public static final int pdf_title_jump_page_txt = 2131099725;
        public static final int pdf_title_more = 2131099726;
        public static final int pdf_title_more_line = 2131099727;
        public static final int pdf_title_num = 2131099728;
        public static final int pdf_title_save = 2131099729;
        public static final int pdf_title_save_line = 2131099730;
        public static final int pdf_title_save_txt = 2131099731;
        public static final int pdf_title_txt = 2131099732;
        public static final int pdf_title_txt_line = 2131099733;
        public static final int pen_color = 2131099734;
        public static final int pen_color_selector = 2131099735;
        public static final int pen_type_selector = 2131099736;
        public static final int pensetting = 2131099737;
        public static final int pullDownFromTop = 2131099738;
        public static final int pullFromEnd = 2131099739;
        public static final int pullFromStart = 2131099740;
        public static final int pullUpFromBottom = 2131099741;
        public static final int rotate = 2131099742;
        public static final int scrollview = 2131099743;
        public static final int search_view = 2131099744;
        public static final int seekset = 2131099745;
        public static final int textshow = 2131099746;
        public static final int tip_content = 2131099747;
        public static final int title = 2131099748;
        public static final int title_btn_close = 2131099749;
        public static final int userArgTv = 2131099750;
        public static final int v_canvas = 2131099751;
        public static final int web_parent_layout_id = 2131099752;
        public static final int webview = 2131099753;
        public static final int width = 2131099754;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131165184;
        public static final int agentweb_error_page = 2131165185;
        public static final int combobox = 2131165186;
        public static final int duplex_annot_layout = 2131165187;
        public static final int error_file_layout = 2131165188;
        public static final int insert_progress = 2131165189;
        public static final int my_dialog_privacy = 2131165190;
        public static final int pdf_book = 2131165191;
        public static final int pdf_book_lgoa = 2131165192;
        public static final int pdf_book_lgoa_phone = 2131165193;
        public static final int pdf_dialog = 2131165194;
        public static final int pdf_list_layout = 2131165195;
        public static final int pdf_list_title = 2131165196;
        public static final int pdf_listview_item_layout = 2131165197;
        public static final int pdf_outline_item = 2131165198;
        public static final int pdf_title_more_layout = 2131165199;
        public static final int pencolor = 2131165200;
        public static final int pensetting = 2131165201;
        public static final int repair_file_layout = 2131165202;
        public static final int signature_almetix_full = 2131165203;
        public static final int signature_almetix_full_baoa = 2131165204;
        public static final int signature_almetix_full_lgoa_phone = 2131165205;
        public static final int text_rect_options = 2131165206;
        public static final int tip_dialog_layout = 2131165207;
        public static final int verify = 2131165208;

        private layout() {
        }
    }

    public static final class menu {
        public static final int annotation_option = 2131230720;

        private menu() {
        }
    }

    public static final class raw {
        public static final int beep = 2131296256;

        private raw() {
        }
    }

    public static final class string {
        public static final int CertificateType = 2131361792;
        public static final int action_settings = 2131361793;
        public static final int agentweb_camera = 2131361794;
        public static final int agentweb_cancel = 2131361795;
        public static final int agentweb_click_open = 2131361796;
        public static final int agentweb_coming_soon_download = 2131361797;
        public static final int agentweb_current_downloaded_length = 2131361798;
        public static final int agentweb_current_downloading_progress = 2131361799;
        public static final int agentweb_default_page_error = 2131361800;
        public static final int agentweb_download = 2131361801;
        public static final int agentweb_download_fail = 2131361802;
        public static final int agentweb_download_task_has_been_exist = 2131361803;
        public static final int agentweb_file_chooser = 2131361804;
        public static final int agentweb_file_download = 2131361805;
        public static final int agentweb_honeycomblow = 2131361806;
        public static final int agentweb_leave = 2131361807;
        public static final int agentweb_leave_app_and_go_other_page = 2131361808;
        public static final int agentweb_loading = 2131361809;
        public static final int agentweb_max_file_length_limit = 2131361810;
        public static final int agentweb_tips = 2131361811;
        public static final int agentweb_trickter = 2131361812;
        public static final int annotations_missed = 2131361813;
        public static final int appCnName = 2131361814;
        public static final int app_name = 2131361815;
        public static final int ballpen = 2131361816;
        public static final int brushpen = 2131361817;
        public static final int cache_moving_progress = 2131361818;
        public static final int cache_moving_text = 2131361819;
        public static final int cancel = 2131361820;
        public static final int dialog_bad_file = 2131361821;
        public static final int dialog_open_document = 2131361822;
        public static final int dialog_repair_file = 2131361823;
        public static final int dialog_title = 2131361824;
        public static final int dialog_verify = 2131361825;
        public static final int dialog_wrong_password = 2131361826;
        public static final int enter = 2131361827;
        public static final int error_page_out_of_rande = 2131361828;
        public static final int finger_add = 2131361829;
        public static final int freeSignCertificate = 2131361830;
        public static final int hasSignCertificate = 2131361831;
        public static final int hello_world = 2131361832;
        public static final int hint_nosigned = 2131361833;
        public static final int iAppPDFVerifyP7 = 2131361834;
        public static final int insertHandwrittenFailed = 2131361835;
        public static final int interchangeCertificate = 2131361836;
        public static final int keylength = 2131361837;
        public static final int move_note_propmt = 2131361838;
        public static final int msg_loading_book = 2131361839;
        public static final int msg_no_text_found = 2131361840;
        public static final int msg_password_required = 2131361841;
        public static final int msg_search_text_on_page = 2131361842;
        public static final int msg_wrong_password = 2131361843;
        public static final int note_add = 2131361844;
        public static final int ok = 2131361845;
        public static final int opds_loading_book = 2131361846;
        public static final int outline_missed = 2131361847;
        public static final int outline_title = 2131361848;
        public static final int password_authentication = 2131361849;
        public static final int pencil = 2131361850;
        public static final int penwidth = 2131361851;
        public static final int pictureRegion = 2131361852;
        public static final int print = 2131361853;
        public static final int programError = 2131361854;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131361855;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131361856;
        public static final int pull_to_refresh_from_bottom_release_label = 2131361857;
        public static final int pull_to_refresh_pull_label = 2131361858;
        public static final int pull_to_refresh_refreshing_label = 2131361859;
        public static final int pull_to_refresh_release_label = 2131361860;
        public static final int read_only = 2131361861;
        public static final int repair = 2131361862;
        public static final int sealVerifyFailed = 2131361863;
        public static final int sealVerifySuccess = 2131361864;
        public static final int sharedPreferencesName = 2131361865;
        public static final int signatureCertificate = 2131361866;
        public static final int sound_add = 2131361867;
        public static final int text_page = 2131361868;
        public static final int tip_title = 2131361869;
        public static final int url_private = 2131361870;
        public static final int user_content = 2131361871;
        public static final int user_private = 2131361872;
        public static final int username_different_edit = 2131361873;
        public static final int waterpen = 2131361874;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppTheme = 2131427329;
        public static final int MyDialog = 2131427330;
        public static final int MyTheme_NoTitleBar_CustomBackground = 2131427331;
        public static final int Theme_LongGang_QuaradorStartPage = 2131427332;
        public static final int actionActivity = 2131427333;
        public static final int dialog_style = 2131427334;
        public static final int dialog_style_iapppdf = 2131427335;
        public static final int framework_quarador_alertdialog = 2131427336;
        public static final int quarador_translucent_dialog_style = 2131427337;
        public static final int lwflow_editview2_dialog_style = 2131427338;
        public static final int popwindown_stytle_minonex = 2131427339;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] PullToRefresh;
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
        public static final int[] webview;
        public static final int webview_isEditAddress = 0;
        public static final int webview_isShowTitle = 1;
        public static final int webview_isShowTool = 2;
        public static final int webview_isZoomsreduce = 3;
        public static final int webview_seturl = 4;
        public static final int webview_showAddress = 5;
        public static final int webview_showProgressbar = 6;

        private styleable() {
        }

        static {
            int[] pullToRefreshAttrs = new int[19];
            pullToRefreshAttrs[0] = 2130837508;
            pullToRefreshAttrs[1] = 2130837509;
            pullToRefreshAttrs[2] = 2130837510;
            pullToRefreshAttrs[3] = 2130837511;
            pullToRefreshAttrs[4] = 2130837512;
            pullToRefreshAttrs[5] = 2130837513;
            pullToRefreshAttrs[6] = 2130837514;
            pullToRefreshAttrs[7] = 2130837515;
            pullToRefreshAttrs[8] = 2130837516;
            pullToRefreshAttrs[9] = 2130837517;
            pullToRefreshAttrs[10] = 2130837518;
            pullToRefreshAttrs[11] = 2130837519;
            pullToRefreshAttrs[12] = 2130837520;
            pullToRefreshAttrs[13] = 2130837521;
            pullToRefreshAttrs[14] = 2130837522;
            pullToRefreshAttrs[15] = 2130837523;
            pullToRefreshAttrs[16] = 2130837524;
            pullToRefreshAttrs[17] = 2130837525;
            pullToRefreshAttrs[18] = 2130837526;
            PullToRefresh = pullToRefreshAttrs;
            webview = new int[]{2130837504, 2130837505, 2130837506, 2130837507, 2130837527, 2130837528, 2130837529};
        }
    }

    public static final class xml {
        public static final int edit_text_bg = 2131558400;
        public static final int filepath = 2131558401;
        public static final int web_files_public = 2131558402;

        private xml() {
        }
    }
}
