/*
 * Holds the ad list parsed from an XML reply and picks ads out of it by play position and creative
 * type. from() lets the base Model parse first, then walks the rest of the document with the same
 * pull parser, building one Ad per Ad element and filling its fields from the child tags. An Ad
 * joins the list only at its closing tag. getAdsOnPosition then filters that list.
 */
package com.zalveno.appbase.prj.ads.model;

import android.text.TextUtils;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AdVideo1Data extends Model {
	
	/**
	 * Values compared against an Ad's startTime: 0 places it before playback, -1 after it.
	 */
	public final static int AD_BEFORE_PLAY = 0;
	public final static int AD_AFTER_PLAY = -1;
	public final static String AD_TYPE_IMG = "pic";
	public final static String AD_TYPE_VIDEO = "video";

	
	private List<Ad> ads;
	
	public static class Ad {
		/**
		 * These defaults stand when a tag is absent, so an Ad with no StartTime counts as a
		 * before-play ad.
		 */
		int startTime = AD_BEFORE_PLAY;
		String id = "";
		String verType = "";
		String verID = "";
		String verSRC = "";
		String placeID = "";
		String pvURL = "";
		int playTime = 0;
		String timeUrl = "";
		int moreTime = 0;
		int lessTime = 0;
		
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

	public List<Ad> getAds() {
		return ads;
	}
	
	public AdVideo1Data() {
		ads = new ArrayList<AdVideo1Data.Ad>();
	}
	
	@Override
	public boolean from(XmlPullParser parser) {
		// The ad elements are parsed only if the base Model accepted the reply; a false from it is
		// returned unchanged.
		boolean ret = super.from(parser);
		String tn = null;
		Ad ad = null;
		if (ret) {
			try {
				// Starts from the parser's current event rather than the document start, so it
				// depends on where super.from left the parser.
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						tn = parser.getName();
						if ("Ad".endsWith(tn)) {
							// Begins a fresh record; child tags seen before any record exists are
							// skipped by the null checks.
							ad = new Ad();
						} else if ("StartTime".equals(tn)) {
							if (ad != null) {
								// A non-numeric or empty value throws NumberFormatException here,
								// and the catch below turns that into a false result.
								ad.startTime = Integer.valueOf(parser.nextText());
							}
						} else if ("ID".equals(tn)) {
							if (ad != null) {
								ad.id = parser.nextText();
							}
						} else if ("VerTYPE".equals(tn)) {
							if (ad != null) {
								ad.verType = parser.nextText();
							}
						} else if ("VerID".equals(tn)) {
							if (ad != null) {
								ad.verID = parser.nextText();
							}
						} else if ("VerSRC".equals(tn)) {
							if (ad != null) {
								ad.verSRC = parser.nextText();
							}
						} else if ("PlaceID".equals(tn)) {
							if (ad != null) {
								ad.placeID = parser.nextText();
							}
						} else if ("PvURL".equals(tn)) {
							if (ad != null) {
								ad.pvURL = parser.nextText();
							}
						} else if ("PlayTime".equals(tn)) {
							if (ad != null) {
								ad.playTime = Integer.valueOf(parser.nextText());
							}
						} else if ("TimeURL".equals(tn)) {
							if (ad != null) {
								ad.timeUrl = parser.nextText();
							}
						} else if ("moretime".equals(tn)) {
							if (ad != null) {
								String mt = parser.nextText(); 
								// Unlike StartTime and PlayTime, an empty value falls back to 0
								// instead of failing the parse.
								ad.moreTime = TextUtils.isEmpty(mt) ? 0 :  Integer.valueOf(mt);
							}
						} else if ("lesstime".equals(tn)) {
							if (ad != null) {
								String lt = parser.nextText();
								ad.lessTime = TextUtils.isEmpty(lt) ? 0 : Integer.valueOf(lt);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						tn = parser.getName();
						if ("Ad".equals(tn)) {
							if (ad != null) {
								// Only closed elements are kept, so an Ad still open at document
								// end is dropped.
								ads.add(ad);
							}
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				// Ads added before the failure stay in the list even though false is returned.
				e.printStackTrace();
				ret = false;
			} 
		}
		return ret;
	}
	
	public List<Ad> getAdsOnPosition(int startTime) {
		// A null type matches every verType, so this returns all ads at that start time.
		return getAdsOnPosition(startTime, null);
	}
	
	// Returns null rather than an empty list when no ad matches.
	public List<Ad> getAdsOnPosition(int startTime, String verType) {
		List<Ad> ret = null;
		// The first pass only checks whether any ad matches; the second collects every match in
		// list order. Example: with ads at startTime 0 of type pic and video and one at -1,
		// position 0 with type video yields a one-element list and position 5 yields null.
		boolean getAd = false;
		for (Ad ad : ads) {
			if (startTime == ad.getStartTime()) {
				if (TextUtils.isEmpty(verType) || verType.equals(ad.getVerType())) {
					getAd = true;
					break;
				}
			}
		}
		if (getAd) {
			ret = new ArrayList<AdVideo1Data.Ad>();
			for (Ad ad : ads) {
				if (startTime == ad.getStartTime()) {
					if (TextUtils.isEmpty(verType) || verType.equals(ad.getVerType())) {
						ret.add(ad);
					}
				}
			}
		}
		return ret;
	}
}
