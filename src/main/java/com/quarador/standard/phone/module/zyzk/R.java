package com.quarador.standard.phone.module.zyzk;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int anim1 = 0x7f010000;
        public static final int anim2 = 0x7f010001;
        public static final int guangbiao_anim = 0x7f010002;
        public static final int lkcalendar_fade_in = 0x7f010003;
        public static final int lkcalendar_push_bottom_in = 0x7f010004;
        public static final int lkcalendar_push_bottom_in_1 = 0x7f010005;
        public static final int lkcalendar_push_bottom_out = 0x7f010006;
        public static final int lkcalendar_push_left_in = 0x7f010007;
        public static final int lkcalendar_push_left_out = 0x7f010008;
        public static final int lkcalendar_push_right_in = 0x7f010009;
        public static final int lkcalendar_push_right_out = 0x7f01000a;
        public static final int lkcalendar_push_top_in = 0x7f01000b;
        public static final int lkcalendar_push_top_out = 0x7f01000c;
        public static final int lkcalendar_translucent_zoom_in = 0x7f01000d;
        public static final int lkcalendar_umeng_xp_zoom_in = 0x7f01000e;
        public static final int lkcalendar_zoomin = 0x7f01000f;
        public static final int lkcalendar_zoomout = 0x7f010010;
        public static final int slide_in_from_bottom = 0x7f010011;
        public static final int slide_in_from_top = 0x7f010012;
        public static final int slide_out_to_bottom = 0x7f010013;
        public static final int slide_out_to_top = 0x7f010014;
    }

    public static final class attr {
        private attr() {
        }

        public static final int isEditAddress = 0x7f020000;
        public static final int isShowTitle = 0x7f020001;
        public static final int isShowTool = 0x7f020002;
        public static final int isZoomsreduce = 0x7f020003;
        public static final int ptrAdapterViewBackground = 0x7f020004;
        public static final int ptrAnimationStyle_quarador = 0x7f020005;
        public static final int ptrDrawable = 0x7f020006;
        public static final int ptrDrawableBottom = 0x7f020007;
        public static final int ptrDrawableEnd = 0x7f020008;
        public static final int ptrDrawableStart = 0x7f020009;
        public static final int ptrDrawableTop = 0x7f02000a;
        public static final int ptrHeaderBackground = 0x7f02000b;
        public static final int ptrHeaderSubTextColor = 0x7f02000c;
        public static final int ptrHeaderTextAppearance = 0x7f02000d;
        public static final int ptrHeaderTextColor = 0x7f02000e;
        public static final int ptrListViewExtrasEnabled = 0x7f02000f;
        public static final int ptrMode = 0x7f020010;
        public static final int ptrOverScroll = 0x7f020011;
        public static final int ptrRefreshableViewBackground = 0x7f020012;
        public static final int ptrRotateDrawableWhilePulling = 0x7f020013;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f020014;
        public static final int ptrShowIndicator = 0x7f020015;
        public static final int ptrSubHeaderTextAppearance = 0x7f020016;
        public static final int seturl = 0x7f020017;
        public static final int showAddress = 0x7f020018;
        public static final int showProgressbar = 0x7f020019;
    }

    public static final class color {
        private color() {
        }

        public static final int Black = 0x7f030000;
        public static final int DarkGray = 0x7f030001;
        public static final int DeepGray = 0x7f030002;
        public static final int Gray = 0x7f030003;
        public static final int LightOrange = 0x7f030004;
        public static final int LightWhite = 0x7f030005;
        public static final int Orange = 0x7f030006;
        public static final int VeryGray = 0x7f030007;
        public static final int White = 0x7f030008;
        public static final int bar = 0x7f030009;
        public static final int canvas = 0x7f03000b;
        public static final int dialogBg = 0x7f03000d;
        public static final int handwrite_bg_btn_normal = 0x7f03000e;
        public static final int handwrite_bg_btn_press = 0x7f03000f;
        public static final int handwrite_symbol_btn_normal = 0x7f030010;
        public static final int handwrite_symbol_btn_press = 0x7f030011;
        public static final int lcalendar_color_org = 0x7f030012;
        public static final int lcalendar_date_bg = 0x7f030013;
        public static final int lcalendar_date_greybg = 0x7f030014;
        public static final int lcalendar_today_bg = 0x7f030015;
        public static final int lwflowtablephone_history_item_nommal = 0x7f030016;
        public static final int lwflowtablephone_history_item_selected = 0x7f030017;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int indicator_corner_radius = 0x7f040000;
        public static final int indicator_internal_padding = 0x7f040001;
        public static final int indicator_right_padding = 0x7f040002;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int app_update = 0x7f050000;
        public static final int application_icon = 0x7f050001;
        public static final int ballpen = 0x7f050002;
        public static final int bg_annot_text_dialog = 0x7f050003;
        public static final int bg_clear_baoa = 0x7f050004;
        public static final int bg_clear_n = 0x7f050005;
        public static final int bg_clear_n_baoa = 0x7f050006;
        public static final int bg_clear_p_baoa = 0x7f050007;
        public static final int bg_close = 0x7f050008;
        public static final int bg_close_baoa = 0x7f050009;
        public static final int bg_close_n = 0x7f05000a;
        public static final int bg_close_n_baoa = 0x7f05000b;
        public static final int bg_close_p = 0x7f05000c;
        public static final int bg_close_p_baoa = 0x7f05000d;
        public static final int bg_close_w = 0x7f05000e;
        public static final int bg_commbox = 0x7f05000f;
        public static final int bg_commensign_baoa = 0x7f050010;
        public static final int bg_commensign_n_baoa = 0x7f050011;
        public static final int bg_commensign_p_baoa = 0x7f050012;
        public static final int bg_edittext = 0x7f050013;
        public static final int bg_quarador_delete = 0x7f050014;
        public static final int bg_pen_baoa = 0x7f050015;
        public static final int bg_pen_n_baoa = 0x7f050016;
        public static final int bg_pen_p_baoa = 0x7f050017;
        public static final int bg_redo_baoa = 0x7f050018;
        public static final int bg_redo_n_baoa = 0x7f050019;
        public static final int bg_redo_p_baoa = 0x7f05001a;
        public static final int bg_save_baoa = 0x7f05001b;
        public static final int bg_save_n_baoa = 0x7f05001c;
        public static final int bg_save_p_baoa = 0x7f05001d;
        public static final int bg_signature = 0x7f05001e;
        public static final int bg_signature1 = 0x7f05001f;
        public static final int bg_undo_baoa = 0x7f050020;
        public static final int bg_undo_n_baoa = 0x7f050021;
        public static final int bg_undo_p_baoa = 0x7f050022;
        public static final int blgc_apply_for_icon = 0x7f050023;
        public static final int blgc_examine_and_approv_icon = 0x7f050024;
        public static final int brushpen = 0x7f050025;
        public static final int btn_delete = 0x7f050026;
        public static final int btn_delete_normal = 0x7f050027;
        public static final int btn_delete_press = 0x7f050028;
        public static final int buttom_btn_selector = 0x7f050029;
        public static final int call_im = 0x7f05002a;
        public static final int call_mail = 0x7f05002b;
        public static final int call_msg = 0x7f05002c;
        public static final int call_phone = 0x7f05002d;
        public static final int childtable_btn_selector = 0x7f05002e;
        public static final int circle = 0x7f05002f;
        public static final int down_refresh_icon = 0x7f050030;
        public static final int download_btn_img = 0x7f050031;
        public static final int eben_border_bottom = 0x7f050032;
        public static final int eben_border_bottom_color = 0x7f050033;
        public static final int eben_border_null = 0x7f050034;
        public static final int eben_border_right = 0x7f050035;
        public static final int flag_sound = 0x7f050036;
        public static final int flag_text = 0x7f050037;
        public static final int friends_sends_pictures_select_icon_selected = 0x7f050038;
        public static final int friends_sends_pictures_select_icon_unselected = 0x7f050039;
        public static final int handwrite_back = 0x7f05003a;
        public static final int handwrite_bg = 0x7f05003b;
        public static final int handwrite_bg_btn_layout = 0x7f05003c;
        public static final int handwrite_clear = 0x7f05003d;
        public static final int handwrite_close = 0x7f05003e;
        public static final int handwrite_close_icon = 0x7f05003f;
        public static final int handwrite_close_img = 0x7f050040;
        public static final int handwrite_dou_mark = 0x7f050041;
        public static final int handwrite_exclamatory_mark = 0x7f050042;
        public static final int handwrite_gridone = 0x7f050043;
        public static final int handwrite_panel_bg = 0x7f050044;
        public static final int handwrite_period_mark = 0x7f050045;
        public static final int handwrite_question_mark = 0x7f050046;
        public static final int handwrite_repeat_bg = 0x7f050047;
        public static final int handwrite_save = 0x7f050048;
        public static final int handwrite_space_img = 0x7f050049;
        public static final int handwrite_symbol_btn = 0x7f05004a;
        public static final int head_icon = 0x7f05004b;
        public static final int history_list_item_selector = 0x7f05004c;
        public static final int history_title_colse_btn_selector = 0x7f05004d;
        public static final int ic_launcher = 0x7f05004e;
        public static final int icon_dropdown = 0x7f05004f;
        public static final int img_circle = 0x7f050050;
        public static final int img_progressbar = 0x7f050051;
        public static final int kg_signature_bg_close = 0x7f050052;
        public static final int almetix_bg_menu_sub = 0x7f050053;
        public static final int almetix_bg_toolbar = 0x7f050054;
        public static final int almetix_components_thumbnail_corner = 0x7f050055;
        public static final int almetix_components_thumbnail_left = 0x7f050056;
        public static final int almetix_components_thumbnail_top = 0x7f050057;
        public static final int almetix_outline_list_collapse = 0x7f050058;
        public static final int almetix_outline_list_collapse_n = 0x7f050059;
        public static final int almetix_outline_list_collapse_p = 0x7f05005a;
        public static final int almetix_outline_list_expand = 0x7f05005b;
        public static final int almetix_outline_list_expand_n = 0x7f05005c;
        public static final int almetix_outline_list_expand_p = 0x7f05005d;
        public static final int almetix_viewer_outline_item_expanded = 0x7f05005e;
        public static final int lcalendar_date_right_line = 0x7f05005f;
        public static final int lcalendar_date_top_line = 0x7f050060;
        public static final int lcalendar_item_bg_style = 0x7f050061;
        public static final int lcalendar_item_greybg_style = 0x7f050062;
        public static final int lcalendar_item_subscript = 0x7f050063;
        public static final int lcalendar_item_todaybg_style = 0x7f050064;
        public static final int lcalendar_phone_right_line = 0x7f050065;
        public static final int lcalendar_phone_sub_bg = 0x7f050066;
        public static final int lcalendar_phone_week_title_bg = 0x7f050067;
        public static final int lcalendar_subscript_bg = 0x7f050068;
        public static final int lcalendar_week_bg = 0x7f050069;
        public static final int lcalendar_week_line = 0x7f05006a;
        public static final int lcontainerview_anim_loading = 0x7f05006b;
        public static final int lcontainerview_common_loading3_0 = 0x7f05006c;
        public static final int lcontainerview_common_loading3_1 = 0x7f05006d;
        public static final int lcontainerview_common_loading3_10 = 0x7f05006e;
        public static final int lcontainerview_common_loading3_11 = 0x7f05006f;
        public static final int lcontainerview_common_loading3_2 = 0x7f050070;
        public static final int lcontainerview_common_loading3_3 = 0x7f050071;
        public static final int lcontainerview_common_loading3_4 = 0x7f050072;
        public static final int lcontainerview_common_loading3_5 = 0x7f050073;
        public static final int lcontainerview_common_loading3_6 = 0x7f050074;
        public static final int lcontainerview_common_loading3_7 = 0x7f050075;
        public static final int lcontainerview_common_loading3_8 = 0x7f050076;
        public static final int lcontainerview_common_loading3_9 = 0x7f050077;
        public static final int ledittext_with_clear_icon = 0x7f050078;
        public static final int leditview_delete_selector = 0x7f050079;
        public static final int leditview_update_selector = 0x7f05007a;
        public static final int leditview_yj_line_style = 0x7f05007b;
        public static final int list_selector = 0x7f05007c;
        public static final int listview_refresh_default_ptr_rotate = 0x7f05007d;
        public static final int listview_refresh_indicator_arrow = 0x7f05007e;
        public static final int listview_refresh_indicator_bg_bottom = 0x7f05007f;
        public static final int listview_refresh_indicator_bg_top = 0x7f050080;
        public static final int listview_refresh_ptr_flip = 0x7f050081;
        public static final int quarador_add = 0x7f05008e;
        public static final int quarador_addressbook_group_icon = 0x7f05008f;
        public static final int quarador_addressbook_person_icon = 0x7f050090;
        public static final int quarador_addressbook_position_icon = 0x7f050091;
        public static final int quarador_addressbook_search_icon = 0x7f050092;
        public static final int quarador_attachments = 0x7f050093;
        public static final int quarador_cancle = 0x7f050094;
        public static final int quarador_close = 0x7f050095;
        public static final int quarador_datetime = 0x7f050096;
        public static final int quarador_delete = 0x7f050097;
        public static final int quarador_exp = 0x7f050098;
        public static final int quarador_goback = 0x7f050099;
        public static final int quarador_loader = 0x7f05009a;
        public static final int quarador_pictures_camera = 0x7f05009b;
        public static final int quarador_pictures_no = 0x7f05009c;
        public static final int quarador_search = 0x7f05009d;
        public static final int quarador_search_white = 0x7f05009e;
        public static final int quarador_set = 0x7f05009f;
        public static final int quarador_star = 0x7f0500a0;
        public static final int quarador_workfloat_checked = 0x7f0500a1;
        public static final int quarador_workfloat_uncheck = 0x7f0500a2;
        public static final int lorotate = 0x7f0500a3;
        public static final int ltable_border = 0x7f0500a4;
        public static final int ltabview_bottom = 0x7f0500a5;
        public static final int ltabview_extend_button_left = 0x7f0500a6;
        public static final int ltabview_extend_button_middle = 0x7f0500a7;
        public static final int ltabview_left = 0x7f0500a8;
        public static final int ltabview_right = 0x7f0500a9;
        public static final int ltabview_tab_close = 0x7f0500aa;
        public static final int ltabview_tab_close_down = 0x7f0500ab;
        public static final int ltabview_tab_extends_switch_dir = 0x7f0500ac;
        public static final int ltabview_tab_extends_switch_list = 0x7f0500ad;
        public static final int ltabview_tab_left_selected = 0x7f0500ae;
        public static final int ltabview_tab_left_unselected = 0x7f0500af;
        public static final int ltabview_tab_number = 0x7f0500b0;
        public static final int ltabview_tab_number_num = 0x7f0500b1;
        public static final int ltabview_tab_return = 0x7f0500b2;
        public static final int ltabview_tab_return_down = 0x7f0500b3;
        public static final int ltabview_tab_right = 0x7f0500b4;
        public static final int ltabview_tab_search = 0x7f0500b5;
        public static final int ltabview_tab_search_down = 0x7f0500b6;
        public static final int ltabview_tab_selected = 0x7f0500b7;
        public static final int ltabview_tab_split = 0x7f0500b8;
        public static final int ltabview_tab_split_arrow = 0x7f0500b9;
        public static final int ltabview_tab_top = 0x7f0500ba;
        public static final int ltabview_tab_unselected = 0x7f0500bb;
        public static final int ltabview_title_0 = 0x7f0500bc;
        public static final int ltabview_title_1 = 0x7f0500bd;
        public static final int ltabview_title_2 = 0x7f0500be;
        public static final int ltabview_top = 0x7f0500bf;
        public static final int ltextview_background = 0x7f0500c0;
        public static final int ltextview_border = 0x7f0500c1;
        public static final int ltimeview_button = 0x7f0500c2;
        public static final int lwflow_editview_common_title_bg = 0x7f0500c3;
        public static final int lwfloweditview_close_icon = 0x7f0500c4;
        public static final int lwfloweditview_cyy_item_add = 0x7f0500c5;
        public static final int lwfloweditview_delete_normal2 = 0x7f0500c6;
        public static final int lwfloweditview_delete_normal3 = 0x7f0500c7;
        public static final int lwfloweditview_qm_right = 0x7f0500c8;
        public static final int lwfloweditview_qm_warning = 0x7f0500c9;
        public static final int lwfloweditview_qm_wrong = 0x7f0500ca;
        public static final int lwfloweditview_txm_icon = 0x7f0500cb;
        public static final int lwfloweditview_update_normal = 0x7f0500cc;
        public static final int lwfloweditview_update_normal2 = 0x7f0500cd;
        public static final int lwfloweditview_update_selected = 0x7f0500ce;
        public static final int lwfloweditview_write_icon1 = 0x7f0500cf;
        public static final int lwfloweditview_write_icon2 = 0x7f0500d0;
        public static final int lwfloweditview_write_icon3 = 0x7f0500d1;
        public static final int lwfloweditview_write_icon4 = 0x7f0500d2;
        public static final int lwfloweditview_write_icon5 = 0x7f0500d3;
        public static final int lwfloweditview_yj_line = 0x7f0500d4;
        public static final int lwflowpanelview_histroy_normal = 0x7f0500d5;
        public static final int lwflowpanelview_histroy_selected = 0x7f0500d6;
        public static final int lwflowpanelview_pishi_normal = 0x7f0500d7;
        public static final int lwflowpanelview_pishi_selected = 0x7f0500d8;
        public static final int lwflowpanelview_send_normal = 0x7f0500d9;
        public static final int lwflowpanelview_send_selected = 0x7f0500da;
        public static final int lwflowpanelview_yiyue_normal = 0x7f0500db;
        public static final int lwflowpanelview_yiyue_selected = 0x7f0500dc;
        public static final int lwflowpanelview_zancun_normal = 0x7f0500dd;
        public static final int lwflowpanelview_zancun_selected = 0x7f0500de;
        public static final int lwflowphone_menu_history = 0x7f0500df;
        public static final int lwflowphone_menu_history_selector = 0x7f0500e0;
        public static final int lwflowphone_menu_read_selector = 0x7f0500e1;
        public static final int lwflowphone_menu_save_selector = 0x7f0500e2;
        public static final int lwflowphone_menu_send_selector = 0x7f0500e3;
        public static final int lwflowphone_menuhistory_click = 0x7f0500e4;
        public static final int lwflowphone_menuread = 0x7f0500e5;
        public static final int lwflowphone_menuread_click = 0x7f0500e6;
        public static final int lwflowphone_menusave = 0x7f0500e7;
        public static final int lwflowphone_menusave_click = 0x7f0500e8;
        public static final int lwflowphone_menusend = 0x7f0500e9;
        public static final int lwflowphone_menusend_click = 0x7f0500ea;
        public static final int lwflowtablephone_history_item_fold = 0x7f0500eb;
        public static final int lwflowtablephone_history_item_num = 0x7f0500ec;
        public static final int lwflowtablephone_history_item_unfold = 0x7f0500ed;
        public static final int lwflowtablephone_historyitem_style = 0x7f0500ee;
        public static final int lwflowtablephone_title_back = 0x7f0500ef;
        public static final int lwflowtablephone_title_back_selected = 0x7f0500f0;
        public static final int lwflowtablephone_title_backbtn_selector = 0x7f0500f1;
        public static final int lworkflowview_bg = 0x7f0500f2;
        public static final int lworkflowview_title_bg = 0x7f0500f3;
        public static final int origanization_icon = 0x7f0500f4;
        public static final int pdf_back_btn_selector = 0x7f0500f5;
        public static final int pdf_back_formal = 0x7f0500f6;
        public static final int pdf_back_press = 0x7f0500f7;
        public static final int pdf_btn_more = 0x7f0500f8;
        public static final int pdf_btn_normal = 0x7f0500f9;
        public static final int pdf_btn_press = 0x7f0500fa;
        public static final int pdf_btn_selector = 0x7f0500fb;
        public static final int pdf_change_screen_orientation = 0x7f0500fc;
        public static final int pdf_clear_bg = 0x7f0500fd;
        public static final int pdf_close_bg = 0x7f0500fe;
        public static final int pdf_delete_btn_selector = 0x7f0500ff;
        public static final int pdf_delete_formal = 0x7f050100;
        public static final int pdf_delete_press = 0x7f050101;
        public static final int pdf_dialog_btn_selector = 0x7f050102;
        public static final int pdf_dialog_normal = 0x7f050103;
        public static final int pdf_dialog_press = 0x7f050104;
        public static final int pdf_item_delete_btn_selector = 0x7f050105;
        public static final int pdf_item_delete_formal = 0x7f050106;
        public static final int pdf_item_delete_press = 0x7f050107;
        public static final int pdf_pen_bg = 0x7f050108;
        public static final int pdf_redo_bg = 0x7f050109;
        public static final int pdf_title_exit = 0x7f05010a;
        public static final int pdf_title_handwrite = 0x7f05010b;
        public static final int pdf_title_jump_page_img = 0x7f05010c;
        public static final int pdf_title_save = 0x7f05010d;
        public static final int pdf_undo_bg = 0x7f05010e;
        public static final int pencil = 0x7f05010f;
        public static final int pictures_select_icon = 0x7f050110;
        public static final int public_down_white = 0x7f050111;
        public static final int public_up_white = 0x7f050112;
        public static final int query_bg = 0x7f050113;
        public static final int query_hbg = 0x7f050114;
        public static final int refresh_sueecss_icon = 0x7f050115;
        public static final int sc_btn_selector = 0x7f050116;
        public static final int switch_bg = 0x7f050118;
        public static final int switch_bg_no_selected = 0x7f050119;
        public static final int switch_bg_selected = 0x7f05011a;
        public static final int switch_thumb_activited_icon = 0x7f05011b;
        public static final int switch_thumb_activited_pressed = 0x7f05011c;
        public static final int switch_thumb_disabled_pressed = 0x7f05011d;
        public static final int sx_bg = 0x7f05011e;
        public static final int textfield_activated_holo_light = 0x7f05011f;
        public static final int textfield_default_holo_light = 0x7f050120;
        public static final int textfield_disabled_focused_holo_light = 0x7f050121;
        public static final int textfield_disabled_holo_light = 0x7f050122;
        public static final int textfield_focused_holo_light = 0x7f050123;
        public static final int tips_icon = 0x7f050124;
        public static final int treeview_closed = 0x7f050125;
        public static final int treeview_man = 0x7f050126;
        public static final int treeview_opened = 0x7f050127;
        public static final int treeview_org = 0x7f050128;
        public static final int unit_bg = 0x7f050129;
        public static final int update_tips_icon = 0x7f05012b;
        public static final int waterpen = 0x7f05012d;
    }

    public static final class id {
        private id() {
        }

        public static final int action_del = 0x7f060000;
        public static final int action_ok = 0x7f060001;
        public static final int book_frame = 0x7f060004;
        public static final int bottom = 0x7f060006;
        public static final int btn3 = 0x7f060008;
        public static final int btn_clear = 0x7f060009;
        public static final int btn_close = 0x7f06000a;
        public static final int btn_close_setting = 0x7f06000b;
        public static final int btn_commensign = 0x7f06000c;
        public static final int btn_pen = 0x7f06000d;
        public static final int btn_redo = 0x7f06000e;
        public static final int btn_repair = 0x7f06000f;
        public static final int btn_save = 0x7f060010;
        public static final int btn_sure = 0x7f060011;
        public static final int btn_undo = 0x7f060012;
        public static final int btn_unrepair = 0x7f060013;
        public static final int cancel = 0x7f060015;
        public static final int company_name = 0x7f060016;
        public static final int gridview = 0x7f060019;
        public static final int handwrite_frame = 0x7f06001a;
        public static final int handwrite_hsv = 0x7f06001b;
        public static final int handwrite_magnifer = 0x7f06001c;
        public static final int input = 0x7f06001d;
        public static final int layout_btns = 0x7f06001e;
        public static final int line_view = 0x7f06001f;
        public static final int list_title = 0x7f060020;
        public static final int listview = 0x7f060021;
        public static final int main_layout = 0x7f060022;
        public static final int message = 0x7f060026;
        public static final int ok = 0x7f060028;
        public static final int outline_collapse = 0x7f060029;
        public static final int outline_pageindex = 0x7f06002a;
        public static final int outline_space = 0x7f06002b;
        public static final int outline_title = 0x7f06002c;
        public static final int pdf_bookmarks_list = 0x7f06002d;
        public static final int pdf_bottom_layout = 0x7f06002e;
        public static final int pdf_bottom_num = 0x7f06002f;
        public static final int pdf_change_screenOrientation = 0x7f060030;
        public static final int pdf_change_screenOrientation_txt = 0x7f060031;
        public static final int pdf_content = 0x7f060032;
        public static final int pdf_dialog_cancel = 0x7f060033;
        public static final int pdf_dialog_message = 0x7f060034;
        public static final int pdf_dialog_no_save = 0x7f060035;
        public static final int pdf_dialog_save = 0x7f060036;
        public static final int pdf_edit_btn = 0x7f060037;
        public static final int pdf_handwrite = 0x7f060038;
        public static final int pdf_handwrite_list = 0x7f060039;
        public static final int pdf_jumpToPage = 0x7f06003a;
        public static final int pdf_listview = 0x7f06003b;
        public static final int pdf_listview_back_btn = 0x7f06003c;
        public static final int pdf_listview_del_btn = 0x7f06003d;
        public static final int pdf_listview_title = 0x7f06003e;
        public static final int pdf_lsliderchart_layout = 0x7f06003f;
        public static final int pdf_lsliderchart_txt = 0x7f060040;
        public static final int pdf_next_btn = 0x7f060041;
        public static final int pdf_previous_btn = 0x7f060042;
        public static final int pdf_search = 0x7f060043;
        public static final int pdf_text = 0x7f060044;
        public static final int pdf_text_line = 0x7f060045;
        public static final int pdf_text_list = 0x7f060046;
        public static final int pdf_title_exit = 0x7f060047;
        public static final int pdf_title_handwrite = 0x7f060048;
        public static final int pdf_title_handwrite_bottom_layout = 0x7f060049;
        public static final int pdf_title_handwrite_line = 0x7f06004a;
        public static final int pdf_title_handwrite_txt = 0x7f06004b;
        public static final int pdf_title_jump_page = 0x7f06004c;
        public static final int pdf_title_jump_page_txt = 0x7f06004d;
        public static final int pdf_title_more = 0x7f06004e;
        public static final int pdf_title_more_line = 0x7f06004f;
        public static final int pdf_title_num = 0x7f060050;
        public static final int pdf_title_save = 0x7f060051;
        public static final int pdf_title_save_line = 0x7f060052;
        public static final int pdf_title_save_txt = 0x7f060053;
        public static final int pdf_title_txt = 0x7f060054;
        public static final int pdf_title_txt_line = 0x7f060055;
        public static final int pen_color = 0x7f060056;
        public static final int pen_color_selector = 0x7f060057;
        public static final int pen_type_selector = 0x7f060058;
        public static final int pensetting = 0x7f060059;
        public static final int scrollview = 0x7f06005f;
        public static final int search_view = 0x7f060060;
        public static final int seekset = 0x7f060061;
        public static final int textshow = 0x7f060062;
        public static final int tip_content = 0x7f060063;
        public static final int title = 0x7f060064;
        public static final int title_btn_close = 0x7f060065;
        public static final int v_canvas = 0x7f060067;
        public static final int webview = 0x7f060069;
        public static final int width = 0x7f06006a;
    }

    public static final class layout {
        private layout() {
        }

        public static final int combobox = 0x7f070002;
        public static final int duplex_annot_layout = 0x7f070003;
        public static final int error_file_layout = 0x7f070004;
        public static final int insert_progress = 0x7f070005;
        public static final int pdf_book = 0x7f070007;
        public static final int pdf_book_lgoa = 0x7f070008;
        public static final int pdf_book_lgoa_phone = 0x7f070009;
        public static final int pdf_dialog = 0x7f07000a;
        public static final int pdf_list_layout = 0x7f07000b;
        public static final int pdf_list_title = 0x7f07000c;
        public static final int pdf_listview_item_layout = 0x7f07000d;
        public static final int pdf_outline_item = 0x7f07000e;
        public static final int pdf_title_more_layout = 0x7f07000f;
        public static final int pencolor = 0x7f070010;
        public static final int pensetting = 0x7f070011;
        public static final int repair_file_layout = 0x7f070012;
        public static final int signature_almetix_full = 0x7f070013;
        public static final int signature_almetix_full_baoa = 0x7f070014;
        public static final int signature_almetix_full_lgoa_phone = 0x7f070015;
        public static final int text_rect_options = 0x7f070016;
        public static final int tip_dialog_layout = 0x7f070017;
        public static final int verify = 0x7f070018;
    }

    public static final class menu {
        private menu() {
        }

        public static final int annotation_option = 0x7f080000;
    }

    public static final class raw {
        private raw() {
        }

        public static final int beep = 0x7f090000;
    }

    public static final class string {
        private string() {
        }

        public static final int CertificateType = 0x7f0a0000;
        public static final int action_settings = 0x7f0a0001;
        public static final int annotations_missed = 0x7f0a0015;
        public static final int app_name = 0x7f0a0017;
        public static final int ballpen = 0x7f0a0018;
        public static final int brushpen = 0x7f0a0019;
        public static final int cache_moving_progress = 0x7f0a001a;
        public static final int cache_moving_text = 0x7f0a001b;
        public static final int cancel = 0x7f0a001c;
        public static final int dialog_bad_file = 0x7f0a001d;
        public static final int dialog_open_document = 0x7f0a001e;
        public static final int dialog_repair_file = 0x7f0a001f;
        public static final int dialog_title = 0x7f0a0020;
        public static final int dialog_verify = 0x7f0a0021;
        public static final int dialog_wrong_password = 0x7f0a0022;
        public static final int enter = 0x7f0a0023;
        public static final int error_page_out_of_rande = 0x7f0a0024;
        public static final int finger_add = 0x7f0a0025;
        public static final int freeSignCertificate = 0x7f0a0026;
        public static final int hasSignCertificate = 0x7f0a0027;
        public static final int hello_world = 0x7f0a0028;
        public static final int hint_nosigned = 0x7f0a0029;
        public static final int iAppPDFVerifyP7 = 0x7f0a002a;
        public static final int insertHandwrittenFailed = 0x7f0a002b;
        public static final int interchangeCertificate = 0x7f0a002c;
        public static final int keylength = 0x7f0a002d;
        public static final int move_note_propmt = 0x7f0a002e;
        public static final int msg_loading_book = 0x7f0a002f;
        public static final int msg_no_text_found = 0x7f0a0030;
        public static final int msg_password_required = 0x7f0a0031;
        public static final int msg_search_text_on_page = 0x7f0a0032;
        public static final int msg_wrong_password = 0x7f0a0033;
        public static final int note_add = 0x7f0a0034;
        public static final int ok = 0x7f0a0035;
        public static final int opds_loading_book = 0x7f0a0036;
        public static final int outline_missed = 0x7f0a0037;
        public static final int outline_title = 0x7f0a0038;
        public static final int password_authentication = 0x7f0a0039;
        public static final int pencil = 0x7f0a003a;
        public static final int penwidth = 0x7f0a003b;
        public static final int pictureRegion = 0x7f0a003c;
        public static final int print = 0x7f0a003d;
        public static final int programError = 0x7f0a003e;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a003f;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a0040;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a0041;
        public static final int pull_to_refresh_pull_label = 0x7f0a0042;
        public static final int pull_to_refresh_refreshing_label = 0x7f0a0043;
        public static final int pull_to_refresh_release_label = 0x7f0a0044;
        public static final int read_only = 0x7f0a0045;
        public static final int repair = 0x7f0a0046;
        public static final int sealVerifyFailed = 0x7f0a0047;
        public static final int sealVerifySuccess = 0x7f0a0048;
        public static final int signatureCertificate = 0x7f0a004a;
        public static final int sound_add = 0x7f0a004b;
        public static final int text_page = 0x7f0a004c;
        public static final int tip_title = 0x7f0a004d;
        public static final int username_different_edit = 0x7f0a0051;
        public static final int waterpen = 0x7f0a0052;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
        public static final int MyDialog = 0x7f0b0002;
        public static final int dialog_style = 0x7f0b0006;
        public static final int dialog_style_iapppdf = 0x7f0b0007;
        public static final int framework_quarador_alertdialog = 0x7f0b0008;
        public static final int quarador_translucent_dialog_style = 0x7f0b0009;
        public static final int lwflow_editview2_dialog_style = 0x7f0b000a;
        public static final int popwindown_stytle_minonex = 0x7f0b000b;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] PullToRefresh = { 0x7f020004, 0x7f020005, 0x7f020006, 0x7f020007, 0x7f020008,
                0x7f020009, 0x7f02000a, 0x7f02000b, 0x7f02000c, 0x7f02000d, 0x7f02000e, 0x7f02000f, 0x7f020010,
                0x7f020011, 0x7f020012, 0x7f020013, 0x7f020014, 0x7f020015, 0x7f020016 };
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
        public static final int[] webview = { 0x7f020000, 0x7f020001, 0x7f020002, 0x7f020003, 0x7f020017, 0x7f020018,
                0x7f020019 };
        public static final int webview_isEditAddress = 0;
        public static final int webview_isShowTitle = 1;
        public static final int webview_isShowTool = 2;
        public static final int webview_isZoomsreduce = 3;
        public static final int webview_seturl = 4;
        public static final int webview_showAddress = 5;
        public static final int webview_showProgressbar = 6;
    }

    public static final class xml {
        private xml() {
        }

        public static final int edit_text_bg = 0x7f0d0000;
    }
}
