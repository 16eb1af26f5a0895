package com.solvovio.earthapproachdemo;

/**
 * Each run advances by one the counter that onProgressUpdate divides by progressMax.
 */
final class ProgressTicker implements Runnable {
    final EarthApproach approach;

    // Simple constructor to save the outer class instance
    ProgressTicker(EarthApproach earthApproach){
        this.approach = earthApproach;
    }

    @Override
    public final void run() {
        approach.progress++;
        approach.creationTask.requestProgressUpdate();
    }

}
