package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.ContactDetails;
import com.quadebex.data.NoticeItem;
import com.quadebex.database.dao.PersonDao;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.util.ArrayList;
import java.util.List;

public final class NotificationsRequest extends BaseRequest {
	private ArrayList users = new ArrayList();
	private ArrayList notifications = new ArrayList();

	public NotificationsRequest(Context context, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_NOTIFICATION, listener);
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int resultData = parser.resultData();
		int node = parser.find(resultData, "notifications");
		int item = parser.find(node, "notification");

		while (item != 0) {
			Long id = parser.findAttribLong(item, "id");
			// Notifications without an id attribute are skipped.
			if (id != null) {
				// Missing type, icon and action values become 0.
				int type = intOrZero(parser.findCdataInt(item, "type"));
				int iconNo = intOrZero(parser.findCdataInt(item, "icon"));
				String text = decode(parser.findCdata(item, "text"));
				ContactDetails details = parseUser(parser, parser.find(item, "user"));
				if (details != null) {
					users.add(details);
				}

				Long date = parser.findCdataLong(item, "date");
				// A missing date is stored as 0.
				if (date == null) {
					date = Long.valueOf(0);
				}

				int action = intOrZero(parser.findCdataInt(item, "action"));
				String actionData = decode(parser.findCdata(item, "action_param"));

				NoticeItem notificationItem = new NoticeItem(id, type, iconNo, text, details, date, action, actionData);

				notifications.add(notificationItem);
			}

			item = parser.nextTag(item);
		}

		return true;
	}

	@Override
	final void onSuccess() {
		// User details from all notifications are saved in a single batch, and only when at least
		// one is present.
		if (users.size() > 0) {
			PersonDao personDao = new PersonDao(context);
			personDao.addItems(users);
		}
	}

	public final List getNotifications() {
		return notifications;
	}
}
