/*
 * Builds the flight instrument panel from the panel layout, hooks each control button to a
 * listener that sets a GameState.spacecraft flag, and picks which panels show for the globe or the
 * spaceship. Setters called by game code post small Runnables to the handler instead of writing
 * views themselves; those Runnables read this object's package-private labels and fields. A Timer
 * started in the constructor runs UpdateTask every 500 ms until stopRefresh. updateAlarms turns
 * each alarm state into a border change, posted the same way.
 */
package com.solvovio.earthapproachdemo;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

/**
 * Flight instrument panel. View writes from other threads go through the handler; the buttons only
 * set flags in GameState.spacecraft.
 */
public final class FlightPanel {

    /**
     * Alarm states checked by updateAlarms; all start OFF, and in this class only updateFuel
     * changes one.
     */
    WarningState velocityAlarm;
    WarningState elevationAlarm;
    WarningState positionAlarm;
    WarningState temperatureAlarm;
    WarningState fuelAlarm;

    /**
     * Fuel after updateFuel clamps it; PercentLabelUpdater is given only this panel, so the value
     * is kept here.
     */
    double fuel;
    /**
     * Sound handles; updateFuel stops each one that is zero or more, so a negative value skips its
     * stop call.
     */
    int engineSound;
    int brakeSound;
    int boosterSound;
    /**
     * Stored by updateTarget even when the target is hidden; hideTarget resets both to 0.
     */
    double targetLongitude;
    double targetLatitude;

    TextView debugText;

    TextView groundVelocityText;
    TextView fallVelocityText;
    TextView elevationText;
    TextView longitudeText;
    TextView latitudeText;
    TextView longitudeErrorText;
    TextView latitudeErrorText;
    TextView temperatureText;
    TextView fuelText;

    RelativeLayout velocityPanel;
    RelativeLayout elevationPanel;
    RelativeLayout positionPanel;
    RelativeLayout temperaturePanel;
    RelativeLayout fuelPanel;

    private Timer refreshTimer;

    private View rootView;

    private Handler handler;

    private RelativeLayout debugPanel;
    private TextView targetLongitudeText;
    private TextView targetLatitudeText;
    private RelativeLayout arrowLeftButton;
    private RelativeLayout enginePanel;
    private RelativeLayout arrowMinusButton;
    private RelativeLayout arrowPlusButton;
    private RelativeLayout boosterPanel;
    private RelativeLayout targetPanel;
    private RelativeLayout arrowRightButton;
    private RelativeLayout rotateLeftButton;
    private RelativeLayout rotateRightButton;
    private RelativeLayout arrowUpButton;
    private RelativeLayout arrowDownButton;
    private RelativeLayout pitchPanel;
    private RelativeLayout rollPanel;
    private RelativeLayout yawPanel;

    /**
     * Mirrors the debug panel's visibility for isDebugVisible; GlobeView flips it with a tap on
     * the landing screen.
     */
    private boolean debugVisible;

    /**
     * One blink phase flag for all panels; each applyAlarm call in the WARNING state picks its
     * task from the old value and flips it.
     */
    private boolean flashing;

