/*
 * Parses a paged category reply into a list of Subject entries, each with a name, picture URL,
 * JSON URL and layout code. The paging counts come from ModelListBase. This class walks
 * data.subjects, parses each element and keeps those whose from returns true.
 */
package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.cs.protocol.LayoutCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryData extends ModelListBase {

    /**
     * A non-static inner class, so each Subject is tied to an enclosing CategoryData instance.
     * from creates them through that implicit reference.
     */
    public class Subject extends Model {

        @Override
        public boolean from(JSONObject jo) {
            if (!super.from(jo)) return false;
            name = jo.optString("name", "");
            picUrl = jo.optString("picUrl", "");
            jsonUrl = jo.optString("jsonUrl", "");
            layoutCode = LayoutCode.fromString(jo.optString("layoutCode"));
            return true;
        }

        private String jsonUrl;
        private LayoutCode layoutCode;
        private String name;
        private String picUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        /**
         * Appends a size suffix to the stored URL. For example, picUrl "a.jpg" with 200 and 100
         * gives "a.jpg!t200x100.jpg". A null picUrl first becomes the text "null".
         */
        public String getPicUrl(int width, int height) {
            String url = new StringBuilder(String.valueOf(picUrl)).
                    append("!t").
                    append(width).
                    append("x").
                    append(height).
                    append(".jpg").
                    toString();
            return url;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getJsonUrl() {
            return jsonUrl;
        }

        public void setJsonUrl(String jsonUrl) {
            this.jsonUrl = jsonUrl;
        }

        public LayoutCode getLayoutCode() {
            return layoutCode;
        }

        public void setLayoutCode(LayoutCode layoutCode) {
            this.layoutCode = layoutCode;
        }

    }

    private List<Subject> subjectList = new ArrayList<Subject>();

    @Override
    public boolean from(JSONObject jo) {
        if (!super.from(jo))
            return false;
        JSONObject data = jo.optJSONObject("data");
        JSONArray subjects = null;
        if (null != data) {
            subjects = data.optJSONArray("subjects");
        }

        // Elements are appended to the existing list, so calling from twice on one instance
        // accumulates subjects. A missing or empty array leaves the list as it was, and from still
        // returns true.
        if (null != subjects && subjects.length() > 0) {
            int count = subjects.length();
            for (int i = 0; i < count; i++) {
                JSONObject joSubject = subjects.optJSONObject(i);
                Subject subject = new Subject();
                if (subject.from(joSubject)) {
                    subjectList.add(subject);
                }
            }
        }

        return true;
    }

    public List<Subject> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<Subject> subjectList) {
        this.subjectList = subjectList;
    }

}
