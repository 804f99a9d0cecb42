package com.oblelio.changingfaces;

public final class R {
    public static final class attr {
        public static final int customView1 = 2130772422;
        public static final int customView1Alias = 2130772417;
        public static final int customView2 = 2130772423;
        public static final int customView2Alias = 2130772418;
        public static final int customView3 = 2130772424;
        public static final int customView3Alias = 2130772419;
        public static final int customView4 = 2130772425;
        public static final int customView4Alias = 2130772420;
        public static final int customView5 = 2130772426;
        public static final int customView5Alias = 2130772421;
        public static final int emptyDrawable = 2130772411;
        public static final int emptyMessage = 2130772407;
        public static final int emptyView = 2130772415;
        public static final int errorDrawable = 2130772409;
        public static final int errorMessage = 2130772405;
        public static final int errorView = 2130772413;
        public static final int initStatus = 2130772427;
        public static final int loadingDrawable = 2130772408;
        public static final int loadingMessage = 2130772404;
        public static final int loadingView = 2130772412;
        public static final int needRemoveFromParent = 2130772403;
        public static final int netErrorDrawable = 2130772410;
        public static final int netErrorMessage = 2130772406;
        public static final int netErrorView = 2130772414;
        public static final int successView = 2130772416;
    }

    public static final class dimen {
        public static final int cc_loading_dialog_size = 2131427503;
        public static final int cc_loading_size = 2131427504;
    }

    public static final class drawable {
        public static final int cf_ic_empty = 2130837671;
        public static final int cf_ic_error = 2130837672;
        public static final int cf_ic_loading = 2130837673;
        public static final int cf_ic_loading_anim = 2130837674;
        public static final int cf_ic_loading_anim_old = 2130837675;
        public static final int cf_ic_net_error = 2130837676;
        public static final int loading_1 = 2130838205;
        public static final int loading_2 = 2130838206;
        public static final int loading_3 = 2130838207;
        public static final int loading_4 = 2130838208;
        public static final int loading_5 = 2130838209;
        public static final int loading_6 = 2130838210;
        public static final int loading_7 = 2130838211;
        public static final int loading_8 = 2130838212;
        public static final int shape_bg__pelmerio_progress_dialog_day = 2130838352;
        public static final int shape_bg__pelmerio_progress_dialog_night = 2130838353;
    }

    public static final class id {
        public static final int CustomView1 = 2131755098;
        public static final int CustomView2 = 2131755099;
        public static final int CustomView3 = 2131755100;
        public static final int CustomView4 = 2131755101;
        public static final int CustomView5 = 2131755102;
        public static final int EmptyView = 2131755103;
        public static final int ErrorView = 2131755104;
        public static final int LoadingView = 2131755105;
        public static final int NetErrorView = 2131755106;
        public static final int SuccessView = 2131755107;
        public static final int cc_loading_message = 2131755408;
        public static final int cc_loading_progressbar = 2131755407;
        public static final int space_center = 2131755382;
    }

    public static final class integer {
        public static final int CC_LoadingAnimDuration = 2131623937;
    }

    public static final class layout {
        public static final int cc_loadingview = 2130968653;
        public static final int cc_loadingview_dialog_day = 2130968654;
        public static final int cc_loadingview_dialog_night = 2130968655;
        public static final int layout_test = 2130968794;
    }

    public static final class string {
        public static final int viewstatusEmpty = 2131297523;
        public static final int viewstatusError = 2131297524;
        public static final int viewstatusLoading = 2131297525;
        public static final int viewstatusNetError = 2131297526;
    }

    public static final class styleable {
        public static final int[] ChangingFaces = new int[]{2130772403, 2130772404, 2130772405, 2130772406, 2130772407, 2130772408,
                2130772409, 2130772410, 2130772411, 2130772412, 2130772413, 2130772414, 2130772415, 2130772416,
                2130772417, 2130772418, 2130772419, 2130772420, 2130772421, 2130772422, 2130772423, 2130772424,
                2130772425, 2130772426, 2130772427};
        public static final int ChangingFaces_customView1 = 19;
        public static final int ChangingFaces_customView1Alias = 14;
        public static final int ChangingFaces_customView2 = 20;
        public static final int ChangingFaces_customView2Alias = 15;
        public static final int ChangingFaces_customView3 = 21;
        public static final int ChangingFaces_customView3Alias = 16;
        public static final int ChangingFaces_customView4 = 22;
        public static final int ChangingFaces_customView4Alias = 17;
        public static final int ChangingFaces_customView5 = 23;
        public static final int ChangingFaces_customView5Alias = 18;
        public static final int ChangingFaces_emptyDrawable = 8;
        public static final int ChangingFaces_emptyMessage = 4;
        public static final int ChangingFaces_emptyView = 12;
        public static final int ChangingFaces_errorDrawable = 6;
        public static final int ChangingFaces_errorMessage = 2;
        public static final int ChangingFaces_errorView = 10;
        public static final int ChangingFaces_initStatus = 24;
        public static final int ChangingFaces_loadingDrawable = 5;
        public static final int ChangingFaces_loadingMessage = 1;
        public static final int ChangingFaces_loadingView = 9;
        public static final int ChangingFaces_needRemoveFromParent = 0;
        public static final int ChangingFaces_netErrorDrawable = 7;
        public static final int ChangingFaces_netErrorMessage = 3;
        public static final int ChangingFaces_netErrorView = 11;
        public static final int ChangingFaces_successView = 13;
    }
}
