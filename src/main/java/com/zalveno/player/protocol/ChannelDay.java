package com.zalveno.player.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a ChannelMonth: its label, such as "5日", and its programmes.
 */
public class ChannelDay implements Serializable {
	private static final long serialVersionUID = 1L;

	public String day;
	private List<ChannelBill> channelBills;

	public void setDay(String day) {
		this.day = day;
	}

	public List<ChannelBill> getChannelBills() {
		return channelBills;
	}

	public void setChannelBills(List<ChannelBill> channelBills) {
		this.channelBills = channelBills;
	}
}
