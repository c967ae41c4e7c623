package com.zalveno.appbase.prj.cs.protocol;

/**
 * A menu's layoutCode as the server sends it; toString gives back the same string ("" for none),
 * so it can be stored and read again.
 */
public class LayoutCode {
	private final String code;

	private LayoutCode(String code) {
		this.code = code;
	}

	public static LayoutCode fromString(String code) {
		return new LayoutCode(code == null ? "" : code);
	}

	@Override
	public String toString() {
		return code;
	}
}
