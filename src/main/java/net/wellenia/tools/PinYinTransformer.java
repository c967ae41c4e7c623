package net.wellenia.tools;

import java.util.LinkedHashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin initials of a name, the search key of the local apps: "微信" gives "wx". A character with
 * several readings gives each of its initials, so a name can have several keys; letters and digits
 * stay (in lower case), other characters are dropped.
 */
public class PinYinTransformer {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/** Every initials key of the text. */
	public static Set<String> getPinyin(String src) {
		Set<String> keys = new LinkedHashSet<String>();
		keys.add("");
		for (char c : src.toCharArray()) {
			Set<String> initials = new LinkedHashSet<String>();
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				throw new IllegalStateException(e);
			}
			if (readings != null && readings.length > 0) {
				for (String reading : readings) {
					initials.add(reading.substring(0, 1));
				}
			} else if (Character.isLetterOrDigit(c)) {
				initials.add(String.valueOf(Character.toLowerCase(c)));
			} else {
				continue;
			}
			Set<String> longer = new LinkedHashSet<String>();
			for (String key : keys) {
				for (String initial : initials) {
					longer.add(key + initial);
				}
			}
			keys = longer;
		}
		return keys;
	}

	/** The keys joined with commas, as ResultContent.pinyin stores them. */
	public static String makeStringByStringSet(Set<String> stringSet) {
		StringBuilder result = new StringBuilder();
		for (String key : stringSet) {
			result.append(result.length() > 0 ? "," : "").append(key);
		}
		return result.toString();
	}
}
