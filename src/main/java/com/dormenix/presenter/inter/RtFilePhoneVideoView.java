package com.dormenix.presenter.inter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * What RtFilePhoneVideoPresenter reports to the video grid.
 */
public interface RtFilePhoneVideoView {

    void callBack_videoFolder(String folderPath);

    void callBack_loadVideos(ArrayList<File> files);

    Context getMyContext();
}
