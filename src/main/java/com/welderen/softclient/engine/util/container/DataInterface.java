package com.welderen.softclient.engine.util.container;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

/**
 * A tree-shaped key/value record: values are Strings, nested DataInterfaces, DataInterfaceLists or
 * StringLists. DataEntity is the implementation.
 */
public interface DataInterface {

	void add(DataInterface ds);

	void addBundle(Bundle bundle);

	void clear();

	boolean containsKey(String key);

	Object get(String key);

	Bundle getBundle();

	DataInterface getDataInterface(String key);

	DataInterfaceList getDataInterfaceList(String key);

	DataInterfaceList getDataInterfaceList(String key, boolean addData);

	Drawable getDrawable(String key);

	int getInt(String key);

	Iterator<Map.Entry<String, Object>> getIterator();

	long getLong(String key);

	Object getNodeName();

	Object getObject(String key);

	int getSize();

	String getString(String key);

	void printDataInterface();

	DataInterface put(String key, Object value);

	void remove(String key);

	void setNodeName(Object properties);

	ContentValues toContentValues();
}
