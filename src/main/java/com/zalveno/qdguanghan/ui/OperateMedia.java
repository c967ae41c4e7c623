package com.zalveno.qdguanghan.ui;

/**
 * The type of PopupWindowVideoPlayer's media-operation field, which nothing assigns or calls.
 */
public class OperateMedia {
}
