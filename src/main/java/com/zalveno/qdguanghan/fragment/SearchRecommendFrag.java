/*
 * Shows a focusable list of recommended items on a search screen, filled once from a hot-word
 * protocol request. After the host activity is created, GetHotWordsOutOfLib runs through an
 * AppBaseHandler. mIAppBaseCallback then passes the result through initRecommendData to
 * showRecommends, which builds RecommContent rows and binds them with HotwordsListAdapter. Only
 * one row at a time shows its icon, score, download count and gap views. D-pad key presses and
 * focus changes keep that row in previousPos and previousholder, and reach row views through the
 * adapter's position-to-holder map. The click listener must be set through setHotwordClcikListener
 * before onCreateView, because setupViews reads it then.
 */
package com.zalveno.qdguanghan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.protocol.GetHotWordsDataOutOfLib;
import com.zalveno.qdguanghan.protocol.GetHotWordsOutOfLib;
import com.zalveno.qdguanghan.ui.RowWrapLayout;
import com.zalveno.tvui.volley.ForceCachedImageLoader;
import com.zalveno.tvui.volley.ImageReq;
import com.zalveno.tvui.volley.RecyclingImageView;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lint is silenced because of the Context constructor; when the framework recreates the fragment
 * it uses the empty constructor, and onAttach then supplies the context.
 */
@SuppressLint("ValidFragment")
public class SearchRecommendFrag extends Fragment {

    private static final String TAG = "SearchRecommendFrag";
    private Context context;
    private LayoutInflater mInflater;
    private RelativeLayout mRecommendWrapper;
    private RowWrapLayout mHotwordWrapper;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Scale factors from the 1073 by 602 reference size to the real display, set in setupViews;
     * for example, a 1920 by 1080 display gives ratioW about 1.789 and ratioH about 1.794.
     */
    private float ratioH = 0;
    private float ratioW = 0;
    private static final int LOGOW = 1073;
    private static final int LOGOH = 602;
    /**
     * Set true only after a non-empty list has been bound, so a null or empty response leaves it
     * false and a later call to showRecommends can still build the list.
     */
    private boolean recommendsLoaded = false;
    private SearchListview searchRecommend;
    /**
     * Stays null until the first non-empty response; the focus listener reads it but is only
     * registered after it is built.
     */
    ArrayList<RecommContent> hotwordsList;
    /**
     * Lets the list's first onItemSelected call pass silently, so only later selections are
     * logged.
     */
    Boolean isFirstShowList = true;
    /**
     * Together with previousPos, marks the row whose details are shown; the holder may be null or
     * may lag behind previousPos when the row had no bound view.
     */
    private ViewHolder previousholder = null;
    private int previousPos = 0;
    HotwordsListAdapter hotwordsListAdapter;

    public SearchRecommendFrag() {
    }

