package com.quadebex.view;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to CountrySpinner.openCountrySelect.
 */
final class CountryClickListener implements View.OnClickListener {

    /**
     * Keep the reference to parent spinner.
     * 
     */
    private CountrySpinner spinner;

    /**
     * Ctor.
     * 
     * @param spinner
     *            - country spinner
     */
    CountryClickListener(final CountrySpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onClick(final View v) {
        CountrySpinner.openCountrySelect(spinner, v);
    }
}
