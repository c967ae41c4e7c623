/*
 * Shows the sale details of one product (seller, item number, name, total price with postage,
 * discount and shipping) and toggles a popup of purchase options when clicked. setContentId starts
 * an asynchronous GetSaleDetail request whose result comes back through the AppBaseHandler to the
 * protocol callbacks. On success the callbacks pass the received content to setContent; on
 * protocol or HTTP failure they pass null, which loads sample data from the bundled sales.json
 * instead. The last content shown is kept in saleContent for the popup.
 */
package com.zalveno.player.player.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetSaleDetailData;
import com.zalveno.appbase.prj.bmtv.protocol.GetSaleDetail;
import com.zalveno.appbase.utils.AssetsUtils;
import com.zalveno.player.player.PlayMaskEx;
import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.widget.ViewAnimatorEx;
import com.selrorix.wodou.R;

public class TvShoppingView extends FrameLayout implements IAppBaseCallback, View.OnClickListener, PlayMaskEx.IPlayMaskExChildView, ViewAnimatorEx.IViewAnimatorExChildView {

    /**
     * Assigned to the view in init, so it can be found by this fixed id.
     */
    public static final int ID = 123450006;

    private AppBaseHandler handler;
    private TextView cpName;
    private TextView cpSubName;
    private TextView salesNo;
    private TextView name;
    private TextView salePrice1;
    private TextView salePrice2;
    private TextView fakePrice;
    private TextView discount;
    private TextView postPrice;
    private View discountLayout;
    private ViewStub viewStub;
    private GetSaleDetailData.Content saleContent;

    /**
     * Created on the first click and reused for later clicks.
     */
    TvShoppingOptionPopupWindow popup;

    public TvShoppingView(Context context) {
        super(context);
        init(context);
    }

    public TvShoppingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TvShoppingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setId(ID);
        LayoutInflater.from(context).inflate(R.layout.view_tv_shopping, this);
        // Fill the parent's width and wrap the content's height.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        cpName = (TextView) findViewById(R.id.cpName);
        cpSubName = (TextView) findViewById(R.id.cpSubName);
        // Hidden from the start, although setContent still fills its text.
        cpSubName.setVisibility(GONE);
        salesNo = (TextView) findViewById(R.id.salesNo);
        name = (TextView) findViewById(R.id.name);
        salePrice1 = (TextView) findViewById(R.id.salePrice1);
        salePrice2 = (TextView) findViewById(R.id.salePrice2);
        discountLayout = findViewById(R.id.discountLayout);
        discount = (TextView) findViewById(R.id.discount);
        fakePrice = (TextView) findViewById(R.id.fakePrice);
        // setPaintFlags replaces every flag, so anti-aliasing is added back next to the
        // strike-through for the original price.
        fakePrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        postPrice = (TextView) findViewById(R.id.postPrice);
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        viewStub.setLayoutResource(R.layout.view_tv_shopping_option_item_phone);
        // Inflated at once, so the phone item's TextView with id text exists when setContent looks
        // it up.
        viewStub.inflate();
        // Routes request results back to this view's onProtocolSucceed, onProtocolFailed and
        // onHttpFailed.
        handler = new AppBaseHandler(this);
    }

    /**
     * Returns before the data arrives; the view is filled later by a callback.
     */
    public void setContentId(String contentid) {
        new GetSaleDetail(getContext(), Config.getInstance())
                .withContentId(contentid)
                .execute(handler);
    }

    public void setContent(GetSaleDetailData.Content content) {
        // Fall back to the bundled sample data when no content is available
        if (null == content) {
            content = new GetSaleDetailData.Content();
            content.from(AssetsUtils.loadJSONObject(getContext(), "sales.json"));
        }
        saleContent = content;
        cpName.setText(content.getCpName());
        cpSubName.setText(content.getSubCpName());

        salesNo.setText("商品编号：" + content.getSalesNo());
        name.setText(content.getContentName());
        // The price shown includes postage and is split into whole units and cents. For example,
        // 99.5 + 10.25 = 109.75 gives "109" here and ".75" on the next line. The total is first
        // rounded to whole cents, then split.
        salePrice1.setText(String.format("%d", Math.round((content.getSalePrice() + content.getPostPrice()) * 100.0f) / 100));
        // Cents are zero-padded, so a total of 20.05 gives ".05" rather than ".5".
        salePrice2.setText(String.format(".%02d", Math.round((content.getSalePrice() + content.getPostPrice()) * 100.0f) % 100));
        // A discount of "10" or "0" hides the discount row. Any other value, including null, shows
        // it together with the struck-through original price.
        if ("10".equals(content.getDisaccount())
        ||  "0".equals(content.getDisaccount())) {
            discountLayout.setVisibility(GONE);
        } else {
            discountLayout.setVisibility(VISIBLE);
            discount.setText(content.getDisaccount());
            fakePrice.setText(String.format("￥%.2f元", content.getFakePrice()));
        }
        // Each pay type with code 0 writes its hotline into the phone item, so if several match,
        // the last one wins.
        for (GetSaleDetailData.Content.PayType payType : content.getPayTypes()) {
            if (payType.getPayType() == 0) {
                TextView phone = (TextView)findViewById(R.id.text);
                phone.setText(payType.getServiceHotline());
            }
        }

        // A postage of 10.25 gives "（含运费：10.25元）"; zero or a negative value gives the
        // free-shipping label.
        if (0.0f < content.getPostPrice()) {
            postPrice.setText(String.format("（含运费：%.2f元）", content.getPostPrice()));
        } else {
            postPrice.setText("（免运费）");
        }
    }

    @Override
    public void onProtocolSucceed(IProtocol protocol) {
        // The content may be null here, in which case setContent falls back to the sample data.
        GetSaleDetailData data = (GetSaleDetailData) protocol.getData();
        setContent(data.getContent());
    }

    @Override
    public void onProtocolFailed(IProtocol protocol) {
        // A failed request still fills the view, using the bundled sample data.
        setContent(null);
    }

    @Override
    public void onHttpFailed(IProtocol protocol) {
        setContent(null);
    }

    @Override
    public void onClick(View v) {
        // The popup is built lazily and kept, so each click toggles the same window.
        if (null == popup) {
            popup = new TvShoppingOptionPopupWindow(getContext());
        }
        if (!popup.isShowing()) {
            // When nothing has been loaded yet, an empty Content is passed, so the popup still
            // lists all four options.
            popup.setData(null != saleContent ? saleContent : new GetSaleDetailData.Content());
            popup.show(this);
        } else {
            popup.hide();
        }
    }

    @Override
    public void onShow(ViewAnimatorEx mask) {}

    @Override
    public void onHide(ViewAnimatorEx mask) {}

    /**
     * Returns false for every key event.
     */
    @Override
    public boolean onShield(KeyEvent event) {
        return false;
    }
}
