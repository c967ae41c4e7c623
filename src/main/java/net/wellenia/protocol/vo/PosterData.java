/*
 * Serializable holder for a list of recommended Program entries. Both constructors leave the list
 * non-null by falling back to an empty ArrayList, but setRecommends stores whatever it is given,
 * including null.
 */
package net.wellenia.protocol.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**海报图
 */
public class PosterData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private List<Program> recommends;
	
	
	public PosterData(){
		recommends = new ArrayList<Program>();
	}
	
	public PosterData(List<Program> recommends){
		if(recommends != null){
			this.recommends = recommends;
		}else{
			this.recommends = new ArrayList<Program>();
		}
	}
	
	public List<Program> getRecommends() {
		return recommends;
	}
	public void setRecommends(List<Program> recommends) {
		this.recommends = recommends;
	}
	
	
}
