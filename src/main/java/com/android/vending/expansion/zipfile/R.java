package com.android.vending.expansion.zipfile;

public final class R {
	public static final class anim {
		public static final int ppy_checkin_progress_anim = 0x7f040000;

		public static final int ppy_fade_in = 0x7f040001;

		public static final int ppy_fade_out = 0x7f040002;

		public static final int ppy_translate_in_left = 0x7f040003;

		public static final int ppy_translate_in_right = 0x7f040004;

		public static final int ppy_translate_out_left = 0x7f040005;

		public static final int ppy_translate_out_right = 0x7f040006;

	}

	public static final class attr {

		public static final int leftMargin = 0x7f010000;

	}

	public static final class color {

		public static final int TRANSPARENT = 0x7f050005;

		public static final int charge_mobile_pressed = 0x7f050001;

		public static final int charge_mobile_unpress = 0x7f050002;

		public static final int error_message = 0x7f050004;

		public static final int screen_background = 0x7f050003;

		public static final int transparent = 0x7f050000;

	}

	public static final class drawable {

		public static final int close = 0x7f020000;

		public static final int facebook_icon = 0x7f020001;

		public static final int ic_launcher = 0x7f020002;

		public static final int icon = 0x7f020003;

		public static final int loader_bkg = 0x7f020004;

		public static final int notify_panel_notification_icon_bg = 0x7f020005;

		public static final int ppy_accessory_manage = 0x7f020006;

		public static final int ppy_alert_icon_check = 0x7f020007;

		public static final int ppy_alert_icon_help = 0x7f020008;

		public static final int ppy_alert_icon_warning = 0x7f020009;

		public static final int ppy_alertdivider = 0x7f02000a;

		public static final int ppy_autolist_item_bg = 0x7f02000b;

		public static final int ppy_avatar_default = 0x7f02000c;

		public static final int ppy_avatar_item_default = 0x7f02000d;

		public static final int ppy_avatar_selected = 0x7f02000e;

		public static final int ppy_avatar_unknown = 0x7f02000f;

		public static final int ppy_away_facebook = 0x7f020010;

		public static final int ppy_away_papaya = 0x7f020011;

		public static final int ppy_badge_number = 0x7f020012;

		public static final int ppy_banner_back = 0x7f020013;

		public static final int ppy_banner_bg = 0x7f020014;

		public static final int ppy_banner_bg_h = 0x7f020015;

		public static final int ppy_banner_check = 0x7f020016;

		public static final int ppy_banner_logo = 0x7f020017;

		public static final int ppy_banner_logo_h = 0x7f020018;

		public static final int ppy_banner_notification = 0x7f020019;

		public static final int ppy_btn_block = 0x7f02001a;

		public static final int ppy_btn_custom = 0x7f02001b;

		public static final int ppy_btn_hover = 0x7f02001c;

		public static final int ppy_btn_unblock = 0x7f02001d;

		public static final int ppy_btn_users = 0x7f02001e;

		public static final int ppy_bubble_arrow_left = 0x7f02001f;

		public static final int ppy_bubble_arrow_right = 0x7f020020;

		public static final int ppy_bubble_bg = 0x7f020021;

		public static final int ppy_bubble_friend_bg = 0x7f020022;

		public static final int ppy_button_bg = 0x7f020023;

		public static final int ppy_button_bgs = 0x7f020024;

		public static final int ppy_button_bgs_facebook = 0x7f020025;

		public static final int ppy_button_focus = 0x7f020026;

		public static final int ppy_button_nofocus = 0x7f020027;

		public static final int ppy_button_second_focus = 0x7f020028;

		public static final int ppy_button_second_nofocus = 0x7f020029;

		public static final int ppy_charge_input_bg = 0x7f02002a;

		public static final int ppy_charge_input_bg_land = 0x7f02002b;

		public static final int ppy_charge_mobile_bg_pressed = 0x7f02002c;

		public static final int ppy_charge_mobile_bg_pressed_land = 0x7f02002d;

		public static final int ppy_charge_mobile_bg_unpress = 0x7f02002e;

		public static final int ppy_charge_mobile_bg_unpress_land = 0x7f02002f;

		public static final int ppy_charge_mobile_radio = 0x7f020030;

		public static final int ppy_charge_mobile_radio_land = 0x7f020031;

		public static final int ppy_charge_selector = 0x7f020032;

		public static final int ppy_chat = 0x7f020033;

		public static final int ppy_chat_blue_l = 0x7f020034;

		public static final int ppy_chat_blue_r = 0x7f020035;

		public static final int ppy_chat_btn_send = 0x7f020036;

		public static final int ppy_chat_btn_send_press = 0x7f020037;

		public static final int ppy_chat_darkblue_l = 0x7f020038;

		public static final int ppy_chat_darkblue_r = 0x7f020039;

		public static final int ppy_chat_gray_l = 0x7f02003a;

		public static final int ppy_chat_gray_r = 0x7f02003b;

		public static final int ppy_chat_green_l = 0x7f02003c;

		public static final int ppy_chat_green_r = 0x7f02003d;

		public static final int ppy_chat_icon_add = 0x7f02003e;

		public static final int ppy_chat_icon_camera = 0x7f02003f;

		public static final int ppy_chat_icon_close = 0x7f020040;

		public static final int ppy_chat_icon_dropdown = 0x7f020041;

		public static final int ppy_chat_icon_face = 0x7f020042;

		public static final int ppy_chat_icon_face_press = 0x7f020043;

		public static final int ppy_chat_icon_fold = 0x7f020044;

		public static final int ppy_chat_icon_group = 0x7f020045;

		public static final int ppy_chat_icon_next = 0x7f020046;

		public static final int ppy_chat_icon_previous = 0x7f020047;

		public static final int ppy_chat_icon_search = 0x7f020048;

		public static final int ppy_chat_icon_unfold = 0x7f020049;

		public static final int ppy_chat_input_bg = 0x7f02004a;

		public static final int ppy_chat_inputbar_bg = 0x7f02004b;

		public static final int ppy_chat_orange_l = 0x7f02004c;

		public static final int ppy_chat_orange_r = 0x7f02004d;

		public static final int ppy_chat_pink_l = 0x7f02004e;

		public static final int ppy_chat_pink_r = 0x7f02004f;

		public static final int ppy_chat_red_l = 0x7f020050;

		public static final int ppy_chat_red_r = 0x7f020051;

		public static final int ppy_chat_yellow_l = 0x7f020052;

		public static final int ppy_chat_yellow_r = 0x7f020053;

		public static final int ppy_chatbtn = 0x7f020054;

		public static final int ppy_chatgroup = 0x7f020055;

		public static final int ppy_chatgroup_default_1 = 0x7f020056;

		public static final int ppy_chatinput = 0x7f020057;

		public static final int ppy_chatroom_default = 0x7f020058;

		public static final int ppy_checkin_progress = 0x7f020059;

		public static final int ppy_circle = 0x7f02005a;

		public static final int ppy_contacts = 0x7f02005b;

		public static final int ppy_custom_circular_background = 0x7f02005c;

		public static final int ppy_custom_particle = 0x7f02005d;

		public static final int ppy_custom_title_bg = 0x7f02005e;

		public static final int ppy_customprogress = 0x7f02005f;

		public static final int ppy_d_pressed = 0x7f020060;

		public static final int ppy_d_selected = 0x7f020061;

		public static final int ppy_delete = 0x7f020062;

		public static final int ppy_deleting = 0x7f020063;

		public static final int ppy_dialog_bg = 0x7f020064;

		public static final int ppy_dialog_bottom = 0x7f020065;

		public static final int ppy_dialog_title_bg = 0x7f020066;

		public static final int ppy_dorange = 0x7f020067;

		public static final int ppy_down_down = 0x7f020068;

		public static final int ppy_down_normal = 0x7f020069;

		public static final int ppy_e0 = 0x7f02006a;

		public static final int ppy_e1 = 0x7f02006b;

		public static final int ppy_e10 = 0x7f02006c;

		public static final int ppy_e11 = 0x7f02006d;

		public static final int ppy_e12 = 0x7f02006e;

		public static final int ppy_e13 = 0x7f02006f;

		public static final int ppy_e14 = 0x7f020070;

		public static final int ppy_e15 = 0x7f020071;

		public static final int ppy_e16 = 0x7f020072;

