package com.welderen.softclient.engine.util.container;

import java.util.ArrayList;

/**
 * The texts of repeated XML elements, collected by XMLParser under one key of a DataInterface.
 */
public class StringList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
}
