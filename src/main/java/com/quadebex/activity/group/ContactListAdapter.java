/*
 * Backs the contact picker list with MatchResult rows, each showing a contact's name and a summary
 * of its emails. A row click goes through onClick, which toggles the selection in the controller's
 * SelectionManager. It then either returns the contact's emails to the calling activity or opens
 * an email chooser. ContactListController replaces the whole row list through setContacts whenever
 * its filter changes.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadebex.activity.EmailChooserActivity;
import com.quadebex.data.Contact;
import com.quadebex.data.MatchResult;
import com.quadebex.tools.ListUtils;
import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.SelectionManager;

import java.util.ArrayList;
import java.util.List;

final class ContactListAdapter extends BaseAdapter
	implements View.OnClickListener
{
	
	/**
	 * Gives click handling access to the controller's selector and activity.
	 */
	final ContactListController owner;
	
	private int itemLayout;
	
	private List contacts;
	
	private Context context;
	
	private SelectionManager selector;
	
	public ContactListAdapter(ContactListController contactlistcontroller, Context context1, int i, List list, SelectionManager selectionmanager)	{
		super();
		owner = contactlistcontroller;
		selector = selectionmanager;
		itemLayout = com.quadebex.R.layout.addrbook_item_entry;
		context = context1;
		contacts = list;
	}
	
	public final void setContacts(List list) {
		contacts = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Expects a row view, because both the checkbox lookup and the holder read from getTag rely on
	 * the layout and tag set up in getView.
	 */
	public final void onClick(View view) {
		HaloCheckBox halocheckbox = (HaloCheckBox)view.findViewById(com.quadebex.R.id.cl_checkbox);
		halocheckbox.setChecked(!halocheckbox.isChecked());
		owner.selector.toggle(halocheckbox);
		Contact contact = ((GroupViewHolder2)view.getTag()).contact;
		ArrayList arraylist = contact.getEmailList();
		// With exactly one email the result goes straight back with RESULT_OK and the
		// activity finishes.
		if(arraylist.size() == 1) {
			Intent intent = new Intent();
			intent.putExtra("name", contact.getName());
			intent.putExtra("contacts", arraylist);
			owner.activity.setResult(android.app.Activity.RESULT_OK, intent);
			owner.activity.finish();
		} else {
			// Zero or several emails open the chooser with request code 1000; lists built by
			// ContactListController hold only contacts with at least one email.
			EmailChooserActivity.start(owner.activity, contact.getName(), arraylist, 1000);
		}
	}
	
	public final int getCount() {
		return contacts.size();
	}
	
	public final Object getItem(int i) {
		return contacts.get(i);
	}
	
	/**
	 * Assumes every element is a MatchResult, as getView does.
	 */
	public final long getItemId(int i) {
		return ((MatchResult)contacts.get(i)).getContact().getId();
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		GroupViewHolder2 groupviewholder2;
		// Only fresh rows are inflated and have their views looked up; recycled rows reuse the
		// holder stored in the tag.
		if(view == null) {
			view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(itemLayout, null);
			groupviewholder2 = new GroupViewHolder2(this);
			groupviewholder2.checkBox = (HaloCheckBox)view.findViewById(com.quadebex.R.id.cl_checkbox);
			groupviewholder2.titleView = (TextView)view.findViewById(com.quadebex.R.id.cl_displayname);
			groupviewholder2.subtitleView = (TextView)view.findViewById(com.quadebex.R.id.cl_company);
			view.setTag(groupviewholder2);
		} else {
			groupviewholder2 = (GroupViewHolder2)view.getTag();
		}
		// A new CheckedChangeHandler is attached on every bind, so a recycled row never keeps the
		// previous row's handler.
		CheckedChangeHandler checkedchangehandler = new CheckedChangeHandler(this);
		groupviewholder2.checkBox.setListener(checkedchangehandler);
		MatchResult matchresult = (MatchResult)contacts.get(i);
		groupviewholder2.contact = matchresult.getContact();
		groupviewholder2.titleView.setText(matchresult.getContact().getName());
		groupviewholder2.subtitleView.setVisibility(View.VISIBLE);
		List list = matchresult.getContact().getEmailList();
		if(ListUtils.isEmpty(list)) {
			groupviewholder2.subtitleView.setText("");
		} else if(list.size() == 1) {
			String s1 = (String)list.get(0);
			groupviewholder2.subtitleView.setText((CharSequence)s1);
		} else if(list.size() > 1) {
			String s = (String)list.get(0) + " (" + list.size() + ")";
			groupviewholder2.subtitleView.setText(s);
		}
		
		// The checked state comes from the selector's ids, keyed by raw id, so it follows the
		// contact through row recycling and filtering.
		if(!selector.getSelectedIds().contains(matchresult.mContact.getRawId()))
			groupviewholder2.checkBox.setCheckedSilently(false);
		else
			groupviewholder2.checkBox.setCheckedSilently(true);
		selector.bindCheckBox(matchresult.mContact.getRawId(), groupviewholder2.checkBox);
		view.setOnClickListener(this);
		groupviewholder2.checkBox.setOnClickListener(this);
		// The checkbox is hidden yet still toggled by onClick, so selection tracking goes on
		// without being shown.
		groupviewholder2.checkBox.setVisibility(View.GONE);
		return view;
	}
}