		public static final int ppy_e17 = 0x7f020073;

		public static final int ppy_e18 = 0x7f020074;

		public static final int ppy_e19 = 0x7f020075;

		public static final int ppy_e2 = 0x7f020076;

		public static final int ppy_e20 = 0x7f020077;

		public static final int ppy_e21 = 0x7f020078;

		public static final int ppy_e22 = 0x7f020079;

		public static final int ppy_e23 = 0x7f02007a;

		public static final int ppy_e24 = 0x7f02007b;

		public static final int ppy_e25 = 0x7f02007c;

		public static final int ppy_e26 = 0x7f02007d;

		public static final int ppy_e27 = 0x7f02007e;

		public static final int ppy_e28 = 0x7f02007f;

		public static final int ppy_e29 = 0x7f020080;

		public static final int ppy_e3 = 0x7f020081;

		public static final int ppy_e30 = 0x7f020082;

		public static final int ppy_e31 = 0x7f020083;

		public static final int ppy_e32 = 0x7f020084;

		public static final int ppy_e33 = 0x7f020085;

		public static final int ppy_e34 = 0x7f020086;

		public static final int ppy_e35 = 0x7f020087;

		public static final int ppy_e36 = 0x7f020088;

		public static final int ppy_e37 = 0x7f020089;

		public static final int ppy_e38 = 0x7f02008a;

		public static final int ppy_e39 = 0x7f02008b;

		public static final int ppy_e4 = 0x7f02008c;

		public static final int ppy_e40 = 0x7f02008d;

		public static final int ppy_e41 = 0x7f02008e;

		public static final int ppy_e5 = 0x7f02008f;

		public static final int ppy_e6 = 0x7f020090;

		public static final int ppy_e7 = 0x7f020091;

		public static final int ppy_e8 = 0x7f020092;

		public static final int ppy_e9 = 0x7f020093;

		public static final int ppy_edittext_bg = 0x7f020094;

		public static final int ppy_emoticon = 0x7f020095;

		public static final int ppy_empty = 0x7f020096;

		public static final int ppy_facebook_close = 0x7f020097;

		public static final int ppy_facebook_focus = 0x7f020098;

		public static final int ppy_facebook_icon = 0x7f020099;

		public static final int ppy_facebook_nofocus = 0x7f02009a;

		public static final int ppy_friendtop = 0x7f02009b;

		public static final int ppy_gray_box_bg = 0x7f02009c;

		public static final int ppy_gray_button_bg = 0x7f02009d;

		public static final int ppy_gray_button_bgs = 0x7f02009e;

		public static final int ppy_green_focus = 0x7f02009f;

		public static final int ppy_green_nofocus = 0x7f0200a0;

		public static final int ppy_green_nofocus_bgs = 0x7f0200a1;

		public static final int ppy_group = 0x7f0200a2;

		public static final int ppy_grouptop = 0x7f0200a3;

		public static final int ppy_ic_check_mark_light = 0x7f0200a4;

		public static final int ppy_icon_app_selected = 0x7f0200a5;

		public static final int ppy_icon_app_unselected = 0x7f0200a6;

		public static final int ppy_icon_chat_selected = 0x7f0200a7;

		public static final int ppy_icon_chat_unselected = 0x7f0200a8;

		public static final int ppy_icon_circle = 0x7f0200a9;

		public static final int ppy_icon_circle_selected = 0x7f0200aa;

		public static final int ppy_icon_circle_unselected = 0x7f0200ab;

		public static final int ppy_icon_friends = 0x7f0200ac;

		public static final int ppy_icon_game = 0x7f0200ad;

		public static final int ppy_icon_game_selected = 0x7f0200ae;

		public static final int ppy_icon_game_unselected = 0x7f0200af;

		public static final int ppy_icon_home = 0x7f0200b0;

		public static final int ppy_icon_home_selected = 0x7f0200b1;

		public static final int ppy_icon_home_unselected = 0x7f0200b2;

		public static final int ppy_icon_location_selected = 0x7f0200b3;

		public static final int ppy_icon_location_unselected = 0x7f0200b4;

		public static final int ppy_icon_more = 0x7f0200b5;

		public static final int ppy_icons_app = 0x7f0200b6;

		public static final int ppy_icons_chat = 0x7f0200b7;

		public static final int ppy_icons_circle = 0x7f0200b8;

		public static final int ppy_icons_friends = 0x7f0200b9;

		public static final int ppy_icons_game = 0x7f0200ba;

		public static final int ppy_icons_group_indicator = 0x7f0200bb;

		public static final int ppy_icons_home = 0x7f0200bc;

		public static final int ppy_icons_location = 0x7f0200bd;

		public static final int ppy_icons_more = 0x7f0200be;

		public static final int ppy_im_0 = 0x7f0200bf;

		public static final int ppy_im_1 = 0x7f0200c0;

		public static final int ppy_im_2 = 0x7f0200c1;

		public static final int ppy_im_3 = 0x7f0200c2;

		public static final int ppy_im_4 = 0x7f0200c3;

		public static final int ppy_im_face_0 = 0x7f0200c4;

		public static final int ppy_im_face_1 = 0x7f0200c5;

		public static final int ppy_im_face_2 = 0x7f0200c6;

		public static final int ppy_im_face_3 = 0x7f0200c7;

		public static final int ppy_im_face_4 = 0x7f0200c8;

		public static final int ppy_image_button_bgs = 0x7f0200c9;

		public static final int ppy_lbs_header = 0x7f0200ca;

		public static final int ppy_line = 0x7f0200cb;

		public static final int ppy_list_selector = 0x7f0200cc;

		public static final int ppy_menu_0 = 0x7f0200cd;

		public static final int ppy_menu_5 = 0x7f0200ce;

		public static final int ppy_menu_6 = 0x7f0200cf;

		public static final int ppy_menu_6_new = 0x7f0200d0;

		public static final int ppy_menu_backtogame = 0x7f0200d1;

		public static final int ppy_menu_feedback = 0x7f0200d2;

		public static final int ppy_menu_home = 0x7f0200d3;

		public static final int ppy_menu_home_new = 0x7f0200d4;

		public static final int ppy_menu_more = 0x7f0200d5;

		public static final int ppy_menu_refresh = 0x7f0200d6;

		public static final int ppy_message_body_bg = 0x7f0200d7;

		public static final int ppy_message_title_bg = 0x7f0200d8;

		public static final int ppy_morepapayas = 0x7f0200d9;

		public static final int ppy_msg = 0x7f0200da;

		public static final int ppy_mylocation = 0x7f0200db;

		public static final int ppy_notification_bg = 0x7f0200dc;

		public static final int ppy_notify = 0x7f0200dd;

		public static final int ppy_papaya = 0x7f0200de;

		public static final int ppy_papayas_unit = 0x7f0200df;

		public static final int ppy_photo = 0x7f0200e0;

		public static final int ppy_photo_upload = 0x7f0200e1;

		public static final int ppy_popupv2_box = 0x7f0200e2;

		public static final int ppy_popupv3_box = 0x7f0200e3;

		public static final int ppy_purchase = 0x7f0200e4;

		public static final int ppy_radiobtn_bg = 0x7f0200e5;

		public static final int ppy_radiobtn_bg_focus = 0x7f0200e6;

		public static final int ppy_radiobtn_bg_unfocus = 0x7f0200e7;

		public static final int ppy_radiobtn_drawable = 0x7f0200e8;

		public static final int ppy_radiobtn_drawable_focus = 0x7f0200e9;

		public static final int ppy_radiobtn_drawable_unfocus = 0x7f0200ea;

		public static final int ppy_rect = 0x7f0200eb;

		public static final int ppy_regdialog_splitline = 0x7f0200ec;

		public static final int ppy_rounded_textbox = 0x7f0200ed;

		public static final int ppy_search = 0x7f0200ee;

		public static final int ppy_second_button_bgs = 0x7f0200ef;

		public static final int ppy_state_0 = 0x7f0200f0;

		public static final int ppy_state_1 = 0x7f0200f1;

		public static final int ppy_state_2 = 0x7f0200f2;

		public static final int ppy_state_3 = 0x7f0200f3;

		public static final int ppy_tab_bg_selector = 0x7f0200f4;

		public static final int ppy_tab_bottom_bg = 0x7f0200f5;

