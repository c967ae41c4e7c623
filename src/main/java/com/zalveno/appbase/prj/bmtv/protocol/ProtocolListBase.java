package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;
import android.os.Handler;

import com.zalveno.appbase.prj.bmtv.model.ModelBase;

import java.util.Map;

import org.json.JSONObject;

/**
 * A protocol whose reply is one page of a longer list: the body sends pageno and pagesize, and
 * the reply's body gives totalsize and the pageno it answers. The data gathers the pages as they
 * come; nextPage asks for the page after the last one answered, so a new list starts at page 1.
 */
public abstract class ProtocolListBase<T extends ProtocolListBase<T>> extends ProtocolBase {
	private int pageSize = 21;
	private int pageNo = 1;
	private int currentPage = 0;
	private int totalSize = -1;

	public ProtocolListBase(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	public abstract ModelBase getData();

	/**
	 * Drops the pages gathered so far; firstPage calls it before asking for page 1.
	 */
	protected void clearPages() {
		currentPage = 0;
		totalSize = -1;
	}

	@SuppressWarnings("unchecked")
	public T withPageSize(int pageSize) {
		this.pageSize = pageSize;
		return (T) this;
	}

	public void firstPage(Handler handler) {
		clearPages();
		pageNo = 1;
		execute(handler);
	}

	public void nextPage(Handler handler) {
		pageNo = currentPage + 1;
		execute(handler);
	}

	/**
	 * True until a reply has shown that every item is loaded.
	 */
	public boolean hasNextPage() {
		return totalSize < 0 || currentPage * pageSize < totalSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * The list's whole length as the last reply gave it, 0 before any reply.
	 */
	public int getTotalSize() {
		return totalSize < 0 ? 0 : totalSize;
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("pageno", String.valueOf(pageNo));
		body.put("pagesize", String.valueOf(pageSize));
	}

	@Override
	public void parseHttpResult(String res) {
		super.parseHttpResult(res);
		if (succeed()) {
			JSONObject body = getData().getBody();
			totalSize = body.optInt("totalsize");
			currentPage = Math.max(currentPage, body.optInt("pageno", pageNo));
		}
	}
}
