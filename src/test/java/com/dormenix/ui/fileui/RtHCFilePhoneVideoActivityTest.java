/*
 * Tests the video grid screen with the helpers from the photo screen's test, against files in the
 * video folder. It covers the reload when the screen returns, deletion from the toolbar and from
 * the long-press dialog, sharing, and handing the video to the system player.
 */
package com.dormenix.ui.fileui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.dash.Const;
import com.rt_ufo_together.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import static com.dormenix.ui.fileui.RtHCFilePhoneImageActivityTest.assertCellDeleteToggles;
import static com.dormenix.ui.fileui.RtHCFilePhoneImageActivityTest.assertLongPressShareSendsContentUri;
import static com.dormenix.ui.fileui.RtHCFilePhoneImageActivityTest.assertSocialButtonsAndExit;
import static com.dormenix.ui.fileui.RtHCFilePhoneImageActivityTest.file;
import static com.dormenix.ui.fileui.RtHCFilePhoneImageActivityTest.forgetFileProviderRoots;
import static com.dormenix.ui.fileui.RtHCFilePhoneImageActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtHCFilePhoneVideoActivityTest {

    /**
     * The path that RtFilePhoneImagePresenter.getFolder resolves for the video folder.
     */
    private final File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), Const.VIDEO_FOLDER);

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The provider must resolve its roots against this test's folder to give the expected
        // videos URI.
        forgetFileProviderRoots();
    }

    private RtHCFilePhoneVideoActivity start() {
        return Robolectric.buildActivity(RtHCFilePhoneVideoActivity.class).setup().get();
    }

    @Test
    public void showsNoDataThenItsVideosNewestFirstOnReturn() throws IOException {
        // The controller is kept so the test can take the screen through its lifecycle later.
        ActivityController<RtHCFilePhoneVideoActivity> controller = Robolectric.buildActivity(RtHCFilePhoneVideoActivity.class).setup();
        RtHCFilePhoneVideoActivity activity = controller.get();
        // The folder starts empty, so the no-data toast appears, yet the folder label is still
        // set.
        assertEquals(activity.getString(R.string.rt_nodata), ShadowToast.getTextOfLatestToast());
        assertEquals(folder.getAbsolutePath(), activity.rtTvFolder.getText().toString());
        file(folder, "a.mp4", 1000000);
        file(folder, "b.avi", 2000000);
        file(folder, "c.3gp", 3000000);
        // The newest file but not a video suffix, so it never reaches the grid.
        file(folder, "d.jpg", 4000000);
        // Leaving and returning to the screen. The files were made after the first load, so the
        // expected titles show a reload on this path.
        controller.pause().stop().restart().start().resume();
        // Newest first by modified time: 3000000, then 2000000, then 1000000.
        assertEquals(Arrays.asList("c.3gp", "b.avi", "a.mp4"), titles(activity.rtGridView));
    }

    @Test
    public void deleteButtonTogglesCellDeleteThatRemovesTheFile() throws IOException {
        File first = file(folder, "a.mp4", 2000000);
        file(folder, "b.mp4", 1000000);
        RtHCFilePhoneVideoActivity activity = start();
        assertCellDeleteToggles(activity, activity.rtGridView, R.id.hc_img_video_delete, first, "b.mp4");
    }

    @Test
    public void socialButtonsOpenTheirAddressesAndExitFinishes() {
        assertSocialButtonsAndExit(start(), R.id.hc_img_video_instagram, R.id.hc_img_video_twitter,
                R.id.hc_img_video_facebook, R.id.hc_img_video_exit);
    }

    @Test
    public void longPressThenDeleteRemovesTheFileAndItsCell() throws IOException {
        File first = file(folder, "a.mp4", 2000000);
        file(folder, "b.mp4", 1000000);
        RtHCFilePhoneVideoActivity activity = start();
        activity.rtGridView.getOnItemLongClickListener().onItemLongClick(activity.rtGridView, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the deletion's posted work before the file and the grid are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertEquals(Arrays.asList("b.mp4"), titles(activity.rtGridView));
    }

    @Test
    public void longPressThenShareSendsTheVideo() throws IOException {
        file(folder, "a.mp4", 1000000);
        RtHCFilePhoneVideoActivity activity = start();
        assertLongPressShareSendsContentUri(activity, activity.rtGridView, "content://com.rt_ufo_together.android7.fileprovider/videos/a.mp4");
    }

    @Test
    public void systemPlayerGetsAContentUriAndAMissingFileShowsAnError() throws IOException {
        File video = file(folder, "a.mp4", 1000000);
        RtHCFilePhoneVideoActivity activity = start();
        // Switches the tap from the in-app player to an external one.
        activity.setUserSysPlayer(true);
        activity.rtGridView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        // The system player gets the provider's videos URI, not a file path.
        assertEquals("content://com.rt_ufo_together.android7.fileprovider/videos/a.mp4", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The cell stays in the grid after the file goes, so the next tap finds it missing and the
        // file error toast is expected.
        assertTrue(video.delete());
        activity.rtGridView.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.rt_fileError), ShadowToast.getTextOfLatestToast());
    }
}
