package com.zalveno.qdguanghan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search screen's keyboard, in the search screen's layout and driven as SearchActivity drives
 * it: keys typed with the remote reach the search line and the TextWatcher, clear and delete
 * empty it and bring the recommendations back, and RIGHT at the edge leaves the board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp") // a TV screen, wide enough for the board and its right side
public class ImeBoardTest {

    private Activity activity;
    private ImeBoard board;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_search1);
        board = (ImeBoard) activity.findViewById(R.id.search_activity_imeBoard);
        board.setTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                heard.add("text " + s);
            }
        });
        board.setDVBImeCallback(new ImeBoard.ImeCallback() {
            public void setSearchKeyType(String showType, int searchType) {
                heard.add("type " + searchType);
            }

            public void showRecommend() {
                heard.add("recommend");
            }

            public boolean shouldSetRightFocus() {
                heard.add("may go right");
                return true;
            }

            public void setRightFocus() {
                heard.add("right");
            }
        });
        ShadowLooper.idleMainLooper();
    }

    private void press(View v, int keyCode) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void keysTypeIntoTheSearchLineAndClearingShowsTheRecommendations() {
        View grid = activity.findViewById(R.id.dvd_imeboard_py_imeGrid);
        assertTrue(grid.requestFocus());
        press(grid, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(grid, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        press(grid, KeyEvent.KEYCODE_DPAD_CENTER); // row 2, column 3
        press(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        press(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        press(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        press(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        press(grid, KeyEvent.KEYCODE_DPAD_CENTER); // row 6, column 3
        assertEquals("I6", board.getSearchString());

        View delete = activity.findViewById(R.id.dvd_imeboard_delete);
        delete.requestFocus();
        press(delete, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("I", board.getSearchString());
        press(delete, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("", board.getSearchString());

        board.setSearchString("王者");
        View clear = activity.findViewById(R.id.dvd_imeboard_clear);
        clear.requestFocus();
        press(clear, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("", board.getSearchString());

        assertEquals("[type 1, text I, type 1, text I6, text I, text , recommend,"
                + " text 王者, text , recommend]", heard.toString());
    }

    @Test
    public void rightAtTheLastColumnHandsTheFocusToTheHostsView() {
        View target = activity.findViewById(R.id.dvd_search_activity_frag_continer);
        target.setFocusableInTouchMode(true); // the test window is in touch mode
        board.setRightFocusedId(target.getId());
        View grid = activity.findViewById(R.id.dvd_imeboard_py_imeGrid);
        assertTrue(grid.requestFocus());
        for (int i = 0; i < 5; i++) {
            press(grid, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(grid.hasFocus());
        assertEquals("[]", heard.toString());

        press(grid, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("[may go right, right]", heard.toString());
        assertTrue(target.isFocused());
    }
}
