/*
 * Click handler that wipes one contact field, clearing both its text and its detail, and logs
 * through ProviderErrorHandler.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.data.ContactField;
import com.quadebex.tools.ProviderErrorHandler;

final class ClearProfileClickListener
    implements View.OnClickListener
{

    private ContactField field;
    private ProfileEditor owner;

    ClearProfileClickListener(ProfileEditor profileeditor, ContactField contactfield)
    {
        owner = profileeditor;
        field = contactfield;
    }

    @Override
    public final void onClick(View view)
    {
        // Both parts are emptied so neither the main value nor its detail survives the clear.
        field.setText("");
        field.setDetail("");
        Long.valueOf(field.computeId());
        ProviderErrorHandler.logError();
        // The editor redraws its rows, so the cleared field shows as empty.
        owner.rebuildViews();
    }
}
