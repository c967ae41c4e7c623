package com.zalveno.storeserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store server's login chain, for StoreServer: TVRegistration gives a tvid its user id (the
 * same one each time) and a new 24-character encrypt key; TVGetToken gives a registered tvid and
 * user id a new user token; TVLogin takes that token (in the header) only with encrypt_data, the
 * 3DES (ECB, PKCS5, hex) of "tvid$userid$user_token" under the encrypt key, and logs the device
 * in. Other keys ask loggedIn for the device whose token a request carries.
 */
public class LoginHandlers {
	private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";

	/** One registered device. */
	public static class Device {
		public final String tvid;
		public final String userid;
		String encryptKey;
		String token;
		boolean loggedIn;

		Device(String tvid, String userid) {
			this.tvid = tvid;
			this.userid = userid;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Device> byTvid = new HashMap<String, Device>();
	private final Map<String, Device> byToken = new HashMap<String, Device>();
	private int nextUserId = 10001;

	void register(StoreServer server) {
		server.register("TVRegistration", this::registration);
		server.register("TVGetToken", this::getToken);
		server.register("TVLogin", this::login);
	}

	private JSONObject registration(StoreRequest request) throws StoreServer.Refusal, JSONException {
		String tvid = request.required("tvid");
		Device device = byTvid.get(tvid);
		if (device == null) {
			device = new Device(tvid, String.valueOf(nextUserId++));
			byTvid.put(tvid, device);
		}
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 24; i++) {
			key.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
		}
		device.encryptKey = key.toString();
		newToken(device, null);
		return new JSONObject().put("tvid", tvid).put("userid", device.userid).put("encrypt_key", device.encryptKey);
	}

	private JSONObject getToken(StoreRequest request) throws StoreServer.Refusal, JSONException {
		Device device = registered(request);
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		newToken(device, HexFormat.of().formatHex(bytes));
		return new JSONObject().put("tvid", device.tvid).put("userid", device.userid).put("user_token", device.token);
	}

	private JSONObject login(StoreRequest request) throws StoreServer.Refusal, JSONException {
		Device device = registered(request);
		if (device.token == null || !device.token.equals(request.header("user_token"))) {
			throw new StoreServer.Refusal(StoreServer.BAD_TOKEN, "not the token given to this device");
		}
		String expected = device.tvid + "$" + device.userid + "$" + device.token;
		if (!expected.equals(decrypt(request.body("encrypt_data"), device.encryptKey))) {
			throw new StoreServer.Refusal(StoreServer.LOGIN_REFUSED, "encrypt_data does not match");
		}
		device.loggedIn = true;
		return new JSONObject().put("tvid", device.tvid).put("userid", device.userid)
				.put("im_encrypt_data", encrypt(device.userid + "$" + device.tvid, device.encryptKey));
	}

	/** Whether token is the user token this server last gave a device. */
	public boolean issued(String token) {
		return token != null && byToken.containsKey(token);
	}

	/** The logged-in device whose token the request's header carries. */
	public Device loggedIn(StoreRequest request) throws StoreServer.Refusal {
		Device device = byToken.get(request.header("user_token"));
		if (device == null || !device.loggedIn) {
			throw new StoreServer.Refusal(StoreServer.BAD_TOKEN, "not logged in");
		}
		return device;
	}

	private Device registered(StoreRequest request) throws StoreServer.Refusal {
		Device device = byTvid.get(request.required("tvid"));
		if (device == null || !device.userid.equals(request.body("userid"))) {
			throw new StoreServer.Refusal(StoreServer.UNKNOWN_DEVICE, "tvid and userid were not registered together");
		}
		return device;
	}

	private void newToken(Device device, String token) {
		if (device.token != null) {
			byToken.remove(device.token);
		}
		device.token = token;
		device.loggedIn = false;
		if (token != null) {
			byToken.put(token, device);
		}
	}

	private static String encrypt(String text, String key) {
		try {
			return HexFormat.of().withUpperCase().formatHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text that hex decrypts to under key, or null when it is no such cipher text. */
	private static String decrypt(String hex, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return cipher;
	}
}
