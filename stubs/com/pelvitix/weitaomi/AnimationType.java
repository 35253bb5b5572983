// Stand-in for the ad SDK's core (AnimationType), which can't be had: its animations are not known, so every
// type number gets a plain fade-in of the ad view.
package com.pelvitix.weitaomi;

import android.view.View;
import android.view.animation.AlphaAnimation;

class AnimationType {
    void startMiniAdAnimation(int type, View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        view.startAnimation(fadeIn);
    }
}
