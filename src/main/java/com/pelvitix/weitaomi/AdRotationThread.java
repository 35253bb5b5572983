package com.pelvitix.weitaomi;

import android.app.Activity;

class AdRotationThread extends Thread {
    final AdRotator rotator;

    AdRotationThread(AdRotator rotator) {
        this.rotator = rotator;
    }

    @Override
    public void run() {
        try {
            while (rotator.running) {
                if (AppConnect.Z) {
                    AppConnect.getInstance(rotator.context).initAdInfo();
                }
                if (AppConnect.V != null
                        && !AppConnect.V.isEmpty()) {
                    boolean isTop = ((Activity) rotator.context).hasWindowFocus();
                    if (isTop) {
                        rotator.index = rotator.index + 1;
                        if (rotator.index >= AdRotator.adCount) {
                            rotator.index = 0;
                            AdRotator.adCount = AppConnect.V.size();
                        }
                        rotator.showAd(rotator.index);
                    }
                }
                if (AdRotator.adCount == 0) {
                    Thread.sleep(1000);
                } else {
                    Thread.sleep(AdRotator.rotateIntervalSeconds * 1000);
                }
                if (((Activity) rotator.context).isFinishing()) {
                    rotator.running = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
