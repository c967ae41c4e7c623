/*
 * Shows search results as a list beside a column of type-filter menu entries, and expands the row
 * that the D-pad cursor is on. A caller passes a SearchDataManager to the public showResult. That
 * call shows or hides each menu entry by whether its type has results, then binds the chosen
 * type's list to the adapter. Focusing a menu entry marks it selected and re-runs showResult with
 * the stored manager for that entry's type. The expanded row is tracked by previousPos,
 * previousholder and holderMap, and the key and focus listeners keep these in step with each
 * item's isSelected flag. Clicks launch an app or open its detail page, and a play-URL request
 * sent through the handler comes back to the IAppBaseCallback methods at the end.
 */
package com.zalveno.qdguanghan.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetContentTVPlayUrlData;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentTVPlayUrl;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.AppDetailActivity;
import com.zalveno.qdguanghan.adapter.SearchResultGVAdapter;
import com.zalveno.qdguanghan.data.LocalAppManager;
import com.zalveno.qdguanghan.data.SearchDataManager;
import com.zalveno.tools.xmpp.PlayUrlParcer;
import com.zalveno.tvui.volley.ForceCachedImageLoader;
import com.zalveno.tvui.volley.ImageReq;
import com.zalveno.tvui.volley.RecyclingImageView;
import com.selrorix.wodou.R;

import java.util.HashMap;
import java.util.List;

import net.wellenia.db.entity.ResultContent;
import net.wellenia.tools.OtherTools;

/**
 * The host activity must implement SearchOperator, and onAttach enforces this. Views exist only
 * after onCreateView, so showResult must not be called before then.
 */
public class SearchResultFrag extends Fragment implements IAppBaseCallback {
    private static final String TAG = "SearchResultFrag";
    private SearchListview mResultGV;
    private TextView mNotDataHintTV;

    private ViewGroup mLayoutSearchMenus;

    private SearchResultGVAdapter mAdapter;
    private SearchDataManager mSearchDataManager;

    /**
     * Type key of the menu entry currently marked selected. When it is null, setRightMenuSelected
     * cannot take its early return and repaints every entry.
     */
    private String mCurrentShowType = null;

    private AppBaseHandler handler;
    /**
     * List currently bound to the adapter; each item's isSelected flag decides whether getView
     * draws the row expanded. It is assigned only in the private showResult with non-empty data,
     * so the key, focus and click handlers that index it assume a non-empty result has been shown.
     */
    private List<SearchResultContent> mCurrentResult;


    /**
     * 全部结果的类型标识
     */
    public static final String SHOWTYPE_ALL = "222";

    /**
     * Host activity cast in onAttach; it receives the view id reachable to the right of the input
     * area, or View.NO_ID.
     */
    private SearchOperator mCallback;
    /**
     * Adapter position mapped to the ViewHolder last bound there. getView moves a recycled holder
     * to its newest position, so positions whose rows are not bound give null.
     */
    private HashMap<Integer, ViewHolder> holderMap = new HashMap<>();
    /**
     * Design-to-screen scale factors, computed in onCreate so they are ready before onCreateView
     * lays out views.
     */
    private float ratioH = 0f;
    private float ratioW = 0f;
    /**
     * Set to false by the first onItemSelected call.
     */
    Boolean isFirstShowList = true;
    /**
     * Holder of the row drawn expanded, and its adapter position. The key listener keeps
     * previousPos between 0 and count-1, and the list focus listener resets it to 0.
     */
    private ViewHolder previousholder = null;
    private int previousPos = 0;

    /**
     * Contract the host activity must implement so the fragment can say which view focus may move
     * to on the right.
     */
    public interface SearchOperator {
        void setImeRightFocusId(int id);
    }

