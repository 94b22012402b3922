package com.jalnetra.rec;

public final class R {
    public static final class anim {
        public static final int slide_in_up=0x7f040000;
        public static final int slide_out_down=0x7f040001;
    }
    public static final class attr {
        public static final int adId=0x7f010001;
        public static final int adSize=0x7f010000;
    }
    public static final class color {
        public static final int pressed_state_color=0x7f060000;
        public static final int title_color=0x7f060001;
    }
    public static final class dimen {
        public static final int dialog_thumb_size=0x7f070001;
        public static final int thumb_size=0x7f070000;
    }
    public static final class drawable {
        public static final int btn_background=0x7f020000;
        public static final int btn_ic_camera_shutter=0x7f020001;
        public static final int ic_camera=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int ic_menu_help_holo_light=0x7f020004;
        public static final int ic_menu_history=0x7f020005;
        public static final int ic_menu_moreoverflow_normal_holo_dark=0x7f020006;
        public static final int ic_notify_clear=0x7f020007;
        public static final int ic_notify_clear_normal=0x7f020008;
        public static final int ic_notify_clear_pressed=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int logo=0x7f02000b;
        public static final int next=0x7f02000c;
        public static final int previous=0x7f02000d;
        public static final int tutorial1=0x7f02000e;
        public static final int tutorial2=0x7f02000f;
        public static final int tutorial3=0x7f020010;
        public static final int working_area=0x7f020011;
    }
    public static final class id {
        public static final int HorizontalScrollView=0x7f09000e;
        public static final int adLayout=0x7f090006;
        public static final int capture=0x7f090009;
        public static final int frozenPreview=0x7f090008;
        public static final int goBack=0x7f090002;
        public static final int historyButton=0x7f090003;
        public static final int historyItemIv=0x7f090004;
        public static final int historyItemTv=0x7f090005;
        public static final int im_logo=0x7f09000d;
        public static final int layout_scrollView=0x7f09000f;
        public static final int list=0x7f090000;
        public static final int matchLabelTv=0x7f09000b;
        public static final int matchThumbIv=0x7f09000a;
        public static final int preview=0x7f090007;
        public static final int tutoButton=0x7f090001;
        public static final int tv_pagetitle=0x7f09000c;
    }
    public static final class layout {
        public static final int history=0x7f030000;
        public static final int history_item=0x7f030001;
        public static final int main=0x7f030002;
        public static final int match_dialog=0x7f030003;
        public static final int tutorial=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int desc_ScrollView=0x7f050013;
        public static final int desc_capture=0x7f050008;
        public static final int desc_frozenPreview=0x7f050009;
        public static final int desc_goBackButton=0x7f05000d;
        public static final int desc_historyButton=0x7f050007;
        public static final int desc_infoButton=0x7f05000b;
        public static final int desc_logo=0x7f050012;
        public static final int desc_shopButton=0x7f05000c;
        public static final int desc_targetArea=0x7f05000a;
        public static final int hello=0x7f050000;
        public static final int history=0x7f050006;
        public static final int list_close=0x7f050005;
        public static final int list_open=0x7f050004;
        public static final int skip_tutorial=0x7f05000e;
        public static final int start_capture=0x7f050002;
        public static final int stop_capture=0x7f050003;
        public static final int title_tutorial_1=0x7f05000f;
        public static final int title_tutorial_2=0x7f050010;
        public static final int title_tutorial_3=0x7f050011;
    }
    public static final class style {
        public static final int IQTheme=0x7f080000;
    }
    public static final class styleable {
        public static final int[] com_baidu_mobads_AdView = { 0x7f010000, 0x7f010001 };
        public static final int com_baidu_mobads_AdView_adId = 1;
        public static final int com_baidu_mobads_AdView_adSize = 0;
    }
}
