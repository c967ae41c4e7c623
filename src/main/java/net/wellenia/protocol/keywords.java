/*
 * Parses a search-keyword JSON reply into typed filter lists. An info array of type/name pairs is
 * read first. A Movie is built only when one of those pairs has type movie, while the teleplay,
 * column, children, music and record arrays are read whenever they are present. Each category
 * class is a non-static inner class that reads only the first object of its array and fills up to
 * four SortSearchWord lists through the shared static setData. Failures inside a category are
 * caught there, so the outer catch only sees errors from the info array or the JSON text.
 */
package net.wellenia.protocol;

import java.util.ArrayList;
import java.util.List;

import net.wellenia.protocol.vo.SortSearchWord;
import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class keywords {
	private static final String TAG = keywords.class.getName();
	
	/**
	 * Each category field stays null when its array is absent or the parse stopped before reaching
	 * it.
	 */
	public Movie movie = null;
	public Teleplay teleplay = null;
	public Column column = null;
	public Children children = null;
	public Music music = null;
	public Record record = null;
	public List<Info> infos = null;

	/**
	 * A type/name pair from the info array; its type also selects which top-level array the movie
	 * check looks up.
	 */
	public class Info{
		public String type;
		public String name;
	}
	public keywords(String jsonstring) {
		try {
			JSONObject jsonObj = new JSONObject(jsonstring);
			// optJSONArray gives null for a missing info key, which leaves infos null and skips
			// the movie step. A missing type or name in any element throws from getString, so
			// infos keeps the pairs already added and no category is parsed.
			JSONArray infosArray = jsonObj.optJSONArray("info");
			if (infosArray != null) {
				infos = new ArrayList<keywords.Info>();
				for (int i = 0; i < infosArray.length(); i++) {
					JSONObject jsonObject = infosArray.getJSONObject(i);
					Info info = new Info();
					 info.type = jsonObject.getString("type");
					 info.name = jsonObject.getString("name");
					 infos.add(info);
				}
			}
			if (infos != null) {
				for (int i = 0; i < infos.size(); i++) {
					Info info = infos.get(i);
					// The array is fetched under each listed type, but only a type equal to movie
					// builds anything. For example, info [teleplay, movie] skips index 0 and
					// builds Movie at index 1, and a second movie entry would replace the first
					// Movie.
					JSONArray movieArray = jsonObj.optJSONArray(info.type);
					if ("movie".equals(info.type) && movieArray != null) {
						movie = new Movie(movieArray);
					}
				}
			}

			// Unlike Movie, these categories do not depend on info and are built in this fixed
			// order. No JSONException can come from them, since each constructor catches its own.
			JSONArray teleplayArray = jsonObj.optJSONArray("teleplay");
			if (teleplayArray != null) {
				teleplay = new Teleplay(teleplayArray);
			}

			JSONArray columnArray = jsonObj.optJSONArray("column");
			if (columnArray != null) {
				column = new Column(columnArray);
			}

			JSONArray childrenArray = jsonObj.optJSONArray("children");
			if (childrenArray != null) {
				children = new Children(childrenArray);
			}

			JSONArray musicArray = jsonObj.optJSONArray("music");
			if (musicArray != null) {
				music = new Music(musicArray);
			}

			JSONArray recordArray = jsonObj.optJSONArray("record");
			if (recordArray != null) {
				record = new Record(recordArray);
			}

		} catch (JSONException e) {
			// Reached only for an invalid JSON string or a bad info element; fields set before the
			// failure are kept.
			MyLog.i(TAG, "e ........" + e.toString());
			e.printStackTrace();
		}

	}
	/**
	 * Same as the constructor: an invalid string still returns an object, with null fields instead
	 * of an exception.
	 */
	public static keywords parser(String jsonString) {
		return new keywords(jsonString);
	}
	/**
	 * Appends one SortSearchWord per array element without clearing the list. cName and linkUrl
	 * are both required. A missing one throws after earlier elements were already appended; e.g. a
	 * failure at element 2 leaves elements 0 and 1 in the list.
	 */
	public static void setData(JSONArray jsonArray,List<SortSearchWord>list)throws JSONException{
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			SortSearchWord sortSearchWord = new SortSearchWord();
			sortSearchWord.setcName(jsonObject.getString("cName"));
			sortSearchWord.setLinkUrl(jsonObject.getString("linkUrl"));
			list.add(sortSearchWord);
		}
	}

	/**
	 * 电影
	 */
	public class Movie {
		public List<SortSearchWord> starman = null;
		public List<SortSearchWord> plottype = null;
		public List<SortSearchWord> languagetype = null;
		public List<SortSearchWord> releasedate = null;
		/**
		 * Only the first array element is used; optJSONObject yields null for an empty array or a
		 * non-object first element, which leaves all four lists null.
		 */
		public Movie(JSONArray movieArray) {
			if (movieArray != null) {
				try {
					JSONObject jsonObject = movieArray.optJSONObject(0);
					if (jsonObject != null) {
						JSONArray jsonStarmans = jsonObject.optJSONArray("starman");
						// Each list is created only when its key holds an array, so an absent key
						// gives null rather than an empty list. When setData throws, the catch
						// below skips the remaining keys, which are read in this order: starman,
						// plottype, languagetype, releasedate.
						if (jsonStarmans != null) {
							starman = new ArrayList<SortSearchWord>();
							setData(jsonStarmans, starman);
						}
						JSONArray jsonplottypes = jsonObject.optJSONArray("plottype");
						if (jsonplottypes != null) {
							plottype = new ArrayList<SortSearchWord>();
							setData(jsonplottypes, plottype);
						}
						JSONArray jsonlanguagetypes = jsonObject.optJSONArray("languagetype");
						if (jsonlanguagetypes != null) {
							languagetype = new ArrayList<SortSearchWord>();
							setData(jsonlanguagetypes, languagetype);
						}
						JSONArray jsonreleasedates = jsonObject.optJSONArray("releasedate");
						if (jsonreleasedates != null) {
							releasedate = new ArrayList<SortSearchWord>();
							setData(jsonreleasedates, releasedate);
						}
					}
				} catch (JSONException e) {
					// Logs the error and leaves the Movie partly filled; the enclosing keywords
					// object still keeps it.
					MyLog.i(TAG, "e ........" + e.toString());
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * 电视剧
	 */
	public class Teleplay {
		public List<SortSearchWord> starman = null;
		public List<SortSearchWord> plottype = null;
		public List<SortSearchWord> languagetype = null;
		public List<SortSearchWord> releasedate = null;
		/**
		 * Reads the same four keys as Movie, in the same order, from the first element of the
		 * teleplay array.
		 */
		public Teleplay(JSONArray movieArray) {
			if (movieArray != null) {
				try {
					JSONObject jsonObject = movieArray.optJSONObject(0);
					if (jsonObject != null) {
						JSONArray jsonStarmans = jsonObject.optJSONArray("starman");
						if (jsonStarmans != null) {
							starman = new ArrayList<SortSearchWord>();
							setData(jsonStarmans, starman);
						}
						JSONArray jsonplottypes = jsonObject.optJSONArray("plottype");
						if (jsonplottypes != null) {
							plottype = new ArrayList<SortSearchWord>();
							setData(jsonplottypes, plottype);
						}
						JSONArray jsonlanguagetypes = jsonObject.optJSONArray("languagetype");
						if (jsonlanguagetypes != null) {
							languagetype = new ArrayList<SortSearchWord>();
							setData(jsonlanguagetypes, languagetype);
						}
						JSONArray jsonreleasedates = jsonObject.optJSONArray("releasedate");
						if (jsonreleasedates != null) {
							releasedate = new ArrayList<SortSearchWord>();
							setData(jsonreleasedates, releasedate);
						}
					}
				} catch (JSONException e) {
					MyLog.i(TAG, "e ........" + e.toString());
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * 专辑
	 */
	public class Column {
		public List<SortSearchWord> protitle = null;
		public List<SortSearchWord> host = null;
		public List<SortSearchWord> plottype = null;
		public List<SortSearchWord> languagetype = null;
		/**
		 * Reads protitle, plottype, languagetype and then host; the host list is filled from the
		 * array held in the variable named jsonreleasedates.
		 */
		public Column(JSONArray movieArray) {
			if (movieArray != null) {
				try {
					JSONObject jsonObject = movieArray.optJSONObject(0);
					if (jsonObject != null) {
						JSONArray jsonStarmans = jsonObject.optJSONArray("protitle");
						if (jsonStarmans != null) {
							protitle = new ArrayList<SortSearchWord>();
							setData(jsonStarmans, protitle);
						}
						JSONArray jsonplottypes = jsonObject.optJSONArray("plottype");
						if (jsonplottypes != null) {
							plottype = new ArrayList<SortSearchWord>();
							setData(jsonplottypes, plottype);
						}
						JSONArray jsonlanguagetypes = jsonObject.optJSONArray("languagetype");
						if (jsonlanguagetypes != null) {
							languagetype = new ArrayList<SortSearchWord>();
							setData(jsonlanguagetypes, languagetype);
						}
						JSONArray jsonreleasedates = jsonObject.optJSONArray("host");
						if (jsonreleasedates != null) {
							host = new ArrayList<SortSearchWord>();
							setData(jsonreleasedates, host);
						}
					}
				} catch (JSONException e) {
					MyLog.i(TAG, "e ........" + e.toString());
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * 少儿
	 */
	public class Children {
		public List<SortSearchWord> actor = null;
		public List<SortSearchWord> age = null;
		public List<SortSearchWord> plottype = null;
		public List<SortSearchWord> languagetype = null;
		/**
		 * Reads actor, plottype, languagetype and then age, with the same first-element rule and
		 * the same stop at the first setData failure.
		 */
		public Children(JSONArray movieArray) {
			if (movieArray != null) {
				try {
					JSONObject jsonObject = movieArray.optJSONObject(0);
					if (jsonObject != null) {
						JSONArray jsonStarmans = jsonObject.optJSONArray("actor");
						if (jsonStarmans != null) {
							actor = new ArrayList<SortSearchWord>();
							setData(jsonStarmans, actor);
						}
						JSONArray jsonplottypes = jsonObject.optJSONArray("plottype");
						if (jsonplottypes != null) {
							plottype = new ArrayList<SortSearchWord>();
							setData(jsonplottypes, plottype);
						}
						JSONArray jsonlanguagetypes = jsonObject.optJSONArray("languagetype");
						if (jsonlanguagetypes != null) {
							languagetype = new ArrayList<SortSearchWord>();
							setData(jsonlanguagetypes, languagetype);
						}
						JSONArray jsonreleasedates = jsonObject.optJSONArray("age");
						if (jsonreleasedates != null) {
							age = new ArrayList<SortSearchWord>();
							setData(jsonreleasedates, age);
						}
					}
				} catch (JSONException e) {
					MyLog.i(TAG, "e ........" + e.toString());
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * 音乐
	 */
	public class Music {
		public List<SortSearchWord> starman = null;
		public List<SortSearchWord> mood = null;
		public List<SortSearchWord> releasedate = null;
		public List<SortSearchWord> languagetype = null;
		/**
		 * Reads starman, mood, languagetype and then releasedate from the first element of the
		 * music array.
		 */
		public Music(JSONArray movieArray) {
			if (movieArray != null) {
				try {
					JSONObject jsonObject = movieArray.optJSONObject(0);
					if (jsonObject != null) {
						JSONArray jsonStarmans = jsonObject.optJSONArray("starman");
						if (jsonStarmans != null) {
							starman = new ArrayList<SortSearchWord>();
							setData(jsonStarmans, starman);
						}
						JSONArray jsonplottypes = jsonObject.optJSONArray("mood");
						if (jsonplottypes != null) {
							mood = new ArrayList<SortSearchWord>();
							setData(jsonplottypes, mood);
						}
						JSONArray jsonlanguagetypes = jsonObject.optJSONArray("languagetype");
						if (jsonlanguagetypes != null) {
							languagetype = new ArrayList<SortSearchWord>();
							setData(jsonlanguagetypes, languagetype);
						}
						JSONArray jsonreleasedates = jsonObject.optJSONArray("releasedate");
						if (jsonreleasedates != null) {
							releasedate = new ArrayList<SortSearchWord>();
							setData(jsonreleasedates, releasedate);
						}
					}
				} catch (JSONException e) {
					MyLog.i(TAG, "e ........" + e.toString());
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * 纪录片
	 */
	public class Record {
		public List<SortSearchWord> protitle = null;
		public List<SortSearchWord> product = null;
		public List<SortSearchWord> releasedate = null;
		public List<SortSearchWord> plottype = null;
		/**
		 * Reads protitle, plottype, product and then releasedate; product comes from the variable
		 * named jsonlanguagetypes.
		 */
		public Record(JSONArray movieArray) {
			if (movieArray != null) {
				try {
					JSONObject jsonObject = movieArray.optJSONObject(0);
					if (jsonObject != null) {
						JSONArray jsonStarmans = jsonObject.optJSONArray("protitle");
						if (jsonStarmans != null) {
							protitle = new ArrayList<SortSearchWord>();
							setData(jsonStarmans, protitle);
						}
						JSONArray jsonplottypes = jsonObject.optJSONArray("plottype");
						if (jsonplottypes != null) {
							plottype = new ArrayList<SortSearchWord>();
							setData(jsonplottypes, plottype);
						}
						JSONArray jsonlanguagetypes = jsonObject.optJSONArray("product");
						if (jsonlanguagetypes != null) {
							product = new ArrayList<SortSearchWord>();
							setData(jsonlanguagetypes, product);
						}
						JSONArray jsonreleasedates = jsonObject.optJSONArray("releasedate");
						if (jsonreleasedates != null) {
							releasedate = new ArrayList<SortSearchWord>();
							setData(jsonreleasedates, releasedate);
						}
					}
				} catch (JSONException e) {
					MyLog.i(TAG, "e ........" + e.toString());
					e.printStackTrace();
				}

			}
		}
	}
}
