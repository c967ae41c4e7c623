/*
 * Tile for an installed application given as a ResolveInfo: getView builds or reuses an ItemViewEx
 * poster for orientation 0 or an ItemViewExBase list row for orientation 1, fills it with the
 * app's label and icon, and routes its click to onClick. onClick looks up a content id for the
 * package in local records, reports it, then launches the app through AppManager. Subclasses that
 * pass a null ResolveInfo override getTitle and getIcon, and their clicks do nothing. The nested
 * view classes add a notify icon, one input-type tag and, for posters, normal and selected
 * background colors.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.app.ItemView;
import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

import java.util.List;

import net.wellenia.db.entity.ResultContent;
import net.wellenia.tools.OtherTools;

public class AppPageItemLocal extends AppPageItem
{
	private static int[] backgroundColors1 = new int[] { Color.argb(0x80, 0x64, 0x1E, 0xB4), Color.argb(0x80, 0x00, 0x52, 0xAF), Color.argb(0x80, 0x00, 0xBE, 0x8C),
			Color.argb(0x80, 0x05, 0x87, 0x91) };
	private static int[] backgroundColors2 = new int[] { Color.argb(0xFF, 0x64, 0x1E, 0xB4), Color.argb(0xFF, 0x00, 0x52, 0xAF), Color.argb(0xFF, 0x00, 0xBE, 0x8C),
			Color.argb(0xFF, 0x05, 0x87, 0x91) };
	private static int rnd = 0;
	private ResolveInfo app = null;
	
	/**
	 * Scale from the Config icon size to the display size, read when the item is created, so
	 * Config must hold its sizes by then; with a display height of 1080 and an icon height of 720,
	 * ratioH is 1.5 and getH(623) gives 934.
	 */
	private float ratioH = (float)Config.displayHeight/(float)Config.iconHeight;
	private float ratioW = (float)Config.displayWidth/(float)Config.iconWidth;

	public AppPageItemLocal(ResolveInfo app, Context context)
	{
		super(null, context);
		this.app = app;
	}

	public ResolveInfo getResolveInfo()
	{
		return app;
	}
	private int getH(int h){
		return (int)(ratioH * h);
	}
	private int getW(int w){
		return (int)(ratioW * w);
	}

	/**
	 * Only orientations 0 and 1 are handled; any other value leaves itemView null, so the calls
	 * below throw.
	 */
	public View getView(int orientation, View convertView)
	{
		ItemView itemView = null;
		if (null == convertView)
		{
			if (0 == orientation)
			{
				itemView = new ItemViewEx(context);
			}
			else if (1 == orientation)
			{
				itemView = new ItemViewExBase(context);
			}
			ViewGroup.LayoutParams params = null;
			if (0 == orientation){
				// Poster size is 700 by 623 scaled by the display ratios, not a dp value.
				params = new ViewGroup.LayoutParams(getW(700), getH(623));
			}
			else if (1 == orientation)
			{
				int widthDpi = context.getResources().getInteger(R.integer.app_pageItem_local_listItem_width);
				int heightDpi = context.getResources().getInteger(R.integer.app_pageItem_local_listItem_height);
				int dpWidth = (int) UIUtils.getPixelFromDpi(context, widthDpi);
				int dpHeight = (int) UIUtils.getPixelFromDpi(context, heightDpi);
				params = new AbsListView.LayoutParams(dpWidth, dpHeight);
			}
			itemView.setLayoutParams(params);
		}
		else
		{
			// A reused view is cast to the class this orientation creates, so convertView must
			// come from the same orientation.
			if (0 == orientation)
			{
				itemView = (ItemViewEx) convertView;
			}
			else if (1 == orientation)
			{
				itemView = (ItemViewExBase) convertView;
			}
		}
		if (0 == orientation)
		{
			int frameWidth = context.getResources().getInteger(R.integer.app_pageItem_local_poster_frameSize);

			// The poster frame is 420 in each direction scaled by each ratio, so it is square only
			// when ratioW equals ratioH.
			itemView.setFrameSizeInDp(getW(420), getH(420));
			rnd++;
		}
		else if (1 == orientation)
		{
			int frameSizeListItem = context.getResources().getInteger(R.integer.app_pageItem_local_listItem_frameSize);
			itemView.setFrameSizeInDp(frameSizeListItem, frameSizeListItem);
			int padding = context.getResources().getInteger(R.integer.app_pageItem_local_listItem_padding);
			// The padding resource is in dp and is converted to pixels before being applied to all
			// four sides of the icon.
			padding = (int) UIUtils.getPixelFromDpi(context, padding);
			itemView.getForegroundView().setPadding(padding, padding, padding, padding);
		}
		itemView.getForegroundView().setScaleType(ImageView.ScaleType.FIT_CENTER);
		// getTitle and getIcon are called on each bind, so subclass overrides decide the text and
		// icon; both may be null when there is no ResolveInfo.
		itemView.getTitleView().setText(getTitle());
    	itemView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.zalveno.tvui.R.dimen.d_20sp));
	    itemView.getTitleView().setTextColor( 0xd0c1c1c2);
		itemView.getForegroundView().setImageDrawable(getIcon());
		// A fresh listener is set on each bind so a reused view always calls this item's onClick,
		// including subclass overrides.
		itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AppPageItemLocal.this.onClick();
			}
		});
		return itemView;
	}

	/**
	 * Loads the label through the PackageManager on each call; returns null when there is no
	 * ResolveInfo.
	 */
	public String getTitle()
	{
		String label = null;
		if (null != app)
		{
			PackageManager pm = context.getPackageManager();
			label = app.loadLabel(pm).toString();
		}
		return label;
	}

	public Drawable getIcon()
	{
		return null != app ? app.loadIcon(context.getPackageManager()) : null;
	}

	@Override
	public void onClick()
	{
		 // Uses the first record for the package with a non-null content id; if none has one,
		 // contentid stays null and is still reported, and the report is sent before
		 // AppManager.launch starts the app.
		 if (null != app){
			 String contentid=null;
			 List<ResultContent> apps=OtherTools.queryAppContentidByPackageName(app.activityInfo.packageName);
			 for(ResultContent a:apps)
			 {
				 if(a.getContentid()!=null){
					 contentid=a.getContentid();
					 break;
				 }
			 }
		 	//下载
			Config.uploadDownloadApkInfo(context, contentid, "4");
		    AppManager.launch(context, app);
		 }
		 
	}

	/**
	 * Item view with a notify icon in the inner stub and a tag image in the outer stub; init
	 * inflates both stubs once, so the two fields are set before any show call.
	 */
	public static class ItemViewExBase extends ItemView implements OnChildViewSelectedListener
	{
		private ImageView tags;
		private ImageView notifyIcon;

		public ItemViewExBase(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			init(context);
		}

		public ItemViewExBase(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			init(context);
		}

		public ItemViewExBase(Context context)
		{
			super(context);
			init(context);
		}

		private void init(Context context)
		{
			getInnerViewStub().setLayoutResource(R.layout.viewstub_notify_icon);
			View view = getInnerViewStub().inflate();
			notifyIcon = (ImageView) findViewById(R.id.notifyIcon);

			getOuterViewStub().setLayoutResource(R.layout.viewstub_tags_icon);
			view = getOuterViewStub().inflate();
			tags = (ImageView) findViewById(R.id.tags_outline);
		}

		/**
		 * The whole item is the focus position.
		 */
		@Override
		public View getFocusPosView()
		{
			return this;
		}

		public void showNotifyIcon(boolean show)
		{
			notifyIcon.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		/**
		 * Hides any earlier tag first, then shows only the first comma-separated entry, so "a, b"
		 * shows "a"; a null or empty string leaves the tag hidden.
		 */
		public void showTags(String tag)
		{
			tags.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(tag))
			{
				String[] tagArray = tag.split(",");
				showTag(tagArray[0]);
			}
		}

		private void showTag(String tag)
		{
			// Matching ignores case after trimming; a non-empty word that matches none of the five
			// keeps the previous image but is still made visible.
			tag = tag.trim();
			if (!TextUtils.isEmpty(tag))
			{
				if (tag.equalsIgnoreCase("鼠标"))
				{
					tags.setImageResource(R.drawable.newui_tags_mouse);
				}
				else if (tag.equalsIgnoreCase("手柄"))
				{
					tags.setImageResource(R.drawable.newui_tags_joystick);
				}
				else if (tag.equalsIgnoreCase("空鼠"))
				{
					tags.setImageResource(R.drawable.newui_tags_airmouse);
				}
				else if (tag.equalsIgnoreCase("体感"))
				{
					tags.setImageResource(R.drawable.newui_tags_bodysensor);
				}
				else if (tag.equalsIgnoreCase("九键"))
				{
					tags.setImageResource(R.drawable.newui_tags_ninekey);
				}
				tags.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void OnChildViewSelected(View view, boolean isSelected)
		{

		}
	}

	/**
	 * Poster view that swaps between a normal and a selected background color when told of
	 * selection changes; its private init and the base class's private init both run, since
	 * private methods are not overridden.
	 */
	public static class ItemViewEx extends ItemViewExBase implements OnChildViewSelectedListener
	{
		private int color1;
		private int color2;

		public ItemViewEx(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			init(context);
		}

		public ItemViewEx(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			init(context);
		}

		public ItemViewEx(Context context)
		{
			super(context);
			init(context);
		}

		private void init(Context context)
		{
		}

		/**
		 * @param color1（普通状态下）,
		 * @param color2（被选中的色彩）
		 */
		public void setBackgroundColorInterval(int color1, int color2)
		{
			// Applies the normal color at once; until this is called both colors are 0, which is
			// fully transparent.
			this.color1 = color1;
			this.color2 = color2;
			setBackgroundColor(color1);
		}

		@Override
		public void OnChildViewSelected(View view, boolean isSelected)
		{
			if (isSelected)
			{
				//选中后设置背景色 
				setBackgroundColor(color2);
			}
			else
			{
				//未被选中色
				setBackgroundColor(color1);
			}
		}
	}
}