    public FlightPanel(Context context, Handler handler, ObjectKind objectKind) {
        this.handler = handler;

        velocityAlarm = WarningState.OFF;
        elevationAlarm = WarningState.OFF;
        positionAlarm = WarningState.OFF;
        temperatureAlarm = WarningState.OFF;
        fuelAlarm = WarningState.OFF;

        // Inflated without a parent, so the root's layout parameters apply only once getView() is
        // added to a container.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.panel, null);

        debugText = rootView.findViewById(R.id.debug);
        debugVisible = false;

        groundVelocityText = rootView.findViewById(R.id.groundVelocity);
        fallVelocityText = rootView.findViewById(R.id.fallVelocity);
        elevationText = rootView.findViewById(R.id.elevation);
        longitudeText = rootView.findViewById(R.id.longitude);
        latitudeText = rootView.findViewById(R.id.latitude);
        targetLongitudeText = rootView.findViewById(R.id.targetLongitude);
        targetLatitudeText = rootView.findViewById(R.id.targetLatitude);
        longitudeErrorText = rootView.findViewById(R.id.errorLongitude);
        latitudeErrorText = rootView.findViewById(R.id.errorLatitude);
        temperatureText = rootView.findViewById(R.id.temperature);
        fuelText = rootView.findViewById(R.id.fuel);

        // Each button's listener sets its GameState.spacecraft flag on press and clears it on
        // release, so holding a button keeps that input on.
        arrowLeftButton = rootView.findViewById(R.id.arrowLeft);
        arrowLeftButton.setOnTouchListener(new ArrowLeftListener(this));

        arrowRightButton = rootView.findViewById(R.id.arrowRight);
        arrowRightButton.setOnTouchListener(new ArrowRightListener(this));

        rotateLeftButton = rootView.findViewById(R.id.arrowRotateLeft);
        rotateLeftButton.setOnTouchListener(new RotateLeftListener(this));

        rotateRightButton = rootView.findViewById(R.id.arrowRotateRight);
        rotateRightButton.setOnTouchListener(new RotateRightListener(this));

        arrowUpButton = rootView.findViewById(R.id.arrowUp);
        arrowUpButton.setOnTouchListener(new ArrowUpListener(this));

        arrowDownButton = rootView.findViewById(R.id.arrowDown);
        arrowDownButton.setOnTouchListener(new ArrowDownListener(this));

        arrowPlusButton = rootView.findViewById(R.id.arrowPlus);
        arrowPlusButton.setOnTouchListener(new ThrottleTouchListener(this));

        arrowMinusButton = rootView.findViewById(R.id.arrowMinus);
        arrowMinusButton.setOnTouchListener(new EngineBrakeTouchListener(this));

        debugPanel = rootView.findViewById(R.id.panelDebug);

        targetPanel = rootView.findViewById(R.id.panelTarget);
        velocityPanel = rootView.findViewById(R.id.panelVelocity);
        elevationPanel = rootView.findViewById(R.id.panelElevation);
        positionPanel = rootView.findViewById(R.id.panelPosition);
        temperaturePanel = rootView.findViewById(R.id.panelTemperature);
        pitchPanel = rootView.findViewById(R.id.panelPitch);
        rollPanel = rootView.findViewById(R.id.panelRoll);
        yawPanel = rootView.findViewById(R.id.panelYaw);
        enginePanel = rootView.findViewById(R.id.panelEngine);

        boosterPanel = rootView.findViewById(R.id.panelBooster);
        boosterPanel.setOnTouchListener(new BoosterTouchListener(this));

        fuelPanel = rootView.findViewById(R.id.panelFuel);

        // GLOBE leaves only the elevation, position and pitch panels in view; INVISIBLE panels
        // still take their space while GONE ones collapse. A kind with no case here keeps the
        // visibilities set in the layout.
        switch (objectKind) {
            case GLOBE:
                targetPanel.setVisibility(View.GONE);
                elevationPanel.setVisibility(View.VISIBLE);
                positionPanel.setVisibility(View.VISIBLE);
                velocityPanel.setVisibility(View.INVISIBLE);
                temperaturePanel.setVisibility(View.INVISIBLE);
                yawPanel.setVisibility(View.INVISIBLE);
                pitchPanel.setVisibility(View.VISIBLE);
                rollPanel.setVisibility(View.INVISIBLE);
                enginePanel.setVisibility(View.GONE);
                boosterPanel.setVisibility(View.GONE);
                fuelPanel.setVisibility(View.GONE);
                debugPanel.setVisibility(View.GONE);
                break;

            case SPACESHIP:
                targetPanel.setVisibility(View.GONE);
                elevationPanel.setVisibility(View.VISIBLE);
                positionPanel.setVisibility(View.VISIBLE);
                velocityPanel.setVisibility(View.VISIBLE);
                temperaturePanel.setVisibility(View.VISIBLE);
                yawPanel.setVisibility(View.VISIBLE);
                pitchPanel.setVisibility(View.VISIBLE);
                rollPanel.setVisibility(View.VISIBLE);
                enginePanel.setVisibility(View.VISIBLE);
                // hasBooster is read once here; nothing in this class changes the booster panel's
                // visibility later.
                boosterPanel.setVisibility(GameState.spacecraft.hasBooster ? View.VISIBLE : View.GONE);
                fuelPanel.setVisibility(View.VISIBLE);
                debugPanel.setVisibility(View.GONE);
                break;
        }

        // The Timer runs UpdateTask on its own thread, first at once and then every 500 ms; with
        // fixed-rate scheduling a delayed run is followed by quick catch-up runs.
        UpdateTask updateTask = new UpdateTask(this);
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(updateTask, 0, 500);
    }

