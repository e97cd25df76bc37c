/*
 * Plays one video file, named by the "filename" intent extra, in two VideoViews that both load the
 * same URI, so the screen can show one full-size picture or two side-by-side halves. Chronometer
 * ticks drive the SeekBar and the elapsed-time label, counted in whole seconds, and a SeekBar
 * release seeks both views. If either VideoView reports an error, playback moves to an
 * RtFilePhoneVideoPlayPresenter that is handed the two SurfaceViews. From then on the
 * isCanUserSysVideoView flag sends the seek, tick and loading handlers down the presenter path.
 * onStart starts playback and reads the duration, onStop stops it, and onDestroy calls unBund and
 * detaches any presenter.
 */
package com.dormenix.ui.fileui;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.rt_ufo_together.R;
import com.dormenix.other.SystemUtils;
import com.dormenix.presenter.RtFilePhoneVideoPlayPresenter;
import com.dormenix.presenter.inter.RtFilePhoneVideoPlayView;

import org.libsdl.app.SDLActivity;

import java.io.IOException;

/**
 * The two VideoViews are handled as a pair: pause, resume, seek and onStop each act on both, and
 * either one finishing closes the screen.
 */
public class RtHCFilePhoneVideoPlayActivity extends SDLActivity {
    VideoView videoView;
    Chronometer tvCurrentTime;//当前进度
    TextView tvTotalTime;//全部进度
    ProgressBar progressBar;
    String fileUrl;
    TextView tvTitle;
    SurfaceView surfaceView;
    RtFilePhoneVideoPlayPresenter presenter;
    SeekBar sbVideo;
    ImageView imgExit, imgVr;
    /**
     * Chooses between the VideoView path and the presenter path. Only the error listeners set it
     * to false.
     */
    boolean isCanUserSysVideoView = true;
    /**
     * Makes sure the fallback presenter is built once, even when both VideoViews report errors.
     */
    boolean isInit = false;
    /**
     * Counts VR button clicks, and its parity picks the layout. onStart resets it to 0.
     */
    int vrNumber = 0;
    VideoView videoView2;
    SurfaceView surfaceView2;

    ImageView videoModel;

    /**
     * The paused positions in whole seconds, rounded to the nearest second.
     */
    int position1, position2;
    /**
     * True while playing. The model button flips it on each click.
     */
    boolean vModel = true;
    private MediaController mMediaController;

