/*
 * Adds cards to some groups and removes them from others in one request, sending each list as a
 * comma-separated string. On success it updates the local CardCache and then hands the same lists
 * to SyncManager. The array constructor converts both group arrays with ListUtils.toList and then
 * delegates to the list constructor.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.CardCache;
import com.quadebex.account.SyncManager;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.StringUtils2;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class SetGroupMembersRequest extends BaseRequest {
    private List addGroupIds;
    private List removeGroupIds;
    private List cardIds;
    private CardCache groupStore;

    public SetGroupMembersRequest(Context context, List addGroupIds, List removeGroupIds, List cardIds,
            HttpListener listener) {
        super(context, RequestType.QUADEBEX_SET_GROUP_MEMBERS, listener);
        this.addGroupIds = addGroupIds;
        this.removeGroupIds = removeGroupIds;
        this.cardIds = cardIds;
        // The cache is fetched through this.context, which the super call has set by this point.
        this.groupStore = CardCache.getInstance(this.context);
    }

    public SetGroupMembersRequest(Context context, Long[] addGroupIds, Long[] removeGroupIds, List cardIds,
            HttpListener listener) {
        this(context, ListUtils.toList(addGroupIds), ListUtils.toList(removeGroupIds), cardIds, listener);
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        // A null or empty group list is sent as an empty tag, so both group tags are present in
        // every body.
        writeTag(serializer, "add_group_ids",
                (addGroupIds != null) && (addGroupIds.size() > 0) ? StringUtils2.joinWithComma(addGroupIds, ',') : "");
        writeTag(serializer, "remove_group_ids", (removeGroupIds != null) && (removeGroupIds.size() > 0) ? StringUtils2
                .joinWithComma(removeGroupIds, ',') : "");
        // cardIds has no null or empty check, unlike the group lists, so callers must supply it.
        writeTag(serializer, "card_ids", StringUtils2.joinWithComma(cardIds, ','));
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        return true;
    }

    @Override
    final void onSuccess() {
        // The local page cards are updated before the sync call, and both receive the same three
        // lists, including any null group list.
        groupStore.updatePageCards(cardIds, addGroupIds, removeGroupIds);
        SyncManager.getInstance(context).syncDeletions(cardIds, addGroupIds, removeGroupIds, null);
    }
}
