package com.dormenix.presenter.inter;

import android.content.Context;

/**
 * What RtFilePhoneVideoPlayPresenter reports to the player screen. Times are whole seconds.
 */
public interface RtFilePhoneVideoPlayView {

    void callBack_totalFramePts(int totalFramePts);

    /**
     * @param status 1 when the seek succeeded, another value when it failed
     */
    void callBack_seekToPtsStatus(int status);

    void callBack_seetToPtsStart();

    void callBack_onLoadEnd();

    void callBack_onLoading();

    void callBack_playEnd();

    Context getMyContext();
}