		public static final int ppy_tab_divider = 0x7f0200f6;

		public static final int ppy_tab_focus = 0x7f0200f7;

		public static final int ppy_tab_indicator = 0x7f0200f8;

		public static final int ppy_tab_press = 0x7f0200f9;

		public static final int ppy_tab_pressedbg = 0x7f0200fa;

		public static final int ppy_tab_selected = 0x7f0200fb;

		public static final int ppy_tab_selectedbg = 0x7f0200fc;

		public static final int ppy_tab_unselected = 0x7f0200fd;

		public static final int ppy_tab_unselectedbg = 0x7f0200fe;

		public static final int ppy_tag_alixpay = 0x7f0200ff;

		public static final int ppy_tag_bg_stroke = 0x7f020100;

		public static final int ppy_tag_card = 0x7f020101;

		public static final int ppy_tag_focus = 0x7f020102;

		public static final int ppy_tag_nofocus = 0x7f020103;

		public static final int ppy_tag_paypal = 0x7f020104;

		public static final int ppy_takephoto = 0x7f020105;

		public static final int ppy_title = 0x7f020106;

		public static final int ppy_title_bg = 0x7f020107;

		public static final int ppy_toast_bg = 0x7f020108;

		public static final int ppy_toast_image = 0x7f020109;

		public static final int ppy_toast_s_bottom = 0x7f02010a;

		public static final int ppy_toast_s_top = 0x7f02010b;

		public static final int ppy_top_bar_bg = 0x7f02010c;

		public static final int ppy_warning = 0x7f02010d;

		public static final int ppy_white_button_bgs = 0x7f02010e;
	}

	public static final class id {
		public static final int FrameLayout1 = 0x7f08000f;

		public static final int LinearLayout = 0x7f080005;

		public static final int LinearLayout1 = 0x7f080001;

		public static final int abutton10000 = 0x7f080059;

		public static final int abutton100000 = 0x7f08005a;

		public static final int abutton2000 = 0x7f080058;

		public static final int abutton20000 = 0x7f08005c;

		public static final int abutton6000 = 0x7f08005b;

		public static final int accessory = 0x7f08009e;

		public static final int accountBox = 0x7f0800b9;

		public static final int actions = 0x7f08006d;

		public static final int actions_content = 0x7f080096;

		public static final int add_group = 0x7f0800aa;

		public static final int add_im_button = 0x7f08008e;

		public static final int adsBG = 0x7f080010;

		public static final int ads_footer_text = 0x7f08000e;

		public static final int alixpay = 0x7f080057;

		public static final int appIcon = 0x7f0800c7;

		public static final int app_icon = 0x7f0800b2;

		public static final int append_text = 0x7f080082;

		public static final int approveCellular = 0x7f08001d;

		public static final int avaicon = 0x7f080043;

		public static final int awayButton = 0x7f0800bc;

		public static final int backBtn = 0x7f080013;

		public static final int bannumber = 0x7f080046;

		public static final int bantext = 0x7f080044;

		public static final int billing_supported = 0x7f080028;

		public static final int body = 0x7f0800b7;

		public static final int btnClose = 0x7f0800d0;

		public static final int button1 = 0x7f080026;

		public static final int button10000 = 0x7f08004c;

		public static final int button20000 = 0x7f08004d;

		public static final int button6000 = 0x7f08004b;

		public static final int buttonRow = 0x7f080020;

		public static final int buy_button = 0x7f080029;

		public static final int cancelButton = 0x7f08001c;

		public static final int cancelbtn = 0x7f080078;

		public static final int card = 0x7f08004a;

		public static final int charge_innerlayout = 0x7f0800bf;

		public static final int chat_title = 0x7f0800b0;

		public static final int cocosdxGLSurfaceView1 = 0x7f080027;

		public static final int coinsBtn = 0x7f080012;

		public static final int confirmAlix = 0x7f08005d;

		public static final int confirmButton = 0x7f0800bb;

		public static final int confirmCard = 0x7f080055;

		public static final int confirmPP = 0x7f080065;

		public static final int countries = 0x7f080079;

		public static final int custom_title = 0x7f080075;

		public static final int description = 0x7f080003;

		public static final int dialog_button_content = 0x7f080083;

		public static final int dialog_button_negative = 0x7f080086;

		public static final int dialog_button_neutral = 0x7f080085;

		public static final int dialog_button_positive = 0x7f080084;

		public static final int dialog_content = 0x7f080032;

		public static final int dialog_custom_content = 0x7f080081;

		public static final int dialog_icon = 0x7f080030;

		public static final int dialog_message = 0x7f080080;

		public static final int dialog_scroll = 0x7f08007f;

		public static final int dialog_title = 0x7f080031;

		public static final int dialog_title_content = 0x7f08002f;

		public static final int downloaderDashboard = 0x7f080015;

		public static final int edittext = 0x7f0800a2;

		public static final int emoticon = 0x7f080074;

		public static final int emoticongrid = 0x7f080067;

		public static final int faceBookButton = 0x7f080036;

		public static final int facebookHint = 0x7f080035;

		public static final int forgetButton = 0x7f08003b;

		public static final int frameLayout = 0x7f0800cc;

		public static final int frameLayout1 = 0x7f080011;

		public static final int friends1 = 0x7f08003f;

		public static final int friends2 = 0x7f080040;

		public static final int friends3 = 0x7f080041;

		public static final int friends4 = 0x7f080042;

		public static final int friends_list = 0x7f08008f;

		public static final int game_gl_surfaceview = 0x7f080006;

		public static final int gamechat = 0x7f080099;

		public static final int gameengine = 0x7f080098;

		public static final int gameengine_layout = 0x7f080097;

		public static final int group_indicator = 0x7f080095;

		public static final int helloView = 0x7f0800b8;

		public static final int helpAlix = 0x7f08005e;

		public static final int helpButton = 0x7f08003c;

		public static final int helpCard = 0x7f080056;

		public static final int helpPP = 0x7f080066;

		public static final int howMany = 0x7f08007b;

		public static final int icon = 0x7f08007d;

		public static final int image = 0x7f080090;

		public static final int imageUrl = 0x7f0800ce;

		public static final int imageUrlDlg = 0x7f0800cd;

		public static final int input = 0x7f080073;

		public static final int itemTag = 0x7f080047;

		public static final int item_choices = 0x7f08002a;

		public static final int item_name = 0x7f080007;

		public static final int item_quantity = 0x7f080008;

		public static final int label = 0x7f08000b;

		public static final int label1 = 0x7f08000c;

		public static final int label2 = 0x7f08000d;

		public static final int lbspic = 0x7f0800a9;

		public static final int left_image = 0x7f08006a;

		public static final int linearLayout1 = 0x7f08000a;

		public static final int list_dialog_listview = 0x01010000;

		public static final int list_item_3_accessory = 0x7f08009d;

		public static final int list_item_3_content = 0x7f08009c;

		public static final int list_item_3_header = 0x7f08009b;

		public static final int log = 0x7f08002d;

		public static final int loginButton = 0x7f08003a;

		public static final int logo = 0x7f080009;

		public static final int lowlinear = 0x7f08003e;

		public static final int mainTab = 0x7f080049;

		public static final int message = 0x7f080000;

		public static final int messages = 0x7f080071;

		public static final int middle_image = 0x7f08006b;

		public static final int mobile_card_number = 0x7f080053;

		public static final int mobile_card_password = 0x7f080054;

		public static final int mobile_cm = 0x7f08004f;

		public static final int mobile_ct = 0x7f080051;

		public static final int mobile_cu = 0x7f080050;

		public static final int mobile_group = 0x7f08004e;

		public static final int mobile_input_layout = 0x7f080052;

		public static final int month_day = 0x7f08009f;

		public static final int multitext = 0x7f0800a8;

		public static final int name = 0x7f08006c;

		public static final int needTag = 0x7f080048;

		public static final int newsfeed_content = 0x7f0800b3;

		public static final int newsfeed_pic = 0x7f0800b4;

		public static final int next = 0x7f080070;

		public static final int next_content = 0x7f08006e;

		public static final int notificationLayout = 0x7f0800c6;

		public static final int owned_items = 0x7f08002c;

		public static final int papayaButton = 0x7f080034;

		public static final int papayaHint = 0x7f080033;

		public static final int passwordBox = 0x7f0800ba;

