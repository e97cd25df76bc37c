/*
 * Drives the app under Robolectric with no assertions and only printed output. Files are copied in
 * before any screen starts, because each screen lists its folder while it is being set up. Every
 * launcher activity found is expected to have the folder label and grid ids, since their views are
 * read without a null check.
 */
package com.dormenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.dash.Const;
import com.rt_ufo_together.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app under Robolectric, its host, playing the phone's part: copies the files of
 * -Dphotos=DIR and -Dvideos=DIR into the folders that the screens read, starts each launcher
 * activity of the manifest and prints the folder label and each grid cell's title.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Without the property nothing is copied, but the folder is still created.
        copyFiles(System.getProperty("photos"), new File(context.getExternalFilesDir(null), Const.PHOTO_FOLDER));
        copyFiles(System.getProperty("videos"), new File(context.getExternalFilesDir(null), Const.VIDEO_FOLDER));

        // setPackage limits the query to this app's own launcher activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup runs create, start and resume, so the grid is already filled when it is read.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            GridView grid = activity.findViewById(R.id.hc_rt_gridView);
            System.out.println(screen.getSimpleName() + ": " + ((TextView) activity.findViewById(R.id.hc_tv_folder)).getText());
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // A null convert view makes the adapter build a fresh cell for each index.
                TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.hc_rt_tv_title);
                System.out.println("  " + title.getText());
            }
        }
    }

    private static void copyFiles(String from, File to) throws Exception {
        to.mkdirs();
        // A missing property, or a path that is not a directory, leaves files null and returns
        // once the target folder exists.
        File[] files = from == null ? null : new File(from).listFiles();
        if (files == null) return;
        for (File file : files) {
            // REPLACE_EXISTING lets a second run overwrite the copies from the first.
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
