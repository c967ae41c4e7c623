/*
 * Opens a content or menu screen chosen by a JSON payload carried in a recommend broadcast.
 * onReceive checks the action case-insensitively and parses the RECOMMEND extra through parseData
 * into RecommendData. It clicks a page item built from the content when present, otherwise from
 * the menu, and flags it as started by recommend. Any exception in that path is caught and
 * printed.
 */
package com.zalveno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.player.utils.Tools;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.page.item.ContentPageItem;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.zalveno.qdguanghan.page.item.PageItemFactory;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendReceiver extends BroadcastReceiver {

	private static final String TAG = "RecommendReceiver";

	private static final String BroadcastAction = "com.zalveno.vlewo.broadcast_AD_URL";

	private static final String KEY = "RECOMMEND";
	private RecommendData data;

	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		// The page items open their screens from this context, which is no activity's: each
		// screen starts in a new task, as AppPageItem asks for itself.
		Context context = new ContextWrapper(receiverContext) {
			@Override
			public void startActivity(Intent screen) {
				super.startActivity(screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		};
		try {
			Config.logi(TAG, "====start recommend receiver");
			String action = intent.getAction();
			String adurl = intent.getStringExtra(KEY);

			if (BroadcastAction.equalsIgnoreCase(action)) {


				if (!TextUtils.isEmpty(adurl)) {
					// Invalid JSON makes parseData return null; the next line then throws
					// NullPointerException, which the catch below prints.
					data = parseData(adurl);

					if (data.getContent() != null) {
						IPageItem pageItem = PageItemFactory.getInstance()
								.createContentPageItemBy(data.getContent(), context);
						// Only a ContentPageItem carries the recommend flag; other items from the
						// factory are clicked without it.
						if(pageItem instanceof ContentPageItem)
							((ContentPageItem) pageItem).setStartByRecommend(true);
						pageItem.onClick();
					} else if (data.getMenu() != null) {
						MenuPageItem item = new MenuPageItem(data.getMenu(), context);
						item.setStartByRecommend(true);
						item.onClick();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The boolean from from is ignored, so JSON with neither key still yields an object with both
	 * fields null, and onReceive then opens nothing.
	 */
	public static RecommendData parseData(String data) {
		RecommendData result;
		try {
			JSONObject json = new JSONObject(data);
			result = new RecommendData();
			result.from(json);
			return result;
		} catch (JSONException e) {
			Tools.log(TAG, e.getMessage());
			return null;
		}

	}

	public static class RecommendData implements Serializable {
		private static final long serialVersionUID = 613240083537370928L;
		GetContentListData.Content content;

		GetMenuData.Menu menu;

		/**
		 * Content wins: menu is read only when reading content throws JSONException. The content
		 * field is assigned before parsing, so a content object that fails partway stays set and
		 * is still preferred by onReceive. Returns false only when both attempts fail.
		 */
		public boolean from(JSONObject json) {
			boolean ret = true;
			try {
				JSONObject item = json.getJSONObject("content");
				this.content = new GetContentListData.Content();
				this.content.from(item);
			} catch (JSONException e0) {
				Tools.log(TAG, e0.getMessage());

				try {
					JSONObject item = json.getJSONObject("menu");
					this.menu = new GetMenuData.Menu();
					this.menu.from(item);
				} catch (JSONException e) {
					Tools.log(TAG, e0.getMessage());
					ret = false;
				}
			}
			return ret;
		}

		public GetContentListData.Content getContent() {
			return content;
		}

		public void setContent(GetContentListData.Content content) {
			this.content = content;
		}

		public GetMenuData.Menu getMenu() {
			return menu;
		}

		public void setMenu(GetMenuData.Menu menu) {
			this.menu = menu;
		}

	}

}
