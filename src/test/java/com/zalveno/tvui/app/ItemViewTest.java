package com.zalveno.tvui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An item's icon frame, sized in dp, is its focus-pos view, with the title left under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi", application = Application.class) // the app (Wellenia) forces density 1
public class ItemViewTest {

	@Test
	public void frameSizedInDpHoldsTheImagesAboveTheTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ItemView item = new ItemView(activity);
		item.getTitleView().setText("Item");
		item.setFrameSizeInDp(50, 40);
		FrameLayout root = new FrameLayout(activity);
		root.addView(item, new FrameLayout.LayoutParams(100, 140));
		activity.setContentView(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 400, 400);

		View frame = item.getFocusPosView();
		assertSame(frame, item.getForegroundView().getParent());
		assertSame(frame, item.getBackgroundView().getParent());
		// xhdpi: two pixels a dp.
		assertEquals(100, frame.getWidth());
		assertEquals(80, frame.getHeight());
		assertTrue(item.getTitleView().getTop() >= frame.getBottom());
		assertEquals(140, item.getTitleView().getBottom());
	}
}