		public static final int pauseButton = 0x7f08001b;

		public static final int payload_edit_button = 0x7f08002b;

		public static final int payload_text = 0x7f080004;

		public static final int paypal = 0x7f08005f;

		public static final int paypalGroup = 0x7f080060;

		public static final int pbutton1000 = 0x7f080061;

		public static final int pbutton13000 = 0x7f080064;

		public static final int pbutton2000 = 0x7f080062;

		public static final int pbutton6000 = 0x7f080063;

		public static final int photo = 0x7f080072;

		public static final int photo_hint = 0x7f0800a7;

		public static final int photo_upload = 0x7f0800a6;

		public static final int photos_layout = 0x7f0800a4;

		public static final int photos_preview = 0x7f0800a5;

		public static final int ppy_banner = 0x7f08003d;

		public static final int ppy_chat_blackline = 0x7f0800af;

		public static final int ppy_chat_blackline_g = 0x7f0800ac;

		public static final int ppy_chat_whiteline = 0x7f0800ae;

		public static final int ppy_chat_whiteline_g = 0x7f0800ab;

		public static final int ppy_gamechatinput = 0x7f08009a;

		public static final int ppy_new_chat_clock = 0x7f0800ad;

		public static final int prefix = 0x7f08007a;

		public static final int previous = 0x7f080069;

		public static final int previous_content = 0x7f080068;

		public static final int progress = 0x7f0800b5;

		public static final int progressAsFraction = 0x7f080016;

		public static final int progressAsPercentage = 0x7f080017;

		public static final int progressAverageSpeed = 0x7f080019;

		public static final int progressBar = 0x7f080018;

		public static final int progressBar1 = 0x7f080024;

		public static final int progressBar2 = 0x7f080002;

		public static final int progressTimeRemaining = 0x7f08001a;

		public static final int progress_bar = 0x7f0800cb;

		public static final int progress_bar_frame = 0x7f0800ca;

		public static final int progress_horizontal = 0x7f0800b6;

		public static final int progress_text = 0x7f0800c8;

		public static final int pwBox = 0x7f080038;

		public static final int record_progress = 0x7f0800b1;

		public static final int relativeLayout1 = 0x7f0800cf;

		public static final int resumeOverCellular = 0x7f080021;

		public static final int right_image = 0x7f08006f;

		public static final int ring = 0x7f080045;

		public static final int search_button = 0x7f08008d;

		public static final int searchbtn = 0x7f080077;

		public static final int searchname = 0x7f080076;

		public static final int separator1 = 0x7f0800a1;

		public static final int separator2 = 0x7f0800a3;

		public static final int singleedittext = 0x7f0800a0;

		public static final int skipButton = 0x7f0800bd;

		public static final int spinner = 0x7f08008c;

		public static final int statusText = 0x7f080014;

		public static final int subtitle = 0x7f080093;

		public static final int suffix = 0x7f08007e;

		public static final int suffixLeft = 0x7f08007c;

		public static final int surface = 0x7f08002e;

		public static final int tablename = 0x7f080088;

		public static final int terms_view = 0x7f0800c1;

		public static final int termsView = 0x7f0800be;

		public static final int text = 0x7f080087;

		public static final int textPausedParagraph1 = 0x7f08001e;

		public static final int textPausedParagraph2 = 0x7f08001f;

		public static final int textView1 = 0x7f080025;

		public static final int textView2 = 0x7f080023;

		public static final int time = 0x7f080092;

		public static final int time_remaining = 0x7f0800c9;

		public static final int title = 0x7f080091;

		public static final int toast_layout_root = 0x7f0800c2;

		public static final int toastimage = 0x7f0800c3;

		public static final int toasttext = 0x7f0800c4;

		public static final int unBox = 0x7f080037;

		public static final int unread = 0x7f080094;

		public static final int update = 0x7f0800c5;

		public static final int user_image = 0x7f08008b;

		public static final int validationView = 0x7f080039;

		public static final int webView1 = 0x7f0800d1;

		public static final int webbase = 0x7f080089;

		public static final int webview = 0x7f08008a;

		public static final int widget_image = 0x7f0800c0;

		public static final int wifiSettingsButton = 0x7f080022;
	}

	public static final class layout {
		public static final int billing_not_supported = 0x7f030000;

		public static final int dialog = 0x7f030001;

		public static final int edit_payload = 0x7f030002;

		public static final int fullscreen_ads = 0x7f030003;

		public static final int game_demo = 0x7f030004;

		public static final int item_row = 0x7f030005;

		public static final int list_ads = 0x7f030006;

		public static final int list_ads_footer = 0x7f030007;

		public static final int list_ads_page = 0x7f030008;

		public static final int loader_google = 0x7f030009;

		public static final int loader_main = 0x7f03000a;

		public static final int main = 0x7f03000b;

		public static final int mediaplayer = 0x7f03000c;

		public static final int ppy_autolist_item = 0x7f03000d;

		public static final int ppy_awy_dialog = 0x7f03000e;

		public static final int ppy_awydialog = 0x7f03000f;

		public static final int ppy_awylg_dialog = 0x7f030010;

		public static final int ppy_awylgdialog = 0x7f030011;

		public static final int ppy_banner = 0x7f030012;

		public static final int ppy_banner_h = 0x7f030013;

		public static final int ppy_charge_dialog = 0x7f030014;

		public static final int ppy_charge_dialog_land = 0x7f030015;

		public static final int ppy_chaticon = 0x7f030016;

		public static final int ppy_chats = 0x7f030017;

		public static final int ppy_content_notabbar = 0x7f030018;

		public static final int ppy_countrycode = 0x7f030019;

		public static final int ppy_custom_button = 0x7f03001a;

		public static final int ppy_custom_chargetag = 0x7f03001b;

		public static final int ppy_custom_dialog = 0x7f03001c;

		public static final int ppy_custom_spinner = 0x7f03001d;

		public static final int ppy_dialog_edittext = 0x7f03001e;

		public static final int ppy_external_url = 0x7f03001f;

		public static final int ppy_friends = 0x7f030020;

		public static final int ppy_friends_child = 0x7f030021;

		public static final int ppy_friends_group = 0x7f030022;

		public static final int ppy_gameview = 0x7f030023;

		public static final int ppy_list_dialog = 0x7f030024;

		public static final int ppy_list_item_3_part = 0x7f030025;

		public static final int ppy_list_item_3_part_inverse = 0x7f030026;

		public static final int ppy_list_item_4 = 0x7f030027;

		public static final int ppy_message_friend = 0x7f030028;

		public static final int ppy_message_self = 0x7f030029;

		public static final int ppy_message_system = 0x7f03002a;

		public static final int ppy_mixed_input_view = 0x7f03002b;

		public static final int ppy_multilayout = 0x7f03002c;

		public static final int ppy_new_chats = 0x7f03002d;

		public static final int ppy_newsfeed_dialog_content = 0x7f03002e;

		public static final int ppy_photoview = 0x7f03002f;

		public static final int ppy_picdlgview = 0x7f030030;

		public static final int ppy_progress = 0x7f030031;

		public static final int ppy_progressview = 0x7f030032;

		public static final int ppy_reg_dialog = 0x7f030033;

		public static final int ppy_regdialog = 0x7f030034;

		public static final int ppy_simple_custom_dialog = 0x7f030035;

		public static final int ppy_tab_widget = 0x7f030036;

		public static final int ppy_terms_layout = 0x7f030037;

		public static final int ppy_title = 0x7f030038;

		public static final int ppy_toast_layout = 0x7f030039;

		public static final int ppy_update = 0x7f03003a;

		public static final int ppy_webbase = 0x7f03003b;

		public static final int ppy_webdialog = 0x7f03003c;

		public static final int status_bar_ongoing_event_progress_bar = 0x7f03003d;

		public static final int urgentnews = 0x7f03003e;

		public static final int webnews = 0x7f03003f;
	}

	public static final class string {
		public static final int Rate_1 = 0x7f0601f1;

		public static final int Rate_2 = 0x7f0601f2;

		public static final int Rate_3 = 0x7f0601f3;

		public static final int Rate_4 = 0x7f0601f4;

		public static final int android_test_canceled = 0x7f0601ed;

		public static final int android_test_item_unavailable = 0x7f0601ef;

		public static final int android_test_purchased = 0x7f0601ee;

