package com.zalveno.player.protocol;

import java.io.Serializable;

/**
 * One programme of a ChannelDay: start and end as yyyyMMddHHmmss, its name and its value
 * attribute.
 */
public class ChannelBill implements Serializable {
	private static final long serialVersionUID = 1L;

	public String startTime;
	public String endTime;
	public String billName;
	public String billValue;

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public void setBillValue(String billValue) {
		this.billValue = billValue;
	}
}
