/*
 * Serialises a nested DataInterface tree into an XML string. getRequestXml takes the rule map from
 * XmlBuilderInterface, opens a UTF-8 document on a StringWriter and lets resolveNodeValue write
 * each entry recursively as an element. It returns the trimmed text.
 */
package com.welderen.softclient.engine.util.xml;

import android.util.Xml;

import com.welderen.softclient.engine.util.container.DataInterface;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * 
 * XML的传输对象
 * 
 * 
 */
public class XmlBuilder {
	/*** 递归写出节点、属性及文本 ***/
	private void resolveNodeValue(XmlSerializer xmlSerializer, DataInterface cr) throws Exception {
		if (cr == null)
			throw new NullPointerException();

		// Each entry becomes one element named by its key. A String value becomes text, a
		// DataInterface becomes attributes plus child elements, and any other value leaves the
		// element empty.
		Iterator<Map.Entry<String, Object>> iterator = cr.getIterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> next = iterator.next();
			String key = next.getKey();
			Object value = next.getValue();

			xmlSerializer.startTag("", key);
			if (value instanceof String)
				xmlSerializer.text((String) value);
			else if (value instanceof DataInterface) {
				// Attributes come from the value's getNodeName map and must be written right after
				// startTag, before any children. Each attribute value is cast to String, so other
				// types throw ClassCastException.
				Object nodeName = ((DataInterface) value).getNodeName();
				if (nodeName != null && nodeName instanceof DataInterface) {
					DataInterface map = (DataInterface) nodeName;
					Iterator<Map.Entry<String, Object>> iterat = map.getIterator();
					while (iterat.hasNext()) {
						Map.Entry<String, Object> next2 = iterat.next();
						xmlSerializer.attribute("", next2.getKey(), (String) next2.getValue());
					}
				}

				resolveNodeValue(xmlSerializer, (DataInterface) value);
			}
			xmlSerializer.endTag("", key);
		}
	}

	public String getRequestXml(XmlBuilderInterface builder) throws Exception {
		if (builder == null)
			throw new NullPointerException();

		DataInterface requestRule = builder.getRequestRule();
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter mStringWriter = new StringWriter();
		xmlSerializer.setOutput(mStringWriter);
		// The null standalone argument leaves the standalone declaration out. A null rule map
		// makes resolveNodeValue throw NullPointerException.
		xmlSerializer.startDocument("utf-8", null);
		resolveNodeValue(xmlSerializer, requestRule);
		xmlSerializer.endDocument();
		return mStringWriter.toString().trim();
	}

	public interface XmlBuilderInterface {
		/*** 返回需要生成XML的请求数据 ***/
		DataInterface getRequestRule();
	}
}
