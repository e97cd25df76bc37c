package com.dormenix.presenter;

import com.dash.Const;
import com.dormenix.presenter.inter.RtFilePhoneVideoView;

import java.io.File;

/**
 * Loads the videos of the app's video folder on the phone for RtFilePhoneVideoView.
 */
public class RtFilePhoneVideoPresenter {

    private RtFilePhoneVideoView view;

    public RtFilePhoneVideoPresenter(RtFilePhoneVideoView view) {
        this.view = view;
    }

    /**
     * Reports the folder's path, then its mp4, avi and 3gp files, newest first.
     */
    public void loadVideos() {
        if (view == null) return;
        File folder = RtFilePhoneImagePresenter.getFolder(view.getMyContext(), Const.VIDEO_FOLDER);
        view.callBack_videoFolder(folder.getAbsolutePath());
        view.callBack_loadVideos(RtFilePhoneImagePresenter.listFiles(folder, ".mp4", ".avi", ".3gp"));
    }

    public void dettach() {
        view = null;
    }
}
