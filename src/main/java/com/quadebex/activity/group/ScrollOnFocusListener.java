/*
 * Focus listener that scrolls the editor's scroll view so a given edit box comes into sight when
 * it gains focus.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.tools.ViewHelper;
import com.quadebex.view.CompanyEditText;

final class ScrollOnFocusListener
    implements android.view.View.OnFocusChangeListener
{

    private CompanyEditText editText;
    private ProfileEditor owner;

    ScrollOnFocusListener(ProfileEditor profileeditor, CompanyEditText companyedittext)
    {
        owner = profileeditor;
        editText = companyedittext;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // Only gaining focus on that same edit box scrolls; losing focus and focus on other views
        // are ignored.
        if (flag && view == editText)
        {
            // The scroll target is the box's top offset measured from scrollRoot, so for example a
            // box 400 px below the root scrolls to y 400.
            int i = ViewHelper.getTopRelativeTo(editText, owner.scrollRoot);
            owner.scrollView.smoothScrollTo(0, i);
        }
    }
}
