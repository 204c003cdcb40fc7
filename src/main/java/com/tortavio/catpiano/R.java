package com.tortavio.catpiano;

public final class R {

    public static final class color {
        private color() {
        }

        public static int ad_first = 2131034139;
        public static int ad_piano = 2131034140;
        public static int apps_text_color = 2131034143;
        public static int bg_halloween = 2131034148;
        public static int bg_halloween_green = 2131034149;
        public static int black = 2131034150;
        public static int button = 2131034161;
        public static int easter_bg_center = 2131034223;
        public static int easter_bg_end = 2131034224;
        public static int easter_bg_start = 2131034225;
        public static int easter_image_tint = 2131034226;
        public static int easter_image_tint_light = 2131034227;
        public static int easter_key1 = 2131034228;
        public static int easter_key2 = 2131034229;
        public static int easter_key3 = 2131034230;
        public static int easter_key4 = 2131034231;
        public static int easter_key5 = 2131034232;
        public static int easter_key6 = 2131034233;
        public static int easter_key7 = 2131034234;
        public static int easter_text = 2131034235;
        public static int game_text = 2131034240;
        public static int halloween = 2131034241;
        public static int halloween_dark = 2131034242;
        public static int halloween_green = 2131034243;
        public static int halloween_green_button = 2131034244;
        public static int ic_launcher_background = 2131034247;
        public static int link_color = 2131034248;
        public static int material_color_accent = 2131034664;
        public static int material_color_primary = 2131034665;
        public static int material_color_primary_dark = 2131034666;
        public static int purple_200 = 2131034886;
        public static int purple_500 = 2131034887;
        public static int purple_700 = 2131034888;
        public static int rate_text_color = 2131034889;
        public static int teal_200 = 2131034902;
        public static int teal_700 = 2131034903;
        public static int text_color = 2131034904;
        public static int welcome_screen = 2131034909;
        public static int white = 2131034910;
        public static int xmas = 2131034911;
        public static int xmas_green = 2131034912;
        public static int xmas_image_tint = 2131034913;
        public static int xmas_text = 2131034914;
        public static int xmas_tint = 2131034915;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int activity_horizontal_margin = 2131099729;
        public static int ad_height = 2131099730;
        public static int ad_height_narrow = 2131099731;
        public static int apps_button_margin = 2131099733;
        public static int apps_text_size = 2131099734;
        public static int apps_text_size_tab = 2131099735;
        public static int apps_top_margin = 2131099736;
        public static int apps_top_margin_tab = 2131099737;
        public static int button = 2131099740;
        public static int button_size = 2131099741;
        public static int default_button_size = 2131099754;
        public static int halloween_button_size = 2131099808;
        public static int keyboard_button_height = 2131099819;
        public static int keyboard_button_margin = 2131099820;
        public static int keyboard_button_width = 2131099821;
        public static int margin_large = 2131100184;
        public static int margin_medium = 2131100185;
        public static int margin_medium_bigger = 2131100186;
        public static int margin_medium_large = 2131100187;
        public static int margin_too_tip = 2131100188;
        public static int padding_too_tip = 2131100437;
        public static int small_text_size = 2131100445;
        public static int small_text_size_tab = 2131100446;
        public static int text = 2131100447;
        public static int text_large = 2131100448;
        public static int text_medium = 2131100449;
        public static int text_size = 2131100450;
        public static int text_size_tab = 2131100451;
        public static int text_title = 2131100452;
        public static int text_top_margin = 2131100453;
        public static int text_top_margin_tab = 2131100454;
        public static int tool_tip_offset = 2131100455;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int adown = 2131165305;
        public static int agnes = 2131165306;
        public static int asdown = 2131165307;
        public static int asup = 2131165308;
        public static int aup = 2131165309;
        public static int bdown = 2131165312;
        public static int bg_no_repeat_easter = 2131165313;
        public static int bg_no_repeat_xmas = 2131165314;
        public static int bg_repeat = 2131165315;
        public static int bg_repeat_easter = 2131165316;
        public static int bg_repeat_halloween = 2131165317;
        public static int bg_repeat_xmas = 2131165318;
        public static int bgpaws_ver = 2131165319;
        public static int bgpaws_ver_easter2 = 2131165320;
        public static int bgpaws_ver_halloween = 2131165321;
        public static int bgpaws_ver_xmas = 2131165322;
        public static int bgshape = 2131165323;
        public static int bgshape_ = 2131165324;
        public static int bomb_button = 2131165325;
        public static int bomb_normal = 2131165326;
        public static int bomb_pressed = 2131165327;
        public static int bup = 2131165336;
        public static int calc_button = 2131165337;
        public static int cats_watch_button = 2131165338;
        public static int cdown = 2131165339;
        public static int csdown = 2131165359;
        public static int csup = 2131165360;
        public static int cup = 2131165361;
        public static int ddown = 2131165362;
        public static int dog_piano_button = 2131165368;
        public static int dsdown = 2131165369;
        public static int dsup = 2131165370;
        public static int dup = 2131165371;
        public static int easter1 = 2131165372;
        public static int easter2 = 2131165373;
        public static int easter3 = 2131165374;
        public static int easter4 = 2131165375;
        public static int easter5 = 2131165376;
        public static int edown = 2131165377;
        public static int eup = 2131165378;
        public static int fdown = 2131165379;
        public static int firstscreen1 = 2131165380;
        public static int firstscreen1_pressed = 2131165381;
        public static int fsdown = 2131165382;
        public static int fsup = 2131165383;
        public static int fup = 2131165384;
        public static int game_button = 2131165385;
        public static int game_button_pressed = 2131165386;
        public static int game_s_button = 2131165387;
        public static int game_start_button = 2131165388;
        public static int gdown = 2131165389;
        public static int gsdown = 2131165392;
        public static int gsup = 2131165393;
        public static int gup = 2131165394;
        public static int halloween3 = 2131165395;
        public static int ic_launcher_background = 2131165407;
        public static int ic_launcher_foreground = 2131165408;
        public static int ic_share_app_button = 2131165417;
        public static int keyboard_button = 2131165418;
        public static int meow_button = 2131165440;
        public static int mice_button = 2131165441;
        public static int paw2 = 2131165493;
        public static int paw21 = 2131165494;
        public static int seymour = 2131165496;
        public static int share_app = 2131165497;
        public static int share_app_button = 2131165498;
        public static int share_app_pressed = 2131165499;
        public static int sounds_button = 2131165500;
        public static int star = 2131165501;
        public static int tap_button = 2131165502;
        public static int tap_normal = 2131165503;
        public static int tap_pressed = 2131165504;
        public static int tool_tip = 2131165506;
        public static int xmas = 2131165509;
    }

