package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.selrorix.wodou.R;

/**
 * The on-screen keyboard of the search screen, for the remote: a grid of the letters A-Z and the
 * digits 0-9 (for search by pinyin initials), the search text line above it, and the clear and
 * delete keys below. A key pressed with OK is added to the text line; each change of the text
 * reaches the TextWatcher. When the text becomes empty the host shows its recommendations again,
 * and RIGHT at the board's right edge hands the focus to the host's right side.
 */
public class ImeBoard extends FrameLayout {

    public interface ImeCallback {
        /**
         * @param searchType 1 for pinyin initials (what the keys type), 0 for a full keyword
         */
        void setSearchKeyType(String showType, int searchType);

        void showRecommend();

        boolean shouldSetRightFocus();

        void setRightFocus();
    }

    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int COLUMNS = 6;
    /** The kind of keys this board types: pinyin ("py"), as its grid's id says. */
    private static final String KEY_TYPE_PINYIN = "py";
    private static final int SEARCH_TYPE_PINYIN = 1;

    private TextView mSearchText;
    private GridView mKeyGrid;
    private ImeCallback mCallback;
    private int mRightFocusedId = View.NO_ID;

    public ImeBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_ime_board, this, true);
        mSearchText = (TextView) findViewById(R.id.dvd_imeboard_edt);

        String[] keys = new String[KEYS.length()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = String.valueOf(KEYS.charAt(i));
        }
        mKeyGrid = (GridView) findViewById(R.id.dvd_imeboard_py_imeGrid);
        mKeyGrid.setAdapter(new ArrayAdapter<String>(context, R.layout.ime_grid_item,
                R.id.ime_text_words, keys));
        mKeyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCallback != null) {
                    mCallback.setSearchKeyType(KEY_TYPE_PINYIN, SEARCH_TYPE_PINYIN);
                }
                setSearchString(getSearchString() + KEYS.charAt(position));
            }
        });
        mKeyGrid.setOnKeyListener(mRightEdgeKeyListener);

        findViewById(R.id.dvd_imeboard_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchString();
            }
        });
        View delete = findViewById(R.id.dvd_imeboard_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getSearchString();
                if (text.length() > 0) {
                    setSearchString(text.substring(0, text.length() - 1));
                }
            }
        });
        delete.setOnKeyListener(mRightEdgeKeyListener);
    }

    public void setTextChangedListener(TextWatcher watcher) {
        mSearchText.addTextChangedListener(watcher);
    }

    public void setDVBImeCallback(ImeCallback callback) {
        mCallback = callback;
    }

    public String getSearchString() {
        return mSearchText.getText().toString();
    }

    public void setSearchString(CharSequence text) {
        mSearchText.setText(text);
        if (TextUtils.isEmpty(text) && mCallback != null) {
            mCallback.showRecommend();
        }
    }

    public void clearSearchString() {
        setSearchString("");
    }

    /**
     * The view that RIGHT at the board's edge focuses, after the host has had its say;
     * View.NO_ID (or -1) when the host takes the focus itself.
     */
    public void setRightFocusedId(int id) {
        mRightFocusedId = id;
    }

    /**
     * RIGHT on the last column of keys or on the delete key leaves the board, if the host has
     * something on the right to focus; otherwise the focus stays.
     */
    private final OnKeyListener mRightEdgeKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (v == mKeyGrid && mKeyGrid.getSelectedItemPosition() % COLUMNS != COLUMNS - 1) {
                return false;
            }
            if (mCallback != null && mCallback.shouldSetRightFocus()) {
                mCallback.setRightFocus();
                View target = mRightFocusedId == View.NO_ID ? null
                        : getRootView().findViewById(mRightFocusedId);
                if (target != null) {
                    target.requestFocus();
                }
            }
            return true;
        }
    };
}
