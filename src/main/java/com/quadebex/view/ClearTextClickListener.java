package com.quadebex.view;

import android.view.View;

/**
 * Empties the layout's editor and puts focus back into it so typing can resume at once.
 */
final class ClearTextClickListener implements View.OnClickListener {

    /**
     * Keep the left pointer to bottom line editor layout.
     * 
     */
    private BottomLineEditorLayout layout;

    /**
     * Ctor.
     * 
     * @param callback
     *            - bottom line editor layout
     */
    ClearTextClickListener(final BottomLineEditorLayout callback) {
        this.layout = callback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        layout.editText.setText("");
        layout.editText.requestFocus();
    }

}
