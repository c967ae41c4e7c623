/*
 * Maps each constant to a string key that is read through getVal. Several constants share one
 * value, and the case and separators vary from key to key, so each string must be matched exactly.
 * Each value lives on its enum singleton, which is shared by the whole process.
 */
package net.wellenia.enums;

public enum FieldEnums {
    /**
     * This holds a charset name, not a field key.
     */
    UTF8("UTF-8"),
    TOP("top"),
    LEFT("left"),
    RIGHT("right"),

    /***************************TvGuide***************************/
    APP_RECOMMENDS("apprecommends"),
    /**
     * An enum name cannot begin with a digit, so the constant is spelled out while its value
     * starts with "4".
     */
    FOUR_SCREEN("4screen"),
    BUSINESS_RECOMMENDS("businessrecommends"),
    FILM_THEME("filmtheme"),
    ELDER_THEME("elderlytheme"),
    CHILDREN_THEME("childrentheme"),
    RECOMMENDS("recommends"),
    SEARCH_URL("searchurl"),
    HOT_RECOMMENDS("hotrecommends"),
    KEYWORDS("keywords"),
    CONTENTS("contents"),
    FUNCTION("function"),
    MOVIE("movie"),
    SERIES("series"),
    STAR_MAN("starman"),
    PLOT_TYPE("plottype"),
    LANGUAGE_TYPE("languagetype"),
    RELEASEDATE("releasedate"),
    C_ID("cId"),
    C_TITLE("cTitle"),
    C_TYPE("cType"),
    /**
     * This value uses an underscore, unlike most of the camelCase keys around it.
     */
    TOTALSEVERAL("total_several"),
    PIC_URL("picUrl"),
    LINK_URL("linkUrl"),

    /*****************Manage Interface**********************/
    DEFAULT_THEME("defaulttheme"),
    CUSTOMIZED_COLUMN("customizedcolumn"),
    TV_GUIDE("tvguide"),
    SEARCH("search"),
    UPDATE_LOG("updatelog"),
    WEEK_RANKING("weekranking"),
    /**
     * NODE_ID and the other tree keys around it keep the camelCase spelling exactly as shown.
     */
    NODE_ID("nodeId"),
    NODE_NAME("nodeName"),
    LEVEL("level"),
    ROOT_ID("rootId"),
    PARENT_ID("parentId"),
    C_NAME("cName"),
    DESCRIPTION("description"),
    RESULT("result"),
    CHECK_MESSAGE("checkMessage"),

    /***************Active Interface********************/
    TOKEN("token"),

    /*******************Login Interface***********************/
    USER_KEY("userKey"),

    /*****************Enquiry Interface***********************/
    ENTRYPTDATA("entryptData"),
    PRODUCTID("productId"),
    ENTRYPT_KEY("entryptKey"),
    PRICE("price"),
    MEMBER("member"),

    /**********************Recent updates******************************/
    ALARM_FLAG("alarmFlag"),

    /*********************Index Interface******************************/
    AD_URLS("adUrls"),
    BOOT("boot"),
    BOOT_FLASH("boot_flash"),
    INDEX_PIC("index_pic"),
    SCROLLING("scrolling"),
    RECOMMEND("recommend"),
    PLAY_TITLE("play_title"),
    PLAY_LOADING("play_loading"),
    PLAY_STOP("play_stop"),
    PLAYER_LIFT("player_lift"),
    PLAYER_RIGHT("player_right"),
    PLAY_PANEL("play_panel"),

    /*****************SearchInterface***********************/
    YEAR("year"),
    SEARCH_RESULT("searchResult"),
    IF_CHOICE_PLAY_URL("ifchoicePlayUrl"),
    PAGE_SIZE("pageSize"),
    PAGE_COUNT("pageCount"),
    PAGE_NUM("pageNum"),
    CURRENT_PAGE("currentPage"),

    /********************WatchingInterface***************/
    WATCHING("watching"),

