/*
 * Stand-in for the smarteist Android-Image-Slider library (com.smarteist.autoimageslider), which
 * no registry here serves: the adapter that gives SliderView its pages.
 */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's adapter, not generic over its holder type.
 */
public abstract class SliderViewAdapter {

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder viewHolder, int position);

    public abstract int getCount();

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
