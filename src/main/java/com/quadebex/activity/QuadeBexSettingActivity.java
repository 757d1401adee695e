package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.view.menu.GroupedListAdapter;
import com.quadebex.view.menu.ItemGroup;
import com.quadebex.view.menu.NaviButtonItem;
import com.quadebex.view.menu.NaviToggleItem;
import com.quadebex.view.menu.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings, opened from the profile tab: the paper-card avatar toggle (item 130), the entries
 * that open the other screens, and logging out.
 */
public class QuadeBexSettingActivity extends BaseFragmentActivity implements OnSelectListener {
    static final int ITEM_MESSAGE_CENTER = 1;
    static final int ITEM_INVITE_FRIENDS = 2;
    static final int ITEM_SHARE_APP = 3;
    static final int ITEM_FEEDBACK = 4;
    static final int ITEM_ABOUT = 5;
    static final int ITEM_CACHE_CLEAR = 6;
    static final int ITEM_CHANGE_PWD = 7;
    static final int ITEM_SWITCH_USERNAME = 8;
    static final int ITEM_LOGOUT = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quadebex_setting_activity);
        setTitle(R.string.setting_title);

        List<ItemGroup> groups = new ArrayList<ItemGroup>();
        ItemGroup account = new ItemGroup();
        account.getItems().add(createItem(ITEM_CHANGE_PWD, R.string.setting_change_password));
        account.getItems().add(createItem(ITEM_SWITCH_USERNAME, R.string.setting_switch_username));
        groups.add(account);

        ItemGroup cards = new ItemGroup();
        NaviToggleItem avatarToggle = new NaviToggleItem(130);
        avatarToggle.setTitle(getString(R.string.setting_save_paper_card_avatar));
        avatarToggle.setChecked(AppPreferences.getUserBoolean(this, PrefKey.SAVE_PAPER_CARD_AVATAR, false));
        avatarToggle.setListener(new PaperCardAvatarListener(this));
        cards.getItems().add(avatarToggle);
        cards.getItems().add(createItem(ITEM_CACHE_CLEAR, R.string.setting_clear_cache));
        groups.add(cards);

        ItemGroup others = new ItemGroup();
        others.getItems().add(createItem(ITEM_MESSAGE_CENTER, R.string.setting_message_center));
        others.getItems().add(createItem(ITEM_INVITE_FRIENDS, R.string.invite_friends));
        others.getItems().add(createItem(ITEM_SHARE_APP, R.string.setting_share_app));
        others.getItems().add(createItem(ITEM_FEEDBACK, R.string.setting_feedback));
        others.getItems().add(createItem(ITEM_ABOUT, R.string.setting_about));
        groups.add(others);

        ItemGroup exit = new ItemGroup();
        exit.getItems().add(createItem(ITEM_LOGOUT, R.string.setting_logout));
        groups.add(exit);

        ((ListView) findViewById(R.id.setting_list)).setAdapter(new GroupedListAdapter(this, groups));
    }

    private NaviButtonItem createItem(int code, int titleId) {
        NaviButtonItem item = new NaviButtonItem(code, true);
        item.setTitle(getString(titleId));
        item.setListener(this);
        return item;
    }

    @Override
    public final void onSelected(int itemCode) {
        Class target = null;
        switch (itemCode) {
        case ITEM_MESSAGE_CENTER:
            target = MessageCenterActivity.class;
            break;
        case ITEM_INVITE_FRIENDS:
            target = InviteFriendsActivity.class;
            break;
        case ITEM_SHARE_APP:
            target = ShareAppActivity.class;
            break;
        case ITEM_FEEDBACK:
            target = UserFeedBackActivity.class;
            break;
        case ITEM_ABOUT:
            target = AboutActivity.class;
            break;
        case ITEM_CACHE_CLEAR:
            target = CacheClearActivity.class;
            break;
        case ITEM_CHANGE_PWD:
            target = ChangePwdActivity.class;
            break;
        case ITEM_SWITCH_USERNAME:
            target = SwitchUsernameActivity.class;
            break;
        case ITEM_LOGOUT:
            // SettingExitListener logs out when the user confirms.
            DialogFactory.newRedButtonDialog(this).setMessageRes(R.string.setting_logout_confirm)
                    .show(new SettingExitListener(this));
            break;
        }
        if (target != null) {
            startActivity(new Intent(context, target));
        }
    }
}
