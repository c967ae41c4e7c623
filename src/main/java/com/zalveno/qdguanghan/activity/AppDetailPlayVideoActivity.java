package com.zalveno.qdguanghan.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.selrorix.wodou.R;

/**
 * Plays an app's preview video, the "playurl" extra that AppDetailActivity passes, full screen.
 * The screen closes when the video ends or cannot be played, or on BACK.
 */
public class AppDetailPlayVideoActivity extends ActivityBase {

	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_videoplay);

		mVideoView = (VideoView) findViewById(R.id.videoplay_video);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoView.start();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(AppDetailPlayVideoActivity.this, "视频无法播放",
						Toast.LENGTH_SHORT).show();
				finish();
				return true;
			}
		});
		mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("playurl")));
		mVideoView.requestFocus();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mVideoView.stopPlayback();
		finish();
	}
}
