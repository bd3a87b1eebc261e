package com.quarador.android.workflow;

public final class R {
    private R() {}

    public static final class anim {
        public static final int guangbiao_anim=0x7f010002;
        public static final int lkcalendar_fade_in=0x7f010003;
        public static final int lkcalendar_push_bottom_in=0x7f010004;
        public static final int lkcalendar_push_bottom_in_1=0x7f010005;
        public static final int lkcalendar_push_bottom_out=0x7f010006;
        public static final int lkcalendar_push_left_in=0x7f010007;
        public static final int lkcalendar_push_left_out=0x7f010008;
        public static final int lkcalendar_push_right_in=0x7f010009;
        public static final int lkcalendar_push_right_out=0x7f01000a;
        public static final int lkcalendar_push_top_in=0x7f01000b;
        public static final int lkcalendar_push_top_out=0x7f01000c;
        public static final int lkcalendar_translucent_zoom_in=0x7f01000d;
        public static final int lkcalendar_umeng_xp_zoom_in=0x7f01000e;
        public static final int lkcalendar_zoomin=0x7f01000f;
        public static final int lkcalendar_zoomout=0x7f010010;
        public static final int slide_in_from_bottom=0x7f010011;
        public static final int slide_in_from_top=0x7f010012;
        public static final int slide_out_to_bottom=0x7f010013;
        public static final int slide_out_to_top=0x7f010014;

        private anim() {}
    }
    public static final class attr {
        public static final int isEditAddress=0x7f020000;
        public static final int isShowTitle=0x7f020001;
        public static final int isShowTool=0x7f020002;
        public static final int isZoomsreduce=0x7f020003;
        public static final int ptrAdapterViewBackground=0x7f020004;
        public static final int ptrAnimationStyle_quarador=0x7f020005;
        public static final int ptrDrawable=0x7f020006;
        public static final int ptrDrawableBottom=0x7f020007;
        public static final int ptrDrawableEnd=0x7f020008;
        public static final int ptrDrawableStart=0x7f020009;
        public static final int ptrDrawableTop=0x7f02000a;
        public static final int ptrHeaderBackground=0x7f02000b;
        public static final int ptrHeaderSubTextColor=0x7f02000c;
        public static final int ptrHeaderTextAppearance=0x7f02000d;
        public static final int ptrHeaderTextColor=0x7f02000e;
        public static final int ptrListViewExtrasEnabled=0x7f02000f;
        public static final int ptrMode=0x7f020010;
        public static final int ptrOverScroll=0x7f020011;
        public static final int ptrRefreshableViewBackground=0x7f020012;
        public static final int ptrRotateDrawableWhilePulling=0x7f020013;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f020014;
        public static final int ptrShowIndicator=0x7f020015;
        public static final int ptrSubHeaderTextAppearance=0x7f020016;
        public static final int seturl=0x7f020017;
        public static final int showAddress=0x7f020018;
        public static final int showProgressbar=0x7f020019;

        private attr() {}
    }
    public static final class color {
        public static final int Black=0x7f030000;
        public static final int DarkGray=0x7f030001;
        public static final int DeepGray=0x7f030002;
        public static final int Gray=0x7f030003;
        public static final int LightOrange=0x7f030004;
        public static final int LightWhite=0x7f030005;
        public static final int Orange=0x7f030006;
        public static final int VeryGray=0x7f030007;
        public static final int White=0x7f030008;
        public static final int bar=0x7f030009;
        public static final int canvas=0x7f03000b;
        public static final int dialogBg=0x7f03000d;
        public static final int handwrite_bg_btn_normal=0x7f03000e;
        public static final int handwrite_bg_btn_press=0x7f03000f;
        public static final int handwrite_symbol_btn_normal=0x7f030010;
        public static final int handwrite_symbol_btn_press=0x7f030011;
        public static final int lcalendar_color_org=0x7f030012;
        public static final int lcalendar_date_bg=0x7f030013;
        public static final int lcalendar_date_greybg=0x7f030014;
        public static final int lcalendar_today_bg=0x7f030015;
        public static final int lwflowtablephone_history_item_nommal=0x7f030016;
        public static final int lwflowtablephone_history_item_selected=0x7f030017;