		public static final int android_test_refunded = 0x7f0601f0;

		public static final int app_name = 0x7f0601c3;

		public static final int billing_not_supported_message = 0x7f0601dc;

		public static final int billing_not_supported_title = 0x7f0601db;

		public static final int buy = 0x7f0601e2;

		public static final int cannot_connect_message = 0x7f0601de;

		public static final int cannot_connect_title = 0x7f0601dd;

		public static final int edit_payload = 0x7f0601e4;

		public static final int edit_payload_accept = 0x7f0601e6;

		public static final int edit_payload_clear = 0x7f0601e7;

		public static final int edit_payload_title = 0x7f0601e5;

		public static final int hello = 0x7f0601c2;

		public static final int help_url = 0x7f0601e1;

		public static final int items_for_sale = 0x7f0601e8;

		public static final int items_you_own = 0x7f0601e9;

		public static final int kilobytes_per_second = 0x7f0601bf;

		public static final int learn_more = 0x7f0601e0;

		public static final int loader_app_key = 0x7f0601d9;

		public static final int loader_app_name = 0x7f0601c5;

		public static final int loader_cancel_button = 0x7f0601d5;

		public static final int loader_check = 0x7f0601c8;

		public static final int loader_download = 0x7f0601c6;

		public static final int loader_download_confirm = 0x7f0601d6;

		public static final int loader_download_high_xml = 0x7f0601cc;

		public static final int loader_download_low_xml = 0x7f0601ce;

		public static final int loader_download_mid_xml = 0x7f0601cd;

		public static final int loader_download_url = 0x7f0601c9;

		public static final int loader_download_url_sfr = 0x7f0601ca;

		public static final int loader_download_xml = 0x7f0601cb;

		public static final int loader_install = 0x7f0601c7;

		public static final int loader_no_button = 0x7f0601d4;

		public static final int loader_no_card = 0x7f0601d8;

		public static final int loader_no_connection = 0x7f0601cf;

		public static final int loader_no_space = 0x7f0601d0;

		public static final int loader_no_space_check = 0x7f0601d1;

		public static final int loader_ok_button = 0x7f0601d2;

		public static final int loader_server_error = 0x7f0601d7;

		public static final int loader_yes_button = 0x7f0601d3;

		public static final int notification_download_complete = 0x7f0601ab;

		public static final int notification_download_failed = 0x7f0601ac;

		public static final int potions = 0x7f0601ec;

		public static final int ppy_Papayafriends = 0x7f0600a3;

		public static final int ppy_OR = 0x7f060140;

		public static final int ppy_abst = 0x7f06012e;

		public static final int ppy_abst_bold_end = 0x7f06013a;

		public static final int ppy_abst_bold_start = 0x7f060139;

		public static final int ppy_accept = 0x7f060095;

		public static final int ppy_accept_roomrule = 0x7f060078;

		public static final int ppy_accepting_challenge = 0x7f06010f;

		public static final int ppy_action_allow_private_chat = 0x7f0600d7;

		public static final int ppy_action_chatgroup_admin_leave = 0x7f0600db;

		public static final int ppy_action_chatgroup_block = 0x7f0600dc;

		public static final int ppy_action_chatgroup_leave = 0x7f0600da;

		public static final int ppy_action_chatgroup_manage = 0x7f0600d9;

		public static final int ppy_action_chatgroup_unblock = 0x7f0600dd;

		public static final int ppy_action_chatgroup_users = 0x7f0600d8;

		public static final int ppy_action_chatroom_users = 0x7f0600d5;

		public static final int ppy_action_disallow_private_chat = 0x7f0600d6;

		public static final int ppy_action_im_delete = 0x7f0600e1;

		public static final int ppy_action_im_sign_in = 0x7f0600df;

		public static final int ppy_action_im_sign_out = 0x7f0600de;

		public static final int ppy_action_im_signing_in = 0x7f0600e0;

		public static final int ppy_action_kick = 0x7f0600e3;

		public static final int ppy_action_private_chat = 0x7f0600d3;

		public static final int ppy_action_remove_friend = 0x7f0600e2;

		public static final int ppy_action_visit_home = 0x7f0600d4;

		public static final int ppy_addim = 0x7f060001;

		public static final int ppy_addimpass = 0x7f060003;

		public static final int ppy_addimuser = 0x7f060002;

		public static final int ppy_administrator = 0x7f06006a;

		public static final int ppy_ago = 0x7f06008c;

		public static final int ppy_aim = 0x7f060051;

		public static final int ppy_alert_button_ok = 0x7f060008;

		public static final int ppy_alert_cache_clearing = 0x7f0600e8;

		public static final int ppy_alert_chatgroup_admin_leave_confirm = 0x7f0600e7;

		public static final int ppy_alert_chatgroup_failed_leave = 0x7f0600e5;

		public static final int ppy_alert_chatgroup_leave_confirm = 0x7f0600e6;

		public static final int ppy_alert_remove_friend = 0x7f0600e4;

		public static final int ppy_alert_sync_exporting = 0x7f0600ea;

		public static final int ppy_alert_sync_importing = 0x7f0600e9;

		public static final int ppy_alert_sync_merging = 0x7f0600eb;

		public static final int ppy_alert_updating = 0x7f0600ec;

		public static final int ppy_allow = 0x7f0600b3;

		public static final int ppy_avatarbar_empty = 0x7f060006;

		public static final int ppy_avatarbar_items_load_fail = 0x7f060007;

		public static final int ppy_away = 0x7f060124;

		public static final int ppy_away_facebook = 0x7f060135;

		public static final int ppy_away_papaya = 0x7f060136;

		public static final int ppy_away_title = 0x7f060121;

		public static final int ppy_awaylogin_title = 0x7f060122;

		public static final int ppy_badformat = 0x7f06009f;

		public static final int ppy_base_actmatch = 0x7f060042;

		public static final int ppy_base_actmore = 0x7f060040;

		public static final int ppy_base_actsend = 0x7f06003f;

		public static final int ppy_base_camera_post = 0x7f06001b;

		public static final int ppy_base_camera_posthome = 0x7f06001c;

		public static final int ppy_base_camera_postsend = 0x7f06001d;

		public static final int ppy_base_cancel = 0x7f06001a;

		public static final int ppy_base_changefail = 0x7f060045;

		public static final int ppy_base_changephone = 0x7f060041;

		public static final int ppy_base_conlost = 0x7f060039;

		public static final int ppy_base_connect = 0x7f06002a;

		public static final int ppy_base_connect_latter = 0x7f06011d;

		public static final int ppy_base_connect_now = 0x7f06011e;

		public static final int ppy_base_enter = 0x7f060046;

		public static final int ppy_base_entry_clear = 0x7f060033;

		public static final int ppy_base_entry_wait = 0x7f060034;

		public static final int ppy_base_exit = 0x7f060047;

		public static final int ppy_base_exit_confirm = 0x7f06004e;

		public static final int ppy_base_failreason = 0x7f06003c;

		public static final int ppy_base_failreason1 = 0x7f06003d;

		public static final int ppy_base_failreason2 = 0x7f06003e;

		public static final int ppy_base_folder_name = 0x7f060035;

		public static final int ppy_base_fpapaya = 0x7f060038;

		public static final int ppy_base_kickout = 0x7f060048;

		public static final int ppy_base_login = 0x7f06002b;

		public static final int ppy_base_login_exit = 0x7f060032;

		public static final int ppy_base_login_retry = 0x7f060031;

		public static final int ppy_base_loginfail = 0x7f06003b;

		public static final int ppy_base_menu_0 = 0x7f06001e;

		public static final int ppy_base_menu_1 = 0x7f06001f;

		public static final int ppy_base_menu_10 = 0x7f060028;

		public static final int ppy_base_menu_2 = 0x7f060020;

		public static final int ppy_base_menu_3 = 0x7f060021;

		public static final int ppy_base_menu_4 = 0x7f060022;

		public static final int ppy_base_menu_5 = 0x7f060023;

		public static final int ppy_base_menu_6 = 0x7f060024;

		public static final int ppy_base_menu_7 = 0x7f060025;

		public static final int ppy_base_menu_8 = 0x7f060026;

		public static final int ppy_base_menu_9 = 0x7f060027;

		public static final int ppy_base_menu_circle = 0x7f0600b4;

		public static final int ppy_base_meout = 0x7f060049;

