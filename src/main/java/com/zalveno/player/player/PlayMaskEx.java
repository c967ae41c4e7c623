/*
 * Manages a fixed set of seven playback overlay panels that are created once and shown or hidden
 * by ID, instead of being added and removed. Each panel is registered with a gravity and an
 * animation direction through the inherited addViewWithAnimInfo. The show methods pick which panel
 * IDs appear together, for example the header with the volume or seekbar controller. onShield
 * first gives each visible child that implements IPlayMaskExChildView the key. If none claims it,
 * the key code decides which panels remain and which appear.
 */
package com.zalveno.player.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.zalveno.appbase.prj.bmtv.model.GetSaleDetailData;
import com.zalveno.player.player.ui.BufferViewEx;
import com.zalveno.player.player.ui.LeftSidePanelController;
import com.zalveno.player.player.ui.PromptFooter;
import com.zalveno.player.player.ui.PromptHeader;
import com.zalveno.player.player.ui.SeekbarController;
import com.zalveno.player.player.ui.TvShoppingView;
import com.zalveno.tvui.widget.ViewAnimatorEx;
import com.zalveno.player.player.ui.VolumeController;

public class PlayMaskEx extends ViewAnimatorEx{
    public interface IPlayMaskExChildView{
        /**
         * Returning true stops onShield, so the key skips PlayMaskEx's own panel switching.
         */
        boolean onShield(KeyEvent event);
    }
	public PlayMaskEx(Context context) {
		super(context);
        init(context);
	}

	public PlayMaskEx(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
    }

	public PlayMaskEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init(context);
	}

	private PromptHeader promptHeader = null;
	private PromptFooter promptFooter = null;
	private VolumeController volumeController = null;
	private SeekbarController seekbarController = null;
	private LeftSidePanelController leftSidePanelController = null;
	private BufferViewEx bufferViewEx = null;
	private TvShoppingView tvShopping = null;

    private void init(Context context) {
		// The panels are created once here; onShield visits children in child-index order.
		tvShopping = new TvShoppingView(context);
		addViewWithAnimInfo(tvShopping, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, AnimationDirection.UP);

        promptHeader = new PromptHeader(context);
        addViewWithAnimInfo(promptHeader,Gravity.TOP|Gravity.LEFT,AnimationDirection.DOWN);
        promptFooter = new PromptFooter(context);
        addViewWithAnimInfo(promptFooter,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,AnimationDirection.UP);

        volumeController = new VolumeController(context);
        addViewWithAnimInfo(volumeController,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,AnimationDirection.UP);

        seekbarController = new SeekbarController(context);
        addViewWithAnimInfo(seekbarController,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,AnimationDirection.UP);

        leftSidePanelController = new LeftSidePanelController(context);
        addViewWithAnimInfo(leftSidePanelController,Gravity.LEFT|Gravity.CENTER_VERTICAL,AnimationDirection.RIGHT);
        bufferViewEx = new BufferViewEx(context);
        addViewWithAnimInfo(bufferViewEx,Gravity.CENTER,AnimationDirection.CENTER);
    }

    /**
     * Only the five interactive panels get the player; the buffer view and the shopping view do
     * not.
     */
    public void setPlayer(OnOperateInterface player) {
        promptHeader.setPlayer(player);
        promptFooter.setPlayer(player);
        seekbarController.setPlayer(player);
        volumeController.setPlayer(player);
        leftSidePanelController.setPlayer(player);
    }

    public PromptHeader getPromptHeader() {
        return promptHeader;
    }

    public PromptFooter getPromptFooter() {
        return promptFooter;
    }

    public VolumeController getVolumeController() {
        return volumeController;
    }

    public SeekbarController getSeekbarController() {
        return  seekbarController;
    }

    public LeftSidePanelController getLeftSidePanelController() {
        return leftSidePanelController;
    }

    public void showPrompt() {
        // The header is shown with the footer here, and also with the volume and seekbar
        // controllers below.
        setVisibility(true, PromptHeader.ID,PromptFooter.ID);
    }

    public void showVolumeController() {
		setVisibility(true, PromptHeader.ID,VolumeController.ID);
	}

	public void showSeekbarController() {
		setVisibility(true, PromptHeader.ID,SeekbarController.ID);
	}

    public void showLeftSidePanel() {
        setVisibility(true, LeftSidePanelController.ID);
    }

    public void showBufferView() {
        showBufferView("视频加载中...");
    }

    /**
     * The text is set before the view is shown, so the new message is in place when it appears.
     */
    public void showBufferView(String info) {
        bufferViewEx.setText(info);
        setVisibility(true,BufferViewEx.ID);
    }

    public void hideBufferView() {
        setVisibility(false,BufferViewEx.ID);
    }

    public void showTvShopping(String id) {
        // Null or empty IDs are ignored and the shopping view is left as it was.
        if(id == null || TextUtils.isEmpty(id)) {
            return;
        }
        tvShopping.setContentId(id);
        setVisibility(true, TvShoppingView.ID);
    }

    public void showTvShopping(GetSaleDetailData.Content content) {
        showTvShopping(content,0);
    }

    public void showTvShopping(final GetSaleDetailData.Content content, long delayMillis) {
        // Even with a delay of 0 the content is applied on a later message-loop pass, not during
        // this call; null content is checked only when the runnable runs and then shows nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (content != null) {
                    tvShopping.setContent(content);
                    setVisibility(true, TvShoppingView.ID);
                }
            }
        }, delayMillis);
    }

    public void hideAllControllers() {
		hideAll();
	}

	public boolean onShield(KeyEvent event) {
        // The first visible child that claims the key ends handling with true.
        for(int i = 0;i<getChildCount();i++) {
            View child = getChildAt(i);
            if(child.getVisibility() == View.VISIBLE && child instanceof IPlayMaskExChildView) {
                IPlayMaskExChildView maskChild = (IPlayMaskExChildView)child;
                if(maskChild.onShield(event)) {
                    return true;
                }
            }
        }
		// Every key handled below keeps the buffer and shopping views while hiding the other
		// panels. Back, center and play/pause return false, so the key still reaches other
		// handlers.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
                hideAllExcept(BufferViewEx.ID,TvShoppingView.ID);
				return false;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				hideAllExcept(BufferViewEx.ID,TvShoppingView.ID);
				return false;
			// Up and down open the left side panel; left, right and the media skip and seek keys
			// open the seekbar with the header.
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
                hideAllExcept(BufferViewEx.ID,TvShoppingView.ID);
				showLeftSidePanel();
				return false;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                hideAllExcept(BufferViewEx.ID,TvShoppingView.ID);
				showSeekbarController();
				return false;
			case KeyEvent.KEYCODE_MUTE:
			case KeyEvent.KEYCODE_VOLUME_MUTE:
                // The mute keys toggle mute and then fall through to the volume keys, so they also
                // show the volume controller and consume the key.
                getVolumeController().toggleMute();
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
                hideAllExcept(BufferViewEx.ID,TvShoppingView.ID);
				showVolumeController();
				return true;
		}
		// Keys not listed change no panels and are not consumed.
		return false;
	}
}
