package com.zalveno.tvui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.qdguanghan.page.MetroPage;
import com.zalveno.tvui.OnMovingFocusListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The metro grid of a page places the cells of a shipped layout, and the arrow keys walk the
 * tiles and scroll them into view.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicWin8Test {

	private static final int GAP = 16; // MetroPage's gap

	private Activity activity;
	private MetroPage page;
	private DynamicWin8View grid;
	private int cellWidth;
	private int cellHeight;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		page = new MetroPage(activity) {
		};
		grid = page.getWin8();
		grid.setFocusMovingDuration(0);
		InputStream in = activity.getAssets().open("layout_metro_3.json");
		JSONObject layout = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		// As UserPage does: the page's cells, made focusable (all but the last one here).
		grid.buildFrom(layout, page.new MetroPageChildViewProvider() {
			@Override
			public View createCellView(int index, int rowspan, int colspan, JSONObject cell) {
				View v = super.createCellView(index, rowspan, colspan, cell);
				v.setFocusable(index != 6);
				return v;
			}
		});
		FrameLayout root = new FrameLayout(activity);
		root.addView(page, new FrameLayout.LayoutParams(150, 400));
		activity.setContentView(root);
		ShadowLooper.idleMainLooper();
		cellWidth = grid.getChildAt(2).getWidth();
		cellHeight = grid.getChildAt(2).getHeight();
	}

	private void assertCell(int index, int col, int row) {
		View v = grid.getChildAt(index);
		assertEquals("left of " + index, grid.getPaddingLeft() + col * (cellWidth + GAP), v.getLeft());
		assertEquals("top of " + index, row * (cellHeight + GAP), v.getTop());
	}

	@Test
	public void cellsFillTheRowsColumnByColumn() {
		assertEquals(7, grid.getChildCount());
		assertCell(0, 0, 0); // 2x2
		assertCell(1, 0, 2); // 1x2 under it
		assertCell(2, 2, 0);
		assertCell(3, 2, 1);
		assertCell(4, 2, 2);
		assertCell(5, 3, 0); // 2x1
		assertCell(6, 3, 2);
		assertEquals(cellWidth * 2 + GAP, grid.getChildAt(0).getWidth());

		// A frozen column on the left; deleting a tile moves the later ones up into the free
		// places, and the selection keeps to its tile.
		grid.freezeColumns(1);
		View frozen = new View(activity);
		frozen.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellHeight));
		grid.addFrozenView(frozen, 1, 1);
		View selected = grid.getChildAt(1);
		grid.setSelectedViewIndex(1);
		grid.delView(grid.getChildAt(3));
		ShadowLooper.idleMainLooper();
		assertCell(0, 0, 0);
		assertCell(1, 1, 0);
		assertCell(2, 1, 2);
		assertCell(3, 3, 0);
		final List<View> heard = new ArrayList<View>();
		grid.setOnChildViewSelectedListener(new OnChildViewSelectedListener() {
			@Override
			public void OnChildViewSelected(View view, boolean isSelected) {
				heard.add(view);
			}
		});
		grid.requestFocus();
		assertEquals(selected, heard.get(0));
	}

	@Test
	public void arrowKeysMoveToTheNeighbourAndScrollItIntoView() {
		final List<String> moves = new ArrayList<String>();
		grid.setOnMovingFocusListener(new OnMovingFocusListener() {
			@Override
			public void onMovingFocus(int direction, View srcView, View desView) {
				moves.add(direction + ":" + grid.indexOfChild(srcView) + ">" + grid.indexOfChild(desView));
			}
		});
		assertTrue(grid.requestFocus());

		assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(press(KeyEvent.KEYCODE_DPAD_DOWN));
		assertTrue(press(KeyEvent.KEYCODE_DPAD_DOWN));
		// The tile on the right of 4 is not focusable: the one above it is taken.
		assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
		int right = View.FOCUS_RIGHT;
		int down = View.FOCUS_DOWN;
		assertEquals("[" + right + ":0>2, " + down + ":2>3, " + down + ":3>4, " + right + ":4>5]", moves.toString());
		// The tile is brought to the right padding from the right edge.
		assertEquals(grid.getChildAt(5).getRight() + page.getRightPadding() - page.getWidth(), page.getScrollX());
		assertTrue(page.getScrollX() > 0);

		// Nothing above: the key is left to the focus search.
		assertFalse(press(KeyEvent.KEYCODE_DPAD_UP));
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, page.getScrollX());
	}

	private boolean press(int keyCode) {
		boolean handled = page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// No frame is drawn here: run the scroll that the next frame would finish.
		page.computeScroll();
		return handled;
	}
}