		public static final int ppy_base_newcontact = 0x7f06004d;

		public static final int ppy_base_no = 0x7f060030;

		public static final int ppy_base_notify_mailtip = 0x7f060037;

		public static final int ppy_base_notify_pmail = 0x7f060036;

		public static final int ppy_base_notlogin = 0x7f060043;

		public static final int ppy_base_numexist = 0x7f060044;

		public static final int ppy_base_ok = 0x7f060019;

		public static final int ppy_base_reconnect = 0x7f060029;

		public static final int ppy_base_reward = 0x7f06003a;

		public static final int ppy_base_status_busy = 0x7f06004c;

		public static final int ppy_base_status_offline = 0x7f06004a;

		public static final int ppy_base_status_online = 0x7f06004b;

		public static final int ppy_base_stilllogin = 0x7f06002d;

		public static final int ppy_base_stillloginretry = 0x7f06002e;

		public static final int ppy_base_title_notlogin = 0x7f06004f;

		public static final int ppy_base_tryconnect = 0x7f06002c;

		public static final int ppy_base_yes = 0x7f06002f;

		public static final int ppy_bill_nopurchase = 0x7f060116;

		public static final int ppy_bill_purchase = 0x7f060115;

		public static final int ppy_block = 0x7f06005c;

		public static final int ppy_btn_cancel = 0x7f0600f7;

		public static final int ppy_btn_leave = 0x7f0600f6;

		public static final int ppy_btn_remove = 0x7f0600f8;

		public static final int ppy_button_cancel = 0x7f0600fc;

		public static final int ppy_button_more = 0x7f0600fd;

		public static final int ppy_button_purchase = 0x7f0600fe;

		public static final int ppy_button_recommend = 0x7f060105;

		public static final int ppy_button_share = 0x7f0600ff;

		public static final int ppy_c_ch = 0x7f06010c;

		public static final int ppy_call_friends = 0x7f060072;

		public static final int ppy_cancel = 0x7f060134;

		public static final int ppy_cancelall = 0x7f0600c1;

		public static final int ppy_charge_card = 0x7f06014a;

		public static final int ppy_charge_card_number = 0x7f060160;

		public static final int ppy_charge_card_password = 0x7f060161;

		public static final int ppy_charge_confirmCard = 0x7f06014b;

		public static final int ppy_charge_confirmOther = 0x7f06014c;

		public static final int ppy_charge_continue = 0x7f06015f;

		public static final int ppy_charge_done = 0x7f06015c;

		public static final int ppy_charge_helpAlix = 0x7f060155;

		public static final int ppy_charge_helpCard = 0x7f060154;

		public static final int ppy_charge_helpPaypal = 0x7f060156;

		public static final int ppy_charge_itemToBuy = 0x7f06014e;

		public static final int ppy_charge_leng_card_error = 0x7f060162;

		public static final int ppy_charge_leng_pwd_error = 0x7f060163;

		public static final int ppy_charge_mobile = 0x7f060151;

		public static final int ppy_charge_needToCharge = 0x7f06014d;

		public static final int ppy_charge_other = 0x7f06015d;

		public static final int ppy_charge_purchase_waiting = 0x7f060158;

		public static final int ppy_charge_refresh = 0x7f06015e;

		public static final int ppy_charge_refresh_waiting = 0x7f060157;

		public static final int ppy_charge_semidone = 0x7f06015a;

		public static final int ppy_charge_shenzhoufu_failed = 0x7f060164;

		public static final int ppy_charge_slowhint = 0x7f06015b;

		public static final int ppy_charge_szf_com = 0x7f06016d;

		public static final int ppy_charge_szf_error_104 = 0x7f060165;

		public static final int ppy_charge_szf_error_105 = 0x7f060166;

		public static final int ppy_charge_szf_error_107 = 0x7f060167;

		public static final int ppy_charge_szf_error_201 = 0x7f06016b;

		public static final int ppy_charge_szf_error_202 = 0x7f060169;

		public static final int ppy_charge_szf_error_206 = 0x7f06016a;

		public static final int ppy_charge_szf_error_915 = 0x7f060168;

		public static final int ppy_charge_szf_error_default = 0x7f06016c;

		public static final int ppy_charge_telecom = 0x7f060153;

		public static final int ppy_charge_unicom = 0x7f060152;

		public static final int ppy_charge_unitPPY = 0x7f060150;

		public static final int ppy_charge_unitYuan = 0x7f06014f;

		public static final int ppy_charge_waiting = 0x7f060159;

		public static final int ppy_chat_addphonebook = 0x7f060050;

		public static final int ppy_chat_block = 0x7f060197;

		public static final int ppy_chat_block_failed = 0x7f06019f;

		public static final int ppy_chat_block_group = 0x7f0601a0;

		public static final int ppy_chat_block_sb = 0x7f06019b;

		public static final int ppy_chat_block_succ = 0x7f06019d;

		public static final int ppy_chat_blockme = 0x7f0601a1;

		public static final int ppy_chat_msg_just_sent_picture = 0x7f0600c7;

		public static final int ppy_chat_msg_prefix = 0x7f0600c6;

		public static final int ppy_chat_msg_sending_photo = 0x7f0600c8;

		public static final int ppy_chat_msg_sys_enter = 0x7f0600c9;

		public static final int ppy_chat_msg_sys_fail_kick = 0x7f0600cb;

		public static final int ppy_chat_msg_sys_left = 0x7f0600ca;

		public static final int ppy_chat_msg_sys_offline = 0x7f0600cc;

		public static final int ppy_chat_msg_sys_online = 0x7f0600cd;

		public static final int ppy_chat_msg_sys_private_chat_off = 0x7f0600cf;

		public static final int ppy_chat_msg_sys_private_chat_on = 0x7f0600ce;

		public static final int ppy_chat_msg_sys_private_chat_with = 0x7f0600d0;

		public static final int ppy_chat_msg_sys_you_joined = 0x7f0600d1;

		public static final int ppy_chat_msg_tap_view = 0x7f0600d2;

		public static final int ppy_chat_send = 0x7f060196;

		public static final int ppy_chat_today = 0x7f060199;

		public static final int ppy_chat_unblock = 0x7f060198;

		public static final int ppy_chat_unblock_sb = 0x7f06019c;

		public static final int ppy_chat_unblock_succ = 0x7f06019e;

		public static final int ppy_chat_yesterday = 0x7f06019a;

		public static final int ppy_chatgroup = 0x7f06005a;

		public static final int ppy_chatroom = 0x7f060059;

		public static final int ppy_chattingnow = 0x7f060079;

		public static final int ppy_checkin_about = 0x7f060180;

		public static final int ppy_checkin_checkinfail_msg = 0x7f060182;

		public static final int ppy_checkin_checkinfailed = 0x7f060181;

		public static final int ppy_checkin_confirmclose = 0x7f060178;

		public static final int ppy_checkin_connection_error = 0x7f060177;

		public static final int ppy_checkin_connection_fail = 0x7f060171;

		public static final int ppy_checkin_description = 0x7f06017d;

		public static final int ppy_checkin_dontcheckin = 0x7f06017b;

		public static final int ppy_checkin_fail = 0x7f060170;

		public static final int ppy_checkin_findmore = 0x7f060179;

		public static final int ppy_checkin_giveupseed = 0x7f060173;

		public static final int ppy_checkin_msg_needlogin = 0x7f060175;

		public static final int ppy_checkin_needlogin = 0x7f06017e;

		public static final int ppy_checkin_needlogin_prompt = 0x7f06017f;

		public static final int ppy_checkin_nevercheckin = 0x7f06017c;

		public static final int ppy_checkin_noconnection = 0x7f060176;

		public static final int ppy_checkin_quit = 0x7f06017a;

		public static final int ppy_checkin_reg = 0x7f060174;

		public static final int ppy_checkin_returntogame = 0x7f060172;

		public static final int ppy_checkin_select_appstore_title = 0x7f060194;

		public static final int ppy_checkin_thirdparty_download = 0x7f060195;

		public static final int ppy_checkin_tutorial_cancel = 0x7f06018f;

		public static final int ppy_checkin_tutorial_confirm_exit = 0x7f060191;

		public static final int ppy_checkin_tutorial_end_confirm_msg = 0x7f060193;

		public static final int ppy_checkin_tutorial_end_title = 0x7f060192;

