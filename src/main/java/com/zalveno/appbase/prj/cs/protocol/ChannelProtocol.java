package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.ChannelData;

/**
 * 获取频道数据
 * 
 * @see ChannelData
 * 
 * @see ProtocolBase
 * 
 */
public class ChannelProtocol extends ProtocolBase {

	/** 电影 */
	public static final String TAG_MOVIE = "movie";

	/** 体育 */
	public static final String TAG_SPORTS = "sports";

	/** 新闻 */
	public static final String TAG_NEWS = "news";

	/** 娱乐 */
	public static final String TAG_ENTERTAINMENT = "entertainment";

	/** 生活 */
	public static final String TAG_LIFE = "life";

	/** 少儿 */
	public static final String TAG_CHILDREN = "children";

	/** 电视剧 */
	public static final String TAG_SERIES = "series";

	/** 音乐 */
	public static final String TAG_MUSIC = "music";

	/** 时尚 */
	public static final String TAG_FASHION = "fashion";

	/** 军事 */
	public static final String TAG_MILITARY = "military";

	/** 纪录 */
	public static final String TAG_RECORD = "record";

	/** 综艺 */
	public static final String TAG_VARIETY = "variety";

	/**
	 * getData always returns this same instance.
	 */
	private ChannelData data = new ChannelData();

	/**
	 * Stays empty until withTag is called.
	 */
	private String tag = "";

    public ChannelProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public ChannelData getData() {
		return data;
	}

	/**
	 * 设置栏目标记。
	 * @see #TAG_MOVIE
	 * @see #TAG_SPORTS 
	 * @see #TAG_NEWS
	 * @see #TAG_ENTERTAINMENT
	 * @see #TAG_LIFE
	 * @see #TAG_CHILDREN
	 * @see #TAG_SERIES
	 * @see #TAG_MUSIC
	 * @see #TAG_FASHION
	 * @see #TAG_MILITARY
	 * @see #TAG_RECORD
	 * @see #TAG_VARIETY
	 * 
	 * @param tag	栏目标记
	 * @return 此协议自身
	 */
	public ChannelProtocol withTag(String tag) {
		// Stored as given, with no check against the TAG_ constants. Returns this so calls can be
		// chained.
		this.tag = tag;
		return this;
	}

}
