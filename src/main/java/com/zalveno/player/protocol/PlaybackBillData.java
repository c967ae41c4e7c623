/*
 * Parses an XML playback schedule into channel name, months, days and individual programme bills.
 * A pull parser walks the start tags; each MONTH creates a day list, each DAY a bill list, and the
 * fields holding the current lists make each new DAY or BILL attach to the most recent parent.
 * Parse errors are logged and stop the walk, keeping whatever was built so far.
 */
package com.zalveno.player.protocol;

import android.text.TextUtils;
import android.util.Xml;

import com.zalveno.player.enums.FieldEnums;
import com.zalveno.qdguanghan.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/************************************************
* @purpose 回看节目单数据
************************************************/
public class PlaybackBillData implements Serializable
{
	private static final long serialVersionUID = 7141067388295509411L;
	private final String      TAG              = "PlaybackBillData";
	public String mChannelName        = null;
	private ChannelMonth mMonth    = null;
	private ChannelDay mDay        = null;
	private ChannelBill mChannelBill = null;
	
	/**
	 * Months in document order, each holding its days and each day its bills.
	 */
	public List<ChannelMonth> mMonthList;
	/**
	 * The list that the latest MONTH owns; later DAY tags are added to it.
	 */
	private List<ChannelDay>   mDayList;
	private List<ChannelBill> mBillList;
	
	public PlaybackBillData(String content)
	{
		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				content.getBytes());
		// 初始化XML解析器
		XmlPullParser parser = Xml.newPullParser();
		try
		{
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						// Created only on the START_DOCUMENT event, so if setInput fails
						// mMonthList stays null.
						mMonthList = new ArrayList<ChannelMonth>();
						break;
					case XmlPullParser.START_TAG:
						String nodeName = parser.getName();
						// Attributes are read with a null namespace, and a missing attribute
						// yields null.
						if (FieldEnums.CHANNEL.getVal().equals(nodeName))
						{
							// 类别
							mChannelName = parser.getAttributeValue(
									null, FieldEnums.NAME.getVal());
						}
						else if (FieldEnums.MONTH.getVal().equals(nodeName))
						{
							// 月
							mMonth = new ChannelMonth();
							mMonth.setMonth(parser.getAttributeValue(
									null, FieldEnums.VALUE.getVal()));
							// Added before its days are read; because the month holds a reference
							// to mDayList, days added later still appear in it.
							mMonthList.add(mMonth);
							mDayList = new ArrayList<ChannelDay>();
							mMonth.setChannelDays(mDayList);
						}
						else if (FieldEnums.DAY.getVal().equals(nodeName))
						{
							// 天
							mDay = new ChannelDay();
							mDay.setDay(parser.getAttributeValue(
									null, FieldEnums.VALUE.getVal()));
							mDayList.add(mDay);
							// A fresh bill list per day keeps bills from running into the previous
							// day.
							mBillList = new ArrayList<ChannelBill>();
							mDay.setChannelBills(mBillList);
						}
						else if(FieldEnums.BILL.getVal().equals(nodeName)) {
							//单个节目单
							mChannelBill = new ChannelBill();
							mChannelBill.setStartTime(parser.getAttributeValue(
									null, FieldEnums.STARTTIME.getVal()));
							mChannelBill.setEndTime(parser.getAttributeValue(
									null, FieldEnums.ENDTTME.getVal()));
							mChannelBill.setBillName(parser.getAttributeValue(
									null, FieldEnums.NAME.getVal()));
							mChannelBill.setBillValue(parser.getAttributeValue(
									null, FieldEnums.VALUE.getVal()));
							// The bill joins the list of the last DAY seen.
							mBillList.add(mChannelBill);
						}
						break;
					default:
						break;
				}
				// END_TAG and TEXT events are ignored; only start tags and their attributes carry
				// data.
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			// Parsing ends at the first error, so partly built months and days are kept.
			Config.logw(TAG, "parser xml data exception " + e);
		}
		catch (IOException e)
		{
			Config.logw(TAG, "parser xml data exception " + e);
		}
		finally
		{
			try
			{
				inputStream.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	public static PlaybackBillData parser(String content)
	{
		// Null or empty content gives null instead of a parse that finds nothing.
		if (TextUtils.isEmpty(content))
		{
			return null;
		}
		return new PlaybackBillData(content);
	}

}
