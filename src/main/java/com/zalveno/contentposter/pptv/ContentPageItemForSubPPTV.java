/*
 * Base page item that turns one content record into either a poster tile or a list row, chosen by
 * the type passed to getView. The constructor reads the screen size and stores width and height
 * ratios against Config's icon dimensions, which getListView uses to size the focus frame. Both
 * views send clicks back to onClick, which subclasses implement, and catch any exception from it
 * to show an error toast. When no reusable view is supplied, the poster path creates one cached
 * poster view per item, and getBackGroundView reads that cache.
 */
package com.zalveno.contentposter.pptv;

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

public abstract class ContentPageItemForSubPPTV implements IPageItem {

    private static final int LOGOW = 967;
    private static final int LOGOH = 544;
    ContentPosterViewForSubPPTV posterView;


    protected Context context;
    protected GetContentListData.Content content;

    protected boolean startByRecommend=false;
    private int mWidth=0;
    private int mHeight=0;

    public ContentPageItemForSubPPTV(GetContentListData.Content content, Context context) {
        this.context = context;
        this.content = content;
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        mWidth=metric.widthPixels;
        mHeight=metric.heightPixels;
        // The ratios map reference units to pixels: on a screen whose width equals
        // Config.iconWidth, ratioW is 1 and a 120-unit width stays 120 px.
        ratioH=(float) mHeight/Config.iconHeight;
        ratioW=(float) mWidth/Config.iconWidth;
    }

    /**
     * This = 0 initializer runs before the constructor body, so the ratios computed there are the
     * values getListView sees.
     */
    private float ratioH = 0;

    private float ratioW = 0;

    @Override
    public String Id() {
        return content == null ? "0" : content.getContentId();
    }


    @Override
    public String Name() {
        return content == null ? "" : content.getContentName();
    }


    @Override
    public String ImageUrl(int rowspan, int colspan) {
        String url = "";
        if (content == null)
            return url;
        // A display image, when set, wins over every shape-based choice.
        url = content.getDisplayImage();

        if (url != null && !TextUtils.isEmpty(url))
            return url;

        String iconUrl = content.getIconUrl();
        String portraitUrl = content.getPortraitUrl();
        String landscapeUrl = content.getLandscapeUrl();

        // The tile shape picks the image: square takes the icon, taller (rowspan 2, colspan 1)
        // takes portrait, wider (rowspan 1, colspan 2) takes landscape. Only one of the three
        // comparisons can be true, so the other two lines leave url unchanged.
        url = rowspan == colspan ? iconUrl : url;
        url = rowspan > colspan ? portraitUrl : url;
        url = rowspan < colspan ? landscapeUrl : url;
        if (url != null && !TextUtils.isEmpty(url))
            return url;

        // Fall back to the first available image: icon, then portrait, then landscape
        url = !TextUtils.isEmpty(landscapeUrl) ? landscapeUrl : "";
        url = !TextUtils.isEmpty(portraitUrl) ? portraitUrl : url;
        url = !TextUtils.isEmpty(iconUrl) ? iconUrl : url;

        // For a wide tile with no landscape image but with a portrait and an icon, the icon is
        // returned; with no images at all the result is the empty string.
        return url;
    }

    @Override
    public int ImageResId(int rowspan, int colspan) {
        return -1;
    }


    @Override
    public View getView(int type, View view) {

        final int TYPE_POSTER = 0;
        final int TYPE_LIST = 1;

        View v = null;
        // Type 0 builds a poster and type 1 a list row; any other type yields null.
        switch (type) {
            case TYPE_POSTER:
                v = getPosterView(view);
                break;

            case TYPE_LIST:
                v = getListView(view);
                break;
            default:
                break;
        }

        return v;
    }

