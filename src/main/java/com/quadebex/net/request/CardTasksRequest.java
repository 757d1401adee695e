package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.tools.Log2;
import com.quadebex.account.AccountManager;
import com.quadebex.account.CardCache;
import com.quadebex.account.SyncManager;
import com.quadebex.broadcast.BroadcastHelper;
import com.quadebex.data.Card;
import com.quadebex.data.CardCollection;
import com.quadebex.database.dao.ReadStatusUpdater;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class CardTasksRequest extends BaseRequest {
	private boolean hasMore;
	private ArrayList receivedTasks = new ArrayList();
	private ArrayList modifiedTasks = new ArrayList();
	private List taskDatas = new ArrayList();
	private ArrayList deletedIds = new ArrayList();
	private ArrayList readIds = new ArrayList();
	private ArrayList unreadIds = new ArrayList();
	private int requestType;
	private CardCollection localCardList;
	private long cursor;
	private long timestamp;
	private int past;
	private int failedCount = 0;
	private int recognizingCount = 0;
	private int serverCardCount = 0;
	private int serverGroupCount = 0;
	private int localFailedCount;
	private Log2 logger = Log2.forClass(CardTasksRequest.class.getName());

	public CardTasksRequest(Context context, int type, int maxcount, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_CARD_TASKS, listener);

		this.requestType = type;
		this.past = 0;
		// Type 3 works on the failed-card list and its own timestamp; every other type uses the
		// full card list and the card-list timestamp.
		if (this.requestType == 3) {
			this.localCardList = CardCache.getInstance(this.context).getFailedCards();
		} else {
			// 如果是request card list 则处理
			this.localCardList = CardCache.getInstance(this.context).getAllCards();
		}
		if (localCardList != null && localCardList.getCards().size() != 0) {
			// The cursor is the resolved id of the first cached card. With no cached cards it is 0
			// and the timestamp keeps its default of 0.
			cursor = ((Card) localCardList.getCards().get(0)).getResolvedId();
			if (this.requestType == 3) {
				timestamp = CardCache.getInstance(this.context).getFailCardListTimestamp();
			} else {
				timestamp = CardCache.getInstance(this.context).getCardListTimestamp();
			}
		} else {
			cursor = 0;
		}

		AccountManager session = AccountManager.getInstance(this.context);
		// This field holds the account id from AccountManager, which is later passed to
		// syncCursors.
		localFailedCount = session.getAccountId();

	}

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");

		serializer.startTag(null, "list");
		serializer.attribute(null, "cursor", String.valueOf(cursor));
		// The page size sent is always 50.
		serializer.attribute(null, "maxcount", String.valueOf(50));
		serializer.attribute(null, "past", String.valueOf(past));
		serializer.endTag(null, "list");

		writeTag(serializer, "type", String.valueOf(requestType));
		writeTag(serializer, "timestamp", String.valueOf(timestamp));

		serializer.endTag(null, "param");
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int resultData = parser.resultData();
		int modify = parser.find(resultData, "modify");

		// Cards from "modify" go to modifiedTasks and cards from "tasks" go to receivedTasks.
		// Cards of kind 0 are dropped from both lists, but their photos are still collected.
		int item = parser.find(modify, "task");
		while (item != 0) {
			Card data = parseCardInfo(parser, item, DeviceInfo.getLanguageCode(context));
			if (data != null) {
				if (data.getPhoto() != null) {
					taskDatas.add(data.getPhoto());
				}
				if (data.getKind() != 0) {
					modifiedTasks.add(data);
				}
			}
			item = parser.nextTag(item);
		}

		int tasks = parser.find(resultData, "tasks");

		item = parser.find(tasks, "task");
		while (item != 0) {
			Card data = parseCardInfo(parser, item, DeviceInfo.getLanguageCode(context));
			if (data != null) {
				if (data.getPhoto() != null) {
					taskDatas.add(data.getPhoto());
				}
				if (data.getKind() != 0) {
					receivedTasks.add(data);
				}

			}
			item = parser.nextTag(item);
		}

		int deleteIds = parser.find(resultData, "delete_ids");
		item = parser.find(deleteIds, "id");
		while (item != 0) {
			deletedIds.add(parser.valueLong(item));
			item = parser.nextTag(item);
		}

		int read = parser.find(resultData, "read_ids");
		item = parser.find(read, "id");
		while (item != 0) {
			readIds.add(parser.valueLong(item));
			item = parser.nextTag(item);
		}

		int unread = parser.find(resultData, "unread_ids");
		item = parser.find(unread, "id");
		while (item != 0) {
			unreadIds.add(parser.valueLong(item));
			item = parser.nextTag(item);
		}

		// The server timestamp replaces the request timestamp and is saved in onSuccess for the
		// next request.
		timestamp = parser.findCdataLong(resultData, "timestamp");
		Integer page = parser.findCdataInt(resultData, "page");
		// hasMore is true only when the server page value is 0.
		hasMore = page.intValue() == 0;

		failedCount = intOrZero(parser.findCdataInt(resultData, "failed_count"));
		recognizingCount = intOrZero(parser.findCdataInt(resultData, "recognizing_count"));

		serverCardCount = intOrZero(parser.findCdataInt(resultData, "server_card_count"));
		serverGroupCount = intOrZero(parser.findCdataInt(resultData, "server_group_count"));

		logger.log("recv: %d, modified: %d, deleted: %d, read: %d, unread: %d, server card count: %d, server group count: %d", receivedTasks.size(),
				modifiedTasks.size(), deletedIds.size(), readIds.size(), unreadIds.size(), serverCardCount, serverGroupCount);
		return true;
	}

	@Override
	final void onSuccess() {
		// Read and unread ids are written to the database first. After that, only cards marked
		// read have their cached count reset.
		if (readIds.size() > 0 || unreadIds.size() > 0) {
			ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater(context);
			readStatusUpdater.markRead(readIds, unreadIds);

			for (Iterator iterator = readIds.iterator(); iterator.hasNext();) {
				long id = (Long) iterator.next();
				Card data = (Card) localCardList.getCard(id);
				if (data != null) {
					data.resetCount();
				}
			}

		}

		// Server changes are merged into the cached list before the sync and save steps below read
		// that list.
		if (receivedTasks.size() > 0 || deletedIds.size() > 0 || modifiedTasks.size() > 0) {
			localCardList.applyChanges(modifiedTasks, receivedTasks, deletedIds);
		}

		if (2 == requestType) {
			CardCache.getInstance(context).saveCardListTimestamp("cardlist_timestamp", timestamp);
			SyncManager.getInstance(context).syncCards(receivedTasks, modifiedTasks, deletedIds, null);
		} else {
			CardCache.getInstance(context).saveFailCardListTimestamp("failcardlist_timestamp", timestamp);
			// The sync gets its own copy of the cached cards rather than the cached list itself.
			List allModifyCard = new ArrayList();
			allModifyCard.addAll(localCardList.getCards());

			try {
				SyncManager.getInstance(context).syncCursors(localFailedCount, allModifyCard, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// This runs for every request type.
		CardCache.getInstance(context).setPageSizes(recognizingCount, failedCount);

		if (requestType == 2) {
			BroadcastHelper.send(context, "card_modified");
		}

	}

	public final boolean getHasMore() {
		return hasMore;
	}

	public final int getServerCardCount() {
		return serverCardCount;
	}

	public final int getServerGroupCount() {
		return serverGroupCount;
	}

}
