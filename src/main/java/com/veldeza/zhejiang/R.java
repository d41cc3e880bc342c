package com.veldeza.zhejiang;

public final class R {
    public static final class anim {
        public static final int alpha_in = 0x7f040000;
        public static final int head_in = 0x7f040001;
        public static final int head_out = 0x7f040002;
        public static final int loading_animation = 0x7f040003;
    }
    public static final class attr {
        public static final int auto_play = 0x7f010000;
        public static final int icon = 0x7f010001;
        public static final int color = 0x7f010002;
        public static final int text = 0x7f010003;
        public static final int text_size = 0x7f010004;
        public static final int numColumns = 0x7f010005;
        public static final int itemMargin = 0x7f010006;
        public static final int adapterViewBackground = 0x7f010007;
        public static final int headerBackground = 0x7f010008;
        public static final int headerTextColor = 0x7f010009;
        public static final int mode = 0x7f01000a;
    }
    public static final class color {
        public static final int title = 0x7f070000;
        public static final int map_province = 0x7f070001;
        public static final int white = 0x7f070002;
        public static final int black = 0x7f070003;
        public static final int red = 0x7f070004;
        public static final int blue = 0x7f070005;
        public static final int divide_line = 0x7f070006;
        public static final int navajowhite = 0x7f070007;

        public static final int viewfinder_frame = 0x7f070008;
        public static final int viewfinder_laser = 0x7f070009;
        public static final int viewfinder_mask = 0x7f07000a;
        public static final int possible_result_points = 0x7f07000b;
        public static final int result_view = 0x7f07000c;
        public static final int button_gray = 0x7f07000d;
        public static final int button_normal = 0x7f07000e;
        public static final int button_select = 0x7f07000f;
        public static final int button_text = 0x7f070010;
        public static final int lightgray = 0x7f070011;
        public static final int gray = 0x7f070012;
        public static final int translucence = 0x7f070013;
        public static final int payment_btn_text = 0x7f070014;
        public static final int dialog_button_normal = 0x7f070015;
        public static final int dialog_button_select = 0x7f070016;
        public static final int dialog_frame = 0x7f070017;
        public static final int dialog_font = 0x7f070018;
        public static final int title_frame_bg = 0x7f070019;
        public static final int guide_btn_normal = 0x7f07001a;
        public static final int guide_btn_select = 0x7f07001b;
        public static final int bocop_dialog_bg = 0x7f07001c;
        public static final int tab_text_normal = 0x7f07001d;
        public static final int tab_text_pressed = 0x7f07001e;
        public static final int bg_corner_jump = 0x7f07001f;

    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080000;
        public static final int activity_vertical_margin = 0x7f080001;
    }
    public static final class drawable {
        public static final int actionbar_more_icon = 0x7f020000;
        public static final int akd = 0x7f020001;
        public static final int app_update = 0x7f020002;
        public static final int arrow_back_white = 0x7f020003;
        public static final int arrow_left = 0x7f020004;
        public static final int award_bg = 0x7f020005;
        public static final int bg_step = 0x7f020006;
        public static final int bonus_logo = 0x7f020007;
        public static final int bonus_logo_gray = 0x7f020008;
        public static final int bpush_list_item_bg = 0x7f020009;
        public static final int bpush_message_prompt = 0x7f02000a;
        public static final int bpush_return_btn = 0x7f02000b;
        public static final int bpush_top_bg = 0x7f02000c;
        public static final int btn_add_adderss = 0x7f02000d;
        public static final int btn_add_amount = 0x7f02000e;
        public static final int btn_adderss_reset = 0x7f02000f;
        public static final int btn_lightning_normal = 0x7f020010;
        public static final int btn_lightning_pressed = 0x7f020011;
        public static final int btn_list_item_bg = 0x7f020012;
        public static final int btn_login_register_bg = 0x7f020013;
        public static final int btn_login_zhece = 0x7f020014;
        public static final int btn_register_new_nomal = 0x7f020015;
        public static final int btn_register_new_pressed = 0x7f020016;
        public static final int btn_select_province = 0x7f020017;
        public static final int btn_submit_pay = 0x7f020018;
        public static final int btn_subtract_amount = 0x7f020019;
        public static final int btn_title_booking = 0x7f02001a;
        public static final int button_bg = 0x7f02001b;
        public static final int button_new_bg = 0x7f02001c;
        public static final int cart = 0x7f02001d;
        public static final int certificate = 0x7f02001e;
        public static final int change_number = 0x7f02001f;
        public static final int check_checked = 0x7f020020;
        public static final int check_normal = 0x7f020021;
        public static final int checkbox_bg = 0x7f020022;
        public static final int delete = 0x7f020023;
        public static final int dialog_bg = 0x7f020024;
        public static final int dialog_bocop_loading_rotate_anim_img = 0x7f020025;
        public static final int dialog_bocop_loaing_bg = 0x7f020026;
        public static final int dialog_button_bg = 0x7f020027;
        public static final int dialog_cancel_btn_bg = 0x7f020028;
        public static final int dx_checkbox_gray_on = 0x7f020029;
        public static final int dx_checkbox_off = 0x7f02002a;
        public static final int dx_checkbox_on = 0x7f02002b;
        public static final int edit_border = 0x7f02002c;
        public static final int edittext_login = 0x7f02002d;
        public static final int envelope = 0x7f02002e;
        public static final int exit = 0x7f02002f;
        public static final int fire = 0x7f020030;
        public static final int frag_licai_jilu = 0x7f020033;
        public static final int frag_licai_cuxiao = 0x7f020031;
        public static final int frag_licai_history = 0x7f020032;
        public static final int frag_licai_join_duijiang = 0x7f020034;
        public static final int frag_licai_join_huodong = 0x7f020035;
        public static final int fragment_four = 0x7f020036;
        public static final int guide_button_bg = 0x7f020037;
        public static final int hide_eye = 0x7f020038;
        public static final int ic_launcher = 0x7f020039;
        public static final int ic_menu_start_conversation = 0x7f02003a;
        public static final int icon_award = 0x7f02003b;
        public static final int icon_game = 0x7f02003c;
        public static final int icon_go = 0x7f02003d;
        public static final int icon_list = 0x7f02003e;
        public static final int icon_pen = 0x7f02003f;
        public static final int icon_user = 0x7f020040;
        public static final int item_shopping_car_icon = 0x7f020041;
        public static final int licai = 0x7f020042;
        public static final int loadingdialog_bg = 0x7f020043;
        public static final int logo = 0x7f020044;
        public static final int logo_pay_70 = 0x7f020045;
        public static final int main_relativelayout_bg = 0x7f020046;
        public static final int map_mark = 0x7f020047;
        public static final int modify = 0x7f020048;
        public static final int myinfo_radio_bg = 0x7f020049;
        public static final int page_indicator_bg = 0x7f02004a;
        public static final int page_indicator_focused = 0x7f02004b;
        public static final int page_indicator_unfocused = 0x7f02004c;
        public static final int password_eye = 0x7f02004d;
        public static final int payment_way_bg_normal = 0x7f02004e;
        public static final int payment_way_bg_pressed = 0x7f02004f;
        public static final int phone = 0x7f020050;

