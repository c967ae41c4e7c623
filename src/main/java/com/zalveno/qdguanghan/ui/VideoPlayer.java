package com.zalveno.qdguanghan.ui;

/**
 * The type of PopupWindowVideoPlayer's player field, which nothing assigns or calls; the pop-up
 * plays through its MediaPlayer and SurfaceView.
 */
public class VideoPlayer {
}
