/*
 * Spinner listener attached by OptionsPanel.showOptions: it stores the chosen position in
 * locationIndex, and applySelections then reparses the start longitude and latitude from the
 * position array at that index; an empty selection changes nothing.
 */
package com.solvovio.earthapproachdemo;

import android.view.View;
import android.widget.AdapterView;

final class LocationListener implements AdapterView.OnItemSelectedListener {

    final OptionsPanel options;

    LocationListener(OptionsPanel options) {
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        options.locationIndex = position;
        options.applySelections();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

}
