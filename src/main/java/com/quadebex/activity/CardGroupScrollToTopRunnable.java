package com.quadebex.activity;

/**
 * Moves the card list to its first row.
 */
final class CardGroupScrollToTopRunnable implements Runnable {
    private CardGroupActivity activity;

    CardGroupScrollToTopRunnable(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resultListView.setSelection(0);
    }
}
