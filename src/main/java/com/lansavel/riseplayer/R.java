package com.lansavel.riseplayer;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050000;
        public static final int orange=0x7f050001;
        public static final int red=0x7f050002;
        public static final int white=0x7f050003;
    }
    public static final class drawable {
        public static final int banner=0x7f020000;
        public static final int compinfo=0x7f020001;
        public static final int exit=0x7f020002;
        public static final int high=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int security=0x7f020005;
        public static final int settings=0x7f020006;
        public static final int startpres=0x7f020007;
        public static final int wood=0x7f020008;
    }
    public static final class id {
        public static final int company=0x7f08000c;
        public static final int editServer=0x7f080016;
        public static final int errormes=0x7f080014;
        public static final int exit=0x7f08001d;
        public static final int exitme=0x7f080008;
        public static final int infocomp=0x7f080007;
        public static final int lay=0x7f080001;
        public static final int layout_root=0x7f080003;
        public static final int navigation=0x7f08001c;
        public static final int presstart=0x7f080009;
        public static final int resolutiontxt=0x7f08001a;
        public static final int right=0x7f080000;
        public static final int securecheck=0x7f080015;
        public static final int secureenable=0x7f08000f;
        public static final int securelabel=0x7f080010;
        public static final int securelabel2=0x7f080012;
        public static final int securetext=0x7f080011;
        public static final int securetext2=0x7f080013;
        public static final int server=0x7f08001b;
        public static final int start=0x7f080004;
        public static final int startup=0x7f08000d;
        public static final int tableRow1=0x7f080006;
        public static final int tableRow2=0x7f08000a;
        public static final int tableRow3=0x7f080018;
        public static final int taskscrollviewid=0x7f080002;
        public static final int textView1=0x7f08000e;
        public static final int textView2=0x7f08000b;
        public static final int textView4=0x7f080019;
        public static final int textview3=0x7f080017;
        public static final int welcome=0x7f080005;
    }
    public static final class layout {
        public static final int activity_webview_device=0x7f030000;
        public static final int activity_webview_library=0x7f030001;
        public static final int activity_welcome_menu=0x7f030002;
        public static final int company=0x7f030003;
        public static final int main=0x7f030004;
        public static final int restart_prompt=0x7f030005;
        public static final int security=0x7f030006;
        public static final int securitycheck=0x7f030007;
        public static final int server_prompt=0x7f030008;
    }
    public static final class menu {
        public static final int main_menu=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int blank=0x7f060001;
        public static final int bootstart=0x7f060002;
        public static final int company=0x7f060003;
        public static final int compinfo=0x7f060004;
        public static final int default_base_url=0x7f060005;
        public static final int disnav=0x7f060006;
        public static final int disnav_menu=0x7f060007;
        public static final int disnav_prompt=0x7f060008;
        public static final int disnav_prompt2=0x7f060009;
        public static final int disnavcheck=0x7f06000a;
        public static final int exit=0x7f06000b;
        public static final int exitapp=0x7f06000c;
        public static final int exitdia=0x7f06000d;
        public static final int failsafe=0x7f06000e;
        public static final int hello_world=0x7f06000f;
        public static final int http=0x7f060010;
        public static final int httporhttps=0x7f060011;
        public static final int https=0x7f060012;
        public static final int identifier_prompt=0x7f060013;
        public static final int landscape=0x7f060014;
        public static final int miniorientation=0x7f060015;
        public static final int nav_menu=0x7f060016;
        public static final int orientationmini=0x7f060017;
        public static final int orientationmini2=0x7f060018;
        public static final int orientationmini3=0x7f060019;
        public static final int orientationmini4=0x7f06001a;
        public static final int orientationtab=0x7f06001b;
        public static final int playset=0x7f06001c;
        public static final int portrait=0x7f06001d;
        public static final int portrait2=0x7f06001e;
        public static final int portrait3=0x7f06001f;
        public static final int pref_file=0x7f060020;
        public static final int resolution=0x7f060021;
        public static final int resolutiontxt=0x7f060022;
        public static final int restart_identifier=0x7f060023;
        public static final int restart_prompt=0x7f060024;
        public static final int rise=0x7f060025;
        public static final int sample_identifier=0x7f060026;
        public static final int sample_url=0x7f060027;
        public static final int securecheck=0x7f060028;
        public static final int securenum=0x7f060029;
        public static final int securenum2=0x7f06002a;
        public static final int securetext=0x7f06002b;
        public static final int security=0x7f06002c;
        public static final int server_menu=0x7f06002d;
        public static final int server_prompt1=0x7f06002e;
        public static final int server_prompt2=0x7f06002f;
        public static final int start=0x7f060030;
        public static final int start_menu=0x7f060031;
        public static final int startatboot=0x7f060032;
        public static final int taborientation=0x7f060033;
        public static final int title_activity_webview_library=0x7f060034;
        public static final int url=0x7f060035;
        public static final int weball=0x7f060036;
        public static final int webdevice=0x7f060037;
        public static final int weblibrary=0x7f060038;
        public static final int welcome=0x7f060039;
    }
    public static final class style {
        public static final int FullScreen=0x7f040000;
        public static final int MyAppTheme=0x7f040001;
    }
}
