/*
 * Builds grid tiles from a single content record, choosing an image URL for the tile's row and
 * column span and producing a poster or list-row view. Clicks on the poster either open one of two
 * fixed screens or call the subclass's onClick. Display size is read once in the constructor and
 * turned into ratios against a 967x544 layout, which later size the list row's focus frame. The
 * lazily created posterView field is shared by getPosterView and getBackGroundView, so the
 * background is null until a poster is built without a recycled view.
 */
package com.zalveno.qdguanghan.page.item;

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
import com.zalveno.qdguanghan.ui.ContentListItemView;
import com.zalveno.qdguanghan.ui.ContentPosterViewOld;

public abstract class ContentPageItemOld implements IPageItem
{
	protected GetContentListData.Content content;
	protected Context context;
	protected boolean startByRecommend = false;

	ContentPosterViewOld posterView;

	private int mWidth = 0;
	private int mHeight = 0;

	private static final int LOGOH = 544;
	private static final int LOGOW = 967;

	private float ratioH = 0.0f;
	private float ratioW = 0.0f;

	private int mItemIconType = 0;
	
	public ContentPageItemOld(GetContentListData.Content content, Context context)
	{
		this.context = context;
		this.content = content;
		
		// Ratios are computed once from the current display; on a 1280x720 screen ratioW =
		// 1280/967 ≈ 1.324 and ratioH = 720/544 ≈ 1.324.
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);
		mWidth = metric.widthPixels;
		mHeight = metric.heightPixels;

		ratioH = mHeight / (float) LOGOH;
		ratioW = mWidth / (float) LOGOW;
	}

	@Override
	public String Id()
	{
		return content == null ? "0" : content.getContentId();
	}

	@Override
	public String Name()
	{
		return content == null ? "" : content.getContentName();
	}

	@Override
	public String ImageUrl(int rowspan, int colspan)
	{
		if (content == null)
			return "";

		String imageUrl = null;
		String iconUrl = content.getIconUrl();
		String portraitUrl = content.getPortraitUrl();
		String landscapeUrl = content.getLandscapeUrl();

		// The preferred URL follows the tile shape: equal spans take the icon, more rows than
		// columns take the portrait, more columns take the landscape.
		if (rowspan == colspan) {
			imageUrl = iconUrl;
			mItemIconType = 0;
		}
		if (rowspan > colspan) {
			imageUrl = portraitUrl;
			mItemIconType = 1;
		}
		if (rowspan < colspan) {
			imageUrl = landscapeUrl;
			mItemIconType = 2;
		}

		// When the shape's URL is empty, the first non-empty of icon, portrait and landscape is
		// used, then the display image, else "". A 1x2 tile with no landscape but a portrait gets
		// the portrait.
		if (TextUtils.isEmpty(imageUrl)) {
			if (!TextUtils.isEmpty(iconUrl))
				imageUrl = iconUrl;
			else if (!TextUtils.isEmpty(portraitUrl))
				imageUrl = portraitUrl;
			else if (!TextUtils.isEmpty(landscapeUrl))
				imageUrl = landscapeUrl;
			else
			{
				imageUrl = content.getDisplayImage();
				if (null == imageUrl || TextUtils.isEmpty(imageUrl))
					imageUrl = "";
			}
		}
		return imageUrl;
	}

	@Override
	public int ImageResId(int rowspan, int colspan)
	{
		return -1;
	}

	@Override
	public View getView(int viewType, View convertView)
	{
		View view = null;
		// Unhandled view types, VIEWTYPE_NULL among them, return null.
		switch (viewType)
		{
		case VIEWTYPE_POSTER:
			view = getPosterView(convertView);
			break;
		case VIEWTYPE_LISTITEM:
			view = getListView(convertView);
			break;
		default:
			break;
		}
		return view;
	}

	private View getPosterView(View convertView)
	{
		ContentPosterViewOld view;
		// Recycled poster views of the matching type are reused; otherwise one poster per item is
		// created lazily and kept in posterView.
		if (convertView != null && convertView instanceof ContentPosterViewOld)
			view = (ContentPosterViewOld) convertView;
		else
		{
			if (posterView == null)
				posterView = new ContentPosterViewOld(context);

			view = posterView;
		}

		if (content != null)
		{
			// The view is cleared before rebinding. The content name goes into the tag because the
			// click handler decides its target from it.
			view.clear();
			view.getTitleView().setText(content.getContentName());
			view.setSuperScriptUrl(content.getSuperscriptUrl());
			view.setTag(content.getContentName());
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try {
						// Matching one of two fixed titles opens the recent-play or search screen;
						// other titles call the subclass's onClick. Any exception is logged and
						// reported with a short toast.
						if(v.getTag().toString().equalsIgnoreCase("最近使用")){
							Intent panelInfoIntent = new Intent(context,
									RecentPlayActivity.class);
							// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the held context
							// is not an Activity, such as an application context.
							panelInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(panelInfoIntent);
						}else if(v.getTag().toString().equalsIgnoreCase("搜索")){
							Intent panelInfoIntent = new Intent(context,
									SearchActivity.class);
							panelInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(panelInfoIntent);
						}else{
							ContentPageItemOld.this.onClick();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Config.logi("pageitem", "ContentPageItem Exception"+e.getMessage());
						Toast.makeText(context, "出错啦！！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		return view;
	}

	private View getListView(View convertView)
	{
		ContentListItemView listItemView;
		if (convertView != null && convertView instanceof ContentListItemView)
			listItemView = (ContentListItemView) convertView;
		else
			listItemView = new ContentListItemView(context);

		if (content != null)
		{
			// The tag stores the content id bound last. The row is cleared and rebuilt only when
			// that tag is not the same String object as this item's id; the id is stored again
			// below.
			String tag = (String) listItemView.getTag();
			if (tag != content.getContentId())
			{
				listItemView.clear();
				FrameLayout frv = (FrameLayout) listItemView.getFocusPosView();
				FrameLayout.LayoutParams flp= (FrameLayout.LayoutParams) frv
						.getLayoutParams();
				// The focus frame size is 120x168 scaled by the ratios; on 1280x720 that is
				// (int)(1.324*120) = 158 by (int)(1.324*168) = 222 pixels.
				flp.width = (int) (ratioW * 120);
				flp.height = (int) (ratioH * 168);
				frv.setLayoutParams(flp);
				listItemView.getTitleView().setText(content.getContentName());
				listItemView.getTitleView().setTextColor(
						Color.parseColor("#A7A39E"));
				listItemView.setSuperScriptUrl(content.getSuperscriptUrl());
				listItemView.setImageUrl(content.getPortraitUrl());
				listItemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try {
							ContentPageItemOld.this.onClick();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "出错啦！！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			listItemView.setTag(content.getContentId());
		}

		return listItemView;
	}

	public boolean isStartByRecommend()
	{
		return startByRecommend;
	}

	public void setStartByRecommend(boolean startByRecommend)
	{
		this.startByRecommend = startByRecommend;
	}

	@Override
	public ImageView getBackGroundView()
	{
		return posterView != null ? posterView.getBackgroundView() : null;
	}
}