    public static final class id {
        private id() {
        }

        public static int action_gdpr_compliance = 2131230781;
        public static int action_privacy_policy = 2131230788;
        public static int adLayout = 2131230792;
        public static int adManagerAdView = 2131230793;
        public static int alert_text = 2131230798;
        public static int appsButtons = 2131230809;
        public static int appsButtons2 = 2131230810;
        public static int appsButtons3 = 2131230811;
        public static int backb = 2131230819;
        public static int backbb = 2131230820;
        public static int backgroundLayout = 2131230821;
        public static int backgroundView = 2131230822;
        public static int bombButton = 2131230829;
        public static int calcButton = 2131230842;
        public static int cancelButton = 2131230844;
        public static int catImageView = 2131230847;
        public static int catTapButton = 2131230848;
        public static int catchButton = 2131230849;
        public static int catsWatchButton = 2131230850;
        public static int consent = 2131230872;
        public static int defaultButton = 2131230893;
        public static int dogPianoButton = 2131230910;
        public static int easterButton = 2131230924;
        public static int easterImg0 = 2131230925;
        public static int gameOverText = 2131230955;
        public static int gameText = 2131230956;
        public static int gamebutton = 2131230957;
        public static int gamesbutton = 2131230958;
        public static int halloweenButton = 2131230967;
        public static int img = 2131230984;
        public static int interButton = 2131230990;
        public static int keyboardText = 2131230998;
        public static int meowButton = 2131231038;
        public static int messageEditText = 2131231040;
        public static int okButton = 2131231093;
        public static int okb = 2131231094;
        public static int otherAppsTextView = 2131231097;
        public static int playb = 2131231113;
        public static int progressBar = 2131231121;
        public static int radioButtonGroup = 2131231125;
        public static int rl_custom_layout = 2131231135;
        public static int sbutton = 2131231142;
        public static int score = 2131231144;
        public static int score1 = 2131231145;
        public static int score2 = 2131231146;
        public static int score3 = 2131231147;
        public static int score4 = 2131231148;
        public static int score5 = 2131231149;
        public static int scoreb = 2131231150;
        public static int sendButton = 2131231186;
        public static int shareAppIcon0 = 2131231187;
        public static int shareAppImage0 = 2131231188;
        public static int showIcon = 2131231194;
        public static int showImage = 2131231195;
        public static int soundsButton = 2131231205;
        public static int soundsLayout = 2131231206;
        public static int startLayout = 2131231223;
        public static int text = 2131231248;
        public static int textView = 2131231255;
        public static int themesLayout = 2131231265;
        public static int title = 2131231267;
        public static int tv = 2131231282;
        public static int txt = 2131231283;
        public static int welcomeText = 2131231298;
        public static int xmasButton = 2131231310;
        public static int xmasImg = 2131231311;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main_java = 2131427356;
        public static int activity_main_kotlin = 2131427357;
        public static int alert_game = 2131427359;
        public static int alert_piano = 2131427360;
        public static int consent = 2131427363;
        public static int dialog_fragment_share_app = 2131427380;
        public static int first_screen = 2131427382;
        public static int first_screen_easter = 2131427383;
        public static int first_screen_halloween = 2131427384;
        public static int first_screen_xmas = 2131427385;
        public static int fragment_disclaimer = 2131427386;
        public static int popup_tool_tip = 2131427447;
        public static int score = 2131427464;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int calc_normal = 2131623936;
        public static int calc_pressed = 2131623937;
        public static int cat_game = 2131623938;
        public static int cat_game_pressed = 2131623939;
        public static int cats_watch = 2131623940;
        public static int cats_watch_pressed = 2131623941;
        public static int dog_piano = 2131623942;
        public static int dog_piano_pressed = 2131623943;
        public static int ic_launcher = 2131623944;
        public static int ic_launcher_foreground = 2131623945;
        public static int ic_launcher_round = 2131623946;
        public static int ic_share_app = 2131623947;
        public static int ic_share_app_pressed = 2131623948;
        public static int meow_normal = 2131623949;
        public static int meow_pressed = 2131623950;
        public static int mice_normal = 2131623951;
        public static int mice_pressed = 2131623952;
        public static int sounds = 2131623953;
        public static int sounds_pressed = 2131623954;
    }

