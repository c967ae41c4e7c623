/*
 * Displays one page item as a 200 by 290 dp cell for an AbsListView: a title, an image loaded
 * through ImageReq, and a clickable frame that hands clicks to the item. setPageItem binds the
 * item, starts the image request and wires the click. clear resets the visible content so the cell
 * can be reused.
 */
package com.zalveno.qdguanghan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.volley.ForceCachedImageLoader;
import com.zalveno.tvui.volley.ImageReq;
import com.selrorix.wodou.R;

public class MediaItemView extends LinearLayout implements View.OnClickListener{

	@SuppressLint("NewApi")
	public MediaItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MediaItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MediaItemView(Context context) {
		super(context);
		init(context);
	}

	private TextView title;
	private ImageView image;
	private FrameLayout mediaItem;

	private void init(Context context){
		
		setOrientation(LinearLayout.VERTICAL);
		
		int pxHeight = (int) UIUtils.getPixelFromDpi(context, 290);
		int pxWidth = (int) UIUtils.getPixelFromDpi(context, 200);
		
		// AbsListView params fit this cell for a list or grid parent. The sizes come from dp; for
		// example, 200 dp becomes 300 px at density 1.5.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(pxWidth, pxHeight);
		setLayoutParams(lp);
		LayoutInflater.from(context).inflate(R.layout.view_media_item, this, true);
		title = (TextView)findViewById(R.id.media_item_title);
		image = (ImageView)findViewById(R.id.media_item_image);
		mediaItem = (FrameLayout)findViewById(R.id.media_item);
	}

	private IPageItem pageItem;
	public void setPageItem(final IPageItem pageItem){
		// A null item is ignored, leaving the previous item, title and image bound.
		if (pageItem != null){
			this.pageItem = pageItem;
			title.setText(pageItem.Name());

			
			ImageReq.get(getContext(), pageItem.ImageUrl(2,1), 
					new ForceCachedImageLoader.ImageListener() {

				@Override
				public void onResponse(ForceCachedImageLoader.ImageContainer response,
						boolean isImmediate) {
					// Guards recycled cells: the image is applied only if the title still shows
					// this item's name, compared case-insensitively. A late response for an
					// earlier item is therefore dropped once a different name is bound.
					if (pageItem.Name().equalsIgnoreCase(title.getText().toString())){
						if ( response.getBitmapDrawable() != null){
							image.setImageDrawable(response.getBitmapDrawable());
							final Animation anim = new AlphaAnimation(0, 1);
							anim.setInterpolator(new DecelerateInterpolator());
							// Fades the image in over one second.
							anim.setDuration(1000);
							image.setAnimation(anim);
						}
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			});
			
			// The listener sits on the inner frame, not on this view, so clicks on that frame
			// reach onClick and the bound item.
			mediaItem.setOnClickListener(this);
		}
	}
	
	public void clear(){
		// Clears the image and title but keeps pageItem, so a click after clear still reaches the
		// last bound item. The empty title also makes pending responses for items with non-empty
		// names fail the name check.
		image.setImageBitmap(null);
		title.setText("");
	}
	
	/**
	 * 根据手机分辨率从dp转成px
	 */
	public float getPixelFromDpi(Context context, float dpi) {
		// Converts dp to px with the device's display metrics, px = dp * density; for example, 290
		// dp at density 2.0 gives 580.0.
		DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, mDisplayMetrics);
	}

	@Override
	public void onClick(View v) {
		// Clicks before any item is bound do nothing.
		if (pageItem != null){
			pageItem.onClick();
		}
	}
}
