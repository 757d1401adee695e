package com.quadebex.view;

/**
 * Shows the edit text's suggestion drop-down so the call can be posted instead of made at once.
 */
final class ShowDropDownRunnable implements Runnable {

    /**
     * Keep the left pointer to parent edit view.
     * 
     */
    private CardSuggestEditText editText;

    /**
     * Ctor.
     * 
     * @param editText
     *            - edit text
     */
    ShowDropDownRunnable(final CardSuggestEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        this.editText.showDropDown();
    }
}
