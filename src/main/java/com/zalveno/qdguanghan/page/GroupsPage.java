/*
 * Shows one menu's children as a page of tiles. initializePage stores the menu and a fallback
 * layout, sets scaled padding and requests either a submenu list or a content list, and the reply
 * arrives in onProtocolSucceed through the AppBaseHandler. A submenu reply builds the grid from
 * cell JSON through ChildViewProvider, which matches cells to page items by id; a content reply
 * places up to eleven tiles at fixed offsets. Both set imageViewsReady, which the image-loading
 * message polls once the page is selected. Deselecting or finalizing drops pending loads and
 * clears images and caches.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentList;
import com.zalveno.appbase.prj.bmtv.protocol.GetMenu;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.zalveno.qdguanghan.page.item.MorePageItem;
import com.zalveno.qdguanghan.page.item.PageItemFactory;
import com.zalveno.qdguanghan.ui.ContentPosterView;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.selrorix.wodou.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupsPage extends MetroPage implements IPage,IAppBaseCallback {
	Context context;
	private GetMenuData.Menu menu;
	private AppBaseHandler handler;
	private ChildViewProvider provider;
	/**
	 * Set to the number of page items when images load, and counted down by onRequestFinished.
	 */
	private int requestCounter = 0;
	/**
	 * Lets onPageSelected schedule an image load only on a change from unselected to selected.
	 */
	private boolean isPageSelected=false;
	/**
	 * Becomes true once a reply has built the tile views; until then the load message keeps
	 * re-posting itself.
	 */
	private boolean imageViewsReady=false;
	/**
	 * Rebuilt from each reply; ChildViewProvider looks cells up here and loadItemViewImages walks
	 * it in order.
	 */
	private ArrayList<IPageItem> pageItems= new ArrayList<IPageItem>();
	/**
	 * Fallback grid description, used when a submenu reply carries no display cells.
	 */
	private JSONObject layout;
	
	//窗口适配缩放
	private float ratioH = 0.0f, ratioW = 0.0f;

	public GroupsPage(Context context) {
		super(context);
		init(context);
	}

	public GroupsPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public GroupsPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context=context;
		handler = new AppBaseHandler(this);
		provider = new ChildViewProvider(context);
		// Scale factors from the design size to the screen, e.g. a 1920-wide display over a
		// 1280-wide design gives ratioW 1.5, so a 480-unit width becomes 720 pixels.
		ratioH = (float)Config.displayHeight / (float)Config.iconHeight;
		ratioW = (float)Config.displayWidth / (float)Config.iconWidth;
	}

	@Override
	public String getPageName() {
		// Only valid after initializePage, the only place menu is assigned.
		return menu.getMenuTitle();
	}

	@Override
	public View getPageView() {
		return this;
	}

	@Override
	public void finalizePage() {
		// Pending loads are removed first so no queued MSG_LOAD_IMAGES reloads posters after this
		// teardown.
		dataHandler.removeMessages(MSG_LOAD_IMAGES);
		provider=null;
		// Only ContentPosterView children of the grid are cleared; other children are left as they
		// are.
		for(int i=0;i<getWin8().getChildCount();i++){
			View view=getWin8().getChildAt(i);
			if(view instanceof ContentPosterView){
				((ContentPosterView)view).getForegroundView().setImageDrawable(null);
				((ContentPosterView)view).getBackgroundView().setImageDrawable(null);
				((ContentPosterView)view).getFinalBitmap().clearCache();
				((ContentPosterView)view).getFinalBitmap().clearMemoryCache();
				((ContentPosterView)view).getFinalBitmap().clearDiskCache();
			}
		}
	}

	/*获取子菜单...*/
	private void getSubMenuList(){
		// The reply reaches onProtocolSucceed through handler, which dispatches by protocol type.
		new GetMenu(getContext(), Config.getInstance()).with(menu.getMenuId())
				.execute(handler);
	}
	
	//加载填充子菜单
	private void onGettingSubMenuList(GetMenuData data){
		// A null reply leaves the items and grid unchanged and imageViewsReady false.
		if(data!=null){
			pageItems.clear();
			for(GetMenuData.Menu menu:data.getMenulist()) {
				// Items the factory cannot build are dropped, so a cell with that id falls back to
				// the default cell view.
				IPageItem pageItem=PageItemFactory.getInstance().createMenuPageItemBy(menu,context);
				if(pageItem!=null)
					pageItems.add(pageItem);
			}
			// Display cells from the reply take precedence over the layout given to
			// initializePage; provider turns each cell into a view.
			getWin8().buildFrom(data.getDisplayCells()==null?layout:data.getDisplayCells(),provider);
			refreshFocus();
			imageViewsReady=true;
		}
	}
	
	/*获取内容，填充显示.........*/
	private void getContentList(){
		// Requests the first page of up to 100 entries for this menu, with cell data included; the
		// reply reaches onProtocolSucceed.
		new GetContentList(getContext(), Config.getInstance()).withMenu(
				menu.getMenuId()).withCells(true).withArbitraryImg("0").withPageSize(100).firstPage(handler);
	}

	//加载填充内容列表
	private void onGettingContentList(GetContentListData data){
		if(data!=null){
			// Gaps and widths scale by ratioW and heights by ratioH; at ratio 1 the first column
			// holds 480x400 tiles 40 apart, and later columns hold 680x620 tiles starting 60
			// further right.
			int vGap = (int) (40 * ratioW); // 水平或者竖直方向间隙
			int vWidth1 = (int) (480 * ratioW);// 第一列宽度
			int vHeight1=(int) (400 * ratioH);
			int	eGap=(int)(60 * ratioW); // 第二列额外间隔
			int	vWidth2=(int)(680 * ratioW); // 第二列起的宽度
			int	vHeight2=(int)(620*ratioH);  // 第二列起的高度

			pageItems.clear();
			// Index i is the position in the content list, so a null item leaves its slot empty
			// rather than shifting later items up.
			for (int i = 0; i < data.getContentList().size(); i++) {
				IPageItem pageItem=PageItemFactory.getInstance().createContentPageItemBy(data.getContentList().get(i),context);
				if(pageItem!=null)pageItems.add(pageItem);
				if(pageItem==null)continue;
				// Builds the item's view and gives it a placeholder background until the poster
				// loads.
				View view=pageItem.getView(0,null);
				if(pageItem.getBackGroundView()!=null){
					pageItem.getBackGroundView().setImageResource(R.drawable.newui_default_square_stereoscopic);
				}

				// Slots 0 to 2 stack in the first column and slots 3 to 10 fill later columns two
				// per column, top then bottom; entries past index 10 get an item but no view in
				// the grid.
				switch (i){
					case 0:{
						RelativeLayout.LayoutParams layoutParams0=new RelativeLayout.LayoutParams(vWidth1, vHeight1);
						layoutParams0.topMargin=0;
						layoutParams0.leftMargin=0;
						layoutParams0.rightMargin=vGap;
						layoutParams0.bottomMargin=vGap;
						getWin8().addView(view,layoutParams0);}
						break;
					case 1: {
						RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(vWidth1, vHeight1);
						// At ratio 1 this is 40+400=440, and slot 2 sits at 2*40+2*400=880.
						layoutParams1.topMargin=vGap+vHeight1;
						layoutParams1.leftMargin=0;
						layoutParams1.rightMargin=vGap;
						layoutParams1.bottomMargin=vGap;
						getWin8().addView(view,layoutParams1);}
						break;
					case 2: {
						RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(vWidth1, vHeight1);
						layoutParams2.topMargin=vGap*2+vHeight1*2;
						layoutParams2.leftMargin=0;
						layoutParams2.rightMargin=vGap;
						getWin8().addView(view,layoutParams2);}
						break;
					case 3: {

						RelativeLayout.LayoutParams layoutParams3=new RelativeLayout.LayoutParams(vWidth2, vHeight2);
						layoutParams3.topMargin=0;
						// At ratio 1 this is 480+40+60=580 pixels from the left edge.
						layoutParams3.leftMargin=vWidth1+vGap+eGap;
						layoutParams3.rightMargin=8;
						getWin8().addView(view,layoutParams3);}
						break;
					case 4: {
						RelativeLayout.LayoutParams layoutParams4=new RelativeLayout.LayoutParams(vWidth2, vHeight2);
						// At ratio 1 the bottom row starts at 620+40=660.
						layoutParams4.topMargin=vHeight2+vGap;
						layoutParams4.leftMargin=vWidth1+vGap+eGap;
						layoutParams4.rightMargin=8;
						getWin8().addView(view,layoutParams4);}
						break;
					case 5: {

						RelativeLayout.LayoutParams layoutParams5=new RelativeLayout.LayoutParams(vWidth2, vHeight2);
						layoutParams5.topMargin=0;
						// Each further column adds one vWidth2 and one vGap: 1300 at ratio 1, then
						// 2020 for slots 7 and 8 and 2740 for slots 9 and 10.
						layoutParams5.leftMargin=vWidth1+vWidth2+2*vGap+eGap;
						layoutParams5.rightMargin=8;
						getWin8().addView(view,layoutParams5);
					}
						break;
					case 6: {

						RelativeLayout.LayoutParams layoutParams6=new RelativeLayout.LayoutParams(vWidth2, vHeight2);
						layoutParams6.topMargin=vHeight2+vGap;
						layoutParams6.leftMargin=vWidth1+vWidth2+2*vGap+eGap;
						layoutParams6.rightMargin=8;
						getWin8().addView(view,layoutParams6);
					}
						break;
					case 7: {


						RelativeLayout.LayoutParams layoutParams7=new RelativeLayout.LayoutParams(vWidth2, vHeight2);
						layoutParams7.topMargin=0;
						layoutParams7.leftMargin=vWidth1+vWidth2*2+3*vGap+eGap;
						layoutParams7.rightMargin=8;
						getWin8().addView(view,layoutParams7);
					}
						break;
					case 8: {

						RelativeLayout.LayoutParams layoutParams8=new RelativeLayout.LayoutParams(vWidth2, vHeight2);
						layoutParams8.topMargin=vHeight2+vGap;
						layoutParams8.leftMargin=vWidth1+vWidth2*2+3*vGap+eGap;
						layoutParams8.rightMargin=8;
						getWin8().addView(view,layoutParams8);
					}
						break;
					case 9: {

						RelativeLayout.LayoutParams layoutParams9=new RelativeLayout.LayoutParams(vWidth2, vHeight2);
						layoutParams9.topMargin=0;
						layoutParams9.leftMargin=vWidth1+vWidth2*3+4*vGap+eGap;
						layoutParams9.rightMargin=8;
						getWin8().addView(view,layoutParams9);
					}
						break;
					case 10: {

						RelativeLayout.LayoutParams layoutParams10=new RelativeLayout.LayoutParams(vWidth2, vHeight2);
						layoutParams10.topMargin=vHeight2+vGap;
						layoutParams10.leftMargin=vWidth1+vWidth2*3+4*vGap+eGap;
						layoutParams10.rightMargin=8;
						getWin8().addView(view,layoutParams10);
					}
						break;
					default:break;
				}
			}
			refreshFocus();
			imageViewsReady=true;
		}
	}
	
	private void refreshFocus(){
		// 设置焦点heigh light
		if (getViewPager() != null){
			// Only the first page in the pager takes focus, so the initial highlight lands there,
			// yet every page gets the highlight drawable; without a pager nothing is done.
			int idx=getViewPager().indexOfChild(this);
			if(idx==0){
			getWin8().requestFocus();
			getWin8().refreshFocus();
			}
			getWin8().setFocusHighlightDrawable(
				R.drawable.newui_fucus_highlight_cir);
		}	
	}
	
	/**
	 * Linear scan that returns the first item whose id matches, ignoring case and skipping null
	 * entries; it returns null for a null list or when nothing matches.
	 */
	private IPageItem findPageItemById(ArrayList<IPageItem> items,String id){
		IPageItem item=null;
		if(items!=null){
			for(int i=0;i<items.size();i++){
				IPageItem pi = items.get(i);
				if (pi != null && pi.Id().equalsIgnoreCase(id)){
					item=pi;break;
				}
			}
		}
		return item;
	}
	
	@Override
	public void OnChildViewSelected(View view, boolean hasFocus) {
		super.OnChildViewSelected(view, hasFocus);
		// Lets a tile that listens for its own selection update itself after the base page has
		// handled the change.
		if (view instanceof OnChildViewSelectedListener)
			((OnChildViewSelectedListener) view).OnChildViewSelected(view,hasFocus);
	}

	class ChildViewProvider extends MetroPageChildViewProvider {		
		private Context context;
		
		public ChildViewProvider(Context context){
			this.context = context;
		}
		
		@Override
		public View createCellView(int idx, int rowspan, int colspan, JSONObject cell) {
			IPageItem pageItem=null;
			// A cell flagged more gets a new MorePageItem for this menu, sized by its spans; other
			// cells are matched to pageItems by their id.
			if(cell.optBoolean("more")){
				pageItem=new MorePageItem(menu,context,rowspan,colspan);
			}else{
				 pageItem=findPageItemById(pageItems,cell.optString("id"));
			}
				
			View view=null;
			if(pageItem==null){
				// Unmatched cells use the base provider's default view.
				view = super.createCellView(idx, rowspan, colspan, cell);
			}else{
		    	view =pageItem.getView(0,null);
				// The size spans the cells plus the gaps between them, e.g. colspan 2 with
				// 200-pixel cells and a 10-pixel gap gives 410.
				view.setLayoutParams(
					new FrameLayout.LayoutParams(
					getCellWidth() * colspan + getCellGap() * (colspan - 1),
					getCellHeight() * rowspan + getCellGap() * (rowspan - 1))); 
				
				// Tall single-column tiles keep the two-cell height but take their width from the
				// verticalCell_Width dimension instead of the cell width.
				if (2 == rowspan && 1 == colspan) {
				ViewGroup.LayoutParams lp = view
						.getLayoutParams();
				lp.height = getCellHeight() * 2 + getCellGap();
				float cellWidth = getResources().getDimension(
						R.dimen.verticalCell_Width);
				lp.width = (int) cellWidth;
				view.setLayoutParams(lp);
				}
			}
	
		 return view;	
		}
		
		/**
		 * Holds one cell's item, its spans and its JSON together.
		 */
		public class ItemCell {
			IPageItem pageItem;
			int colspan;
			int rowspan;
			JSONObject cell;
		}
	}
	
	private void loadItemViewImages(){
		requestCounter=pageItems.size();
		int num=0;
		for(IPageItem pageItem:pageItems){
        	int rowspan=0,colspan=0;
			// The spans passed to ImageUrl stay zero except at position 3 (colspan 1) and
			// positions 8 or 9 (rowspan 1).
			if(num==3){
				colspan=1;
			}else if(num==8||num==9){
				rowspan=1;
			}
			View view= pageItem.getView(0,null);	
			// Each item view is cast to ContentPosterView, and its poster is requested at the
			// view's current laid-out size.
			ContentPosterView tmp=((ContentPosterView)view);
			tmp.getFinalBitmap().display(tmp.getForegroundView(), pageItem.ImageUrl(rowspan,colspan), view.getWidth(), view.getHeight());
            num++;
		}
	}

	private final int MSG_LOAD_IMAGES=1000;
	/**
	 * Handler bound to the looper of the thread that constructs the page, so its messages run on
	 * that thread.
	 */
	private Handler dataHandler = new Handler() {
		     @Override
		     public void handleMessage(Message msg) {
		      switch (msg.what) {
		             case MSG_LOAD_IMAGES:	 
		                // Until a reply has built the tiles the message re-posts itself every 100
		                // ms, and it stops only when images load or the message is removed.
		                if(imageViewsReady==false){
		                	dataHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGES, 100);
		                }else{
		                	loadItemViewImages();
		                }
		                break;
		             }
		        }
		     };
		  
	private void onRequestFinished(){
		// Pre-decrement: the mirror updates when the count reaches exactly zero, while a call with
		// the counter already at zero takes it negative and never triggers.
		if(--requestCounter==0)	getWin8().updateMirror();
	}
		
	public void onPageSelected(boolean isSelected) {
		Config.logi("erji", "page is selected");
		// Deselecting cancels any pending load and frees each poster's image and caches, so they
		// reload on the next selection.
		if(isSelected==false){
			isPageSelected=false;
			dataHandler.removeMessages(MSG_LOAD_IMAGES);
			for(IPageItem pageItem:pageItems){
				View view=pageItem.getView(0, null);
				if(view instanceof ContentPosterView){
					if(view!=null&&((ContentPosterView)view).getForegroundView()!=null&&(ContentPosterView)view!=null){
					((ContentPosterView)view).getForegroundView().setImageDrawable(null);
					((ContentPosterView)view).getFinalBitmap().clearCache();
					((ContentPosterView)view).getFinalBitmap().clearMemoryCache();
					((ContentPosterView)view).getFinalBitmap().clearDiskCache();
					}
				}
			}
		}else{
			// Only a change from unselected schedules the load, after 300 ms, so repeated
			// selections do not queue duplicate messages.
			if(isSelected==true&&isPageSelected==false){
				isPageSelected=true;
				dataHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGES, 300);
			}
		}
	}

	public IPageItem getPageIndicatorItem() {
		// Builds a new indicator item from this menu on each call.
		IPageItem pageItem=new MenuPageItem(menu,context);
		return pageItem;
	}

	private int getH(int height) {
		return (int) (height * ratioH);
	}

	private int getW(int width) {
		return (int) (width * ratioW);
	}
	
	public void initializePage(GetMenuData.Menu menu,JSONObject layout) {
		this.menu = menu;
		this.layout=layout;

		// Horizontal padding scales by ratioW and vertical padding by ratioH, so at ratio 1.5 the
		// left padding is 300 pixels.
		setLeftRightPadding(getW(200), getW(70));
		// Top 我们设置窗口适配缩放的顶部padding值。
		int dpTop = getH(150);
		// 这个是底部的padding值。
		int dpBottom = getH(220);
		// 给WIN8UI设置上下左右的padding值。
		getWin8().setPadding(getLeftPadding(), dpTop, getRightPadding(),
				dpBottom);
		// 让WIN8UI的元素靠左上对齐。
		getWin8().setGravity(Gravity.LEFT | Gravity.TOP);
		
		// The struct type chooses the request: a mixed menu follows its act type, with getMenu
		// meaning submenus and anything else content, and other types issue no request.
		switch (this.menu.getStructType()) {
		case SubMenu:{
			getSubMenuList();
		}
			break;
		case SubContent:{
			getContentList();
		}
			break;
		case SubMenuContentMix:
			/*
			 * 根据Act去请求数据
			 */
			if (this.menu.getActType() == GetMenuData.Menu.ActType.getMenu){
				getSubMenuList();
			}
			else{
				getContentList();
			}
			break;
		default:
			 break;
		}
	}
	
	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		// Dispatches by protocol class, ignoring replies of other types.
		if (protocol instanceof GetMenu) {
			GetMenu getSubMenuList = (GetMenu) protocol;
			onGettingSubMenuList(getSubMenuList.getData());
		}else if(protocol instanceof GetContentList){
			GetContentList getContentList = (GetContentList) protocol;
			onGettingContentList(getContentList.getData());
		}	
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
		
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		  // A network failure only shows a short toast; the page stays empty and imageViewsReady
		  // stays false.
		  Toast.makeText(getContext(), "发生网络错误！",Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public GetMenuData.Menu getData() {
		return menu;
	}
}
