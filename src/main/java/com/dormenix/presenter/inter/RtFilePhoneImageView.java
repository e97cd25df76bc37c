package com.dormenix.presenter.inter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * What RtFilePhoneImagePresenter reports to the photo grid.
 */
public interface RtFilePhoneImageView {

    void callBack_imageFolder(String folderPath);

    void callBack_loadImages(ArrayList<File> files);

    Context getMyContext();
}
