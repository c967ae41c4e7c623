/*
 * Shop content item: a cached shop poster for type 0 and, for type 1, the parent's view with a
 * price strip added.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.qdguanghan.ui.ShopContentPosterView;
import com.selrorix.wodou.R;

public class ShopPageItem extends VideoPageItem implements IAppBaseCallback {

    private ShopContentPosterView view = null;

    public ShopPageItem(GetContentListData.Content content, Context context) {
        super(content, context);
    }

    @Override
    public View getView(int type, View convertView) {
        View view;
        if (type == 0) {
            // A recycled view is rebound by the parent instead of using the cached poster.
            if (convertView != null) {
                return super.getView(type, convertView);
            }
            // The poster is built and bound once; later calls return the same instance.
            if (this.view == null) {
                this.view = new ShopContentPosterView(context);
                this.view.setData(content);
                this.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShopPageItem.this.onClick();
                    }
                });
            }
            view = this.view;
        } else if (1 == type) {
            view = super.getView(type, convertView);
            View lowerlayout = view.findViewById(R.id.lowerLayout);
            lowerlayout.setVisibility(View.VISIBLE);
            // Alpha 178 of 255 gives white at about 70% opacity.
            lowerlayout.setBackgroundColor(Color.argb(178, 255, 255, 255));//亮的背景色
            TextView tv = (TextView) view.findViewById(R.id.lowerLeftTextView);
            // Shows sale price plus postage with two decimals, e.g. 12.5 and 3 give "15.50".
            tv.setText(String.format("%.2f", content.getSalePrice() + content.getPostPrice()));
        } else {
            view = super.getView(type, convertView);
        }
        return view;
    }

}
