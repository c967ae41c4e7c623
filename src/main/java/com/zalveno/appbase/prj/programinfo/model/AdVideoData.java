/*
 * Parses an XML ad list into Ad objects, one per Ad element, whose child tags fill that Ad's
 * fields. from walks the pull parser events up to the end of the document. A start tag either
 * opens a new Ad or, for a known child tag, reads its text into the current Ad. The closing Ad tag
 * appends that Ad to the list that getAds returns.
 */
package com.zalveno.appbase.prj.programinfo.model;

import android.text.TextUtils;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AdVideoData extends Model {

	public static final int AD_BEFORE_PLAY = 0;
	/**
	 * As an int, 0xFFFFFFFF is -1.
	 */
	public static final int AD_AFTER_PLAY = 0xFFFFFFFF;
	public static final String AD_TYPE_VIDEO = "video";
	public static final String AD_TYPE_IMG = "pic";
	
	public static class Ad {
		/*
		 * 对应的XML结构:
		 * <Ads>
		 *   <Ad>
		 *     <StartTime/> <ID/> <VerTYPE/> <VerID/> <VerSRC/> <PlaceID/> <PvURL/>
		 *     <PlayTime/> <TimeURL/> <moretime/> <lesstime/>
		 *   </Ad>
		 * </Ads>
		 */
		int startTime;
		String id;
		String verType;
		String verID;
		String verSRC;
		String placeID;
		String pvURL;
		int playTime;
		String timeUrl;
		int moreTime;
		int lessTime;
		
		public int getStartTime() {
			return startTime;
		}
        public String getId() {
			return id;
		}
		public String getVerType() {
			return verType;
		}
		public String getVerID() {
			return verID;
		}
		public String getVerSRC() {
			return verSRC;
		}
		public String getPlaceID() {
			return placeID;
		}
		public String getPvURL() {
			return pvURL;
		}
		public int getPlayTime() {
			return playTime;
		}
		public String getTimeUrl() {
			return timeUrl;
		}
		public int getMoreTime() {
			return moreTime;
		}
		public int getLessTime() {
			return lessTime;
		}
	}
	
	/**
	 * from appends to this list without clearing it, so parsing twice into one object accumulates
	 * entries.
	 */
	private List<Ad> ads = new ArrayList<Ad>();
	
	public List<Ad> getAds() {
		return ads;
	}
	
	@Override
	public boolean from(org.xmlpull.v1.XmlPullParser parser) {
		 boolean result = false;
		 if(result = super.from(parser)) {
			try {
			 int et = parser.getEventType();
			 // Stays null until the first Ad start tag, so child tags seen before any Ad are
			 // ignored.
			 Ad ad = null;
			 while(et != XmlPullParser.END_DOCUMENT) {
				 switch(et) {
				 case XmlPullParser.START_TAG:
					 // nextText reads an element's text and leaves the parser on that element's
					 // end tag, and the next call to next then moves past it.
					 String tn = parser.getName();
						if("Ad".endsWith(tn)) {
							ad = new Ad();
						} else if("StartTime".equals(tn)) {
							if(null != ad) {
								// Integer.valueOf throws on empty or non-numeric text, which ends
								// the whole parse through the catch below with false. moretime and
								// lesstime instead turn empty text into 0.
								ad.startTime = Integer.valueOf(parser.nextText());
							}
						} else if("ID".equals(tn)) {
							if(null != ad) {
								ad.id=parser.nextText();
							}
						} else if("VerTYPE".equals(tn)) {
							if(null != ad) {
								ad.verType=parser.nextText();
							}
						} else if("VerID".equals(tn)) {
							if(null != ad) {
								ad.verID=parser.nextText();
							}
						} else if("VerSRC".equals(tn)) {
							if(null != ad) {
								ad.verSRC=parser.nextText();
							}
						} else if("PlaceID".equals(tn)) {
							if(null != ad) {
								ad.placeID=parser.nextText();
							}
						} else if("PvURL".equals(tn)) {
							if(null != ad) {
								ad.pvURL=parser.nextText();
							}
						} else if("PlayTime".equals(tn)) {
							if(null != ad) {
								ad.playTime=Integer.valueOf(parser.nextText());
							}
						} else if("TimeURL".equals(tn)) {
							if(null != ad) {
								ad.timeUrl=parser.nextText();
							}
						} else if("moretime".equals(tn)) {
							if(null != ad) {
								String mt = parser.nextText();
								ad.moreTime=TextUtils.isEmpty(mt)?0:Integer.valueOf(mt);
							}
						} else if("lesstime".equals(tn)) {
							if(null != ad) {
								String lt = parser.nextText();
								ad.lessTime=TextUtils.isEmpty(lt)?0:Integer.valueOf(lt);
							}
						}
					break;
				case XmlPullParser.END_TAG:
					if("Ad".equals(parser.getName())) {
						if(null != ad) {
							ads.add(ad);
						}
					}
					break;
				default:
					break;
				}
				 et = parser.next();
			 }
			} catch(Exception e) {
				e.printStackTrace();
				// Ads added before the failure stay in the list even though false is returned.
				result = false;
			}
		 }
		 return result;
	}
}
