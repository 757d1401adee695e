/*
 * When the company field gains focus, scrolls the editor's scroll view to that field's vertical
 * offset, measured from scrollRoot by ViewHelper.getTopRelativeTo.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.tools.ViewHelper;
import com.quadebex.view.CompanyEditText;

final class FocusScrollListener implements android.view.View.OnFocusChangeListener {

    FocusScrollListener(ProfileEditor2 profileeditor, CompanyEditText companyedittext) {
        editor = profileeditor;
        target = companyedittext;
    }

    private final ProfileEditor2 editor;
    
    private final CompanyEditText target;
    
    @Override
    public final void onFocusChange(View view, boolean flag) {
        // Focus loss and focus changes on other views are ignored.
        if(flag && view == target) {
            int j = ViewHelper.getTopRelativeTo(target, editor.scrollRoot);
            editor.scrollView.smoothScrollTo(0, j);
        }
    }
}
