/*
 * Wraps one menu entry as a page item that shows either a poster tile or a tab-style indicator,
 * while clicks are handed to a second page item built from the menu's own content. The constructor
 * builds that inner item through PageItemFactory, so it can take the factory's one-time auto-play
 * video slot. getView picks the poster path for type 0 and a lazily built, reused
 * IndicatorItemView for any other type. The indicator's helpers read and write the "Menu" and
 * "LocalApp" tables through the activity's DlbDb to decide when a new-content marker is shown and
 * when it is cleared after a delay.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveno.appbase.db.Table;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.qdguanghan.db.DlbDb;
import com.zalveno.qdguanghan.db.LocalApp;
import com.zalveno.qdguanghan.page.AppPageEx;
import com.zalveno.qdguanghan.page.PageFactory;
import com.zalveno.qdguanghan.ui.ContentPosterView;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

import java.util.List;

public class MenuPageItem extends ContentPageItem {


    /**
     * Stays null when the constructor gets a null menu; Id() and Name() need it set, while
     * ImageUrl() returns "" when it is null.
     */
    private GetMenuData.Menu menu;
    /**
     * Item built from the menu's content; clicks on this item and on its indicator are forwarded
     * to it when it is present.
     */
    private IPageItem content = null;

    public MenuPageItem(GetMenuData.Menu menu, Context context) {
        super(null, context);
        if (menu != null) {
            this.menu = menu;
            content = PageItemFactory.getInstance().createContentPageItemBy(menu.getContent(), context);
        }
    }

    /**
     * Single indicator view, built on the first non-zero-type getView call and returned for all
     * later ones, so every caller shares the same instance.
     */
    private View view = null;

    @Override
    public void onClick() {
        // Without a content item a click does nothing.
        if (content != null) {
            content.onClick();
        }
    }

    @Override
    public String Id() {
        return String.valueOf(menu.getMenuId());
    }

    @Override
    public String Name() {
        return menu.getMenuTitle();
    }

    /**
     * Chooses the image by tile shape, then falls back in a fixed order. Example: rowspan 2,
     * colspan 1 wants the portrait URL; if that is empty and the icon URL is set, the icon URL is
     * returned; with all three empty the result is "".
     */
    @Override
    public String ImageUrl(int rowspan, int colspan) {
        if (menu == null) {
            return "";
        }
        String iconUrl = menu.getIconUrl();
        String portraitUrl = menu.getPortraitUrl();
        String landscapeUrl = menu.getLandscapeUrl();

        String url = "";
        // The three shape tests exclude each other, so exactly one of them assigns url.
        if (rowspan == colspan) {
            url = iconUrl;
        }
        if (rowspan > colspan) {
            url = portraitUrl;
        }
        if (rowspan < colspan) {
            url = landscapeUrl;
        }
        // The fallback order is icon, portrait, landscape, whatever shape was asked for.
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(iconUrl))
                url = iconUrl;
            else if (!TextUtils.isEmpty(portraitUrl))
                url = portraitUrl;
            else if (!TextUtils.isEmpty(landscapeUrl))
                url = landscapeUrl;
            else
                url = "";
        }

        return url;
    }

    @Override
    public int ImageResId(int rowspan, int colspan) {
        // -1 means no local drawable, so callers rely on ImageUrl.
        return -1;
    }

    @Override
    public View getView(int type, View convertView) {
        // Any non-zero type gets the indicator view; convertView is ignored on that path.
        if (type != 0) {
            if (view == null) { // 避免为空的视图会Crash
                view = new IndicatorItemView(context);
            }
            return view;
        } else {
            // Type 0 reuses the parent's poster view, cast to ContentPosterView, and clears it
            // first so content from an earlier bind does not remain.
            ContentPosterView posterView = (ContentPosterView) super.getView(type, convertView);
            posterView.clear();
            posterView.getTitleView().setText(menu.getMenuTitle());
            posterView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A failure inside the delegated click is printed and shown as a short error
                    // toast instead of reaching the click dispatcher.
                    try {
                        MenuPageItem.this.onClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "出错啦！！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return posterView;
        }
    }

    @Override
    public ImageView getBackGroundView() {
        return null;
    }

    /**
     * Tab-style indicator for the menu; as an inner class it reads the outer item's content and
     * Name(), and its title is set once at construction.
     */
    public class IndicatorItemView extends FrameLayout implements
            View.OnClickListener, OnChildViewSelectedListener {

        private int mWidth = 0; // 屏幕宽度。
        private int mHeight = 0;// 屏幕高度。
        private float ratioH = 0; // 屏幕高度值和标准高度值的比率。
        private float ratioW = 0; // 屏幕宽度值和标准宽度值的比率。

        private TextView text;

        private ImageView indiBg;
        private ImageView indiIcon;
        private ImageView selectBg;
        private ImageView notifyIcon;

        private LinearLayout indi_item_ll;

        public IndicatorItemView(Context context) {
            super(context);
            init(context);
        }

        public IndicatorItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public IndicatorItemView(Context context, AttributeSet attrs,
                                 int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        /**
         * Inflates the layout into this frame, pads top and bottom by a dp value from resources
         * converted to pixels, and makes itself focusable and its own click listener. The ratios
         * divide the screen size by the Config icon dimensions.
         */
        private void init(Context context) {
            LayoutInflater.from(getContext()).inflate(
                    R.layout.view_indicator_item1, this);
            // Lets children draw into the padding area.
            this.setClipToPadding(false);
            this.setFocusable(true);
            int paddingDpi = getResources().getInteger(
                    R.integer.menu_pageItem_paddingleft);
            int padding = (int) UIUtils.getPixelFromDpi(getContext(),
                    paddingDpi);
            this.setPadding(0, padding, 0, padding);
            this.setOnClickListener(this);
            // 获取屏幕分辨率
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            mWidth = metrics.widthPixels;
            mHeight = metrics.heightPixels;

            ratioH = (float) mHeight / Config.iconHeight;
            ratioW = (float) mWidth / Config.iconWidth;

            text = (TextView) this.findViewById(R.id.text);
            notifyIcon = (ImageView) this.findViewById(R.id.notifyIcon);
            indiBg = (ImageView) this.findViewById(R.id.indi_bg);
            indiIcon = (ImageView) this.findViewById(R.id.indi_icon);
            selectBg = (ImageView) this.findViewById(R.id.select_bg);

            indi_item_ll = (LinearLayout) this.findViewById(R.id.indi_item_ll);

            // The title starts gray, the same color OnChildViewSelected uses for the unselected
            // state.
            text.setText(Name());
            text.setTextColor(Color.GRAY);

        }


        @Override
        public void onClick(View view) {
            // Same delegation as the outer onClick; without content it passes through
            // overrideClick, which returns false, to the outer onClick.
            if(content!=null) {
                content.onClick();
            } else {
                if (!overrideClick())
                    MenuPageItem.this.onClick();
            }
        }

        private boolean overrideClick() {
            return false;
        }

        /**
         * Shows a title-specific icon only on the main page, with a selected and an unselected
         * drawable for each title. Four fixed titles each have their own pair; any other title
         * gets the setup pair. Off the main page the icon is removed from layout with GONE.
         */
        public void showIndicatorIcon(boolean bSelected,boolean isMainPage){
            if(isMainPage){
                indiIcon.setVisibility(VISIBLE);
                String indiText = text.getText().toString();
                if(indiText!= null){
                    if(indiText.equals("我的游戏")){
                        if(bSelected){
                            indiIcon.setImageDrawable(getResources().getDrawable(R.drawable.mygames));
                        }else{
                            indiIcon.setImageDrawable(getResources().getDrawable(R.drawable.mygames_un));
                        }
                    }else if(indiText.equals("推荐")){
                        if(bSelected){
                            indiIcon.setImageDrawable(getResources().getDrawable(R.drawable.recommend));
                        }else{
                            indiIcon.setImageDrawable(getResources().getDrawable(R.drawable.recommend_un));
                        }
                    }else if(indiText.equals("分类")){
                        if(bSelected){
                            indiIcon.setImageDrawable(getResources().getDrawable(R.drawable.glassify));
                        }else{
                            indiIcon.setImageDrawable(getResources().getDrawable(R.drawable.glassify_un));
                        }
                    }else if(indiText.equals("专题")){
                        if(bSelected){
                            indiIcon.setImageDrawable(getResources().getDrawable(R.drawable.topics));
                        }else{
                            indiIcon.setImageDrawable(getResources().getDrawable(R.drawable.topics_un));
                        }
                    }else{
                        if(bSelected){
                            indiIcon.setImageDrawable(getResources().getDrawable(R.drawable.setup));
                        }else{
                            indiIcon.setImageDrawable(getResources().getDrawable(R.drawable.setup_un));
                        }
                    }
                }
            } else {
                indiIcon.setVisibility(GONE);
            }
        }

        /**
         * Selected: white title, and once laid out (width above zero) the background image is
         * sized to this view's current width and height. Unselected: gray title and the selection
         * background hidden.
         */
        @Override
        public void OnChildViewSelected(View view, boolean selected) {
            int selectColor=getResources().getColor(R.color.title_selected);

            if (view != null && view.getParent() !=null) {
                boolean parentHasFocus=((View)view.getParent()).hasFocus();
                int unSelectColor;
                if (parentHasFocus)
                    unSelectColor=getResources().getColor(R.color.title_unselected);
            }

            if (selected) {
                text.setTextColor(Color.WHITE);
                if (getWidth() > 0) {
                    android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) indiBg
                            .getLayoutParams();
                    params.width = getWidth();
                    params.height = getHeight();
                    indiBg.setLayoutParams(params);
                }
            } else {
                text.setTextColor(Color.GRAY);
                selectBg.setVisibility(GONE);
            }
        }

        public TextView getTextView() {
            return text;
        }

        public ImageView getImageView() {
            return indiBg;
        }

        public ImageView getSelectImageView() {
            return selectBg;
        }

        public LinearLayout getIndicatorItemLayout() {
            return indi_item_ll;
        }

        /**
         * Shows the marker when the first stored row for this menu id has a lower version than the
         * given menu, e.g. stored 3 and given 5. With no stored row the menu is saved and the
         * marker is left as it is, so a first sighting never turns it on.
         */
        private void showNotifyIconIfNecessary(GetMenuData.Menu menu) {
            if(menu != null){
                DlbDb db = Wellenia.getInstance().getDlbDb();
                Table menuTable = (Table)db.getTable("Menu");
                List<GetMenuData.Menu> menus = (List<GetMenuData.Menu>)menuTable.query("menuid=?",new String[]{String.valueOf(menu.getMenuId())});

                if(menus.size() > 0){
                    if(menus.get(0).getVersion() < menu.getVersion()){
                        notifyIcon.setVisibility(VISIBLE);
                    }
                }else{
                    menuTable.insertOrUpdate(menu, "menuid=?", new String[]{String.valueOf(menu.getMenuId())});
                }

            }

        }

        /**
         * Sets the marker's visibility directly, without touching the database.
         */
        public void showNotifyIcon(boolean flag) {

            if (flag)
                notifyIcon.setVisibility(VISIBLE);
            else
                notifyIcon.setVisibility(GONE);
        }

        /**
         * Acts only while the marker is visible. Saving the current menu makes the stored version
         * equal to it, so a later showNotifyIconIfNecessary call with the same version leaves the
         * marker off; every LocalApp row flagged showNotifyIcon=1 is cleared as well.
         */
        private void hideNotifyIconIfNecessary(GetMenuData.Menu menu) {
            if (notifyIcon.getVisibility()==VISIBLE) {
                if(menu != null) {
                    DlbDb db = Wellenia.getInstance().getDlbDb();
                    Table menuTable = (Table)db.getTable("Menu");
                    menuTable.insertOrUpdate(menu, "menuid=?", new String[]{String.valueOf(menu.getMenuId())});
                    Table localAppTable = (Table) db.getTable("LocalApp");
                    List<LocalApp> localApps = (List<LocalApp>) localAppTable.query("showNotifyIcon=?", new String[]{"1"});
                    for (LocalApp localApp : localApps) {
                        localApp.setShowNotifyIcon(false);
                        localAppTable.update(localApp);
                    }
                }

                // After 5000 ms the marker is hidden and children of the app page's getWin8()
                // container from index 3 onward hide theirs; each of those children must be an
                // AppPageItemLocal.ItemViewEx because of the cast. This delayed step runs even
                // when menu is null.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyIcon.setVisibility(GONE);
                        AppPageEx appPageEx = PageFactory.getInstance().getAppPageEx();
                        if (appPageEx != null) {
                            int count = appPageEx.getWin8().getChildCount();
                            for (int i = 3; i < count; i++) {
                                AppPageItemLocal.ItemViewEx itemViewEx = (AppPageItemLocal.ItemViewEx) appPageEx.getWin8().getChildAt(i);
                                itemViewEx.showNotifyIcon(false);
                            }
                        }

                    }
                }, 5000);
            }
        }

    }

}
