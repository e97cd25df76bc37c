package com.dormenix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rt_ufo_together.R;
import com.dormenix.ui.fileui.RtHCFilePhoneVideoActivity;

import java.io.File;
import java.util.ArrayList;

public class RtHCFilePhoneVideoAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    ArrayList<File> fileArrayList;
    /**
     * Built once with the default video image as the loading, empty-URI and failure placeholder,
     * and shared by every cell.
     */
    private  DisplayImageOptions options;

    public RtHCFilePhoneVideoAdapter(Context context) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fileArrayList = new ArrayList<>();
        options =  new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.rt_def_video_img)    //设置图片在下载期间显示的图片  触发ImageLoadingListener.onLoadingStarted(String, android.view.View)
                .showImageForEmptyUri(R.mipmap.rt_def_video_img)              //设置图片Uri为空或是错误的时候显示的图片  触发ImageLoadingListener.onLoadingFailed(String, android.view.View, FailReason)
                .showImageOnFail(R.mipmap.rt_def_video_img)        //设置图片加载或解码过程中发生错误显示的图片    触发ImageLoadingListener.onLoadingFailed(String, android.view.View, FailReason)
                .cacheInMemory(true)   //设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)    //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .build();  //构建完成
    }
    /**
     * Stores the reference as given without notifying the grid. A null list makes getCount return
     * 0, but the other list methods need it to be non-null.
     */
    public  void  setFileArrayList(ArrayList<File> fileArrayList){
        this.fileArrayList = fileArrayList;
    }

    /**
     * Clears the shared list in place, so the caller's list empties too. Call notifyDataSetChanged
     * afterwards for the grid to redraw.
     */
    public  void clearData(){
        fileArrayList.clear();
    }

    /**
     * Returns the live list, which the delete handler modifies.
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
        // Ids equal positions and shift after any deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolde viewHolde = null;
        // The holder is kept in the view tag so that recycled cells skip the findViewById lookups.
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
        // The video file's path goes to the image loader in the same way as a photo. Whatever it
        // cannot decode shows the video placeholder from the options.
        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), viewHolde.imageView,options, null);
          // Logs the current deleteNum under the tag deleteNum on each bind.
          Log.d("deleteNum", "video11111: "+RtHCFilePhoneVideoActivity.deleteNum);
        // For example, deleteNum 5 gives 5 % 2 = 1 and shows the button, while 6 gives 0 and hides
        // it. A negative odd value gives -1, so neither branch runs.
        if(RtHCFilePhoneVideoActivity.deleteNum%2==1){
            viewHolde.btnDelete.setVisibility(View.VISIBLE);
        }else if(RtHCFilePhoneVideoActivity.deleteNum%2==0){
            viewHolde.btnDelete.setVisibility(View.GONE);
        }
        // Set again on every bind so that a recycled cell deletes at its latest position.
        viewHolde.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // If the file no longer exists on disk, the list is left as is and nothing
                    // refreshes.
                    File file = RtHCFilePhoneVideoActivity.rtMyAdapter.getList().get(position);
                    if (file.exists()) {
                        file.delete();
                        // Removes the first element equal to this File, compared by path.
                        RtHCFilePhoneVideoActivity.rtMyAdapter.getList().remove(file);
                        RtHCFilePhoneVideoActivity.rtMyAdapter.notifyDataSetChanged();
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
