/*
 * Contract for a view that lists applications: the owner replaces or incrementally changes its
 * ApplicationInfo list, checks visibility and animation, and drives zoom, which is reported
 * through Watcher.
 */
package net.wellenia.ui.app;

import java.util.ArrayList;

public interface AllAppsView {
	void setApps(ArrayList<ApplicationInfo> list);
	void addApps(ArrayList<ApplicationInfo> list);
	void removeApps(ArrayList<ApplicationInfo> list);
	void updateApps(ArrayList<ApplicationInfo> list);

	void reset();
	void dumpState();
	void surrender();
	boolean isVisible();
	boolean isAnimating();
	void zoom(float zoomFraction, boolean animate);

	public interface Watcher {
		void zoomed(float zoomFraction);
	}
}
