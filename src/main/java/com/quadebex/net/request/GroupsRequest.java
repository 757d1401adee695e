package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.CardCache;
import com.quadebex.account.SyncManager;
import com.quadebex.data.BaseItem;
import com.quadebex.data.TaskGroup;
import com.quadebex.database.dao.GroupDao;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class GroupsRequest extends BaseRequest {
	private ArrayList groups = new ArrayList();

	private HashMap groupMembers = new HashMap();

	private CardCache accountCache;

	public GroupsRequest(Context context, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_GROUPS, listener);

		accountCache = CardCache.getInstance(context);
	}

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");

		serializer.endTag(null, "param");
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int resultData = parser.resultData();
		int groups = parser.find(resultData, "groups");

		if (groups != 0) {
			int group = parser.find(groups, "group");

			while (group != 0) {
				// A missing group_id becomes 0.
				long id = longOrZero(parser.findAttribLong(group, "group_id"));
				String name = decode(parser.findAttrib(group, "name"));
				String members = decode(parser.findCdata(group, "members"));

				// members is a comma-separated id list, for example "3,7,12" becomes [3, 7, 12].
				ArrayList memberIds = StringUtils2.parseLongList(members, ',', false);
				BaseItem item = new TaskGroup(id, name, 0);
				this.groups.add(item);
				// Groups with the same id each get a list entry, but the map keeps only the last
				// member list.
				groupMembers.put(item.itemId, memberIds);

				group = parser.nextTag(group);
			}
		}
		return true;
	}

	@Override
	final void onSuccess() {
		GroupDao groupDao = new GroupDao(context);
		groupDao.updateOrder(groups);

		// findPage is called only after setPageList has installed this response's groups.
		CardCache.getInstance(context).setPageList(groups);

		Iterator itr = groupMembers.keySet().iterator();
		while (itr.hasNext()) {
			long id = (Long) itr.next();
			List tasks = (List) groupMembers.get(id);
			accountCache.findPage(id).setTaskIds(tasks);
		}
		SyncManager.getInstance(context).syncGroups(groupMembers,new GroupMembersCallback(this));
	}
}
