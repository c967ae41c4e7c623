/*
 * Builds one horizontal list row for a storage location, holding a selector view that shows the
 * device label, its free space and a checked or unchecked icon. setStorageInfo fills the label
 * text and then hands the info to the selector. The selector marks the info checked when its path
 * matches the saved download path, or when it is internal storage and no path is saved.
 * setStorageInfo then reads that flag to pick the icon. Every selector built by any row is
 * appended to the shared static list, so other code can reach all rows' selectors.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalveno.player.protocol.StorageInfoEx;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.List;

public class StorageInfoActionView extends LinearLayout {

	private Context context;
	private StorageBaseView baseView;
	private SelStoreView selView;
	/**
	 * Shared by all instances: each initSelView call appends its new selector and nothing here
	 * removes entries, so the list keeps every selector ever created.
	 */
	public static List<SelStoreView> selViewList = new ArrayList<SelStoreView>();
	private SharedPreferences storagePreferences;
	private SharedPreferences.Editor editor;

	public StorageInfoActionView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public StorageInfoActionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public StorageInfoActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// The row height comes from an integer resource in dp, converted to pixels;
		// AbsListView.LayoutParams is used because the row is meant to be a child of a list-type
		// view.
		int hDpi = getResources().getInteger(R.integer.appInfoAction_layout_height);
		int h = (int) UIUtils.getPixelFromDpi(getContext(), hDpi);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, h);
		this.setLayoutParams(lp);
		int pDpi = getResources().getInteger(R.integer.appInfoAction_layout_paddingBottom);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		initSelView();
	}

	/**
	 * Replaces any earlier base view and inserts it at index 0, left of the selector; width 0 with
	 * weight 1 lets it take all width the selector leaves over.
	 */
	private void initBaseView() {
		if (baseView != null) {
			this.removeView(baseView);
		}
		baseView = new StorageBaseView(context);
		ViewGroup.LayoutParams lp = baseView.getLayoutParams();
		if (lp == null) {
			ViewGroup.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			((LinearLayout.LayoutParams) lp1).weight = 1;
			baseView.setLayoutParams(lp1);
		}
		baseView.setFocusable(false);
		addView(baseView, 0);
	}

	private void initSelView() {
		// Removing the previous selector first means a second call swaps it rather than stacking
		// two in the row.
		if (selView != null) {
			this.removeView(selView);
		}
		selView = new SelStoreView(context);
		ViewGroup.LayoutParams lp = selView.getLayoutParams();
		if (lp == null) {
			ViewGroup.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			selView.setLayoutParams(lp1);
		}
		selViewList.add(selView);
		addView(selView);
	}

	public void setStorageInfo(StorageInfoEx info) {
		String stoDevName;
		// The exact, case-sensitive match with the internal path picks the internal label; any
		// other path gets the external label with the path appended.
		if (Config.getInternalSDcardpath().equals(info.path)) {
			stoDevName = "内置存储设备";
			selView.getTextView().setText(stoDevName);
		} else {
			stoDevName = "外部存储设备" + info.path;
			selView.getTextView().setText(stoDevName);
		}

		selView.getTextExView().setText("（剩余空间：" + info.getAvailSize() + "）");
		// setInfo must run before getIsChecked is read, because setInfo may switch the flag to
		// true from the saved preference.
		selView.setInfo(info);
		if (info.getIsChecked()) {
			selView.setSelectImg(true);
		} else {
			selView.setSelectImg(false);
		}

	}

	public SelStoreView getSelView() {
		return selView;
	}

	public class StorageBaseView extends InfoActionView.IconTextViewSimple {
		private StorageInfoEx info;

		public StorageBaseView(Context context) {
			super(context);
		}

		public StorageInfoEx getInfo() {
			return info;
		}

		public void setInfo(StorageInfoEx info) {
			this.info = info;
		}
	}

	public class SelStoreView extends StorageBaseView {
		private boolean selected;

		public SelStoreView(Context context) {
			super(context);
			int pDpi = getResources().getInteger(R.integer.appInfoAction_padding);
			int p = (int) UIUtils.getPixelFromDpi(context, pDpi);
			getIconView().setPadding(p, p, p, p);
		}

		public void setSelectImg(boolean selelcted) {
			// The stored state is what the click listener toggles against.
			this.selected = selelcted;
			if (selelcted) {
				getIconView().setImageDrawable(getResources().getDrawable(R.drawable.manager_selecte));
			} else {
				getIconView().setImageDrawable(getResources().getDrawable(R.drawable.manager_selectedark));
			}
		}

		@Override
		public void setInfo(final StorageInfoEx info) {
			super.setInfo(info);
			// With a null or empty path the info is still stored, but no checked flag is set and
			// no click listener is attached.
			if (info.path == null || "".equals(info.path)) {
				return;
			}

			Wellenia.getInstance().getLocationRootPath();
			storagePreferences = context.getSharedPreferences("current_download_path", Context.MODE_PRIVATE);
			String root = storagePreferences.getString("current_download_path_name", "");
			// With no saved download path, the internal storage is the default choice
			if (root.equals("")) {
				if (Config.getInternalSDcardpath().equalsIgnoreCase(info.path)) {
					info.setIsChecked(true);
				}
			} else {
				// Substring match: a saved root of "/mnt/usb1/dl" contains "/mnt/usb1", so that
				// device is checked; this branch only ever sets the flag to true, never clears it.
				if (root.contains(info.path)) {
					info.setIsChecked(true);
				}
			}

			// A click shows the path and flips only the icon and the local selected state; the
			// info's checked flag and the saved preference stay unchanged.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, info.path, Toast.LENGTH_SHORT).show();

					if (!selected) {
						setSelectImg(true);
					} else {
						setSelectImg(false);
					}

				}
			});

		}
	}

}
