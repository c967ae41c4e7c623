/*
 * Shared request pipeline for the UPM endpoints. Subclasses supply a message code, URL and JSON
 * fields, and this class adds the Msg, Id and V headers, posts the body and decodes the reply.
 * With debugging off and a V value other than "0", the body is RSA-encrypted with a stored public
 * key and the reply is decrypted with the same key. The version and key are static and shared by
 * all instances. The constructor loads them from preferences, and setEncryptV and setPublicKey
 * replace and persist them, as Login does after a successful login.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.utils.Preference;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONObject;

public abstract class ProtocolBase extends Protocol {

	private static final String PREFS_UPM = "Prefs_UPM";

	private static final String PREFS_KEY_ENCRYPTV		= "Prefs_Key_EncryptV";
	private static final String PREFS_KEY_PUBLICKEY 	= "Prefs_Key_PublicKey";

	private static String encryptV = "0";
	private static byte[] publickey = null;
	
	private String msgCodeResponseHeader;
	protected IUpmProtocolConfig config;
	
	@SuppressLint("NewApi")
	public ProtocolBase(Context context,IUpmProtocolConfig config) {
		super(context);
		this.config = config;
		// Reads preferences only while the static key is null, so once a key is set later
		// instances skip the read. Both the saved key and the saved version must be non-empty;
		// otherwise neither is taken and the defaults stay.
		if (publickey == null) {
			Preference prefs = new Preference(context, PREFS_UPM);
			String key = prefs.load(PREFS_KEY_PUBLICKEY);
			String encryptV = prefs.load(PREFS_KEY_ENCRYPTV);
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(encryptV)) {
				publickey = Base64.decode(key,Base64.DEFAULT);
				ProtocolBase.encryptV = encryptV;
			}
		}
	}

	@Override
	public int resultFormat() {
		return 0;
	}

	@Override
	public Parser.ParserClient.HttpMethod requestHttpMethod() {
		return Parser.ParserClient.HttpMethod.POST;
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		return null;
	}

	protected abstract String getMsgCodeRequestHeader();
	protected abstract void prepareHttpBodyJSON(JSONObject json);

	protected String getVHeader() {
		return encryptV;
	}

	public static void setEncryptV(Context context, String encryptV) {
		new Preference(context, PREFS_UPM).save(PREFS_KEY_ENCRYPTV, encryptV);
		ProtocolBase.encryptV = encryptV;
	}

	@SuppressLint("NewApi")
	public static void setPublicKey(Context context, String publicKey) {
		new Preference(context, PREFS_UPM).save(PREFS_KEY_PUBLICKEY, publicKey);
		publickey = Base64.decode(publicKey, Base64.DEFAULT);
	}
	
	@Override
	public String prepareHttpBody() {
		JSONObject json = new JSONObject();
		prepareHttpBodyJSON(json);
		// Debug mode or a V of "0" sends the JSON text unencrypted. Login and Register fix
		// getVHeader at "0", so they always take this branch.
		if (config.isUpmDebugEnabled() || "0".equalsIgnoreCase(getVHeader())) {
			return json.toString();
		}

		byte[] data = null;
		try {
			data = encrypt(json.toString().getBytes(), publickey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new String(data);
	}
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Uses the same test as prepareHttpBody, so replies are decrypted under the same
			// conditions in which requests are encrypted.
			if (config.isUpmDebugEnabled() || "0".equalsIgnoreCase(getVHeader())) {
				parsed = new String(response.data, getParamsEncoding());	
			} else {
				byte[] data = null;
				try {
					data = decrypt(response.data, publickey);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed decryption is reported as a Volley ParseError rather than as a
					// successful response.
					return Response.error(new ParseError(e));
				}
				parsed = new String(data, getParamsEncoding());
			}
		} catch (UnsupportedEncodingException e) {
			// If the configured encoding name is unsupported, the raw response bytes are decoded
			// with the platform default charset instead.
			parsed = new String(response.data);
		}
		// Kept on the instance so callers can read the HTTP status, and the Msg code returned in
		// the response headers, after the request completes.
		this.statusCode = response.statusCode;
		this.msgCodeResponseHeader = response.headers.get("Msg");
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}
	
	@Override
	public Map<String, String> prepareHttpHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Msg", getMsgCodeRequestHeader());
		headers.put("Id", getIdHeader());
		// Debug mode forces V to "0" so the header matches the plain body that prepareHttpBody
		// sends in that mode.
		headers.put("V", config.isUpmDebugEnabled() ? "0" : getVHeader());
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return "application/json";
	}

	public String getMsgCodeResponseHeader() {
		return msgCodeResponseHeader;
	}

	protected String getIdHeader() {
		return "1000";
	}

	public byte[] encrypt(byte[] plain, byte[] publickey) throws Exception {
		RSAPublicKey pbk = getPublicKey(publickey);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pbk);
		return blockCipher(cipher, plain, Cipher.ENCRYPT_MODE, pbk);
	}

	public byte[] decrypt(byte[] encrypt, byte[] publickey) throws Exception {
		RSAPublicKey pbk = getPublicKey(publickey);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pbk);
		return blockCipher(cipher, encrypt, Cipher.DECRYPT_MODE , pbk);
	}

	private RSAPublicKey getPublicKey(byte[] publickey) throws Exception {
		X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publickey);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return (RSAPublicKey)keyFactory.generatePublic(pubKeySpec);
	}

	/**
	 * Splits the input into chunks no larger than one RSA block, runs doFinal on each and
	 * concatenates the outputs. For a 1024-bit key the block is 128 bytes, or 117 when encrypting.
	 * A 250-byte plaintext is cut at i = 117 and i = 234 into chunks of 117, 117 and 16 bytes,
	 * giving three 128-byte blocks, 384 bytes in all. Empty input skips the loop and runs one
	 * doFinal on a zero-length array.
	 */
	private byte[] blockCipher(Cipher cipher,byte[] bytes,int mode,RSAPublicKey publicKey) throws IllegalBlockSizeException, BadPaddingException{  

		byte[] toReturn = new byte[0]; 
		// block size is the modulus length; PKCS#1 padding takes 11 bytes when encrypting
		int maxBlock = publicKey.getModulus().bitLength() / 8;
		if (mode == Cipher.ENCRYPT_MODE) {
			maxBlock -= 11;
		}
		byte[] scrap= new byte[maxBlock < bytes.length ? maxBlock : bytes.length];
		int i;
		for (i=0; i < bytes.length; i++){ 
			if ((i > 0) && (i % maxBlock == 0)){  
				byte[] scramble=cipher.doFinal(scrap);
				toReturn=append(toReturn,scramble); 
				int newlength=maxBlock;
				if (i + maxBlock > bytes.length){
					newlength=bytes.length - i; 
				}
				scrap = new byte[newlength];
			} 
			// i % maxBlock is the position inside the current chunk, because every chunk starts at
			// a multiple of maxBlock.
			scrap[i % maxBlock] = bytes[i]; 
		}
		byte[] scramble=cipher.doFinal(scrap);
		toReturn=append(toReturn,scramble);
		return toReturn;
	}

	private byte[] append(byte[] prefix, byte[] suffix) {
		byte[] toReturn = new byte[prefix.length + suffix.length]; 
		for (int i=0; i< prefix.length; i++){
			toReturn[i] = prefix[i]; 
		}
		for (int i=0; i< suffix.length; i++){ 
			toReturn[i+prefix.length] = suffix[i]; 
		}
		return toReturn; 
	}
}
