package com.zalveno.tvui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.tvui.OnChildViewSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The arrow keys move the selection in the focus containers, and the listener hears of it. */
@RunWith(RobolectricTestRunner.class)
public class FocusContainersTest {

	private Activity activity;
	private final List<String> heard = new ArrayList<String>();
	private final List<String> clicked = new ArrayList<String>();

	private final OnChildViewSelectedListener listener = new OnChildViewSelectedListener() {
		@Override
		public void OnChildViewSelected(View view, boolean selected) {
			heard.add(((TextView) view).getText() + (selected ? "+" : "-"));
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private TextView item(final String text) {
		TextView v = new TextView(activity);
		v.setText(text);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clicked.add(text);
			}
		});
		return v;
	}

	private boolean press(View v, int keyCode) {
		boolean handled = v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// Lets the focus frame and the scale finish moving.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return handled;
	}

	private View other;

	private void show(View v) {
		FrameLayout root = new FrameLayout(activity);
		root.addView(v, new FrameLayout.LayoutParams(600, 400));
		other = new View(activity);
		other.setFocusable(true);
		root.addView(other, new FrameLayout.LayoutParams(10, 10));
		activity.setContentView(root);
		ShadowLooper.idleMainLooper();
		assertTrue(v.requestFocus());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void linearLayoutMovesTheSelectionAndClicksTheSelectedChild() {
		FocusLinearLayout layout = new FocusLinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setOnChildViewSelectedListener(listener);
		layout.setFocusScale(1.1f, 1.1f);
		for (String s : new String[] { "a", "b", "c" }) {
			layout.addView(item(s), new LinearLayout.LayoutParams(100, 100));
		}
		layout.getChildAt(1).setVisibility(View.INVISIBLE);
		show(layout);
		assertEquals("[a+]", heard.toString());

		// The hidden child is passed over; at the end the key is left to the focus search.
		assertTrue(press(layout, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(2, layout.getSelectedViewIndex());
		assertEquals("[a+, a-, c+]", heard.toString());
		assertFalse(press(layout, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertFalse(press(layout, KeyEvent.KEYCODE_DPAD_UP));

		press(layout, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("[c]", clicked.toString());
		assertEquals(1.1f, layout.getChildAt(2).getScaleX(), 0.001f);
		assertEquals(1.0f, layout.getChildAt(0).getScaleX(), 0.001f);

		// Without keepFocus the selection is dropped with the focus, and comes back with it.
		other.requestFocus();
		assertEquals("[a+, a-, c+, c-]", heard.toString());
		layout.requestFocus();
		assertEquals("c+", heard.get(4));
		layout.setKeepFocus(true);
		other.requestFocus();
		assertEquals(5, heard.size());
	}

	@Test
	public void gridViewMovesTheSelectionAndClicksTheItemView() {
		FocusGridView grid = new FocusGridView(activity, null);
		grid.setNumColumns(3);
		grid.setFocusMovingDuration(0);
		grid.setOnChildViewSelectedListener(listener);
		grid.setAdapter(new FocusGridView.FocusGridViewAdapter() {
			@Override
			public int getCount() {
				return 6;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View prepareFocusView(int position, View convertView, ViewGroup parent) {
				TextView v = item(String.valueOf(position));
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
				return v;
			}
		});
		show(grid);
		press(grid, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(grid, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(4, grid.getSelectedItemPosition());
		assertEquals("[0+, 0-, 1+, 1-, 4+]", heard.toString());

		press(grid, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("[4]", clicked.toString());
	}
}