        public static final int point_5 = 0x7f020051;
        public static final int point_background = 0x7f020052;
        public static final int point_enable = 0x7f020053;
        public static final int point_normal = 0x7f020054;
        public static final int progressbar_image = 0x7f020055;
        public static final int publicloading = 0x7f020056;
        public static final int pulltorefresh_down_arrow = 0x7f020057;
        public static final int pulltorefresh_up_arrow = 0x7f020058;
        public static final int reset_myinfo = 0x7f020059;
        public static final int reset_password = 0x7f02005a;
        public static final int right_icon = 0x7f02005b;
        public static final int scan_show = 0x7f02005c;
        public static final int select_text_bg = 0x7f02005d;
        public static final int shape_corner_jump = 0x7f02005e;
        public static final int ssdk_auth_title_back = 0x7f02005f;
        public static final int ssdk_back_arr = 0x7f020060;
        public static final int ssdk_logo = 0x7f020061;
        public static final int ssdk_oks_auth_follow_cb_chd = 0x7f020062;
        public static final int ssdk_oks_auth_follow_cb_unc = 0x7f020063;
        public static final int ssdk_oks_auth_title_back = 0x7f020064;
        public static final int ssdk_oks_blue_point = 0x7f020065;
        public static final int ssdk_oks_btn_back_nor = 0x7f020066;
        public static final int ssdk_oks_classic_platform_corners_bg = 0x7f020067;
        public static final int ssdk_oks_edittext_back = 0x7f020068;
        public static final int ssdk_oks_img_cancel = 0x7f020069;
        public static final int ssdk_oks_light_blue_point = 0x7f02006a;
        public static final int ssdk_oks_logo_alipay = 0x7f02006b;
        public static final int ssdk_oks_logo_bluetooth = 0x7f02006c;
        public static final int ssdk_oks_logo_douban = 0x7f02006d;
        public static final int ssdk_oks_logo_dropbox = 0x7f02006e;
        public static final int ssdk_oks_logo_email = 0x7f02006f;
        public static final int ssdk_oks_logo_evernote = 0x7f020070;
        public static final int ssdk_oks_logo_facebook = 0x7f020071;
        public static final int ssdk_oks_logo_facebookmessenger = 0x7f020072;
        public static final int ssdk_oks_logo_flickr = 0x7f020073;
        public static final int ssdk_oks_logo_foursquare = 0x7f020074;
        public static final int ssdk_oks_logo_googleplus = 0x7f020075;
        public static final int ssdk_oks_logo_instagram = 0x7f020076;
        public static final int ssdk_oks_logo_instapaper = 0x7f020077;
        public static final int ssdk_oks_logo_kaixin = 0x7f020078;
        public static final int ssdk_oks_logo_kakaostory = 0x7f020079;
        public static final int ssdk_oks_logo_kakaotalk = 0x7f02007a;
        public static final int ssdk_oks_logo_laiwang = 0x7f02007b;
        public static final int ssdk_oks_logo_laiwangmoments = 0x7f02007c;
        public static final int ssdk_oks_logo_line = 0x7f02007d;
        public static final int ssdk_oks_logo_linkedin = 0x7f02007e;
        public static final int ssdk_oks_logo_mingdao = 0x7f02007f;
        public static final int ssdk_oks_logo_pinterest = 0x7f020080;
        public static final int ssdk_oks_logo_pocket = 0x7f020081;
        public static final int ssdk_oks_logo_qq = 0x7f020082;
        public static final int ssdk_oks_logo_qzone = 0x7f020083;
        public static final int ssdk_oks_logo_renren = 0x7f020084;
        public static final int ssdk_oks_logo_shortmessage = 0x7f020085;
        public static final int ssdk_oks_logo_sinaweibo = 0x7f020086;
        public static final int ssdk_oks_logo_sohusuishenkan = 0x7f020087;
        public static final int ssdk_oks_logo_tencentweibo = 0x7f020088;
        public static final int ssdk_oks_logo_tumblr = 0x7f020089;
        public static final int ssdk_oks_logo_twitter = 0x7f02008a;
        public static final int ssdk_oks_logo_vkontakte = 0x7f02008b;
        public static final int ssdk_oks_logo_wechat = 0x7f02008c;
        public static final int ssdk_oks_logo_wechatfavorite = 0x7f02008d;
        public static final int ssdk_oks_logo_wechatmoments = 0x7f02008e;
        public static final int ssdk_oks_logo_whatsapp = 0x7f02008f;
        public static final int ssdk_oks_logo_yixin = 0x7f020090;
        public static final int ssdk_oks_logo_yixinmoments = 0x7f020091;
        public static final int ssdk_oks_logo_youdao = 0x7f020092;
        public static final int ssdk_oks_pin = 0x7f020093;
        public static final int ssdk_oks_ptr_ptr = 0x7f020094;
        public static final int ssdk_oks_shake_to_share_back = 0x7f020095;
        public static final int ssdk_oks_skyblue_actionbar_back_btn = 0x7f020096;
        public static final int ssdk_oks_skyblue_actionbar_ok_btn = 0x7f020097;
        public static final int ssdk_oks_skyblue_editpage_bg = 0x7f020098;
        public static final int ssdk_oks_skyblue_editpage_close = 0x7f020099;
        public static final int ssdk_oks_skyblue_editpage_divider = 0x7f02009a;
        public static final int ssdk_oks_skyblue_editpage_image_bg = 0x7f02009b;
        public static final int ssdk_oks_skyblue_editpage_image_remove = 0x7f02009c;
        public static final int ssdk_oks_skyblue_logo_alipayshare = 0x7f02009d;
        public static final int ssdk_oks_skyblue_logo_alipayshare_checked = 0x7f02009e;
        public static final int ssdk_oks_skyblue_logo_baidutieba = 0x7f02009f;
        public static final int ssdk_oks_skyblue_logo_baidutieba_checked = 0x7f0200a0;
        public static final int ssdk_oks_skyblue_logo_bluetooth = 0x7f0200a1;
        public static final int ssdk_oks_skyblue_logo_bluetooth_checked = 0x7f0200a2;
        public static final int ssdk_oks_skyblue_logo_douban = 0x7f0200a3;
        public static final int ssdk_oks_skyblue_logo_douban_checked = 0x7f0200a4;
        public static final int ssdk_oks_skyblue_logo_dropbox = 0x7f0200a5;
        public static final int ssdk_oks_skyblue_logo_dropbox_checked = 0x7f0200a6;
        public static final int ssdk_oks_skyblue_logo_email = 0x7f0200a7;
        public static final int ssdk_oks_skyblue_logo_email_checked = 0x7f0200a8;
        public static final int ssdk_oks_skyblue_logo_evernote = 0x7f0200a9;
        public static final int ssdk_oks_skyblue_logo_evernote_checked = 0x7f0200aa;
        public static final int ssdk_oks_skyblue_logo_facebook = 0x7f0200ab;
        public static final int ssdk_oks_skyblue_logo_facebook_checked = 0x7f0200ac;
        public static final int ssdk_oks_skyblue_logo_facebookmessenger = 0x7f0200ad;
        public static final int ssdk_oks_skyblue_logo_facebookmessenger_checked = 0x7f0200ae;
        public static final int ssdk_oks_skyblue_logo_flickr = 0x7f0200af;
        public static final int ssdk_oks_skyblue_logo_flickr_checked = 0x7f0200b0;
        public static final int ssdk_oks_skyblue_logo_foursquare = 0x7f0200b1;
        public static final int ssdk_oks_skyblue_logo_foursquare_checked = 0x7f0200b2;
        public static final int ssdk_oks_skyblue_logo_googleplus = 0x7f0200b3;
        public static final int ssdk_oks_skyblue_logo_googleplus_checked = 0x7f0200b4;
        public static final int ssdk_oks_skyblue_logo_instagram = 0x7f0200b5;
        public static final int ssdk_oks_skyblue_logo_instagram_checked = 0x7f0200b6;
        public static final int ssdk_oks_skyblue_logo_instapaper = 0x7f0200b7;
        public static final int ssdk_oks_skyblue_logo_instapaper_checked = 0x7f0200b8;
        public static final int ssdk_oks_skyblue_logo_kaixin = 0x7f0200b9;
        public static final int ssdk_oks_skyblue_logo_kaixin_checked = 0x7f0200ba;
        public static final int ssdk_oks_skyblue_logo_kakaostory = 0x7f0200bb;
        public static final int ssdk_oks_skyblue_logo_kakaostory_checked = 0x7f0200bc;
        public static final int ssdk_oks_skyblue_logo_kakaotalk = 0x7f0200bd;
        public static final int ssdk_oks_skyblue_logo_kakaotalk_checked = 0x7f0200be;
        public static final int ssdk_oks_skyblue_logo_laiwangmoments = 0x7f0200bf;
        public static final int ssdk_oks_skyblue_logo_laiwangmoments_checked = 0x7f0200c0;
        public static final int ssdk_oks_skyblue_logo_line = 0x7f0200c1;
        public static final int ssdk_oks_skyblue_logo_line_checked = 0x7f0200c2;
        public static final int ssdk_oks_skyblue_logo_linkedin = 0x7f0200c3;
        public static final int ssdk_oks_skyblue_logo_linkedin_checked = 0x7f0200c4;
        public static final int ssdk_oks_skyblue_logo_mingdao = 0x7f0200c5;
        public static final int ssdk_oks_skyblue_logo_mingdao_checked = 0x7f0200c6;
        public static final int ssdk_oks_skyblue_logo_neteasemicroblog = 0x7f0200c7;
        public static final int ssdk_oks_skyblue_logo_neteasemicroblog_checked = 0x7f0200c8;
        public static final int ssdk_oks_skyblue_logo_pinterest = 0x7f0200c9;
        public static final int ssdk_oks_skyblue_logo_pinterest_checked = 0x7f0200ca;
        public static final int ssdk_oks_skyblue_logo_pocket = 0x7f0200cb;
        public static final int ssdk_oks_skyblue_logo_pocket_checked = 0x7f0200cc;
        public static final int ssdk_oks_skyblue_logo_qq = 0x7f0200cd;
        public static final int ssdk_oks_skyblue_logo_qq_checked = 0x7f0200ce;
        public static final int ssdk_oks_skyblue_logo_qzone = 0x7f0200cf;
        public static final int ssdk_oks_skyblue_logo_qzone_checked = 0x7f0200d0;
        public static final int ssdk_oks_skyblue_logo_renren = 0x7f0200d1;
        public static final int ssdk_oks_skyblue_logo_renren_checked = 0x7f0200d2;
        public static final int ssdk_oks_skyblue_logo_shortmessage = 0x7f0200d3;
        public static final int ssdk_oks_skyblue_logo_shortmessage_checked = 0x7f0200d4;
        public static final int ssdk_oks_skyblue_logo_sinaweibo = 0x7f0200d5;
        public static final int ssdk_oks_skyblue_logo_sinaweibo_checked = 0x7f0200d6;
        public static final int ssdk_oks_skyblue_logo_sohumicroblog = 0x7f0200d7;
        public static final int ssdk_oks_skyblue_logo_sohumicroblog_checked = 0x7f0200d8;
        public static final int ssdk_oks_skyblue_logo_sohusuishenkan = 0x7f0200d9;
        public static final int ssdk_oks_skyblue_logo_sohusuishenkan_checked = 0x7f0200da;
        public static final int ssdk_oks_skyblue_logo_tencentweibo = 0x7f0200db;
        public static final int ssdk_oks_skyblue_logo_tencentweibo_checked = 0x7f0200dc;
        public static final int ssdk_oks_skyblue_logo_tumblr = 0x7f0200dd;
        public static final int ssdk_oks_skyblue_logo_tumblr_checked = 0x7f0200de;
        public static final int ssdk_oks_skyblue_logo_twitter = 0x7f0200df;
        public static final int ssdk_oks_skyblue_logo_twitter_checked = 0x7f0200e0;
        public static final int ssdk_oks_skyblue_logo_vkontakte = 0x7f0200e1;
        public static final int ssdk_oks_skyblue_logo_vkontakte_checked = 0x7f0200e2;
        public static final int ssdk_oks_skyblue_logo_wechat = 0x7f0200e3;
        public static final int ssdk_oks_skyblue_logo_wechat_checked = 0x7f0200e4;
        public static final int ssdk_oks_skyblue_logo_wechatfavorite = 0x7f0200e5;
        public static final int ssdk_oks_skyblue_logo_wechatfavorite_checked = 0x7f0200e6;
        public static final int ssdk_oks_skyblue_logo_wechatmoments = 0x7f0200e7;
        public static final int ssdk_oks_skyblue_logo_wechatmoments_checked = 0x7f0200e8;
        public static final int ssdk_oks_skyblue_logo_whatsapp = 0x7f0200e9;
        public static final int ssdk_oks_skyblue_logo_whatsapp_checked = 0x7f0200ea;
        public static final int ssdk_oks_skyblue_logo_yixin = 0x7f0200eb;
        public static final int ssdk_oks_skyblue_logo_yixin_checked = 0x7f0200ec;
        public static final int ssdk_oks_skyblue_logo_yixinmoments = 0x7f0200ed;
        public static final int ssdk_oks_skyblue_logo_yixinmoments_checked = 0x7f0200ee;
        public static final int ssdk_oks_skyblue_logo_youdao = 0x7f0200ef;
        public static final int ssdk_oks_skyblue_logo_youdao_checked = 0x7f0200f0;
        public static final int ssdk_oks_skyblue_platform_checked = 0x7f0200f1;
        public static final int ssdk_oks_skyblue_platform_checked_disabled = 0x7f0200f2;
        public static final int ssdk_oks_skyblue_platform_list_item = 0x7f0200f3;
        public static final int ssdk_oks_skyblue_platform_list_item_selected = 0x7f0200f4;
        public static final int ssdk_oks_skyblue_platform_list_selector = 0x7f0200f5;
        public static final int ssdk_oks_title_back = 0x7f0200f6;
        public static final int ssdk_oks_title_shadow = 0x7f0200f7;
        public static final int ssdk_oks_yaoyiyao = 0x7f0200f8;
        public static final int ssdk_title_div = 0x7f0200f9;
        public static final int step_1 = 0x7f0200fa;
        public static final int step_2 = 0x7f0200fb;
        public static final int tab_game_normal = 0x7f0200fc;
        public static final int tab_game_pressed = 0x7f0200fd;
        public static final int tab_info_normal = 0x7f0200fe;
        public static final int tab_info_pressed = 0x7f0200ff;
        public static final int tab_licai_normal = 0x7f020100;
        public static final int tab_licai_pressed = 0x7f020101;
        public static final int tab_myinfo_normal = 0x7f020102;
        public static final int tab_myinfo_pressed = 0x7f020103;
        public static final int tab_one_bg = 0x7f020104;
        public static final int tab_result_normal = 0x7f020105;
        public static final int tab_result_pressed = 0x7f020106;
        public static final int tabbg = 0x7f020107;
        public static final int textselectcor = 0x7f020108;
        public static final int title_logo = 0x7f020109;
        public static final int web_load_fail = 0x7f02010a;
        public static final int web_reload = 0x7f02010b;
        public static final int wo = 0x7f02010c;
        public static final int wp = 0x7f02010d;
        public static final int wx_pay = 0x7f02010e;
        public static final int wx_pay_70 = 0x7f02010f;
        public static final int yuanjiao_1 = 0x7f020110;
        public static final int yuanjiao_2 = 0x7f020111;
        public static final int yuanjiao_3 = 0x7f020112;
        public static final int z_emotionstore_progresscancelbtn = 0x7f020113;
        public static final int z_search_bar_edit_pressed = 0x7f020114;
        public static final int z_search_bar_edit_selector = 0x7f020115;
        public static final int z_search_bar_icon_normal = 0x7f020116;
        public static final int z_show_head_toast_bg = 0x7f020117;
        public static final int z_sidebar_background = 0x7f020118;
    }
    public static final class id {
        public static final int pullDownFromTop = 0x7f060000;
        public static final int pullUpFromBottom = 0x7f060001;
        public static final int both = 0x7f060002;
        public static final int auto_focus = 0x7f060003;
        public static final int decode = 0x7f060004;
        public static final int decode_failed = 0x7f060005;
        public static final int decode_succeeded = 0x7f060006;
        public static final int encode_failed = 0x7f060007;
        public static final int encode_succeeded = 0x7f060008;
        public static final int launch_product_query = 0x7f060009;
        public static final int quit = 0x7f06000a;
        public static final int restart_preview = 0x7f06000b;
        public static final int return_scan_result = 0x7f06000c;
        public static final int search_book_contents_failed = 0x7f06000d;
        public static final int search_book_contents_succeeded = 0x7f06000e;
        public static final int body_content1 = 0x7f06000f;
        public static final int body_content3 = 0x7f060010;
        public static final int content_btn1 = 0x7f060011;
        public static final int content_btn1_img = 0x7f060012;
        public static final int content_btn1_txt = 0x7f060013;
        public static final int content_btn2 = 0x7f060014;
        public static final int content_btn2_img = 0x7f060015;
        public static final int content_btn2_txt = 0x7f060016;
        public static final int content_btn3 = 0x7f060017;
        public static final int content_btn3_img = 0x7f060018;
        public static final int content_btn3_txt = 0x7f060019;
        public static final int content_btn4 = 0x7f06001a;
        public static final int content_btn4_img = 0x7f06001b;
        public static final int content_btn4_txt = 0x7f06001c;
        public static final int content_btn5 = 0x7f06001d;
        public static final int content_btn5_img = 0x7f06001e;
        public static final int content_btn5_txt = 0x7f06001f;
        public static final int content_btn6 = 0x7f060020;
        public static final int content_btn6_img = 0x7f060021;
        public static final int content_btn6_txt = 0x7f060022;
        public static final int table_title_id = 0x7f060023;
        public static final int gridview = 0x7f060024;
        public static final int webview = 0x7f060025;
        public static final int versions_number_tv = 0x7f060026;
        public static final int name_et = 0x7f060027;
        public static final int receive_phonenumber_et = 0x7f060028;
        public static final int adderss_et = 0x7f060029;
        public static final int receive_adderss_btn = 0x7f06002a;
        public static final int check_edit = 0x7f06002b;
        public static final int confirmBtnID = 0x7f06002c;
        public static final int adderss_list = 0x7f06002d;
        public static final int add_adderss_rl = 0x7f06002e;
        public static final int amount_win_all_rl = 0x7f06002f;
        public static final int top_image = 0x7f060030;
        public static final int top_text = 0x7f060031;
        public static final int amount_text = 0x7f060032;
        public static final int progressBarID = 0x7f060033;
        public static final int amount_detail_WebviewID = 0x7f060034;
        public static final int updateTitleID = 0x7f060035;
        public static final int updateBtnID = 0x7f060036;
        public static final int cancelBtnID = 0x7f060037;
        public static final int certification_WebviewID = 0x7f060038;
        public static final int layout_reload = 0x7f060039;
        public static final int btn_reload = 0x7f06003a;
        public static final int edit_new_phone = 0x7f06003b;
        public static final int code_number_et = 0x7f06003c;
        public static final int register_sendcode_btn = 0x7f06003d;
        public static final int phoneNumberEditID = 0x7f06003e;
        public static final int text_head = 0x7f06003f;
        public static final int webiew_url_push = 0x7f060040;
        public static final int amount_extract_WebviewID = 0x7f060041;
        public static final int edit_password = 0x7f060042;
        public static final int btn_confirmID = 0x7f060043;
        public static final int tv_time_view = 0x7f060044;
        public static final int tv_jump = 0x7f060045;
        public static final int imageviewLoginID = 0x7f060046;
        public static final int passwordEditID = 0x7f060047;
        public static final int seeBtn = 0x7f060048;
        public static final int btn_forget_password = 0x7f060049;
        public static final int registerBtnID = 0x7f06004a;
        public static final int logout_btn = 0x7f06004b;
        public static final int id_viewpager = 0x7f06004c;
        public static final int main_bottom = 0x7f06004d;
        public static final int main_one_layout = 0x7f06004e;
        public static final int main_one_iv = 0x7f06004f;
        public static final int main_one_tv = 0x7f060050;
        public static final int main_two_layout = 0x7f060051;
        public static final int main_two_iv = 0x7f060052;
        public static final int main_two_tv = 0x7f060053;
        public static final int main_three_layout = 0x7f060054;
        public static final int main_three_iv = 0x7f060055;
        public static final int main_three_tv = 0x7f060056;
        public static final int main_four_layout = 0x7f060057;
        public static final int main_four_iv = 0x7f060058;
        public static final int main_four_tv = 0x7f060059;
        public static final int form_WebviewID = 0x7f06005a;
        public static final int recordWebviewID = 0x7f06005b;
        public static final int titleinclude = 0x7f06005c;
        public static final int confirm_btn_pay = 0x7f06005d;
        public static final int pay_way_radiogroup = 0x7f06005e;
        public static final int btn_money_pay = 0x7f06005f;
        public static final int btn_zhifubao_pay = 0x7f060060;
        public static final int btn_weixin_pay = 0x7f060061;
        public static final int peisong_way_radiogroup = 0x7f060062;
        public static final int zhandian_peisong = 0x7f060063;
        public static final int select_province_et = 0x7f060064;
        public static final int select_province_btn = 0x7f060065;
        public static final int email_edit = 0x7f060066;
        public static final int sexRg = 0x7f060067;
        public static final int radioman = 0x7f060068;
        public static final int radiowoman = 0x7f060069;
        public static final int confirm_btn_myinfo = 0x7f06006a;
        public static final int filter_edit = 0x7f06006b;
        public static final int country_lvcountry = 0x7f06006c;
        public static final int dialog = 0x7f06006d;
        public static final int sidrbar = 0x7f06006e;
        public static final int catalog = 0x7f06006f;
        public static final int title = 0x7f060070;
        public static final int agree_checkBox = 0x7f060071;
        public static final int checkbox_edit = 0x7f060072;
        public static final int ll_current_password = 0x7f060073;
        public static final int old_password_et = 0x7f060074;
        public static final int new_password_et = 0x7f060075;
        public static final int confirm_password_et = 0x7f060076;
        public static final int residual_amount_rl = 0x7f060077;
        public static final int amount_residual_WebviewID = 0x7f060078;
        public static final int gif_show = 0x7f060079;
        public static final int luck_text = 0x7f06007a;
        public static final int grade_text = 0x7f06007b;
        public static final int money_text = 0x7f06007c;
        public static final int confirm_btn = 0x7f06007d;
        public static final int search_shortcut_gl = 0x7f06007e;
        public static final int search_lottery_web = 0x7f06007f;
        public static final int password_et = 0x7f060080;
        public static final int listview = 0x7f060081;
        public static final int total_amount_text = 0x7f060082;
        public static final int confirm_pay_btn = 0x7f060083;
        public static final int result_msg_text = 0x7f060084;
        public static final int form_date_text = 0x7f060085;
        public static final int form_number_text = 0x7f060086;
        public static final int pay_way_text = 0x7f060087;
        public static final int user_name_text = 0x7f060088;
        public static final int user_phonenumber_text = 0x7f060089;
        public static final int user_adderss_text = 0x7f06008a;
        public static final int select_adderss_btn = 0x7f06008b;
        public static final int listviewID = 0x7f06008c;
        public static final int emptyText = 0x7f06008d;
        public static final int tixian_layoutID = 0x7f06008e;
        public static final int checkBox_select_all = 0x7f06008f;
        public static final int text_successID = 0x7f060090;
        public static final int please_lookID = 0x7f060091;
        public static final int text_numID = 0x7f060092;
        public static final int text_licaiID = 0x7f060093;
        public static final int text_weixinID = 0x7f060094;
        public static final int text_createtimeID = 0x7f060095;
        public static final int text_finishtimeID = 0x7f060096;
        public static final int text_amountID = 0x7f060097;
        public static final int tixian_weixinID = 0x7f060098;
        public static final int btn_weixinID = 0x7f060099;
        public static final int tixian_zhandianID = 0x7f06009a;
        public static final int btn_zhandianID = 0x7f06009b;
        public static final int awardTipsID = 0x7f06009c;
        public static final int linearlayout_award_money = 0x7f06009d;
        public static final int win_confirm_btn = 0x7f06009e;
        public static final int linearlayout_award_goods = 0x7f06009f;
        public static final int submitNowBtn = 0x7f0600a0;
        public static final int submitLaterBtn = 0x7f0600a1;
        public static final int bpush_download_icon = 0x7f0600a2;
        public static final int bpush_progress_percent = 0x7f0600a3;
        public static final int bpush_progress_title = 0x7f0600a4;
        public static final int bpush_progress_text = 0x7f0600a5;
        public static final int bpush_download_progress = 0x7f0600a6;
        public static final int bpush_lapp_notification_big_icon_imageview = 0x7f0600a7;
        public static final int bpush_lapp_notification_time_textview = 0x7f0600a8;
        public static final int bpush_lapp_notification_title_textview = 0x7f0600a9;
        public static final int bpush_lapp_notification_content_textview = 0x7f0600aa;
        public static final int bpush_media_list_return_btn = 0x7f0600ab;
        public static final int bpush_media_none_layout = 0x7f0600ac;
        public static final int bpush_type_listview = 0x7f0600ad;
        public static final int bpush_media_list_img = 0x7f0600ae;
        public static final int bpush_media_list_title = 0x7f0600af;
        public static final int bpush_media_list_from_text = 0x7f0600b0;
        public static final int bpush_media_list_time_text = 0x7f0600b1;
        public static final int start_text = 0x7f0600b2;
        public static final int start_time_picker = 0x7f0600b3;
        public static final int end_text = 0x7f0600b4;
        public static final int end_time_picker = 0x7f0600b5;
        public static final int btn_set = 0x7f0600b6;
        public static final int btn_guide = 0x7f0600b7;
        public static final int btn_cancel = 0x7f0600b8;
        public static final int preview_view = 0x7f0600b9;
        public static final int viewfinder_view = 0x7f0600ba;
        public static final int btn_cancel_scan = 0x7f0600bb;
        public static final int light_btn = 0x7f0600bc;
        public static final int dialog_title_tv = 0x7f0600bd;
        public static final int dialog_msg_tv = 0x7f0600be;
        public static final int iv_route = 0x7f0600bf;
        public static final int tv = 0x7f0600c0;
        public static final int tv_point = 0x7f0600c1;
        public static final int scanResultTitleID = 0x7f0600c2;
        public static final int scanResultContentID = 0x7f0600c3;
        public static final int continueBtnID = 0x7f0600c4;
        public static final int licai_progress_bar = 0x7f0600c5;
        public static final int pull_refresh_webview = 0x7f0600c6;
        public static final int number_win_all_rl = 0x7f0600c7;
        public static final int zhangtext = 0x7f0600c8;
        public static final int countText = 0x7f0600c9;
        public static final int viewpager = 0x7f0600ca;
        public static final int ll_points = 0x7f0600cb;
        public static final int history_record_rl = 0x7f0600cc;
        public static final int history_record_iv = 0x7f0600cd;
        public static final int sale_event_rl = 0x7f0600ce;
        public static final int sale_event_iv = 0x7f0600cf;
        public static final int win_record_rl = 0x7f0600d0;
        public static final int win_record_iv = 0x7f0600d1;
        public static final int main_join_rl = 0x7f0600d2;
        public static final int main_join_iv = 0x7f0600d3;
        public static final int main_cash_rl = 0x7f0600d4;
        public static final int main_cash_iv = 0x7f0600d5;
        public static final int imageView_myinfo = 0x7f0600d6;
        public static final int linearlayout_unlogin = 0x7f0600d7;
        public static final int btn_myinfo_login_register = 0x7f0600d8;
        public static final int linearlayout_login = 0x7f0600d9;
        public static final int residual_amount_btn = 0x7f0600da;
        public static final int residual_amount_text = 0x7f0600db;
        public static final int integral_btn = 0x7f0600dc;
        public static final int integral_text = 0x7f0600dd;
        public static final int btn_fragment_orderform_myinfo = 0x7f0600de;
        public static final int iv_my_form = 0x7f0600df;
        public static final int orderform_text = 0x7f0600e0;
        public static final int btn_fragment_scanning = 0x7f0600e1;
        public static final int iv_my_info = 0x7f0600e2;
        public static final int btn_fragment_perfect_myinfo = 0x7f0600e3;
        public static final int btn_fragment_change_phone_number = 0x7f0600e4;
        public static final int iv_changephone = 0x7f0600e5;
        public static final int phone_number_text = 0x7f0600e6;
        public static final int btn_fragment_conform_name = 0x7f0600e7;
        public static final int iv_password = 0x7f0600e8;
        public static final int btn_fragment_resetpassword = 0x7f0600e9;
        public static final int btn_fragment_updateapp = 0x7f0600ea;
        public static final int iv_update = 0x7f0600eb;
        public static final int btn_fragment_about = 0x7f0600ec;
        public static final int iv_about = 0x7f0600ed;
        public static final int btn_fragment_logout = 0x7f0600ee;
        public static final int iv_logout = 0x7f0600ef;
        public static final int news_progress_bar = 0x7f0600f0;
        public static final int pull_refresh_news_webview = 0x7f0600f1;
        public static final int ll = 0x7f0600f2;
        public static final int guideOneID = 0x7f0600f3;
        public static final int agreementTitleTextID = 0x7f0600f4;
        public static final int agreementTextID = 0x7f0600f5;
        public static final int agreementChcekBoxID = 0x7f0600f6;
        public static final int startBtnID = 0x7f0600f7;
        public static final int revise_adderss_btn = 0x7f0600f8;
        public static final int del_adderss_btn = 0x7f0600f9;
        public static final int shortcut_search_text = 0x7f0600fa;
        public static final int lottery_image = 0x7f0600fb;
        public static final int lottery_name_text = 0x7f0600fc;
        public static final int price_text = 0x7f0600fd;
        public static final int minus_text = 0x7f0600fe;
        public static final int sum_edit = 0x7f0600ff;
        public static final int add_text = 0x7f060100;
        public static final int delete_btn = 0x7f060101;
        public static final int sum_text = 0x7f060102;
        public static final int tixian_checkID = 0x7f060103;
        public static final int text_red_packetID = 0x7f060104;
        public static final int validity_dateID = 0x7f060105;
        public static final int get_dateID = 0x7f060106;
        public static final int image_bonusID = 0x7f060107;
        public static final int notification_icon = 0x7f060108;
        public static final int notification_title = 0x7f060109;
        public static final int notification_text = 0x7f06010a;
        public static final int notification_time = 0x7f06010b;
        public static final int pop_layout = 0x7f06010c;
        public static final int menuID1 = 0x7f06010d;
        public static final int phoneNumberMenuID = 0x7f06010e;
        public static final int editStatusImageID = 0x7f06010f;
        public static final int menuID5 = 0x7f060110;
        public static final int menuID2 = 0x7f060111;
        public static final int menuID3 = 0x7f060112;
        public static final int menuID4 = 0x7f060113;
        public static final int pull_to_refresh_text = 0x7f060114;
        public static final int pull_to_refresh_progress = 0x7f060115;
        public static final int pull_to_refresh_image = 0x7f060116;
        public static final int actionbarLayout = 0x7f060117;
        public static final int mainRelLayout = 0x7f060118;
        public static final int titleLayout = 0x7f060119;
        public static final int titleEditText = 0x7f06011a;
        public static final int closeImageView = 0x7f06011b;
        public static final int divider = 0x7f06011c;
        public static final int textEditText = 0x7f06011d;
        public static final int atLayout = 0x7f06011e;
        public static final int textCounterTextView = 0x7f06011f;
        public static final int hScrollView = 0x7f060120;
        public static final int imagesLinearLayout = 0x7f060121;
        public static final int atTextView = 0x7f060122;
        public static final int atDescTextView = 0x7f060123;
        public static final int imageView = 0x7f060124;
        public static final int imageRemoveBtn = 0x7f060125;
        public static final int backImageView = 0x7f060126;
        public static final int okImageView = 0x7f060127;
        public static final int gridView = 0x7f060128;
        public static final int logoImageView = 0x7f060129;
        public static final int nameTextView = 0x7f06012a;
        public static final int checkedImageView = 0x7f06012b;
        public static final int titleLeftLayoutID = 0x7f06012c;
        public static final int titleBackImageID = 0x7f06012d;
        public static final int left_image = 0x7f06012e;
        public static final int titleTextID = 0x7f06012f;
        public static final int titleImageViewID = 0x7f060130;
        public static final int title_sousuo_edit = 0x7f060131;
        public static final int titleRightsLayoutID = 0x7f060132;
        public static final int right_image = 0x7f060133;
        public static final int province_image = 0x7f060134;
        public static final int right_text = 0x7f060135;

    }
    public static final class layout {
        public static final int activity_about = 0x7f030000;
        public static final int activity_adderss_add = 0x7f030001;
        public static final int activity_address_manage = 0x7f030002;
        public static final int activity_amount_detail = 0x7f030003;
        public static final int activity_application_update_dialog = 0x7f030004;
        public static final int activity_certification_name = 0x7f030005;
        public static final int activity_change_phone_new_number = 0x7f030006;
        public static final int activity_change_phone_number = 0x7f030007;
        public static final int activity_custom = 0x7f030008;
        public static final int activity_extract = 0x7f030009;
        public static final int activity_form_confirm = 0x7f03000a;
        public static final int activity_input_password = 0x7f03000b;
        public static final int activity_loading = 0x7f03000c;
        public static final int activity_login = 0x7f03000d;
        public static final int activity_logout = 0x7f03000e;
        public static final int activity_main = 0x7f03000f;
        public static final int activity_my_form = 0x7f030010;
        public static final int activity_next_ticket = 0x7f030011;
        public static final int activity_payment_form = 0x7f030012;
        public static final int activity_perfect_myinfo = 0x7f030013;
        public static final int activity_province_search = 0x7f030014;
        public static final int activity_province_search_item = 0x7f030015;
        public static final int activity_register_phone = 0x7f030016;
        public static final int activity_reset_password = 0x7f030017;
        public static final int activity_reset_password_confirm = 0x7f030018;
        public static final int activity_residual_amount = 0x7f030019;
        public static final int activity_sach = 0x7f03001a;
        public static final int activity_scan_record = 0x7f03001b;
        public static final int activity_search_lottery = 0x7f03001c;
        public static final int activity_select_province = 0x7f03001d;
        public static final int activity_shopping_car = 0x7f03001e;
        public static final int activity_show_form = 0x7f03001f;
        public static final int activity_submit_form = 0x7f030020;
        public static final int activity_tixian = 0x7f030021;
        public static final int activity_tixian_info = 0x7f030022;
        public static final int activity_tixiantype = 0x7f030023;
        public static final int activity_winning = 0x7f030024;
        public static final int bpush_download_progress = 0x7f030025;
        public static final int bpush_lapp_notification_layout = 0x7f030026;
        public static final int bpush_media_list = 0x7f030027;
        public static final int bpush_media_list_item = 0x7f030028;
        public static final int bpush_setundistur_time = 0x7f030029;
        public static final int camera = 0x7f03002a;
        public static final int camre = 0x7f03002b;
        public static final int custom_activity = 0x7f03002c;
        public static final int dialog_all_use = 0x7f03002d;
        public static final int dialog_custom_loding = 0x7f03002e;
        public static final int dialog_scan_result = 0x7f03002f;
        public static final int entry = 0x7f030030;
        public static final int fragment_bookingticket = 0x7f030031;
        public static final int fragment_licai = 0x7f030032;
        public static final int fragment_myinfo = 0x7f030033;
        public static final int fragment_news = 0x7f030034;
        public static final int guide = 0x7f030035;
        public static final int guide_one = 0x7f030036;
        public static final int guide_three = 0x7f030037;
        public static final int guide_two = 0x7f030038;
        public static final int item_adderss_manage = 0x7f030039;
        public static final int item_search_shortcut = 0x7f03003a;
        public static final int item_shopping_car = 0x7f03003b;
        public static final int item_submit_form = 0x7f03003c;
        public static final int item_tixian = 0x7f03003d;
        public static final int notification_custom_builder = 0x7f03003e;
        public static final int popup_menu = 0x7f03003f;
        public static final int pull_to_refresh_header = 0x7f030040;
        public static final int show_wx = 0x7f030041;
        public static final int ssdk_oks_skyblue_editpage = 0x7f030042;
        public static final int ssdk_oks_skyblue_editpage_at_layout = 0x7f030043;
        public static final int ssdk_oks_skyblue_editpage_inc_image_layout = 0x7f030044;
        public static final int ssdk_oks_skyblue_share_actionbar = 0x7f030045;
        public static final int ssdk_oks_skyblue_share_platform_list = 0x7f030046;
        public static final int ssdk_oks_skyblue_share_platform_list_item = 0x7f030047;
        public static final int title = 0x7f030048;

    }

