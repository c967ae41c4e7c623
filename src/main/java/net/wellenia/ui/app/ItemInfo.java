package net.wellenia.ui.app;

/**
 * An item the launcher shows: where it sits (container) and what it is (itemType: 0 an
 * application, 1 a shortcut). Superclass of ApplicationInfo.
 */
public class ItemInfo {
	public long container = -1;
	public int itemType;

	public ItemInfo() {
	}

	public ItemInfo(ItemInfo info) {
		container = info.container;
		itemType = info.itemType;
	}
}
