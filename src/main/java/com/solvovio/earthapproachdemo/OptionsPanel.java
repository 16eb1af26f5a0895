/*
 * Holds the start options of a flight as spinner positions plus the values derived from them:
 * altitude, start longitude and latitude, time scale and sun longitude. showOptions puts the
 * options layout into GameState.panel, restores each spinner's position and attaches a listener
 * that stores a new position and calls applySelections. applySelections reads each value from the
 * parenthesized part of the selected item's text, so it needs the spinners that showOptions
 * assigns. The constructor sets defaults without any spinner, parsing only the start location from
 * the position array.
 */
package com.solvovio.earthapproachdemo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

public final class OptionsPanel {

    private Activity activity;

    private Spinner difficultySpinner;
    private Spinner orbitSpinner;
    private Spinner modeSpinner;
    private Spinner locationSpinner;
    private Spinner timeSpinner;

    public int difficultyIndex;
    int orbitIndex;
    int modeIndex;
    int locationIndex;
    int timeIndex;

    public double altitude;
    public double startLongitude;
    public double startLatitude;
    public double sunLongitude;
    public double timeScale;

    public OptionsPanel(Activity activity) {
        this.activity = activity;
        // Until the first applySelections, altitude 5000 and timeScale 10 stand; that call rereads
        // both from the spinners.
        orbitIndex = 2;
        modeIndex = 1;
        locationIndex = 13;
        timeIndex = 2;
        difficultyIndex = 0;
        altitude = 5000;
        sunLongitude = 0;
        String text = extractParenthesized(activity.getResources().getStringArray(R.array.position)[locationIndex]);
        startLongitude = parseLongitude(text);
        startLatitude = parseLatitude(text);
        timeScale = 10.0;
    }

    /**
     * Returns the text after the first "(" up to the next ")": "Low (400km)" gives "400km"; with
     * no "(" the result is empty, and with no ")" it is everything after "(".
     */
    private static String extractParenthesized(String text) {
        int j = text.indexOf("(");
        final String s;
        if (j < 0)
            s = "";
        else {
            final String subtext = text.substring(j + 1);
            j = subtext.indexOf(")");
            if (j < 0)
                s = subtext;
            else
                s = subtext.substring(0, j);
        }
        return s;
    }

    /**
     * Expects the number right before the first space, ending in a hemisphere letter: "12.5N
     * 30.0E" gives 12.5 and "12.5S 30.0E" gives -12.5. Text without a space throws.
     */
    private static double parseLatitude(String text) {
        String header = text.substring(text.indexOf(" ") - 1);
        header = header.substring(0, 1);
        text = text.substring(0, text.indexOf(" ") - 1);
        if(header.equalsIgnoreCase("S")) {
          return -Double.parseDouble(text);
        } else {
            return Double.parseDouble(text);
        }
    }

    /**
     * The number lies between the first space and the last character, and that last character is
     * the hemisphere: "12.5N 30.0W" gives -30.0.
     */
    private static double parseLongitude(String text) {
        String header = text.substring(text.length() - 1);
        text = text.substring(text.indexOf(" ") + 1, text.length() - 1);

        if (header.equalsIgnoreCase("W")) {
            return -Double.parseDouble(text);
        } else {
            return Double.parseDouble(text);
        }
    }

    /**
     * Converts "h:m:s" to seconds and needs both colons, e.g. "06:30:00" gives 6*3600 + 30*60 =
     * 23400.
     */
    private static int parseTime(String text) {
        int i = text.indexOf(":");
        String hour = text.substring(0, i);
        text = text.substring(i + 1);
        i = text.indexOf(":");
        String minute = text.substring(0, i);
        String second = text.substring(i + 1);
        return Integer.parseInt(hour) * 3600 +
                Integer.parseInt(minute) * 60 +
                Integer.parseInt(second);
    }

    final void applySelections() {
        String orbit = extractParenthesized(orbitSpinner.getItemAtPosition(orbitIndex).toString());
        // Drops the last two characters before parsing, e.g. "400km" gives 400.0.
        altitude = Double.parseDouble(orbit.substring(0, orbit.length() - 2));

        String time = extractParenthesized(modeSpinner.getItemAtPosition(modeIndex).toString());
        // Skips the first character before parsing, e.g. "x10" gives 10.0.
        timeScale = Double.parseDouble(time.substring(1));

        // The location comes from the position resource array at locationIndex, not from the
        // location spinner's items.
        String text = extractParenthesized(activity.getResources().getStringArray(R.array.position)[locationIndex]);
        startLongitude = parseLongitude(text);
        startLatitude = parseLatitude(text);

        int i = parseTime(extractParenthesized(timeSpinner.getItemAtPosition(timeIndex).toString()));
        // Integer division snaps the time to 6-hour steps: 23400 / 3600 = 6, 6 / 6 = 1, 90 * 1 -
        // 180 = -90; any time before 06:00:00 gives -180.
        sunLongitude = 90.0 * (i / 3600 / 6) - 180.0;
    }

    public final int getOrbitIndex() {
        return orbitIndex;
    }

    /**
     * Names are looked up in the resource arrays at the stored positions, so they are valid even
     * before showOptions.
     */
    public final String getOrbitName() {
        return activity.getResources().getStringArray(R.array.orbit)[orbitIndex];
    }

    public final String getLocationName() {
        return activity.getResources().getStringArray(R.array.position)[locationIndex];
    }

    public final String getTimeName() {
        return activity.getResources().getStringArray(R.array.time)[timeIndex];
    }

    public final String getDifficultyName() {
        return activity.getResources().getStringArray(R.array.difficulty)[difficultyIndex];
    }

    public final void showOptions() {
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.options, null);

        // Replaces whatever GameState.panel showed before.
        GameState.panel.removeAllViews();
        GameState.panel.addView(view);

        difficultySpinner = view.findViewById(R.id.spinnerDifficulty);
        difficultySpinner.setSelection(difficultyIndex);
        difficultySpinner.setOnItemSelectedListener(new DifficultyListener(this));

        orbitSpinner = view.findViewById(R.id.spinnerOrbit);
        orbitSpinner.setSelection(orbitIndex);
        orbitSpinner.setOnItemSelectedListener(new OrbitListener(this));

        modeSpinner = view.findViewById(R.id.spinnerMode);
        modeSpinner.setSelection(modeIndex);
        modeSpinner.setOnItemSelectedListener(new ModeListener(this));

        locationSpinner = view.findViewById(R.id.spinnerLocation);
        locationSpinner.setSelection(locationIndex);
        locationSpinner.setOnItemSelectedListener(new LocationListener(this));

        timeSpinner = view.findViewById(R.id.spinnerTime);
        timeSpinner.setSelection(timeIndex);
        timeSpinner.setOnItemSelectedListener(new TimeListener(this));

        // Fills the derived values right away from the restored positions; the spinners' own
        // selection callbacks may then run it again.
        applySelections();
    }

}
