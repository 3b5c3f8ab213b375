/*
 * Banner view that fills itself with an InfoFlowItemView whose image URL comes from the config key
 * traffic_banner_image_url. A click sends the request to open the free-traffic page through
 * BannerOpenListener.
 */
package com.uc.videoflow.business.traffic;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uc.config.ConfigReader;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

public class TrafficBannerView extends RelativeLayout {
  static final String TAG = TrafficBannerView.class.getSimpleName();
  private Context mContext;
  protected EventListener model;
  private InfoFlowItemView bannerImage;

  public TrafficBannerView(Context context, EventListener listener) {
    super(context);
    model = listener;
    mContext = context;
    bannerImage = new InfoFlowItemView(mContext);
    bannerImage.setUrl(ConfigReader.getString("traffic_banner_image_url"));
    // -1 is LayoutParams.MATCH_PARENT, so the image fills the banner in both directions.
    addView(bannerImage, new LayoutParams(-1, -1));
    if (ConfigReader.getInt("traffic_banner_strategy") == 1) {
      setOnClickListener(new BannerClickListener(this));
    }
    setOnClickListener(new BannerOpenListener(this));
  }
}
