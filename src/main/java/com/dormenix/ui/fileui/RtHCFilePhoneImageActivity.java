/*
 * Shows the phone's saved photos in a grid and lets the user open, share or delete them. Each
 * onStart asks the presenter to load images, and the results come back through
 * callBack_imageFolder and callBack_loadImages, which fill the adapter's file list. Tapping a cell
 * sends that list and the tapped position to the viewer activity. Long-pressing a cell opens a
 * share/delete/cancel dialog that works on the same list by position. The presenter is created in
 * onCreate and detached in onDestroy.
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
import com.dormenix.adapter.RtHCFilePhoneImageAdapter;
import com.dormenix.presenter.RtFilePhoneImagePresenter;
import com.dormenix.presenter.inter.RtFilePhoneImageView;

import java.io.File;
import java.util.ArrayList;

public class RtHCFilePhoneImageActivity extends AppCompatActivity implements RtFilePhoneImageView, View.OnClickListener {

    /**
     * Static, so the adapter is reachable through the class itself; each onCreate replaces it with
     * a new adapter bound to the new activity.
     */
    public static RtHCFilePhoneImageAdapter rtMyAdapter;
    public RtFilePhoneImagePresenter rtPresenter;
    public GridView rtGridView;
    /**
     * Counts delete-button taps since the last onStart, which resets it to 0; static like the
     * adapter.
     */
    public static  int deleteNum = 0;
    public TextView rtTvFolder;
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
        setContentView(R.layout.activity_rt_hcfile_phone_image);

        rtGridView = findViewById(R.id.hc_rt_gridView);
        rtTvFolder = findViewById(R.id.hc_tv_folder);
        imgExit = findViewById(R.id.hc_img_photo_exit);
        imgInstagram = findViewById(R.id.hc_img_photo_instagram);
        imgTwitter = findViewById(R.id.hc_img_photo_twitter);
        imgFacebook = findViewById(R.id.hc_img_photo_facebook);
        imgDelete = findViewById(R.id.hc_img_photo_delete);

        imgExit.setOnClickListener(this);
        imgInstagram.setOnClickListener(this);
        imgTwitter.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        imgDelete.setOnClickListener(this);


        // The presenter is built with this view for its callbacks, but loading only starts in
        // onStart.
        rtPresenter = new RtFilePhoneImagePresenter(this);
        rtMyAdapter = new RtHCFilePhoneImageAdapter(this);
        rtGridView.setAdapter(rtMyAdapter);

        rtGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The viewer gets the whole current list plus the tapped index, so tapping the
                // third cell sends position 2 and the viewer picks the file out of the list
                // itself.
                Intent intent = new Intent(getApplication(), RtFilePhoneImageShowAcitivty.class);
                intent.putExtra("position", position);
                intent.putExtra("list", rtMyAdapter.getList());
                startActivity(intent);
            }
        });
        rtGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                curentSelectPosition = position;
                openOptionDialog(curentSelectPosition);
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset before reloading so the counter starts from 0 each time the screen becomes visible
        // again.
        deleteNum=0;
        // Loading runs on every onStart, so coming back from the viewer or another app refreshes
        // the grid.
        rtPresenter.loadImages();
        Log.d("test", "start loadImages");
    }


    /**
     * open option menu
     */
    public void openOptionDialog(final int position) {

        // The position is fixed when the dialog opens, and each button reads the adapter list at
        // that index only when it is pressed.
        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setTitle(R.string.select_mode_title)
                .setMessage("")
                .setPositiveButton(R.string.rt_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = rtMyAdapter.getList().get(position);
                        shareSingleImage(file.getAbsolutePath());
                    }
                })
                .setNeutralButton(R.string.rt_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = rtMyAdapter.getList().get(position);
                        if (file.exists()) {
                            // After deleting, the media-scanner broadcast on the file's path tells
                            // the media store to rescan it, and the entry is then removed from the
                            // list by object rather than by index.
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
        // Touches outside the dialog do not dismiss it, so the user has to choose a button.
        alert.show().setCanceledOnTouchOutside(false);
    }


    /**
     * 分享单张照片
     *
     * @param imagePath
     */
    public void shareSingleImage(String imagePath) {
        // Starts with a file Uri; on Android 7 (N) and later it is swapped for a content Uri from
        // the app's FileProvider plus a read grant, because file Uris may not be handed to other
        // apps there.
        Uri imageUri = Uri.fromFile(new File(imagePath));
        Intent shareIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".android7.fileprovider", new File(imagePath));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        // The chooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.rt_share)));
    }

    /**
     * call back image folder
     *
     * @param folderPath
     */
    @Override
    public void callBack_imageFolder(String folderPath) {
        rtTvFolder.setText(folderPath);
    }


    /**
     * callback images
     *
     * @param files
     */
    @Override
    public void callBack_loadImages(final ArrayList<File> files) {

        // With a null list or no adapter, nothing happens. runOnUiThread lets the presenter call
        // this from any thread. An empty list also shows a toast.
        if (files != null && rtMyAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (files.size() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.rt_nodata, Toast.LENGTH_SHORT).show();
                    }
                    // The adapter's list is replaced as a whole, so later taps and dialog buttons
                    // index into this new list.
                    rtMyAdapter.setFileArrayList(files);
                    rtMyAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter, pairing with its creation in onCreate.
        rtPresenter.dettach();
    }

    @Override
    public Context getMyContext() {
        // The activity itself serves as the Context, for example for the delete broadcast.
        return this;
    }


    @Override
    public void onClick(View v) {
        // Dispatches the five toolbar buttons by view id; the three link buttons each open a fixed
        // web address with ACTION_VIEW in whichever app handles it.
        int resId = v.getId();
        if (resId == R.id.hc_img_photo_exit) {
            finish();
        } else if (resId == R.id.hc_img_photo_instagram) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.instagram.com"));
            startActivity(intent);
        } else if (resId == R.id.hc_img_photo_twitter) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.twitter.com"));
            startActivity(intent);
        } else if (resId == R.id.hc_img_photo_facebook) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.facebook.com"));
            startActivity(intent);
        } else if (resId == R.id.hc_img_photo_delete) {
            // This button only increments the counter and redraws the grid; no file is removed
            // here.
            deleteNum = deleteNum + 1;
            Log.d("deleteNum", "deleteNum: " + deleteNum);
            rtMyAdapter.notifyDataSetChanged();
        }
    }
}
