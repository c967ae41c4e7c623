/*
 * Static helpers used across the app: starting players, other apps and the package installer
 * through intents, with a toast on some failures; reading and writing favourite, EPG, download and
 * local-app rows through the ZLSQLite singleton; and building animations and bitmaps. Each
 * database helper fetches ZLSQLite.getInstance() on every call and builds either an entity or a
 * selection with bind arguments for it. Local-app access goes through one shared read-write lock.
 * The write-locked inserts call queryLocalApp, which takes the read lock, and this works because
 * the writing thread may also hold the read lock. createSkewImage builds its result by scaling,
 * then reflecting through createReflectedImage, then rotating.
 */
package net.wellenia.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.zalveno.player.player.ZalvenoPlayerActivity;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.selrorix.wodou.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.wellenia.db.ZLSQLite;
import net.wellenia.db.entity.AppItem;
import net.wellenia.db.entity.CollectCont;
import net.wellenia.db.entity.EpgItem;
import net.wellenia.db.entity.ResultContent;
import net.wellenia.http.HttpApiImpl;
import net.wellenia.protocol.vo.ColumnNode;

import org.json.JSONObject;

public class OtherTools {
	private static final String TAG = OtherTools.class.getName();
	/**
	 * Shared by the four local-app methods: queryLocalApp takes the read lock, while
	 * insertLocalApp, insertLocalAppBatch and deleteLocalAppByPkgName take the write lock.
	 */
	private static ReentrantReadWriteLock appRWL = new ReentrantReadWriteLock();
	/**
	 * Only content type "0" launches anything: an implicit full-screen player intent carrying the
	 * URL as PlayAddress and a start position of 0, followed by the zoom-in transition. A null or
	 * blank URL does nothing. cType must parse as an int, or Integer.parseInt throws
	 * NumberFormatException before the switch is reached.
	 */
	public static void clickRecommend(Context context, String cType, String title, String url) {
		if(url != null && !"".equals(url.trim())){
			int type = Integer.parseInt(cType);
			switch (type) {
			case 0://全屏独立播放界面
				Intent intent = new Intent();
				intent.setAction("net.wellenia.player.qdguanghan");
				intent.putExtra("From", "QDGuangHan");
				intent.putExtra("PlayAddress", url);
				intent.putExtra("StartingPosition", 0);
				context.startActivity(intent); 
				// Called straight after startActivity so the transition applies to this launch;
				// context must be an Activity because scale0_1 casts it.
				scale0_1(context);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Builds the same type-0 player intent and transition as clickRecommend.
	 */
	public static void gotoDetailRecommend(Context context, String cType, String title, String url) {
		if(url != null && !"".equals(url.trim())){
			int type = Integer.parseInt(cType);
			switch (type) {
			case 0://全屏独立播放界面
				Intent intent = new Intent();
				intent.setAction("net.wellenia.player.qdguanghan");
				intent.putExtra("From", "QDGuangHan");
				intent.putExtra("PlayAddress", url);
				intent.putExtra("StartingPosition", 0);
				context.startActivity(intent);
				scale0_1(context);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Sets only the enter animation of the pending transition and leaves the exit animation as
	 * none. Throws ClassCastException if context is not an Activity.
	 */
	public static void scale0_1(Context context) {
		((Activity)context).overridePendingTransition(R.anim.zoom_enter, 0);
	}
	/**
	 * Exit-only counterpart of scale0_1, with no enter animation.
	 */
	public static void scale1_0(Context context) {
		((Activity)context).overridePendingTransition(0, R.anim.zoom_exit);
	}
	/**
	 * Like scale1_0, but uses the play_zoom_exit animation.
	 */
	public static void playscale1_0(Context context) {
		((Activity)context).overridePendingTransition(0, R.anim.play_zoom_exit);
	}
	/**
	 * Drops the success flag that startActivitySafely returns.
	 */
	public static void startActivity(Context context,Intent intent) {
		startActivitySafely(context,intent);
	}
	private static boolean startActivitySafely(Context context,Intent intent) {
		boolean flags = true;
		// Adds the new-task flag to the caller's own intent so a non-Activity context can start
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.activity_not_found,Toast.LENGTH_SHORT).show();
			flags = false;
		} catch (SecurityException e) {
			Toast.makeText(context, R.string.activity_not_found,Toast.LENGTH_SHORT).show();
			flags = false;
		}
		return flags;
	}
	
	/**
	 * 向收藏数据表中插入一条数据
	 */
	public static boolean insertCollectCont(String cId,String cType,String title,String imgUrl){ 
		// The result is true when an older favourite with the same cId was replaced, and also when
		// title is empty and nothing is written. A null title passes this check and is inserted.
		boolean result = false;//判断有没有执行覆盖操作的标志
		if(!"".equals(title)){
			ZLSQLite zlSQLite = ZLSQLite.getInstance();
			// Removing any earlier row with this cId keeps at most one row per cId; the delete
			// count decides the returned flag.
			int num = zlSQLite.delete(CollectCont.class, "cId=?", new String[]{cId});
			if(num>0){
				result = true;//被覆盖了
			}else{
				result = false;
			}
			
			// The creation date is stored as text, for example "2024-03-05" in the yyyy-MM-dd
			// pattern.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(new Date());
			CollectCont collectCont = new CollectCont();
			collectCont.setcId(cId);
			collectCont.setcType(cType);
			collectCont.setTitle(title);
			collectCont.setImgUrl(imgUrl);
			collectCont.setCreateTime(time);
			zlSQLite.insert(collectCont, 1);
			//查出超出保留范围的收藏记录，随后删除
			List<CollectCont> collectContList = (List<CollectCont>)zlSQLite.findAll(CollectCont.class, 
					10, 5, "p_id desc");
			// The rows fetched above, with arguments 10 and 5 and newest p_id first, are the ones
			// deleted below; queryCollectCont reads the same ordering with 0 and 10.
			int len = collectContList.size();
			StringBuffer buffer = new StringBuffer();//构建id数组的辅助
			String[] idsArr = new String[len];//id数组
			//把数据库中得到的id集合做成 id数组的格式
			for(int i=0;i<len;i++){
				CollectCont collectCont1 = collectContList.get(i);
				idsArr[i] = collectCont1.getId()+"";
				buffer.append("?,");
			}
			if(buffer.length()>0){//删除被构建字符串最后面的“，”
				buffer.deleteCharAt(buffer.length()-1);
				MyLog.i(TAG, "-----------idBuffer:"+buffer);
			}
			zlSQLite.delete(CollectCont.class, "p_id in("+buffer+")", idsArr);
		}else{
			result = true;
		}
		return result;
	}
	
	//查询收藏的ids
	public static List<CollectCont> queryCollectCont(){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		List<CollectCont> collectContList = (List<CollectCont>)zlSQLite.findAll(CollectCont.class,
				0, 10, "p_id desc");
		// An empty result becomes null, so callers must test for null rather than for an empty
		// list.
		if(collectContList==null || collectContList.size()<1){
			collectContList = null;
		}
		return collectContList;
	}
	//删除收藏内容
	public static void deleteCollectContById(String cId){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Deletes every favourite row with this cId.
		zlSQLite.delete(CollectCont.class, "cId=?", new String[]{cId});
	}
	
	/**
	 * 向Epg表中插入一条数据
	 */
    //插入前根据mindex和themetype字段删除已有的记录
	public static void insertEpg(int themetype, int index, ColumnNode columnNode){ 
		// A null columnNode leaves the table untouched.
		if(columnNode!=null){
			ZLSQLite zlSQLite = ZLSQLite.getInstance();
			columnNode.getId();
			// Clearing the slot identified by mindex and themetype first means the new row
			// replaces whatever that slot held before.
			zlSQLite.delete(EpgItem.class, "mindex=? and themetype=?", new String[]{index+"",themetype+""});
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(new Date());
			EpgItem epgItems = new EpgItem();
			epgItems.setThemetype(themetype);
			epgItems.setPicUrl(columnNode.getIcon());
			epgItems.setLevel(columnNode.getLevel());
			epgItems.setRootId(columnNode.getRootId());
			epgItems.setLinkUrl(columnNode.getLinkUrl());
			epgItems.setNodeId(columnNode.getId());
			epgItems.setParentId(columnNode.getParentId());
			epgItems.setNodeName(columnNode.getName());
			epgItems.setCreateTime(time);
			epgItems.setIndex(index);
			zlSQLite.insert(epgItems, 1);
		}
	}
	
	//查询胭脂内容
	public static EpgItem queryEpgItem(int type, String nodeid){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Reads the listed columns for one themetype and nodeId, newest p_id first, and returns
		// the first row or null when there is no match.
		List<EpgItem> epgItems = (List<EpgItem>)zlSQLite.findAll(EpgItem.class,
				new String[]{"p_id","mindex","parentId","createTime","nodeId","picUrl","linkUrl","epglevel","rootId","nodeName","themetype"}, 
				"themetype=? and nodeId=?", new String[]{String.valueOf(type), nodeid}, null, null,"p_id DESC");
		if(epgItems!=null && epgItems.size()>=1){
			return epgItems.get(0);
		}
		return null;
	}
	
	//查询胭脂内容
	public static List<EpgItem> queryEpg(int type){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// The int type is placed directly into the selection text, so no bind arguments are
		// needed. An empty result is turned into null, as in queryCollectCont.
		List<EpgItem> epgItems = (List<EpgItem>)zlSQLite.findAll(EpgItem.class,
				new String[]{"p_id","mindex","parentId","createTime","nodeId","picUrl","linkUrl","epglevel","rootId","nodeName","themetype"}, 
				"themetype= "+type, null, null, null,"p_id DESC");
		if(epgItems==null || epgItems.size()<1){
			epgItems = null;
		}
		return epgItems;
	}
	
	//删除Epg内容
	public static void deleteEpgById(String cId){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Removes rows with this nodeId across every themetype.
		zlSQLite.delete(EpgItem.class, "nodeId=?", new String[]{cId});
	}
	
	//删除Epg内容
	public static void deleteEpgById(int index, int themetype){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Uses the same slot clause that insertEpg runs before it inserts.
		zlSQLite.delete(EpgItem.class, "mindex=? and themetype=?", new String[]{index+"",themetype+""});
	}

	/**
	 * 向下载数据表中插入一条数据
	 */
	public static void insertAppDownload(long id, int Status,String DownloadUrl, String SavePlace,String md5,String contentid,String name,String size,String version,String portraitUrl){ 
		// Always adds a new AppItem row, without first checking for an existing row with the same
		// URL or id.
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// The time is display text in the default locale: year, month, day and time with Chinese
		// unit characters, followed by the weekday name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 E");
		String time = sdf.format(new Date());
		Log.i("dltag", "time = "+time);
		AppItem appItem = new AppItem();
		appItem.setDownloadId(id);
		appItem.setDownloadStatus(Status);
		appItem.setDownloadUrl(DownloadUrl);
		appItem.setSavePlace(SavePlace);
		appItem.setTime(time);
		appItem.setMd5(md5);
		appItem.setContentId(contentid);
		appItem.setName(name);
		appItem.setSize(size);
		appItem.setVersion(version);
		appItem.setPortraitUrl(portraitUrl);
		zlSQLite.insert(appItem, 1);
	}
    //添加排队ID
	public static void insertAppDownload(long id, int Status,String DownloadUrl, String SavePlace,String md5,String contentid,String name,String size,String version,String portraitUrl,int queueId){ 
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 E");
		String time = sdf.format(new Date());
		Log.i("dltag", "time = "+time);
		AppItem appItem = new AppItem();
		appItem.setDownloadId(id);
		appItem.setDownloadStatus(Status);
		appItem.setDownloadUrl(DownloadUrl);
		appItem.setSavePlace(SavePlace);
		appItem.setTime(time);
		appItem.setMd5(md5);
		appItem.setContentId(contentid);
		appItem.setName(name);
		appItem.setSize(size);
		appItem.setVersion(version);
		appItem.setPortraitUrl(portraitUrl);
		appItem.setQueueId(queueId);
		zlSQLite.insert(appItem, 1);
	}
	
	/**
	 * Builds a full AppItem with a fresh timestamp and passes it to update together with uId,
	 * rather than inserting it.
	 */
	public static void updateAppDownloadInfo(long id, int Status,String DownloadUrl, String SavePlace,String md5,String contentid,String name,String size,String version,String portraitUrl,int queueId,String uId){ 
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 E");
		String time = sdf.format(new Date());
		Log.i("dltag", "time = "+time);
		AppItem appItem = new AppItem();
		appItem.setDownloadId(id);
		appItem.setDownloadStatus(Status);
		appItem.setDownloadUrl(DownloadUrl);
		appItem.setSavePlace(SavePlace);
		appItem.setTime(time);
		appItem.setMd5(md5);
		appItem.setContentId(contentid);
		appItem.setName(name);
		appItem.setSize(size);
		appItem.setVersion(version);
		appItem.setPortraitUrl(portraitUrl);
		appItem.setQueueId(queueId);
		zlSQLite.update(appItem, uId);
	}
	
	/**
	 * Like the first insert, but also stores package_name so that queryAppDownloadByPackageName
	 * and deleteAppDownloadStatusBypkname can find the row later.
	 */
	public static void insertAppDownloadForManegeUpdate(long id, int Status,String DownloadUrl, String SavePlace,String md5,String contentid,String name,String size,String version,String portraitUrl,String package_name){ 
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 E");
		String time = sdf.format(new Date());
		Log.i("dltag", "time = "+time);
		AppItem appItem = new AppItem();
		appItem.setDownloadId(id);
		appItem.setDownloadStatus(Status);
		appItem.setDownloadUrl(DownloadUrl);
		appItem.setSavePlace(SavePlace);
		appItem.setTime(time);
		appItem.setMd5(md5);
		appItem.setContentId(contentid);
		appItem.setName(name);
		appItem.setSize(size);
		appItem.setVersion(version);
		appItem.setPortraitUrl(portraitUrl);
		appItem.setPackage_name(package_name);
		zlSQLite.insert(appItem, 1);
	}
	
	//查询已下载的数据
	public static List<AppItem> queryAppDownloadedApk(int status){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Returns the rows whose downloadStatus equals status.
		List<AppItem> appItem = (List<AppItem>)zlSQLite.findAll(AppItem.class,null, "downloadStatus=?", new String[]{String.valueOf(status)}, null, null, null);
		return appItem;
	}
	
	//查询正在下载的数据
	public static List<AppItem> queryAppDownloadingApk(){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Matches status codes 1, 8 and 7. Code 7 is also the only code queryAppQueuingApk
		// selects, so queued rows appear in both results.
		List<AppItem> appItem = (List<AppItem>)zlSQLite.findAll(AppItem.class,null, "downloadStatus=? or downloadStatus=? or downloadStatus=?",
								new String[]{	
												String.valueOf(1),
												String.valueOf(8),
												String.valueOf(7)
											}, 
								null, null, null);
		return appItem;
	}
	
	//查询正在排队的数据
		public static List<AppItem> queryAppQueuingApk(){
			ZLSQLite zlSQLite = ZLSQLite.getInstance();
			List<AppItem> appItem = (List<AppItem>)zlSQLite.findAll(AppItem.class,null, "downloadStatus=?",
									new String[]{								
													String.valueOf(7)
												}, 
									null, null, null);
			return appItem;
		}
	
	//按下载地址查询数据
	public static List<AppItem> queryAppDownloadStatus(String url){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Matches the exact URL; the list can hold several rows because the insert methods do not
		// remove duplicates.
		List<AppItem> appItem = (List<AppItem>)zlSQLite.findAll(AppItem.class,null, "downloadUrl=?", new String[]{url}, null, null, null);
		return appItem;
	}
	
	//查询单个数据
	public static List<AppItem> queryAppDownload(long id){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Looks up by downloadId and still returns a list.
		List<AppItem> appItem = (List<AppItem>)zlSQLite.findAll(AppItem.class,null, "downloadId=?", new String[]{String.valueOf(id)}, null, null, null);
		return appItem;
	}
	
	/**
	 * 查询本地应用
	 */
	public static List<ResultContent> queryLocalApp(String selection,
			String[] selectionArgs, String orderBy) {
		// Many readers may hold the lock at once, but a reader waits while another thread holds
		// the write lock. Unlocking in finally releases the lock even if findAll throws.
		appRWL.readLock().lock(); 
		try {
			ZLSQLite zlSQLite = ZLSQLite.getInstance();
			return (List<ResultContent>)zlSQLite.findAll(ResultContent.class, null,
					selection, selectionArgs, null,
					null, orderBy);
		} finally {
			appRWL.readLock().unlock();   
		}
	}
	
	/**
	 * 插入本地应用
	 * @param content
	 */
	public static void insertLocalApp(ResultContent content) {
		// Holding the write lock across both the lookup and the insert stops two threads from each
		// finding no row and both inserting.
		appRWL.writeLock().lock();
		try {
			// Rows are unique on the pair of packName and name; the name comes from
			// getContentname().toString().
			List<ResultContent> listInDB = queryLocalApp("packName = ? And name = ?", 
					new String[]{content.getPackName(),content.getContentname().toString()}, null);
			if (listInDB == null || listInDB.isEmpty()) {
				ZLSQLite zlSQLite = ZLSQLite.getInstance();
				zlSQLite.insert(content, 2);
			}
		} finally {
			appRWL.writeLock().unlock();
		}
	}
	
	/**
	 * 批量插入本地应用
	 * @param list 存放ResultContent集合
	 * @return flag 是否插入成功
	 */
	public static <E> boolean insertLocalAppBatch(List<E> list) {
		
		// A null or empty list returns false without taking the lock.
		if (list == null || list.isEmpty()) {
			return false ;
		}
		boolean flag = false;
		appRWL.writeLock().lock();
        try {
        	int size = list.size();
        	List<ResultContent> listInDB = new ArrayList<ResultContent>();
        	// Runs one lookup per element. Each element is cast to ResultContent, so a list of any
        	// other type throws ClassCastException.
        	for (int i = 0; i < size; i++) {
        		ResultContent content = (ResultContent) list.get(i);
        		List<ResultContent> listTemp = queryLocalApp("packName = ? And name = ?", 
        				new String[]{content.getPackName(),content.getContentname().toString()}, null);
        		if (!listTemp.isEmpty()) {
        			listInDB.add(content);
        		}
        	}
        	if (!listInDB.isEmpty()) {
        		// Removes already-stored entries from the caller's own list. The entries are the
        		// same objects taken from that list, so removeAll matches them even under identity
        		// equality.
        		list.removeAll(listInDB);//listInDB是已存在的应用列表，直接删除即可
			}
            ZLSQLite zlSQLite = ZLSQLite.getInstance();
            // When every entry already existed, the list is now empty, and the result depends on
            // how insertAppBatch handles an empty list.
            flag = zlSQLite.insertAppBatch(list);
        } finally {
        	// 唤醒阻塞在此锁上的线程   
			appRWL.writeLock().unlock();
		}
		return flag;
	}
	
	/**
	 * 根据应用的包名删除所对应的应用
	 * */
	public static void deleteLocalAppByPkgName(String pkgName) {
		// Deletes every row for this package, whatever its name.
		appRWL.writeLock().lock();
		try {
			ZLSQLite zlSQLite = ZLSQLite.getInstance();
			zlSQLite.delete(ResultContent.class, "packName = ?",
					new String[] { pkgName });
		} finally {
			appRWL.writeLock().unlock();
		}
	}
	
	
	//修改下载状态
	public static void updateAppDownloadStatus(String DownloadUrl, int downloadStatus,String SavePlace,String package_name,String uId){
		// Builds an AppItem holding only the URL, status, save place, package name and a fresh
		// timestamp, and passes it to update with uId.
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 E");
		String time = sdf.format(new Date());
		AppItem appItem = new AppItem();
		appItem.setDownloadUrl(DownloadUrl);
		appItem.setDownloadStatus(downloadStatus);
		appItem.setSavePlace(SavePlace);
		appItem.setTime(time);
		appItem.setPackage_name(package_name);
		zlSQLite.update(appItem, uId);
	}
	
	//修改排队状态
	public static void updateAppDownloadStatus(String DownloadUrl, int downloadStatus,int QueueId,String uId){
		// Queue variant: sets the status, the queue id and the timestamp instead of the save place
		// and package.
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 E");
		String time = sdf.format(new Date());
		AppItem appItem = new AppItem();
		appItem.setDownloadUrl(DownloadUrl);
		appItem.setDownloadStatus(downloadStatus);
		appItem.setQueueId(QueueId);
		appItem.setTime(time);
		zlSQLite.update(appItem, uId);
	}
	
	//删除下载状态
	public static void deleteAppDownloadStatus(String url){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Deletes every download row with this URL.
		zlSQLite.delete(AppItem.class, "downloadUrl=?", new String[]{url});
	}
	
	public static void deleteAppDownloadStatusBypkname(String pkname){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Only matches rows whose package_name was filled in by insertAppDownloadForManegeUpdate
		// or by the first updateAppDownloadStatus.
		zlSQLite.delete(AppItem.class, "package_name=?", new String[]{pkname});
	}
	
	public static void updateAppTableForDownloadQueue(){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		zlSQLite.updateAppItemTableForQueue();
	}
	
	public static boolean isNet() {
		// Creates a new HttpApiImpl on each call; the result is whatever its isnet check reports
		// for the fixed URL.
		HttpApiImpl httpApi = new HttpApiImpl();
		String clientUrl = "http://www.baidu.com";
		return httpApi.isnet(clientUrl);
	}
	
	/**
	 * 动画---缩放 
	 * */
	public static Animation zoomAnim(float fromX,float toX, float fromY,float toY, long duration) {
		// Pivots at half of the view's own width and height, so the scaling happens about its
		// centre. For example, zoomAnim(1f, 1.1f, 1f, 1.1f, 200) grows the view by 10% around its
		// centre over 200 ms, speeding up as it goes.
		ScaleAnimation myAnimation_Scale = new ScaleAnimation(fromX,toX, fromY,toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		myAnimation_Scale.setDuration(duration);
		myAnimation_Scale.setInterpolator(new AccelerateInterpolator());
		return myAnimation_Scale;
	}

	/**
	 * 根据资源Id图片资源，转换成对应格式的Bitmap
	 */
	public static Bitmap resChangeBitmap(int res) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		Wellenia application = Wellenia.getInstance();//得到的是全局上下文
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so transparent areas of the
		// resource do not survive decoding.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// Decodes through the application's resources rather than through a caller-supplied
		// context; the stream is closed in finally, and any close error is ignored.
		InputStream is = application.getResources().openRawResource(res);
		try {
			return BitmapFactory.decodeStream(is, null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
	//获取某个指定控件（view）的位置信息（相当于坐标（左上角的顶点坐标，和右下角的顶点坐标））
	public static Rect getViewRect(View view) {
		// Uses screen coordinates and the measured size. A view at (100, 50) measuring 200 by 80
		// gives Rect(100, 50, 300, 130). A null view, or a view that has not been measured yet,
		// gives zero values.
		Rect rect = new Rect();
		if (view != null) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// 顶点坐标
			rect.left = location[0];
			rect.top = location[1];
			rect.right = rect.left + view.getMeasuredWidth();
			rect.bottom = rect.top + view.getMeasuredHeight();
		}
		return rect;
	}
	public static void playVideo(Context context, CharSequence name,String url){
		try {
			// putOpt skips null values, so a missing url or name is left out of the JSON. Any
			// failure, including a missing player, ends in a toast instead of an exception.
			JSONObject playInfo = new JSONObject();
			playInfo.putOpt("playUrl", url);
			playInfo.putOpt("contentTitle", name);
			Intent newIntent = new Intent("com.zalveno.action.player");
			newIntent.putExtra("playInfo", playInfo.toString());
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(newIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "数据错误，无法播放", Toast.LENGTH_SHORT).show();
		}
	}
	public static void playVideo(Context context, String contentId, String contentType, String contentTitle,String url){
		try { 
			JSONObject playInfo = new JSONObject();
			playInfo.putOpt("playUrl", url);
			playInfo.putOpt("contentId", contentId);
			playInfo.putOpt("contentType", contentType);
			playInfo.putOpt("contentTitle", contentTitle);
			// Targets the player class directly and passes the action name only as a string extra;
			// unlike the overload above, it also adds the content id and type.
			Intent newIntent = new Intent(context, ZalvenoPlayerActivity.class);
			newIntent.putExtra("action", "com.zalveno.action.player");
			newIntent.putExtra("playInfo", playInfo.toString());
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(newIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "数据错误，无法播放", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 检查应用是否安装
	 * @param c：the context
	 * @param pkgName：apk包名
	 * @return true ：已安装。false：未安装
	 */
	public static boolean checkApkExist(Context c, String pkgName){
		// Empty or null package names are rejected before the PackageManager lookup.
		if(TextUtils.isEmpty(pkgName)){//检查启动的包名为空，直接返回false。
			return false;
		}else{
			PackageInfo info=null;
			try {
				// NameNotFoundException is swallowed and leaves info null, which then returns
				// false.
				info =c.getPackageManager().getPackageInfo(pkgName, 0 );
			} catch (PackageManager.NameNotFoundException e) {
			}
			if(info == null){
                return false;  
			}
			return true;
		}
	}
	
	/**
	 * 启动一个应用程序
	 * 
	 * @param c 上下文环境
	 * @param pkgName 要启动的应用程序的包名
	 */
	public static void startApp(Context c, String pkgName) {
		PackageManager pm = c.getPackageManager();

		try {

			// getLaunchIntentForPackage returns null for a package that is not installed or has no
			// launcher entry. Any exception from starting the app is reported with a long toast
			// and a warning log.
			final Intent launchIntent = pm.getLaunchIntentForPackage(pkgName);

			c.startActivity(launchIntent);

		} catch (Exception e) {
			Toast.makeText(c, "无法启动 该APK", Toast.LENGTH_LONG).show();
			Log.w(TAG, "找不到要启动的apk");
		}

	}
	/**
	 * 获取一个随机数  0--n-1（包含0，不包含n）
	 */
	public static int getRandom(int n){
		// n must be positive, or nextInt throws IllegalArgumentException.
		return new Random().nextInt(n);
	}
	
	/**
	 * 根据图片生成带有倒影并倾斜的图片  
	 * @param bitmap 原始图片
	 * @param dstWidth 生成图片的宽度
	 * @param dstHeight 生成图片的高度
	 * @param reflectionTransH 倒影的高度
	 * @return
	 */
	public static Bitmap createSkewImage(Bitmap bitmap,int dstWidth,int dstHeight,int reflectionTransH){
		// The scaled image gets a reflection of reflectionTransH pixels, so the intermediate
		// bitmap is dstWidth by dstHeight plus reflectionTransH.
		Bitmap tmpBitmap1 = createReflectedImage(
				Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true),
				reflectionTransH);
		Camera camera = new Camera();
		camera.save();
		Matrix matrix = new Matrix();
		// The camera turns the image 15 degrees about the Y axis, which adds perspective.
		camera.rotateY(15);   //设置绕Y轴旋转的角度
		camera.getMatrix(matrix);
		camera.restore();
		// Unary minus binds before the shift, so a width of 201 gives -201 >> 1 = -101. This
		// places the image centre at the origin the camera rotation is taken about, and
		// createBitmap then fits its output to the transformed bounds.
		matrix.preTranslate(-tmpBitmap1.getWidth() >> 1,-tmpBitmap1.getHeight() >> 1);
		Bitmap tmpBitmap2 = Bitmap
				.createBitmap(tmpBitmap1, 0, 0, tmpBitmap1.getWidth(),
						tmpBitmap1.getHeight(), matrix, true);
		
		// Redraws the rotated image onto a new ARGB_8888 bitmap with anti-aliasing and filtering,
		// then recycles the rotated copy; the caller owns the returned bitmap.
		Bitmap tmpBitmap3 = Bitmap.createBitmap(tmpBitmap2.getWidth(), tmpBitmap2.getHeight(),  Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(tmpBitmap3);  
        Paint paint = new Paint();  
        paint.setAntiAlias(true);  
        paint.setFilterBitmap(true);  
        canvas.drawBitmap(tmpBitmap2, 0, 0, paint);
        
		tmpBitmap2.recycle();
		return tmpBitmap3;
	}

	/**
	 * 根据bitmap生成镜像图
	 * @param fromBitmap
	 * @param reflectionTransH
	 * @return
	 */
	public static Bitmap createReflectedImage(Bitmap fromBitmap, int reflectionTransH){
		int bmWidth = fromBitmap.getWidth();
		int bmHeight = fromBitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Takes the bottom reflectionTransH rows and flips them vertically. reflectionTransH must
		// be between 1 and the bitmap height, or createBitmap throws IllegalArgumentException.
		Bitmap tmpBitmap1 = Bitmap.createBitmap(fromBitmap, 0,bmHeight - reflectionTransH, bmWidth, reflectionTransH,
				matrix, false);
		// A 200-pixel-tall source with a 40-pixel reflection gives a 240-pixel canvas, with the
		// original at the top and the flipped strip in rows 200 to 240.
		Bitmap tmpBitmap2 = Bitmap.createBitmap(bmWidth, bmHeight+ reflectionTransH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tmpBitmap2);
		Paint paint1 = new Paint();
		canvas.drawBitmap(fromBitmap, 0, 0, paint1);

		canvas.drawBitmap(tmpBitmap1, 0, bmHeight, paint1);
		Paint paint2 = new Paint();
		// The gradient runs from alpha 0x70 (about 44%) at the top of the reflection down to 0 at
		// its bottom. DST_IN keeps what is already drawn, scaled by that alpha, so the reflection
		// fades out.
		paint2.setShader(new LinearGradient(0, fromBitmap.getHeight(), 0,   
				tmpBitmap2.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR));
		paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));   //画出了蒙板
		canvas.drawRect(0, bmHeight, bmWidth, tmpBitmap2.getHeight(), paint2);
		tmpBitmap1.recycle();
		return tmpBitmap2;
	}
	/**
	 * 安装apk
	 * @param c: context
	 * @param path
	 */
	public static void installApk(Context c, String path){
		if(!TextUtils.isEmpty(path)){
			// Builds a file URI from the raw path and tags it with the package-archive MIME type;
			// an empty path does nothing.
			Uri uri = Uri.parse("file://"+path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
		}
	}
	
	//通过字符串 获得res中的资源
	public static int getResourceId(Context context, String type, String name) {
		int resource = 0;
		if (context != null) {
			// Returns 0 when context is null or no resource matches, for example
			// getResourceId(ctx, "drawable", "icon").
			resource = context.getResources().getIdentifier(name, type,
					context.getPackageName());
		}
		return resource;
	}
	
	public static String longTimeToString(long millisecond) {
		// Leftover milliseconds are dropped. 3,725,000 ms gives 3725 s, which is h=1, m=2, s=5 and
		// returns "1小时2分5秒". 65,000 ms returns "1分5秒". Once hours are present, zero minutes still
		// print as "0分".
		long second = millisecond / 1000;// 秒
		long s = second % 60;
		long m = (second / 60) % 60;
		long h = second / 3600;
		if ((0 == h) && (0 == m)) {
			return s + "秒";
		} else if ((0 == h) && (0 != m)) {
			return m + "分" + s + "秒";
		} else {
			return h + "小时" + m + "分" + s + "秒";
		}
	}
	
	/**
	 * 判断字符串是否包含中文
	 */
	public static boolean isContainChinese(String str) {
		 // Covers the range 4E00 to 9FA5 of CJK ideographs; find() returns true on the first
		 // matching character anywhere. A null str throws NullPointerException.
		 Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
		 Matcher m = p.matcher(str);
		 return m.find();
	 }
	
	public static List<AppItem> queryAppDownloadByPackageName(String packName){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		List<AppItem> appItem = (List<AppItem>)zlSQLite.findAll(AppItem.class, null, "package_name=?", new String[]{packName}, null, null, null);
		return appItem;
	}
	
	public static List<ResultContent> queryAppContentidByPackageName(String packName){
		ZLSQLite zlSQLite = ZLSQLite.getInstance();
		// Queries the same table as queryLocalApp, but without taking appRWL.
		List<ResultContent> appItem = (List<ResultContent>)zlSQLite.findAll(ResultContent.class, null, "packName=?", new String[]{packName}, null, null, null);
		return appItem;
	}
	
}
