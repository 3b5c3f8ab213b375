/*
 * Feed card that shows a video cover image with a centred play button inside the humorous card
 * body, and can host a player view. VideoContainer is passed as KEY_MEDIA_HOST in the click event.
 * It tags an attached view with id 6666, and hasVideoView checks for that id. The card records the
 * bound item's id in currentVideoId. It sends event 104 in three cases: when a different item is
 * bound, when it leaves the window, and when a network-status event matches. createContent must
 * run before any other method, because it builds cardBody and the container that sets coverImage
 * and playButton.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.sdk.core.constant.CardTypes;
import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.media.MediaViewHost;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

/**
 * 搞笑 视频卡片
 */
public final class HumorousVideoCard extends BaseCardView {

    private HumorousCardView cardBody;
    private int horizontalPadding;
    
    VideoContainer videoContainer;
    /**
     * Id of the last bound item. It starts empty so equals never meets null, and an empty id from
     * bindData leaves it unchanged.
     */
    private String currentVideoId = "";
    /** The item bound last. */
    CardData cardData;
    
    /**
     * These are assigned inside VideoContainer's constructor, so they stay null until
     * createContent builds the container.
     */
    InfoFlowItemView coverImage;
    ImageView playButton;
    
    
    /**
     * This is an inner class so its constructor can assign the card's coverImage and playButton.
     * The button is added after the cover, so it draws on top.
     */
    final class VideoContainer extends FrameLayout implements MediaViewHost {
        
        public VideoContainer(Context context) {
            super(context);
            
            coverImage = new InfoFlowItemView(context);
            addView(coverImage);
            
            playButton = new ImageView(context);
            int btnSize = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_play_btn_size);
            LayoutParams playBtnLp = new FrameLayout.LayoutParams(btnSize, btnSize, Gravity.CENTER);
            addView(playButton, playBtnLp);
        }
        
        @Override
        public final boolean isAttached() {
            // The container counts as attached whenever a child with id 6666 exists.
            return hasVideoView();
        }
        
        @Override
        public final void attachView(View view) {
            if (view != null) {
                // The fixed id 6666 is the marker that hasVideoView searches for; a null view is
                // ignored and no event is sent.
                view.setId(6666);
                // The view is added last and fills the container, so it covers the cover image;
                // the play button is hidden as well.
                addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                
                playButton.setVisibility(View.GONE);
                sendEvent(130, null, null);
            }
        }
        
        @Override
        public final void detachView() {
            // Only the play button's visibility changes and event 131 is sent. The child with id
            // 6666 stays in place, so this call does not change what hasVideoView returns.
            playButton.setVisibility(View.VISIBLE);
            sendEvent(131, null, null);
        }
        
        public final boolean hasVideoView() {
            return findViewById(6666) != null;
        }

        @Override
        public final void onRelease() {
        }
    }
    
    public HumorousVideoCard(Context context) {
        super(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 
                (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btm_divider_height));
        lp.gravity = Gravity.BOTTOM;
        setDividerLayoutParams(lp);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        
        setDividerColor(ThemeManager.getInstance().theme.getColor("humorous_light_grey"));
        
        playButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_play_bg_selector.xml"));
        
        coverImage.applyTheme();

        cardBody.refreshState();
    }

    @Override
    public final boolean handleEvent(int id, EventMessage msg, EventMessage result) {
        // Only id 1 is handled. It returns true whatever the network status; every other id
        // returns false.
        boolean handled = false;
        switch (id) {
            case 1:
                // The cast and unboxing require msg to hold an Integer under KEY_NETWORK_STATUS.
                int networkStatus = (Integer)msg.get(EventKeys.KEY_NETWORK_STATUS);
                // The handler acts only when the status is 0 and currentVideoId equals
                // VideoPlayManager.lastUrl. VideoClickListener sets lastUrl from the item's media
                // url.
                if (networkStatus == 0 && currentVideoId.equals(VideoPlayManager.getInstance().lastUrl)) {
                    View parent = (View)getParent();
                    // Without a parent there is no visible area to test, so 104 is sent only if a
                    // player view is attached.
                    if (parent == null) {
                        if (videoContainer.hasVideoView()) {
                            sendEvent(104, null, null);
                        }
                    } else {
                        // The card's own top is added to videoContainer's top offset.
                        int videoTop = getTop() + videoContainer.getTop();
                        int videoBottom = getTop() + videoContainer.getBottom();
                        int parentHeight = parent.getHeight();
                        // Event 104 is sent when either edge lies strictly between 0 and
                        // parentHeight. With parentHeight 1000, videoTop 950 and videoBottom 1523
                        // qualify through the top edge, while videoTop -600 and videoBottom -27 do
                        // not.
                        if (videoTop > 0 && videoTop < parentHeight || videoBottom > 0 && videoBottom < parentHeight) {
                            sendEvent(104, null, null);
                        }
                    }
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public final void createContent(Context context) {
        cardBody = new HumorousCardView(context, this);
        horizontalPadding = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_card_left_right_padding);
        
        videoContainer = new VideoContainer(context);
        videoContainer.setOnClickListener(new VideoClickListener(this));
        cardBody.addContent(videoContainer);
        
        addView(cardBody);
        
        speedStatEnabled = false;
    }

	@Override
	public final void bindData(int pos, CardData data) {
		if (!(data != null && CardTypes.HUMOROUS_VIDEO == data.getDataType())) {
			throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getDataType())) + " CardType:" + CardTypes.HUMOROUS_VIDEO);
		}
		
        // The item is stored before anything else so VideoClickListener always reads the latest
        // bound item.
        this.cardData = data;
        String videoId = data.getId();
        // An empty id keeps the old currentVideoId. A new non-empty id first sends 104 if a player
        // view is attached, then replaces the stored id. Rebinding the same id sends nothing.
        if (!TextUtils.isEmpty(videoId)) {
            if (!currentVideoId.equals(videoId)) {
                if (videoContainer.hasVideoView()) {
                    sendEvent(104, null, null);
                }
                currentVideoId = videoId;
            }
        }
        
		ContentItem item = (ContentItem) data;
		ImageInfo img = ContentItem.findImage(item.getMedia());
		// The image size only decides whether this branch runs; the slot height depends on card
		// width alone. For example, cardWidth 1020 gives (int)(1020 * 0.5625) = 573.
		if (img != null && img.width > 0 && img.height > 0) {
			int cardWidth = DeviceInfo.getScreenWidth() - horizontalPadding*2;
			int imgHeight = (int) (cardWidth * 0.5625f);	// 16 : 9
			videoContainer.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, imgHeight));
			coverImage.setSize(cardWidth, imgHeight);
			coverImage.setUrl(img.url);
		} else {
		    // Only the cover url is cleared; the container keeps the layout params from an earlier
		    // bind.
		    coverImage.setUrl(null);
		}
		
        cardBody.bind(item);
	}

    @Override
	public final void onUnbind() {
	}

	@Override
	public final int getCardType() {
		return CardTypes.HUMOROUS_VIDEO;
	}
	
	@Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window while a player view is attached sends 104.
        if (videoContainer.hasVideoView()) {
    		sendEvent(104, null, null);
    	}
    }
	
}
