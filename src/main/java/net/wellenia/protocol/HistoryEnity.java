/*
 * Holds one history record as plain text fields with paired getters and setters, and no parsing or
 * checks. Every field starts as the empty string, so a getter returns null only after its setter
 * was given null. Unlike AroundsEntity it does not implement Serializable. toString lists every
 * field in declaration order, with the created time last.
 */
package net.wellenia.protocol;

public class HistoryEnity {
	/**
	 * Values such as position, number, price and episode count are kept as text, so any arithmetic
	 * on them needs the caller to parse them first and handle the empty default.
	 */
	private String his_Title = "";
	private String his_Type = "";
	private String his_Position = "";
	private String his_CID = "";
	private String his_Number = "";
	private String his_JsonUrl = "";
	private String his_Pic = "";
	private String his_Info = "";

	private String his_Duration = ""; // 播放的总时长
	private String his_totalEpisodes = "";
	private String his_price = "";
	private String his_PdSD = "";
	private String his_description = "";

	/**
	 * This field's name starts in upper case, so the setter's parameter differs from it in case
	 * and the assignment needs no this qualifier. Renaming the parameter to match the field would
	 * turn the assignment into a self-assignment.
	 */
	private String HIS_CreatedTime = "";

	public String getHIS_CreatedTime() {
		return HIS_CreatedTime;
	}

	public void setHIS_CreatedTime(String hIS_CreatedTime) {
		HIS_CreatedTime = hIS_CreatedTime;
	}

	public String getHis_PdSD() {
		return his_PdSD;
	}

	public void setHis_PdSD(String his_PdSD) {
		this.his_PdSD = his_PdSD;
	}

	public String getHis_price() {
		return his_price;
	}

	public void setHis_price(String his_price) {
		this.his_price = his_price;
	}

	public String getHis_totalEpisodes() {
		return his_totalEpisodes;
	}

	public void setHis_totalEpisodes(String his_totalEpisodes) {
		this.his_totalEpisodes = his_totalEpisodes;
	}

	public String getHis_Duration() {
		return his_Duration;
	}

	public void setHis_Duration(String his_Duration) {
		this.his_Duration = his_Duration;
	}

	public String getHis_Title() {
		return his_Title;
	}

	public void setHis_Title(String his_Title) {
		this.his_Title = his_Title;
	}

	public String getHis_Type() {
		return his_Type;
	}

	public void setHis_Type(String his_Type) {
		this.his_Type = his_Type;
	}

	public String getHis_Position() {
		return his_Position;
	}

	public void setHis_Position(String his_Position) {
		this.his_Position = his_Position;
	}

	public String getHis_CID() {
		return his_CID;
	}

	public void setHis_CID(String his_CID) {
		this.his_CID = his_CID;
	}

	public String getHis_Number() {
		return his_Number;
	}

	public void setHis_Number(String his_Number) {
		this.his_Number = his_Number;
	}

	public String getHis_JsonUrl() {
		return his_JsonUrl;
	}

	public void setHis_JsonUrl(String his_JsonUrl) {
		this.his_JsonUrl = his_JsonUrl;
	}

	public String getHis_Pic() {
		return his_Pic;
	}

	public void setHis_Pic(String his_Pic) {
		this.his_Pic = his_Pic;
	}

	public String getHis_Info() {
		return his_Info;
	}

	public void setHis_Info(String his_Info) {
		this.his_Info = his_Info;
	}

	public String getHis_description() {
		return his_description;
	}

	public void setHis_description(String his_description) {
		this.his_description = his_description;
	}

	/**
	 * Empty fields show nothing after their equals sign, e.g. "his_Title=, his_Type=" for a new
	 * record.
	 */
	@Override
	public String toString() {
		return "HistoryEnity [his_Title=" + his_Title + ", his_Type="
				+ his_Type + ", his_Position=" + his_Position + ", his_CID="
				+ his_CID + ", his_Number=" + his_Number + ", his_JsonUrl="
				+ his_JsonUrl + ", his_Pic=" + his_Pic + ", his_Info="
				+ his_Info + ", his_Duration=" + his_Duration
				+ ", his_totalEpisodes=" + his_totalEpisodes + ", his_price="
				+ his_price + ", his_PdSD=" + his_PdSD + ", his_description="
				+ his_description + ", HIS_CreatedTime=" + HIS_CreatedTime
				+ "]";
	}

}
