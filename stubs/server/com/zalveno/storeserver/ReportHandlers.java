package com.zalveno.storeserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store server's record of what devices report, for StoreServer: ReportStatus (contentid of
 * a content, oper_type -4 to -1 or 1 to 4, package_name) from a logged-in device is kept as
 * {userid, contentid, oper_type, package_name}, for reports() to give back.
 */
public class ReportHandlers {
	private static final List<String> OPER_TYPES = Arrays.asList("-4", "-3", "-2", "-1", "1", "2", "3", "4");

	private final List<JSONObject> reports = new ArrayList<JSONObject>();

	void register(StoreServer server) {
		server.register("ReportStatus", this::report);
	}

	/** The reports received so far, oldest first. */
	public synchronized List<JSONObject> reports() {
		return new ArrayList<JSONObject>(reports);
	}

	private synchronized JSONObject report(StoreRequest request) throws StoreServer.Refusal, JSONException {
		LoginHandlers.Device device = request.server.logins.loggedIn(request);
		JSONObject content = ContentHandlers.content(request, "contentid");
		if (!OPER_TYPES.contains(request.body("oper_type"))) {
			throw new StoreServer.Refusal(StoreServer.BAD_REQUEST, "no such oper_type: " + request.body("oper_type"));
		}
		reports.add(new JSONObject().put("userid", device.userid).put("contentid", content.getString("contentid"))
				.put("oper_type", request.body("oper_type")).put("package_name", request.body("package_name")));
		return new JSONObject();
	}
}
