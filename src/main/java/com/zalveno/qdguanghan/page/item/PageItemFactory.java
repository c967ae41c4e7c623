/*
 * Singleton that turns content records, given directly or as JSON, and menu records into page
 * items. Content items are chosen by content type, except that the first auto-play content seen
 * becomes an embedded video item. That choice rests on hasVideoItem, a flag shared by every caller
 * of the single instance.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.Config;

import org.json.JSONObject;

/*
 * 包裝工廠，封裝各類PageItem對象的具體創建邏輯，降低代碼耦合性
 */
public class PageItemFactory {

    private static PageItemFactory instance = new PageItemFactory();

    private PageItemFactory() {
    }
    /**
     * Set once the first auto-play content has produced an EmbededVideoPageItem; nothing in this
     * class resets it, so later auto-play content falls through to the type switch.
     */
    private boolean hasVideoItem =false;

    public static PageItemFactory getInstance() {
        return instance;
    }

    /**
     * 由JSON創建一個PageItem
     *
     * @return 對象遵循IPageItem接口，不關心具體實現（具體的播放類型或者是靜態頁面）
     */
    public IPageItem createContentPageItemBy(JSONObject json, Context context) {
        GetContentListData.Content content = new GetContentListData.Content();
        // Fills the content model from the JSON, then goes through the same type dispatch.
        content.from(json);
        return createContentPageItemBy(content, context);
    }

    /**
     * 由內容創建一個PageItem
     *
     * @return 對象遵循IPageItem接口，不關心具體實現（具體的播放類型或者是靜態頁面）
     */
    public IPageItem createContentPageItemBy(GetContentListData.Content content, Context context) {
        // Returns null for null content.
        IPageItem item = null;
        if (content != null)
            if (content.getIsAutoPlay() && !hasVideoItem) {
                hasVideoItem = true;
                item = new EmbededVideoPageItem(content, context);
            } else
                switch (content.getContentType()) {
                    case APP:
                        item = new AppPageItem(content, context);
                        break;
                    case LIVE:
                        item = new LiveVideoItem(content,context);
                        break;
                    case MOVIE:
                    case TV:
                        item = new DetailPageItem(content, context);
                        break;
                    case SHOP:
                        item = new ShopPageItem(content, context);
                        break;
                    case VIDEO:
                    case NEWS:
                    case SHOW:
                        item = new VideoPageItem(content, context);
                        break;
                    case SUBMENU:
                        item = new SubMenuPageItem(content, context);
                        break;
                    case URL:
                        item = new LinkPageItem(content, context);
                        break;
                    default:
                        item = new UnknownPageItem(content, context);
                }
        return item;
    }

    public IPageItem createMenuPageItemBy(GetMenuData.Menu menu, Context context) {
        IPageItem item = null;
        if (menu != null) {
            // The auto-play check here only logs and does not set the flag; a non-null menu always
            // yields a MenuPageItem, a null menu yields null.
            if (menu.getIsAutoPlay() && !hasVideoItem) {
                Config.logi("test", "test");
            }
            item = new MenuPageItem(menu, context);
        }
        return item;
    }
}
