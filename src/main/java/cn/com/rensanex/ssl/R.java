package cn.com.rensanex.ssl;

public final class R {

    /**
     * anim动效,包含多个界面的切换。
     */
    public static final class anim {
        public static final int anim_circle_128 = 0x7f040000;
        public static final int anim_interpolator = 0x7f040001;
        public static final int anim_window_close_in = 0x7f040002;
        public static final int anim_window_close_out = 0x7f040003;
        public static final int anim_window_in = 0x7f040004;
        public static final int anim_window_out = 0x7f040005;
        public static final int avatar_animation_right_in = 0x7f040006;
        public static final int avatar_animation_right_out = 0x7f040007;
        public static final int fade_in = 0x7f040008;
        public static final int fade_ins = 0x7f040009;
        public static final int fade_out = 0x7f04000a;
        public static final int hold = 0x7f04000b;
        public static final int push_bottom_in = 0x7f04000c;
        public static final int push_bottom_in_2 = 0x7f04000d;
        public static final int push_down_out = 0x7f04000e;
        public static final int push_up_in = 0x7f04000f;
        public static final int push_up_out = 0x7f040010;
        public static final int rotate_img = 0x7f040011;
        public static final int rotate_loading = 0x7f040012;
        public static final int slide_in_from_bottom = 0x7f040013;
        public static final int slide_in_from_top = 0x7f040014;
        public static final int slide_out_to_bottom = 0x7f040015;
        public static final int slide_out_to_top = 0x7f040016;
        public static final int splash_in = 0x7f040017;
        public static final int splash_out = 0x7f040018;
    }

    /**
     * 数组资源
     */
    public static final class array {

        /**
         * 网络状态
         */
        public static final int wifi_status = 0x7f0b0000;
        public static final int wifi_status_with_ssid = 0x7f0b0001;
        /**
         * 加密方式
         */
        public static final int wifi_security = 0x7f0b0002;
        public static final int wifi_eap_method = 0x7f0b0003;
        /**
         * 信号强度
         */
        public static final int wifi_signal = 0x7f0b0004;
    }

    /**
     * 定义应用程序的属性
     */
    public static final class attr {

        public static final int activeColor = 0x7f010011;

        public static final int activeType = 0x7f010017;

        public static final int aspect = 0x7f010008;

        public static final int backcolor = 0x7f01000a;

        public static final int big = 0x7f01000b;

        public static final int centered = 0x7f010014;

        public static final int columncount = 0x7f01001c;

        public static final int drawSelectorOnTop = 0x7f01000e;

        public static final int fadeOut = 0x7f010015;

        public static final int home = 0x7f01000c;

        public static final int imageheight = 0x7f01001b;

        public static final int imagewidth = 0x7f01001a;

        public static final int inactiveColor = 0x7f010012;

        public static final int inactiveType = 0x7f010016;

        public static final int isRect = 0x7f010018;

        public static final int itemMargin = 0x7f010010;

        public static final int max = 0x7f010005;

        public static final int numColumns = 0x7f01000f;

        public static final int radius = 0x7f010013;

        public static final int roundColor = 0x7f010000;

        public static final int roundProgressColor = 0x7f010001;

        public static final int roundWidth = 0x7f010002;

        public static final int sidebuffer = 0x7f010019;

        public static final int state_encrypted = 0x7f010009;

        public static final int style = 0x7f010007;

        public static final int text = 0x7f01000d;

        public static final int textColor = 0x7f010003;

        public static final int textIsDisplayable = 0x7f010006;

        public static final int textSize = 0x7f010004;
    }

    /**
     * 颜色文件
     */
    public static final class color {
        public static final int advance_setting_item_bg = 0x7f070111;

        public static final int agree_text_color = 0x7f0700fe;

        public static final int air = 0x7f0700e6;

        public static final int aliceblue = 0x7f070064;

        public static final int antiquewhite = 0x7f07005a;

        public static final int aqua = 0x7f0700b5;

        public static final int aquamarine = 0x7f07009b;

        public static final int azure = 0x7f070062;

        public static final int backgroud = 0x7f0700e9;

        public static final int beige = 0x7f07005f;

        public static final int bg_color = 0x7f070000;

        public static final int bisque = 0x7f070045;

        public static final int black = 0x7f0700c4;

        public static final int blanchedalmond = 0x7f070043;

        public static final int blue = 0x7f0700c0;

        public static final int blueviolet = 0x7f070093;

        public static final int brown = 0x7f070088;

        public static final int burlywood = 0x7f07006c;

        public static final int buttonnormal = 0x7f0700c6;

        public static final int buttonpress = 0x7f0700c7;

        public static final int cadetblue = 0x7f0700a5;

        public static final int chartreuse = 0x7f07009c;

        public static final int chat_send_text_color = 0x7f070114;

        public static final int chocolate = 0x7f070077;

        public static final int color_text_normal = 0x7f0700f2;

        public static final int color_text_selected = 0x7f0700f3;

        public static final int comm_detail_text_color = 0x7f070115;

        public static final int common_black_color = 0x7f070100;

        public static final int common_blue_color = 0x7f070103;

        public static final int common_gray_color = 0x7f070101;

        public static final int common_test_color = 0x7f070102;

        public static final int community_comment_text_color = 0x7f07011a;

        public static final int community_content_text_color = 0x7f070119;

        public static final int community_list_divider_color = 0x7f070113;

        public static final int community_name_text_color = 0x7f070117;

        public static final int community_time_text_color = 0x7f070118;

        public static final int contents_text = 0x7f070001;

        public static final int convenience_color1 = 0x7f070108;

        public static final int convenience_color2 = 0x7f070109;

        public static final int convenience_color3 = 0x7f07010a;

        public static final int convenience_color4 = 0x7f07010b;

        public static final int convenience_color5 = 0x7f07010c;

        public static final int convenience_color6 = 0x7f07010d;

        public static final int convenience_color7 = 0x7f07010e;

        public static final int convenience_color8 = 0x7f07010f;

        public static final int coral = 0x7f07004f;

        public static final int cornflowerblue = 0x7f0700a4;

        public static final int cornsilk = 0x7f07003f;

        public static final int crimson = 0x7f07006f;

        public static final int cyan = 0x7f0700b6;

        public static final int darkblue = 0x7f0700c2;

        public static final int darkcyan = 0x7f0700bc;

        public static final int darkgoldenrod = 0x7f07007f;

        public static final int darkgray = 0x7f070086;

        public static final int darkgreen = 0x7f0700bf;

        public static final int darkgrey = 0x7f070087;

        public static final int darkkhaki = 0x7f07007c;

        public static final int darkmagenta = 0x7f070091;

        public static final int darkolivegreen = 0x7f0700a6;

        public static final int darkorange = 0x7f07004e;

        public static final int darkorchid = 0x7f07008a;

        public static final int darkred = 0x7f070092;

        public static final int darksalmon = 0x7f070069;

        public static final int darkseagreen = 0x7f07008f;

        public static final int darkslateblue = 0x7f0700a9;

        public static final int darkslategray = 0x7f0700af;

        public static final int darkturquoise = 0x7f0700ba;

        public static final int darkviolet = 0x7f07008c;

        public static final int deeppink = 0x7f070053;

        public static final int deepskyblue = 0x7f0700bb;

        public static final int default_bg_color = 0x7f0700fd;

        public static final int default_text_color = 0x7f0700eb;

        public static final int dimgray = 0x7f0700a2;

        public static final int divider_line_color = 0x7f0700ff;

        public static final int dodgerblue = 0x7f0700b3;

        public static final int edge = 0x7f0700c8;

        public static final int encode_view = 0x7f070002;

        public static final int feedback_text_color = 0x7f070116;

        public static final int firebrick = 0x7f070080;

        public static final int floralwhite = 0x7f07003d;

        public static final int focused = 0x7f0700ef;

        public static final int fontgray = 0x7f0700c5;

        public static final int forestgreen = 0x7f0700b1;

        public static final int fuchsia = 0x7f070054;

        public static final int gainsboro = 0x7f07006e;

        public static final int ghostwhite = 0x7f07005c;

        public static final int gold = 0x7f070049;

        public static final int goldenrod = 0x7f070071;

        public static final int gove_bg_color = 0x7f070107;

        public static final int gove_text_color = 0x7f070104;

        public static final int gray = 0x7f070096;

        public static final int green = 0x7f0700be;

        public static final int greenyellow = 0x7f070084;

        public static final int grey = 0x7f070097;

        public static final int grey_background = 0x7f0700de;

        public static final int grey_text = 0x7f0700dd;

        public static final int grey_text_one = 0x7f0700e0;

        public static final int grey_text_two = 0x7f0700e1;

        public static final int greybill_background = 0x7f0700df;

        public static final int grgray = 0x7f07001a;

        public static final int grgray_small = 0x7f07001b;

        public static final int header = 0x7f070019;

        public static final int header_bg_color = 0x7f0700fc;

        public static final int help_button_view = 0x7f070003;

        public static final int help_view = 0x7f070004;

        public static final int home_blue_color = 0x7f0700f9;

        public static final int home_green_color = 0x7f0700f7;

        public static final int home_light_blue_color = 0x7f0700f5;

        public static final int home_orange_color = 0x7f0700f6;

        public static final int home_purple_color = 0x7f0700f4;

        public static final int home_yellow_color = 0x7f0700f8;

        public static final int homeui_backgline = 0x7f0700d5;

        public static final int homeui_gov = 0x7f0700c9;

        public static final int homeui_gov_ = 0x7f0700ca;

        public static final int homeui_life = 0x7f0700cb;

        public static final int homeui_life_ = 0x7f0700cc;

        public static final int homeui_login = 0x7f0700cf;

        public static final int homeui_login_ = 0x7f0700d0;

        public static final int homeui_neigh = 0x7f0700d1;

        public static final int homeui_neigh_ = 0x7f0700d2;

        public static final int homeui_set = 0x7f0700d3;

        public static final int homeui_set_ = 0x7f0700d4;

        public static final int homeui_wallet = 0x7f0700cd;

        public static final int homeui_wallet_ = 0x7f0700ce;

        public static final int honeydew = 0x7f070063;

        public static final int hotpink = 0x7f070050;

        public static final int indianred = 0x7f070079;

        public static final int indigo = 0x7f0700a7;

        public static final int inselected = 0x7f0700f0;

        public static final int ivory = 0x7f070039;

        public static final int jingdian = 0x7f0700e8;

        public static final int khaki = 0x7f070065;

        public static final int lavender = 0x7f07006a;

        public static final int lavenderblush = 0x7f070041;

        public static final int lemonchiffon = 0x7f07003e;

        public static final int light_blue = 0x7f070112;

        public static final int light_green = 0x7f0700db;

        public static final int lightblue = 0x7f070085;

        public static final int lightcoral = 0x7f070066;

        public static final int lightcyan = 0x7f07006b;

        public static final int lightgoldenrodyellow = 0x7f070058;

        public static final int lightgray = 0x7f070074;

        public static final int lightgreen = 0x7f07008e;

        public static final int lightgrey = 0x7f070075;

        public static final int lightpink = 0x7f07004b;

        public static final int lightsalmon = 0x7f07004d;

        public static final int lightseagreen = 0x7f0700b2;

        public static final int lightskyblue = 0x7f070094;

        public static final int lightslategray = 0x7f07009e;

        public static final int lightsteelblue = 0x7f070082;

        public static final int lightyellow = 0x7f07003a;

        public static final int lime = 0x7f0700b8;

        public static final int limegreen = 0x7f0700ae;

        public static final int linen = 0x7f070059;

        public static final int list_info_text = 0x7f070034;

        public static final int list_location_detail = 0x7f070032;

        public static final int login_bg_normal = 0x7f0700fa;

        public static final int login_bg_pressed = 0x7f0700fb;

        public static final int loginui_ico_backg = 0x7f0700d6;

        public static final int magenta = 0x7f070055;

        public static final int main_bg_color = 0x7f0700e5;

        public static final int maroon = 0x7f07009a;

        public static final int mediumaquamarine = 0x7f0700a3;

        public static final int mediumblue = 0x7f0700c1;

        public static final int mediumorchid = 0x7f07007e;

        public static final int mediumpurple = 0x7f07008d;

        public static final int mediumseagreen = 0x7f0700ad;

        public static final int mediumslateblue = 0x7f07009d;

        public static final int mediumspringgreen = 0x7f0700b9;

        public static final int mediumturquoise = 0x7f0700a8;

        public static final int mediumvioletred = 0x7f07007a;

        public static final int midnightblue = 0x7f0700b4;

        public static final int mintcream = 0x7f07005d;

        public static final int mistyrose = 0x7f070044;

        public static final int moccasin = 0x7f070046;

        public static final int mywallet_green = 0x7f0700d9;

        public static final int mywallet_green_ = 0x7f0700da;

        public static final int navajowhite = 0x7f070047;

        public static final int navy = 0x7f0700c3;

        public static final int oldlace = 0x7f070057;

        public static final int olive = 0x7f070098;

        public static final int olivedrab = 0x7f0700a0;

        public static final int orange = 0x7f07004c;

        public static final int orangered = 0x7f070052;

        public static final int orchid = 0x7f070072;

        public static final int palegoldenrod = 0x7f070067;

        public static final int palegreen = 0x7f07008b;

        public static final int paleturquoise = 0x7f070083;

        public static final int palevioletred = 0x7f070070;

        public static final int papayawhip = 0x7f070042;

        public static final int passwordset_backg = 0x7f0700dc;

        public static final int paysuccess_ico = 0x7f0700d7;

        public static final int paysuccess_ico_ = 0x7f0700d8;

        public static final int peachpuff = 0x7f070048;

        public static final int peru = 0x7f070078;

        public static final int pink = 0x7f07004a;

        public static final int plum = 0x7f07006d;

        public static final int popup_tel_text_color = 0x7f07011c;

        public static final int popup_title_color = 0x7f070110;

        public static final int possible_result_points = 0x7f070005;

        public static final int powderblue = 0x7f070081;

        public static final int pressed = 0x7f0700ec;

        public static final int progress_active = 0x7f070035;

        public static final int progress_back = 0x7f070037;

        public static final int progress_inactive = 0x7f070036;

        public static final int purple = 0x7f070099;

        public static final int red = 0x7f070056;

        public static final int redbag_header = 0x7f0700e3;

        public static final int redbag_item = 0x7f0700e4;

        public static final int release_extra_location = 0x7f070030;

        public static final int release_extra_spinner = 0x7f070031;

        public static final int result_image_border = 0x7f070006;

        public static final int result_minor_text = 0x7f070007;

        public static final int result_points = 0x7f070008;

        public static final int result_text = 0x7f070009;

        public static final int result_view = 0x7f07000a;

        public static final int rosybrown = 0x7f07007d;

        public static final int royalblue = 0x7f0700ab;

        public static final int saddlebrown = 0x7f070090;

        public static final int salmon = 0x7f07005b;

        public static final int sandybrown = 0x7f070061;

        public static final int sbc_header_text = 0x7f07000b;

        public static final int sbc_header_view = 0x7f07000c;

        public static final int sbc_layout_view = 0x7f07000e;

        public static final int sbc_list_item = 0x7f07000d;

