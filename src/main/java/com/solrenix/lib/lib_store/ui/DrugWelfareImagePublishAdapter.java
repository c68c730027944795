/*
 * Feeds a grid of picked images that ends with an "add" tile while fewer than three images are
 * present. The list belongs to the caller and is changed in place when an image's delete area is
 * tapped. getCount, getItem and isShowAddItem all use that list's size to tell the add tile apart
 * from the image cells.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_store.bean.ImageItem;
import com.solrenix.lib_common_ui.widget.SquareGridImageView;

import java.util.ArrayList;
import java.util.List;

public class DrugWelfareImagePublishAdapter extends BaseAdapter{

    private List<ImageItem> mDataList = new ArrayList<>();
    private Context mContext;

    public DrugWelfareImagePublishAdapter(Context context, List<ImageItem> dataList){
        mContext = context;
        mDataList = dataList;
    }
    @Override
    public int getCount() {
        // A null list still shows one cell, the add tile.
        if(mDataList == null) return 1;
        // With 2 images there are 3 cells and the last one is the add tile; with 3 images there
        // are 3 cells and no add tile.
        if(mDataList.size() == 3){
            return 3;
        }
        return mDataList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        if (mDataList != null && mDataList.size() == 3) {
            return mDataList.get(position);
        } else if ((mDataList != null) && (position >= 0) && (position < mDataList.size())) {
            return mDataList.get(position);
        } else {
            // The add tile's position has no item, so this returns null for it.
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused.
        View view = View.inflate(mContext, R.layout.item_publish,null);
        SquareGridImageView imageView = (SquareGridImageView)view.findViewById(R.id.item_grid_image);
        RelativeLayout deleteLayout = (RelativeLayout)view.findViewById(R.id.delete_layout);
        // The add tile is the cell whose position equals the list size: with 2 images that is
        // position 2.
        if(isShowAddItem(position)){
            imageView.setImageResource(R.drawable.btn_add_pic);
            imageView.setBackgroundColor(Color.parseColor("#e1e1e1"));
            deleteLayout.setVisibility(View.GONE);
        }else{
            ImageItem imageItem = mDataList.get(position);
            ImageLoaderManager.getInstance().displayImageForView(imageView, imageItem.sourcePath);
            //点击删除事件
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting the only image clears the caller's list; otherwise just the tapped
                    // position is removed, and notifyDataSetChanged rebuilds the grid.
                    if(mDataList.size()==1){
                        removeImgs();
                        notifyDataSetChanged();
                    }else {
                        removeImg(position);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return view;
    }

    //移除图片
    private void removeImg(int position){
        // The removal happens only when position is a valid index: position 2 with 2 images does
        // nothing.
        if(position + 1 <= mDataList.size()){
            mDataList.remove(position);
        }
    }

    private void removeImgs(){
        mDataList.clear();
    }
    //是否显示加号图标
    private boolean isShowAddItem(int position){
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }
}
