package com.solvovio.earthapproachdemo;

import android.os.AsyncTask;

public final class EarthCreationTask extends AsyncTask {
    final EarthApproach approach;

    public EarthCreationTask(EarthApproach earthApproach){
        super();
        approach = earthApproach;
    }

    private void showProgress() {
        String result = String.format("%.1f", approach.progress * 100.0d / approach.progressMax);
        DialogHelper.setProgressMessage(this.approach.getResources().getString(R.string.progress_earth_creation) + ": " + result + "%");
    }

    private static void hideProgress() {
        DialogHelper.hideProgress();
    }

    /**
     * Runs on the worker thread. progressMax is 50 plus the level 2 entry count plus 72, so 1000
     * entries give 1122. A failed count of -1 is treated as 0.
     */
    private Boolean createEarth() {
        // Reset the progress counters
        approach.progress = 0;
        approach.progressMax = 50;
        // Only index 2 is visited, matching the level 2 file that readEntryCount reads.
        for (int i = 2; i < 3; i++) {
            int k = approach.progressMax;
            int j = EarthGrid.readEntryCount(approach.activity);
            int i2 = j < 0 ? 0 : j;
            approach.progressMax = k + i2;
        }
        approach.progressMax += 72;
        for (int i = 2; i < 3; i++) {
            GameState.modelArray[i].loadGeometry();
        }
        GameState.earthMap.load();
        GameState.paused = false;
        publishProgress(new Integer[]{0});
        // Blocks the worker, polling every 200 ms, until globeRenderer is ready. The progress
        // dialog stays up until then. An interrupt is only printed, and polling continues.
        while (!GameState.globeRenderer.isCreated()) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Called from the loading thread. The value passed is ignored.
     */
    public final void requestProgressUpdate() { // Request a progress update for the earth creation dialog
        publishProgress(new Integer[]{0});
    }

    /**
     * The task to execute in the new thread
     *
     * @param params the arguments to supply.
     * @return the result of the earth creating thread.
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return createEarth();
    }

    /**
     * Run after completing the earth creating thread.
     *
     * @param result the result of running the earth creation.
     */
    @Override
    protected final void onPostExecute(Object result) {
        hideProgress();
    }

    /** Run before starting the earth creating thread */
    @Override
    protected final void onPreExecute() {
        DialogHelper.showProgress(approach.activity, this.approach.getResources().getString(R.string.progress_earth_creation));
    }

    /**
     * Notify the user of progress creating the earth.
     *
     * @param values ignored; the progress is read from the activity.
     */
    @Override
    protected final void onProgressUpdate(Object... values) {
        // Runs on the UI thread. The double product avoids integer division: 561 of 1122 shows as
        // 50.0%.
        String result = String.format("%.1f", approach.progress * 100.0d / approach.progressMax);
        DialogHelper.setProgressMessage(this.approach.getResources().getString(R.string.progress_earth_creation) + ": " + result + "%");
    }
}