		public static final int ppy_checkin_tutorial_exit = 0x7f06018e;

		public static final int ppy_checkin_tutorial_exit_title = 0x7f060190;

		public static final int ppy_click_to_view = 0x7f060063;

		public static final int ppy_close = 0x7f060087;

		public static final int ppy_cmwap = 0x7f0601a4;

		public static final int ppy_common = 0x7f06012b;

		public static final int ppy_common_suffix1 = 0x7f060146;

		public static final int ppy_common_suffix10 = 0x7f060144;

		public static final int ppy_common_suffix11 = 0x7f060145;

		public static final int ppy_common_suffix3 = 0x7f060147;

		public static final int ppy_common_suffix7 = 0x7f060141;

		public static final int ppy_common_suffix8 = 0x7f060142;

		public static final int ppy_common_suffix9 = 0x7f060143;

		public static final int ppy_communicate = 0x7f06012d;

		public static final int ppy_confirm = 0x7f06012f;

		public static final int ppy_countrycode = 0x7f060098;

		public static final int ppy_create = 0x7f06007c;

		public static final int ppy_createnew = 0x7f060080;

		public static final int ppy_createtable = 0x7f060091;

		public static final int ppy_currently = 0x7f060089;

		public static final int ppy_day = 0x7f06008e;

		public static final int ppy_dayago = 0x7f06009d;

		public static final int ppy_default_account = 0x7f06013d;

		public static final int ppy_default_cancel_label = 0x7f0600c5;

		public static final int ppy_default_login_account = 0x7f06013e;

		public static final int ppy_default_post_label = 0x7f0600c4;

		public static final int ppy_default_pwd = 0x7f06013f;

		public static final int ppy_delete = 0x7f060086;

		public static final int ppy_disallow = 0x7f0600b2;

		public static final int ppy_disband = 0x7f060066;

		public static final int ppy_disbandgroup = 0x7f0600a8;

		public static final int ppy_dlg_post_newsfeed_title = 0x7f060102;

		public static final int ppy_dlg_recommend_message = 0x7f060104;

		public static final int ppy_dlg_recommend_title = 0x7f060103;

		public static final int ppy_dlg_title_charge = 0x7f060149;

		public static final int ppy_dlg_title_default = 0x7f0600f9;

		public static final int ppy_done = 0x7f06007f;

		public static final int ppy_downfinish = 0x7f0600bc;

		public static final int ppy_download_inquire_button_negative = 0x7f0601a8;

		public static final int ppy_download_inquire_button_positive = 0x7f0601a7;

		public static final int ppy_download_inquire_message = 0x7f0601a6;

		public static final int ppy_edit_friends = 0x7f060074;

		public static final int ppy_editgroup = 0x7f0600a6;

		public static final int ppy_emailExist = 0x7f06012a;

		public static final int ppy_emailMatch = 0x7f060128;

		public static final int ppy_error = 0x7f060056;

		public static final int ppy_facebookAwaylogin_title = 0x7f060123;

		public static final int ppy_failRetry = 0x7f060137;

		public static final int ppy_failRetryLogin = 0x7f060138;

		public static final int ppy_fail_accept_challenge = 0x7f060110;

		public static final int ppy_fail_load_page = 0x7f0600a0;

		public static final int ppy_fail_to_upload_photo = 0x7f0600b5;

		public static final int ppy_forget = 0x7f060125;

		public static final int ppy_friend_chatgroup = 0x7f06007b;

		public static final int ppy_friend_chatroom = 0x7f06007a;

		public static final int ppy_friend_login = 0x7f060082;

		public static final int ppy_friend_logout = 0x7f060083;

		public static final int ppy_friendim = 0x7f060064;

		public static final int ppy_from_camera = 0x7f060111;

		public static final int ppy_from_gallery = 0x7f060112;

		public static final int ppy_fromcamera = 0x7f06005e;

		public static final int ppy_fromlocal = 0x7f06005f;

		public static final int ppy_game_downfail = 0x7f0601a3;

		public static final int ppy_game_download = 0x7f0601a2;

		public static final int ppy_gameinvite = 0x7f060094;

		public static final int ppy_gameleft = 0x7f060093;

		public static final int ppy_gps_dis = 0x7f060107;

		public static final int ppy_group_block_tip = 0x7f060061;

		public static final int ppy_group_delete_member = 0x7f060069;

		public static final int ppy_group_disband_confirm = 0x7f060065;

		public static final int ppy_group_id = 0x7f06010a;

		public static final int ppy_group_invite_friends = 0x7f060068;

		public static final int ppy_groupmember = 0x7f0600a5;

		public static final int ppy_gtalk = 0x7f060052;

		public static final int ppy_help = 0x7f0600b8;

		public static final int ppy_homepage = 0x7f0600b1;

		public static final int ppy_hour = 0x7f06008d;

		public static final int ppy_hourago = 0x7f06009c;

		public static final int ppy_icq = 0x7f060055;

		public static final int ppy_im_delete_confirm = 0x7f060076;

		public static final int ppy_info = 0x7f060092;

		public static final int ppy_info_im_failed_login = 0x7f0600fa;

		public static final int ppy_invitesplay = 0x7f060096;

		public static final int ppy_kick = 0x7f0600b0;

		public static final int ppy_kick_confirm = 0x7f060060;

		public static final int ppy_label_chatroom_user_list_friend = 0x7f0600f4;

		public static final int ppy_label_chatroom_user_list_you = 0x7f0600f5;

		public static final int ppy_lang = 0x7f060000;

		public static final int ppy_leave = 0x7f06007e;

		public static final int ppy_loading = 0x7f0600a2;

		public static final int ppy_login = 0x7f060133;

		public static final int ppy_login_fail = 0x7f060077;

		public static final int ppy_loginim = 0x7f060004;

		public static final int ppy_logoff_confirm = 0x7f060075;

		public static final int ppy_manage_group = 0x7f060067;

		public static final int ppy_manage_member = 0x7f06006d;

		public static final int ppy_managemember = 0x7f0600a7;

		public static final int ppy_me = 0x7f06006c;

		public static final int ppy_member = 0x7f06006b;

		public static final int ppy_messages = 0x7f060005;

		public static final int ppy_minago = 0x7f06009b;

		public static final int ppy_minute = 0x7f06008b;

		public static final int ppy_moment = 0x7f06008a;

		public static final int ppy_momentago = 0x7f06009a;

		public static final int ppy_month = 0x7f060090;

		public static final int ppy_monthago = 0x7f06009e;

		public static final int ppy_msn = 0x7f060053;

		public static final int ppy_nameAvailable = 0x7f06013c;

		public static final int ppy_name_empty_tip = 0x7f060057;

		public static final int ppy_noPapayafriends = 0x7f0600a4;

		public static final int ppy_note = 0x7f0600b7;

		public static final int ppy_onlineonly = 0x7f060085;

		public static final int ppy_papaya_feedloading = 0x7f06010e;

		public static final int ppy_papaya_welcome = 0x7f06010d;

		public static final int ppy_papayagame = 0x7f0601a5;

		public static final int ppy_papayas = 0x7f0600fb;

		public static final int ppy_pass_empty_tip = 0x7f060058;

		public static final int ppy_passwordMatch = 0x7f060127;

		public static final int ppy_passwordRight = 0x7f060129;

		public static final int ppy_payment_buy_papayas1 = 0x7f060117;

		public static final int ppy_payment_buy_papayas1_2 = 0x7f060118;

		public static final int ppy_payment_buy_papayas2 = 0x7f060119;

		public static final int ppy_paypal_start_failed = 0x7f060148;

		public static final int ppy_photo_can = 0x7f06010b;

		public static final int ppy_photo_input_hint = 0x7f0600c3;

		public static final int ppy_plural = 0x7f06008f;

		public static final int ppy_privatechat = 0x7f0600af;

		public static final int ppy_privateoff = 0x7f0600ac;

		public static final int ppy_privateoff_info = 0x7f0600ae;

		public static final int ppy_privateon = 0x7f0600ab;

		public static final int ppy_privateon_info = 0x7f0600ad;

		public static final int ppy_purchase = 0x7f06012c;

		public static final int ppy_purchase_title1 = 0x7f06011a;

		public static final int ppy_purchase_title2 = 0x7f06011b;

		public static final int ppy_quit = 0x7f0600aa;

