package com.quadebex.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.quadebex.electroniccard.HttpClient;

/**
 * Starts a company card search from typed text, except for text filled in by completion.
 */
final class CompanyTextWatcher implements TextWatcher {

    /**
     * Keep the reference of the parent company view.
     * 
     */
    private CompanyEditText editText;

    /**
     * Ctor.
     * 
     * @param editText
     *            - edit text
     */
    CompanyTextWatcher(final CompanyEditText editText) {
        this.editText = editText;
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
        // Text set by picking a completion does not start another search.
        if (!editText.isPerformingCompletion()) {
            // Perform FILTERING
            editText.keyword = s.toString().trim();
            // search the edit filter only when there is no request pending.
            if (!editText.pending
                    && !TextUtils.isEmpty(editText.keyword)) {
                // No search starts while pending is set or when the trimmed keyword is empty, e.g.
                // text of only spaces.
                CompanyEditText.markPending(editText, true);
                HttpClient.getInstance(editText.getContext()).requestCompany(editText.keyword,
                        editText);
                // keyword is cleared once a search is sent; while a request is pending, the latest
                // trimmed text stays in keyword.
                editText.keyword = "";
            }
        }
    }
}