    /** Ends the refresh timer's thread when the panel's screen closes. */
    final void stopRefresh() {
        // A cancelled Timer can't schedule again, so refresh for this panel can't be restarted; a
        // new FlightPanel is needed.
        refreshTimer.cancel();
    }

    /**
     * Posts one border change for a panel; OFF and any other state post nothing, and a null state
     * or layout is skipped.
     */
    private void applyAlarm(WarningState state, RelativeLayout layout) {
        if (layout != null && state != null)
            switch (state) {
                case WARNING:
                    // Alternate the border on each refresh so the panel blinks
                    if (flashing) {
                        flashing = false;
                        handler.post(new BorderColorUpdater(this, layout));
                    } else {
                        flashing = true;
                        handler.post(new PanelBorderTask(this, layout));
                    }
                    break;
                case ON:
                    handler.post(new PanelAlertTask(this, layout));
                    break;
            }
    }

    /**
     * Fixed order matters when several panels are in WARNING, since they all flip the same
     * flashing flag.
     */
    void updateAlarms() {
        applyAlarm(fuelAlarm, fuelPanel);
        applyAlarm(velocityAlarm, velocityPanel);
        applyAlarm(elevationAlarm, elevationPanel);
        applyAlarm(positionAlarm, positionPanel);
        applyAlarm(temperatureAlarm, temperaturePanel);
    }

    /**
     * Hides the target panel and sets the stored and shown target coordinates to 0.
     */
    private void hideTarget() {
        updateTarget(false, 0.0, 0.0);
    }

    public final View getView() {
        return rootView;
    }

    /**
     * Callable from any thread; the label changes when the handler runs the task, and tasks posted
     * in a row run in posting order.
     */
    public final void setElevation(double altitude) {
        handler.post(new ElevationTextTask(this, altitude));
    }

    public final void setPosition(double longitude, double latitude) {
        handler.post(new CoordinateLabelUpdater(this, longitude, latitude));
    }

    public final void setDebugText(String text) {
        handler.post(new SetTextRunnable(this, text));
    }

    /**
     * Writes the view directly, not through the handler, so it has to be called on the thread that
     * owns the views, as GlobeView's touch handling is.
     */
    public final void setDebugVisible(boolean visible) {
        this.debugVisible = visible;
        debugPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Also writes views directly; values show with four decimals and a degree sign, e.g. 12.3
     * gives "12.3000°".
     */
    final void updateTarget(boolean displayed, double longitude, double latitude) {
        targetPanel.setVisibility(displayed ? View.VISIBLE : View.GONE);
        targetLongitude = longitude;
        targetLatitude = latitude;
        targetLongitudeText.setText(String.format("%.4f\u00b0", longitude));
        targetLatitudeText.setText(String.format("%.4f\u00b0", latitude));
    }

    public final void setGroundVelocity(double velocity) {
        handler.post(new VelocityLabelUpdater(this, velocity));
    }

    /**
     * While the target panel is hidden the errors are dropped, not queued for later.
     */
    public final void updateTargetError(double longitudeError, double latitudeError) {
        if (targetPanel.getVisibility() == View.VISIBLE)
            handler.post(new DeltaLabelUpdater(this, longitudeError, latitudeError));
    }

    public final boolean isDebugVisible() {
        return debugVisible;
    }

    public final void setFallVelocity(double velocity) {
        handler.post(new ApproachSpeedLabelUpdater(this, velocity));
    }

    public final void setTemperature(double temperature) {
        handler.post(new TemperatureLabelUpdater(this, temperature));
    }

    /**
     * Example: -3 becomes 0, passes both thresholds, sets ON and stops each sound with a handle of
     * zero or more; 15 sets WARNING; 50 leaves fuelAlarm as it was, so this method never lowers a
     * raised alarm.
     */
    public final void updateFuel(double fuel) {
        // Negative fuel is clamped to 0.
        this.fuel = fuel < 0.0 ? 0.0 : fuel;

        if (this.fuel < 20.0)
            fuelAlarm = WarningState.WARNING;

        // Checked after the 20.0 test so that ON replaces the WARNING just set.
        if (this.fuel < 0.01) {
            fuelAlarm = WarningState.ON;
            if (engineSound >= 0)
                GameState.soundManager.stop(engineSound);
            if (brakeSound >= 0)
                GameState.soundManager.stop(brakeSound);
            if (boosterSound >= 0)
                GameState.soundManager.stop(boosterSound);
        }

        // Posted last, after this.fuel holds the clamped value.
        handler.post(new PercentLabelUpdater(this));
    }

}
