/*
 * Reports one download-lifecycle event for a piece of content as a ProtocolBase request under the
 * key "ReportStatus", authenticated with the token from TVGetTokenData. Callers set the content
 * id, operation code and package name through with() before the body is built, because
 * prepareProtocolBody copies those three fields as they stand and they are null until with() runs.
 */
package com.zalveno.qdguanghan;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.bmtv.model.TVGetTokenData;
import com.zalveno.appbase.prj.bmtv.protocol.IProtocolConfig;
import com.zalveno.appbase.prj.bmtv.protocol.ProtocolBase;

import java.util.Map;

public class TongjiDownloadStatus extends ProtocolBase {

	private String contentid;
	private String oper_type;
	private String package_name;

	/**
	 * Operation codes are negative strings for a failure at each stage and positive strings for
	 * the matching success, with Unknown as the fallback; toString gives the code itself, e.g.
	 * InstallError gives "-2".
	 */
	public enum OperType {
		/** 启动失败 **/
		StartAppError("-4"),
		/** md5校验失败 **/
		CheckMd5Error("-3"),
		/** 安装失败 **/
		InstallError("-2"),
		/** 下载失败 **/
		DownloadError("-1"),
		/** 点击下载 **/
		ClickDownload("1"),
		/** 下载成功 **/
		DownloadSucc("2"),
		/** 安装成功 **/
		InstallSucc("3"),
		/** 启动成功 **/
		StartAppSucc("4"),
		/** 未知 **/
		Unknown("Unknown");

		private String val;

		OperType(String val) {
			this.val = val;
		}

		@Override
		public String toString() {
			return val;
		}

		/**
		 * Matches the code case-insensitively and returns Unknown for null or any unmatched code,
		 * e.g. "5" gives Unknown.
		 */
		public static OperType fromString(String val) {
			for (OperType at : OperType.values()) {
				if (at.val.equalsIgnoreCase(val)) {
					return at;
				}
			}

			return Unknown;
		}
	}

	/** 启动失败 **/
	public static final String START_APP_FAILED = "-4";

	/** md5校验 **/
	public static final String VERIFY_MD5_FAILED = "-3";

	/** 安装失败 **/
	public static final String INTALL_APP_FAILED = "-2";

	/** 下载失败 **/
	public static final String DOWNLOAD_APP_FAILED = "-1";

	/** 点击下载 **/
	public static final String CLICK_DOWNLOAD = "1";

	/** 下载成功 **/
	public static final String DOWNLOAD_SUCCESS = "2";

	/** 安装成功后 **/
	public static final String INSTALL_SUCCESS = "3";

	/** 启动APP **/
	public static final String CLICK_START_APP = "4";

	public TongjiDownloadStatus(Context context, IProtocolConfig protocolConfig) {
		super(context, protocolConfig);
	}

	/**
	 * Returns this so the call can be chained; oper_type is a plain string, so pass one of the
	 * constants above or an OperType through toString(), which carry the same codes.
	 */
	public TongjiDownloadStatus with(String contentid, String oper_type,
			String package_name) {
		this.contentid = contentid;
		this.oper_type = oper_type;
		this.package_name = package_name;
		return this;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "ReportStatus";
	}

	@Override
	protected String prepareProtocolUserToken() {
		return TVGetTokenData.getUserToken();
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("contentid", contentid);
		body.put("oper_type", oper_type);
		body.put("package_name", package_name);
	}

	@Override
	public IModel getData() {
		return null;
	}

}
