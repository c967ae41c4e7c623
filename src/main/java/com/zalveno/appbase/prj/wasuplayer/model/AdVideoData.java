/*
 * Reads a list of ad slots from an XML reply and turns it back into a URL query parameter. from
 * walks the pull parser event by event, creating an Info or an Ad at their start tags and filling
 * them from child element text. On the closing tags an Ad joins the current Info and an Info joins
 * infoList. generateUrlQueryParams then reads each Info's start time and first Ad, so call from
 * first, since infoList starts empty.
 */
package com.zalveno.appbase.prj.wasuplayer.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AdVideoData extends ModelBase{

    /**
     * One ad slot: the time it starts plus the ads parsed for it, in document order.
     */
    public static class Info {
        /**
         * One ad's values, read from its ID, VerID, VerSRC, PlaceID, PvURL, TimeURL and PlayTime
         * child elements; an absent element leaves "" or 0.
         */
        public static class Ad {

            private String id = "";
            private String verId = "";
            private String verSrc = "";
            private String placeId = "";
            private String pvUrl = "";
            private String timeUrl = "";
            private long playTime = 0;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVerId() {
                return verId;
            }

            public void setVerId(String verId) {
                this.verId = verId;
            }

            public String getVerSrc() {
                return verSrc;
            }

            public void setVerSrc(String verSrc) {
                this.verSrc = verSrc;
            }

            public String getPlaceId() {
                return placeId;
            }

            public void setPlaceId(String placeId) {
                this.placeId = placeId;
            }

            public String getPvUrl() {
                return pvUrl;
            }

            public void setPvUrl(String pvUrl) {
                this.pvUrl = pvUrl;
            }

            public String getTimeUrl() {
                return timeUrl;
            }

            public void setTimeUrl(String timeUrl) {
                this.timeUrl = timeUrl;
            }

            public long getPlayTime() {
                return playTime;
            }

            public void setPlayTime(long playTime) {
                this.playTime = playTime;
            }
        }

        private long startTime = 0;
        private List<Ad> adList = new ArrayList<Ad>();

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public List<Ad> getAdList() {
            return adList;
        }

    }

    private List<Info> infoList = new ArrayList<Info>();

    /**
     * Returns the live list, so changes a caller makes show up in later calls to
     * generateUrlQueryParams.
     */
    public List<Info> getInfoList() {
        return infoList;
    }

    /**
     * Only the first Ad of each Info is used, and Infos without ads are skipped. For two Infos
     * with VerSRC "a1" at 0 and "b2" at 30, the raw text is "a1&StartTime=0&ad=b2&StartTime=30".
     * That text is percent-encoded as a whole and prefixed, giving
     * "ad=a1%26StartTime%3D0%26ad%3Db2%26StartTime%3D30". An empty list yields "ad=".
     */
    public String generateUrlQueryParams(){
        StringBuilder sbAd = new StringBuilder();

        boolean isFirst = true;
        for (int i = 0; i < this.infoList.size(); i++) {
            Info info = this.infoList.get(i);
            List<Info.Ad> adList = info.getAdList();
            if(adList.size() > 0){
                Info.Ad ad = adList.get(0);
                // The separator goes only between entries because the leading "ad=" is attached
                // after encoding.
                if(isFirst == false){
                    sbAd.append("&ad=");
                }
                sbAd.append(ad.getVerSrc());

                sbAd.append("&StartTime=");
                sbAd.append(info.getStartTime());
                isFirst = false;
            }
        }

        String adParams = sbAd.toString();
        // Every Java platform must support UTF-8, but if encoding did fail the builder would still
        // hold the raw, unprefixed text, and that text is returned.
        try {
            adParams = URLEncoder.encode(adParams, "UTF-8");
            sbAd.delete(0, sbAd.length());
            sbAd.append("ad=");
            sbAd.append(adParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sbAd.toString();
    }

    @Override
    public boolean from(XmlPullParser parser) {
        super.from(parser);

        try {
            int eventType = 0;
            String tagName = "";
            Info info = null;
            Info.Ad ad = null;

            // Starts from the parser's current event, so a parser that has already advanced is
            // read from that point on.
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();

                        if ("Info".equals(tagName)) {
                            info = new Info();
                        } else if ("StartTime".equals(tagName)) {
                            if (info != null) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the following next call moves past it and the
                                // END_TAG branch never sees these leaf elements. A non-numeric
                                // value makes Long.valueOf throw, which ends parsing through the
                                // catch below.
                                info.setStartTime(Long.valueOf(parser.nextText()));
                            }
                        } else if ("Ad".endsWith(tagName)) {
                            ad = new Info.Ad();
                        } else if ("ID".equals(tagName)) {
                            if (ad != null) {
                                ad.setId(parser.nextText());
                            }
                        } else if ("VerID".equals(tagName)) {
                            if (ad != null) {
                                ad.setVerId(parser.nextText());
                            }
                        } else if ("VerSRC".equals(tagName)) {
                            if (ad != null) {
                                ad.setVerSrc(parser.nextText());
                            }
                        } else if ("PlaceID".equals(tagName)) {
                            if (ad != null) {
                                ad.setPlaceId(parser.nextText());
                            }
                        } else if ("PvURL".equals(tagName)) {
                            if (ad != null) {
                                ad.setPvUrl(parser.nextText());
                            }
                        } else if ("TimeURL".equals(tagName)) {
                            if (ad != null) {
                                ad.setTimeUrl(parser.nextText());
                            }
                        } else if ("PlayTime".equals(tagName)) {
                            if (ad != null) {
                                ad.setPlayTime(Long.valueOf(parser.nextText()));
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if ("Info".equals(tagName)) {
                            if (info != null) {
                                infoList.add(info);
                            }
                        } else if ("Ad".endsWith(tagName)) {
                            if (info != null) {
                                info.getAdList().add(ad);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
