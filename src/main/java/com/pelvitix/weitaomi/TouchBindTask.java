package com.pelvitix.weitaomi;

class TouchBindTask implements Runnable {
    final AdRotator rotator;

    TouchBindTask(AdRotator rotator) {
        this.rotator = rotator;
    }

    @Override
    public void run() {
        rotator.adView.setOnTouchListener(new TextColorTouchListener(this));
    }
}
