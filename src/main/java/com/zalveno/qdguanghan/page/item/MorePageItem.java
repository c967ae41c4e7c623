/*
 * Fixed-title tile ("更多") that opens the catalog activity for one menu. Its picture is a drawable
 * chosen by the spans given at construction, square by default, and ImageUrl returns null.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.activity.MainCatalogActivity;
import com.zalveno.tvui.app.PosterView;
import com.selrorix.wodou.R;

public class MorePageItem extends ContentPageItem {

    private int rowspan;
    private int colspan;
    private GetMenuData.Menu menu;
    /**
     * Defaults to a 1x1, so square, tile.
     */
    public MorePageItem(GetMenuData.Menu menu, Context context) {
        this(menu, context, 1, 1);
    }

    public MorePageItem(GetMenuData.Menu menu, Context context, int rowspan, int colspan) {
        super(null, context);
        this.menu = menu;
        this.rowspan = rowspan;
        this.colspan = colspan;
    }

    @Override
    public String Id() {
        return  String.valueOf(menu.getMenuId());
    }

    @Override
    public String Name() {
        return "更多";
    }

    @Override
    public void onClick() {
        // The menu id is passed as both arguments.
        MainCatalogActivity.launch(context, Id(), Id());
    }

    @Override
    public String ImageUrl(int rowspan, int colspan) {
        return null;
    }

    /**
     * Taller than wide gives portrait, wider gives landscape, equal gives square; e.g. rowspan 2,
     * colspan 1 returns the portrait drawable.
     */
    @Override
    public int ImageResId(int rowspan, int colspan) {
        if (rowspan > colspan)
            return R.drawable.newui_more_portrait;
        if (rowspan < colspan)
            return R.drawable.newui_more_landscape;
        return R.drawable.newui_more_square;
    }

    @Override
    public View getView(int type, View convertView) {
        View view;
        // Type 0 builds a new PosterView on every call and ignores convertView; the drawable uses
        // the stored spans, not getView's arguments.
        if (type == 0) {
            PosterView posterView = new PosterView(context);
            posterView.getForegroundView().setImageResource(ImageResId(rowspan, colspan));
            posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MorePageItem.this.onClick();
                }
            });
            view = posterView;
        } else {
            view = super.getView(type, convertView);
        }
        return view;
    }

    @Override
    public ImageView getBackGroundView() {
        return null;
    }
}
