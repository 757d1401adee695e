/*
 * Click handler that resets the profile editor's focused field to null and then passes "^" to
 * updateCareer, in that order.
 */
package com.quadebex.activity.group;

import android.view.View;

final class ClearClickListener
    implements View.OnClickListener
{

    private ProfileEditor owner;

    ClearClickListener(ProfileEditor profileeditor)
    {
        owner = profileeditor;
    }

    @Override
    public final void onClick(View view)
    {
        ProfileEditor.clearFocusedField(owner, null);
        owner.updateCareer("^");
    }
}
