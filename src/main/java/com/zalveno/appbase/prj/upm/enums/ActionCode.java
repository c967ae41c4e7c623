/*
 * Maps screen and action identifiers to enum constants, each holding the string it was built with.
 * toString returns that string, and fromString does a case-insensitive reverse lookup that falls
 * back to Unknown_Code.
 */
package com.zalveno.appbase.prj.upm.enums;

public enum ActionCode {

    Main_Activity("Main_Activity"),
    Attention_Activity("Attention_Activity"),
    Auth_Activity("Auth_Activity"),
    ChangePassword_Activity("ChangePassword_Activity"),
    ConsumeQuery_Activity("ConsumeQuery_Activity"),
    Login_Activity("Login_Activity"),
    ProductPackage_Activity("ProductPackage_Activity"),
    ProductPackageDetail_Activity("ProductPackageDetail_Activity"),
    QAndA_Activity("QAndA_Activity"),
    QrCodeLogin_Activity("QrCodeLogin_Activity"),
    RechargeCard_Activity("RechargeCard_Activity"),
    Register_Activity("Register_Activity"),
    WebPage_Activity("WebPage_Activity"),
    /**
     * The string here is lower-case "extra", so name() and toString() differ for this constant;
     * fromString still matches "Extra" because the comparison ignores case.
     */
    Extra("extra"),
    Unknown_Code("Unknown_Code");

    @Override
    public String toString() {
        return actionCode;
    }

    ActionCode(String str) {
        this.actionCode = str;
    }

    private String actionCode;

    /**
     * Scans values() in order; null or unmatched input such as "Home_Activity" returns
     * Unknown_Code, never null.
     */
    public static ActionCode fromString(String str) {
        for (ActionCode entry : values()) {
            if (entry.actionCode.equalsIgnoreCase(str)) {
                return entry;
            }
        }
        return Unknown_Code;
    }

}
