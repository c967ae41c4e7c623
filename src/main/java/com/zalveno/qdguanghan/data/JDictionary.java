/*
 * Maps string keys to objects through a list of JDicObject entries, searched from front to back.
 * setOjbect removes any entry for the key before appending, so keys stored through it stay unique
 * and a read finds the newest value.
 */
package com.zalveno.qdguanghan.data;

import java.util.ArrayList;

/**
 * @import :实现类似于IOS的NSDictionary
 */
public class JDictionary {
	ArrayList<JDicObject> objArrayList = new ArrayList<JDicObject>();

	/**
	 * @import:添加一个数据会给对应的key
	 * @param obj
	 * @param key
	 */
	public void setOjbect(Object obj,String key){
		// A null object or key is ignored, so storing null never clears an existing value.
		if(obj != null && key != null){
			removeObject(key);
			objArrayList.add(new JDicObject(key, obj));
		}
	}
	
	/**
	 * @import:返回key对应的数据
	 * @param key
	 * @return
	 */
	public JDicObject getJDicObject(String key){
		// Returns null when no entry's key matches; each lookup is a linear scan of the list.
		JDicObject res = null;
		for(int i = 0;i< objArrayList.size();i++){
			JDicObject dicObject = objArrayList.get(i);
			if(dicObject != null && dicObject.key.equals(key)){
				res = dicObject;
				break;
			}
		}
		return res;
	}

	/**
	 * @import:返回key对应的数据  object
	 * @param key
	 * @return
	 */
	public Object getObject(String key){
		Object res = null;
		JDicObject dicObject = getJDicObject(key);
		if(dicObject != null){
			res = dicObject.obj;
		}
		return res;
	}
	

	/**
	 * @import:移除与key对应的值
	 * @param key
	 */
	public void removeObject(String key){
		for(int i = 0; i< objArrayList.size();i++){
			JDicObject dic = objArrayList.get(i);
			if(dic.key.equals(key)){
				objArrayList.remove(i);
				break;
			}
		}
	}
}
