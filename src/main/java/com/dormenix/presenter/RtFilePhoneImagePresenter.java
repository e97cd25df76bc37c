package com.dormenix.presenter;

import android.content.Context;

import com.dash.Const;
import com.dormenix.presenter.inter.RtFilePhoneImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Loads the photos of the app's photo folder on the phone for RtFilePhoneImageView.
 */
public class RtFilePhoneImagePresenter {

    private RtFilePhoneImageView view;

    public RtFilePhoneImagePresenter(RtFilePhoneImageView view) {
        this.view = view;
    }

    /**
     * Reports the folder's path, then its jpg, jpeg and png files, newest first.
     */
    public void loadImages() {
        if (view == null) return;
        File folder = getFolder(view.getMyContext(), Const.PHOTO_FOLDER);
        view.callBack_imageFolder(folder.getAbsolutePath());
        view.callBack_loadImages(listFiles(folder, ".jpg", ".jpeg", ".png"));
    }

    public void dettach() {
        view = null;
    }

    /**
     * The folder of that name under the external files folder, made when missing.
     */
    static File getFolder(Context context, String name) {
        File folder = new File(context.getExternalFilesDir(null), name);
        folder.mkdirs();
        return folder;
    }

    /**
     * The files of folder whose names end with one of the suffixes, in any case, newest first.
     */
    static ArrayList<File> listFiles(File folder, String... suffixes) {
        ArrayList<File> files = new ArrayList<>();
        File[] all = folder.listFiles();
        if (all != null) {
            for (File file : all) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                for (String suffix : suffixes) {
                    if (name.endsWith(suffix) && file.isFile()) {
                        files.add(file);
                        break;
                    }
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }
}