    /**
     * The screen size in pixels, read once in onCreate. The split layout is built from it.
     */
    int width = 0, height = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rt_hcfile_phone_video_play);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Plain assignment, so every flag the window already had is replaced by FLAG_FULLSCREEN
        // alone.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);

        // Added after the assignment above, so this flag is not wiped out by it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        // The same string is used three ways: as the title text, as the URI for both views, and as
        // the MediaMetadataRetriever source in onStart.
        fileUrl = getIntent().getStringExtra("filename");
        surfaceView = findViewById(R.id.rt_surfaceView);
        surfaceView2 = findViewById(R.id.rt_surfaceView2);
        progressBar = findViewById(R.id.rt_progressBar);
        tvCurrentTime = findViewById(R.id.rt_tv_currentTime);
        sbVideo = findViewById(R.id.rt_sb_video);
        tvTotalTime = findViewById(R.id.rt_tv_totalTime);
        tvTitle = findViewById(R.id.rt_tv_title);
        tvTitle.setText(fileUrl);

        videoView = findViewById(R.id.rt_videoView);
        videoView2 = findViewById(R.id.rt_videoView2);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        Log.d("vrNumber", "width = " + width + ", height = " + height);


        imgExit = findViewById(R.id.rt_img_exit);
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgVr = findViewById(R.id.rt_img_vr);
        imgVr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vrNumber++;
                // Odd clicks split the screen into two side-by-side halves, even clicks restore full screen
                if (vrNumber % 2 == 1) {
                    // With a 1920x1080 screen, each half is 960x1080 with a top margin of 216.
                    // videoView2 sits at x=0 and videoView at x=960.
                    RelativeLayout.LayoutParams layoutParams_left = new RelativeLayout.LayoutParams(
                            width / 2,
                            height);
                    Log.d("vrNumber", "width = " + width / 2 + ", height = " + height);
                    layoutParams_left.leftMargin = 0;
                    layoutParams_left.bottomMargin = 0;
                    layoutParams_left.topMargin = height / 5;

                    videoView2.setLayoutParams(layoutParams_left);

                    RelativeLayout.LayoutParams layoutParams_right = new RelativeLayout.LayoutParams(
                            width / 2,
                            height);
                    layoutParams_right.leftMargin = width / 2;
                    layoutParams_right.bottomMargin = 0;
                    layoutParams_right.topMargin = height / 5;
                    videoView.setLayoutParams(layoutParams_right);

                } else if (vrNumber % 2 == 0) {
                    // The new params have a top margin of 0, which undoes the height / 5 offset.
                    // Both views share this one params object.
                    RelativeLayout.LayoutParams layoutParams_all = new RelativeLayout.LayoutParams(
                            width,
                            height);
                    layoutParams_all.leftMargin = 0;
                    layoutParams_all.bottomMargin = 0;
                    videoView.setLayoutParams(layoutParams_all);
                    videoView2.setLayoutParams(layoutParams_all);
                }
            }
        });
        videoModel = findViewById(R.id.rt_model_video);
        videoModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vModel) {
                    videoModel.setImageResource(R.mipmap.video_stop);
                    videoView.pause();
                    videoView2.pause();
                    // getCurrentPosition is in milliseconds. For example, 12,600 ms becomes 12.6,
                    // which rounds to 13.
                    float posi1 = (float) (videoView.getCurrentPosition() / 1000.0);
                    position1 = (int) Math.rint(posi1);

                    float posi2 = (float) (videoView2.getCurrentPosition() / 1000.0);
                    position2 = (int) Math.rint(posi2);
                    Log.d("vModel", "onClick: 111" + vModel + ", posi1 = " + posi1 + " , position1 = " + position1 + ", posi2 = " + posi2 + ", position2 = " + position2);

                    vModel = false;
                } else {
                    videoModel.setImageResource(R.mipmap.video_start);
                    // The resume point is the rounded second times 1000, so it can be up to 500 ms
                    // away from where playback paused. For example, 12,600 ms resumes at 13,000
                    // ms.
                    videoView.seekTo(position1 * 1000);
                    videoView2.seekTo(position2 * 1000);
                    videoView.start();
                    videoView2.start();
                    Log.d("vModel", "onClick: 222" + vModel);

                    vModel = true;
                }
            }
        });


        progressBar.setVisibility(View.GONE);
        isCanUserSysVideoView = true;
        final Uri uri = Uri.parse(fileUrl);
        mMediaController = new MediaController(this);
        videoView.setVideoURI(uri);
        videoView2.setVideoURI(uri);
        videoView.requestFocus();
        videoView2.requestFocus();


        // If the system player fails, fall back to the presenter-based playback once
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener below.
                videoView.stopPlayback();
                isCanUserSysVideoView = false;
                // The first view to fail builds the presenter. A failure in the other view only
                // stops that view.
                if (!isInit) {
                    isInit = true;
                    initPresenter(fileUrl);
                }
                return true;
            }
        });
        videoView2.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoView2.stopPlayback();
                isCanUserSysVideoView = false;
                if (!isInit) {
                    isInit = true;
                    initPresenter(fileUrl);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });


        // Both views play the same file, so whichever reaches the end first closes the activity.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                sbVideo.setProgress(sbVideo.getMax());
                finish();
            }
        });
        videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                sbVideo.setProgress(sbVideo.getMax());
                finish();
            }
        });

        sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // SeekBar units are seconds on this path. For example, progress 75 seeks both
                // views to 75,000 ms.
                if (isCanUserSysVideoView) {
                    videoView.seekTo(seekBar.getProgress() * 1000);
                    videoView2.seekTo(seekBar.getProgress() * 1000);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // On the presenter path the raw progress is passed on. It is in the units the
                    // presenter gave through callBack_totalFramePts.
                    if (presenter != null) presenter.playSeekTo(seekBar.getProgress());
                }
            }
        });

        tvCurrentTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Converts the current millisecond position to rounded seconds for both the bar
                // and the label.
                if (isCanUserSysVideoView) {
                    float posi = (float) (videoView.getCurrentPosition() / 1000.0);
                    int num = (int) Math.rint(posi);

                    sbVideo.setProgress(num);
                    // setProgress clamps to the max. For example, with a max of 125, a position of
                    // 125,600 ms rounds to 126, is stored as 125, and stops the ticks.
                    if (sbVideo.getProgress() >= sbVideo.getMax()) {
                        tvCurrentTime.stop();

                    }
                    tvCurrentTime.setText(SystemUtils.getTimerByPts(num));
                } else {
                    if (presenter != null) {
                        // The presenter's value is rounded and shown in the same units as the max
                        // it reported.
                        int num = (int) Math.rint(presenter.getCurrentFps());
                        sbVideo.setProgress(num);
                        tvCurrentTime.setText(SystemUtils.getTimerByPts(num));
                    }
                }
            }
        });

        // Paired with unBund in onDestroy.
        doBund();
    }

    @Override
    public void OnServiceConnected() {
    }

    /**
     * Builds the fallback player. Its callbacks set the SeekBar max and total label, show or hide
     * the spinner around seeks and loads, and show a toast on a failed seek. The surfaces are then
     * shown and passed in before onStart and playStart run.
     */
    public void initPresenter(String fileUrl) {
        presenter = new RtFilePhoneVideoPlayPresenter(new RtFilePhoneVideoPlayView() {
            @Override
            public void callBack_totalFramePts(int totalFramePts) {
                sbVideo.setMax(totalFramePts);
                tvTotalTime.setText(SystemUtils.getTimerByPts(totalFramePts));
            }

            @Override
            public void callBack_seekToPtsStatus(int status) {
                progressBar.setVisibility(View.GONE);
                // Status 1 counts as success. Any other value hides the spinner and shows the
                // failure toast.
                if (status != 1) {
                    Toast.makeText(getApplicationContext(), "快进失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void callBack_seetToPtsStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void callBack_onLoadEnd() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void callBack_onLoading() {
                // The loading spinner is shown only once the presenter path is active.
                if (!isCanUserSysVideoView) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void callBack_playEnd() {
                // Unlike the VideoView completion listeners, this only fills the bar and keeps the
                // activity open.
                sbVideo.setProgress(sbVideo.getMax());
            }

            @Override
            public Context getMyContext() {
                return RtHCFilePhoneVideoPlayActivity.this;
            }
        });
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView2.setVisibility(View.VISIBLE);
        presenter.setFileUrl(fileUrl);
        presenter.setSurfaceView(surfaceView);
        presenter.setSurfaceView(surfaceView2);
        presenter.onStart();
        presenter.setRtDeviceCmdUtils(rtDeviceCmdUtils);
        presenter.playStart();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The counter goes back to 0, but the layout params are left as they were.
        vrNumber = 0;
        videoView.start();
        videoView2.start();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(fileUrl);
            String duration = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is read in milliseconds and truncated to whole seconds, so 125,900 ms
            // gives a max of 125. The tick handler rounds instead, which is why the last tick can
            // hit the clamp.
            int second = Integer.parseInt(duration) / 1000;
            sbVideo.setMax(second);
            tvTotalTime.setText(SystemUtils.getTimerByPts(second));
            // If anything above throws, for example a missing duration that makes parseInt fail,
            // the chronometer is not started, and the VideoView path then never updates the bar.
            tvCurrentTime.start();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Placed in finally, so the retriever is released on both the success and the
                // failure path. The catch is there because release declares IOException here.
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both players are stopped. The presenter, if one exists, gets its own onStop below.
        videoView.stopPlayback();
        videoView2.stopPlayback();
        tvCurrentTime.stop();
        if (presenter != null) presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBund();
        // dettach is called only when the error fallback created a presenter.
        if (presenter != null) presenter.dettach();
    }
}
