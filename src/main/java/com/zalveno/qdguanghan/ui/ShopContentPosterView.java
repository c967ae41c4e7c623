/*
 * Shop item poster that inflates price and name text into its base poster's view stub and fills
 * them from a content record. The lower strip, holding the price and an optional struck-through
 * original price, appears once data is set. The name strip shows only while the tile is reported
 * selected. setData and OnChildViewSelected both store their input and redraw through showViews,
 * so they can arrive in either order.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

public class ShopContentPosterView extends com.zalveno.tvui.app.PosterView implements OnChildViewSelectedListener,
		DynamicWin8View.IMirrorSourceView {

	private View lowerLayout;

	private TextView upperTextView;

	private TextView lowerLeftTextView;

	private TextView lowerRightTextView;

	private boolean selected = false;

	private GetContentListData.Content content = null;

	public ShopContentPosterView(Context context) {
		super(context);
		init(context);
	}

	public ShopContentPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShopContentPosterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		getViewStub().setLayoutResource(R.layout.viewstub_shopcontentposter);
		getViewStub().inflate();

		upperTextView = (TextView) findViewById(R.id.upperTextView);
		lowerLeftTextView = (TextView) findViewById(R.id.lowerLeftTextView);
		lowerRightTextView = (TextView) findViewById(R.id.lowerRightTextView);
		lowerRightTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG
				| Paint.STRIKE_THRU_TEXT_FLAG);
		lowerLayout = findViewById(R.id.lowerLayout);

		getBackgroundView().setImageResource(
				R.drawable.newui_default_square_stereoscopic);
		// Alpha 178 of 255 gives a white strip about 70 percent opaque.
		lowerLayout.setBackgroundColor(Color.argb(178, 255, 255, 255));
		lowerLayout.setVisibility(View.INVISIBLE);

		upperTextView.setVisibility(View.GONE);
		upperTextView.setBackgroundColor(Color.argb(178, 255, 255, 255));
	}

	public void setData(GetContentListData.Content content) {
		this.content = content;
		showViews();
	}

	@Override
	public void OnChildViewSelected(View view, boolean selected) {
		this.selected = selected;
		showViews();
	}

	private void showViews() {
		// Before data arrives, selection changes are stored but change nothing on screen.
		if (null != content) {
			upperTextView.setText(content.getContentName());
			// The shown price is sale price plus postage; for example, 12.5 and 3.0 display as
			// 15.50.
			lowerLeftTextView.setText(String.format(
					"%.2f",
					new Object[] { Float.valueOf(content.getSalePrice()
							+ content.getPostPrice()) }));

			// A fake price of 0 or less hides the struck-through label; INVISIBLE keeps its space
			// in the layout.
			if (0 < content.getFakePrice()) {
				lowerRightTextView.setVisibility(View.VISIBLE);
				lowerRightTextView.setText(String.format("￥%.2f",
						new Object[] { Float.valueOf(content.getFakePrice()) }));
			} else {
				lowerRightTextView.setVisibility(View.INVISIBLE);
			}

			lowerLayout.setVisibility(View.VISIBLE);

			if (selected) {
				upperTextView.setVisibility(View.VISIBLE);
			} else {
				upperTextView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View getMirrorSourceView() {
		// Mirroring uses the base poster's foreground view rather than this whole tile.
		return getForegroundView();
	}

}
