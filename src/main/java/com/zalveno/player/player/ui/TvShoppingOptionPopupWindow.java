/*
 * Builds and shows a popup of purchase options for a sale item, anchored on the view passed to
 * show. A caller sets the data first, then calls show, which rebuilds the content view each time.
 * The content is a vertical column of option items (WeChat pay, Alipay, a phone line and a detail
 * button), added only when content is set; otherwise the column is empty.
 */
package com.zalveno.player.player.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalveno.appbase.prj.bmtv.model.GetSaleDetailData;
import com.selrorix.wodou.R;

public class TvShoppingOptionPopupWindow extends PopupWindow {

    private Context context;
    private GetSaleDetailData.Content content;

    public TvShoppingOptionPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void setData(GetSaleDetailData.Content content) {
        this.content = content;
    }

    public void show(View parent) {
        // A second call while the popup is visible is ignored, so the layout is never rebuilt
        // under an open popup.
        if (isShowing()) return;
        View view = prepareContentView();
        setContentView(view);
        // Passing 0 for both specs means unspecified, so the view reports its natural size before
        // it is laid out.
        view.measure(0, 0);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        // Set before showing so the popup can take key focus when it appears.
        this.setFocusable(true);
        // Shown at the origin first and then moved and sized by the update below. For example, an
        // anchor width of 1920 and a popup width of 300 give an x offset of 1620.
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // Move the popup to the right edge of the anchor view
        this.update(parent, parent.getWidth() - w, 0, w, h);
    }

    public void hide() {
        this.dismiss();
    }

    private View prepareContentView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        if (null != content) {
            addWeixinPayIfNecessary(linearLayout, content);
            addAliPayIfNecessary(linearLayout, content);
            addPhonePayIfNecessary(linearLayout, content);
            addDetailButtonIfNecessary(linearLayout, content);
        }

        return linearLayout;
    }

    private void addWeixinPayIfNecessary(ViewGroup parent, GetSaleDetailData.Content content) {
        TvShoppingOptionItemView view = new TvShoppingOptionItemView(context);
        view.getIcon().setImageResource(R.drawable.player_gw_icon_weixin);
        view.getText().setText("微信\n购买");
        parent.addView(view);
    }

    private void addAliPayIfNecessary(ViewGroup parent, GetSaleDetailData.Content content) {
        TvShoppingOptionItemView view = new TvShoppingOptionItemView(context);
        view.getIcon().setImageResource(R.drawable.player_gw_icon_alipay);
        view.getText().setText("支付宝购买");
        parent.addView(view);
    }

    private void addPhonePayIfNecessary(ViewGroup parent, GetSaleDetailData.Content content) {
        // Uses the phone item layout and sets no icon; the text is a fixed number.
        TvShoppingOptionItemView view = new TvShoppingOptionItemView(context, R.layout.view_tv_shopping_option_item_phone);
        view.getText().setText("4000-000-000");
        parent.addView(view);
    }

    private void addDetailButtonIfNecessary(ViewGroup parent, GetSaleDetailData.Content content) {
        TvShoppingOptionItemView view = new TvShoppingOptionItemView(context);
        // No icon is set, so only the two-line label shows.
        view.getText().setText("查看\n详情");
        parent.addView(view);
    }

}
