/*
 * Maps integer show type codes to constants; fromInt scans all values, so 3 gives SERIES while an
 * unlisted code such as 2 gives UNKNOWN_TYPE.
 */
package com.zalveno.appbase.prj.cs.protocol;

public enum ShowType {
	NEWS(0), MOVIE(1), SERIES(3), SUBJECT(4), VARIETY(5), UNKNOWN_TYPE(-1);

	private int showType;

	private ShowType(int showType) {
		this.showType = showType;
	}

	public int toInt() {
		return showType;
	}

	public static ShowType fromInt(int showType) {
		for (ShowType st : ShowType.values()) {
			if (st.showType == showType) {
				return st;
			}
		}
		return UNKNOWN_TYPE;
	}
}
