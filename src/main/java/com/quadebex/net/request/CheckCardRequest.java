/*
 * Fetches one card's current data from the server by record id, copies the reply's fields into the
 * given Card, then brings the card's group membership in line with the group ids in the reply.
 * writeBody sends the id and a from-Weixin flag. parseResponse fills the Card and keeps groupIds
 * and realCardId on the request. onSuccess reads the groupIds that parseResponse stored, saves the
 * card unless it came from Weixin, and updates the cached TaskGroup id lists. When membership
 * changed, it also updates the GroupTaskDao links.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.account.CardCache;
import com.quadebex.data.Card;
import com.quadebex.data.ContactDetails;
import com.quadebex.data.PersonName;
import com.quadebex.data.TaskGroup;
import com.quadebex.database.dao.GroupTaskDao;
import com.quadebex.database.dao.PersonDao;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.ImagePathUtils;
import com.quadebex.tools.Iks;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

public final class CheckCardRequest extends BaseRequest {
	private Card card;
	/**
	 * Holds the Long ids parsed from the reply's comma-separated group_ids, for comparison in
	 * onSuccess.
	 */
	private ArrayList groupIds;
	private boolean fromWeixin;
	/**
	 * Starts as the card's category and is replaced by the reply's type. A value of 1 makes the
	 * image path get the size-200 suffix.
	 */
	private int cardType=0;
	/**
	 * Set from real_card_id, or 0 when the reply has no value.
	 */
	private long realCardId;
	
	public CheckCardRequest(Context context, Card card, boolean fromWeixin, HttpListener listener) {
		super(context, RequestType.QUADEBEX_CHECK_CARD, listener);
		this.card = card;
		this.fromWeixin=fromWeixin;
		this.cardType=card.getCategory();
	}

	public long getRealCardId()
	{
		return realCardId;
	}
	
	@Override
	protected void writeBody(XmlSerializer xml) throws IOException {
		xml.startTag(null, "param");
		writeTag(xml, "id", String.valueOf(card.getRecordId()));
		writeTag(xml, "from_weixin", fromWeixin?"1":"0");
		xml.endTag(null, "param");
	}

	@Override
	boolean parseResponse(Iks iks) {
		int result = iks.resultData();
		// These are two-slot arrays filled by parseContactPair: the strings go to setNameParts and
		// the PersonName pairs to setLines.
		String[] names = new String[2];
		PersonName[] nameParts = new PersonName[2];
		card.setContact(parseContactPair(iks, result, names, nameParts));
		card.setNameParts(names);
		card.setLines(nameParts);

		// A missing type reads as 0 through intOrZero, so the card's category becomes 0 rather
		// than keeping its old value.
		cardType = intOrZero(iks.findCdataInt(result, "type"));
		card.setCategory(cardType);		
		
		String img = iks.findCdata(result, "img");
		if (this.cardType==1)
			img = ImagePathUtils.addSize200Suffix(img);
		card.setRawName(img);
		
		boolean reverse = intOrZero(iks.findCdataInt(result, "negative_img")) == 1;
		card.setUseSpell(reverse);
		
		String note = decode(iks.findCdata(result, "remark"));		
		card.setNote(note);		
		
		groupIds = StringUtils2.parseLongList(decode(iks.findCdata(result, "group_ids")), ',', false);
		
		// Person details are written through PersonDao and attached to the card only when
		// parseUser returns something for the user node.
		ContactDetails details = parseUser(iks, iks.find(result, "user"));
		if (details != null) {
			new PersonDao(context).addItem(details);
			card.setPhoto(details);	
		}

		String weixinId = decode(iks.findCdata(result, "status"));
		// An empty or missing status leaves the card's current description unchanged.
		if (!TextUtils.isEmpty(weixinId)){
			card.setDescription(weixinId);
		}
		
		int elecard = iks.find(result, "elecard");
		// find returns 0 when there is no elecard node. The order is then set to 0, 0, so an
		// earlier order does not stay on the card.
		if (elecard != 0) {
			int orderState = intOrZero(iks.findAttribInt(elecard, "type"));
			long orderId = longOrZero(iks.findAttribLong(elecard, "uid"));
			card.setOrder(orderState, orderId);
		}
		else
		{
			card.setOrder(0, 0);
		}
		
		String sortKey = decode(iks.findCdata(result, "err_desc"));
		card.setSortKey(sortKey);

		int state = intOrZero(iks.findCdataInt(result, "feedback"));
		card.setPending(state);

		boolean isStarred = (intOrZero(iks.findCdataInt(result, "recognizing")) == 1);
		// The card is starred if either recognizing or retake is 1. For example, recognizing 0
		// with retake 1 gives true.
		isStarred = (intOrZero(iks.findCdataInt(result, "retake")) == 1) || isStarred;
		card.setStarred(isStarred);

		int tryCount = intOrZero(iks.findCdataInt(result, "retake_limit"));
		int totalCount = intOrZero(iks.findCdataInt(result, "recognition_limit"));
		card.setFlags(tryCount, totalCount);

		boolean isChecked = intOrZero(iks.findCdataInt(result, "is_auditing", 0)) == 1 ? true :false;
		
		card.setChecked(isChecked);
		
		realCardId = longOrZero(iks.findCdataLong(result, "real_card_id", 0));
						
		return true;
	}

	@Override
	void onSuccess() {
		if (!fromWeixin){
			card.save(context);
		}
		
		// 检查此card的分组
		ArrayList groupsBefore = CardCache.getInstance(context).getCardsOf(card.getRecordId());
							
		boolean allEquals = false;
		// The cached groups count as unchanged when both lists are null, or when their sizes match
		// and every cached id is in the reply. Exactly one null counts as changed. For example,
		// cached [3, 5] against reply [5, 3] is unchanged, while cached [3] against [3, 7] is
		// changed.
		if (groupsBefore != null || groupIds != null)
		{
			if (groupsBefore != null && groupIds != null)
			{			
				if (groupsBefore.size() == groupIds.size())
				{
					allEquals = true;
					for (Iterator iter = groupsBefore.iterator(); iter.hasNext();)
					{
						long groupId = ((Long)iter.next()).longValue();					
						if (!this.groupIds.contains(groupId))
						{
							allEquals = false;
							break;
						}
					}
				}
			}
			else
			{
				allEquals = false;
			}
		}
		else
		{
			allEquals = true;
		}
					
		if (allEquals)
		{
			// 没有变化
			ProviderErrorHandler.reportFailure();
						
			// 为了显示，还是更新一次吧
			for (Iterator iter = groupIds.iterator(); iter.hasNext();)
			{
				long gid = ((Long)iter.next()).longValue();
				TaskGroup tg = CardCache.getInstance(context).findPage(gid);
				if (tg != null)
				{						
					if (!tg.getTaskIds().contains(card.getRecordId()))
					{
						// 如果设为有序列表，这里这样简单的处理就不好了
						tg.getTaskIds().add(0, card.getRecordId());
					}
				}
						
			}
		}
		else
		{
			// 名片修改后要改变名片和分组的关系
			ProviderErrorHandler.reportFailure();
			// All stored group links for this card are cleared first and then relinked for each
			// reply group, so the stored links end up matching the reply exactly.
			GroupTaskDao dao = new GroupTaskDao(context);
			dao.removeTask(card.getRecordId());
			if (!ListUtils.isEmpty(groupIds))
			{
				for (Iterator iter = groupIds.iterator(); iter.hasNext();)
				{
					long gid = ((Long)iter.next()).longValue();
					dao.linkTaskToGroup(card.getRecordId(), gid);
					TaskGroup tg = CardCache.getInstance(context).findPage(gid);
					if (tg != null)
					{						
						if (!tg.getTaskIds().contains(card.getRecordId()))
						{
							// 如果设为有序列表，这里这样简单的处理就不好了
							tg.getTaskIds().add(0, card.getRecordId());
						}
					}
				}
			}
			// 处理removed的
			if (!ListUtils.isEmpty(groupsBefore))
			{
				// Cached groups missing from the reply drop the card id from their in-memory task
				// list. remove is given a Long so that it removes by value and not by index.
				for (Iterator iter = groupsBefore.iterator(); iter.hasNext();)
				{
					long gid = ((Long)iter.next()).longValue();
					if (!this.groupIds.contains(gid))
					{
						TaskGroup tg = CardCache.getInstance(context).findPage(gid);
						if (tg != null)
						{
							tg.getTaskIds().remove(Long.valueOf(card.getRecordId()));
						}
					}
				}
			}
		}
	}
}
