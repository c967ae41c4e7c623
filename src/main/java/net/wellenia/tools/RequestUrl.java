package net.wellenia.tools;

import net.wellenia.enums.KeyEnums;

public class RequestUrl {
    public static String url = "http://service.example/qdghWelleniaTVService/action.do";

    public static String checkUrl = "http://service.example/null.html";


    public static String get(KeyEnums key) {
        return url;
    }
}
