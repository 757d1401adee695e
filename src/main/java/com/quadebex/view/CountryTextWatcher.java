package com.quadebex.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the country selection in step with the code typed into the watched text.
 */
final class CountryTextWatcher implements TextWatcher {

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
    CountryTextWatcher(final CountrySpinner spinner) {
        this.spinner = spinner;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int,
     * int)
     */
    @Override
    public void onTextChanged(
            CharSequence s, int start, int before, int count) {
        // pass.
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    public void beforeTextChanged(
            CharSequence s, int start, int count, int after) {
        // pass.
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        spinner.selectByCode(s.toString());
        // Sets phoneInput's cursor at the length of the changed text; that index must not exceed
        // phoneInput's own text length.
        spinner.phoneInput.setSelection(s.toString().length());
    }
}