    /**********************SearchHistoryInterface*************************/
    SEARCH_HISTORY("searchHistory"),
    ID("id"),
    TYPE("type"),
    TEXT("text"),
    TIME("time"),

    /**********************videoplayInterface**************************/
    PPVID("ppvId"),
    CONTENTNAME("contentName"),
    /**
     * "contentId" differs only in case from CONTENT_ID's "contentid", so the two are separate
     * keys.
     */
    CONTENTID("contentId"),
    PPVPATH("ppvPath"),
    CPID("cpId"),
    SESSIONID("sessionId"),
    ADURL1("adUrl1"),
    /**
     * This has the same value as USER_KEY, so a lookup by value cannot tell the two apart.
     */
    USERKEY("userKey"),
    STRTVID("strTvId"),
    ADURL2("adUrl2"),

    /**********************contentdetailInterface**************************/
    ACTOR("actor"),
    DIRECTOR("director"),
    LANGUAGE("language"),
    REGION("region"),
    SCORE("score"),
    IMG_URL("imgUrl"),
    FORLD_CODE("forldCode"),

    /////////////////////////////娱乐接口用到/////////////////////////////
    SD("sd"), CD("cd"), HD("hd"), IS_FREE("isFree"), JSON_URLS("jsonUrls"),

    JSON_URL("jsonUrl"), C_PLAY_URL("cPlayUrl"), C_PLAY_TYPE("cPlayType"),

    /**
     * The value starts with a digit and keeps its capital letters, "3DType".
     */
    THREE_D_TYPE("3DType"), EPISODE_INDEX("episodeIndex"),

    START_TIME("startTime"), END_TIME("endTime"), IS_CONTINUOUS("isContinuous"),

    TOTAL_EPISODES("totalEpisodes"),

    /////////////////////////////热词推荐接口用到/////////////////////////////

    RESPONSE("response"), BODY("body"), HOT_WORDS("hotwords"),

    RECOMMEND_LIST("recommend_list"),

    /**
     * The lowercase value is a separate key from CONTENTID's "contentId".
     */
    CONTENT_LIST("contentlist"), CONTENT_ID("contentid"), CONTENT_NAME(
            "contentname"), CONTENT_TYPE("contenttype"),

    /////////////////////////////接口用到/////////////////////////////
    ICON_URL("icon_url"),

    LANDSCAPE_URL("landscape_url"),

    PORTRAIT_URL("portrait_url"), PUBLISHTIME("publishtime"),

    PROMPT("prompt"),

    /**
     * "is_HD" mixes cases, while its neighbours "is_hot" and "is_new" are all lowercase.
     */
    IS_HD("is_HD"), IS_HOT("is_hot"), IS_NEW("is_new"), ISP_MENU_CODE(
            "isp_menu_code"), TOTAL_SIZE("totalsize"),

    /*******************contentList******************/
    PLAY_URL("play_url"),

    DESC("desc"), GRADE("grade"),

    UPLOADTIME("uploadtime"),

    SIZE("size"),

    DEVELOPERS("developers"),

    VERSION("version"),

    CONTENT("content"), PICS("pics"), URL("url"),

    DOWNLOAD_URL("download_url"),

    PACKAGE_NAME("package_name"),

    /***********************recentUpdates*****************************/
    RECENT_UPDATES("recentUpdates"),
    /**
     * The semicolon ends the constants; after it come the field and the methods shared by all of
     * them.
     */
    RIGHT_RECOMMEND("rightRecommend");

    /**
     * The field is not final, so it can be replaced at run time through setVal.
     */
    private String val;

    FieldEnums(String val) {
        this.val = val;
    }

    /**
     * This returns the current value, which setVal may have changed since the constant was
     * created.
     */
    public String getVal() {
        return val;
    }

    /**
     * Enum constants are singletons, so this changes the key for every user of the constant in the
     * process, for as long as the process runs.
     */
    public void setVal(String val) {
        this.val = val;
    }
}
