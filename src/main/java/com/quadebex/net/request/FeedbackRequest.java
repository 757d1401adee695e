/*
 * Sends user feedback of one of three kinds, chosen by the constructor. Type 3 carries only
 * contact and content. Type 1 adds an id to content. Type 2 sends an id and an accelerate value
 * instead of content. writeBody writes only the tags its type uses, and the reply is not read.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class FeedbackRequest extends BaseRequest
{

	private String contact;
	private String content;
	private long id;
	private int accelerate;
	/**
	 * Each constructor fixes this value as 3, 1 or 2, and the value is also sent as the type tag.
	 */
	private int feedbackType;
	
	public FeedbackRequest(Context context, String contact, String content, HttpListener listener)
	{
		super(context, RequestType.QUADEBEX_FEED_BACK, listener);
		this.contact = contact;
		this.content = content;
		this.id = 0;
		this.feedbackType = 3;
	}
	
	public FeedbackRequest(Context context, String contact, String content, long id, HttpListener listener)
	{
		super(context, RequestType.QUADEBEX_FEED_BACK, listener);
		this.contact = contact;
		this.content = content;
		this.id = id;
		this.feedbackType = 1;
	}
	
	public FeedbackRequest(Context context, String contact, int accelerate, long id, HttpListener listener)
	{
		super(context, RequestType.QUADEBEX_FEED_BACK, listener);
		this.contact = contact;
		this.accelerate = accelerate;
		this.id = id;
		this.feedbackType = 2;
	}	

	@Override
	protected void writeBody(XmlSerializer xml) throws IOException
	{
		xml.startTag(null, "param");
		writeTag(xml, "contact", encode(contact));
		// Content is skipped when it is null or empty. That always happens with the accelerate
		// constructor, which leaves content null.
		if (!TextUtils.isEmpty(content))
		{
			writeTag(xml, "content", encode(content));
		}
		// Type 3 has no id, so id is written only for types 1 and 2, and accelerate only for type
		// 2. For example, type 1 writes contact, content, id and type.
		if (this.feedbackType != 3)
		{
			writeTag(xml, "id", String.valueOf(id));
			
			if (this.feedbackType == 2)
			{
				writeTag(xml, "accelerate", String.valueOf(accelerate));
			}
		}		
		writeTag(xml, "type", String.valueOf(feedbackType));
		xml.endTag(null, "param");
	}

	@Override
	boolean parseResponse(Iks iks)
	{
		return false;
	}

	@Override
	void onSuccess()
	{
	}

}
