/*
 * Tests the photo grid screen against files created in the photo folder before each start, because
 * the listing happens during setup. The static helpers are shared with the video screen's test,
 * which drives the same cell layout, toolbar buttons and long-press dialog. The file provider's
 * root cache is cleared before each test.
 */
package com.dormenix.ui.fileui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dash.Const;
import com.rt_ufo_together.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtHCFilePhoneImageActivityTest {

    /**
     * The same path that RtFilePhoneImagePresenter.getFolder resolves for the photo screen.
     */
    private final File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), Const.PHOTO_FOLDER);

    /** FileProvider keeps each authority's roots in a static cache, while each test has its own files folder. */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // getDeclaredField throws NoSuchFieldException if the support library has no field of this
        // name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Runs before any activity starts, so the provider resolves its roots against this test's
        // folder.
        forgetFileProviderRoots();
    }

    static File file(File folder, String name, long modified) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        // createNewFile returns false for an existing name, so each name can be made only once per
        // test.
        assertTrue(file.createNewFile());
        // Only the order of these millisecond times matters, since the grid sorts newest first.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.hc_rt_tv_title)).getText().toString());
        }
        return titles;
    }

    private RtHCFilePhoneImageActivity start() {
        // setup runs through resume, so the grid holds its files on return.
        return Robolectric.buildActivity(RtHCFilePhoneImageActivity.class).setup().get();
    }

    @Test
    public void showsFolderAndItsPhotosNewestFirst() throws IOException {
        file(folder, "old.jpg", 1000000);
        // The upper-case suffix is kept, since the listing lowercases names before matching.
        file(folder, "new.PNG", 2000000);
        // The newest file, yet left out as not a photo, so the expected order is 2000000 then
        // 1000000.
        file(folder, "notes.txt", 3000000);
        RtHCFilePhoneImageActivity activity = start();
        assertEquals(folder.getAbsolutePath(), activity.rtTvFolder.getText().toString());
        assertEquals(Arrays.asList("new.PNG", "old.jpg"), titles(activity.rtGridView));
    }

    @Test
    public void emptyFolderShowsNoData() {
        RtHCFilePhoneImageActivity activity = start();
        // An empty folder is expected to raise the no-data toast and leave the adapter empty.
        assertEquals(activity.getString(R.string.rt_nodata), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.rtGridView.getAdapter().getCount());
    }

    /** The toolbar delete shows the cells' delete buttons, the first cell's removes first, a second press hides them. */
    static void assertCellDeleteToggles(Activity activity, GridView grid, int deleteButton, File first, String remaining) {
        View delete = activity.findViewById(deleteButton);
        delete.performClick();
        // A cell fetched fresh after the click shows the toggled delete state.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.hc_btn_delete).getVisibility());
        cell.findViewById(R.id.hc_btn_delete).performClick();
        assertFalse(first.exists());
        assertEquals(Arrays.asList(remaining), titles(grid));
        delete.performClick();
        // Fetched again after the second press, so the hidden state is read from a new cell.
        cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.hc_btn_delete).getVisibility());
    }

    @Test
    public void deleteButtonTogglesCellDeleteThatRemovesTheFile() throws IOException {
        File first = file(folder, "a.jpg", 2000000);
        file(folder, "b.jpg", 1000000);
        RtHCFilePhoneImageActivity activity = start();
        assertCellDeleteToggles(activity, activity.rtGridView, R.id.hc_img_photo_delete, first, "b.jpg");
    }

    /** Instagram, Twitter and Facebook open their addresses, then exit finishes the screen. */
    static void assertSocialButtonsAndExit(Activity activity, int instagram, int twitter, int facebook, int exit) {
        int[] buttons = {instagram, twitter, facebook};
        String[] addresses = {"http://www.instagram.com", "http://www.twitter.com", "http://www.facebook.com"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round checks the
            // intent its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
        activity.findViewById(exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void socialButtonsOpenTheirAddressesAndExitFinishes() {
        assertSocialButtonsAndExit(start(), R.id.hc_img_photo_instagram, R.id.hc_img_photo_twitter,
                R.id.hc_img_photo_facebook, R.id.hc_img_photo_exit);
    }

    @Test
    public void tapOnPhotoShowsItsPageInTheViewer() throws IOException {
        file(folder, "a.jpg", 2000000);
        File second = file(folder, "b.jpg", 1000000);
        RtHCFilePhoneImageActivity activity = start();
        // Position 1 is b.jpg, the older of the two files.
        activity.rtGridView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RtFilePhoneImageShowAcitivty.class.getName(), intent.getComponent().getClassName());
        // The viewer is started with the exact intent the grid sent, so it reads the same list and
        // position extras.
        RtFilePhoneImageShowAcitivty viewer = Robolectric.buildActivity(RtFilePhoneImageShowAcitivty.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.rt_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Opens on the tapped index 1, not on the first page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(second, ((ArrayList<?>) intent.getSerializableExtra("list")).get(pager.getCurrentItem()));
    }

    /** A long press then share sends the first cell's file through the file provider, with the read grant. */
    static void assertLongPressShareSendsContentUri(Activity activity, GridView grid, String uri) {
        // Long-presses the newest file at position 0. The dialog's positive button is share.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper before the chooser intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(uri), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void longPressThenShareSendsThePhoto() throws IOException {
        file(folder, "a.jpg", 1000000);
        RtHCFilePhoneImageActivity activity = start();
        // Expects the provider's photos path followed by the file name.
        assertLongPressShareSendsContentUri(activity, activity.rtGridView, "content://com.rt_ufo_together.android7.fileprovider/photos/a.jpg");
    }
}
