/*
 * Holds one banner row whose root view must itself be an ImageView; the constructor casts it, so
 * any other root throws ClassCastException.
 */
package com.talletia.smarthome.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BannerViewHolder extends RecyclerView.ViewHolder {
	public ImageView imageView;

	public BannerViewHolder(@NonNull View itemView) {
		super(itemView);
		imageView = (ImageView) itemView;
	}
}
