package com.zalveno.appbase.prj.bmtv.protocol;

import static com.zalveno.appbase.prj.bmtv.protocol.Replies.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zalveno.appbase.db.Table;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.appbase.prj.bmtv.model.GetContentDetailData;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetSaleDetailData;
import com.zalveno.appbase.prj.bmtv.model.SearchContentListData;
import com.zalveno.appbase.utils.MD5sum;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.db.DlbDb;
import com.zalveno.qdguanghan.protocol.GetHotWordsDataOutOfLib;
import com.zalveno.qdguanghan.protocol.GetHotWordsOutOfLib;
import com.zalveno.storeserver.StoreServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's other keys, run as the app runs them, against the stub store server. */
@RunWith(RobolectricTestRunner.class)
public class StoreKeysTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Config config = Config.getInstance();
	private StoreServer server;

	@Before
	public void logIn() throws Exception {
		server = StoreServer.startLocal();
		Replies.logIn("H5keys0011223344");
	}

	private static byte[] fetch(String url, String range) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (range != null) {
			connection.setRequestProperty("Range", range);
		}
		assertEquals(range == null ? 200 : 206, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void contentDetailCarriesFeesAndRecommendsItsKind() throws Exception {
		GetContentDetail detail = new GetContentDetail(context, config).withContentId("2001");
		assertEquals("succeed", run(detail));
		GetContentDetailData.Content content = (GetContentDetailData.Content) detail.getData().getContentList().get(0);
		assertEquals(GetContentListData.Content.ContentType.TV, content.getContentType());
		JSONObject body = detail.getData().getJSON().getJSONObject("response").getJSONObject("body");
		assertEquals("hd", body.getJSONArray("contentlist").getJSONObject(0).getJSONArray("fees").getJSONObject(2).getString("tag"));
		assertEquals("2002", body.getJSONArray("recommend_list").getJSONObject(0).getString("contentid"));
		assertEquals(1, body.getJSONArray("recommend_list").length());
	}

	@Test
	public void playUrlNamesTheEpisodeInItsQuality() throws Exception {
		GetContentTVPlayUrl play = new GetContentTVPlayUrl(context, config).withContentId("2001").withIsHD("0").withTag("hd").withEpisodeId("3");
		assertEquals("succeed", run(play));
		String url = play.getData().getTvPlayUrl().findRealPlayUrl();
		assertEquals(server.url() + "/media/2001_3_hd.mp4", url);
		assertEquals(url, play.getData().getTvPlayUrl().getJSON().getString("url"));
		assertEquals(16384, fetch(url, null).length);
		assertEquals("failed", run(new GetContentTVPlayUrl(context, config).withContentId("2001").withEpisodeId("41")));
	}

	@Test
	public void adsAreFoundByShowType() throws Exception {
		GetADs ads = new GetADs(context, config);
		assertEquals("succeed", run(ads));
		assertEquals(server.url() + "/images/ad_footer.png", ads.getData().getContentByShowType("52").getImgUrl());
		assertNull(ads.getData().getContentByShowType("99"));
	}

	@Test
	public void saleDetailOfAShopContent() throws Exception {
		GetSaleDetail sale = new GetSaleDetail(context, config).withContentId("7001");
		assertEquals("succeed", run(sale));
		GetSaleDetailData.Content content = sale.getData().getContent();
		assertEquals("优品商城", content.getCpName());
		assertEquals("6", content.getDisaccount());
		assertEquals(69f, content.getSalePrice() + content.getPostPrice(), 0.001f);
		assertEquals("400-800-7001", content.getPayTypes().get(0).getServiceHotline());
		assertEquals("failed", run(new GetSaleDetail(context, config).withContentId("1001")));
	}

	@Test
	public void aboutPageIsServed() throws Exception {
		GetAboutHtml about = new GetAboutHtml(context, config);
		assertEquals("succeed", run(about));
		assertTrue(new String(fetch(about.getData().getAboutUrl(), null), "UTF-8").contains("about.html"));
	}

	@Test
	public void areasInsideAnArea() throws Exception {
		GetAreaList areas = new GetAreaList(context, config).with(44);
		assertEquals("succeed", run(areas));
		assertEquals("[广州市, 深圳市]", areas.getData().getAreaNames().toString());
		assertEquals("failed", run(new GetAreaList(context, config).with(99)));
	}

	@Test
	public void hotWordsAndRecommendations() throws Exception {
		GetHotWordsOutOfLib hot = new GetHotWordsOutOfLib(context, config);
		assertEquals("succeed", run(hot));
		List<String> words = new ArrayList<String>();
		for (GetHotWordsDataOutOfLib.ContentHot word : hot.getData().getHotWordList()) {
			words.add(word.getContentName());
		}
		assertEquals("[星际快跑, 方块消消乐, 天气助手]", words.toString());
		assertEquals("8006", hot.getData().getRecommendList().get(1).getContentId());
	}

	@Test
	public void appDetailAndItsApkWithMd5AndRanges() throws Exception {
		GetAppDetail detail = new GetAppDetail(context, config).withContentId("8002").witharbitraryImg("0");
		assertEquals("succeed", run(detail));
		assertEquals("2.0.1", detail.getData().getContent().getVersion());
		assertEquals(server.url() + "/images/app_shot2.png", detail.getData().getContent().getPics().get(1).getUrl());
		assertEquals("failed", run(new GetAppDetail(context, config).withContentId("1001")));

		GetAppDownloadUrl download = new GetAppDownloadUrl(context, config).withContentID("8002");
		assertEquals("succeed", run(download));
		assertEquals(server.url() + "/apk/com.example.blocks-2.0.1.apk", download.getData().getDownloadUrl());
		byte[] apk = fetch(download.getData().getDownloadUrl(), null);
		File file = File.createTempFile("blocks", ".apk");
		Files.write(file.toPath(), apk);
		assertEquals(download.getData().getMd5(), MD5sum.md5sum(file));
		assertEquals("AndroidManifest.xml", new ZipInputStream(new ByteArrayInputStream(apk)).getNextEntry().getName());
		byte[] tail = fetch(download.getData().getDownloadUrl(), "bytes=10-");
		assertEquals(apk.length - 10, tail.length);
		assertEquals(apk[10], tail[0]);
	}

	private void install(String packageName, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	@Test
	public void batchCheckUpdateOffersOnlyNewerVersions() throws Exception {
		install("com.example.blocks", "1.9");
		install("com.example.starrun", "9.0");
		BatchCheckUpdate check = new BatchCheckUpdate(context, config);
		assertEquals("succeed", run(check));
		List<BatchCheckUpdateData.Content> updates = check.getData().getContentList();
		assertEquals(1, updates.size());
		assertEquals("com.example.blocks", updates.get(0).getPackageName());
		assertTrue(check.getData().hasUpdates(context));

		Table table = new DlbDb(context).getTable(DlbDb.BATCHCHECKUPDATE_TABLE);
		table.deleteAll();
		table.insert(updates);
		BatchCheckUpdateData.Content row = (BatchCheckUpdateData.Content) table.query().get(0);
		assertEquals("8002", row.getContentId());
		assertEquals("游戏", row.getTags());
		assertTrue(row.compareVersionWith(context, context.getPackageManager().getApplicationInfo("com.example.blocks", 0)));

		install("com.example.blocks", "2.0.10");
		assertFalse(row.compareVersionWith(context, context.getPackageManager().getApplicationInfo("com.example.blocks", 0)));
		assertFalse(check.getData().hasUpdates(context));
	}

	@Test
	public void reportStatusIsRecorded() throws Exception {
		int before = server.reports.reports().size();
		assertEquals("succeed", run(new ReportStatus(context, config).with("8001", "2")));
		JSONObject report = server.reports.reports().get(before);
		assertEquals("8001 2", report.getString("contentid") + " " + report.getString("oper_type"));
		run(new ReportStatus(context, config).with("8001", "7"));
		assertEquals(before + 1, server.reports.reports().size());
	}

	@Test
	public void searchByNameAndByPinyinInitialsPages() throws Exception {
		final SearchContentList byName = new SearchContentList(context, config).withKeyword("动作").withPinYin(0).withPageSize(10);
		assertEquals("succeed", run(byName::firstPage));
		assertEquals("succeed", run(byName::nextPage));
		assertEquals(20, byName.getData().getContentList().size());
		assertEquals(25, byName.getTotalSize());
		assertTrue(byName.hasNextPage());

		final SearchContentList byInitials = new SearchContentList(context, config).withKeyword("XJKP").withPinYin(1).withPageSize(50);
		assertEquals("succeed", run(byInitials::firstPage));
		SearchContentListData.Content found = byInitials.getData().getContentList().get(0);
		assertEquals("星际快跑 7 18.6M", found.getContentName() + " " + found.getContentType() + " " + found.getCapacity());
		assertEquals(1, byInitials.getTotalSize());
	}

	@Test
	public void searchThatMatchesNothing() throws Exception {
		final SearchContentList search = new SearchContentList(context, config).withKeyword("qqqq").withPinYin(1);
		assertEquals("succeed", run(search::firstPage));
		assertTrue(search.getData().getContentList().isEmpty());
		assertEquals(0, search.getTotalSize());
		assertFalse(search.hasNextPage());
	}
}
