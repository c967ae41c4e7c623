package com.zalveno.storeserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One store request, read from its XML envelope <request key="…"><header>…</header>
 * <body>…</body></request>: its key, the header's and the body's entries, and the address it
 * came from. A request that is not such an envelope is refused with BAD_REQUEST.
 */
public class StoreRequest {
	public final StoreServer server;
	public final String key;
	public final String clientIp;
	private final Map<String, String> header = new HashMap<String, String>();
	private final Map<String, String> body = new HashMap<String, String>();

	StoreRequest(StoreServer server, String xml, String clientIp) throws StoreServer.Refusal {
		this.server = server;
		this.clientIp = clientIp;
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		} catch (Exception e) {
			throw new StoreServer.Refusal(StoreServer.BAD_REQUEST, "not an XML request: " + e.getMessage());
		}
		if (!"request".equals(root.getTagName()) || root.getAttribute("key").isEmpty()) {
			throw new StoreServer.Refusal(StoreServer.BAD_REQUEST, "no <request key>");
		}
		key = root.getAttribute("key");
		for (Node part = root.getFirstChild(); part != null; part = part.getNextSibling()) {
			Map<String, String> entries = "header".equals(part.getNodeName()) ? header : "body".equals(part.getNodeName()) ? body : null;
			for (Node entry = part.getFirstChild(); entries != null && entry != null; entry = entry.getNextSibling()) {
				if (entry instanceof Element) {
					entries.put(entry.getNodeName(), entry.getTextContent());
				}
			}
		}
	}

	/** A header entry, "" when absent. */
	public String header(String name) {
		return header.getOrDefault(name, "");
	}

	/** A body entry, "" when absent. */
	public String body(String name) {
		return body.getOrDefault(name, "");
	}

	/** A body entry that must be there. */
	public String required(String name) throws StoreServer.Refusal {
		String value = body(name);
		if (value.isEmpty()) {
			throw new StoreServer.Refusal(StoreServer.BAD_REQUEST, "no " + name);
		}
		return value;
	}

	/** A whole-number body entry; def when absent. */
	public int number(String name, int def) throws StoreServer.Refusal {
		String value = body(name);
		try {
			return value.isEmpty() ? def : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new StoreServer.Refusal(StoreServer.BAD_REQUEST, name + " is not a number: " + value);
		}
	}

	/** The base URL that relative catalog paths are put under: this server's. */
	public String base() {
		return server.url();
	}
}