    public SearchResultFrag() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (SearchOperator) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SearchOperator");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler wraps this fragment as its callback. getPlayUrl passes it to
        // request.execute, so results arrive in onProtocolSucceed, onProtocolFailed or
        // onHttpFailed.
        handler = new AppBaseHandler(this);
        // The float cast prevents integer division. For example, display height 1080 over a design
        // height of 720 gives 1.5, where int division would give 1.
        ratioH = ((float) Config.displayHeight / Config.markmanHeight);
        ratioW = ((float) Config.displayWidth / Config.markmanWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View resultFrag = inflater.inflate(
                R.layout.layout_fragment_search_result, container, false);

        setupViews(resultFrag);

        return resultFrag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setupViews(View v) {

        mNotDataHintTV = (TextView) v
                .findViewById(R.id.search_result_frag_nodata_hint_tv);//无数据结果提示
        RelativeLayout.LayoutParams mNotDataHintTVParams = (RelativeLayout.LayoutParams) mNotDataHintTV.getLayoutParams();
        // Moves the no-data hint down by the design offset 150, scaled with the width ratio.
        mNotDataHintTVParams.topMargin = Config.getW(150, ratioW);
        mNotDataHintTV.setLayoutParams(mNotDataHintTVParams);

        mResultGV = (SearchListview) v.findViewById(R.id.search_result_frag_fgv);
        mResultGV.setVerticalScrollBarEnabled(false);
        // Creates mAdapter and attaches all list listeners; showResult later depends on the
        // adapter.
        initGridView();

        mLayoutSearchMenus = (ViewGroup) v
                .findViewById(R.id.search_result_frag_type_wrapper_linLay);
        initMenus();

        // mCurrentShowType is still null here, so the early return is skipped and the "all" entry
        // is marked selected.
        setRightMenuSelected(SHOWTYPE_ALL);

        // The hint string resource is parsed as HTML so that its markup becomes styled spans on
        // the TextView.
        Spanned hint = Html.fromHtml(getString(R.string.search_hit));
        SpannableString spannableString = new SpannableString(hint);
        TextView hintTV = (TextView) v.findViewById(R.id.dvd_search_activity_hint_tv);
        hintTV.setText(spannableString);


    }

    private ResultOnclickListener onclickListener;

    private void initGridView() {

        onclickListener = new ResultOnclickListener();
        mAdapter = new SearchResultGVAdapter();
        mResultGV.setAdapter(mAdapter);

        mResultGV.setOnItemClickListener(onclickListener);
        mResultGV.setOnItemSelectedListener(onItemSelectedListener);
        mResultGV.setOnFocusChangeListener(onItemFocusChangeListener);
        // Moves the expanded state by hand on each D-pad press. It returns false, so the list's
        // own navigation still handles the key.
        mResultGV.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                Config.logi("search", "on keylistener ");
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Moves down only if a next item exists. With 5 items, position 3
                            // moves to 4, and at position 4 nothing changes.
                            if (previousPos < mAdapter.getCount() - 1) {
                                previousholder = holderMap.get(previousPos);
                                if (previousholder != null) {
                                    previousholder.mIconImgV.setVisibility(View.GONE);
                                    previousholder.mVersionTV.setVisibility(View.GONE);
                                    previousholder.mSizeTV.setVisibility(View.GONE);
                                    previousholder.mTtypeTV.setVisibility(View.VISIBLE);
                                    previousholder.resultGap.setVisibility(View.GONE);
                                    Config.logv("search", "downkey pressed " + "previous = " + previousPos + " name = " + previousholder.mNameTV.getText() + "previousholder = " + previousholder);
                                    // Clearing the flag in the data as well keeps a later rebind
                                    // of this position drawn collapsed.
                                    mCurrentResult.get(previousPos).setIsSelected(false);
                                }
                                previousPos++;
                                // If no holder is mapped for the new position, only previousPos
                                // advances and the item's flag is left unchanged.
                                ViewHolder current = holderMap.get(previousPos);
                                if (current != null) {
                                    current.mIconImgV.setVisibility(View.VISIBLE);
                                    current.mVersionTV.setVisibility(View.VISIBLE);
                                    current.mSizeTV.setVisibility(View.VISIBLE);
                                    current.mTtypeTV.setVisibility(View.GONE);
                                    current.resultGap.setVisibility(View.VISIBLE);
                                    Config.logv("search", "downkey pressed " + "current = " + previousPos + " name = " + current.mNameTV.getText());
                                    mCurrentResult.get(previousPos).setIsSelected(true);
                                    previousholder = current;
                                    // Hands the list to the adapter again only on reaching
                                    // position 1, so rows redraw from the updated flags.
                                    if (previousPos == 1)
                                        mAdapter.setData(mCurrentResult);
                                }
                                mResultGV.refreshDrawableState();//刷新view
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Moves up only while above the first item, so previousPos never goes
                            // below 0.
                            if (previousPos > 0) {
                                previousholder = holderMap.get(previousPos);
                                if (previousholder != null) {
                                    Config.logv("search", "upkey pressed " + "previous = " + previousPos + " name = " + previousholder.mNameTV.getText() + "previousholder = " + previousholder);
                                    previousholder.mIconImgV.setVisibility(View.GONE);
                                    previousholder.mVersionTV.setVisibility(View.GONE);
                                    previousholder.mSizeTV.setVisibility(View.GONE);
                                    previousholder.mTtypeTV.setVisibility(View.VISIBLE);
                                    previousholder.resultGap.setVisibility(View.GONE);
                                    mCurrentResult.get(previousPos).setIsSelected(false);
                                }
                                previousPos--;
                                ViewHolder current = holderMap.get(previousPos);
                                if (current != null) {
                                    current.mIconImgV.setVisibility(View.VISIBLE);
                                    current.mVersionTV.setVisibility(View.VISIBLE);
                                    current.mSizeTV.setVisibility(View.VISIBLE);
                                    current.mTtypeTV.setVisibility(View.GONE);
                                    current.resultGap.setVisibility(View.VISIBLE);
                                    Config.logv("search", "upkey pressed " + "current = " + previousPos + " name = " + current.mNameTV.getText());
                                    previousholder = current;
                                    mCurrentResult.get(previousPos).setIsSelected(true);
                                    if (previousPos == 0)
                                        mAdapter.setData(mCurrentResult);//回到第一条时刷新
                                }
                                mResultGV.refreshDrawableState();//刷新view
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // The adapter calls this for every row to build or reuse its view and to record the holder
        // in holderMap.
        mAdapter.setViewInterface(new SearchResultGVAdapter.ViewInterface() {
            @Override
            public View getView(int position,
                                SearchResultContent data, View convertView, ViewGroup parent) {
                final ViewHolder holder;
                // New rows are inflated with a null parent, and their icon and info margins are
                // scaled once; recycled rows reuse the holder stored in the tag.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_search_result_isselected, null);
                    holder.mIconImgV = (RecyclingImageView) convertView.findViewById(R.id.item_search_result_isselected_icon);
                    holder.mNameTV = (TextView) convertView.findViewById(R.id.item_search_result_isselected_name_tv);
                    holder.mSizeTV = (TextView) convertView.findViewById(R.id.item_search_result_isselected_size);
                    holder.mVersionTV = (TextView) convertView.findViewById(R.id.item_search_result_isselected_version);
                    holder.mTtypeTV = (TextView) convertView.findViewById(R.id.item_search_result_type_tv);
                    holder.resultInfo = (LinearLayout) convertView.findViewById(R.id.result_info);
                    holder.resultGap = (LinearLayout) convertView.findViewById(R.id.result_gap);
                    LinearLayout.LayoutParams mIconImgVParams = (LinearLayout.LayoutParams) holder.mIconImgV.getLayoutParams();
                    // The icon uses a design height of 62 with top and bottom margins of 10, each
                    // scaled by the height ratio.
                    mIconImgVParams.height = Config.getH(62, ratioH);
                    mIconImgVParams.topMargin = Config.getH(10, ratioH);
                    mIconImgVParams.bottomMargin = Config.getH(10, ratioH);
                    holder.mIconImgV.setLayoutParams(mIconImgVParams);
                    LinearLayout.LayoutParams resultInfoParams = (LinearLayout.LayoutParams) holder.resultInfo.getLayoutParams();
                    resultInfoParams.topMargin = Config.getH(5, ratioH);
                    resultInfoParams.bottomMargin = Config.getH(5, ratioH);
                    holder.resultInfo.setLayoutParams(resultInfoParams);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                //从这里开始就是加载视图的内容
                holder.mNameTV.setText(data.getContentname());

                holder.mSizeTV.setText("应用大小: " + data.getSize());
                holder.mVersionTV.setText("应用版本: " + data.getVersion());

                holder.mNameTV.setText(data.getContentname());
                holder.mTtypeTV.setText(data.getShowType());

                // The URL is captured for this binding and also stored on the holder. A late
                // response from an earlier binding of a recycled row then fails the equality check
                // and does not replace the newer row's icon.
                final ViewHolder listenerHolder = holder;
                final String requestUrl = data.getImgUrl();
                holder.imgUrl = requestUrl;
                ForceCachedImageLoader.ImageListener listener = new ForceCachedImageLoader.ImageListener() {

                    @Override
                    public void onResponse(ForceCachedImageLoader.ImageContainer response,
                                           boolean isImmediate) {
                        BitmapDrawable drawable = response.getBitmapDrawable();
                        // A null drawable means no bitmap was delivered, and the icon is left
                        // unchanged.
                        if (drawable != null && TextUtils.equals(requestUrl, listenerHolder.imgUrl)) {
                            listenerHolder.mIconImgV.setImageDrawable(drawable);
                        }
                    }

                    // On an image error the icon is left as it is.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                };
                ImageReq.get(getActivity(), data.getImgUrl(),
                        listener);
                // An expanded row shows the icon, version, size and gap and hides the type label;
                // a collapsed row does the reverse.
                if (data.getIsSelected()) {
                    holder.mIconImgV.setVisibility(View.VISIBLE);
                    holder.mVersionTV.setVisibility(View.VISIBLE);
                    holder.mSizeTV.setVisibility(View.VISIBLE);
                    holder.mTtypeTV.setVisibility(View.GONE);
                    holder.resultGap.setVisibility(View.VISIBLE);
                } else {
                    holder.mIconImgV.setVisibility(View.GONE);
                    holder.mVersionTV.setVisibility(View.GONE);
                    holder.mSizeTV.setVisibility(View.GONE);
                    holder.mTtypeTV.setVisibility(View.VISIBLE);
                    holder.resultGap.setVisibility(View.GONE);
                }
                // Collection.remove on values() drops the one entry still mapping to this holder.
                // For example, a holder that moves from position 0 to 7 leaves only key 7, and a
                // later lookup of 0 returns null.
                holderMap.values().remove(holder);
                holderMap.put(position, holder);
                Config.logv("search", "holdermap put " + "pos = " + position + " name = " + holder.mNameTV.getText() + "holder =" + holder);

                return convertView;
            }
        });
    }

    private static class ViewHolder {
        RecyclingImageView mIconImgV;
        TextView mNameTV, mVersionTV, mSizeTV, mTtypeTV;
        LinearLayout resultInfo, resultGap;
        String imgUrl;
    }

    private static class ViewHolderSct {
        RecyclingImageView mIconImgV;
        TextView mNameTV, mVersionTV, mSizeTV;
    }

    private static class ViewHolderNotSct {
        TextView mNameTV, mTtypeTV;
    }

    /**
     * Focusing a menu entry selects its tagged type and re-filters the list. This relies on
     * mSearchDataManager having been set by an earlier public showResult call.
     */
    private View.OnFocusChangeListener mOnMenuFocusChange = new View.OnFocusChangeListener() {//右侧类型 菜单 改变

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setRightMenuSelected((String) v.getTag());
                showResult(mSearchDataManager, (String) v.getTag());
            }
            // Redraws the menu so the selected state is painted, whether focus arrived or left.
            mLayoutSearchMenus.invalidate();
        }
    };


    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if (isFirstShowList) {
                isFirstShowList = false;

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * 搜索结果列表获得或失去焦点时更新各条目的选中状态
     */
    private View.OnFocusChangeListener onItemFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Clears every flag so that no row is drawn expanded after a rebind, then collapses
            // the tracked row directly.
            if (!hasFocus) {//当焦点从搜索形成的GridView移走时，不再选中第一个item
                for (int i = 0; i < mCurrentResult.size(); i++)
                    mCurrentResult.get(i).setIsSelected(false);
                mAdapter.setData(mCurrentResult);
                if (previousholder != null) {
                    previousholder.mIconImgV.setVisibility(View.GONE);
                    previousholder.mVersionTV.setVisibility(View.GONE);
                    previousholder.mSizeTV.setVisibility(View.GONE);
                    previousholder.mTtypeTV.setVisibility(View.VISIBLE);
                    previousholder.resultGap.setVisibility(View.GONE);
                }
                // The next focus gain starts again from the first item.
                previousPos = 0;
                previousholder = null;
            } else {//当焦点移动到搜索形成的GridView时，默认第一个item已选中
                // Gaining focus always selects item 0 and requires a non-empty mCurrentResult.
                for (int i = 0; i < mCurrentResult.size(); i++)
                    mCurrentResult.get(i).setIsSelected(false);
                mCurrentResult.get(0).setIsSelected(true);
                mAdapter.setData(mCurrentResult);
                previousPos = 0;
                // getChildAt(0) is the first attached row, so this assumes the list shows position
                // 0 first and has at least one child.
                previousholder = (ViewHolder) mResultGV.getChildAt(0).getTag();
                previousholder.mIconImgV.setVisibility(View.VISIBLE);
                previousholder.mVersionTV.setVisibility(View.VISIBLE);
                previousholder.mSizeTV.setVisibility(View.VISIBLE);
                previousholder.mTtypeTV.setVisibility(View.GONE);
                previousholder.resultGap.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Each menu child must be a TextView. Each is sized to 10% of the display width and 7.5% of
     * its height, rounded by adding 0.5 before truncating. For example, 1920x1080 gives 192.5,
     * which becomes 192, by 81.5, which becomes 81.
     */
    private void initMenus() {
        for (int i = 0; i < mLayoutSearchMenus.getChildCount(); i++) {
            TextView tv = (TextView) mLayoutSearchMenus.getChildAt(i);
            LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(
                    (int) ((float) Config.displayWidth * 0.1f + 0.5f),
                    (int) ((float) Config.displayHeight * 0.075f + 0.5f));
            tv.setLayoutParams(paramsTV);

            tv.setOnFocusChangeListener(mOnMenuFocusChange);
        }
    }

    /**
     * Hides both the list and the hint before deciding, so a stale list is never left on screen
     * while the menus are rebuilt.
     */
    public void showResult(SearchDataManager searchDataManager, String showType) {
        mSearchDataManager = searchDataManager;
        mResultGV.setVisibility(View.INVISIBLE);
        mNotDataHintTV.setVisibility(View.GONE);

        // Cleared here and set to showType only when the "all" list has results.
        mCurrentShowType = null;

        resetMenuData(searchDataManager);


        // An empty "all" list means nothing matched at all, so the hint is shown whatever showType
        // was asked for.
        if ((searchDataManager.getResultWithType(SHOWTYPE_ALL) == null ||
                searchDataManager.getResultWithType(SHOWTYPE_ALL).isEmpty())) {
            showNoDataHint();

        } else {
            mCurrentShowType = showType;
            // If the "all" list has entries but showType's list is empty, the private overload
            // still falls back to the hint.
            showResult(searchDataManager.getResultWithType(showType));
        }

    }


    /**
     * Binds a non-empty list and shows it. It then reports the list's id as the focus target to
     * the right, while null or empty input shows the hint instead.
     */
    private void showResult(List<SearchResultContent> data) {
        if (data == null || data.isEmpty()) {
            showNoDataHint();
            return;
        }

        mCurrentResult = data;
        mNotDataHintTV.setVisibility(View.GONE);
        mAdapter.setData(data);
        mResultGV.setVisibility(View.VISIBLE);
        // 更新右边可到达的控件id
        mCallback.setImeRightFocusId(mResultGV.getId());
    }

    /**
     * Each menu child's tag is a type key. Entries with no results are hidden, and the container
     * is shown once any entry has results. If the "all" list is empty, the whole container is
     * hidden instead.
     */
    private void resetMenuData(SearchDataManager data) {
        if ((data.getResultWithType(SHOWTYPE_ALL) == null ||
                data.getResultWithType(SHOWTYPE_ALL).isEmpty())) {
            mLayoutSearchMenus.setVisibility(View.GONE);
        } else {
            int totalCount = mLayoutSearchMenus.getChildCount();
            for (int i = 0; i < totalCount; i++) {
                View item = mLayoutSearchMenus.getChildAt(i);
                List<SearchResultContent> showList = data.getResultWithType((String) item.getTag());
                if (showList == null || showList.isEmpty()) {
                    item.setVisibility(View.GONE);
                } else {
                    item.setVisibility(View.VISIBLE);
                    mLayoutSearchMenus.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the menus, shows the hint, and reports View.NO_ID so the host knows nothing is
     * reachable to the right.
     */
    private void showNoDataHint() {
        mLayoutSearchMenus.setVisibility(View.GONE);
        mNotDataHintTV.setVisibility(View.VISIBLE);

        mCallback.setImeRightFocusId(View.NO_ID);
    }

    //设置类型选择状态
    private void setRightMenuSelected(String type) {
        // Choosing the type already selected does nothing, so repeated focus on one entry does not
        // walk the menu again.
        if (mCurrentShowType != null && mCurrentShowType.equals(type)) {
            return;
        }

        mCurrentShowType = type;

        // Only the entry whose tag equals type is marked selected, and all others are cleared;
        // type must not be null.
        for (int i = 0; i < mLayoutSearchMenus.getChildCount(); i++) {
            TextView tv = (TextView) mLayoutSearchMenus.getChildAt(i);
            if (type.equals((String) tv.getTag())) {
                tv.setSelected(true);

                LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(
                        (int) ((float) Config.displayHeight * 0.22f + 0.5f),
                        (int) ((float) Config.displayHeight * 0.04f + 0.5f));

                Drawable d = tv.getBackground();
            } else {
                tv.setSelected(false);
            }
        }
    }


    /**
     * Returns the menu selection to the "all" entry; it does nothing if that is already the
     * current type.
     */
    public void clearStatus() {
        setRightMenuSelected(SHOWTYPE_ALL);
    }

    public void setFocusChildView() {
        mResultGV.getVisibility();
    }


    // 点击结果项时启动应用或打开详情
    private class ResultOnclickListener implements AdapterView.OnItemClickListener {

        /**
         * Looks up the item at position in mCurrentResult. An app type (the string form of
         * ContentType.APP) is launched by package name if installed, and otherwise opens its
         * detail page with the content id and -1. The literal type "333" is launched by package
         * name without an install check, and any other type logs the code and shows an error
         * toast.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            SearchResultContent content = mCurrentResult.get(position);
            String type = content.getContenttype();
            if (String.valueOf(GetContentListData.Content.ContentType.APP).equals(type)) {
                if (content.isAppInstalled()) {
                    LocalAppManager.startAppWithOnlyPackageName(getActivity(), content.getPackName());
                } else {
                    AppDetailActivity.launch(getActivity(),
                            content.getContentid(), -1);
                }
            } else if ("333".equals(type)) {
                LocalAppManager.startAppWithOnlyPackageName(getActivity(), content.getPackName());
            } else {
                Config.logi(TAG, "ResultOnclickListener " + "未处理类型： " + type);
                Toast.makeText(getActivity(), "出错了 >_< , 试试别的吧 .",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Requests the play URL for content, asking for episode "0" with isHD "0". The content is
     * attached as the request tag so onProtocolSucceed can get it back.
     */
    private void getPlayUrl(ResultContent content) {

        GetContentTVPlayUrl request = new GetContentTVPlayUrl(
                getActivity(), Config.getInstance());
        request.withContentId(content.getContentid())
                .withEpisodeId("0")
                .withTag("")
                .withIsHD("0");
        request.setTag(content);


        // The reply is delivered through the handler to this fragment's callback methods.
        request.execute(handler);
    }

    private CharSequence mPlayName = null;

    /**
     * Tries PlayUrlParcer.startAPK with the play URL's JSON text. If that returns false, it falls
     * back to OtherTools.playVideo with the content's id, type and name and the same JSON; null
     * data only shows a toast.
     */
    private void play(GetContentTVPlayUrlData data, ResultContent content) {

        if (data == null) {
            Toast.makeText(getActivity(), "获取数据失败，无法播放",
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (!PlayUrlParcer.startAPK(getActivity(),
                data.getTvPlayUrl().getJSON().toString())) {
            OtherTools.playVideo(
                    getActivity(),
                    content.getContentid(),
                    content.getContenttype(),
                    content.getContentname().toString(),
                    data.getTvPlayUrl().getJSON().toString());
        }
    }

    /**
     * Casts the data to play-URL data and the tag to ResultContent, which holds for requests built
     * by getPlayUrl, the one place in this class that executes a request.
     */
    @Override
    public void onProtocolSucceed(IProtocol request) {
        GetContentTVPlayUrlData data = (GetContentTVPlayUrlData) request.getData();
        play(data, (ResultContent) ((Protocol) request).getTag());
    }

    /**
     * Protocol failure and HTTP failure show the same long toast, and no playback is attempted.
     */
    @Override
    public void onProtocolFailed(IProtocol request) {
        Toast.makeText(getActivity(), "获取数据失败，无法播放",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onHttpFailed(IProtocol request) {
        Toast.makeText(getActivity(), "获取数据失败，无法播放",
                Toast.LENGTH_LONG).show();
    }
}
