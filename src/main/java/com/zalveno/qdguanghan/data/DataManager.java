package com.zalveno.qdguanghan.data;

/**
 * @import :规模化数据的管理器
 */
public class DataManager {
	private static DataManager self;
	private JDictionary dataDictionary = new JDictionary();

	/**
	 * Lazily creates the single shared manager on first call. There is no locking, so first use
	 * from two threads can build two managers.
	 */
	public static DataManager getInstance() {
		if (self == null)
			self = new DataManager();
		return self;
	}

	/**
	 * @import 添加数据到数据管理器中
	 * @param key
	 * @param obj
	 */
	public void addData(String key, Object obj) {
		dataDictionary.setOjbect(obj, key);
	}

	/**
	 * @import :从数据管理器中取出数据
	 * @param key
	 * @return
	 */
	public Object getObject(String key) {
		return dataDictionary.getObject(key);
	}

	/**
	 * @import :清空数据
	 */
	public void clear() {
		// After clear, the next getInstance call builds a fresh, empty manager. A reference kept
		// to the old manager no longer has a dictionary.
		self = null;
		dataDictionary = null;
	}

}