        public static final int sbc_page_number_text = 0x7f07000f;

        public static final int sbc_snippet_text = 0x7f070010;

        public static final int seaShell = 0x7f070040;

        public static final int seagreen = 0x7f0700b0;

        public static final int search_bg = 0x7f070033;

        public static final int selected = 0x7f0700ed;

        public static final int selector_login_bg = 0x7f07011d;

        public static final int selector_tab_text = 0x7f07011e;

        public static final int selector_tab_text2 = 0x7f07011f;

        public static final int selector_text = 0x7f070120;

        public static final int share_text = 0x7f070011;

        public static final int share_view = 0x7f070012;

        public static final int sienna = 0x7f070089;

        public static final int silver = 0x7f07007b;

        public static final int skyblue = 0x7f070095;

        public static final int slateblue = 0x7f0700a1;

        public static final int slategray = 0x7f07009f;

        public static final int smsblue = 0x7f070022;

        public static final int smsgreen = 0x7f070023;

        public static final int smsgrey = 0x7f070024;

        public static final int smslistgreen = 0x7f070025;

        public static final int smslistgreen_ = 0x7f070026;

        public static final int smslistlightblue = 0x7f070029;

        public static final int smslistlightblue_ = 0x7f07002a;

        public static final int smslistmodena = 0x7f070027;

        public static final int smslistmodena_ = 0x7f070028;

        public static final int smslistyellow = 0x7f07002b;

        public static final int smslistyellow_ = 0x7f07002c;

        public static final int smsmyworktopwhite = 0x7f07002d;

        public static final int smsorange = 0x7f070020;

        public static final int smsorange_ = 0x7f070021;

        public static final int smspink = 0x7f07001e;

        public static final int smspink_ = 0x7f07001f;

        public static final int smsred = 0x7f07001c;

        public static final int smsred_ = 0x7f07001d;

        public static final int smsstatisticsbackg = 0x7f07002e;

        public static final int smsstatisticstopg = 0x7f07002f;

        public static final int snow = 0x7f07003c;

        public static final int springgreen = 0x7f0700b7;

        public static final int status_text = 0x7f070014;

        public static final int status_view = 0x7f070013;

        public static final int steelblue = 0x7f0700aa;

        public static final int strip = 0x7f0700e2;

        public static final int tan = 0x7f070076;

        public static final int teal = 0x7f0700bd;

        public static final int texi = 0x7f0700e7;

        public static final int thistle = 0x7f070073;

        public static final int time_text_color = 0x7f07011b;

        public static final int tomato = 0x7f070051;

        public static final int translucent_background = 0x7f0700f1;

        public static final int transparent = 0x7f070015;

        public static final int transparent_background = 0x7f0700ee;

        public static final int turquoise = 0x7f0700ac;

        public static final int unfocused = 0x7f0700ea;

        public static final int viewfinder_frame = 0x7f070016;

        public static final int viewfinder_laser = 0x7f070017;

        public static final int viewfinder_mask = 0x7f070018;

        public static final int violet = 0x7f070068;

        public static final int wheat = 0x7f070060;

        public static final int white = 0x7f070038;

        public static final int whitesmoke = 0x7f07005e;

        public static final int wifi2_text_color = 0x7f070105;

        public static final int wifi_text_color = 0x7f070106;

        public static final int yellow = 0x7f07003b;
    }

    /**
     * 下面为一些常用的尺寸 间隔属性
     */
    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f080000;

        public static final int activity_vertical_margin = 0x7f080001;

        public static final int chat_head_size = 0x7f080004;

        public static final int chat_session_margin = 0x7f080003;

