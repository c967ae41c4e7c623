/*
 * Binds one content record to a poster view (what 0) or a list row (what 1) and routes their
 * clicks to the subclass's onClick. The constructor turns the screen size into ratios against a
 * fixed design canvas, which size the list row's focus frame. Posters come from convertView when
 * it fits, otherwise from one poster cached per item; list rows keep the bound content id in their
 * tag. ImageUrl picks a picture by tile shape with fallbacks, and the recommendation flag is
 * stored for subclasses to read.
 */
package com.zalveno.contentposter.pptv.actionsub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.RecentPlayActivity;
import com.zalveno.qdguanghan.activity.SearchActivity;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.ui.ContentListItemView;

public abstract class ContentPageItemForActionSubPPTV implements IPageItem {

	ContentPosterViewForActionSubPPTV posterView;
	protected Context context;
	protected GetContentListData.Content content;
	protected boolean startByRecommend = false;
	/**
	 * On a 1920x1080 screen these give ratioW 1920/967 ≈ 1.986 and ratioH 1080/544 ≈ 1.985.
	 */
	private final static int LOGOH = 544;
	private final static int LOGOW = 967;
	private int mWidth = 0;
	private int mHeight = 0;
	private float ratioH = 0;
	private float ratioW = 0;
	private float ratioH1 = 0;
	private float ratioW1 = 0;
	public ContentPageItemForActionSubPPTV(GetContentListData.Content content, Context context) {
		this.context = context;
		this.content = content;
		DisplayMetrics metrics = new DisplayMetrics();  
		WindowManager wm = (WindowManager)context. getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		mWidth = metrics.widthPixels;
		mHeight = metrics.heightPixels;
		ratioH = mHeight / ((float)LOGOH);
		ratioW = mWidth / ((float)LOGOW);
		ratioH1 = (float)mHeight / (Config.iconHeight);
		ratioW1 = (float)mWidth / (Config.iconWidth);
	}
	
	@Override
	public String Id() {
		// Missing content yields an id of "0" and an empty name, not null.
		return content == null ? "0" : content.getContentId();
	}
	
	@Override
	public String Name() {
		return content == null ? "" : content.getContentName();
	}

	@Override
	public String ImageUrl(int rowSpan, int columnSpan) {
		if (content == null)
			return "";
		// A non-empty display image is returned whatever the span.
		String imageUrl = content.getDisplayImage();
		if (imageUrl != null && !TextUtils.isEmpty(imageUrl)){
			return imageUrl;
		}else {
			String iconUrl = content.getIconUrl();
			String portraitUrl = content.getPortraitUrl();
			String landscapeUrl = content.getLandscapeUrl();
			imageUrl = "";
			// Equal spans take the icon, taller tiles such as rowSpan 2, columnSpan 1 the
			// portrait, wider tiles the landscape.
			if (rowSpan == columnSpan) {
				imageUrl = iconUrl;
			}
			if (rowSpan > columnSpan) {
				imageUrl = portraitUrl;
			}
			if (rowSpan < columnSpan) {
				imageUrl = landscapeUrl;
			}
			// An empty pick falls back to the first non-empty of icon, portrait, landscape, so a
			// wide tile with no landscape URL shows the icon; all empty gives an empty string.
			if (TextUtils.isEmpty(imageUrl)) {
				if (!TextUtils.isEmpty(iconUrl)) {
					imageUrl = iconUrl;
				} else if (!TextUtils.isEmpty(portraitUrl)) {
					imageUrl = portraitUrl;
				} else if (!TextUtils.isEmpty(landscapeUrl)) {
					imageUrl = landscapeUrl;
				}
				else{
					imageUrl = "";
				}
			}
		}
		return imageUrl;
	}

	@Override
	public int ImageResId(int rowSpan, int columnSpan) {
		return -1;
	}

	@Override
	public View getView(int what, View convertView) {
		// Any other what value returns null.
		View ret = null;
		switch (what) {
		case 0:
			ret = getPosterView(convertView);
			break;
		case 1:
			ret = getListView(convertView);
		default:
			break;
		}


		return ret;
	}
	
	private View getPosterView(View convertView)
	{
		ContentPosterViewForActionSubPPTV posterView = null;
		// Without a fitting convertView the cached poster is returned, so repeated calls give one
		// instance, and getBackGroundView only sees that cached one.
		if (convertView != null
				&& convertView instanceof ContentPosterViewForActionSubPPTV)
			posterView = (ContentPosterViewForActionSubPPTV) convertView;
		else {
			if(this.posterView==null)
				this.posterView  = new ContentPosterViewForActionSubPPTV(
					this.context);
			posterView = this.posterView;
		}
		if (content != null) {
			// Hides the app tag and superscript left from an earlier binding.
			posterView.clear();
			posterView.getTitleView().setText(content.getContentName());
			posterView.setSuperScriptUrl(content.getSuperscriptUrl());

			// The click listener reads this name to pick its target.
			posterView.setTag(content.getContentName());

			posterView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// The two named groups open their own pages and every other name goes to
						// the subclass's onClick; any exception is logged and shown as a short
						// toast instead of propagating.
						if(v.getTag().toString().equalsIgnoreCase("最近使用")){
							//跳到一个新的页面
							Intent intent = new Intent(context, RecentPlayActivity.class);
							context.startActivity(intent);
						}else if(v.getTag().toString().equalsIgnoreCase("搜索")){
							//跳到一个搜索页面
							Intent intent = new Intent(context, SearchActivity.class);
							context.startActivity(intent);
						}else{
							 ContentPageItemForActionSubPPTV.this.onClick();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Config.logi("qiuqiu","ContentPageItem Exception"+e.getMessage());
						Toast.makeText(context, "出错啦！！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		return posterView;
	}

	private View getListView(View convertView) {
		ContentListItemView listItemView = null;
		if (convertView != null
				&& convertView instanceof ContentListItemView)
			listItemView = (ContentListItemView) convertView;
		else {
			listItemView = new ContentListItemView(this.context);
		}
		if (content != null) {
			// 标签记录当前绑定的内容ID，内容变化时才重新设置
			String nowId = (String)listItemView.getTag();
			if(nowId!= content.getContentId()){
				listItemView.clear();
				
				View focusPosView = listItemView.getFocusPosView();
				FrameLayout frv = (FrameLayout)focusPosView;
				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)frv.getLayoutParams();
				// A 120x168 design frame becomes 238x333 on the 1920x1080 example after int
				// truncation.
				flp.width = (int)(ratioW*120);
				flp.height = (int)(ratioH*168);
				frv.setLayoutParams(flp);
				
				listItemView.getTitleView().setText(content.getContentName());
				listItemView.getTitleView().setTextColor(Color.parseColor("#A7A39E"));
				listItemView.setSuperScriptUrl(content.getSuperscriptUrl());
				listItemView.setImageUrl(content.getPortraitUrl());				
				
				listItemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							 ContentPageItemForActionSubPPTV.this.onClick();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "出错啦！！", Toast.LENGTH_SHORT).show();
						}
					
					}       
				});
			}
			// Stored after binding so the next call on this row can compare against it.
			listItemView.setTag(content.getContentId());
		}
		return listItemView;
	}
	
	public boolean isStartByRecommend() {
		return startByRecommend;
	}

	public void setStartByRecommend(boolean startByRecommend) {
		this.startByRecommend = startByRecommend;
	}

	@Override
	public ImageView getBackGroundView() {
		return posterView!=null? posterView.getBackgroundView() : null;
	}
	
}
