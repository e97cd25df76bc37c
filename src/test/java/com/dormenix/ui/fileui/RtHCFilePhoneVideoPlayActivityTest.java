/*
 * Tests the video player screen, reached through a real tap in the video grid so that its intent
 * carries what the grid sends. The screen keeps two VideoViews in step. Once both report an error
 * it falls back to RtFilePhoneVideoPlayPresenter on the surface views. Robolectric's media shadows
 * stand in for decoding: registered metadata gives the VideoView duration, and registered media
 * info or an exception decides whether the presenter can open the file.
 */
package com.dormenix.ui.fileui;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.dash.Const;
import com.dormenix.other.SystemUtils;
import com.rt_ufo_together.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import static com.dormenix.ui.fileui.RtHCFilePhoneImageActivityTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtHCFilePhoneVideoPlayActivityTest {

    /**
     * setUp makes a.mp4 for every test, so the tap at position 0 in play() always hits it.
     */
    private String path;

    @Before
    public void setUp() throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), Const.VIDEO_FOLDER);
        path = file(folder, "a.mp4", 1000000).getAbsolutePath();
    }

    /** Taps the video in the grid and starts the player that the tap asks for. */
    private RtHCFilePhoneVideoPlayActivity play() {
        RtHCFilePhoneVideoActivity grid = Robolectric.buildActivity(RtHCFilePhoneVideoActivity.class).setup().get();
        grid.rtGridView.performItemClick(null, 0, 0);
        // The intent the grid's tap started, passed on unchanged to the player.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(RtHCFilePhoneVideoPlayActivity.class, intent).setup().get();
    }

    private static void releaseSeekBarAt(RtHCFilePhoneVideoPlayActivity player, int progress) {
        // setProgress alone does not call onStopTrackingTouch, so the release is sent by hand as a
        // user lifting a finger would.
        player.sbVideo.setProgress(progress);
        shadowOf(player.sbVideo).getOnSeekBarChangeListener().onStopTrackingTouch(player.sbVideo);
    }

    @Test
    public void opensPlayingWithTotalTimeAndTicksTheCurrentSecond() {
        // 65900 ms gives a seek bar max of 65. The label is 65 / 60 = 1 minute and 65 % 60 = 5
        // seconds, so 01:05.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65900");
        RtHCFilePhoneVideoPlayActivity player = play();
        assertEquals(path, player.tvTitle.getText().toString());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView2).getCurrentVideoState());
        assertEquals(65, player.sbVideo.getMax());
        assertEquals("01:05", player.tvTotalTime.getText().toString());

        // One tick at 7400 ms is expected to move the bar to 7 and the label to 00:07, with the
        // milliseconds dropped.
        player.videoView.seekTo(7400);
        player.tvCurrentTime.getOnChronometerTickListener().onChronometerTick(player.tvCurrentTime);
        assertEquals(7, player.sbVideo.getProgress());
        assertEquals("00:07", player.tvCurrentTime.getText().toString());
        // 3725 s is 1 hour, 125 / 60 = 2 minutes and 5 seconds, so the hours form 1:02:05 is used.
        assertEquals("1:02:05", SystemUtils.getTimerByPts(3725));
    }

    @Test
    public void pauseResumesAtTheStoredSecondAndSeekBarSeeksBothViews() {
        RtHCFilePhoneVideoPlayActivity player = play();
        // A position of 12600 ms is expected to resume at 13000, so the stored second is 13 and
        // not the truncated 12.
        player.videoView.seekTo(12600);
        player.videoModel.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player.videoView).getCurrentVideoState());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player.videoView2).getCurrentVideoState());
        // The icon switches while paused and back on resume, checked by the resource it was
        // created from.
        assertEquals(R.mipmap.video_stop, shadowOf(player.videoModel.getDrawable()).getCreatedFromResId());

        player.videoModel.performClick();
        assertEquals(13000, player.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView2).getCurrentVideoState());
        assertEquals(R.mipmap.video_start, shadowOf(player.videoModel.getDrawable()).getCreatedFromResId());

        // Seek bar value 12 is expected to put both views at 12000 ms.
        releaseSeekBarAt(player, 12);
        assertEquals(12000, player.videoView.getCurrentPosition());
        assertEquals(12000, player.videoView2.getCurrentPosition());
    }

    @Test
    public void vrButtonSplitsTheScreenAndJoinsItAgain() {
        RtHCFilePhoneVideoPlayActivity player = play();
        // For a width of 1080, each view becomes 540 wide: videoView on the right with a left
        // margin of 540, and videoView2 on the left at 0.
        player.imgVr.performClick();
        RelativeLayout.LayoutParams right = (RelativeLayout.LayoutParams) player.videoView.getLayoutParams();
        RelativeLayout.LayoutParams left = (RelativeLayout.LayoutParams) player.videoView2.getLayoutParams();
        assertEquals(player.width / 2, right.width);
        assertEquals(player.width / 2, right.leftMargin);
        assertEquals(player.width / 2, left.width);
        assertEquals(0, left.leftMargin);

        // A second press gives both views the full width again.
        player.imgVr.performClick();
        assertEquals(player.width, player.videoView.getLayoutParams().width);
        assertEquals(player.width, player.videoView2.getLayoutParams().width);
    }

    @Test
    public void completionFillsTheSeekBarAndCloses() {
        RtHCFilePhoneVideoPlayActivity player = play();
        // Completion is expected to fill the bar to its max and close the screen.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(player.sbVideo.getMax(), player.sbVideo.getProgress());
        assertTrue(player.isFinishing());

        // A fresh grid and player are built; a.mp4 is still in place, so the tap opens it again.
        player = play();
        player.imgExit.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void afterAnErrorThePresenterPlaysAndSeeks() {
        // The presenter's MediaPlayer gets a 65900 ms duration for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65900, 0));
        RtHCFilePhoneVideoPlayActivity player = play();
        shadowOf(player.videoView).getOnErrorListener().onError(null, 1, 0);
        // Both views report an error before the surfaces are expected to show.
        shadowOf(player.videoView2).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, player.surfaceView.getVisibility());
        assertEquals(View.VISIBLE, player.surfaceView2.getVisibility());
        // Set from the presenter's callback: 65900 / 1000 = 65.
        assertEquals(65, player.sbVideo.getMax());
        assertEquals("01:05", player.tvTotalTime.getText().toString());

        releaseSeekBarAt(player, 12);
        // Runs the seek's posted work before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 12000 ms divided by 1000.0 gives 12.0.
        assertEquals(12.0, player.presenter.getCurrentFps(), 0.001);
    }

    @Test
    public void aFileThePresenterCannotOpenFailsItsSeek() {
        // setDataSource throws here, so the presenter's onStart catches it and empties its
        // players, and the later seek reports status 0.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
        RtHCFilePhoneVideoPlayActivity player = play();
        shadowOf(player.videoView).getOnErrorListener().onError(null, 1, 0);
        releaseSeekBarAt(player, 12);
        // The toast text expected when the seek reports failure.
        assertEquals("快进失败", ShadowToast.getTextOfLatestToast());
    }
}
