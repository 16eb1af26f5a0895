/*
 * Spinner listener attached by OptionsPanel.showOptions: it stores the chosen position in
 * timeIndex, and applySelections then recomputes sunLongitude from the selected time; an empty
 * selection changes nothing.
 */
package com.solvovio.earthapproachdemo;

import android.view.View;
import android.widget.AdapterView;

final class TimeListener implements AdapterView.OnItemSelectedListener {

    final OptionsPanel options;

    TimeListener(OptionsPanel options) {
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        options.timeIndex = position;
        options.applySelections();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

}
