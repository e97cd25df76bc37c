/*
 * Plays one video file on several surfaces at once: each SurfaceView handed in gets its own
 * MediaPlayer, all on the same data source. The expected order is setFileUrl and setSurfaceView,
 * then onStart to prepare, then playStart, with onStop to release. The players list is the shared
 * state. Seeks go to every player, while duration and position are read from the first one. Every
 * report to the view is skipped once dettach has cleared it.
 */
package com.dormenix.presenter;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dormenix.presenter.inter.RtFilePhoneVideoPlayView;

import org.libsdl.app.RtDeviceCmdUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays fileUrl with one MediaPlayer on each SurfaceView given, when the player screen's
 * VideoViews fail. Times are whole seconds.
 */
public class RtFilePhoneVideoPlayPresenter {

    /**
     * Null after dettach, so every callback below checks it first.
     */
    private RtFilePhoneVideoPlayView view;
    private String fileUrl;
    /**
     * setSurfaceView appends rather than replaces, so adding the same surface twice gives it two
     * players.
     */
    private final ArrayList<SurfaceView> surfaceViews = new ArrayList<>();
    /**
     * Filled in surfaceViews order by onStart and emptied by onStop. Index 0 is the reference
     * player for duration and position.
     */
    private final ArrayList<MediaPlayer> players = new ArrayList<>();
    private RtDeviceCmdUtils rtDeviceCmdUtils;

    public RtFilePhoneVideoPlayPresenter(RtFilePhoneVideoPlayView view) {
        this.view = view;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        surfaceViews.add(surfaceView);
    }

    public void setRtDeviceCmdUtils(RtDeviceCmdUtils rtDeviceCmdUtils) {
        this.rtDeviceCmdUtils = rtDeviceCmdUtils;
    }

    /**
     * Prepares a player for each surface; a player draws once its surface is created.
     */
    public void onStart() {
        // The loading callback comes before any prepare. The matching onLoadEnd on the last line
        // runs whether the try succeeded or not.
        if (view != null) view.callBack_onLoading();
        try {
            for (SurfaceView surfaceView : surfaceViews) {
                final MediaPlayer player = new MediaPlayer();
                player.setDataSource(fileUrl);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (view != null) view.callBack_playEnd();
                    }
                });
                surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        // The display is bound only once the surface exists, so a player can be
                        // prepared before it has anywhere to draw.
                        player.setDisplay(holder);
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                    }
                });
                // The player is added before prepare so that, if prepare throws, the catch's
                // onStop still releases it.
                players.add(player);
                player.prepare();
            }
            // At least one surface must be set before onStart, since players.get(0) has no element
            // otherwise. For example, a duration of 65900 ms is reported as 65 s.
            if (view != null) view.callBack_totalFramePts(players.get(0).getDuration() / 1000);
        } catch (IOException e) {
            Log.e("RtVideoPlayPresenter", "cannot play " + fileUrl, e);
            // Clearing the list makes a later playSeekTo report status 0 and getCurrentFps return
            // 0.
            onStop();
        }
        if (view != null) view.callBack_onLoadEnd();
    }

    /**
     * Does nothing unless onStart has prepared players.
     */
    public void playStart() {
        for (MediaPlayer player : players) {
            player.start();
        }
    }

    /**
     * Seeks every player; with none prepared the seek fails.
     */
    public void playSeekTo(int seconds) {
        if (view != null) view.callBack_seetToPtsStart();
        // With no players the status stays 0 (failed). Otherwise it is 1 unless a player rejects
        // the seek. Seeking to 12 s asks each player for 12000 ms. seconds * 1000 overflows int
        // above 2147483 s.
        int status = players.isEmpty() ? 0 : 1;
        try {
            for (MediaPlayer player : players) {
                player.seekTo(seconds * 1000);
            }
        } catch (IllegalStateException e) {
            // The first player that throws ends the loop, so players after it keep their old
            // position.
            status = 0;
        }
        if (view != null) view.callBack_seekToPtsStatus(status);
    }

    /**
     * The playing position in seconds.
     */
    public double getCurrentFps() {
        // Dividing by 1000.0 keeps the fraction: a position of 7400 ms gives 7.4.
        return players.isEmpty() ? 0 : players.get(0).getCurrentPosition() / 1000.0;
    }

    public void onStop() {
        for (MediaPlayer player : players) {
            player.release();
        }
        // Releasing and then clearing makes a second onStop a no-op.
        players.clear();
    }

    public void dettach() {
        // Only silences the callbacks; the players keep running until onStop.
        view = null;
    }
}
