package com.zalveno.player.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * One month of a channel's catch-up programme bill (PlaybackBillData): its label, such as "3月",
 * and its days.
 */
public class ChannelMonth implements Serializable {
	private static final long serialVersionUID = 1L;

	public String month;
	private List<ChannelDay> channelDays;

	public void setMonth(String month) {
		this.month = month;
	}

	public List<ChannelDay> getChannelDays() {
		return channelDays;
	}

	public void setChannelDays(List<ChannelDay> channelDays) {
		this.channelDays = channelDays;
	}
}
