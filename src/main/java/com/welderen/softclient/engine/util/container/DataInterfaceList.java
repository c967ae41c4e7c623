/*
 * Holds a list of DataInterface nodes in which index 0 is a template; getDataEntity clones the
 * template's nested shape into a new node and appends it, so each new record starts with the same
 * child nodes and lists. addElement pushes shared entries into every node, and
 * putDataInterfaceList moves another list's nodes into this one.
 */
package com.welderen.softclient.engine.util.container;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DataInterfaceList extends ArrayList<DataInterface> {
	private static final long serialVersionUID = 1L;

	public static DataInterfaceList getRootNode(DataInterface ds) {
		DataInterfaceList list = new DataInterfaceList();
		list.add(ds);
		return list;
	}

	/**
	 * Copies only structure: nested nodes and lists are rebuilt with their node names, while
	 * String and other leaf values are skipped, so the copy has empty branches.
	 */
	private void copy(DataInterface src, DataInterface dest) {
		for (Iterator<Map.Entry<String, Object>> it = src.getIterator(); it
				.hasNext();) {
			Map.Entry<String, Object> entry = it.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			if (value instanceof DataInterface) {
				DataInterface d = DataEntity.newInstance();
				d.setNodeName(((DataInterface) value).getNodeName());
				dest.put(key, d);
				this.copy((DataInterface) value, d);
			} else if (value instanceof DataInterfaceList) {
				DataInterfaceList dsList = new DataInterfaceList();
				dest.put(key, dsList);
				for (DataInterface dataInterface : (DataInterfaceList) value) {
					DataInterface d = DataEntity.newInstance();
					d.setNodeName(dataInterface.getNodeName());
					dsList.add(d);
					this.copy(dataInterface, d);
				}
			}
		}
	}

	public DataInterfaceList addDataInterface(DataInterface ds) {
		super.add(ds);
		return this;
	}

	public void addElement(DataInterface ds) {
		for (DataInterface d : this) {
			d.add(ds);
		}
	}

	public DataInterface getDataEntity() {
		// Needs a non-empty list; on an empty one get(0) throws IndexOutOfBoundsException.
		DataInterface ds = DataEntity.newInstance(this.get(0).getNodeName());
		this.copy(this.get(0), ds);
		this.add(ds);
		return ds;
	}

	public void printDataInterfaceList() {
		for (DataInterface id : this) {
			id.printDataInterface();
		}
	}

	public void putDataInterfaceList(DataInterfaceList src) {
		// Null fails the instanceof test and is ignored; otherwise src is emptied after its nodes
		// are added here.
		if (src instanceof DataInterfaceList) {
			this.addAll(src);
			src.clear();
			System.gc();
		}
	}

	public void removeElement(DataInterface ds) {
	}
}
