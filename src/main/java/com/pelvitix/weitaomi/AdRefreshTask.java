package com.pelvitix.weitaomi;

class AdRefreshTask implements Runnable {
    final AdRotator rotator;

    AdRefreshTask(AdRotator rotator) {
        this.rotator = rotator;
    }

    @Override
    public void run() {
        rotator.refreshView();
    }
}
