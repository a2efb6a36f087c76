/*
 * Keeps a mutable list of items for an Android list view and leaves row building to subclasses
 * through getView. Each constructor stores the context, picks an image loader (the one passed in
 * or the shared instance), builds display options that cache images in memory and on disk, and
 * creates a layout inflater for rows. The list methods change the stored list in place and then
 * call notifyDataSetChanged so an attached view redraws.
 */
package com.lanbelia.android.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class LanbeliaBaseAdapter<T> extends BaseAdapter {
    protected List<T> datas;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader = null;
    protected DisplayImageOptions options = null;
    protected Context mContext = null;

    public List<T> getDatas() {
        return this.datas;
    }

    /**
     * Stores the caller's list itself, so later edits through this adapter change that list too;
     * passing null makes getCount return zero, while getItem and removeData would then throw.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        // With no list yet the adapter holds the caller's list; an empty one adds nothing; a null
        // argument throws here.
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Positions outside 0 to size minus one are ignored without a notify; with 3 items,
     * removeData(3) does nothing.
     */
    public void removeData(int position) {
        if (position >= 0 && position < this.datas.size()) {
            this.datas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearDatas() {
        if (this.datas != null && !this.datas.isEmpty()) {
            this.datas.clear();
            notifyDataSetChanged();
        }
    }

    public LanbeliaBaseAdapter(Context context, List<T> datas, ImageLoader imageLoader) {
        this.mContext = context;
        this.imageLoader = imageLoader;
        this.options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory().build();
        // A null or empty argument is replaced by a fresh ArrayList that addDatas and removeData
        // can modify; a non-empty list is kept as given and shared with the caller.
        if (datas == null || datas.isEmpty()) {
            this.datas = new ArrayList<>();
        } else {
            this.datas = datas;
        }
        this.inflater = LayoutInflater.from(context);
    }

    public LanbeliaBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.imageLoader = ImageLoader.getInstance();
        this.options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory().build();
        if (datas == null || datas.isEmpty()) {
            this.datas = new ArrayList<>();
        } else {
            this.datas = datas;
        }
        this.inflater = LayoutInflater.from(context);
    }

    public LanbeliaBaseAdapter(Context context) {
        this.mContext = context;
        this.datas = new ArrayList<>();
        this.imageLoader = ImageLoader.getInstance();
        this.options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory().build();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.datas != null ? this.datas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
