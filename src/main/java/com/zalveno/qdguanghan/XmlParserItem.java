package com.zalveno.qdguanghan;

/**
 * One packageName / portraiturl pair of the game package XML files.
 */
public class XmlParserItem {
	private String pkgname;
	private String pkgurl;

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getPkgurl() {
		return pkgurl;
	}

	public void setPkgurl(String pkgurl) {
		this.pkgurl = pkgurl;
	}
}
