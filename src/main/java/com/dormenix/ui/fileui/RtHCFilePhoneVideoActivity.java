/*
 * Shows the phone's saved videos in a grid and lets the user play, share or delete them. Each
 * onStart asks the presenter to load videos, and the results come back through
 * callBack_videoFolder and callBack_loadVideos, which fill the adapter's file list. Tapping a cell
 * plays that file, either in an external player or in the in-app player activity, depending on
 * isUserSysPlayer. Long-pressing a cell opens a share/delete/cancel dialog that works on the
 * adapter list by position. The presenter is created in onCreate and detached in onDestroy.
 */
package com.dormenix.ui.fileui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rt_ufo_together.R;
import com.dormenix.adapter.RtHCFilePhoneVideoAdapter;
import com.dormenix.presenter.RtFilePhoneVideoPresenter;
import com.dormenix.presenter.inter.RtFilePhoneVideoView;

import java.io.File;
import java.util.ArrayList;

public class RtHCFilePhoneVideoActivity extends AppCompatActivity implements RtFilePhoneVideoView, View.OnClickListener {

    public RtFilePhoneVideoPresenter rtPresenter;
    /**
     * Static, so the adapter is reachable through the class itself; each onCreate replaces it with
     * a new one.
     */
    public static RtHCFilePhoneVideoAdapter rtMyAdapter;
    public TextView rtTvFolder;
    public GridView rtGridView;
    /**
     * Counts delete-button taps since the last onStart, which resets it to 0.
     */
    public static  int deleteNum = 0;
    /**
     * When true, tapping a cell plays through an external app via playVideo; when false (the
     * default), it opens the in-app player activity. Only setUserSysPlayer changes it.
     */
    public boolean isUserSysPlayer = false;
    private ImageView imgExit;
    private ImageView imgInstagram;
    private ImageView imgTwitter;
    private ImageView imgFacebook;
    private ImageView imgDelete;
    /**
     * Position of the most recently long-pressed cell, handed to the option dialog.
     */
    int curentSelectPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rt_hcfile_phone_video);

        rtGridView = findViewById(R.id.hc_rt_gridView);
        rtTvFolder = findViewById(R.id.hc_tv_folder);
        imgExit = findViewById(R.id.hc_img_video_exit);
        imgInstagram = findViewById(R.id.hc_img_video_instagram);
        imgTwitter = findViewById(R.id.hc_img_video_twitter);
        imgFacebook = findViewById(R.id.hc_img_video_facebook);
        imgDelete = findViewById(R.id.hc_img_video_delete);

        imgExit.setOnClickListener(this);
        imgInstagram.setOnClickListener(this);
        imgTwitter.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        imgDelete.setOnClickListener(this);

        rtPresenter = new RtFilePhoneVideoPresenter(this);
        rtMyAdapter = new RtHCFilePhoneVideoAdapter(this);
        rtGridView.setAdapter(rtMyAdapter);
        rtGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                File file = rtMyAdapter.getList().get(position);
                // The file is checked first, so one that vanished since the last load shows an
                // error toast instead of starting playback.
                if (file.exists()) {
                    if (isUserSysPlayer) {
                        playVideo(file.getAbsolutePath());
                    } else {
                        //open rt_player
                        Intent intent = new Intent(getMyContext(), RtHCFilePhoneVideoPlayActivity.class);
                        // The in-app player receives the absolute path under the key "filename".
                        intent.putExtra("filename", file.getAbsolutePath());
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getApplication(), R.string.rt_fileError, Toast.LENGTH_SHORT).show();
                }
            }
        });
        rtGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                curentSelectPosition = position;
                openOptionDialog(curentSelectPosition);
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset before reloading so the counter starts from 0 each time the screen becomes
        // visible.
        deleteNum=0;
        // Reloads on every onStart, so returning from a player or another app refreshes the grid.
        rtPresenter.loadVideos();
        Log.d("test", "start loadVideo");
    }

    @Override
    public void callBack_videoFolder(String folderPath) {
        // Shows the folder path the presenter reports.
        rtTvFolder.setText(folderPath);
    }

    @Override
    public void callBack_loadVideos(final ArrayList<File> files) {
        // Null input or no adapter does nothing. The update is posted to the UI thread. An empty
        // result also shows a toast.
        if (files != null && rtMyAdapter != null) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (files.size() == 0) {
                        Toast.makeText(getApplicationContext(),R.string.rt_nodata, Toast.LENGTH_SHORT).show();
                    }
                    // Replaces the adapter's whole list, so later taps and dialog buttons index
                    // into this new list.
                    rtMyAdapter.setFileArrayList(files);
                    rtMyAdapter.notifyDataSetChanged();

                }
            });
        }
    }


    /**
     * 播放视频
     *
     * @param videoPath
     */
    private void playVideo(String videoPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the chosen player in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On Android 7 (N) and later a content Uri from the app's FileProvider with a read grant
        // is used, because file Uris may not be handed to other apps there; earlier versions get a
        // file Uri built from the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getApplicationContext().getPackageName() + ".android7.fileprovider",
                    new File(videoPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "video/*");
        } else {
            intent.setDataAndType(Uri.parse("file://" + videoPath), "video/*");
        }

        startActivity(intent);
    }


    /**
     * open option menu
     */
    public void openOptionDialog(final int position) {

        // The position is fixed when the dialog opens, and each button reads the list at that
        // index only when pressed.
        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setTitle(R.string.select_mode_title)
                .setMessage("")
                .setPositiveButton(R.string.rt_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = rtMyAdapter.getList().get(position);
                        shareVideo(file.getAbsolutePath());
                    }
                })
                .setNeutralButton(R.string.rt_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = rtMyAdapter.getList().get(position);
                        if (file.exists()) {
                            // After deleting, the media-scanner broadcast on the path tells the
                            // media store to rescan it, and the entry is then removed from the
                            // list by object.
                            file.delete();

                            //notify
                            getMyContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + file.getAbsolutePath())));

                            //remove
                            rtMyAdapter.getList().remove(file);
                            // Redraws the grid without the removed cell.
                            rtMyAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.rt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
        // Touches outside do not dismiss the dialog, so the user has to choose a button.
        alert.show().setCanceledOnTouchOutside(false);
    }

    /**
     * 分享视频
     *
     * @param videoPath 视频路径
     */
    public void shareVideo(String videoPath) {
        File videoFile = new File(videoPath);
        // Starts with a file Uri, replaced on Android 7 (N) and later by a FileProvider content
        // Uri; the read grant below is added on every version.
        Uri videoUri = Uri.fromFile(videoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".android7.fileprovider", videoFile);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.setType("video/*");
        // setFlags replaces any flags already on the intent with NEW_TASK and the read grant.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.rt_share)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter, pairing with its creation in onCreate.
        rtPresenter.dettach();
    }

    @Override
    public Context getMyContext() {
        // The activity itself serves as the Context, for example for the player intent and the
        // delete broadcast.
        return this;
    }


    /**
     * Reports whether taps go to the external player.
     */
    public boolean isUserSysPlayer() {
        return isUserSysPlayer;
    }

    /**
     * Switches taps between the external player (true) and the in-app player activity (false).
     */
    public void setUserSysPlayer(boolean userSysPlayer) {
        isUserSysPlayer = userSysPlayer;
    }


    @Override
    public void onClick(View v) {
        // Dispatches the five toolbar buttons by view id; the three link buttons each open a fixed
        // web address with ACTION_VIEW.
        int resId = v.getId();
        if (resId == R.id.hc_img_video_exit) {
            finish();
        } else if (resId == R.id.hc_img_video_instagram) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.instagram.com"));
            startActivity(intent);
        } else if (resId == R.id.hc_img_video_twitter) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.twitter.com"));
            startActivity(intent);
        } else if (resId == R.id.hc_img_video_facebook) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.facebook.com"));
            startActivity(intent);
        } else if (resId == R.id.hc_img_video_delete) {
            // This button only increments the counter and redraws the grid; no file is removed
            // here.
            deleteNum = deleteNum + 1;
            Log.d("deleteNum", "deleteNum: " + deleteNum);
            rtMyAdapter.notifyDataSetChanged();
        }
    }
}
