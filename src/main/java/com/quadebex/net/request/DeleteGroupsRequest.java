/*
 * Deletes groups on the server and, if isResultOk returns true, deletes the same ids from the
 * local database through GroupDao. The constructor seeds the list with one id, and getGroupIds
 * returns the same list object, so ids added through it before the body is written are sent and
 * deleted as well.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.database.dao.GroupDao;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class DeleteGroupsRequest extends BaseRequest {
    private List groupIds = new ArrayList();

    public DeleteGroupsRequest(Context context, long groupId, HttpListener listener) {
        super(context, RequestType.QUADEBEX_DELETE_GROUPS, listener);
        groupIds.add(groupId);
    }

    /*
    <param>
        <ids> //被删除的组 id
            <group_id>id1</group_id>
        </ids>
    </param>
    */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        serializer.startTag(null, "ids");
        for (int i = 0; i < groupIds.size(); i++) {
            writeTag(serializer, "group_id", String.valueOf(groupIds.get(i)));
        }
        serializer.endTag(null, "ids");
        serializer.endTag(null, "param");
    }

    @Override
    boolean parseResponse(Iks parser) {
        return true;
    }

    @Override
    void onSuccess() {
        // Local rows are removed only when isResultOk returns true; otherwise the database is left
        // unchanged.
        if (isResultOk()) {
            List ids = groupIds;
            if (ids != null && ids.size() > 0) {
                GroupDao groupDao = new GroupDao(context);
                // The raw List is iterated as Long, which matches the boxed long that the
                // constructor adds.
                for (Iterator<Long> iterator = ids.iterator(); iterator.hasNext();) {
                    Long id = iterator.next();
                    groupDao.deleteById(id.longValue());
                }
            }
        }
    }

    public final List getGroupIds() {
        return groupIds;
    }
}
