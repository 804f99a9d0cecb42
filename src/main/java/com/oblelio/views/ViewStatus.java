/*
 * Lists every status ChangingFaces can show, each with a string and a drawable resource. Constant
 * names serve as map keys, and ordinals are the values read from the initStatus attribute, so
 * renaming or reordering constants changes both.
 */
package com.oblelio.views;

import com.oblelio.changingfaces.R;

/**
 * 视图状态枚举类
 */
public enum ViewStatus {

    LoadingView(R.string.viewstatusLoading, R.drawable.cf_ic_loading_anim) //  正在加载
    ,
    ErrorView(R.string.viewstatusError, R.drawable.cf_ic_error) // 错误
    ,
    NetErrorView(R.string.viewstatusNetError, R.drawable.cf_ic_net_error) //  网络错误
    ,
    EmptyView(R.string.viewstatusEmpty, R.drawable.cf_ic_empty) //  没有数据

    ,
    /**
     * -1 marks that there is no resource for either field.
     */
    SuccessView(-1, -1) //  成功
    ,
    CustomView1(-1, -1)
    ,
    CustomView2(-1, -1)
    ,
    CustomView3(-1, -1)
    ,
    CustomView4(-1, -1)
    ,
    CustomView5(-1, -1);



    private final int stringRes;
    private final int drawableRes;

    private ViewStatus(int stringRes, int drawableRes) {
        this.stringRes = stringRes;
        this.drawableRes = drawableRes;

    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getStringRes() {
        return stringRes;
    }
}