    public static final class menu {
        private menu() {
        }

        public static int main = 2131558400;
    }

    public static final class raw {
        private raw() {
        }

        public static int a2 = 2131755008;
        public static int a3 = 2131755009;
        public static int a4 = 2131755010;
        public static int a5 = 2131755011;
        public static int as2 = 2131755012;
        public static int as3 = 2131755013;
        public static int as4 = 2131755014;
        public static int as5 = 2131755015;
        public static int b2 = 2131755016;
        public static int b3 = 2131755017;
        public static int b4 = 2131755018;
        public static int b5 = 2131755019;
        public static int c2 = 2131755020;
        public static int c3 = 2131755021;
        public static int c4 = 2131755022;
        public static int c5 = 2131755023;
        public static int cs2 = 2131755024;
        public static int cs3 = 2131755025;
        public static int cs4 = 2131755026;
        public static int cs5 = 2131755027;
        public static int d2 = 2131755028;
        public static int d3 = 2131755029;
        public static int d4 = 2131755030;
        public static int d5 = 2131755031;
        public static int ds2 = 2131755032;
        public static int ds3 = 2131755033;
        public static int ds4 = 2131755034;
        public static int ds5 = 2131755035;
        public static int e2 = 2131755036;
        public static int e3 = 2131755037;
        public static int e4 = 2131755038;
        public static int e5 = 2131755039;
        public static int ea3 = 2131755040;
        public static int eas3 = 2131755041;
        public static int eb3 = 2131755042;
        public static int ec3 = 2131755043;
        public static int ecs3 = 2131755044;
        public static int ed3 = 2131755045;
        public static int eds3 = 2131755046;
        public static int ee3 = 2131755047;
        public static int ef3 = 2131755048;
        public static int efs3 = 2131755049;
        public static int eg3 = 2131755050;
        public static int egs3 = 2131755051;
        public static int error = 2131755052;
        public static int f2 = 2131755053;
        public static int f3 = 2131755054;
        public static int f4 = 2131755055;
        public static int f5 = 2131755056;
        public static int fs2 = 2131755058;
        public static int fs3 = 2131755059;
        public static int fs4 = 2131755060;
        public static int fs5 = 2131755061;
        public static int g2 = 2131755062;
        public static int g3 = 2131755063;
        public static int g4 = 2131755064;
        public static int g5 = 2131755065;
        public static int gs2 = 2131755066;
        public static int gs3 = 2131755067;
        public static int gs4 = 2131755068;
        public static int gs5 = 2131755069;
        public static int ha1 = 2131755070;
        public static int ha2 = 2131755071;
        public static int ha3 = 2131755072;
        public static int has1 = 2131755073;
        public static int has2 = 2131755074;
        public static int has3 = 2131755075;
        public static int hb1 = 2131755076;
        public static int hb2 = 2131755077;
        public static int hb3 = 2131755078;
        public static int hc1 = 2131755079;
        public static int hc2 = 2131755080;
        public static int hc3 = 2131755081;
        public static int hcs1 = 2131755082;
        public static int hcs2 = 2131755083;
        public static int hcs3 = 2131755084;
        public static int hd1 = 2131755085;
        public static int hd2 = 2131755086;
        public static int hd3 = 2131755087;
        public static int hds1 = 2131755088;
        public static int hds2 = 2131755089;
        public static int hds3 = 2131755090;
        public static int he1 = 2131755091;
        public static int he2 = 2131755092;
        public static int he3 = 2131755093;
        public static int hf1 = 2131755094;
        public static int hf2 = 2131755095;
        public static int hf3 = 2131755096;
        public static int hfs1 = 2131755097;
        public static int hfs2 = 2131755098;
        public static int hfs3 = 2131755099;
        public static int hg1 = 2131755100;
        public static int hg2 = 2131755101;
        public static int hg3 = 2131755102;
        public static int hgs1 = 2131755103;
        public static int hgs2 = 2131755104;
        public static int hgs3 = 2131755105;
        public static int xa2 = 2131755106;
        public static int xas2 = 2131755107;
        public static int xb2 = 2131755108;
        public static int xc2 = 2131755109;
        public static int xcs2 = 2131755110;
        public static int xd2 = 2131755111;
        public static int xds2 = 2131755112;
        public static int xe2 = 2131755113;
        public static int xf2 = 2131755114;
        public static int xfs2 = 2131755115;
        public static int xg2 = 2131755116;
        public static int xgs2 = 2131755117;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820572;
        public static int back = 2131820574;
        public static int bomb_button = 2131820575;
        public static int calc_button = 2131820582;
        public static int cancel = 2131820590;
        public static int cannot_open_image = 2131820591;
        public static int catch_button = 2131820592;
        public static int cats_watch = 2131820593;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820601;
        public static int consent_dialog_message = 2131820620;
        public static int consent_dialog_title = 2131820621;
        public static int default_theme = 2131820626;
        public static int disclaimer_text = 2131820628;
        public static int dog_piano = 2131820629;
        public static int easter = 2131820631;
        public static int game_button = 2131820642;
        public static int game_over = 2131820643;
        public static int gcm_defaultSenderId = 2131820644;
        public static int gdpr = 2131820645;
        public static int gdpr_compliance = 2131820646;
        public static int google_api_key = 2131820647;
        public static int google_app_id = 2131820648;
        public static int google_crash_reporting_api_key = 2131820649;
        public static int google_storage_bucket = 2131820650;
        public static int halloween = 2131820651;
        public static int high_score = 2131820653;
        public static int meow_button = 2131820695;
        public static int new_high_score = 2131820762;
        public static int new_score = 2131820763;
        public static int no_app_store = 2131820764;
        public static int no_such_activity = 2131820765;
        public static int offline_dialog_message = 2131820772;
        public static int other_apps_text = 2131820781;
        public static int play_game = 2131820787;
        public static int play_piano = 2131820788;
        public static int privacy_policy = 2131820790;
        public static int project_id = 2131820791;
        public static int rate_text = 2131820794;
        public static int score_title = 2131820802;
        public static int send = 2131820808;
        public static int shake_to_change = 2131820809;
        public static int share_app = 2131820810;
        public static int share_app_dialog_message = 2131820811;
        public static int share_hint = 2131820812;
        public static int show_icon = 2131820813;
        public static int show_image = 2131820814;
        public static int sounds = 2131820817;
        public static int start_game = 2131820818;
        public static int start_text = 2131820819;
        public static int start_the_game = 2131820820;
        public static int tap_button = 2131820825;
        public static int tool_tip = 2131820827;
        public static int welcome_message = 2131820831;
        public static int xmas = 2131820832;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131886089;
        public static int Theme_Base = 2131886652;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int file_paths = 2132017154;
        public static int global_tracker = 2132017155;
    }

    private R() {
    }
}
