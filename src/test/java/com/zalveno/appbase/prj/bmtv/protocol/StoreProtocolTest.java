package com.zalveno.appbase.prj.bmtv.protocol;

import static com.zalveno.appbase.prj.bmtv.protocol.Replies.logIn;
import static com.zalveno.appbase.prj.bmtv.protocol.Replies.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalnolio.wasutv4ics.utils.ThreeDESCode;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.appbase.prj.bmtv.model.TVGetTokenData;
import com.zalveno.appbase.prj.bmtv.model.TVRegistrationData;
import com.zalveno.qdguanghan.Config;
import com.zalveno.storeserver.StoreServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store protocols, run as the app runs them, against the stub store server. */
@RunWith(RobolectricTestRunner.class)
public class StoreProtocolTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Config config = Config.getInstance();

	@Before
	public void startServer() throws Exception {
		StoreServer.startLocal();
	}

	@Test
	public void loginChainOpensTheStore() throws Exception {
		GetMenu beforeLogin = new GetMenu(context, config);
		assertEquals("succeed", run(new TVRegistration(context, config).withTvid("H5test0011223344")));
		assertEquals("10001".length(), TVRegistrationData.getUserId().length());
		assertEquals(24, TVRegistrationData.getEncryptKey().length());
		assertEquals("succeed", run(new TVGetToken(context, config)));
		assertEquals("failed", run(beforeLogin));
		assertEquals("succeed", run(new TVLogin(context, config)));
		assertEquals(32, TVGetTokenData.getUserToken().length());
		assertEquals("succeed", run(new GetMenu(context, config)));
	}

	@Test
	public void loginWithWrongEncryptDataIsRefused() throws Exception {
		assertEquals("succeed", run(new TVRegistration(context, config).withTvid("H5test0055667788")));
		assertEquals("succeed", run(new TVGetToken(context, config)));
		final String wrong = ThreeDESCode.encryptThreeDESECB(TVRegistrationData.getTvid() + "$" + TVRegistrationData.getUserId()
				+ "$" + TVGetTokenData.getUserToken(), "another key of 24 letters");
		assertEquals("failed", run(new TVLogin(context, config) {
			@Override
			protected void prepareProtocolBody(Map<String, String> body) {
				super.prepareProtocolBody(body);
				body.put("encrypt_data", wrong);
			}
		}));
		assertEquals("failed", run(new GetMenu(context, config)));
		assertEquals("succeed", run(new TVLogin(context, config)));
	}

	@Test
	public void getMenuGivesTheTreeAndASubMenuWithItsCells() throws Exception {
		logIn("H5test0099aabbcc");
		GetMenu tree = new GetMenu(context, config).with(0);
		assertEquals("succeed", run(tree));
		List<String> titles = new ArrayList<String>();
		for (GetMenuData.Menu menu : tree.getData().getRootMenuList()) {
			titles.add(menu.getMenuTitle());
		}
		assertEquals("[我的, 推荐, 分类, 影视, 专题, 应用, 游戏, 搜索, 设置, 阿里]", titles.toString());
		GetMenuData.Menu action = tree.getData().findByMenuId(31);
		assertEquals(GetMenuData.Menu.StructType.SubContent, action.getStructType());
		assertEquals(GetMenuData.Menu.ActType.getChannel, action.getActType());
		assertEquals(GetContentListData.Content.ContentType.SUBMENU, action.getContent().getContentType());
		assertEquals(3, action.getContent().getMenu().getParentId());
		assertEquals(4, tree.getData().getSubMenuList(3).size());

		GetMenu sub = new GetMenu(context, config).with(3);
		assertEquals("succeed", run(sub));
		assertEquals(4, sub.getData().getMenulist().size());
		assertEquals("31", sub.getData().getDisplayCells().getJSONArray("cells").getJSONObject(0).getString("id"));
	}

	@Test
	public void contentListPagesGatherInTheMenusList() throws Exception {
		logIn("H5test00ddeeff00");
		GetMenu tree = new GetMenu(context, config);
		run(tree);
		GetMenuData.Menu menu = tree.getData().findByMenuId(4); // 影视
		final GetContentList list = menu.getContentList(context, config).withPageSize(10);
		assertSame(list, menu.getContentList(context, config));
		assertTrue(list.hasNextPage());
		int[] sizes = { 10, 20, 30, 31 };
		for (int size : sizes) {
			assertEquals("succeed", run(list::nextPage));
			assertEquals(size, list.getData().getContentList().size());
		}
		assertEquals(31, list.getTotalSize());
		assertFalse(list.hasNextPage());
		GetContentListData.Content last = list.getData().getContentList().get(30);
		assertEquals("1025", last.getContentId());
		assertEquals(GetContentListData.Content.ContentType.MOVIE, last.getContentType());
		assertTrue(last.getIconUrl().startsWith(System.getProperty("wodou.server") + "/"));

		assertEquals("succeed", run(list::firstPage));
		assertEquals(10, list.getData().getContentList().size());
		assertTrue(list.hasNextPage());
	}
}
