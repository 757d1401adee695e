/*
 * Handles a tap on a full-text search result row by passing that row's record id, taken from its
 * ContactFieldHighlighter, to a helper on the owning ContactCursorAdapter.
 */
package com.quadebex.activity;

import android.view.View;

/**
 * 全文搜索结果的详细界面，点击某一项，进入详情
 */
final class CardFieldClickListener implements View.OnClickListener {
    private ContactCursorAdapter owner;
    private ContactFieldHighlighter field;

    CardFieldClickListener(ContactCursorAdapter adapter, ContactFieldHighlighter field) {
        owner = adapter;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        ContactCursorAdapter.access$500(owner, field.getRecordId());
    }
}
