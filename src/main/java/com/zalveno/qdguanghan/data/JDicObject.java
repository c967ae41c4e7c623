/*
 * Holds one key and its value as an entry in JDictionary's list.
 */
package com.zalveno.qdguanghan.data;

class JDicObject{
	public String key;
	public Object obj;
	JDicObject(String key,Object obj){
		this.key = key;
		this.obj = obj;
	}
}