    public static final class raw {
        public static final int beep = 0x7f050000;
        public static final int lottery = 0x7f050001;
        public static final int realm_properties = 0x7f050002;
    }

    public static final class string {

        public static final int ssdk_instapager_login_html = 0x7f090000;
        public static final int ssdk_oks_cancel = 0x7f090001;
        public static final int ssdk_oks_finish = 0x7f090002;
        public static final int ssdk_oks_sharing = 0x7f090003;
        public static final int ssdk_oks_share_to = 0x7f090004;
        public static final int ssdk_oks_share = 0x7f090005;
        public static final int ssdk_oks_multi_share = 0x7f090006;
        public static final int ssdk_oks_share_completed = 0x7f090007;
        public static final int ssdk_oks_share_canceled = 0x7f090008;
        public static final int ssdk_oks_select_one_plat_at_least = 0x7f090009;
        public static final int ssdk_oks_list_friends = 0x7f09000a;
        public static final int ssdk_oks_share_failed = 0x7f09000b;
        public static final int ssdk_oks_pull_to_refresh = 0x7f09000c;
        public static final int ssdk_oks_release_to_refresh = 0x7f09000d;
        public static final int ssdk_oks_refreshing = 0x7f09000e;
        public static final int ssdk_oks_shake2share = 0x7f09000f;
        public static final int ssdk_oks_select_a_friend = 0x7f090010;
        public static final int ssdk_weibo_oauth_regiseter = 0x7f090011;
        public static final int ssdk_website = 0x7f090012;
        public static final int ssdk_weibo_upload_content = 0x7f090013;
        public static final int ssdk_wechat_client_inavailable = 0x7f090014;
        public static final int ssdk_google_plus_client_inavailable = 0x7f090015;
        public static final int ssdk_qq_client_inavailable = 0x7f090016;
        public static final int ssdk_pinterest_client_inavailable = 0x7f090017;
        public static final int ssdk_instagram_client_inavailable = 0x7f090018;
        public static final int ssdk_yixin_client_inavailable = 0x7f090019;
        public static final int ssdk_line_client_inavailable = 0x7f09001a;
        public static final int ssdk_kakaotalk_client_inavailable = 0x7f09001b;
        public static final int ssdk_kakaostory_client_inavailable = 0x7f09001c;
        public static final int ssdk_whatsapp_client_inavailable = 0x7f09001d;
        public static final int ssdk_baidutieba_client_inavailable = 0x7f09001e;
        public static final int ssdk_laiwang_client_inavailable = 0x7f09001f;
        public static final int ssdk_alipay_client_inavailable = 0x7f090020;
        public static final int ssdk_sinaweibo = 0x7f090021;
        public static final int ssdk_tencentweibo = 0x7f090022;
        public static final int ssdk_qzone = 0x7f090023;
        public static final int ssdk_wechat = 0x7f090024;
        public static final int ssdk_wechatmoments = 0x7f090025;
        public static final int ssdk_wechatfavorite = 0x7f090026;
        public static final int ssdk_facebook = 0x7f090027;
        public static final int ssdk_twitter = 0x7f090028;
        public static final int ssdk_renren = 0x7f090029;
        public static final int ssdk_kaixin = 0x7f09002a;
        public static final int ssdk_email = 0x7f09002b;
        public static final int ssdk_shortmessage = 0x7f09002c;
        public static final int ssdk_sohumicroblog = 0x7f09002d;
        public static final int ssdk_sohusuishenkan = 0x7f09002e;
        public static final int ssdk_neteasemicroblog = 0x7f09002f;
        public static final int ssdk_douban = 0x7f090030;
        public static final int ssdk_youdao = 0x7f090031;
        public static final int ssdk_evernote = 0x7f090032;
        public static final int ssdk_linkedin = 0x7f090033;
        public static final int ssdk_googleplus = 0x7f090034;
        public static final int ssdk_foursquare = 0x7f090035;
        public static final int ssdk_qq = 0x7f090036;
        public static final int ssdk_pinterest = 0x7f090037;
        public static final int ssdk_flickr = 0x7f090038;
        public static final int ssdk_tumblr = 0x7f090039;
        public static final int ssdk_dropbox = 0x7f09003a;
        public static final int ssdk_vkontakte = 0x7f09003b;
        public static final int ssdk_instagram = 0x7f09003c;
        public static final int ssdk_yixin = 0x7f09003d;
        public static final int ssdk_yixinmoments = 0x7f09003e;
        public static final int ssdk_mingdao = 0x7f09003f;
        public static final int ssdk_kakaotalk = 0x7f090040;
        public static final int ssdk_kakaostory = 0x7f090041;
        public static final int ssdk_line = 0x7f090042;
        public static final int ssdk_bluetooth = 0x7f090043;
        public static final int ssdk_whatsapp = 0x7f090044;
        public static final int ssdk_pocket = 0x7f090045;
        public static final int ssdk_instapaper = 0x7f090046;
        public static final int ssdk_instapaper_email = 0x7f090047;
        public static final int ssdk_instapaper_pwd = 0x7f090048;
        public static final int ssdk_instapaper_login = 0x7f090049;
        public static final int ssdk_instapaper_logining = 0x7f09004a;
        public static final int ssdk_instapager_email_or_password_incorrect = 0x7f09004b;
        public static final int ssdk_facebookmessenger = 0x7f09004c;
        public static final int ssdk_baidutieba = 0x7f09004d;
        public static final int ssdk_laiwang = 0x7f09004e;
        public static final int ssdk_laiwangmoments = 0x7f09004f;
        public static final int ssdk_alipay = 0x7f090050;
        public static final int ssdk_share_to_baidutieba = 0x7f090051;
        public static final int ssdk_share_to_qzone = 0x7f090052;
        public static final int ssdk_share_to_qq = 0x7f090053;
        public static final int ssdk_mingdao_share_content = 0x7f090054;
        public static final int ssdk_share_to_mingdao = 0x7f090055;
        public static final int ssdk_share_to_qzone_default = 0x7f090056;
        public static final int ssdk_use_login_button = 0x7f090057;
        public static final int app_name = 0x7f090058;
        public static final int app_title = 0x7f090059;
        public static final int my = 0x7f09005a;
        public static final int information = 0x7f09005b;
        public static final int dingpiao = 0x7f09005c;
        public static final int title_more = 0x7f09005d;
        public static final int cross = 0x7f09005e;
        public static final int registration_number = 0x7f09005f;
        public static final int title_record = 0x7f090060;
        public static final int title_active = 0x7f090061;
        public static final int title_award = 0x7f090062;
        public static final int title_change_number = 0x7f090063;
        public static final int title_agreement = 0x7f090064;
        public static final int loading = 0x7f090065;
        public static final int scanResultProgressing = 0x7f090066;
        public static final int logining = 0x7f090067;
        public static final int login_des = 0x7f090068;
        public static final int enterPhoneNumber = 0x7f090069;
        public static final int login_password = 0x7f09006a;
        public static final int phonenumber_empty = 0x7f09006b;
        public static final int phonenumber_new_empty = 0x7f09006c;
        public static final int phonenumber_error = 0x7f09006d;
        public static final int confirm = 0x7f09006e;
        public static final int agree = 0x7f09006f;
        public static final int next = 0x7f090070;
        public static final int register = 0x7f090071;
        public static final int receive_sms = 0x7f090072;
        public static final int reset_phone = 0x7f090073;
        public static final int reset_new_password = 0x7f090074;
        public static final int nickname = 0x7f090075;
        public static final int input_nickname = 0x7f090076;
        public static final int select_province = 0x7f090077;
        public static final int continues = 0x7f090078;
        public static final int cancel = 0x7f090079;
        public static final int scan = 0x7f09007a;
        public static final int scan_join = 0x7f09007b;
        public static final int scan_cash = 0x7f09007c;
        public static final int verify_lottery = 0x7f09007d;
        public static final int opetateShowing = 0x7f09007e;
        public static final int scanTips1 = 0x7f09007f;
        public static final int scanTips2 = 0x7f090080;
        public static final int scanTips3 = 0x7f090081;
        public static final int guideStepOne = 0x7f090082;
        public static final int guideStepTwo = 0x7f090083;
        public static final int guideStepThree = 0x7f090084;
        public static final int guideBtnStart = 0x7f090085;
        public static final int menu_1 = 0x7f090086;
        public static final int menu_2 = 0x7f090087;
        public static final int menu_3 = 0x7f090088;
        public static final int menu_4 = 0x7f090089;
        public static final int backTips = 0x7f09008a;
        public static final int update_title = 0x7f09008b;
        public static final int update_des = 0x7f09008c;
        public static final int update = 0x7f09008d;
        public static final int agreementContent = 0x7f09008e;
        public static final int agreement = 0x7f09008f;
        public static final int scanResult_title = 0x7f090090;
        public static final int noticeTips = 0x7f090091;
        public static final int submitNow = 0x7f090092;
        public static final int submitLater = 0x7f090093;
        public static final int winningTitle = 0x7f090094;
        public static final int awardTips1 = 0x7f090095;
        public static final int awardTips3 = 0x7f090096;
        public static final int awardTips4 = 0x7f090097;
        public static final int myorderform = 0x7f090098;
        public static final int scanning = 0x7f090099;
        public static final int perfectmyinfo = 0x7f09009a;
        public static final int changephone = 0x7f09009b;
        public static final int menu_password = 0x7f09009c;
        public static final int menu_about = 0x7f09009d;
        public static final int menu_update = 0x7f09009e;
        public static final int menu_logout = 0x7f09009f;
        public static final int text_password = 0x7f0900a0;
        public static final int text_forget_password = 0x7f0900a1;
        public static final int text_old_password = 0x7f0900a2;
        public static final int text_new_password = 0x7f0900a3;
        public static final int text_confirm_password = 0x7f0900a4;
        public static final int hint_password = 0x7f0900a5;
        public static final int hint_new_password = 0x7f0900a6;
        public static final int confirm_password = 0x7f0900a7;
        public static final int receive_name = 0x7f0900a8;
        public static final int receive_phone = 0x7f0900a9;
        public static final int receive_adderss = 0x7f0900aa;
        public static final int add_receive_adderss = 0x7f0900ab;
        public static final int reset_receive_adderss = 0x7f0900ac;
        public static final int adderss = 0x7f0900ad;
        public static final int receive_prior_adderss = 0x7f0900ae;
        public static final int reset_prior_adderss = 0x7f0900af;
        public static final int save = 0x7f0900b0;
        public static final int shoppingcar = 0x7f0900b1;
        public static final int clear = 0x7f0900b2;
        public static final int formconfirm = 0x7f0900b3;
        public static final int mylilottery = 0x7f0900b4;
        public static final int cash = 0x7f0900b5;
        public static final int payment = 0x7f0900b6;
        public static final int pay_jine = 0x7f0900b7;
        public static final int pay_select_way = 0x7f0900b8;
        public static final int pay_peisong_way = 0x7f0900b9;
        public static final int pay_money_way = 0x7f0900ba;
        public static final int pay_zhifubao_way = 0x7f0900bb;
        public static final int pay_weixin_way = 0x7f0900bc;
        public static final int peisong_way = 0x7f0900bd;
        public static final int zhandian_way = 0x7f0900be;
        public static final int ziti_way = 0x7f0900bf;
        public static final int form_date = 0x7f0900c0;
        public static final int form_number = 0x7f0900c1;
        public static final int confirm_form = 0x7f0900c2;
        public static final int form_msg = 0x7f0900c3;
        public static final int renminbi = 0x7f0900c4;
        public static final int total_amount = 0x7f0900c5;
        public static final int form_list = 0x7f0900c6;
        public static final int first_login = 0x7f0900c7;
        public static final int reload = 0x7f0900c8;
        public static final int name = 0x7f0900c9;
        public static final int identity_card = 0x7f0900ca;
        public static final int certification_name = 0x7f0900cb;
        public static final int heji = 0x7f0900cc;
        public static final int tixian = 0x7f0900cd;
        public static final int tixianjine = 0x7f0900ce;
        public static final int pull_to_refresh_pull_label = 0x7f0900cf;
        public static final int pull_to_refresh_release_label = 0x7f0900d0;
        public static final int pull_to_refresh_refreshing_label = 0x7f0900d1;
        public static final int pull_to_refresh_tap_label = 0x7f0900d2;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;
        /** Application theme.  */
        public static final int AppTheme = 0x7f0a0001;
        public static final int loading_dialog = 0x7f0a0002;
        public static final int mystyle = 0x7f0a0003;
        public static final int Dialog_bocop = 0x7f0a0004;
        public static final int EditText_Password = 0x7f0a0005;
        public static final int Button_Maxwidth = 0x7f0a0006;

    }
    public static final class styleable {
        /** Attributes that can be used with a ChangeColorIconView.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #ChangeColorIconView_color com.veldeza.zhejiang:color}</code></td><td></td></tr>
          <tr><td><code>{@link #ChangeColorIconView_icon com.veldeza.zhejiang:icon}</code></td><td></td></tr>
          <tr><td><code>{@link #ChangeColorIconView_text com.veldeza.zhejiang:text}</code></td><td></td></tr>
          <tr><td><code>{@link #ChangeColorIconView_text_size com.veldeza.zhejiang:text_size}</code></td><td></td></tr>
           </table>
           @see #ChangeColorIconView_color
           @see #ChangeColorIconView_icon
           @see #ChangeColorIconView_text
           @see #ChangeColorIconView_text_size
         */
        public static final int[] ChangeColorIconView = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#color}
          attribute's value can be found in the {@link #ChangeColorIconView} array.
          @attr name com.veldeza.zhejiang:color
        */
        public static final int ChangeColorIconView_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#icon}
          attribute's value can be found in the {@link #ChangeColorIconView} array.
          @attr name com.veldeza.zhejiang:icon
        */
        public static final int ChangeColorIconView_icon = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#text}
          attribute's value can be found in the {@link #ChangeColorIconView} array.
          @attr name com.veldeza.zhejiang:text
        */
        public static final int ChangeColorIconView_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#text_size}
          attribute's value can be found in the {@link #ChangeColorIconView} array.
          @attr name com.veldeza.zhejiang:text_size
        */
        public static final int ChangeColorIconView_text_size = 3;

        public static final int[] MyGridLayout = {
            0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#numColumns}
          attribute's value can be found in the {@link #MyGridLayout} array.
          @attr name com.veldeza.zhejiang:numColumns
        */
        public static final int MyGridLayout_numColumns = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#itemMargin}
          attribute's value can be found in the {@link #MyGridLayout} array.
          @attr name com.veldeza.zhejiang:itemMargin
        */
        public static final int MyGridLayout_itemMargin = 1;
        public static final int[] PowerImageView = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#auto_play}
          attribute's value can be found in the {@link #PowerImageView} array.
          @attr name com.veldeza.zhejiang:auto_play
        */
        public static final int PowerImageView_auto_play = 0;

        public static final int[] PullToRefresh = {
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
        };
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#adapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.veldeza.zhejiang:adapterViewBackground
        */
        public static final int PullToRefresh_adapterViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#headerBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.veldeza.zhejiang:headerBackground
        */
        public static final int PullToRefresh_headerBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#headerTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.veldeza.zhejiang:headerTextColor
        */
        public static final int PullToRefresh_headerTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldeza.zhejiang.R.attr#mode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.veldeza.zhejiang:mode
        */
        public static final int PullToRefresh_mode = 3;
    };
}
