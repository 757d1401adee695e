/*
 * Offers invitation by SMS (id 101) or by email (id 102) as two navigation items. Either choice
 * first requires the owner's name: if ProfileManager has one, the flow starts at once; otherwise
 * an input dialog asks for it. A successful QUADEBEX_SET_BASEINFO2 result then resumes the flow
 * recorded in selectedOption, and a failed one shows the error.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.account.ProfileManager;
import com.quadebex.tools.ShareUtils;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.view.menu.GroupedListAdapter;
import com.quadebex.view.menu.ItemGroup;
import com.quadebex.view.menu.NaviButtonItem;
import com.quadebex.view.menu.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsActivity extends BaseActivity implements OnSelectListener{
    ProfileManager accountManager;
    private ListView listView;
    private GroupedListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invite_friends_activity);
        accountManager = ProfileManager.getInstance(mContext);
        listView = (ListView) findViewById(R.id.grouped_listview);
        
        List<ItemGroup> itemGroups = new ArrayList<ItemGroup>();
        
        ItemGroup itemGroup = new ItemGroup();
        
        NaviButtonItem item = new NaviButtonItem(101, true);
        item.setTitle(getString(R.string.invite_by_sms));
        item.setListener(this);
        itemGroup.getItems().add(item);
        
        item = new NaviButtonItem(102, true);
        item.setTitle(getString(R.string.invite_by_email));
        item.setListener(this);
        itemGroup.getItems().add(item);
        
        itemGroups.add(itemGroup);
        
        adapter = new GroupedListAdapter(this, itemGroups);
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }
    
    @Override
    public void onHttpResult(BaseRequest request) {
        super.onHttpResult(request);
        if (request.getType() == RequestType.QUADEBEX_SET_BASEINFO2) {
            if (request.isResultOk()) {
                // After a QUADEBEX_SET_BASEINFO2 success, the flow matching selectedOption continues.
                // Any other value does nothing.
                if (selectedOption == 101) {
                    ShareUtils.sendInviteSms(this, null, false, 0);
                } else if (selectedOption == 102) {
                    // The email screen starts with an empty name and no contacts, so no chips are
                    // pre-filled.
                    InviteByEmailActivity.start(this, "", null, 0);
                }
            } else {
                Toasts.showErrorToast(this, request.getErrorMessage());
            }
        }
    }

    /**
     * Read when a QUADEBEX_SET_BASEINFO2 result arrives. It is package-visible and not assigned in
     * this class, so it stays 0 unless set from elsewhere in the package, and 0 resumes nothing.
     */
    int selectedOption;
    /**
     * Returns true when an owner name already exists. Otherwise it opens the name dialog, passing
     * the chosen id to InviteFriendsInputListener, and returns false so onSelected does not start
     * the flow yet.
     */
    private boolean checkSignName(int id) {
        if (accountManager.hasOwnerName()) {
            return true;
        } else {
            DialogFactory.newInputDialog(this).setTitleRes(R.string.input_your_sign_name)
                .setMaxLength(getResources().getInteger(R.integer.max_name_length))
                .show(new InviteFriendsInputListener(this, id));
            return false;
        }
    }


    @Override
    public final void onSelected(int id) {
        // Ids other than 101 and 102 fall through and do nothing.
        switch (id) {
        case 101:
            if (checkSignName(id)) {
                ShareUtils.sendInviteSms(this, null, false, 0);
            }
            break;
        case 102:
            if (checkSignName(id)) {
                InviteByEmailActivity.start(this, "", null, 0);
            }
            break;
        }
    }

}
