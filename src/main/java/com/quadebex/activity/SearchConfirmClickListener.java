/*
 * Returns the adapter's checked record ids as a long array under the extra "selected" with
 * RESULT_OK, hides the keyboard from the search editor, clears the search bar and finishes the
 * search activity.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

import com.quadebex.R;
import com.quadebex.tools.SystemUtils;

final class SearchConfirmClickListener implements View.OnClickListener {
    private SearchCardActivity activity;

    SearchConfirmClickListener(SearchCardActivity searchcardactivity) {
        activity = searchcardactivity;
    }

    @Override
    public final void onClick(View view) {
        long l[] = activity.adapter.getSelectedIds();
        Intent intent = new Intent();
        intent.putExtra("selected", l);
        activity.setResult(android.app.Activity.RESULT_OK, intent);
        SystemUtils.hideKeyboard(activity.findViewById(R.id.search_editor));
        activity.searchBar.clearInput();
        activity.finish();
    }
}
