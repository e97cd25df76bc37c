/*
 * Pages full screen through a list of image files passed in the intent. Each page is an ImageView
 * built on demand and filled by Universal Image Loader, which RtApplication must have initialized.
 * The pager opens at the requested index.
 */
package com.dormenix.ui.fileui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rt_ufo_together.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the photo at the "position" extra of the "list" extra full screen, and pages through the
 * other photos of the list from there.
 */
public class RtFilePhoneImageShowAcitivty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rt_file_phone_image_show);

        // The extra must be present and hold the ArrayList of Files, since getCount reads its
        // size.
        final ArrayList<File> list = (ArrayList<File>) getIntent().getSerializableExtra("list");
        // Images that fail to decode show the placeholder. EXIF orientation is applied. Decoded
        // bitmaps stay in the memory cache, so paging back reuses them.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.rt_def_photo_img)
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
        ViewPager viewPager = findViewById(R.id.rt_viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                ImageLoader.getInstance().displayImage("file://" + list.get(position).getAbsolutePath(), imageView, options);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed here; instantiateItem builds them again when
                // they come back.
                container.removeView((View) object);
            }
        });
        // Set after the adapter, defaulting to 0. ViewPager clamps an index outside the list.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
