/*
 * Adds page tracking to ProtocolBase: pageno and pagesize are appended to the full URL, and that
 * URL is the stable key, so each page gets its own key. Subclasses supply getTotalSize for
 * hasNextPage.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;
import android.os.Handler;

public abstract class ProtocolListBase extends ProtocolBase {
    protected int pageno = 1;
    protected int pagesize = 20;

    public ProtocolListBase(Context context, IProtocolConfig config) {
        super(context,config);
    }

    /**
     * Also resets pagesize, discarding any value given to withPageSize.
     */
    public void clear() {
        this.pageno = 1;
        this.pagesize = 20;
    }

    public ProtocolListBase withPageSize(final int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public void firstPage(final Handler handler) {
        gotoPage(handler, 1);
    }

    public boolean hasNextPage() {
        // A negative total means unknown and always allows another page; with 20 per page and 45
        // items, page 2 gives 40 < 45 (more) and page 3 gives 60 < 45 (none).
        return getTotalSize() < 0 || pagesize * pageno < getTotalSize();
    }

    public void nextPage(final Handler handler) {
        gotoPage(handler, pageno + 1);
    }

    public void gotoPage(final Handler handler, final int pageno) {
        // Set before execute so the URL built for the request carries the new page.
        this.pageno = pageno;
        execute(handler);
    }

    /**
     * 分页参数。
     */
    protected String getPagingParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("pageSize=").append(pagesize);
        sb.append("&currentPage=").append(pageno);
        return sb.toString();
    }

    public int getPageNo() {
        return pageno;
    }

    public int getPageSize() {
        return pagesize;
    }

    @Override
    public String prepareHttpRequestUrl() {
        // Appends "&", so the full URL must already carry a query. For example, "u?x=1" on page 2
        // gives "u?x=1&pageSize=20&currentPage=2".
        return new StringBuilder(String.valueOf(super.prepareHttpRequestUrl())).append("&").append(getPagingParams()).toString();
    }

    @Override
    public String getStableKey() {
        // With no full URL the key starts with the text null, from String.valueOf.
        return prepareHttpRequestUrl();
    }

    public abstract int getTotalSize();

}
