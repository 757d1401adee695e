/*
 * Shows the member cards of one smart group. openGroup packs a group's fields into extras, or
 * sends a disabled first-level group to its card task instead; onCreate reads the extras back and
 * asks HttpClient for the group's cards with this activity as the callback. onHttpResult stores
 * the reply in groupCards, and refreshMembers hands those cards, filtered through CardCache, to
 * the CardListFragment, again on every onResume.
 */
package com.quadebex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.group.BaseFragment;
import com.quadebex.activity.group.CardListFragment;
import com.quadebex.data.BaseEntry;
import com.quadebex.data.FlagEntry;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.SmartGroupCardsRequest;
import com.quadebex.net.request.RequestType;

import java.util.List;

public class SmartGroupCardsActivity extends BaseSingleFragmentActivity {

    /**
     * Stays null until the first successful reply, and refreshMembers does nothing while it is
     * null, so an onResume before the reply shows no members.
     */
    private List groupCards;
    private TextView failView;

    public static void openGroup(Context context, BaseEntry group, long groupId, int type) {
        Intent intent = null;
        // A group that is disabled, at level 1 and with a nonzero timestamp opens
        // NameCardInfoActivity with the timestamp as its card task id; every other group opens
        // this activity.
        if (!group.isEnabled() && group.getLevel() == 1
                && group.getTimestamp() != 0) {
            intent = new Intent(context, NameCardInfoActivity.class);
            intent.putExtra("card_task_id", group.getTimestamp());
        } else {
            intent = new Intent(context, SmartGroupCardsActivity.class);
            intent.putExtra("group_title", group.getName());
            intent.putExtra("group_id", group.getId());
            intent.putExtra("super_group_id", groupId);
            intent.putExtra("group_type", type);
            // Only FlagEntry groups set is_merged_group; for any other group onCreate reads the
            // default false.
            if (group instanceof FlagEntry) {
                boolean flag = ((FlagEntry) group).getFlag();
                intent.putExtra("is_merged_group", flag);
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        getTopbar().setTitle(intent.getStringExtra("group_title"));
        failView = (TextView) findViewById(R.id.fail);
        failView.setText(R.string.get_group_member_failed);
        // Missing extras read as 0 or false and are passed to the request as they are.
        final long groupId = intent.getLongExtra("group_id", 0);
        final int groupType = intent.getIntExtra("group_type", 0);
        final long superGroupId = intent.getLongExtra("super_group_id", 0);
        boolean isMergedGroup = intent.getBooleanExtra("is_merged_group", false);
        HttpClient.getInstance(this).requestSmartGroupCards(groupId, superGroupId,
                groupType, isMergedGroup, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMembers();
    }

    @Override
    protected final BaseFragment createContentFragment() {
        BaseFragment fragment = new CardListFragment();
        Bundle args = new Bundle();
        args.putString("title", getIntent().getStringExtra("group_title"));
        fragment.applyArguments(args);
        return fragment;
    }

    @Override
    public void onHttpResult(BaseRequest result) {
        super.onHttpResult(result);
        if (result.getRequestType() == RequestType.QUADEBEX_SMART_GROUP_CARDS) {
            if (result.isResultOk()) {
                final SmartGroupCardsRequest groupResult = (SmartGroupCardsRequest) result;
                groupCards = groupResult.getCards();
                refreshMembers();
                // INVISIBLE hides the failure text but keeps its space in the layout; a later
                // failed reply shows it again while the cards already shown stay.
                failView.setVisibility(View.INVISIBLE);
            } else {
                failView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshMembers() {
        if (groupCards != null) {
            List members = CardCache.getInstance(this).filterCards(groupCards);
            final CardListFragment fragment = (CardListFragment) getContentFragment();
            // No update is attempted when no content fragment is attached; the next onResume or
            // reply tries again with the stored cards.
            if (fragment != null) {
                fragment.updateCards(members);
            }
        }
    }

}
