package com.zalveno.player.enums;

/**
 * Renaming a constant changes its name() string and breaks any valueOf lookup by the old name.
 */
public enum KeyEnums{

	ad,
	//获得Token，key接口
	auth,
	//登陆接口
	login,
	
	//播放URL列表
	PlayUrls,
	//播放鉴权
	PlayAuth,
	//暂停广告
	PlayPauseAD,
	//获取播放信息
	PlayEntityInfo,
	//获取点播账单
	GetPlaybakBillData,
	//播放器更新+SpeedInfo
	PlayerUpdate
}
