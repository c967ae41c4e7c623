/*
 * Reads two arrays, under FieldEnums.MOVIE and FieldEnums.SERIES, from a JSON object and turns
 * each into a Program list through ParserProtocal's parserProgramList; parser only wraps the
 * constructor.
 */
package net.wellenia.protocol;

import java.util.List;

import net.wellenia.enums.FieldEnums;
import net.wellenia.protocol.vo.Program;
import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekRankingData {
	private static final String TAG = WeekRankingData.class.getName();
	
	private List<Program> movieList;
	private List<Program> series;
	
	public WeekRankingData(){
		
	}
	
	public WeekRankingData(String jsonStr){
		JSONObject jsonObj;
		
		// movieList is set before the series array is looked up, so a reply without the series
		// array leaves movieList set and series null. The JSONException is printed rather than
		// rethrown, and an invalid JSON string leaves both null.
		try {
			jsonObj = new JSONObject(jsonStr);
			
			//movieList
			JSONArray jsonArr = jsonObj.getJSONArray(FieldEnums.MOVIE.getVal());
			movieList = ParserProtocal.getInstance().parserProgramList(jsonArr);
			MyLog.i(TAG, "------WeekRankingData------movieList size: "+movieList.size());
			
			//series
			jsonArr = jsonObj.getJSONArray(FieldEnums.SERIES.getVal());
			series = ParserProtocal.getInstance().parserProgramList(jsonArr);
			MyLog.i(TAG, "------WeekRankingData------series size: "+series.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static WeekRankingData parser(String jsonStr){
		return new WeekRankingData(jsonStr);
	}

	public List<Program> getMovieList() {
		return movieList;
	}

	public void setMovieList(List<Program> movieList) {
		this.movieList = movieList;
	}

	public List<Program> getSeries() {
		return series;
	}

	public void setSeries(List<Program> series) {
		this.series = series;
	}
}
