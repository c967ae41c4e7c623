package net.wellenia.protocol;

/**
 * Holds one day of weather. WeaterEnity fills every field with optString, so an absent key gives
 * an empty string.
 */
public class WeaterDayEnity {

	 /**
	  * s1 上半天天气
	  */
	public String s1;
	
	/**
	 * s2 下半天天气
	 */
	public String s2;
	/**
	 * f1 上半天天气图
	 */
	public String f1;
   /**
    * f2 下半天天气图
    */
	public String f2;
	/**
	 * t1 上半天温度
	 */
	public String t1;
	 /**
	   * t2 下半天温度
	   */
	public String t2;
	
	/**
	 * p1 上半天风力
	 */
	public String p1;
	/**
	 * p2 下半天风力
	 */
	public String p2;
	/**
	 * d1 上半天风向
	 */
	public String d1;
	/**
	 * d2 下半天风向
	 */
	public String d2;
	
	public String data;
}
