package net.wellenia.protocol.vo;

/**
 * One entry of the search history (JSON id, type, text, time).
 */
public class SearchHistoryItem {

	private String id;
	private String type;
	private String text;
	private String time;

	public void setId(String id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