        private color() {}
    }
    public static final class dimen {
        public static final int indicator_corner_radius=0x7f040000;
        public static final int indicator_internal_padding=0x7f040001;
        public static final int indicator_right_padding=0x7f040002;

        private dimen() {}
    }
    public static final class drawable {
        public static final int app_update=0x7f050000;
        public static final int blgc_apply_for_icon=0x7f050023;
        public static final int blgc_examine_and_approv_icon=0x7f050024;
        public static final int buttom_btn_selector=0x7f050029;
        public static final int call_im=0x7f05002a;
        public static final int call_mail=0x7f05002b;
        public static final int call_msg=0x7f05002c;
        public static final int call_phone=0x7f05002d;
        public static final int childtable_btn_selector=0x7f05002e;
        public static final int circle=0x7f05002f;
        public static final int down_refresh_icon=0x7f050030;
        public static final int download_btn_img=0x7f050031;
        public static final int friends_sends_pictures_select_icon_selected=0x7f050038;
        public static final int friends_sends_pictures_select_icon_unselected=0x7f050039;
        public static final int handwrite_back=0x7f05003a;
        public static final int handwrite_bg=0x7f05003b;
        public static final int handwrite_bg_btn_layout=0x7f05003c;
        public static final int handwrite_clear=0x7f05003d;
        public static final int handwrite_close=0x7f05003e;
        public static final int handwrite_close_icon=0x7f05003f;
        public static final int handwrite_close_img=0x7f050040;
        public static final int handwrite_dou_mark=0x7f050041;
        public static final int handwrite_exclamatory_mark=0x7f050042;
        public static final int handwrite_gridone=0x7f050043;
        public static final int handwrite_panel_bg=0x7f050044;
        public static final int handwrite_period_mark=0x7f050045;
        public static final int handwrite_question_mark=0x7f050046;
        public static final int handwrite_repeat_bg=0x7f050047;
        public static final int handwrite_save=0x7f050048;
        public static final int handwrite_space_img=0x7f050049;
        public static final int handwrite_symbol_btn=0x7f05004a;
        public static final int head_icon=0x7f05004b;
        public static final int history_list_item_selector=0x7f05004c;
        public static final int history_title_colse_btn_selector=0x7f05004d;
        public static final int ic_launcher=0x7f05004e;
        public static final int lcalendar_date_right_line=0x7f05005f;
        public static final int lcalendar_date_top_line=0x7f050060;
        public static final int lcalendar_item_bg_style=0x7f050061;
        public static final int lcalendar_item_greybg_style=0x7f050062;
        public static final int lcalendar_item_subscript=0x7f050063;
        public static final int lcalendar_item_todaybg_style=0x7f050064;
        public static final int lcalendar_phone_right_line=0x7f050065;
        public static final int lcalendar_phone_sub_bg=0x7f050066;
        public static final int lcalendar_phone_week_title_bg=0x7f050067;
        public static final int lcalendar_subscript_bg=0x7f050068;
        public static final int lcalendar_week_bg=0x7f050069;
        public static final int lcalendar_week_line=0x7f05006a;
        public static final int lcontainerview_anim_loading=0x7f05006b;
        public static final int lcontainerview_common_loading3_0=0x7f05006c;
        public static final int lcontainerview_common_loading3_1=0x7f05006d;
        public static final int lcontainerview_common_loading3_10=0x7f05006e;
        public static final int lcontainerview_common_loading3_11=0x7f05006f;
        public static final int lcontainerview_common_loading3_2=0x7f050070;
        public static final int lcontainerview_common_loading3_3=0x7f050071;
        public static final int lcontainerview_common_loading3_4=0x7f050072;
        public static final int lcontainerview_common_loading3_5=0x7f050073;
        public static final int lcontainerview_common_loading3_6=0x7f050074;
        public static final int lcontainerview_common_loading3_7=0x7f050075;
        public static final int lcontainerview_common_loading3_8=0x7f050076;
        public static final int lcontainerview_common_loading3_9=0x7f050077;
        public static final int ledittext_with_clear_icon=0x7f050078;
        public static final int leditview_delete_selector=0x7f050079;
        public static final int leditview_update_selector=0x7f05007a;
        public static final int leditview_yj_line_style=0x7f05007b;
        public static final int list_selector=0x7f05007c;
        public static final int listview_refresh_default_ptr_rotate=0x7f05007d;
        public static final int listview_refresh_indicator_arrow=0x7f05007e;
        public static final int listview_refresh_indicator_bg_bottom=0x7f05007f;
        public static final int listview_refresh_indicator_bg_top=0x7f050080;
        public static final int listview_refresh_ptr_flip=0x7f050081;
        public static final int quarador_add=0x7f05008e;
        public static final int quarador_addressbook_group_icon=0x7f05008f;
        public static final int quarador_addressbook_person_icon=0x7f050090;
        public static final int quarador_addressbook_position_icon=0x7f050091;
        public static final int quarador_addressbook_search_icon=0x7f050092;
        public static final int quarador_attachments=0x7f050093;
        public static final int quarador_cancle=0x7f050094;
        public static final int quarador_close=0x7f050095;
        public static final int quarador_datetime=0x7f050096;
        public static final int quarador_delete=0x7f050097;
        public static final int quarador_exp=0x7f050098;
        public static final int quarador_goback=0x7f050099;
        public static final int quarador_loader=0x7f05009a;
        public static final int quarador_pictures_camera=0x7f05009b;
        public static final int quarador_pictures_no=0x7f05009c;
        public static final int quarador_search=0x7f05009d;
        public static final int quarador_search_white=0x7f05009e;
        public static final int quarador_set=0x7f05009f;
        public static final int quarador_star=0x7f0500a0;
        public static final int quarador_workfloat_checked=0x7f0500a1;
        public static final int quarador_workfloat_uncheck=0x7f0500a2;
        public static final int lorotate=0x7f0500a3;
        public static final int ltable_border=0x7f0500a4;
        public static final int ltabview_bottom=0x7f0500a5;
        public static final int ltabview_extend_button_left=0x7f0500a6;
        public static final int ltabview_extend_button_middle=0x7f0500a7;
        public static final int ltabview_left=0x7f0500a8;
        public static final int ltabview_right=0x7f0500a9;
        public static final int ltabview_tab_close=0x7f0500aa;
        public static final int ltabview_tab_close_down=0x7f0500ab;
        public static final int ltabview_tab_extends_switch_dir=0x7f0500ac;
        public static final int ltabview_tab_extends_switch_list=0x7f0500ad;
        public static final int ltabview_tab_left_selected=0x7f0500ae;
        public static final int ltabview_tab_left_unselected=0x7f0500af;
        public static final int ltabview_tab_number=0x7f0500b0;
        public static final int ltabview_tab_number_num=0x7f0500b1;
        public static final int ltabview_tab_return=0x7f0500b2;
        public static final int ltabview_tab_return_down=0x7f0500b3;
        public static final int ltabview_tab_right=0x7f0500b4;
        public static final int ltabview_tab_search=0x7f0500b5;
        public static final int ltabview_tab_search_down=0x7f0500b6;
        public static final int ltabview_tab_selected=0x7f0500b7;
        public static final int ltabview_tab_split=0x7f0500b8;
        public static final int ltabview_tab_split_arrow=0x7f0500b9;
        public static final int ltabview_tab_top=0x7f0500ba;
        public static final int ltabview_tab_unselected=0x7f0500bb;
        public static final int ltabview_title_0=0x7f0500bc;
        public static final int ltabview_title_1=0x7f0500bd;
        public static final int ltabview_title_2=0x7f0500be;
        public static final int ltabview_top=0x7f0500bf;
        public static final int ltextview_background=0x7f0500c0;
        public static final int ltextview_border=0x7f0500c1;
        public static final int ltimeview_button=0x7f0500c2;
        public static final int lwflow_editview_common_title_bg=0x7f0500c3;
        public static final int lwfloweditview_close_icon=0x7f0500c4;
        public static final int lwfloweditview_cyy_item_add=0x7f0500c5;
        public static final int lwfloweditview_delete_normal2=0x7f0500c6;
        public static final int lwfloweditview_delete_normal3=0x7f0500c7;
        public static final int lwfloweditview_qm_right=0x7f0500c8;
        public static final int lwfloweditview_qm_warning=0x7f0500c9;
        public static final int lwfloweditview_qm_wrong=0x7f0500ca;
        public static final int lwfloweditview_txm_icon=0x7f0500cb;
        public static final int lwfloweditview_update_normal=0x7f0500cc;
        public static final int lwfloweditview_update_normal2=0x7f0500cd;
        public static final int lwfloweditview_update_selected=0x7f0500ce;
        public static final int lwfloweditview_write_icon1=0x7f0500cf;
        public static final int lwfloweditview_write_icon2=0x7f0500d0;
        public static final int lwfloweditview_write_icon3=0x7f0500d1;
        public static final int lwfloweditview_write_icon4=0x7f0500d2;
        public static final int lwfloweditview_write_icon5=0x7f0500d3;
        public static final int lwfloweditview_yj_line=0x7f0500d4;
        public static final int lwflowpanelview_histroy_normal=0x7f0500d5;
        public static final int lwflowpanelview_histroy_selected=0x7f0500d6;
        public static final int lwflowpanelview_pishi_normal=0x7f0500d7;
        public static final int lwflowpanelview_pishi_selected=0x7f0500d8;
        public static final int lwflowpanelview_send_normal=0x7f0500d9;
        public static final int lwflowpanelview_send_selected=0x7f0500da;
        public static final int lwflowpanelview_yiyue_normal=0x7f0500db;
        public static final int lwflowpanelview_yiyue_selected=0x7f0500dc;
        public static final int lwflowpanelview_zancun_normal=0x7f0500dd;
        public static final int lwflowpanelview_zancun_selected=0x7f0500de;
        public static final int lwflowphone_menu_history=0x7f0500df;
        public static final int lwflowphone_menu_history_selector=0x7f0500e0;
        public static final int lwflowphone_menu_read_selector=0x7f0500e1;
        public static final int lwflowphone_menu_save_selector=0x7f0500e2;
        public static final int lwflowphone_menu_send_selector=0x7f0500e3;
        public static final int lwflowphone_menuhistory_click=0x7f0500e4;
        public static final int lwflowphone_menuread=0x7f0500e5;
        public static final int lwflowphone_menuread_click=0x7f0500e6;
        public static final int lwflowphone_menusave=0x7f0500e7;
        public static final int lwflowphone_menusave_click=0x7f0500e8;
        public static final int lwflowphone_menusend=0x7f0500e9;
        public static final int lwflowphone_menusend_click=0x7f0500ea;
        public static final int lwflowtablephone_history_item_fold=0x7f0500eb;
        public static final int lwflowtablephone_history_item_num=0x7f0500ec;
        public static final int lwflowtablephone_history_item_unfold=0x7f0500ed;
        public static final int lwflowtablephone_historyitem_style=0x7f0500ee;
        public static final int lwflowtablephone_title_back=0x7f0500ef;
        public static final int lwflowtablephone_title_back_selected=0x7f0500f0;
        public static final int lwflowtablephone_title_backbtn_selector=0x7f0500f1;
        public static final int lworkflowview_bg=0x7f0500f2;
        public static final int lworkflowview_title_bg=0x7f0500f3;
        public static final int origanization_icon=0x7f0500f4;
        public static final int pictures_select_icon=0x7f050110;
        public static final int public_down_white=0x7f050111;
        public static final int public_up_white=0x7f050112;
        public static final int query_bg=0x7f050113;
        public static final int query_hbg=0x7f050114;
        public static final int refresh_sueecss_icon=0x7f050115;
        public static final int sc_btn_selector=0x7f050116;
        public static final int switch_bg=0x7f050118;
        public static final int switch_bg_no_selected=0x7f050119;
        public static final int switch_bg_selected=0x7f05011a;
        public static final int switch_thumb_activited_icon=0x7f05011b;
        public static final int switch_thumb_activited_pressed=0x7f05011c;
        public static final int switch_thumb_disabled_pressed=0x7f05011d;
        public static final int sx_bg=0x7f05011e;
        public static final int tips_icon=0x7f050124;
        public static final int treeview_closed=0x7f050125;
        public static final int treeview_man=0x7f050126;
        public static final int treeview_opened=0x7f050127;
        public static final int treeview_org=0x7f050128;
        public static final int unit_bg=0x7f050129;
        public static final int update_tips_icon=0x7f05012b;

