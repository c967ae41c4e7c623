/*
 * Lists identifiers as bare enum constants that carry no fields, so each one is told apart only by
 * its name and ordinal. Mixed-case names such as PlayAuth and TVLogin are kept exactly as written.
 */
package net.wellenia.enums;

public enum KeyEnums {
    login,
    auth,
    enquiry,

    activation,

    index,
    /*****Manage Interface*********/
    defaulttheme,
    customizedcolumn,
    tvguide,
    updatelog,
    weekranking,

    searchhistory,

    PlayAuth,
    videoplayer,
    seleinquiry,
    product_info,
    location, weather, keywords, amount_info,
    recentUpdates, recentUpdatesChild,
    TVRegistration, TVGetToken, TVLogin,
    checkUpdata, menuData, contentListData, contentDetailData, appDetailData,contentUrlData,appDownLoadUrlData,

    // 百度测试链接
    test_baidu,
}