    /**
     * Keeps the given context; when this constructor is not used, onAttach falls back to the
     * activity.
     */
    public SearchRecommendFrag(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A context given to the constructor wins over the activity.
        if (context == null) {
            context = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vodSearchFrag = inflater.inflate(
                R.layout.layout_fragment_search_recommend1, container, false);
        setupViews(vodSearchFrag);
        return vodSearchFrag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because getRecommendData needs getActivity() to be
        // non-null, and results come back to mIAppBaseCallback through this handler.
        AppBaseHandler ableHandler = new AppBaseHandler(mIAppBaseCallback);
        getRecommendData(ableHandler);
    }

    private int getH(int height) {
        return (int) (height * ratioH);
    }

    private int getW(int width) {
        return (int) (width * ratioW);
    }

    private void setupViews(View v) {
        // Must run before any row is inflated, since getView scales margins and heights by ratioH;
        // Config.displayWidth and displayHeight must already hold the screen size.
        ratioH = Config.displayHeight / (float) LOGOH;
        ratioW = Config.displayWidth / (float) LOGOW;
        mInflater = LayoutInflater.from(context);
        mRecommendWrapper = (RelativeLayout) v
                .findViewById(R.id.frag_search_recommend_focusRel);
        // Hidden until data arrives, so isAnyFocusChildView reports false and setFocusChildView
        // does nothing before then.
        mRecommendWrapper.setVisibility(View.INVISIBLE);
        searchRecommend = (SearchListview) v.findViewById(R.id.search_recommend);
        searchRecommend.setVerticalScrollBarEnabled(false);
        // Reads the field at this moment; a listener set later through setHotwordClcikListener
        // does not reach the list.
        searchRecommend.setOnItemClickListener(mHotWordsClickListener);
        // The hint string is parsed as HTML so its markup becomes styled spans in the TextView.
        Spanned hint = Html.fromHtml(getString(R.string.search_hit));
        SpannableString spannableString = new SpannableString(hint);
        TextView hintTV = (TextView) v.findViewById(R.id.dvd_search_activity_hint_tv);
        hintTV.setText(spannableString);
    }

    /**
     * Does nothing when the fragment is detached; otherwise the request result comes back
     * asynchronously through the handler.
     */
    private void getRecommendData(Handler handler) {
        Activity act = getActivity();
        if (act != null) {
            GetHotWordsOutOfLib getHotWords = new GetHotWordsOutOfLib(
                    getActivity(), Config.getInstance());
            getHotWords.execute(handler);
        }
    }

    /**
     * A null result is only logged, so the wrapper stays invisible and no list is built.
     */
    private void initRecommendData(GetHotWordsDataOutOfLib data) {
        if (null == data) {
            Config.logi(TAG, "initRecommendData() data is null");
        } else {
            showRecommends(data.getHotWordList());
        }
    }

    /**
     * Only GetHotWordsOutOfLib successes are handled; both failure paths just log, so the list is
     * never shown and no retry is made.
     */
    private IAppBaseCallback mIAppBaseCallback = new IAppBaseCallback() {

        @Override
        public void onProtocolSucceed(IProtocol protocol) {
            if (protocol instanceof GetHotWordsOutOfLib) {
                GetHotWordsDataOutOfLib data = ((GetHotWordsOutOfLib) protocol)
                        .getData();
                initRecommendData(data);
            }
        }

        @Override
        public void onProtocolFailed(IProtocol protocol) {
            Config.logi(TAG, "onProtocolFailed() 获取热词数据失败...");
        }

        @Override
        public void onHttpFailed(IProtocol protocol) {
            Config.logi(TAG, "onHttpFailed() 获取热词数据失败...");
        }
    };

    private AdapterView.OnItemClickListener mHotWordsClickListener;

    public void setHotwordClcikListener(AdapterView.OnItemClickListener listener) {
        mHotWordsClickListener = listener;
    }

    /**
     * True only once showRecommends has made the wrapper visible.
     */
    public boolean isAnyFocusChildView() {
        return mRecommendWrapper.getVisibility() == View.VISIBLE ? true
                : false;
    }

    public void setFocusChildView() {
        if (mRecommendWrapper.getVisibility() == View.VISIBLE) {
            mRecommendWrapper.requestFocus();
        } else {
            Config.logi(TAG, " no one can hold the focus");
        }
    }

    /**
     * The two setVisibility calls come before the empty check, so an empty or null list still
     * shows the wrapper with an empty list, and recommendsLoaded stays false.
     */
    private void showRecommends(ArrayList<GetHotWordsDataOutOfLib.ContentHot> data) {
        if (!recommendsLoaded) {
            searchRecommend.setVisibility(View.VISIBLE);
            mRecommendWrapper.setVisibility(View.VISIBLE);
            if (data == null || data.size() == 0)
                return;
            // One RecommContent per ContentHot in the same order, each starting unselected.
            hotwordsList = new ArrayList<RecommContent>();
            int length = data.size();
            for (int i = 0; i < length; i++) {
                RecommContent content = new RecommContent();
                GetHotWordsDataOutOfLib.ContentHot info = data.get(i);
                content.setTitle(info.getContentName());
                content.setScore(info.getMark());
                content.setDownCount(info.getDownloads());
                content.setImgUrl(info.getImg_url());
                hotwordsList.add(content);
            }
            hotwordsListAdapter = new HotwordsListAdapter(context, hotwordsList);
            searchRecommend.setAdapter(hotwordsListAdapter);
            searchRecommend.setDivider(null);
            searchRecommend.setOnItemSelectedListener(onItemSelectedListener);
            searchRecommend.setOnFocusChangeListener(onItemFocusChangeListener);
            searchRecommend.setSelection(-1);
            // Runs alongside the list's own D-pad handling and never consumes the key, returning
            // false, so the list still moves its selection; this handler only hides the old row's
            // details and shows the new row's.
            searchRecommend.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    ViewHolder currentViewHolder = null;
                    Config.logi("search", "on keylistener ");
                    // Only key-down events move the tracked row; key-up events fall through
                    // untouched.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // previousPos stays within 0 to getCount() - 1. If no holder is
                                // stored for the new position, the position still advances while
                                // previousholder keeps the old row, which may be none.
                                if (previousPos < hotwordsListAdapter.getCount() - 1) {
                                    if (previousholder != null) {
                                        previousholder.mIconImgV.setVisibility(View.GONE);
                                        previousholder.mDownCount.setVisibility(View.GONE);
                                        previousholder.mScore.setVisibility(View.GONE);
                                        previousholder.recommGap.setVisibility(View.GONE);
                                        previousholder.recommGapf.setVisibility(View.GONE);
                                    }
                                    previousPos = previousPos + 1;
                                    currentViewHolder = hotwordsListAdapter.getHolderById(previousPos);
                                    if (currentViewHolder != null) {
                                        currentViewHolder.mIconImgV.setVisibility(View.VISIBLE);
                                        currentViewHolder.mDownCount.setVisibility(View.VISIBLE);
                                        currentViewHolder.mScore.setVisibility(View.VISIBLE);
                                        currentViewHolder.recommGap.setVisibility(View.VISIBLE);
                                        currentViewHolder.recommGapf.setVisibility(View.VISIBLE);
                                        previousholder = currentViewHolder;
                                    }
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Mirrors the down case: at row 0 nothing changes; otherwise, for
                                // example, from row 3 the details move to row 2 when a holder is
                                // stored for it.
                                if (previousPos > 0) {
                                    if (previousholder != null) {
                                        previousholder.mIconImgV.setVisibility(View.GONE);
                                        previousholder.mDownCount.setVisibility(View.GONE);
                                        previousholder.mScore.setVisibility(View.GONE);
                                        previousholder.recommGap.setVisibility(View.GONE);
                                        previousholder.recommGapf.setVisibility(View.GONE);
                                    }
                                    previousPos = previousPos - 1;
                                    currentViewHolder = hotwordsListAdapter.getHolderById(previousPos);
                                    if (currentViewHolder != null) {
                                        currentViewHolder.mIconImgV.setVisibility(View.VISIBLE);
                                        currentViewHolder.mDownCount.setVisibility(View.VISIBLE);
                                        currentViewHolder.mScore.setVisibility(View.VISIBLE);
                                        currentViewHolder.recommGap.setVisibility(View.VISIBLE);
                                        currentViewHolder.recommGapf.setVisibility(View.VISIBLE);
                                        previousholder = currentViewHolder;
                                    }
                                }
                                break;
                        }
                    }
                    // Returning false lets the list keep handling the key as it normally would.
                    return false;
                }

            });
            recommendsLoaded = true;
        }
    }

    /**
     * The first call only clears isFirstShowList; every later selection is just logged, and
     * selecting nothing has no effect.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if(isFirstShowList){
                isFirstShowList = false;
            }else {
                Config.logv("search", "recommand item selected");
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Losing focus clears every selection flag and resets tracking to row 0. Gaining focus flags
     * the row whose title equals the focused hotworditem text. With duplicate titles every match
     * is flagged, but the last match sets previousPos and the last visible match sets previousholder.
     */
    private View.OnFocusChangeListener onItemFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                // Clearing the flags and calling notifyDataSetChanged makes getView hide the
                // details on every rebound row.
                for (int i = 0; i < hotwordsList.size(); i++) {
                    hotwordsList.get(i).setIsSelected(false);
                }
                previousPos = 0;
                previousholder = null;
                hotwordsListAdapter.notifyDataSetChanged();
                Config.logv("search", "focus is removing");
            } else {
                // The view here is the list itself, so findViewById returns the first descendant
                // with this id, which is the title of the first child row that has one.
                TextView focusTv = (TextView) view.findViewById(R.id.hotworditem);
                if (null != focusTv && null != focusTv.getText()) {
                    for (int i = 0; i < hotwordsList.size(); i++) {
                        if (null != hotwordsList.get(i) && null != hotwordsList.get(i).getTitle() && focusTv.getText().equals(hotwordsList.get(i).getTitle())) {
                            hotwordsList.get(i).setIsSelected(true);
                            previousPos = i;
                            // Child index is the position minus the first visible position; an
                            // off-screen row gives null and previousholder keeps its old value.
                            View child = searchRecommend.getChildAt(i - searchRecommend.getFirstVisiblePosition());
                            if (child != null) {
                                previousholder = (ViewHolder) child.getTag();
                            }
                        } else {
                            if (hotwordsList.get(i) != null) {
                                hotwordsList.get(i).setIsSelected(false);
                            }
                        }
                    }
                    hotwordsListAdapter.notifyDataSetChanged();
                    Config.logv("search", "focus is coming");
                }
            }
        }
    };

    /**
     * Display model for one row; the strings are shown as given, and isSelected decides in getView
     * whether the row's details are visible.
     */
    public class RecommContent {
        String title;
        String score;
        String downCount;
        String imgUrl;
        /**
         * getView unboxes this flag, so it must never be set to null.
         */
        Boolean isSelected = false;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getDownCount() {
            return downCount;
        }

        public void setDownCount(String downCount) {
            this.downCount = downCount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public Boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(Boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Binds RecommContent rows to list items and records which ViewHolder was last bound to each
     * position, so the key handler can change row views directly.
     */
    public class HotwordsListAdapter extends BaseAdapter {

        /**
         * Shared across getView calls; it holds the most recently bound holder, so listeners
         * capture rowHolder instead.
         */
        ViewHolder holder = null;
        private Context context;
        private LayoutInflater mInflater;
        private HashMap<Integer, ViewHolder> holderMap = new HashMap<Integer, ViewHolder>();
        private List<RecommContent> hotwordsList;

        public HotwordsListAdapter(Context context, List<RecommContent> hotwordsList) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            this.hotwordsList = hotwordsList;
        }

        @Override
        public int getCount() {
            return hotwordsList.size();
        }

        @Override
        public Object getItem(int i) {
            return hotwordsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids equal positions, which is why getHolderById takes a list position.
            return i;
        }

        /**
         * Returns null for a position that was never bound or whose holder has since been rebound
         * to another position.
         */
        public ViewHolder getHolderById(int id) {
            return holderMap.get(id);
        }

        //控制应用条目显示
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final RecommContent content = hotwordsList.get(i);
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.hotword_item_layout, null);
                holder.mIconImgV = (RecyclingImageView) view.findViewById(R.id.item_search_recomm_isselected_icon); // 应用推荐图标
                holder.mTitle = (TextView) view.findViewById(R.id.hotworditem); // 应用推荐名字
                holder.mScore = (TextView) view.findViewById(R.id.item_search_recomm_isselected_score); // 应用推荐评分
                holder.mDownCount = (TextView) view.findViewById(R.id.item_search_recomm_isselected_downcount); // 应用下载量
                holder.recommInfo = (LinearLayout) view.findViewById(R.id.recomm_info);
                holder.recommGap = (LinearLayout) view.findViewById(R.id.recomm_gap);
                holder.recommGapf = (LinearLayout) view.findViewById(R.id.result_gapf);
                holder.all = (LinearLayout) view.findViewById(R.id.item_search_recomm_linear);

                // Sizes are scaled only when a row is inflated, so recycled rows keep them; the
                // casts need the icon and info views to sit inside LinearLayout parents in the row
                // layout.
                LinearLayout.LayoutParams mIconImgVParams = (LinearLayout.LayoutParams) holder.mIconImgV
                        .getLayoutParams();
                mIconImgVParams.height = Config.getH(66,
                        ratioH);
                mIconImgVParams.topMargin = Config.getH(10, ratioH);
                mIconImgVParams.bottomMargin = Config.getH(10, ratioH);
                holder.mIconImgV.setLayoutParams(mIconImgVParams);

                LinearLayout.LayoutParams resultInfoParams = (LinearLayout.LayoutParams) holder.recommInfo.getLayoutParams();
                resultInfoParams.topMargin = Config.getH(5, ratioH);
                resultInfoParams.bottomMargin = Config.getH(5, ratioH);
                holder.recommInfo.setLayoutParams(resultInfoParams);

                view.setTag(holder);
            } else {
                // A recycled row reuses the holder stored in its tag and is rebound below.
                holder = (ViewHolder) view.getTag();
            }
            holder.mTitle.setText(hotwordsList.get(i).getTitle());
            holder.mScore.setText("应用评分: " + hotwordsList.get(i).getScore() + "分");
            holder.mDownCount.setText("下载次数: " + hotwordsList.get(i).getDownCount() + "次");
            // Captures this row's holder, because the holder field changes on the next getView
            // call before the image arrives.
            final ViewHolder rowHolder = holder;
            final String requestUrl = hotwordsList.get(i).getImgUrl();
            // Stamped with the requested URL so a late response for a reused row is dropped; for
            // example, a row rebound from position 2 to 7 ignores the image for position 2 because
            // rowHolder.imgUrl now holds position 7's URL.
            holder.imgUrl = requestUrl;
            ForceCachedImageLoader.ImageListener listener = new ForceCachedImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onResponse(
                        ForceCachedImageLoader.ImageContainer response,
                        boolean isImmediate) {
                    BitmapDrawable bd = response.getBitmapDrawable();
                    if (bd != null && TextUtils.equals(requestUrl, rowHolder.imgUrl)) {
                        rowHolder.mIconImgV.setImageDrawable(bd);
                    }
                }
            };
            // An image request is made on every bind, including each rebind caused by
            // notifyDataSetChanged.
            ImageReq.get(getActivity(),
                    hotwordsList.get(i).getImgUrl(),
                    listener);

            // The selection flag overrides whatever visibility the key handler set earlier, so a
            // rebind shows details only on rows whose flag is true.
            if (content.getIsSelected()) {
                holder.mIconImgV.setVisibility(View.VISIBLE);
                holder.mDownCount.setVisibility(View.VISIBLE);
                holder.mScore.setVisibility(View.VISIBLE);
                holder.recommGap.setVisibility(View.VISIBLE);
                holder.recommGapf.setVisibility(View.VISIBLE);
            } else {
                holder.mIconImgV.setVisibility(View.GONE);
                holder.mDownCount.setVisibility(View.GONE);
                holder.mScore.setVisibility(View.GONE);
                holder.recommGap.setVisibility(View.GONE);
                holder.recommGapf.setVisibility(View.GONE);
            }

            // The holder is stored for the position it was last bound to and dropped from any
            // position it showed before.
            holderMap.values().remove(holder);
            holderMap.put(i, holder);
            return view;
        }
    }

    /**
     * Views of one inflated row plus the URL of the last image requested for it, kept in the row's
     * tag and in holderMap.
     */
    public final class ViewHolder {
        TextView mTitle;//推荐应用的名字
        TextView mScore;//推荐应用的评分
        TextView mDownCount;//推荐应用下载次数
        RecyclingImageView mIconImgV;//推荐应用的图标
        LinearLayout recommInfo;
        LinearLayout recommGap;
        LinearLayout recommGapf;
        LinearLayout all;
        /**
         * Compared with each image response so that only the latest request for this row sets the
         * icon.
         */
        String imgUrl;
    }
}