        public static final int margin = 0x7f080002;
    }

    /**
     * 图片文件
     */
    public static final class drawable {
        public static final int a = 0x7f020000;

        public static final int abs__progress_medium_holo = 0x7f020001;

        public static final int abs__spinner_48_inner_holo = 0x7f020002;

        public static final int abs__spinner_48_outer_holo = 0x7f020003;

        public static final int action_item1_normal = 0x7f020004;

        public static final int action_item1_selected = 0x7f020005;

        public static final int action_item2_normal = 0x7f020006;

        public static final int action_item2_selected = 0x7f020007;

        public static final int action_item3_normal = 0x7f020008;

        public static final int action_item3_selected = 0x7f020009;

        public static final int action_item4_normal = 0x7f02000a;

        public static final int action_item4_selected = 0x7f02000b;

        public static final int action_item5_normal = 0x7f02000c;

        public static final int action_item5_selected = 0x7f02000d;

        public static final int action_item6_normal = 0x7f02000e;

        public static final int action_item6_selected = 0x7f02000f;

        public static final int action_item7_normal = 0x7f020010;

        public static final int action_item7_selected = 0x7f020011;

        public static final int add_friend_bg1 = 0x7f020012;

        public static final int add_friend_bg2 = 0x7f020013;

        public static final int add_friend_bg3 = 0x7f020014;

        public static final int add_friend_item_bg = 0x7f020015;

        public static final int add_friend_item_nearly_bg = 0x7f020016;

        public static final int add_friend_item_top_bg = 0x7f020017;

        public static final int add_ic = 0x7f020018;

        public static final int add_new_friend = 0x7f020019;

        public static final int adv_icon = 0x7f02001a;

        public static final int agree_normal = 0x7f02001b;

        public static final int agree_pressed = 0x7f02001c;

        public static final int alert_ic = 0x7f02001d;

        public static final int android = 0x7f02001e;

        public static final int anim_circle_128_0 = 0x7f02001f;

        public static final int anim_circle_128_1 = 0x7f020020;

        public static final int anim_circle_128_10 = 0x7f020021;

        public static final int anim_circle_128_11 = 0x7f020022;

        public static final int anim_circle_128_2 = 0x7f020023;

        public static final int anim_circle_128_3 = 0x7f020024;

        public static final int anim_circle_128_4 = 0x7f020025;

        public static final int anim_circle_128_5 = 0x7f020026;

        public static final int anim_circle_128_6 = 0x7f020027;

        public static final int anim_circle_128_7 = 0x7f020028;

        public static final int anim_circle_128_8 = 0x7f020029;

        public static final int anim_circle_128_9 = 0x7f02002a;

        public static final int arrow_down = 0x7f02002b;

        public static final int arrow_left = 0x7f02002c;

        public static final int arrow_right = 0x7f02002d;

        public static final int avatar_bg = 0x7f02002e;

        public static final int b = 0x7f02002f;

        public static final int background = 0x7f020030;

        public static final int backtowallet_ic = 0x7f020031;

        public static final int bar_back = 0x7f020032;

        public static final int bar_back_two = 0x7f020033;

        public static final int bar_back_two_ = 0x7f020034;

        public static final int barcode_background = 0x7f020035;

        public static final int bestpay_logo = 0x7f020036;

        public static final int bg_chat_emote_selector = 0x7f020037;

        public static final int bg_cornered_disabled = 0x7f020038;

        public static final int bg_cornered_orange = 0x7f020039;

        public static final int bg_global_card_style = 0x7f02003a;

        public static final int bg_off = 0x7f02003b;

        public static final int bg_on = 0x7f02003c;

        public static final int bg_transparent_yellow = 0x7f02003d;

        public static final int bgd_relatly_line = 0x7f02003e;

        public static final int bicycle_is_building_1 = 0x7f02003f;

        public static final int bike_ic = 0x7f020040;

        public static final int bill_all = 0x7f020041;

        public static final int bind = 0x7f020042;

        public static final int blue_bg = 0x7f020043;

        public static final int bottom_btn_green_bg = 0x7f020044;

        public static final int bt_shanchu = 0x7f020045;

        public static final int btn_back = 0x7f020046;

        public static final int btn_back_selector = 0x7f020047;

        public static final int btn_backtwo_selector = 0x7f020048;

        public static final int btn_bottom = 0x7f020049;

        public static final int btn_code_lock_default_holo = 0x7f02004a;

        public static final int btn_code_lock_touched_green_holo = 0x7f02004b;

        public static final int btn_code_lock_touched_holo = 0x7f02004c;

        public static final int btn_code_lock_touched_red_holo = 0x7f02004d;

        public static final int btn_frame = 0x7f02004e;

        public static final int btn_frame_search = 0x7f02004f;

        public static final int btn_img = 0x7f020050;

        public static final int btn_img_ = 0x7f020051;

        public static final int btn_login_selector = 0x7f020052;

        public static final int btn_mask = 0x7f020053;

        public static final int btn_off = 0x7f020054;

        public static final int btn_on = 0x7f020055;

        public static final int btn_paysuccess_selector = 0x7f020056;

        public static final int btn_pressed = 0x7f020057;

        public static final int btn_recharge = 0x7f020058;

        public static final int btn_refresh = 0x7f020059;

        public static final int btn_refresh_ = 0x7f02005a;

        public static final int btn_refresh_selector = 0x7f02005b;

        public static final int btn_register_selector = 0x7f02005c;

        public static final int btn_sendcode_selector = 0x7f02005d;

        public static final int btn_setup_selector = 0x7f02005e;

        public static final int btn_style_alert_dialog_background = 0x7f02005f;

        public static final int btn_style_alert_dialog_button = 0x7f020060;

        public static final int btn_style_alert_dialog_button_normal = 0x7f020061;

        public static final int btn_style_alert_dialog_button_pressed = 0x7f020062;

        public static final int btn_style_alert_dialog_cancel = 0x7f020063;

        public static final int btn_style_alert_dialog_cancel_normal = 0x7f020064;

        public static final int btn_style_alert_dialog_special = 0x7f020065;

        public static final int btn_style_alert_dialog_special_normal = 0x7f020066;

        public static final int btn_style_alert_dialog_special_pressed = 0x7f020067;

        public static final int btn_style_six_normal = 0x7f020068;

        public static final int btn_top_pressed = 0x7f020069;

        public static final int btn_unpressed = 0x7f02006a;

        public static final int bus_ic = 0x7f02006b;

        public static final int bus_ic_main = 0x7f02006c;

        public static final int butn_close = 0x7f02006d;

        public static final int butn_open = 0x7f02006e;

        public static final int button_down = 0x7f02006f;

        public static final int button_on = 0x7f020070;

        public static final int button_style = 0x7f020071;

        public static final int c = 0x7f020072;

        public static final int cancel_normal = 0x7f020073;

        public static final int cancel_pressed = 0x7f020074;

        public static final int capture_dialog_background = 0x7f020075;

        public static final int capture_ic = 0x7f020076;

        public static final int capture_ic_ = 0x7f020077;

        public static final int capture_img_selector = 0x7f020078;

        public static final int cash_code_submit_selector = 0x7f020079;

        public static final int cash_homeui_gov_selector = 0x7f02007a;

        public static final int cash_homeui_life_selector = 0x7f02007b;

        public static final int cash_homeui_login_selector = 0x7f02007c;

        public static final int cash_homeui_neigh_selector = 0x7f02007d;

        public static final int cash_homeui_set_selector = 0x7f02007e;

        public static final int cash_homeui_wallet_selector = 0x7f02007f;

        public static final int chat_add_bg_btn = 0x7f020080;

        public static final int chat_add_bg_normal = 0x7f020081;

        public static final int chat_add_bg_selected = 0x7f020082;

        public static final int chat_ceram_bg_btn = 0x7f020083;

        public static final int chat_edit_bg = 0x7f020084;

        public static final int chat_imm_bg_normal = 0x7f020085;

        public static final int chat_imm_bg_selected = 0x7f020086;

        public static final int chat_photo_bg_btn = 0x7f020087;

        public static final int chat_send_normal = 0x7f020088;

        public static final int chat_send_sound_btn = 0x7f020089;

        public static final int chat_send_top_right_btn_normal = 0x7f02008a;

        public static final int chat_send_top_right_btn_selected = 0x7f02008b;

        public static final int chat_send_top_right_normal = 0x7f02008c;

        public static final int chat_send_top_right_selected = 0x7f02008d;

        public static final int chat_sound_bg_normal = 0x7f02008e;

        public static final int chat_sound_bg_selected = 0x7f02008f;

        public static final int chat_tab_bg_btn1_normal = 0x7f020090;

        public static final int chat_tab_bg_btn1_selected = 0x7f020091;

        public static final int chat_tab_bg_btn2_normal = 0x7f020092;

        public static final int chat_tab_bg_btn2_selected = 0x7f020093;

        public static final int chat_tab_bg_btn3_normal = 0x7f020094;

        public static final int chat_tab_bg_btn3_selected = 0x7f020095;

        public static final int chat_tool_bg = 0x7f020096;

        public static final int chat_up_bg_normal = 0x7f020097;

        public static final int chat_up_bg_selected = 0x7f020098;

        public static final int chatfrom_bg_focused = 0x7f020099;

        public static final int chatto_bg_focused = 0x7f02009a;

        public static final int check = 0x7f02009b;

        public static final int check_friend = 0x7f02009c;

        public static final int check_nor = 0x7f02009d;

        public static final int circle_frame = 0x7f02009e;

        public static final int circle_radio_btn_selector = 0x7f02009f;

        public static final int code_edge = 0x7f0200a0;

        public static final int comment_bg = 0x7f0200a1;

        public static final int comments_normal = 0x7f0200a2;

        public static final int comments_selected = 0x7f0200a3;

        public static final int common_loading2_0 = 0x7f0200a4;

        public static final int common_loading3_0 = 0x7f0200a5;

        public static final int common_loading5_0 = 0x7f0200a6;

        public static final int common_loading6_0 = 0x7f0200a7;

        public static final int common_success_ok = 0x7f0200a8;

        public static final int common_title_bar = 0x7f0200a9;

        public static final int common_title_bar_img_down = 0x7f0200aa;

        public static final int common_title_bar_img_up = 0x7f0200ab;

        public static final int community_bottom_bg = 0x7f0200ac;

        public static final int community_comment_list_normal = 0x7f0200ad;

        public static final int community_personalportrait = 0x7f0200ae;

        public static final int concelbtn = 0x7f0200af;

        public static final int contact_icon_address = 0x7f0200b0;

        public static final int contact_icon_phone = 0x7f0200b1;

        public static final int container_llayout = 0x7f0200b2;

        public static final int creama_bg = 0x7f0200b3;

        public static final int custom_ratingbar_big_progress = 0x7f0200b4;

        public static final int custom_ratingbar_progress = 0x7f0200b5;

        public static final int d = 0x7f0200b6;

        public static final int dark_dot = 0x7f0200b7;

        public static final int dashed_line_shape = 0x7f0200b8;

        public static final int default_avatar = 0x7f0200b9;

        public static final int default_edit_bg = 0x7f0200ba;

        public static final int detail = 0x7f0200bb;

        public static final int dialog_bg2 = 0x7f0200bc;

        public static final int dialog_btn_normal = 0x7f0200bd;

        public static final int dialog_btn_selected = 0x7f0200be;

        public static final int dialog_cancel = 0x7f0200bf;

        public static final int dialog_map_bg = 0x7f0200c0;

        public static final int dialog_sex_normal = 0x7f0200c1;

        public static final int dialog_sex_selected = 0x7f0200c2;

        public static final int dialog_title_image = 0x7f0200c3;

        public static final int dot_focused = 0x7f0200c4;

        public static final int dot_normal = 0x7f0200c5;

        public static final int dotted_line = 0x7f0200c6;

        public static final int e = 0x7f0200c7;

        public static final int ebook = 0x7f0200c8;

        public static final int edgeend = 0x7f0200c9;

        public static final int edgeleft = 0x7f0200ca;

        public static final int edgeright = 0x7f0200cb;

        public static final int edgestart = 0x7f0200cc;

        public static final int edit_bg = 0x7f0200cd;

        public static final int edit_recharge_bg = 0x7f0200ce;

        public static final int fff = 0x7f0200cf;

        public static final int fingerprint = 0x7f0200d0;

        public static final int gesture_background = 0x7f0200d1;

        public static final int gove_fragment3_me_bg1_normal = 0x7f0200d2;

        public static final int gove_fragment3_me_bg1_selected = 0x7f0200d3;

        public static final int gove_fragment3_me_bg2_normal = 0x7f0200d4;

        public static final int gove_fragment3_me_bg2_selected = 0x7f0200d5;

        public static final int gove_fragment3_me_bg3_normal = 0x7f0200d6;

        public static final int gove_fragment3_me_bg3_selected = 0x7f0200d7;

        public static final int gove_upload_selected = 0x7f0200d8;

        public static final int gover1_top_left_normal = 0x7f0200d9;

        public static final int gover1_top_left_selected = 0x7f0200da;

        public static final int gover3_content = 0x7f0200db;

        public static final int gover3_edit_bg2 = 0x7f0200dc;

        public static final int gover3_icon1 = 0x7f0200dd;

        public static final int gover3_icon2 = 0x7f0200de;

        public static final int gover3_icon3 = 0x7f0200df;

        public static final int gover3_icon4 = 0x7f0200e0;

        public static final int gover3_icon5 = 0x7f0200e1;

        public static final int gover3_item_bg = 0x7f0200e2;

        public static final int gover3_upload_edit_bg = 0x7f0200e3;

        public static final int gover_upload2_normal = 0x7f0200e4;

        public static final int gover_upload2_selected = 0x7f0200e5;

        public static final int gover_upload_normal = 0x7f0200e6;

        public static final int guide1 = 0x7f0200e7;

        public static final int guide2 = 0x7f0200e8;

        public static final int guide3 = 0x7f0200e9;

        public static final int guide4 = 0x7f0200ea;

        public static final int guide5 = 0x7f0200eb;

        public static final int head_right_img = 0x7f0200ec;

        public static final int header_back_btn_normal = 0x7f0200ed;

        public static final int header_back_btn_selected = 0x7f0200ee;

        public static final int hint_image = 0x7f0200ef;

        public static final int home_add = 0x7f0200f0;

        public static final int home_banner_1 = 0x7f0200f1;

        public static final int home_banner_2 = 0x7f0200f2;

        public static final int home_banner_3 = 0x7f0200f3;

        public static final int home_banner_4 = 0x7f0200f4;

        public static final int home_bg = 0x7f0200f5;

        public static final int home_enterprise_consultation = 0x7f0200f6;

        public static final int home_entertainment = 0x7f0200f7;

        public static final int home_life_traveling = 0x7f0200f8;

        public static final int home_online_pay = 0x7f0200f9;

        public static final int home_setting = 0x7f0200fa;

        public static final int home_shopping = 0x7f0200fb;

        public static final int home_smart_government = 0x7f0200fc;

        public static final int home_wifi_login = 0x7f0200fd;

        public static final int ic_add = 0x7f0200fe;

        public static final int ic_alipay_plugin_enabled = 0x7f0200ff;

        public static final int ic_alipay_wap_enabled = 0x7f020100;

        public static final int ic_back = 0x7f020101;

        public static final int ic_bestpay_plugin_enabled = 0x7f020102;

        public static final int ic_blank = 0x7f020103;

        public static final int ic_buy = 0x7f020104;

        public static final int ic_call = 0x7f020105;

        public static final int ic_canyin = 0x7f020106;

        public static final int ic_circle_radio_btn_off = 0x7f020107;

        public static final int ic_circle_radio_btn_on = 0x7f020108;

        public static final int ic_del = 0x7f020109;

        public static final int ic_delete = 0x7f02010a;

        public static final int ic_gongjiao = 0x7f02010b;

        public static final int ic_guide_enter = 0x7f02010c;

        public static final int ic_guide_point_blue = 0x7f02010d;

        public static final int ic_guide_point_grey = 0x7f02010e;

        public static final int ic_guide_point_white = 0x7f02010f;

        public static final int ic_launcher = 0x7f020110;

        public static final int ic_launcher_test = 0x7f020111;

        public static final int ic_local = 0x7f020112;

        public static final int ic_navigate = 0x7f020113;

        public static final int ic_path_green = 0x7f020114;

        public static final int ic_path_red = 0x7f020115;

        public static final int ic_refresh = 0x7f020116;

        public static final int ic_search = 0x7f020117;

        public static final int ic_search_go = 0x7f020118;

        public static final int ic_time = 0x7f020119;

        public static final int ic_voice = 0x7f02011a;

        public static final int ic_wifi_lock_signal_1 = 0x7f02011b;

        public static final int ic_wifi_lock_signal_2 = 0x7f02011c;

        public static final int ic_wifi_lock_signal_3 = 0x7f02011d;

        public static final int ic_wifi_signal_1 = 0x7f02011e;

        public static final int ic_wifi_signal_2 = 0x7f02011f;

        public static final int ic_wifi_signal_3 = 0x7f020120;

        public static final int ic_zixingche = 0x7f020121;

        public static final int ico = 0x7f020122;

        public static final int icon = 0x7f020123;

        public static final int icon_add_img = 0x7f020124;

        public static final int icon_addpic_unfocused = 0x7f020125;

        public static final int icon_address = 0x7f020126;

        public static final int icon_arrow_right = 0x7f020127;

        public static final int icon_bicycle_rental = 0x7f020128;

        public static final int icon_business_services = 0x7f020129;

        public static final int icon_catering = 0x7f02012a;

        public static final int icon_chat_normal = 0x7f02012b;

        public static final int icon_chat_pressed = 0x7f02012c;

        public static final int icon_convenience1 = 0x7f02012d;

        public static final int icon_convenience2 = 0x7f02012e;

        public static final int icon_convenience3 = 0x7f02012f;

        public static final int icon_convenience4 = 0x7f020130;

        public static final int icon_convenience5 = 0x7f020131;

        public static final int icon_convenience6 = 0x7f020132;

        public static final int icon_convenience7 = 0x7f020133;

        public static final int icon_convenience8 = 0x7f020134;

        public static final int icon_data_select = 0x7f020135;

        public static final int icon_default = 0x7f020136;

        public static final int icon_development_council = 0x7f020137;

        public static final int icon_fav_normal = 0x7f020138;

        public static final int icon_fav_pressed = 0x7f020139;

        public static final int icon_female = 0x7f02013a;

        public static final int icon_geo = 0x7f02013b;

        public static final int icon_gover_1 = 0x7f02013c;

        public static final int icon_gover_2 = 0x7f02013d;

        public static final int icon_gover_3 = 0x7f02013e;

        public static final int icon_gover_4 = 0x7f02013f;

        public static final int icon_gover_5 = 0x7f020140;

        public static final int icon_gover_6 = 0x7f020141;

        public static final int icon_government_affairs_normal = 0x7f020142;

        public static final int icon_government_affairs_pressed = 0x7f020143;

        public static final int icon_government_department_normal = 0x7f020144;

        public static final int icon_government_department_pressed = 0x7f020145;

        public static final int icon_housing_authority = 0x7f020146;

        public static final int icon_information_center = 0x7f020147;

        public static final int icon_jingqu = 0x7f020148;

        public static final int icon_leisure = 0x7f020149;

        public static final int icon_male = 0x7f02014a;

        public static final int icon_mark = 0x7f02014b;

        public static final int icon_minus_normal = 0x7f02014c;

        public static final int icon_minus_selected = 0x7f02014d;

        public static final int icon_mobile_normal = 0x7f02014e;

        public static final int icon_mobile_pressed = 0x7f02014f;

        public static final int icon_more_nor = 0x7f020150;

        public static final int icon_more_sel = 0x7f020151;

        public static final int icon_network_politics_normal = 0x7f020152;

        public static final int icon_network_politics_pressed = 0x7f020153;

        public static final int icon_plus_normal = 0x7f020154;

        public static final int icon_plus_selected = 0x7f020155;

        public static final int icon_publish_nomal = 0x7f020156;

        public static final int icon_publish_select = 0x7f020157;

        public static final int icon_residential_committee = 0x7f020158;

        public static final int icon_scenic_spot = 0x7f020159;

        public static final int icon_search_normal = 0x7f02015a;

        public static final int icon_search_pressed = 0x7f02015b;

        public static final int icon_select = 0x7f02015c;

        public static final int icon_setting_normal = 0x7f02015d;

        public static final int icon_setting_selected = 0x7f02015e;

        public static final int icon_shanchu_focused = 0x7f02015f;

        public static final int icon_shanchu_unfocused = 0x7f020160;

        public static final int icon_social_security_office = 0x7f020161;

        public static final int icon_stay = 0x7f020162;

        public static final int icon_time = 0x7f020163;

        public static final int icon_transit = 0x7f020164;

        public static final int icon_work_guide_normal = 0x7f020165;

        public static final int icon_work_guide_pressed = 0x7f020166;

        public static final int image_item_bg = 0x7f020167;

        public static final int image_item_bg2 = 0x7f020168;

        public static final int img_global_refresh_icon = 0x7f020169;

        public static final int img_right_normal = 0x7f02016a;

        public static final int img_right_pressed = 0x7f02016b;

        public static final int in = 0x7f02016c;

        public static final int indicator_code_lock_drag_direction_green_up = 0x7f02016d;

        public static final int indicator_code_lock_drag_direction_red_up = 0x7f02016e;

        public static final int indicator_code_lock_point_area_default_holo = 0x7f02016f;

        public static final int indicator_code_lock_point_area_green_holo = 0x7f020170;

        public static final int indicator_code_lock_point_area_red_holo = 0x7f020171;

        public static final int info_line_bg = 0x7f020172;

        public static final int input_editt = 0x7f020173;

        public static final int input_shape = 0x7f020174;

        public static final int ipad = 0x7f020175;

        public static final int item_button_check = 0x7f020176;

        public static final int iv_navagation_scroll_left = 0x7f020177;

        public static final int iv_navagation_scroll_right = 0x7f020178;

        public static final int jianyi_bg = 0x7f020179;

        public static final int jianyi_bg_normal = 0x7f02017a;

        public static final int jianyi_bg_selected = 0x7f02017b;

        public static final int label_new = 0x7f02017c;

        public static final int line_hor_black_2_dp = 0x7f02017d;

        public static final int line_hor_blue_5_dp = 0x7f02017e;

        public static final int line_ver_black_1_dp = 0x7f02017f;

        public static final int lins = 0x7f020180;

        public static final int list_row_pressed = 0x7f020181;

        public static final int list_row_selector = 0x7f020182;

        public static final int listview_arrow = 0x7f020183;

        public static final int listview_divider_line = 0x7f020184;

        public static final int loading = 0x7f020185;

        public static final int login_edit_bg = 0x7f020186;

        public static final int main_tab_advice = 0x7f020187;

        public static final int main_tab_advice_normal = 0x7f020188;

        public static final int main_tab_advice_pressed = 0x7f020189;

        public static final int main_tab_home = 0x7f02018a;

        public static final int main_tab_home_normal = 0x7f02018b;

        public static final int main_tab_home_pressed = 0x7f02018c;

        public static final int main_tab_map = 0x7f02018d;

        public static final int main_tab_map_normal = 0x7f02018e;

        public static final int main_tab_map_pressed = 0x7f02018f;

        public static final int main_tab_personal = 0x7f020190;

        public static final int main_tab_personal_normal = 0x7f020191;

        public static final int main_tab_personal_pressed = 0x7f020192;

        public static final int main_tab_sns = 0x7f020193;

        public static final int main_tab_sns_normal = 0x7f020194;

        public static final int main_tab_sns_pressed = 0x7f020195;

        public static final int mark_bg = 0x7f020196;

        public static final int mealcard_ic = 0x7f020197;

        public static final int mic_2 = 0x7f020198;

        public static final int mic_3 = 0x7f020199;

        public static final int mic_4 = 0x7f02019a;

        public static final int mic_5 = 0x7f02019b;

        public static final int mm_title_functionframe = 0x7f02019c;

        public static final int mm_title_functionframe_pressed = 0x7f02019d;

        public static final int mywallet = 0x7f02019e;

        public static final int mywallet_selector = 0x7f02019f;

        public static final int mywallet_white_selector = 0x7f0201a0;

        public static final int navbar = 0x7f0201a1;

        public static final int norecord = 0x7f0201a2;

        public static final int okbtn = 0x7f0201a3;

        public static final int out = 0x7f0201a4;

        public static final int paid_ic = 0x7f0201a5;

        public static final int pay_check = 0x7f0201a6;

        public static final int payagain_ic = 0x7f0201a7;

        public static final int paycode_background = 0x7f0201a8;

        public static final int paycode_left_btn = 0x7f0201a9;

        public static final int paycode_right_btn = 0x7f0201aa;

        public static final int paycode_top = 0x7f0201ab;

        public static final int payment_text_color_primary_selector = 0x7f0201ac;

        public static final int paysuccess_background = 0x7f0201ad;

        public static final int paysuccess_background_ = 0x7f0201ae;

        public static final int popup = 0x7f0201af;

        public static final int popup_down = 0x7f0201b0;

        public static final int popup_middle = 0x7f0201b1;

        public static final int popup_side = 0x7f0201b2;

        public static final int progress_background = 0x7f0201b3;

        public static final int progress_circular = 0x7f0201b4;

        public static final int progress_horizontal_img = 0x7f0201b5;

        public static final int progress_loading2 = 0x7f0201b6;

        public static final int progress_normal = 0x7f0201b7;

        public static final int publish_button = 0x7f0201b8;

        public static final int publish_selector_ = 0x7f0201b9;

        public static final int qita_bg = 0x7f0201ba;

        public static final int qita_bg_normal = 0x7f0201bb;

        public static final int qita_bg_selected = 0x7f0201bc;

        public static final int qrcode_scan_line = 0x7f0201bd;

        public static final int radio_button1_normal = 0x7f0201be;

        public static final int radio_button1_selected = 0x7f0201bf;

        public static final int radio_button2_normal = 0x7f0201c0;

        public static final int radio_button2_selected = 0x7f0201c1;

        public static final int radio_button3_normal = 0x7f0201c2;

        public static final int radio_button3_selected = 0x7f0201c3;

        public static final int rating_bar = 0x7f0201c4;

        public static final int rating_bar_big_empty = 0x7f0201c5;

        public static final int rating_bar_big_full = 0x7f0201c6;

        public static final int rating_bar_small_empty = 0x7f0201c7;

        public static final int rating_bar_small_full = 0x7f0201c8;

        public static final int rb_blue_bg = 0x7f0201c9;

        public static final int rect_frame = 0x7f0201ca;

        public static final int redbag_ic = 0x7f0201cb;

        public static final int redbag_item_backg = 0x7f0201cc;

        public static final int regbag_item_backg = 0x7f0201cd;

        public static final int register = 0x7f0201ce;

        public static final int register_ = 0x7f0201cf;

        public static final int remindbackg = 0x7f0201d0;

        public static final int rmb100 = 0x7f0201d1;

        public static final int round_background = 0x7f0201d2;

        public static final int scissor = 0x7f0201d3;

        public static final int seal = 0x7f0201d4;

        public static final int search_bg = 0x7f0201d5;

        public static final int search_friend_check = 0x7f0201d6;

        public static final int search_friend_normal = 0x7f0201d7;

        public static final int search_handle = 0x7f0201d8;

        public static final int select_text_bg = 0x7f0201d9;

        public static final int selector_agree = 0x7f0201da;

        public static final int selector_btn_comments = 0x7f0201db;

        public static final int selector_butn_toggle = 0x7f0201dc;

        public static final int selector_chat_add_btn = 0x7f0201dd;

        public static final int selector_chat_imm_btn = 0x7f0201de;

        public static final int selector_chat_send_right_btn = 0x7f0201df;

        public static final int selector_chat_send_top_right_btn = 0x7f0201e0;

        public static final int selector_chat_sound_btn = 0x7f0201e1;

        public static final int selector_chat_tab_top_btn1 = 0x7f0201e2;

        public static final int selector_chat_tab_top_btn2 = 0x7f0201e3;

        public static final int selector_chat_tab_top_btn3 = 0x7f0201e4;

        public static final int selector_chat_up_btn = 0x7f0201e5;

        public static final int selector_dialog_btn = 0x7f0201e6;

        public static final int selector_dialog_update_sex_btn = 0x7f0201e7;

        public static final int selector_dot = 0x7f0201e8;

        public static final int selector_gove1_img_btn1 = 0x7f0201e9;

        public static final int selector_gove3_radio_text1_btn = 0x7f0201ea;

        public static final int selector_gove3_radiobutton1 = 0x7f0201eb;

        public static final int selector_gove3_radiobutton2 = 0x7f0201ec;

        public static final int selector_gove3_radiobutton3 = 0x7f0201ed;

        public static final int selector_gove_fragment3_radiobutton1_btn = 0x7f0201ee;

        public static final int selector_gove_fragment3_radiobutton2_btn = 0x7f0201ef;

        public static final int selector_gove_fragment3_radiobutton3_btn = 0x7f0201f0;

        public static final int selector_gove_img_btn1 = 0x7f0201f1;

        public static final int selector_gove_text1 = 0x7f0201f2;

        public static final int selector_gove_txt_btn1 = 0x7f0201f3;

        public static final int selector_gover1_top_left = 0x7f0201f4;

        public static final int selector_gover3_top_right_btn = 0x7f0201f5;

        public static final int selector_government_affairs = 0x7f0201f6;

        public static final int selector_government_department = 0x7f0201f7;

        public static final int selector_header_back_btn = 0x7f0201f8;

        public static final int selector_header_left = 0x7f0201f9;

        public static final int selector_header_right = 0x7f0201fa;

        public static final int selector_icon_minus_btn = 0x7f0201fb;

        public static final int selector_icon_plus_btn = 0x7f0201fc;

        public static final int selector_icon_setting = 0x7f0201fd;

        public static final int selector_img_right = 0x7f0201fe;

        public static final int selector_network_politics = 0x7f0201ff;

        public static final int selector_phone_btn = 0x7f020200;

        public static final int selector_search = 0x7f020201;

        public static final int selector_show_password = 0x7f020202;

        public static final int selector_tab_comment = 0x7f020203;

        public static final int selector_tab_company_detail = 0x7f020204;

        public static final int selector_tab_convenience = 0x7f020205;

        public static final int selector_tab_employment = 0x7f020206;

        public static final int selector_tab_fav = 0x7f020207;

        public static final int selector_tab_garden = 0x7f020208;

        public static final int selector_tab_mobile = 0x7f020209;

        public static final int selector_tab_nearby = 0x7f02020a;

        public static final int selector_tab_product_display = 0x7f02020b;

        public static final int selector_tab_recommend = 0x7f02020c;

        public static final int selector_tab_share = 0x7f02020d;

        public static final int selector_text_color = 0x7f02020e;

        public static final int selector_top_frame = 0x7f02020f;

        public static final int selector_update_sex_btn = 0x7f020210;

        public static final int selector_upload2_btn = 0x7f020211;

        public static final int selector_upload_radiobutton1 = 0x7f020212;

        public static final int selector_upload_radiobutton2 = 0x7f020213;

        public static final int selector_upload_radiobutton3 = 0x7f020214;

        public static final int selector_upload_radiobutton4 = 0x7f020215;

        public static final int selector_wane = 0x7f020216;

        public static final int selector_work_guide = 0x7f020217;

        public static final int send_btn = 0x7f020218;

        public static final int send_btn_ = 0x7f020219;

        public static final int send_button = 0x7f02021a;

        public static final int seperator = 0x7f02021b;

        public static final int setting_list_bottom = 0x7f02021c;

        public static final int setting_list_bottom_ = 0x7f02021d;

        public static final int setting_list_bottom_selector = 0x7f02021e;

        public static final int setting_list_middle = 0x7f02021f;

        public static final int setting_list_middle_ = 0x7f020220;

        public static final int setting_list_middle_selector = 0x7f020221;

        public static final int setting_list_single = 0x7f020222;

        public static final int setting_list_single_ = 0x7f020223;

        public static final int setting_list_single_selector = 0x7f020224;

        public static final int setting_list_top = 0x7f020225;

        public static final int setting_list_top_ = 0x7f020226;

        public static final int setting_list_top_selector = 0x7f020227;

        public static final int shape_corner_keyinput = 0x7f020228;

        public static final int shape_corner_textv = 0x7f020229;

        public static final int shape_login = 0x7f02022a;

        public static final int show_password_checked = 0x7f02022b;

        public static final int show_password_normal = 0x7f02022c;

        public static final int slip_btn = 0x7f02022d;

        public static final int smai_button = 0x7f02022e;

        public static final int smale_bg = 0x7f02022f;

        public static final int smile_selector = 0x7f020230;

        public static final int smiley_0 = 0x7f020231;

        public static final int smiley_1 = 0x7f020232;

        public static final int smiley_10 = 0x7f020233;

        public static final int smiley_100 = 0x7f020234;

        public static final int smiley_101 = 0x7f020235;

        public static final int smiley_102 = 0x7f020236;

        public static final int smiley_103 = 0x7f020237;

        public static final int smiley_104 = 0x7f020238;

        public static final int smiley_11 = 0x7f020239;

        public static final int smiley_12 = 0x7f02023a;

        public static final int smiley_13 = 0x7f02023b;

        public static final int smiley_14 = 0x7f02023c;

        public static final int smiley_15 = 0x7f02023d;

        public static final int smiley_16 = 0x7f02023e;

        public static final int smiley_17 = 0x7f02023f;

        public static final int smiley_18 = 0x7f020240;

        public static final int smiley_19 = 0x7f020241;

        public static final int smiley_2 = 0x7f020242;

        public static final int smiley_20 = 0x7f020243;

        public static final int smiley_21 = 0x7f020244;

        public static final int smiley_22 = 0x7f020245;

        public static final int smiley_23 = 0x7f020246;

        public static final int smiley_24 = 0x7f020247;

        public static final int smiley_25 = 0x7f020248;

        public static final int smiley_26 = 0x7f020249;

        public static final int smiley_27 = 0x7f02024a;

        public static final int smiley_28 = 0x7f02024b;

        public static final int smiley_29 = 0x7f02024c;

        public static final int smiley_3 = 0x7f02024d;

        public static final int smiley_30 = 0x7f02024e;

        public static final int smiley_31 = 0x7f02024f;

        public static final int smiley_32 = 0x7f020250;

        public static final int smiley_33 = 0x7f020251;

        public static final int smiley_34 = 0x7f020252;

        public static final int smiley_35 = 0x7f020253;

        public static final int smiley_36 = 0x7f020254;

        public static final int smiley_37 = 0x7f020255;

        public static final int smiley_38 = 0x7f020256;

        public static final int smiley_39 = 0x7f020257;

        public static final int smiley_4 = 0x7f020258;

        public static final int smiley_40 = 0x7f020259;

        public static final int smiley_41 = 0x7f02025a;

        public static final int smiley_42 = 0x7f02025b;

        public static final int smiley_43 = 0x7f02025c;

        public static final int smiley_44 = 0x7f02025d;

        public static final int smiley_45 = 0x7f02025e;

        public static final int smiley_46 = 0x7f02025f;

        public static final int smiley_47 = 0x7f020260;

        public static final int smiley_48 = 0x7f020261;

        public static final int smiley_49 = 0x7f020262;

        public static final int smiley_5 = 0x7f020263;

        public static final int smiley_50 = 0x7f020264;

        public static final int smiley_51 = 0x7f020265;

        public static final int smiley_52 = 0x7f020266;

        public static final int smiley_53 = 0x7f020267;

        public static final int smiley_54 = 0x7f020268;

        public static final int smiley_55 = 0x7f020269;

        public static final int smiley_56 = 0x7f02026a;

        public static final int smiley_57 = 0x7f02026b;

        public static final int smiley_58 = 0x7f02026c;

        public static final int smiley_59 = 0x7f02026d;

        public static final int smiley_6 = 0x7f02026e;

        public static final int smiley_60 = 0x7f02026f;

        public static final int smiley_61 = 0x7f020270;

        public static final int smiley_62 = 0x7f020271;

        public static final int smiley_63 = 0x7f020272;

        public static final int smiley_64 = 0x7f020273;

        public static final int smiley_65 = 0x7f020274;

        public static final int smiley_66 = 0x7f020275;

        public static final int smiley_67 = 0x7f020276;

        public static final int smiley_68 = 0x7f020277;

        public static final int smiley_69 = 0x7f020278;

        public static final int smiley_7 = 0x7f020279;

        public static final int smiley_70 = 0x7f02027a;

        public static final int smiley_71 = 0x7f02027b;

        public static final int smiley_72 = 0x7f02027c;

        public static final int smiley_73 = 0x7f02027d;

        public static final int smiley_74 = 0x7f02027e;

        public static final int smiley_75 = 0x7f02027f;

        public static final int smiley_76 = 0x7f020280;

        public static final int smiley_77 = 0x7f020281;

        public static final int smiley_78 = 0x7f020282;

        public static final int smiley_79 = 0x7f020283;

        public static final int smiley_8 = 0x7f020284;

        public static final int smiley_80 = 0x7f020285;

        public static final int smiley_81 = 0x7f020286;

        public static final int smiley_82 = 0x7f020287;

        public static final int smiley_83 = 0x7f020288;

        public static final int smiley_84 = 0x7f020289;

        public static final int smiley_85 = 0x7f02028a;

        public static final int smiley_86 = 0x7f02028b;

        public static final int smiley_87 = 0x7f02028c;

        public static final int smiley_88 = 0x7f02028d;

        public static final int smiley_89 = 0x7f02028e;

        public static final int smiley_9 = 0x7f02028f;

        public static final int smiley_90 = 0x7f020290;

        public static final int smiley_91 = 0x7f020291;

        public static final int smiley_92 = 0x7f020292;

        public static final int smiley_93 = 0x7f020293;

        public static final int smiley_94 = 0x7f020294;

        public static final int smiley_95 = 0x7f020295;

        public static final int smiley_96 = 0x7f020296;

        public static final int smiley_97 = 0x7f020297;

        public static final int smiley_98 = 0x7f020298;

        public static final int smiley_99 = 0x7f020299;

        public static final int sms_btn_blue = 0x7f02029a;

        public static final int sms_btn_darkblue = 0x7f02029b;

        public static final int sms_btn_green = 0x7f02029c;

        public static final int sms_btn_orange = 0x7f02029d;

        public static final int sms_btn_red = 0x7f02029e;

        public static final int sms_ic_login_account = 0x7f02029f;

        public static final int sms_ic_login_password = 0x7f0202a0;

        public static final int sms_ic_map = 0x7f0202a1;

        public static final int sms_ic_mywork = 0x7f0202a2;

        public static final int sms_ic_pie = 0x7f0202a3;

        public static final int sms_ic_set = 0x7f0202a4;

        public static final int sms_ic_upload = 0x7f0202a5;

        public static final int sms_mainactivity_mywork_selector = 0x7f0202a6;

        public static final int sms_mainactivity_other_selector = 0x7f0202a7;

        public static final int sms_mainactivity_stat_selector = 0x7f0202a8;

        public static final int sms_mywork_adapter_blue_selector = 0x7f0202a9;

        public static final int sms_mywork_adapter_green_selector = 0x7f0202aa;

        public static final int sms_mywork_adapter_modena_selector = 0x7f0202ab;

        public static final int sms_mywork_adapter_orange_selector = 0x7f0202ac;

        public static final int sms_mywork_back = 0x7f0202ad;

        public static final int sms_mywork_back_ = 0x7f0202ae;

        public static final int sns_add_item = 0x7f0202af;

        public static final int sns_shoot_addphoto_button_normal = 0x7f0202b0;

        public static final int sns_shoot_addphoto_button_pressed = 0x7f0202b1;

        public static final int somepraise_normal = 0x7f0202b2;

        public static final int somepraise_selected = 0x7f0202b3;

        public static final int sound_bg = 0x7f0202b4;

        public static final int sound_stop_bg = 0x7f0202b5;

        public static final int submit_btn = 0x7f0202b6;

        public static final int submit_btn_ = 0x7f0202b7;

        public static final int submit_normal = 0x7f0202b8;

        public static final int submit_orange_selector = 0x7f0202b9;

        public static final int submit_pressed = 0x7f0202ba;

        public static final int submit_shape = 0x7f0202bb;

        public static final int submit_shape_ = 0x7f0202bc;

        public static final int suo_img = 0x7f0202bd;

        public static final int switch_off = 0x7f0202be;

        public static final int switch_off_ = 0x7f0202bf;

        public static final int switch_on = 0x7f0202c0;

        public static final int switch_on_ = 0x7f0202c1;

        public static final int tab_company_details_normal = 0x7f0202c2;

        public static final int tab_company_details_selected = 0x7f0202c3;

        public static final int tab_convenience_nornal = 0x7f0202c4;

        public static final int tab_convenience_selected = 0x7f0202c5;

        public static final int tab_employment_normal = 0x7f0202c6;

        public static final int tab_employment_selected = 0x7f0202c7;

        public static final int tab_garden_normal = 0x7f0202c8;

        public static final int tab_garden_selected = 0x7f0202c9;

        public static final int tab_msgnum_textbg = 0x7f0202ca;

        public static final int tab_nearby_normal = 0x7f0202cb;

        public static final int tab_nearby_selected = 0x7f0202cc;

        public static final int tab_product_display_normal = 0x7f0202cd;

        public static final int tab_product_display_selected = 0x7f0202ce;

        public static final int tab_recommend_normal = 0x7f0202cf;

        public static final int tab_recommend_selected = 0x7f0202d0;

        public static final int tab_share_normal = 0x7f0202d1;

        public static final int tab_share_selected = 0x7f0202d2;

        public static final int tel_bg = 0x7f0202d3;

        public static final int tel_bg_nomal = 0x7f0202d4;

        public static final int tel_bg_select = 0x7f0202d5;

        public static final int title_bk = 0x7f0202d6;

        public static final int title_common_bar = 0x7f0202d7;

        public static final int title_functionframe = 0x7f0202d8;

        public static final int title_list_selector = 0x7f0202d9;

        public static final int tixing = 0x7f0202da;

        public static final int toast_background = 0x7f0202db;

        public static final int top_frame_one_checked = 0x7f0202dc;

        public static final int top_frame_one_normal = 0x7f0202dd;

        public static final int top_frame_three_checked = 0x7f0202de;

        public static final int top_frame_three_normal = 0x7f0202df;

        public static final int top_frame_two_checked = 0x7f0202e0;

        public static final int top_frame_two_normal = 0x7f0202e1;

        public static final int top_line = 0x7f0202e2;

        public static final int tousu_bg = 0x7f0202e3;

        public static final int tousu_bg_normal = 0x7f0202e4;

        public static final int tousu_bg_selected = 0x7f0202e5;

        public static final int travel_banner = 0x7f0202e6;

        public static final int turn = 0x7f0202e7;

        public static final int tvunread = 0x7f0202e8;

        public static final int unbind = 0x7f0202e9;

        public static final int undeal = 0x7f0202ea;

        public static final int unpaid_ic = 0x7f0202eb;

        public static final int upload_img_bg = 0x7f0202ec;

        public static final int user_center_wallpaper = 0x7f0202ed;

        public static final int vertical_line = 0x7f0202ee;

        public static final int wallet_backg = 0x7f0202ef;

        public static final int wallet_setup = 0x7f0202f0;

        public static final int wallet_setup_ = 0x7f0202f1;

        public static final int wallpaper = 0x7f0202f2;

        public static final int welcome = 0x7f0202f3;

        public static final int wenzai1 = 0x7f0202f4;

        public static final int wenzai2 = 0x7f0202f5;

        public static final int white_dot = 0x7f0202f6;

        public static final int wifi01 = 0x7f0202f7;

        public static final int wifi02 = 0x7f0202f8;

        public static final int wifi03 = 0x7f0202f9;

        public static final int wifi04 = 0x7f0202fa;

        public static final int wifi05 = 0x7f0202fb;

        public static final int wifi_ic = 0x7f0202fc;

        public static final int wifi_signal = 0x7f0202fd;

        public static final int wifi_signal_lock = 0x7f0202fe;

        public static final int wifi_signal_open = 0x7f0202ff;

        public static final int windows = 0x7f020300;

        public static final int xlistview_arrow = 0x7f020301;

        public static final int z_arrow_down = 0x7f020302;

        public static final int zixun_bg = 0x7f020303;

        public static final int zixun_bg_normal = 0x7f020304;

        public static final int zixun_bg_selected = 0x7f020305;
    }

    /**
     * Id
     */
    public static final class id {
        public static final int friendDetail = 0x7f0602c7;
        public static final int linear3 = 0x7f0602c8;
        public static final int ibtn_callphone = 0x7f0602c9;
        public static final int PAY_SUCCESS = 0x7f0602ca;
        public static final int get_qr_data = 0x7f0602cb;
        public static final int get_qr_message = 0x7f0602cc;
        public static final int btn_add = 0x7f0602cd;

        public static final int AddTime = 2131100032;

        public static final int DepLinkman = 2131099874;

        public static final int DepPhone = 2131099875;
        public static final int DepartmentName = 2131099873;

        public static final int Enterprise = 2131099820;

        public static final int FILL = 2131099649;

        public static final int FilePath = 2131100181;

        public static final int Phone_textV = 2131100326;
        public static final int Price = 2131100033;
        public static final int Price2 = 2131100034;

        public static final int QR_refresh = 2131100232;
        public static final int QuestionTypeName = 2131100182;
        public static final int STROKE = 2131099648;

        public static final int WorkLocation = 2131099876;

        public static final int account_dep = 2131100261;
        public static final int account_deposit = 2131100262;
        public static final int action_settings = 2131100358;
        public static final int activity_actenddate = 2131100308;
        public static final int activity_money = 2131100304;

        public static final int activity_nums = 2131100307;
        public static final int activity_oname = 2131100306;

        public static final int addFriendBtn = 2131099680;

        public static final int add_content = 2131100200;

        public static final int add_img = 2131100198;

        public static final int add_llayout = 2131100260;

        public static final int add_name = 2131100199;

        public static final int add_time = 2131100184;
        public static final int add_yes_btn = 2131100201;
        public static final int address = 2131099765;
        public static final int address_tv = 2131100205;
        public static final int adv_pager = 2131100193;
        public static final int advice = 2131099832;
        public static final int age_et = 2131099690;

        public static final int age_linear = 2131099689;
        public static final int alert_imageV = 2131099944;
        public static final int arrow_left = 2131100322;
        public static final int auto_focus = 2131099650;
        public static final int avatar = 2131100202;
        public static final int back = 2131099871;

        public static final int back_llayout = 2131099949;
        public static final int backdoor1 = 2131100249;
        public static final int backdoor2 = 2131100250;
        public static final int backtowallet_llayout = 2131099989;
        public static final int backtowallet_llayout2 = 2131100317;
        public static final int bar_back = 2131099950;
        public static final int bar_container = 2131099948;
        public static final int bar_title = 2131099952;

        public static final int base_title = 2131100114;
        public static final int bikestation_llayout = 2131099941;
        public static final int bill_category_listV = 2131099978;
        public static final int bill_container_llayout = 2131099956;
        public static final int bill_ic_imageV = 2131099960;
        public static final int bill_type_ic = 2131099966;
        public static final int billpaid_llayout = 2131100253;
        public static final int billunpaid_llayout = 2131100255;
        public static final int bind_imageV = 2131100348;
        public static final int bindnow_llayout = 2131100050;

        public static final int bindnow_textV = 2131100051;
        public static final int bmapView = 2131099726;
        public static final int borrow_button = 2131099998;
        public static final int borrowbike_llayout = 2131099939;
        public static final int borrowrecord_llayout = 2131099942;
        public static final int bottom_con_llayout = 2131100224;
        public static final int bt = 2131099801;
        public static final int btn = 2131100338;
        public static final int btn_add_friend = 2131100021;
        public static final int btn_add_qrcode = 2131100233;
        public static final int btn_back = 2131099929;
        public static final int btn_baidu_map = 2131100027;
        public static final int btn_bus_take = 2131099833;
        public static final int btn_cancel = 2131100018;
        public static final int btn_cancel_scan = 2131099999;
        public static final int btn_comment = 2131099848;
        public static final int btn_conn = 2131100019;
        public static final int btn_funn = 2131099826;
        public static final int btn_life_travel = 2131099825;
        public static final int btn_login = 2131099817;

        public static final int btn_logout = 2131099908;
        public static final int btn_no_friend = 2131100022;
        public static final int btn_off = 2131099924;
        public static final int btn_pick_photo = 2131100025;
        public static final int btn_praise = 2131100176;

        public static final int btn_recharge = 2131100265;

        public static final int btn_refresh = 2131099953;
        public static final int btn_search_hide = 2131100098;
        public static final int btn_setting = 2131099823;
        public static final int btn_setup = 2131100268;
        public static final int btn_songshanhu_map = 2131100028;
        public static final int btn_submit = 2131099748;
        public static final int btn_take_photo = 2131100024;
        public static final int btn_wifi_login = 2131099824;
        public static final int btncontainer = 2131100280;
        public static final int bus_llayout = 2131100259;
        public static final int button = 2131100197;
        public static final int button1 = 2131100101;
        public static final int cancel_textV = 2131100003;
        public static final int canyin = 2131100103;
        public static final int capture_imageV = 2131099983;
        public static final int capture_textV = 2131100001;
        public static final int cb_message = 2131100013;
        public static final int cb_remendPwd = 2131099814;
        public static final int chanceacount_btn = 2131099809;
        public static final int chat_container = 2131100166;
        public static final int chat_fromimage = 2131100208;
        public static final int chat_image = 2131100167;
        public static final int chat_img = 2131099733;
        public static final int chat_smile_container = 2131099740;
        public static final int chat_text = 2131100168;
        public static final int chat_time = 2131100165;
        public static final int chat_toimage = 2131100169;

        public static final int checkBox_rechargeactivity = 2131100310;
        public static final int circle_name = 2131099675;
        public static final int cityCode = 2131099678;
        public static final int cityName = 2131100170;
        public static final int city_et = 2131099695;
        public static final int city_linear = 2131099694;
        public static final int city_tv = 2131099794;
        public static final int citylist = 2131099896;
        public static final int ckb_agree = 2131099841;
        public static final int ckb_show = 2131099843;
        public static final int clear_cache = 2131099879;
        public static final int code_container = 2131100227;
        public static final int code_container2 = 2131100311;
        public static final int code_textV = 2131100048;
        public static final int code_textV01 = 2131100274;
        public static final int code_textV02 = 2131100275;
        public static final int code_textV03 = 2131100276;
        public static final int code_textV04 = 2131100277;
        public static final int code_textV05 = 2131100278;
        public static final int code_textV06 = 2131100279;
        public static final int comm_address = 2131100073;
        public static final int comm_businessScope = 2131100064;
        public static final int comm_describe = 2131100074;
        public static final int comm_figureUrl = 2131100061;
        public static final int comm_logoUrl = 2131100062;
        public static final int comm_monadName = 2131100063;
        public static final int comm_tel = 2131100072;
        public static final int comment_button = 2131099799;
        public static final int comment_textV = 2131099973;
        public static final int comment_time = 2131100341;
        public static final int comment_user_name = 2131100340;
        public static final int common_indicator = 2131099742;
        public static final int common_viewflow = 2131099741;
        public static final int community_list = 2131099745;
        public static final int con_icon_password_llayout = 2131100219;
        public static final int con_icon_user_llayout = 2131100214;
        public static final int con_llayout = 2131100269;
        public static final int con_one_rlayout = 2131100211;
        public static final int con_password_rlayout = 2131100218;
        public static final int con_username_rlayout = 2131100213;
        public static final int concelbtn = 2131100281;
        public static final int cont_rrlayout = 2131100230;
        public static final int cont_rrlayout2 = 2131100313;
        public static final int contact_tv = 2131100204;
        public static final int container = 2131099922;
        public static final int container_llayout = 2131100273;
        public static final int content = 2131099720;
        public static final int content_bg_linear = 2131100183;
        public static final int count = 2131100138;
        public static final int customicon = 2131100100;
        public static final int dashedLine = 2131100305;
        public static final int date = 2131100172;
        public static final int date_textV = 2131099974;
        public static final int decode = 2131099651;
        public static final int decode_failed = 2131099652;
        public static final int decode_succeeded = 2131099653;
        public static final int defaulticon = 2131100099;
        public static final int del = 2131100192;
        public static final int delete_textV = 2131100009;
        public static final int deposit_container = 2131100228;
        public static final int desc_tv = 2131099797;
        public static final int detail_listView2 = 2131100075;
        public static final int detail_listView3 = 2131100076;
        public static final int device_ic_imageV = 2131100011;
        public static final int device_listV = 2131100015;
        public static final int device_textV = 2131100012;
        public static final int deviceitem_rrlayout = 2131100010;
        public static final int deviceset_llayout = 2131100352;
        public static final int dialog_button_cancel = 2131100038;
        public static final int dialog_linear = 2131100035;
        public static final int dialog_msg_tv = 2131100037;
        public static final int dialog_title_image = 2131100036;

        public static final int disc_et = 2131099711;
        public static final int dlistView1 = 2131100023;
        public static final int edContent = 2131099714;
        public static final int edNickName = 2131099897;
        public static final int edSearch = 2131099860;
        public static final int elistView3 = 2131100079;
        public static final int elistView4 = 2131100080;
        public static final int email = 2131099719;
        public static final int encode_failed = 2131099654;
        public static final int encode_succeeded = 2131099655;
        public static final int enddate_textV = 2131099964;
        public static final int enter_group = 2131099771;
        public static final int enter_radioButton1 = 2131099772;
        public static final int enter_radioButton2 = 2131099773;
        public static final int enter_radioButton3 = 2131099774;
        public static final int etContent = 2131099895;
        public static final int et_check_code = 2131099920;
        public static final int et_comment = 2131099747;
        public static final int et_loginname = 2131099812;
        public static final int et_loginpassword = 2131099813;
        public static final int et_password = 2131099842;
        public static final int et_phone = 2131099775;
        public static final int et_pwd = 2131100017;
        public static final int expandableListView = 2131099954;
        public static final int featureBook = 2131099821;
        public static final int fill = 2131099663;
        public static final int fl_container = 2131099818;
        public static final int fl_content = 2131099751;
        public static final int forgetpassword_textV = 2131100222;
        public static final int forgetpaycpwd_textV = 2131100283;
        public static final int forgotgusture_btn = 2131099808;
        public static final int frame_layout = 2131099881;
        public static final int framelayout = 2131099732;
        public static final int friendImageUrl = 2131099849;
        public static final int gesture_container_rrlayout = 2131099805;
        public static final int goback = 2131099850;
        public static final int gongjiao = 2131100106;
        public static final int gove_radioButton1 = 2131099753;
        public static final int gove_radioButton2 = 2131099754;
        public static final int gove_radioButton3 = 2131099755;
        public static final int gove_radioButton4 = 2131099756;
        public static final int gover3_icon1 = 2131100093;
        public static final int gover3_icon2 = 2131100094;
        public static final int gover3_icon3 = 2131100095;
        public static final int gover3_icon4 = 2131100096;
        public static final int gover3_icon5 = 2131100097;
        public static final int governmentBtn = 2131099819;
        public static final int grid = 2131100060;
        public static final int gridView = 2131100077;
        public static final int gridView2 = 2131099861;
        public static final int gridview = 2131099800;
        public static final int guidePages = 2131099776;
        public static final int guide_enter = 2131100112;
        public static final int gv_img = 2131100110;
        public static final int handcode_llayout = 2131100345;
        public static final int hd_avatar_iv = 2131100029;
        public static final int hd_avatar_laoding_pb = 2131100031;
        public static final int hd_avatar_mask_view = 2131100030;
        public static final int head_linear = 2131099778;
        public static final int header_right1 = 2131100117;
        public static final int header_right_cut = 2131100116;
        public static final int headset_llayout = 2131100014;
        public static final int helpListView = 2131099877;
        public static final int hint_forgetpaypwd_text_one = 2131100055;
        public static final int hint_imageV = 2131100054;
        public static final int hint_llayout = 2131100284;
        public static final int hint_rrlayout = 2131100272;
        public static final int hint_textV = 2131099984;
        public static final int hint_textV_one = 2131100343;
        public static final int hint_textV_two = 2131100344;
        public static final int home = 2131099830;
        public static final int homeui_container = 2131100121;
        public static final int homeui_gov = 2131100123;
        public static final int homeui_life = 2131100124;
        public static final int homeui_login = 2131100126;

        public static final int homeui_neigh = 2131100127;
        public static final int homeui_right_container = 2131100122;
        public static final int homeui_set = 2131100128;
        public static final int homeui_wallet = 2131100125;
        public static final int ico_password_imageV = 2131100220;
        public static final int ico_user_imageV = 2131100216;
        public static final int icon = 2131100337;
        public static final int icon_bt1 = 2131099693;
        public static final int icon_bt2 = 2131099696;
        public static final int icon_bt3 = 2131099706;
        public static final int icon_bt4 = 2131099699;
        public static final int icon_bt5 = 2131099702;
        public static final int id = 2131099905;
        public static final int id_textV = 2131100349;
        public static final int idset_llayout = 2131100347;
        public static final int image = 2131100136;
        public static final int imageUrl = 2131100194;
        public static final int imageView1 = 2131100329;
        public static final int img = 2131099845;
        public static final int imgHome = 2131100235;
        public static final int imgUrl = 2131099763;
        public static final int img_avatar = 2131099674;
        public static final int img_con_layout = 2131100215;
        public static final int img_linear = 2131099708;
        public static final int img_llayout = 2131099987;

        public static final int img_sex = 2131099676;
        public static final int img_wifi_level_ico = 2131100160;
        public static final int in_imageV = 2131099977;
        public static final int include_container = 2131100120;
        public static final int info_content = 2131099844;
        public static final int init = 2131100293;
        public static final int inmoney_textV = 2131099958;
        public static final int inputcode_editT = 2131099979;
        public static final int inputcode_textV = 2131099945;

        public static final int inputid_editT = 2131099982;
        public static final int isselected = 2131100137;
        public static final int item = 2131099668;
        public static final int item_addr_detail = 2131100148;
        public static final int item_detail = 2131100142;
        public static final int item_distance = 2131100141;
        public static final int item_grades = 2131100146;
        public static final int item_grida_image = 2131100157;
        public static final int item_image_grid_text = 2131100139;
        public static final int item_name = 2131100140;
        public static final int item_popupwindows_Photo = 2131100155;
        public static final int item_popupwindows_camera = 2131100154;
        public static final int item_popupwindows_cancel = 2131100156;
        public static final int item_price = 2131100143;
        public static final int item_promote = 2131100149;
        public static final int item_rating_bar = 2131100145;
        public static final int ivChatTool = 2131099731;
        public static final int ivConfig = 2131100248;
        public static final int ivGover5 = 2131100186;
        public static final int ivImage = 2131099901;
        public static final int ivImageUrl = 2131099757;
        public static final int ivImg = 2131099713;
        public static final int ivImgUrl = 2131100109;
        public static final int ivSound = 2131099730;
        public static final int ivUserPic = 2131100188;
        public static final int ivZxing = 2131099928;
        public static final int iv_back = 2131099863;
        public static final int iv_back_2 = 2131099866;
        public static final int iv_cancel = 2131100026;
        public static final int iv_image = 2131100129;
        public static final int iv_nav_indicator = 2131100087;
        public static final int iv_nav_left = 2131100088;
        public static final int iv_nav_right = 2131100089;
        public static final int iv_qr_image = 2131100231;
        public static final int iv_select = 2131100135;
        public static final int iv_signal = 2131100132;
        public static final int iv_wallpaper = 2131100178;
        public static final int jingqu = 2131100102;
        public static final int key_word = 2131100119;
        public static final int launch_product_query = 2131099656;
        public static final int left_btn = 2131099810;
        public static final int left_button = 2131100113;
        public static final int line0 = 2131099930;
        public static final int line_textV = 2131100049;

        public static final int linear1 = 2131099787;
        public static final int linear2 = 2131099795;
        public static final int linearlayout = 2131099709;
        public static final int linearlayout_balance = 2131100299;
        public static final int linearlayout_borrowstatus = 2131100298;
        public static final int linearlayout_borrowtime = 2131099994;
        public static final int listView = 2131099743;
        public static final int listView1 = 2131099887;

        public static final int listView2 = 2131100090;
        public static final int listView3 = 2131100092;
        public static final int listView5 = 2131099838;
        public static final int listView_Activity = 2131100302;
        public static final int listView_payType = 2131100300;
        public static final int list_friend = 2131099839;
        public static final int list_poi_result = 2131099869;
        public static final int listview = 2131100082;
        public static final int ll = 2131099784;
        public static final int ll_avatar = 2131099909;
        public static final int ll_community = 2131099744;
        public static final int ll_config = 2131099925;
        public static final int ll_foot = 2131099746;
        public static final int ll_go = 2131100247;
        public static final int ll_list = 2131100131;
        public static final int ll_nearby = 2131100118;
        public static final int ll_popup = 2131100153;
        public static final int ll_search = 2131099859;
        public static final int ll_show = 2131100353;
        public static final int ll_tool = 2131099736;
        public static final int llayout1 = 2131099946;
        public static final int loadmore_foot_progressbar = 2131100251;
        public static final int loadmore_foot_text = 2131100252;
        public static final int lock = 2131100209;
        public static final int lock_pattern = 2131099807;
        public static final int login_btn = 2131100223;
        public static final int ls_show = 2131099926;
        public static final int lv_comments = 2131100177;
        public static final int lv_friends = 2131099715;
        public static final int lySearch = 2131099716;
        public static final int lyUploadImg = 2131099900;
        public static final int ly_City = 2131099913;
        public static final int ly_Name = 2131099910;
        public static final int ly_Sex = 2131099911;
        public static final int ly_Signature = 2131099915;
        public static final int ly_grid = 2131099846;
        public static final int ly_message = 2131100189;
        public static final int ly_qr_code = 2131099917;
        public static final int mHsv = 2131100084;
        public static final int mListView = 2131100108;
        public static final int map = 2131099829;
        public static final int mapview = 2131099834;
        public static final int mark_tv = 2131100191;
        public static final int message_list = 2131099729;
        public static final int message_textV = 2131099965;
        public static final int mod_car = 2131100239;
        public static final int mod_flight = 2131100241;
        public static final int mod_groupbuy = 2131100238;
        public static final int mod_holiday = 2131100244;
        public static final int mod_hotel = 2131100237;
        public static final int mod_lastmin = 2131100240;
        public static final int mod_nearby = 2131100245;
        public static final int mod_railway = 2131100246;
        public static final int mod_sight = 2131100242;
        public static final int mod_ut = 2131100243;
        public static final int modifyhandcode_llayout = 2131100346;
        public static final int modifypaycode_llayout = 2131099991;
        public static final int money = 2131099768;
        public static final int money_et = 2131099703;
        public static final int money_textV = 2131099962;
        public static final int month_textV = 2131099957;

        public static final int msg = 2131100206;
        public static final int msg_rec = 2131100296;
        public static final int my_grid = 2131099847;
        public static final int name = 2131099903;
        public static final int name_linear = 2131099682;

        public static final int name_textV = 2131100212;
        public static final int news_comments = 2131100342;
        public static final int noScrollgridview = 2131099710;
        public static final int no_update_btn = 2131100040;
        public static final int norecord_imageV = 2131099975;
        public static final int note_content_textV = 2131099947;
        public static final int note_textV = 2131099806;
        public static final int num_textV = 2131100321;
        public static final int okbtn = 2131100282;
        public static final int oldpassword = 2131100041;
        public static final int one_img = 2131100174;

        public static final int outmoney_textV = 2131099959;
        public static final int pager = 2131099783;
        public static final int paid_textV = 2131100254;
        public static final int password = 2131100042;
        public static final int passwordTwo = 2131100043;
        public static final int password_EditT = 2131100331;
        public static final int password_textV = 2131100221;
        public static final int passwordconfirm_EditT = 2131100332;
        public static final int pay_button = 2131100301;
        public static final int pay_checked = 2131100287;
        public static final int pay_each_textV = 2131100270;
        public static final int pay_icon = 2131100285;
        public static final int pay_name = 2131100286;
        public static final int pay_rlayout = 2131099822;
        public static final int pay_sum_textV = 2131100271;
        public static final int pay_tips = 2131100288;

        public static final int payagain_llayout = 2131099988;
        public static final int phoneNum = 2131100164;
        public static final int phone_et = 2131099707;
        public static final int phone_textV = 2131100047;
        public static final int phone_tv = 2131100196;
        public static final int phoneset_llayout = 2131100350;
        public static final int photo_gv = 2131100173;
        public static final int picSV = 2131100000;
        public static final int poi_addr = 2131099837;
        public static final int poi_area = 2131099835;
        public static final int poi_name = 2131099836;
        public static final int pop_layout = 2131100020;
        public static final int pop_llayout = 2131099951;
        public static final int popdown = 2131100007;

        public static final int popinfo = 2131100005;
        public static final int popleft = 2131100004;
        public static final int popright = 2131100008;
        public static final int preview_view = 2131099727;
        public static final int price_et = 2131099705;
        public static final int price_tv = 2131099789;
        public static final int price_unit_linear = 2131099704;
        public static final int progressBar = 2131100328;
        public static final int progress_bar = 2131099669;
        public static final int progress_pay = 2131100266;
        public static final int province_city = 2131099906;
        public static final int publishBt = 2131099712;
        public static final int pull_refresh = 2131099927;
        public static final int quit = 2131099657;
        public static final int radio0 = 2131099686;
        public static final int radio1 = 2131099687;
        public static final int radio2 = 2131099688;
        public static final int radioGroup = 2131099721;
        public static final int radioGroup1 = 2131099685;
        public static final int radioall = 2131100045;
        public static final int radiobutton1 = 2131099722;
        public static final int radiobutton2 = 2131099723;
        public static final int radiobutton3 = 2131099724;
        public static final int radiobutton4 = 2131099725;

        public static final int rbLevel = 2131099894;
        public static final int rb_convenience = 2131099802;
        public static final int rb_discuss = 2131099892;
        public static final int rb_friend = 2131099891;
        public static final int rb_msg = 2131099888;
        public static final int rb_nearby = 2131099803;
        public static final int rb_share = 2131099804;
        public static final int reason_bindid_textV = 2131099986;
        public static final int reborrowbike_llayout = 2131099940;

        public static final int recharge = 2131099907;
        public static final int recharge_activity_next_button = 2131100303;
        public static final int recharge_each_textV = 2131100315;
        public static final int recharge_money = 2131100163;
        public static final int recharge_qr_image = 2131100314;
        public static final int recharge_sum_textV = 2131100316;
        public static final int rechargeagain_llayout = 2131100318;
        public static final int recordName = 2131099767;
        public static final int redbag_head_ic = 2131100319;
        public static final int redbag_item_right = 2131100309;
        public static final int redbag_textV = 2131100324;
        public static final int redbagtype_textV = 2131100320;
        public static final int register_btn_clear = 2131099852;
        public static final int register_textV = 2131100226;
        public static final int remind_rlayout = 2131099943;
        public static final int rent_llayout = 2131100258;
        public static final int replay_content = 2131100185;
        public static final int restart_preview = 2131099658;
        public static final int resumePush = 2131100295;
        public static final int return_scan_result = 2131099659;
        public static final int rg_nav_content = 2131100086;
        public static final int right_btn = 2131099811;
        public static final int right_button = 2131100115;
        public static final int rl_nav = 2131100085;
        public static final int rl_tab = 2131100083;
        public static final int room_type_linear = 2131099700;
        public static final int root_type_et = 2131099701;
        public static final int round_avatar = 2131099902;
        public static final int scrollView = 2131100234;
        public static final int seal_llayout = 2131100325;
        public static final int search = 2131100091;
        public static final int searchFriend = 2131099717;
        public static final int search_book_contents_failed = 2131099660;
        public static final int search_book_contents_succeeded = 2131099661;
        public static final int search_input_text = 2131099851;
        public static final int search_result = 2131099858;
        public static final int search_suggestion_list = 2131099857;
        public static final int select_photo = 2131099870;
        public static final int select_textV = 2131100002;
        public static final int sendBtn = 2131099735;
        public static final int send_btn = 2131099980;
        public static final int sendagain_textV = 2131100327;
        public static final int service_agencies_tv = 2131100203;
        public static final int set_llayout = 2131100267;
        public static final int setting = 2131100297;
        public static final int sex = 2131099904;
        public static final int sex_linear = 2131099684;
        public static final int shopping = 2131099827;
        public static final int sms_llayout_load = 2131100333;
        public static final int sns = 2131099828;
        public static final int soundBtn = 2131099734;
        public static final int square = 2131100336;
        public static final int square_progressbar = 2131100334;
        public static final int square_text_load = 2131100335;

        public static final int startdate_textV = 2131099961;
        public static final int stickyList = 2131099976;
        public static final int stopPush = 2131100294;
        public static final int stroke = 2131099662;
        public static final int submit = 2131099872;
        public static final int submit_btn = 2131099981;
        public static final int suo_ico = 2131100159;
        public static final int switch_push = 2131099878;
        public static final int switcher_detail = 2131100147;
        public static final int switcher_grade = 2131100144;
        public static final int switcher_map_list = 2131099862;
        public static final int switcher_search = 2131099855;
        public static final int tab_group = 2131099752;
        public static final int table_poi_keys = 2131099856;

        public static final int tag_first = 2131099664;
        public static final int tag_forth = 2131099667;
        public static final int tag_second = 2131099665;
        public static final int tag_third = 2131099666;
        public static final int tel = 2131099766;
        public static final int text1 = 2131099788;
        public static final int text2 = 2131099791;
        public static final int text3 = 2131099796;
        public static final int textView01 = 2131100162;
        public static final int textView1 = 2131099992;
        public static final int textView2 = 2131099990;
        public static final int textView_borrowstatus = 2131099993;
        public static final int textView_borrowtime = 2131099995;
        public static final int textView_showresult = 2131099997;
        public static final int textView_tip1 = 2131100312;
        public static final int textView_userbalance = 2131099996;
        public static final int textcache = 2131100006;
        public static final int textview = 2131100207;
        public static final int time = 2131099764;
        public static final int time_tv = 2131099786;
        public static final int tip = 2131100229;
        public static final int title = 2131099718;
        public static final int title_et = 2131099681;

        public static final int title_list = 2131100339;
        public static final int title_textV = 2131099931;
        public static final int title_tv = 2131099785;
        public static final int topGroup = 2131099955;
        public static final int tvAbout = 2131099884;
        public static final int tvAddId = 2131099672;
        public static final int tvAddNearly = 2131099673;
        public static final int tvAddScan = 2131099671;
        public static final int tvAddress = 2131100066;
        public static final int tvAlbum = 2131099738;
        public static final int tvCamera = 2131099737;
        public static final int tvCity = 2131099914;
        public static final int tvColor = 2131099761;
        public static final int tvContent = 2131100180;
        public static final int tvDictionary = 2131099898;
        public static final int tvFeedBack = 2131099880;
        public static final int tvGetDepId = 2131099899;
        public static final int tvGover5 = 2131100187;
        public static final int tvHousePrice = 2131100195;
        public static final int tvIndustryName = 2131100065;
        public static final int tvLevel = 2131099893;
        public static final int tvMailBox = 2131100070;
        public static final int tvName = 2131099758;
        public static final int tvNames = 2131099760;
        public static final int tvNatureName = 2131100067;
        public static final int tvNewFriend = 2131100081;
        public static final int tvNickName = 2131100190;
        public static final int tvNumberOfPeopleName = 2131100068;
        public static final int tvRegisteredCapital = 2131100069;
        public static final int tvSignature = 2131099916;
        public static final int tvSmile = 2131099739;
        public static final int tvTime = 2131100179;
        public static final int tvType = 2131099759;

        public static final int tvType1 = 2131099779;
        public static final int tvType2 = 2131099781;
        public static final int tvType3 = 2131099782;
        public static final int tvType4 = 2131099780;
        public static final int tvUnread = 2131099890;
        public static final int tvUpdatePassWord = 2131099919;
        public static final int tvUpdateVersion = 2131099882;
        public static final int tvUrl = 2131100071;
        public static final int tvVersion = 2131099883;
        public static final int tvXiangxi = 2131099762;
        public static final int tv_appkey = 2131100289;
        public static final int tv_book = 2131100152;
        public static final int tv_btn_search = 2131099854;
        public static final int tv_count_down = 2131099921;
        public static final int tv_depLinkman = 2131100057;
        public static final int tv_depName = 2131100056;
        public static final int tv_depPhone = 2131100058;
        public static final int tv_describe = 2131099770;
        public static final int tv_find_pwd = 2131099816;
        public static final int tv_imei = 2131100291;

        public static final int tv_info = 2131099923;
        public static final int tv_keyword = 2131099864;
        public static final int tv_name = 2131100158;

        public static final int tv_navigate = 2131100150;
        public static final int tv_package = 2131100290;
        public static final int tv_phone = 2131100151;
        public static final int tv_poi_key = 2131099867;
        public static final int tv_postRequirements = 2131099769;
        public static final int tv_pwd = 2131100161;
        public static final int tv_register = 2131099815;
        public static final int tv_safe = 2131100016;
        public static final int tv_search = 2131100078;
        public static final int tv_see_list = 2131099865;
        public static final int tv_see_map = 2131099868;
        public static final int tv_ssid = 2131100133;
        public static final int tv_status = 2131100134;
        public static final int tv_text = 2131100130;
        public static final int tv_title = 2131099933;
        public static final int tv_version = 2131100292;
        public static final int tv_workLocation = 2131100059;
        public static final int type_et = 2131099692;

        public static final int type_linear = 2131099691;
        public static final int type_textV = 2131099963;
        public static final int type_tv = 2131099793;
        public static final int unit_tv = 2131099840;
        public static final int unlock = 2131100210;
        public static final int unpaid_textV = 2131100256;
        public static final int unusedredbag_textV = 2131100263;
        public static final int unusedredbagcount_textV = 2131100264;

        public static final int updatePasswordBtn = 2131100044;
        public static final int updateSexBtn = 2131100046;
        public static final int update_btn = 2131100039;
        public static final int user = 2131099831;
        public static final int userImage = 2131099885;
        public static final int userName = 2131100330;
        public static final int user_mobile = 2131099918;
        public static final int user_name = 2131099677;

        public static final int user_portrait = 2131100171;
        public static final int user_remark = 2131099679;
        public static final int user_sex = 2131099912;
        public static final int username = 2131099886;
        public static final int username_et = 2131099683;
        public static final int username_textV = 2131100217;
        public static final int v_dot0 = 2131099934;
        public static final int v_dot1 = 2131099935;
        public static final int v_dot2 = 2131099936;
        public static final int v_dot3 = 2131099937;
        public static final int v_dot4 = 2131099938;

        public static final int validity_textV = 2131100323;
        public static final int video_gv = 2131100175;
        public static final int view1 = 2131099790;

        public static final int view2 = 2131099798;
        public static final int viewGroup = 2131100111;
        public static final int viewMiddle = 2131100236;
        public static final int viewfinder_view = 2131099728;
        public static final int viewpager = 2131099750;
        public static final int viplogin_textV = 2131100225;
        public static final int voice_search_list = 2131099853;
        public static final int vp = 2131099932;
        public static final int wait_llayout = 2131100052;
        public static final int wait_textV = 2131100053;
        public static final int walletset_llayout = 2131100351;
        public static final int webView = 2131099749;
        public static final int webview = 2131099670;
        public static final int what_new = 2131099777;

        public static final int why_bindid_textV = 2131099985;
        public static final int wifi_llayout = 2131100257;
        public static final int wx_textview = 2131099889;
        public static final int xiaoqu_et = 2131099698;
        public static final int xiaoqu_linear = 2131099697;
        public static final int xiuxian = 2131100104;
        public static final int xlistview_footer_content = 2131100354;
        public static final int xlistview_footer_hint_textview = 2131100356;
        public static final int xlistview_footer_progressbar = 2131100355;

        public static final int xlistview_header_arrow = 2131099971;
        public static final int xlistview_header_content = 2131099967;
        public static final int xlistview_header_hint_textview = 2131099969;
        public static final int xlistview_header_progressbar = 2131099972;

        public static final int xlistview_header_text = 2131099968;
        public static final int xlistview_header_time = 2131099970;
        public static final int xlistview_header_time_label = 2131100357;
        public static final int zhusu = 2131100105;
        public static final int zixingchezulin = 2131100107;
        public static final int zujin_tv = 2131099792;
    }

    /**
     * integer整型数值
     */
    public static final class integer {
        public static final int anim_speed = 0x7f0c0002;
        public static final int np_config_longAnimTime = 0x7f0c0001;
        public static final int slide_animation_duration = 0x7f0c0000;
    }

    /**
     * 布局文件
     */
    public static final class layout {
        public static final int activity_about = 0x7f030000;

        public static final int activity_ad_detail = 0x7f030001;

        public static final int activity_add_friend = 0x7f030002;

        public static final int activity_add_friend_details = 0x7f030003;

        public static final int activity_add_self_service = 0x7f030004;

        public static final int activity_add_share = 0x7f030005;

        public static final int activity_addfriend_nearly = 0x7f030006;

        public static final int activity_addfriendlist = 0x7f030007;

        public static final int activity_advice = 0x7f030008;

        public static final int activity_baidu_map = 0x7f030009;

        public static final int activity_capture = 0x7f03000a;

        public static final int activity_chatlist = 0x7f03000b;

        public static final int activity_comment = 0x7f03000c;

        public static final int activity_community = 0x7f03000d;

        public static final int activity_convenience7 = 0x7f03000e;

        public static final int activity_del_photo = 0x7f03000f;

        public static final int activity_dep_detail = 0x7f030010;

        public static final int activity_disuss_list = 0x7f030011;

        public static final int activity_ebook = 0x7f030012;

        public static final int activity_ebook_acitivity = 0x7f030013;

        public static final int activity_efragment3_detail = 0x7f030014;

        public static final int activity_efragment4_detail = 0x7f030015;

        public static final int activity_enterprise = 0x7f030016;

        public static final int activity_enterprise_details = 0x7f030017;

        public static final int activity_feature_book = 0x7f030018;

        public static final int activity_find_pwd = 0x7f030019;

        public static final int activity_government = 0x7f03001a;

        public static final int activity_government_deatils = 0x7f03001b;

        public static final int activity_guide = 0x7f03001c;

        public static final int activity_guide1 = 0x7f03001d;

        public static final int activity_guide2 = 0x7f03001e;

        public static final int activity_guide3 = 0x7f03001f;

        public static final int activity_guide4 = 0x7f030020;

        public static final int activity_house_keeping = 0x7f030021;

        public static final int activity_housekeep_detail = 0x7f030022;

        public static final int activity_image_bucket = 0x7f030023;

        public static final int activity_image_grid = 0x7f030024;

        public static final int activity_life_travel = 0x7f030025;

        public static final int activity_lock = 0x7f030026;

        public static final int activity_lock_setup = 0x7f030027;

        public static final int activity_login = 0x7f030028;

        public static final int activity_main = 0x7f030029;

        public static final int activity_main_mid = 0x7f03002a;

        public static final int activity_main_new = 0x7f03002b;

        public static final int activity_map = 0x7f03002c;

        public static final int activity_mygoverment = 0x7f03002d;

        public static final int activity_mywallet_bicycle_borrow = 0x7f03002e;

        public static final int activity_new_friend = 0x7f03002f;

        public static final int activity_poi_detail = 0x7f030030;

        public static final int activity_publish_repair = 0x7f030031;

        public static final int activity_recharge = 0x7f030032;

        public static final int activity_register = 0x7f030033;

        public static final int activity_register_password = 0x7f030034;

        public static final int activity_release_info = 0x7f030035;

        public static final int activity_reply = 0x7f030036;

        public static final int activity_scan_friend = 0x7f030037;

        public static final int activity_search = 0x7f030038;

        public static final int activity_search_enterprise = 0x7f030039;

        public static final int activity_search_result = 0x7f03003a;

        public static final int activity_select_photo = 0x7f03003b;

        public static final int activity_selectimg = 0x7f03003c;

        public static final int activity_self_help_details = 0x7f03003d;

        public static final int activity_selfhelp = 0x7f03003e;

        public static final int activity_set_new_password = 0x7f03003f;

        public static final int activity_setting = 0x7f030040;

        public static final int activity_share_head = 0x7f030041;

        public static final int activity_share_info = 0x7f030042;

        public static final int activity_sns = 0x7f030043;

        public static final int activity_travel_comment = 0x7f030044;

        public static final int activity_update_province = 0x7f030045;

        public static final int activity_update_user = 0x7f030046;

        public static final int activity_upload_gove = 0x7f030047;

        public static final int activity_user = 0x7f030048;

        public static final int activity_user_center = 0x7f030049;

        public static final int activity_verify = 0x7f03004a;

        public static final int activity_wifi_main = 0x7f03004b;

        public static final int activity_xlistmain = 0x7f03004c;

        public static final int activity_zxing = 0x7f03004d;

        /**
         * 公告广告界面
         */
        public static final int adv_main = 0x7f03004e;

        public static final int bike_acitivity = 0x7f03004f;

        public static final int bikerecord_common_title_bar = 0x7f030050;

        public static final int bikerecord_expandablemain = 0x7f030051;

        public static final int bikerecord_headerview = 0x7f030052;

        public static final int bikerecord_itemview = 0x7f030053;

        public static final int bikerecord_main = 0x7f030054;

        /**
         * 布局文件
         */
        public static final int bill_common_title_bar = 0x7f030055;

        public static final int bill_headerview = 0x7f030056;

        public static final int bill_init = 0x7f030057;

        public static final int bill_itemview = 0x7f030058;

        public static final int bill_itemview_nodata = 0x7f030059;
        public static final int bill_main = 0x7f03005a;

        public static final int bill_main_new = 0x7f03005b;

        public static final int bill_popup_item = 0x7f03005c;

        public static final int bill_popup_main = 0x7f03005d;

        public static final int bind_phone = 0x7f03005e;

        public static final int bindid = 0x7f03005f;

        public static final int bindid_info = 0x7f030060;

        public static final int borrowbike_acitivity = 0x7f030061;

        public static final int camera = 0x7f030062;

        public static final int camera_activity = 0x7f030063;

        public static final int capturedialog = 0x7f030064;

        /**
         * 用于聊天界面的表情
         */
        public static final int common_smile_gridview = 0x7f030065;

        public static final int common_success = 0x7f030066;

        /**
         * 公用界面
         */
        public static final int common_title_bar = 0x7f030067;

        public static final int custom_text_view = 0x7f030068;

        public static final int deletedialog = 0x7f030069;

        public static final int device_list_item = 0x7f03006a;

        public static final int device_manage = 0x7f03006b;

        public static final int dialog_conn = 0x7f03006c;

        public static final int dialog_isfriend = 0x7f03006d;

        public static final int dialog_list = 0x7f03006e;

        public static final int dialog_photo_select = 0x7f03006f;

        public static final int dialog_select_map = 0x7f030070;

        public static final int dialog_show_hd_avatar = 0x7f030071;

        public static final int dialog_sort = 0x7f030072;

        public static final int dialog_text_view = 0x7f030073;

        public static final int dialog_unline = 0x7f030074;

        public static final int dialog_update = 0x7f030075;

        public static final int dialog_update_password = 0x7f030076;

        public static final int dialog_update_sex = 0x7f030077;

        public static final int dialog_wifi_conn = 0x7f030078;

        public static final int expandablemain = 0x7f030079;

        public static final int forgetloginpwdthird = 0x7f03007a;

        public static final int forgetpaypwd = 0x7f03007b;

        public static final int forgetpaypwd_hint = 0x7f03007c;

        public static final int fragment_bepdetail = 0x7f03007d;

        public static final int fragment_convenience = 0x7f03007e;

        public static final int fragment_detail1 = 0x7f03007f;

        public static final int fragment_detail2 = 0x7f030080;

        public static final int fragment_detail3 = 0x7f030081;

        public static final int fragment_discuss = 0x7f030082;

        public static final int fragment_enterprise1 = 0x7f030083;

        public static final int fragment_enterprise2 = 0x7f030084;

        public static final int fragment_enterprise3 = 0x7f030085;

        public static final int fragment_enterprise4 = 0x7f030086;

        public static final int fragment_friend = 0x7f030087;

        public static final int fragment_gove1 = 0x7f030088;

        public static final int fragment_gove2 = 0x7f030089;

        public static final int fragment_gove3 = 0x7f03008a;

        public static final int fragment_gove4 = 0x7f03008b;

        public static final int fragment_nearby = 0x7f03008c;

        public static final int fragment_share = 0x7f03008d;

        public static final int fragment_sns_msg = 0x7f03008e;

        public static final int gentlehint = 0x7f03008f;

        public static final int griditem_efragment1 = 0x7f030090;

        public static final int griditem_photo = 0x7f030091;

        public static final int griditem_smile = 0x7f030092;

        public static final int guide = 0x7f030093;

        public static final int guide_five = 0x7f030094;

        public static final int guide_four = 0x7f030095;

        public static final int guide_one = 0x7f030096;

        public static final int guide_three = 0x7f030097;

        public static final int guide_two = 0x7f030098;

        public static final int header = 0x7f030099;

        public static final int home_welcome_bg = 0x7f03009a;

        /**
         * 主界面
         */
        public static final int homeui = 0x7f03009b;

        public static final int imageadapter_item = 0x7f03009c;

        public static final int item_accesspoint = 0x7f03009d;

        public static final int item_image_bucket = 0x7f03009e;

        public static final int item_image_grid = 0x7f03009f;

        public static final int item_poi = 0x7f0300a0;

        public static final int item_poi_info = 0x7f0300a1;

        public static final int item_popupwindows = 0x7f0300a2;

        public static final int item_published_grida = 0x7f0300a3;

        public static final int item_search_history = 0x7f0300a4;

        public static final int item_simple_text = 0x7f0300a5;

        public static final int item_wifi = 0x7f0300a6;

        public static final int layout_payorder_orderdetail2 = 0x7f0300a7;

        public static final int layout_popup = 0x7f0300a8;

        public static final int listitem_add_firendlist = 0x7f0300a9;

        public static final int listitem_chat = 0x7f0300aa;

        public static final int listitem_city = 0x7f0300ab;

        public static final int listitem_community = 0x7f0300ac;

        public static final int listitem_community_comment = 0x7f0300ad;

        public static final int listitem_community_top = 0x7f0300ae;

        public static final int listitem_convenience_comment = 0x7f0300af;

        public static final int listitem_dialog = 0x7f0300b0;

        public static final int listitem_disuss = 0x7f0300b1;

        public static final int listitem_disuss_list_top = 0x7f0300b2;

        public static final int listitem_fragment1 = 0x7f0300b3;

        public static final int listitem_fragment2 = 0x7f0300b4;

        public static final int listitem_fragment3 = 0x7f0300b5;

        public static final int listitem_fragment4 = 0x7f0300b6;

        public static final int listitem_fragment5 = 0x7f0300b7;

        public static final int listitem_friends = 0x7f0300b8;

        public static final int listitem_help = 0x7f0300b9;

        /**
         * 列表项
         */
        public static final int listitem_home_top = 0x7f0300ba;

        public static final int listitem_housekeep = 0x7f0300bb;

        public static final int listitem_new_friends = 0x7f0300bc;

        public static final int listitem_news = 0x7f0300bd;

        public static final int listitem_question_comment = 0x7f0300be;

        public static final int listitem_selfservice = 0x7f0300bf;

        public static final int listitem_session = 0x7f0300c0;

        public static final int listitem_textview = 0x7f0300c1;

        public static final int listitem_to_chat = 0x7f0300c2;

        public static final int lock_main = 0x7f0300c3;

        public static final int login = 0x7f0300c4;

        public static final int main = 0x7f0300c5;

        public static final int main_page = 0x7f0300c6;

        public static final int moredata = 0x7f0300c7;

        public static final int mywallet = 0x7f0300c8;

        /**
         * 钱包界面
         */
        public static final int mywallet_top = 0x7f0300c9;

        public static final int mywalletold = 0x7f0300ca;

        public static final int nav_radiogroup_item = 0x7f0300cb;

        public static final int password_common_title_bar = 0x7f0300cc;

        public static final int pay_successs = 0x7f0300cd;

        public static final int paycodedialog = 0x7f0300ce;

        public static final int paycodeinclude = 0x7f0300cf;

        public static final int payment_list_item2 = 0x7f0300d0;

        public static final int product_search = 0x7f0300d1;

        public static final int progress_dialog = 0x7f0300d2;

        public static final int pushmain = 0x7f0300d3;

        public static final int reborrowbike_acitivity = 0x7f0300d4;

        public static final int recharge2 = 0x7f0300d5;

        public static final int recharge_activity = 0x7f0300d6;

        public static final int recharge_activity_list_item = 0x7f0300d7;

        public static final int recharge_common_success = 0x7f0300d8;

        public static final int recharge_qm_image = 0x7f0300d9;

        public static final int recharge_successs = 0x7f0300da;

        public static final int redbag = 0x7f0300db;

        public static final int redbag_headerview = 0x7f0300dc;

        public static final int redbag_item_left = 0x7f0300dd;

        public static final int redbag_item_middle = 0x7f0300de;

        public static final int redbag_itemview = 0x7f0300df;

        public static final int register_user = 0x7f0300e0;

        public static final int register_user_setuserpwd = 0x7f0300e1;

        public static final int register_user_verification = 0x7f0300e2;

        public static final int row_staggered_demo = 0x7f0300e3;

        public static final int setcode = 0x7f0300e4;

        public static final int setnewpaypwd = 0x7f0300e5;

        public static final int setting_list_item_device = 0x7f0300e6;

        public static final int sms_init_bar = 0x7f0300e7;

        public static final int splashscreen = 0x7f0300e8;

        public static final int square_item = 0x7f0300e9;

        public static final int test = 0x7f0300ea;

        public static final int title_popup = 0x7f0300eb;

        /**
         * 评论回复
         */
        public static final int topic_comment = 0x7f0300ec;

        public static final int viewpager_item = 0x7f0300ed;

        public static final int waitdialog = 0x7f0300ee;

        public static final int wallet_code = 0x7f0300ef;

        public static final int wallet_set = 0x7f0300f0;

        public static final int welcome = 0x7f0300f1;

        public static final int wifi_activity = 0x7f0300f2;

        public static final int xlistview_footer = 0x7f0300f3;

        public static final int xlistview_header = 0x7f0300f4;
    }

    public static final class menu {
        public static final int ebook_acitivity = 0x7f0d0000;

        public static final int main = 0x7f0d0001;
    }

    /**
     * 声音文件
     */
    public static final class raw {
        public static final int beep = 0x7f050000;
        public static final int msg = 0x7f050001;
        public static final int realm_properties = 0x7f050002;
    }

    public static final class string {
        public static final int action_settings = 0x7f090036;

        public static final int app_name = 0x7f090001;

        public static final int app_name_test = 0x7f090002;

        public static final int bindidalready = 0x7f090045;

        public static final int button_main = 0x7f090069;

        public static final int button_map = 0x7f090068;

        public static final int button_sns = 0x7f090067;

        public static final int button_suggest = 0x7f09006b;

        public static final int button_user_center = 0x7f09006a;

        public static final int cancel = 0x7f090037;

        public static final int cencor_departselect_title = 0x7f09000e;

        public static final int cencor_release_title = 0x7f09000a;

        public static final int chechcode = 0x7f090019;

        public static final int confirm = 0x7f09003a;

        public static final int conn_status = 0x7f09007a;

        public static final int connect = 0x7f090078;

        public static final int device_wallet = 0x7f090035;

        public static final int disconnect = 0x7f090079;

        public static final int error_check_code = 0x7f09006e;

        public static final int error_check_code_expr = 0x7f09006f;
        public static final int error_phone = 0x7f09006c;

        public static final int error_phone_expr = 0x7f09006d;

        public static final int error_pwd = 0x7f090070;

        public static final int event_cencor_title = 0x7f09000b;

        public static final int event_handle_title = 0x7f09000d;

        public static final int event_sure_title = 0x7f09000c;

        public static final int failure_netproblem = 0x7f090023;

        public static final int forget_gusture = 0x7f090041;

        public static final int forgetpaypwd = 0x7f090030;

        public static final int forgetpaypwdhintone = 0x7f090033;

        public static final int forgetpaypwdhinttwo = 0x7f090034;
        public static final int gentle_hint = 0x7f090044;

        public static final int get_more = 0x7f090058;

        public static final int goon = 0x7f090039;

        public static final int hello = 0x7f090000;

        public static final int hello_world = 0x7f090057;

        public static final int hint_forgetpaypwd_text_one = 0x7f09002e;

        public static final int hint_forgetpaypwd_text_two = 0x7f09002f;

        public static final int hint_password_again = 0x7f09002c;

        public static final int hint_user_resend = 0x7f09001b;

        public static final int idcarddformat = 0x7f090032;

        public static final int inputidno = 0x7f090046;

        public static final int ip_address = 0x7f09007b;

        public static final int loadall = 0x7f090009;

        public static final int lockpattern_error_fifth = 0x7f090040;

        public static final int lockpattern_error_first = 0x7f09003c;

        public static final int lockpattern_error_forth = 0x7f09003f;

        public static final int lockpattern_error_second = 0x7f09003d;

        public static final int lockpattern_error_third = 0x7f09003e;

        public static final int lockpattern_recording_incorrect_too_short = 0x7f09003b;

        public static final int lockscreen_access_pattern_cell_added = 0x7f090055;

        public static final int lockscreen_access_pattern_cleared = 0x7f090054;

        public static final int lockscreen_access_pattern_detected = 0x7f090056;

        public static final int lockscreen_access_pattern_start = 0x7f090053;

        public static final int login_another = 0x7f09001d;

        public static final int login_timeout = 0x7f09001f;

        public static final int modifypaypwd = 0x7f090031;

        public static final int nav_desc = 0x7f090071;

        public static final int newpassword = 0x7f090025;

        public static final int not_updated_yet = 0x7f09005c;

        public static final int notice_loading = 0x7f090052;

        public static final int password = 0x7f090076;

        public static final int password_disagree = 0x7f09002b;

        public static final int password_inconformity = 0x7f090028;

        public static final int passwordconfirm = 0x7f090026;

        public static final int passwordformat = 0x7f090024;

        public static final int passwordwrongformat = 0x7f090027;

        public static final int pay_result = 0x7f090022;

        public static final int pull_to_refresh = 0x7f090059;

        public static final int reason_bindid = 0x7f090043;

        public static final int refreshing = 0x7f09005b;

        public static final int release_to_refresh = 0x7f09005a;

        public static final int remote_call_failed = 0x7f090066;

        public static final int request_balance = 0x7f090020;

        public static final int request_failure = 0x7f09001e;

        public static final int request_login_again = 0x7f090021;

        public static final int reset_password_again = 0x7f09002a;

        public static final int resetpaypwd = 0x7f090029;

        public static final int scan_text = 0x7f090073;

        public static final int security_level = 0x7f090075;

        public static final int send = 0x7f090072;

        public static final int show_password = 0x7f090077;

        public static final int signal_strength = 0x7f090074;

        public static final int sms_admin = 0x7f090003;

        public static final int sms_common_comment = 0x7f090011;

        public static final int sms_hasnotnet = 0x7f09001c;

        public static final int sms_release_btn = 0x7f090010;

        public static final int sms_release_title = 0x7f09000f;

        public static final int sms_stat_indiv = 0x7f090012;

        public static final int sms_stat_operate = 0x7f090013;

        public static final int sms_stat_rightbtn = 0x7f090017;

        public static final int sms_stat_staff = 0x7f090014;

        public static final int sms_stat_style = 0x7f090015;

        public static final int sms_stat_title = 0x7f090016;

        public static final int ss_mapservice_title = 0x7f090006;

        public static final int ss_mywork_title = 0x7f090004;

        public static final int ss_setup_title = 0x7f090008;

        public static final int ss_stat_title = 0x7f090007;

        public static final int ss_upload_title = 0x7f090005;

        public static final int syntime = 0x7f090018;

        public static final int time_error = 0x7f09005f;

        public static final int title_activity_ebook_acitivity = 0x7f09007c;

        public static final int try_again = 0x7f090038;

        public static final int unbindiduser = 0x7f09002d;

        public static final int update_alert_title = 0x7f09004e;

        public static final int update_already_new = 0x7f090050;

        public static final int update_btnnext = 0x7f090049;

        public static final int update_btnupdate = 0x7f090048;

        public static final int update_check_tips = 0x7f090051;

        public static final int update_downfailed_btndown = 0x7f09004b;

        public static final int update_downfailed_btnnext = 0x7f09004c;

        public static final int update_downfailed_msg = 0x7f09004d;

        public static final int update_downloading_msg = 0x7f09004a;

        public static final int update_error_title = 0x7f09004f;

        public static final int update_title = 0x7f090047;

        public static final int updated_at = 0x7f09005d;

        public static final int updated_just_now = 0x7f09005e;

        public static final int wait = 0x7f09001a;

        public static final int why_bindid = 0x7f090042;

        public static final int xlistview_footer_hint_normal = 0x7f090064;

        public static final int xlistview_footer_hint_ready = 0x7f090065;

        public static final int xlistview_header_hint_loading = 0x7f090062;

        public static final int xlistview_header_hint_normal = 0x7f090060;

        public static final int xlistview_header_hint_ready = 0x7f090061;

        public static final int xlistview_header_last_time = 0x7f090063;
    }

    /**
     * 定义好的界面样式
     */
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;

        public static final int AppTheme = 0x7f0a0001;

        public static final int AvatarAnimationRight = 0x7f0a000f;

        public static final int DialogAnimation = 0x7f0a000d;

        public static final int ImageScale = 0x7f0a0010;

        public static final int MyCheckBox = 0x7f0a0003;

        public static final int MyDialog = 0x7f0a0009;

        public static final int PopDialog = 0x7f0a0020;

        public static final int SettingItemBottom = 0x7f0a0007;

        public static final int SettingItemMiddle = 0x7f0a0006;

        public static final int SettingItemSingle = 0x7f0a0004;

        public static final int SettingItemTop = 0x7f0a0005;

        public static final int ThemeStart = 0x7f0a0008;

        public static final int Widgt = 0x7f0a0013;

        public static final int Widgt_TextView = 0x7f0a0014;

        public static final int Widgt_TextView_Center = 0x7f0a0015;

        public static final int Widgt_TextView_Center_PoiClassName = 0x7f0a0016;

        public static final int Widgt_TextView_Center_PoiClassName_Hot = 0x7f0a0017;

        /**
         * 公用弹出窗口样式
         */
        public static final int avatar_dialog = 0x7f0a000e;

        public static final int bigRatingBar = 0x7f0a001d;

        public static final int chat_text_style = 0x7f0a0019;

        public static final int chat_time_style = 0x7f0a001a;

        public static final int chat_user_head_style = 0x7f0a0018;

        public static final int default_edittext_style = 0x7f0a001b;

        public static final int dialog = 0x7f0a000b;

        public static final int dialog2 = 0x7f0a000c;

        public static final int dot_style = 0x7f0a0002;

        public static final int like_toast_dialog_style = 0x7f0a001e;

        public static final int listview_style = 0x7f0a0011;

        public static final int main_tab_style = 0x7f0a000a;

        public static final int progress = 0x7f0a0012;

        public static final int smallRatingBar = 0x7f0a001c;

        public static final int tab_msgnum_style = 0x7f0a001f;
    }

    /**
     * 定义资源属性
     */
    public static final class styleable {

        public static final int[] CircleFlowIndicator = new int[]{0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
                0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018};
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeType = 6;
        public static final int CircleFlowIndicator_centered = 3;
        public static final int CircleFlowIndicator_fadeOut = 4;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_inactiveType = 5;
        public static final int CircleFlowIndicator_isRect = 7;
        public static final int CircleFlowIndicator_radius = 2;
        public static final int[] EasyGridView = new int[]{0x7f01001a, 0x7f01001b, 0x7f01001c};
        public static final int EasyGridView_columncount = 2;
        public static final int EasyGridView_imageheight = 1;
        public static final int EasyGridView_imagewidth = 0;
        public static final int[] HomeButton = new int[]{0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d};
        public static final int HomeButton_backcolor = 0;
        public static final int HomeButton_big = 1;
        public static final int HomeButton_home = 2;
        public static final int HomeButton_text = 3;
        public static final int[] LockPatternView = new int[]{0x7f010008};
        public static final int LockPatternView_aspect = 0;
        public static final int[] RoundProgressBar = new int[]{0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007};
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize = 4;

        public static final int[] StaggeredGridView = new int[]{0x7f01000e, 0x7f01000f, 0x7f010010};
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        public static final int StaggeredGridView_itemMargin = 2;
        public static final int StaggeredGridView_numColumns = 1;
        public static final int[] ViewFlow = new int[]{0x7f010019};
        public static final int ViewFlow_sidebuffer = 0;

        public static final int[] WifiEncryptionState = new int[]{0x7f010009};
        public static final int WifiEncryptionState_state_encrypted = 0;
    }
}