    private View getPosterView(View view) {
        // A supplied view is reused only if it is already a poster of this class; otherwise the
        // item's own poster is created once and reused, so passing null twice returns the same
        // instance.
        ContentPosterViewForSubPPTV pv = (view != null) && (view instanceof ContentPosterViewForSubPPTV) ?
                (ContentPosterViewForSubPPTV) view : null;
        if (pv == null) {
            if (posterView == null) {
                posterView = new ContentPosterViewForSubPPTV(context);


            }
            pv = posterView;
        }
        if (content != null) {
            // clear() hides the superscript and app badge first, so a recycled view does not keep
            // them from earlier content; setSuperScriptUrl shows the superscript again only when a
            // URL is present.
            pv.clear();
            pv.getTitleView().setText(content.getContentName());

            pv.setSuperScriptUrl(content.getSuperscriptUrl());
            // The poster always uses the portrait image, not the result of ImageUrl.
            pv.setImageUrl(content.getPortraitUrl());
            // The tag holds the content name, which the click listener compares to choose a
            // target.
            pv.setTag(content.getContentName());

            pv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Two reserved titles open the recent-play and search screens directly;
                        // all other names go to the item's own onClick.
                        if (v.getTag().toString().equalsIgnoreCase("最近使用")) {
                            Intent intent = new Intent(context, RecentPlayActivity.class);

                            context.startActivity(intent);

                        }
                        else if (v.getTag().toString().equalsIgnoreCase("搜索")) {
                            Intent intent = new Intent(context, SearchActivity.class);
                            context.startActivity(intent);
                        } else
                            ContentPageItemForSubPPTV.this.onClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Config.logi("ContentPage", "ContentPageItem Exception" + e.getMessage());
                        Toast.makeText(context, "出错啦！！", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The title strip colour is chosen by the title text; names that match none of these
            // get the translucent dark grey that the poster view also sets in init.
            if (pv.getTitleView().getText().equals("游戏更新") || pv.getTitleView().getText().equals("关于我们")) {
                pv.getTitleView().setBackgroundColor(Color.parseColor("#82BCA7"));
            } else if (pv.getTitleView().getText().equals("下载位置")) {
                pv.getTitleView().setBackgroundColor(Color.parseColor("#E9CE4D"));
            } else if (pv.getTitleView().getText().equals("下载管理")) {
                pv.getTitleView().setBackgroundColor(Color.parseColor("#7A61B2"));
            } else {
                pv.getTitleView().setBackgroundColor(0xD0373737);
            }
        }
        return pv;
    }

    private View getListView(View view) {
        ContentListItemView plv = (view != null) && (view instanceof ContentListItemView) ? (ContentListItemView) view : null;
        if (plv == null) {
            plv = new ContentListItemView(context);
        }
        if (content != null) {
            // The row's tag carries the id bound on the previous pass and is compared with this
            // item's id to decide whether to rebuild the row.
            String id = (String) plv.getTag();
            if (id != content.getContentId()) {
                plv.clear();
                FrameLayout frv = (FrameLayout) plv.getFocusPosView();
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) frv.getLayoutParams();
                // The focus frame is 120 by 168 reference units scaled by the screen ratios; with
                // ratioW and ratioH of 1.5 it becomes 180 by 252 px, truncated to int.
                flp.width = (int) (ratioW * 120);
                flp.height = (int) (ratioH * 168);
                frv.setLayoutParams(flp);
                plv.getTitleView().setText(content.getContentName());
                plv.getTitleView().setTextColor(Color.parseColor("#A7A39E"));
                plv.setSuperScriptUrl(content.getSuperscriptUrl());
                plv.setImageUrl(content.getPortraitUrl());
                plv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ContentPageItemForSubPPTV.this.onClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "出错啦！！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            // Set after the check, so the next bind of this item to the same row can skip the
            // rebuild.
            plv.setTag(content.getContentId());
        }
        return plv;
    }

    public boolean isStartByRecommend() {
        return startByRecommend;
    }

    public void setStartByRecommend(boolean startByRecommend) {
        this.startByRecommend = startByRecommend;
    }

    @Override
    public ImageView getBackGroundView() {
        return posterView==null?null:posterView.getBackgroundView();
    }
}
