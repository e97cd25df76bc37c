package com.dormenix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rt_ufo_together.R;
import com.dormenix.ui.fileui.RtHCFilePhoneImageActivity;

import java.io.File;
import java.util.ArrayList;

public class RtHCFilePhoneImageAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<File> fileArrayList;

    /**
     * Built once in the constructor and reused by every getView call, so all cells share the same
     * placeholder and caching behaviour.
     */
    private  DisplayImageOptions options;

    public RtHCFilePhoneImageAdapter(Context context) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fileArrayList = new ArrayList<>();
        options =  new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.rt_def_photo_img)    //设置图片在下载期间显示的图片  触发ImageLoadingListener.onLoadingStarted(String, android.view.View)
                .showImageForEmptyUri(R.mipmap.rt_def_photo_img)              //设置图片Uri为空或是错误的时候显示的图片  触发ImageLoadingListener.onLoadingFailed(String, android.view.View, FailReason)
                .showImageOnFail(R.mipmap.rt_def_photo_img)        //设置图片加载或解码过程中发生错误显示的图片    触发ImageLoadingListener.onLoadingFailed(String, android.view.View, FailReason)
                .cacheInMemory(true)   //设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)    //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .build();  //构建完成
    }
    /**
     * Keeps the given reference without copying it, so later changes the caller makes show up
     * here. Nothing is redrawn until the caller calls notifyDataSetChanged. Passing null makes
     * getCount return 0, but clearData, getItem and getView need a non-null list.
     */
    public  void  setFileArrayList(ArrayList<File> fileArrayList){
        this.fileArrayList = fileArrayList;
    }

    /**
     * Empties the current list in place, which also empties the caller's list passed to
     * setFileArrayList. No redraw is triggered.
     */
    public  void clearData(){
        fileArrayList.clear();
    }

    /**
     * Returns the live list, which the delete handler modifies through this method.
     */
    public ArrayList<File> getList(){
        return  fileArrayList;
    }


    @Override
    public int getCount() {
        return fileArrayList == null ? 0 : fileArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift down by one for every item after a deleted
        // one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolde viewHolde = null;
        // A fresh cell stores its holder as the tag, so a recycled cell skips the findViewById
        // lookups.
        if (convertView == null) {
            viewHolde = new ViewHolde();
            convertView = layoutInflater.inflate(R.layout.rt_hc_layout_adapter_gridview, null, false);
            viewHolde.imageView = convertView.findViewById(R.id.hc_imageView);
            viewHolde.tv_title = convertView.findViewById(R.id.hc_rt_tv_title);
            viewHolde.btnDelete = convertView.findViewById(R.id.hc_btn_delete);
            convertView.setTag(viewHolde);

        } else {
            viewHolde = (ViewHolde) convertView.getTag();
        }

        File file = fileArrayList.get(position);
        viewHolde.tv_title.setText(file.getName());
            ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), viewHolde.imageView,options, null);
        // Odd counts show the button and even counts hide it, for example 3 % 2 = 1 gives VISIBLE
        // and 4 % 2 = 0 gives GONE. A negative odd count gives -1, which leaves the recycled
        // cell's earlier visibility in place.
        if(RtHCFilePhoneImageActivity.deleteNum%2==1){
            viewHolde.btnDelete.setVisibility(View.VISIBLE);
        }else if(RtHCFilePhoneImageActivity.deleteNum%2==0){
            viewHolde.btnDelete.setVisibility(View.GONE);
        }
        // The listener is set again on every bind and captures this bind's position, so a recycled
        // cell acts on its newest position.
        viewHolde.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Looks up the file by position in the activity's static adapter list. If the
                    // file is already gone from disk, the list and grid stay unchanged.
                    File file = RtHCFilePhoneImageActivity.rtMyAdapter.getList().get(position);
                    if (file.exists()) {
                        file.delete();
                        // remove(Object) drops the first File that compares equal, and File
                        // equality compares paths.
                        RtHCFilePhoneImageActivity.rtMyAdapter.getList().remove(file);
                        RtHCFilePhoneImageActivity.rtMyAdapter.notifyDataSetChanged();
                    }
                }

        });
        return convertView;
    }

    final class ViewHolde {
        ImageView imageView;
        TextView tv_title;
        ImageView btnDelete;
    }
}
