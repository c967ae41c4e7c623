package com.zalveno.tvui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The overlay layers are shown and hidden by id, and told of it. */
@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorExTest {

	private final List<String> told = new ArrayList<String>();

	private class Layer extends View implements ViewAnimatorEx.IViewAnimatorExChildView {
		Layer(Activity activity, int id) {
			super(activity);
			setId(id);
		}

		@Override
		public void onShow(ViewAnimatorEx mask) {
			told.add("show" + getId());
		}

		@Override
		public void onHide(ViewAnimatorEx mask) {
			told.add("hide" + getId());
		}

		@Override
		public boolean onShield(KeyEvent event) {
			return false;
		}
	}

	@Test
	public void layersAreShownAndHiddenById() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewAnimatorEx mask = new ViewAnimatorEx(activity);
		Layer[] layers = new Layer[3];
		for (int i = 0; i < 3; i++) {
			layers[i] = new Layer(activity, i + 1);
			mask.addViewWithAnimInfo(layers[i], Gravity.BOTTOM, ViewAnimatorEx.AnimationDirection.UP);
		}
		activity.setContentView(mask);
		assertEquals(View.GONE, layers[0].getVisibility());

		mask.setVisibility(true, 1, 2);
		mask.setVisibility(true, 2);
		assertEquals(View.VISIBLE, layers[1].getVisibility());
		assertEquals(Gravity.BOTTOM, ((ViewAnimatorEx.LayoutParams) layers[1].getLayoutParams()).gravity);
		mask.hideViews(1, 3);
		assertEquals(View.GONE, layers[0].getVisibility());
		mask.setVisibility(true, 3);
		mask.hideAllExcept(3);
		assertEquals(View.GONE, layers[1].getVisibility());
		assertEquals(View.VISIBLE, layers[2].getVisibility());
		mask.hideAll();
		assertEquals(View.GONE, layers[2].getVisibility());
		assertEquals("[show1, show2, show2, hide1, show3, hide2, hide3]", told.toString());
	}
}
