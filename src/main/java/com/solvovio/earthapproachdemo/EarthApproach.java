/*
 * Starts the game and owns its lifetime. onCreate fills the static GameState fields that the
 * screens and listeners read, starts the earth's background load, and shows the menu at once while
 * that load runs. Menu buttons hand control to their own listeners, and back presses all go
 * through the shared animation callback. The globe view's pause and resume follow the activity's.
 */
package com.solvovio.earthapproachdemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * The launcher activity: builds the game's parts into GameState, loads the earth under a progress
 * dialog and shows the menu.
 */
public final class EarthApproach extends Activity {
    final EarthApproach activity = this;
    int progress;
    int progressMax;
    /**
     * Kept so the test harness can poll it until its status is FINISHED.
     */
    EarthCreationTask creationTask;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The renderer waits on this until the earth is loaded.
        GameState.paused = true;
        // Created on the main thread, so work posted to it runs on the UI thread.
        GameState.handler = new Handler();

        setContentView(R.layout.main);
        // Adding it at index 0 puts it under the frame's other children, so the panel draws over
        // the globe.
        GameState.globeView = new GlobeView(this);
        ((FrameLayout) findViewById(R.id.frame)).addView(GameState.globeView, 0);
        GameState.panel = (RelativeLayout) findViewById(R.id.panel);

        GameState.catalog = new SpacecraftCatalog();
        GameState.carousel = new LayoutCarousel();
        GameState.options = new OptionsPanel(this);
        GameState.controller = new GlobeController();
        GameState.flightSimulator = new FlightSimulator();
        GameState.soundManager = new SoundPlayer(this);
        GameState.spaceBackground = new SpaceBackground(this);
        // Only slot 2 is filled. GlobeController resets only index 2, and slots 0 and 1 stay null.
        GameState.modelArray = new EarthTileRenderer[3];
        GameState.modelArray[2] = new EarthTileRenderer(this, 2, true);
        GameState.earthMap = new EarthMap(this);
        // One record a craft; a successful landing appends its code.
        GameState.records = new ArrayList();
        // Each record starts empty, and a first successful landing makes it ",4", as FlightTest
        // shows.
        for (int i = 0; i < GameState.catalog.size(); i++) {
            GameState.records.add("");
        }
        // Both exist before the load starts, since EarthMap.load calls updateTask.run once per
        // ring.
        GameState.updateTask = new ProgressTicker(this);
        GameState.animationCallback = new StateUpdater(this);

        creationTask = new EarthCreationTask(this);
        creationTask.execute();
        // Called right after execute, so the menu is up while the earth still loads.
        showMenu();
    }

    public final void showMenu() {
        GameState.screen = Screen.MENU;
        View menu = getLayoutInflater().inflate(R.layout.menu, GameState.panel, false);
        GameState.panel.removeAllViews();
        GameState.panel.addView(menu);
        menu.findViewById(R.id.buttonGlobe).setOnClickListener(new GlobeClickListener(this));
        menu.findViewById(R.id.buttonSelectShip).setOnClickListener(new SelectShipClickListener(this));
        menu.findViewById(R.id.buttonOptions).setOnClickListener(new OptionsClickListener(this));
        menu.findViewById(R.id.buttonLanding).setOnClickListener(new LandingClickListener(this));
    }

    @Override
    public final void onBackPressed() {
        // Every back press goes to this callback, whatever the screen; during a landing it asks
        // whether to abort.
        GameState.animationCallback.run();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        GameState.globeView.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        GameState.globeView.onResume();
    }

    @Override
    protected final void onDestroy() {
        GameState.soundManager.release();
        super.onDestroy();
    }
}
