/*
 * Keeps string-keyed values in a hash map whose values may be strings, nested DataInterface nodes,
 * DataInterfaceList lists of nodes or other objects such as Drawables, which together form a tree.
 * Every typed getter goes through the private recursive getValue, so a key is found in this node
 * or anywhere beneath it. Lists keep a template node at index 0, which
 * getDataInterfaceList(String) drops. String values can be copied to and from Bundle and
 * ContentValues, and mNodeProperties holds an arbitrary node label set at construction or by
 * setNodeName.
 */
package com.welderen.softclient.engine.util.container;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataEntity extends HashMap<String, Object> implements
		DataInterface {
	/**
	 * Returned by getInt when the key is missing, not a String, empty or not a valid integer;
	 * getLong uses the same -100 as a literal.
	 */
	public static final int GET_INT_ERROR = -100;
	private static final long serialVersionUID = 1L;
	private Object mNodeProperties = null;

	/**
	 * 此处是个递归得到值的方法,
	 * 
	 * @param ds
	 * @param key
	 * @return
	 */
	private Object getValue(DataInterface ds, String key) {
		Object obj, ret = null;
		// An empty node yields null at once, so recursion stops at empty branches.
		if (ds.getSize() <= 0) {
			return null;
		}
		ret = ds.getObject(key);
		// A direct hit in this node wins; only on a miss are child nodes and every element of
		// child lists searched depth first, stopping at the first non-null result. HashMap order
		// is not fixed, so a key present in two branches may resolve to either.
		if (ret == null) {
			for (Iterator<Map.Entry<String, Object>> it = ds.getIterator(); it
					.hasNext();) {
				obj = it.next().getValue();
				if (obj instanceof DataInterface) {
					ret = this.getValue((DataInterface) obj, key);
				} else if (obj instanceof DataInterfaceList) {
					for (DataInterface ds2 : (DataInterfaceList) obj) {
						ret = this.getValue(ds2, key);
						if (ret != null)
							break;
					}
				}
				if (ret != null)
					break;
			}
		}
		return ret;
	}

	public static DataInterface newInstance() {
		return new DataEntity();
	}

	public static DataInterface newInstance(Object properties) {
		return new DataEntity(properties);
	}

	private void printDataInterface(DataInterface ds) {
		for (Iterator<Map.Entry<String, Object>> it = ds.getIterator(); it
				.hasNext();) {
			Map.Entry<String, Object> e = it.next();
			String key = e.getKey();
			final Object value = e.getValue();
			if (value instanceof String) {
			} else if (value instanceof DataInterface) {
				this.printDataInterface((DataInterface) value);
			} else if (value instanceof DataInterfaceList) {
				for (DataInterface d2 : (DataInterfaceList) value) {
					this.printDataInterface(d2);
				}
			} else if (value instanceof StringList) {
				for (String ss : (StringList) value) {
				}
			}
		}
	}

	public DataEntity() {
		// Do nothing.
	}

	public DataEntity(Object properties) {
		this.mNodeProperties = properties;
	}

	/**
	 * 将传入的参数ds的值添加写自己的值中
	 */
	public void add(DataInterface ds) {
		for (Iterator<Map.Entry<String, Object>> it = ds.getIterator(); it
				.hasNext();) {
			Map.Entry<String, Object> e = it.next();
			// Entries with equal keys overwrite ours, and nested nodes and lists are stored by
			// reference, so both entities then share them.
			this.put(e.getKey(), e.getValue());
		}
	}

	/**
	 * 将bundle写入自己的值
	 */
	public void addBundle(Bundle bundle) {
		for (String key : bundle.keySet()) {
			final Object obj = bundle.get(key);
			if (obj instanceof String) {
				this.put(key, (String) obj);
			} else {
				// Non-String values are stored as their String.valueOf text, so an int 3 becomes
				// "3" and a null value becomes "null".
				this.put(key, String.valueOf(obj));
			}
		}
	}

	/**
	 * 清空自己的值,并清垃圾
	 */
	public void clear() {
		super.clear();
		System.gc();
	}

	public boolean containsKey(String key) {
		// Checks only this node's own keys, unlike the recursive get.
		return super.containsKey(key);
	}

	/**
	 * 此处为递归得到自己将自己的值遍历完
	 */
	public Object get(String key) {
		// An overload, not an override of Map.get(Object); code calling through a Map reference
		// still gets a one-level lookup.
		return this.getValue(this, key);
	}

	/**
	 * 将自己的值中的String类存入Bundle中
	 */
	public Bundle getBundle() {
		final Bundle bundle = new Bundle();
		for (Iterator<Map.Entry<String, Object>> it = this.getIterator(); it
				.hasNext();) {
			Map.Entry<String, Object> e = it.next();
			final String key = e.getKey();
			final Object value = e.getValue();
			// Only String values are kept; nested nodes, lists and other objects are dropped.
			if (value instanceof String) {
				bundle.putString(key, (String) value);
			}
		}
		return bundle;
	}

	public DataInterface getDataInterface(String key) {
		if (key == null) {
			throw new NullPointerException();
		}
		final Object obj = this.getValue(this, key);
		final DataInterface ds = (obj instanceof DataInterface ? (DataInterface) obj
				: null);
		return ds;
	}

	/**
	 * 得到DataInterfaceList这个值的时候不含第0个: element 0 is the parse rule's template, so the
	 * caller gets the records after it in a new list, and the stored list is left as it is.
	 */
	public DataInterfaceList getDataInterfaceList(String key) {
		if (key == null) {
			throw new NullPointerException();
		}
		DataInterfaceList ret = null;
		final Object obj = this.getValue(this, key);
		ret = (obj instanceof DataInterfaceList ? (DataInterfaceList) obj
				: null);
		// An empty list is returned as is; a stored list of 3 yields a new list of its entries at
		// indexes 1 and 2.
		if (ret != null && !ret.isEmpty()) {
			DataInterfaceList records = new DataInterfaceList();
			records.addAll(ret.subList(1, ret.size()));
			ret = records;
		}
		return ret;
	}

	public DataInterfaceList getDataInterfaceList(String key,
			boolean addData) {
		if (key == null) {
			throw new NullPointerException();
		}
		DataInterfaceList ret = null;
		final Object obj = this.getValue(this, key);
		ret = (obj instanceof DataInterfaceList ? (DataInterfaceList) obj
				: null);

		// Returns the stored list itself, template at index 0 included, so changes to it change
		// this tree.
		return ret;
	}

	/**
	 * 通过键值遍历所得到值的Drawable类，可以设为背景
	 */
	public Drawable getDrawable(String key) {
		if (key == null) {
			throw new NullPointerException();
		}
		final Object obj = this.getValue(this, key);
		Drawable ret = (obj instanceof Drawable ? (Drawable) obj : null);
		return ret;
	}

	public int getInt(String key) {
		if (key == null) {
			throw new NullPointerException();
		}
		int ret = GET_INT_ERROR;
		// getString gives "" for missing or non-String values, so those, along with unparsable or
		// overflowing text like "12a" or "3000000000", leave ret at GET_INT_ERROR; a stored "-100"
		// looks the same.
		String s = this.getString(key);
		if (s.length() > 0) {
			try {
				ret = Integer.parseInt(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public Iterator<Map.Entry<String, Object>> getIterator() {
		return this.entrySet().iterator();
	}

	public long getLong(String key) {
		if (key == null) {
			throw new NullPointerException();
		}
		long ret = -100;
		// Same rules as getInt: "", unparsable or overflowing text all return -100.
		String s = this.getString(key);
		if (s.length() > 0) {
			try {
				ret = Long.parseLong(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public Object getNodeName() {
		return this.mNodeProperties;
	}

	public Object getObject(String key) {
		return super.get(key);
	}

	public int getSize() {
		return super.size();
	}

	/**
	 * 通过键得到值
	 */
	public String getString(String key) {
		if (key == null) {
			throw new NullPointerException();
		}
		final Object obj = this.getValue(this, key);
		// Any non-String value, including a nested node or a missing key, reads as the empty
		// string, never null.
		final String ret = (obj instanceof String ? (String) obj : "");
		return ret;
	}

	public void printDataInterface() {
		this.printDataInterface(this);
	}

	public DataInterface put(String key, Object value) {
		// Returns this rather than the previous value so puts can be chained.
		super.put(key, value);
		return this;
	}

	public void remove(String key) {
		super.remove(key);
	}

	public void setNodeName(Object properties) {
		this.mNodeProperties = properties;
	}

	public ContentValues toContentValues() {
		final ContentValues cv = new ContentValues();
		Object current;
		for (Iterator<Map.Entry<String, Object>> it = this.getIterator(); it
				.hasNext();) {
			Map.Entry<String, Object> e = it.next();
			current = e.getValue();
			if (current instanceof String) {
				cv.put(e.getKey(), (String) current);
			}
		}
		// Returns null instead of an empty ContentValues when no String values exist.
		return cv.size() > 0 ? cv : null;
	}

}
