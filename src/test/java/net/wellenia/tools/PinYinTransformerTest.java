package net.wellenia.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The pinyin key LocalAppManager stores for a local app's name: its initials. */
public class PinYinTransformerTest {

	private static String key(String name) {
		return PinYinTransformer.makeStringByStringSet(PinYinTransformer.getPinyin(name));
	}

	@Test
	public void initialsOfEveryReading() {
		assertEquals("zwdzjs", key("植物大战僵尸"));
		// letters stay, the space goes, 乐 reads le and yue
		assertEquals("qqyl,qqyy", key("QQ 音乐"));
	}
}
