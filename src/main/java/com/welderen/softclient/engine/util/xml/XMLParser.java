/*
 * Parses an XML byte array with the DOM parser and fills data containers by following a rule tree
 * supplied through a callback. parserData takes the rule map and the optional record map from
 * XMLParserInterface. Then, for each top-level rule key, it collects every element with that tag
 * and walks it with parserXML. parserXML uses the rule entry for each node name to decide whether
 * to store the node's text, recurse into its children or append to a string list, and copies
 * matched values into records handed to the callback. The rule map is written to as it is read, so
 * it also ends up holding the parsed values.
 */
package com.welderen.softclient.engine.util.xml;

import com.welderen.softclient.engine.util.container.DataInterface;
import com.welderen.softclient.engine.util.container.DataInterfaceList;
import com.welderen.softclient.engine.util.container.StringList;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML的解析过程
 * 
 * 
 */

public class XMLParser implements Serializable {

	private static final long serialVersionUID = 1L;
	/*** XML 需要解析的接口 ***/
	private XMLParserInterface mXMLParserInterface = null;
	/**
	 * Map of node names that start a record, taken from getDBInfo. When it is null, no record is
	 * ever opened, and only the rule map is filled.
	 */
	private DataInterface mDBInfo = null;

	public interface XMLParserInterface {
		/*** 返回解析过程中需要保存数据 ***/
		public DataInterface getDBInfo();

		/*** 返回XML中需要解析的类 ***/
		public DataInterface getParserRule();

		/*** 给保存到DB对象中添加值 这个地方主要是需要传入的对象不相同 ***/
		public void addRecordValue(DataInterface dbInfo, DataInterface record);

		/*** 修改字段名字 这个地方主要制作条件化添加，系统根据需要，保存到DataInterface中*** */
		public String modiKeyName(String key);
	}

	/**
	 * Joins only the direct text children, skipping elements and CDATA. For <a>x<b/>y</a> it
	 * returns "xy", and an element without text gives an empty string.
	 */
	private String getNodeValue(Node e) throws Exception {
		String value = "";

		NodeList childList = e.getChildNodes();
		if (childList != null) {
			for (int i = 0; i < childList.getLength(); i++) {
				if (childList.item(i).getNodeType() == Node.TEXT_NODE)
					value += childList.item(i).getNodeValue();
			}
		}

		return value;
	}

	private void parserXML(NodeList nodeList, DataInterface dataInfo, DataInterface record) throws Exception {
		if (nodeList != null && nodeList.getLength() != 0) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				String keyName = nodeList.item(i).getNodeName();
				Object value = dataInfo.get(keyName);
				DataInterface dbInfo = null;
				// When the node name is a record key, its target container is looked up (the
				// entity of a list, if the entry is a list) and passed with the current record to
				// addRecordValue. That container then receives the values of the node's subtree.
				if (mDBInfo != null && mDBInfo.containsKey(keyName)) {
					Object item = mDBInfo.get(keyName);
					if (item instanceof DataInterfaceList)
						dbInfo = ((DataInterfaceList) item).getDataEntity();
					else
						dbInfo = (DataInterface) item;

					mXMLParserInterface.addRecordValue(dbInfo, record);
				}

				NodeList chinodeList = nodeList.item(i).getChildNodes();
				// A name with no rule entry is a leaf. Its text overwrites the rule map entry and,
				// when a record is open, is also stored there under the name returned by
				// modiKeyName.
				if (value == null) {
					String childValue = getNodeValue(nodeList.item(i));
					dataInfo.put(keyName, childValue);
					if (record != null)
						record.put(mXMLParserInterface.modiKeyName(keyName), childValue);
				} else if (value instanceof DataInterface) {
					// Nested rules recurse into the child nodes, switching the record to the
					// matched container if one was found.
					parserXML(chinodeList, (DataInterface) value, dbInfo == null ? record : dbInfo);
				} else if (value instanceof DataInterfaceList) {
					DataInterface del = ((DataInterfaceList) value).getDataEntity();
					parserXML(chinodeList, del, dbInfo == null ? record : dbInfo);
				} else if (value instanceof StringList) {
					String childValue = getNodeValue(nodeList.item(i));
					((StringList) value).add(childValue);
				}
			}
		}
	}

	/**
	 * 按照解析规则解析XML数据
	 * 
	 * @param xml
	 * @return false when the xml could not be parsed or the rules not applied
	 */
	public boolean parserData(XMLParserInterface xmlParser, byte[] xml) {
		mXMLParserInterface = xmlParser;
		mDBInfo = mXMLParserInterface.getDBInfo();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止加载外部实体
		try {
			// Turning off external general and parameter entities stops the parser from loading
			// outside content that the document names.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持时忽略
		}
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			ByteArrayInputStream bais = new ByteArrayInputStream(xml);
			InputSource source = new InputSource(bais);
			Document doc = db.parse(source);
			long curTime = System.currentTimeMillis();
			DataInterface parserRule = mXMLParserInterface.getParserRule();
			Iterator<Map.Entry<String, Object>> iterator = parserRule.getIterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> object = iterator.next();
				String key = object.getKey();
				// getElementsByTagName matches at any depth, and parserXML then reads the rule
				// entry for that same name from parserRule.
				NodeList nodeList = (NodeList) doc.getElementsByTagName(key);
				parserXML(nodeList, parserRule, null);
			}
			return true;
		} catch (Exception e) {
			// Any failure, including null or malformed xml, is printed and returns false.
			e.printStackTrace();
			return false;
		}
	}
}
