package com.pelvitix.weitaomi;

import android.content.Context;
import android.view.View;

public final class AdClickListener implements View.OnClickListener {
    final AdRotator rotator;
    int adIndex = 0;
    Context context;

    public AdClickListener(AdRotator rotator, Context context, int adIndex) {
        this.rotator = rotator;
        this.adIndex = adIndex;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            String adId = ((AdInfo) AppConnect.V.get(adIndex)).getAdId();
            AppConnect.getInstance(this.context).clickAd(this.context, adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
