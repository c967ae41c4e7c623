/*
 * Same page-scoped contract as DetailPage: index access, count, lookup and removal of a page's
 * child views.
 */
package net.wellenia.ui.app;

import android.view.View;

interface Page {
	public View getChildOnPageAt(int i);
	public int getPageChildCount();
	public int indexOfChildOnPage(View v);
	public void removeAllViewsOnPage();
	public void removeViewOnPageAt(int i);
}