		public static final int ppy_quitgame = 0x7f0600a9;

		public static final int ppy_registration_title = 0x7f060120;

		public static final int ppy_reject = 0x7f060097;

		public static final int ppy_retry = 0x7f0600a1;

		public static final int ppy_score = 0x7f0600bd;

		public static final int ppy_search = 0x7f06007d;

		public static final int ppy_selectall = 0x7f0600c0;

		public static final int ppy_selectcountry = 0x7f060099;

		public static final int ppy_selemoticon = 0x7f0600be;

		public static final int ppy_sentphoto = 0x7f060062;

		public static final int ppy_share = 0x7f0601a9;

		public static final int ppy_showall = 0x7f060084;

		public static final int ppy_signin = 0x7f060081;

		public static final int ppy_skip = 0x7f060130;

		public static final int ppy_sms_failed = 0x7f0601aa;

		public static final int ppy_sms_friends = 0x7f060073;

		public static final int ppy_sms_success = 0x7f06011f;

		public static final int ppy_startdown = 0x7f0600bb;

		public static final int ppy_state_busy = 0x7f060070;

		public static final int ppy_state_idle = 0x7f06006f;

		public static final int ppy_state_offline = 0x7f060071;

		public static final int ppy_state_online = 0x7f06006e;

		public static final int ppy_submit = 0x7f0600c2;

		public static final int ppy_superLinlink = 0x7f0600bf;

		public static final int ppy_sys_nospace = 0x7f060108;

		public static final int ppy_tab_apps = 0x7f0600f2;

		public static final int ppy_tab_circles = 0x7f0600f1;

		public static final int ppy_tab_friend = 0x7f0600ef;

		public static final int ppy_tab_games = 0x7f0600f3;

		public static final int ppy_tab_home = 0x7f0600ee;

		public static final int ppy_tab_location = 0x7f0600f0;

		public static final int ppy_takephoto = 0x7f0600b6;

		public static final int ppy_tapchat = 0x7f0600ba;

		public static final int ppy_terms = 0x7f060131;

		public static final int ppy_terms_start = 0x7f060132;

		public static final int ppy_terms_url = 0x7f06013b;

		public static final int ppy_text_current_balance = 0x7f060114;

		public static final int ppy_text_papayas_left = 0x7f060101;

		public static final int ppy_tip_get_more_papayas = 0x7f060100;

		public static final int ppy_toast_failed_facebook_connect = 0x7f0600ed;

		public static final int ppy_toast_failpay = 0x7f060113;

		public static final int ppy_toast_network = 0x7f060106;

		public static final int ppy_unblock = 0x7f06005d;

		public static final int ppy_unknow = 0x7f060088;

		public static final int ppy_update_button_negative = 0x7f060185;

		public static final int ppy_update_button_positive = 0x7f060186;

		public static final int ppy_update_inquire_button_negative = 0x7f06018a;

		public static final int ppy_update_inquire_button_positive = 0x7f060189;

		public static final int ppy_update_inquire_message = 0x7f060188;

		public static final int ppy_update_inquire_title = 0x7f060187;

		public static final int ppy_update_message = 0x7f060184;

		public static final int ppy_update_no = 0x7f06016f;

		public static final int ppy_update_nosdcard_button_positive = 0x7f06018d;

		public static final int ppy_update_nosdcard_message = 0x7f06018c;

		public static final int ppy_update_nosdcard_title = 0x7f06018b;

		public static final int ppy_update_title = 0x7f060183;

		public static final int ppy_userNameEmpty = 0x7f060126;

		public static final int ppy_users = 0x7f06005b;

		public static final int ppy_view_menu = 0x7f060109;

		public static final int ppy_wallpaper_desc = 0x7f06016e;

		public static final int ppy_warning = 0x7f0600b9;

		public static final int ppy_web_camera_menu_restart = 0x7f060013;

		public static final int ppy_web_camera_menu_save = 0x7f060012;

		public static final int ppy_web_default_title = 0x7f060009;

		public static final int ppy_web_hp_camera = 0x7f06000e;

		public static final int ppy_web_hp_papaya = 0x7f060010;

		public static final int ppy_web_hp_pictures = 0x7f06000f;

		public static final int ppy_web_hp_title = 0x7f06000d;

		public static final int ppy_web_loading = 0x7f06000a;

		public static final int ppy_web_loading_timeout = 0x7f06000b;

		public static final int ppy_web_login_sub_title = 0x7f060018;

		public static final int ppy_web_login_top_title = 0x7f060017;

		public static final int ppy_web_selector_title = 0x7f060011;

		public static final int ppy_web_up_photo_camera = 0x7f060015;

		public static final int ppy_web_up_photo_pictures = 0x7f060016;

		public static final int ppy_web_up_photo_title = 0x7f060014;

		public static final int ppy_web_updating = 0x7f06000c;

		public static final int ppy_wrong_title = 0x7f06011c;

		public static final int ppy_yahoo = 0x7f060054;

		public static final int recent_transactions = 0x7f0601ea;

		public static final int restoring_transactions = 0x7f0601df;

		public static final int select_item = 0x7f0601e3;

		public static final int state_completed = 0x7f0601b2;

		public static final int state_connecting = 0x7f0601b0;

		public static final int state_downloading = 0x7f0601b1;

		public static final int state_failed = 0x7f0601be;

		public static final int state_failed_cancelled = 0x7f0601bd;

		public static final int state_failed_fetching_url = 0x7f0601bb;

		public static final int state_failed_sdcard_full = 0x7f0601bc;

		public static final int state_failed_unlicensed = 0x7f0601ba;

		public static final int state_fetching_url = 0x7f0601af;

		public static final int state_idle = 0x7f0601ae;

		public static final int state_paused_by_request = 0x7f0601b5;

		public static final int state_paused_network_setup_failure = 0x7f0601b4;

		public static final int state_paused_network_unavailable = 0x7f0601b3;

		public static final int state_paused_roaming = 0x7f0601b8;

		public static final int state_paused_sdcard_unavailable = 0x7f0601b9;

		public static final int state_paused_wifi_disabled = 0x7f0601b7;

		public static final int state_paused_wifi_unavailable = 0x7f0601b6;

		public static final int state_unknown = 0x7f0601ad;

		public static final int text_button_cancel = 0x7f0601fe;

		public static final int text_button_cancel_verify = 0x7f0601ff;

		public static final int text_button_pause = 0x7f0601fc;

		public static final int text_button_resume = 0x7f0601fd;

		public static final int text_button_resume_cellular = 0x7f0601f7;

		public static final int text_button_wifi_settings = 0x7f0601f8;

		public static final int text_paused_cellular = 0x7f0601f5;

		public static final int text_paused_cellular_2 = 0x7f0601f6;

		public static final int text_validation_complete = 0x7f0601fa;

		public static final int text_validation_failed = 0x7f0601fb;

		public static final int text_verifying_download = 0x7f0601f9;

		public static final int time_remaining = 0x7f0601c0;

		public static final int time_remaining_notification = 0x7f0601c1;

		public static final int two_handed_sword = 0x7f0601eb;

		public static final int url_sfr = 0x7f0601c4;

		public static final int welcome = 0x7f0601da;
	}

	public static final class style {
		public static final int ButtonBackground = 0x7f07000d;

		public static final int NotificationText = 0x7f07000a;

		public static final int NotificationTextSecondary = 0x7f07000e;

		public static final int NotificationTextShadow = 0x7f07000b;

		public static final int NotificationTitle = 0x7f07000c;

		public static final int dialogue_style = 0x7f07000f;

		public static final int ppy_Button = 0x7f070000;

		public static final int ppy_CustomProgress = 0x7f070005;

		public static final int ppy_DialogTheme = 0x7f070003;

		public static final int ppy_dialogAnim = 0x7f070006;

		public static final int ppy_dropDownList = 0x7f070002;

		public static final int ppy_facebookButton = 0x7f070004;

		public static final int ppy_radioButton = 0x7f070007;

		public static final int ppy_radioButtonAlipay = 0x7f070008;

		public static final int ppy_radioButtonCard = 0x7f070009;

		public static final int ppy_secondButton = 0x7f070001;
	}

	public static final class styleable {
		public static final int CompoundButton_leftMargin = 0;
		public static final int[] CompoundButton = { 0x7f010000 };
	}
}
