/*
 * Fetches pending card tasks from the server and stores them in the CardCache's file cache. The
 * constructor takes the cache's total count as the timestamp and picks the cursor, and writeBody
 * sends both. parseResponse collects the records, the new timestamp, the more flag and the failed
 * count. onSuccess writes the tasks and updates the cache's loaded count and total count.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.util.Log;

import com.quadebex.account.CardCache;
import com.quadebex.data.Record;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.ImagePathUtils;
import com.quadebex.tools.Iks;
import com.quadebex.tools.ProviderErrorHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Pages card tasks 100 at a time. Mode 0 starts at cursor 0 and replaces the cached tasks. Other
 * modes continue from the loaded count and put the result before the cached tasks.
 */
public final class GetCardTasksRequest extends BaseRequest {
	private int mode2;
	private long timestamp;
	private long cursor;
	private CardCache cardManager;
	public boolean hasMore;
	public int failedCount;

	private ArrayList tasks = new ArrayList();

	public GetCardTasksRequest(Context context, int mode, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_CARD_TASKS, listener);
		this.mode2 = mode;
		this.cardManager = CardCache.getInstance(this.context);
		// The cache's total count is sent as the timestamp. parseResponse overwrites it with the
		// reply's timestamp.
		this.timestamp = cardManager.getTotalCount();

		if (mode == 0) {
			cursor = 0;
		} else {
			cursor = cardManager.getLoadedCount();
		}
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws IOException {
		xml.startTag(null, "param");
		xml.startTag(null, "list");
		xml.attribute(null, "cursor", String.valueOf(cursor));
		xml.attribute(null, "maxcount", String.valueOf(100));
		xml.attribute(null, "past", String.valueOf(0));
		xml.endTag(null, "list");
		writeTag(xml, "type", String.valueOf(0));
		writeTag(xml, "timestamp", String.valueOf(timestamp));
		xml.endTag(null, "param");
	}

	@Override
	boolean parseResponse(Iks xml) {
		// The walk starts at the first task under tasks and moves through siblings with nextTag
		// until it reaches 0. Records that parseRecord rejects are skipped instead of being added
		// as null.
		int itr = xml.find(xml.find(xml.resultData(), "tasks"), "task");

		while (itr != 0) {
			Record record = parseRecord(xml, itr);
			if (record != null)
				tasks.add(record);
			itr = xml.nextTag(itr);
		}

		this.timestamp = xml.findCdataLong(xml.resultData(), "timestamp");

		// hasMore is true exactly when the reply's page value is 0.
		this.hasMore = xml.findCdataInt(xml.resultData(), "page").intValue() == 0;

		this.failedCount = intOrZero(xml.findCdataInt(xml.resultData(),"failed_count"));

		String log = "*************inprogress count:" + tasks.size();
		Log.d("GetCardTasksRequest", log);
		
		return true;
	}

	// Only tasks with status 0 are turned into records
	private Record parseRecord(Iks xml, int node) {
		if (node == 0)
			return null;
		long id = xml.findAttribLong(node, "id");
		int status = xml.findAttribInt(node, "status");
		long cursorId = xml.findAttribLong(node, "cursor_id");
		String img = ImagePathUtils.addSize200Suffix(xml.findCdata(node, "img"));
		boolean negative = intOrZero(xml.findCdataInt(node, "negative_img")) == 1;
		if (status != 0)
			return null;
		// cursor_id becomes the record's serial, which onSuccess can use as the new loaded count.
		// negative_img equal to 1 marks the record selected.
		Record record = new Record(id, img, 0);
		record.serial = cursorId;
		record.setSelected(negative);
		return record;
	}

	@Override
	void onSuccess() {
		if (this.mode2 == 0) {
			cardManager.getFileCache().replacePending(tasks);
		} else {
			cardManager.getFileCache().prependPending(tasks);
		}

		// Only the first task's serial becomes the loaded count: tasks with serials 950 and 900
		// set it to 950. An empty reply keeps the old count.
		if (tasks.size() > 0) {
			Record task = (Record) tasks.get(0);
			cursor = task.serial;
			cardManager.setLoadedCount(cursor);
		}
		
		// Stores the reply's timestamp as the total count, so the next request sends it back.
		cardManager.setTotalCount(timestamp);

	}
}