        private drawable() {}
    }
    public static final class id {
        public static final int gridview=0x7f060019;
        public static final int scrollview=0x7f06005f;
        public static final int webview=0x7f060069;

        private id() {}
    }
    public static final class raw {
        public static final int beep=0x7f090000;

        private raw() {}
    }
    public static final class string {
        public static final int action_settings=0x7f0a0001;
        public static final int app_name=0x7f0a0017;
        public static final int hello_world=0x7f0a0028;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0a003f;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0a0040;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0a0041;
        public static final int pull_to_refresh_pull_label=0x7f0a0042;
        public static final int pull_to_refresh_refreshing_label=0x7f0a0043;
        public static final int pull_to_refresh_release_label=0x7f0a0044;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int framework_quarador_alertdialog=0x7f0b0008;
        public static final int quarador_translucent_dialog_style=0x7f0b0009;
        public static final int lwflow_editview2_dialog_style=0x7f0b000a;

        private style() {}
    }
    public static final class styleable {
        public static final int[] PullToRefresh={
            0x7f020004, 0x7f020005, 0x7f020006, 0x7f020007,
            0x7f020008, 0x7f020009, 0x7f02000a, 0x7f02000b,
            0x7f02000c, 0x7f02000d, 0x7f02000e, 0x7f02000f,
            0x7f020010, 0x7f020011, 0x7f020012, 0x7f020013,
            0x7f020014, 0x7f020015, 0x7f020016
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=0;
        public static final int PullToRefresh_ptrAnimationStyle_quarador=1;
        public static final int PullToRefresh_ptrDrawable=2;
        public static final int PullToRefresh_ptrDrawableBottom=3;
        public static final int PullToRefresh_ptrDrawableEnd=4;
        public static final int PullToRefresh_ptrDrawableStart=5;
        public static final int PullToRefresh_ptrDrawableTop=6;
        public static final int PullToRefresh_ptrHeaderBackground=7;
        public static final int PullToRefresh_ptrHeaderSubTextColor=8;
        public static final int PullToRefresh_ptrHeaderTextAppearance=9;
        public static final int PullToRefresh_ptrHeaderTextColor=10;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=11;
        public static final int PullToRefresh_ptrMode=12;
        public static final int PullToRefresh_ptrOverScroll=13;
        public static final int PullToRefresh_ptrRefreshableViewBackground=14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=16;
        public static final int PullToRefresh_ptrShowIndicator=17;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=18;
        public static final int[] webview={
            0x7f020000, 0x7f020001, 0x7f020002, 0x7f020003,
            0x7f020017, 0x7f020018, 0x7f020019
        };
        public static final int webview_isEditAddress=0;
        public static final int webview_isShowTitle=1;
        public static final int webview_isShowTool=2;
        public static final int webview_isZoomsreduce=3;
        public static final int webview_seturl=4;
        public static final int webview_showAddress=5;
        public static final int webview_showProgressbar=6;

        private styleable() {}
    }
}
