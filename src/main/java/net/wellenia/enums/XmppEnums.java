/*
 * Lists remote-key commands. toXmppEnums matches a string to a constant name exactly and with
 * case, and falls back to NOVALUE on unknown or null input.
 */
package net.wellenia.enums;

public enum XmppEnums {
    OK, UP, DOWN, LEFT, RIGHT, BACK, MUTE, MENU, HOME, FORWARD, BACKWARD, VOLUMNUP, VOLUMNDOWN, CHANNEL, NOVALUE, PLAY, STOP;

    /**
     * 对应字符串返回码的枚举类型
     *
     * @param str 枚举名
     * @return 对应的枚举，无法识别时返回NOVALUE
     */
    public static XmppEnums toXmppEnums(String str) {
        XmppEnums eEventKey = NOVALUE;
        try {
            eEventKey = valueOf(str);
        } catch (Exception e) {
            eEventKey = NOVALUE;
        }
        return eEventKey;
    }
}
