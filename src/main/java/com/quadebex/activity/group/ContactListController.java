/*
 * Drives a searchable list of contacts that have email addresses. The constructor loads, sorts and
 * prunes the contacts, wires a ContactListAdapter and a SelectionManager, and hooks the search box
 * to applyFilter through SearchTextWatcher. Each query change swaps the adapter's rows, toggles
 * the empty-text, list and ruler views, and refreshes the ruler. Ruler touches arrive in
 * onValueChanged and move the list. Selection count changes arrive in onCountChanged, which
 * enables or disables the activity's common button.
 */
package com.quadebex.activity.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadebex.activity.BaseActivity;
import com.quadebex.data.Contact;
import com.quadebex.data.MatchResult;
import com.quadebex.account.ContactSaver;
import com.quadebex.tools.ContactFilter;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ListUtils;
import com.quadebex.view.OnValueChangedListener;
import com.quadebex.view.RulerToast;
import com.quadebex.view.RulerView;
import com.quadebex.view.SelectionCountListener;
import com.quadebex.view.SelectionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ContactListController implements OnValueChangedListener, SelectionCountListener {
	
	private EditText searchEditor;

	private TextView searchButton;
	
	private RulerToast rulerController;
	
	private RulerView ruler;
	
	ListView listView;
	
	List contacts;
	
	ContactListAdapter adapter;
	
	/**
	 * Shared with the adapter, which reads selected raw ids and toggles checkboxes through it.
	 */
	SelectionManager selector = new SelectionManager();
	
	/**
	 * Refilled with the matched contacts on every non-empty query; an empty query leaves it
	 * unchanged.
	 */
	List selectedContacts = new ArrayList();
	
	/**
	 * Static entry point for SearchTextWatcher. An empty string restores the full contact list and
	 * the normal empty-state layout.
	 */
	static void applyFilter(ContactListController controller, String s) {
		if(s.length() == 0) {
			ArrayList arraylist = toMatchResults(controller.contacts);
			controller.adapter.setContacts(arraylist);
			controller.updateEmptyState();
		} else {
			// The filtered rows from ContactFilter become the adapter's list. With no matches, the
			// no-item text takes the place of the list and the ruler.
			List list = ContactFilter.filterConatcts(controller.contacts, s, false, controller.contacts.size());
			controller.adapter.setContacts(list);
			TextView textview = (TextView)controller.activity.findViewById(com.quadebex.R.id.no_item_text);
			if(textview != null)
				if(controller.adapter.getCount() > 0) {
					textview.setVisibility(View.GONE);
					controller.activity.findViewById(com.quadebex.R.id.common_list_view).setVisibility(View.VISIBLE);
					controller.activity.findViewById(com.quadebex.R.id.ruler).setVisibility(View.VISIBLE);
				} else {
					textview.setVisibility(View.VISIBLE);
					controller.activity.findViewById(com.quadebex.R.id.common_list_view).setVisibility(View.GONE);
					controller.activity.findViewById(com.quadebex.R.id.ruler).setVisibility(View.GONE);
				}
			// The loop's update clause adds each match's contact after the body has read it.
			controller.selectedContacts.clear();
			MatchResult matchresult;
			for(Iterator iterator = list.iterator(); iterator.hasNext(); controller.selectedContacts.add(matchresult.mContact))
				matchresult = (MatchResult)iterator.next();

			// Jumps back to the first row only when something matched.
			if(list.size() > 0)
				controller.listView.setSelection(0);
		}
		// Runs in both branches; any non-empty query hides the ruler.
		controller.updateRuler(s);
	}
	
	public ContactListController(BaseActivity baseactivity, ListView listview, boolean flag) {
		listView = listview;
		activity = baseactivity;
		ready = flag;
		// Contacts must be loaded before the adapter and the ruler are set up, since both read
		// this list.
		loadContacts();
		selector.setListener(this);
		listView.setCacheColorHint(0);
		ArrayList arraylist = toMatchResults(contacts);
		adapter = new ContactListAdapter(this, activity, com.quadebex.R.layout.addrbook_item_entry, arraylist, selector);
		listView.setAdapter(adapter);
		searchEditor = (EditText)activity.findViewById(com.quadebex.R.id.search_editor);
		searchEditor.setText("");
		searchButton = (TextView)activity.findViewById(com.quadebex.R.id.search_button);
		searchButton.setVisibility(View.GONE);
		searchEditor.addTextChangedListener(new SearchTextWatcher(this));
		updateRuler("");
		updateEmptyState();
		FrameLayout framelayout = (FrameLayout)activity.findViewById(com.quadebex.R.id.ruler_list_layout);
		 rulerController = new RulerToast(activity, framelayout);
		 rulerController.enable(true);
		// Single-choice mode follows the ready flag, which also turns off the button updates in
		// onCountChanged.
		selector.setSingleChoice(ready);
	}

	/**
	 * Takes ContactSaver's list, sorts it and removes every contact whose email list is empty, so
	 * later code sees only contacts with email. Removal goes through the iterator, which avoids
	 * ConcurrentModificationException.
	 */
	private void loadContacts() {
		contacts = ContactSaver.getInstance(activity).onFinished();
		ContactFilter.sortContacts(contacts, 1);
		for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
			Contact contact = (Contact) iterator.next();
			if (ListUtils.isEmpty(contact.getEmailList())) {
				iterator.remove();
			}
		}
	}
	
	/**
	 * Checks the full contact list, not the filtered rows. With no contacts at all the search bar
	 * is hidden too; a filter with no matches is handled in applyFilter instead.
	 */
	final void updateEmptyState() {
		TextView textview = (TextView)activity.findViewById(com.quadebex.R.id.no_item_text);
		if(ListUtils.isEmpty(contacts)) {
			activity.findViewById(com.quadebex.R.id.search_layout).setVisibility(View.GONE);
			activity.findViewById(com.quadebex.R.id.common_list_view).setVisibility(View.GONE);
			activity.findViewById(com.quadebex.R.id.ruler).setVisibility(View.GONE);
			textview.setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(com.quadebex.R.id.search_layout).setVisibility(View.VISIBLE);
			activity.findViewById(com.quadebex.R.id.common_list_view).setVisibility(View.VISIBLE);
			activity.findViewById(com.quadebex.R.id.ruler).setVisibility(View.VISIBLE);
			textview.setVisibility(View.GONE);
		}
	}
	
	private void updateRuler(String s) {
		ruler = (RulerView)activity.findViewById(com.quadebex.R.id.ruler);
		// The ruler appears only for more than six contacts and an empty query: seven contacts
		// with "" show it, while six contacts or any typed text hide it.
		if(contacts.size() > 6 && TextUtils.isEmpty(s)) {
			ruler.setOnSelectListener(this);
			ruler.setContacts(contacts);
			ruler.setVisibility(View.VISIBLE);
		} else {
			ruler.setVisibility(View.GONE);
		}
	}
	
	BaseActivity activity;
	
	boolean ready;
	
	/**
	 * Wraps each Contact in a new MatchResult with only mContact set, the row form the adapter
	 * expects.
	 */
	private static ArrayList toMatchResults(List list) {
		ArrayList arraylist = new ArrayList();
		for(Iterator iterator = list.iterator(); iterator.hasNext();) {
			Contact contacts = (Contact)iterator.next();
			MatchResult matchresult = new MatchResult();
			matchresult.mContact = contacts;
			arraylist.add(matchresult);
		}
		return arraylist;
	}

	@Override
	public final void onCountChanged(int n) {
		// Applies only in multi-choice mode: the button is disabled at zero selections and enabled
		// at one or more.
		if(!ready)
			if(n <= 0)
				activity.setCommonButtonClickable(null, false);
			else
				activity.setCommonButtonClickable(null, true);
	}

	@Override
	public final void onValueChanged(int n, String s) {
		rulerController.setTextColor(DensityUtil.toTextColor(activity.getResources().getColor(com.quadebex.R.color.pure_white)));
		rulerController.show(s);
		// The ruler passes n as a list position; the guard skips scrolling when the list is empty.
		if(listView.getCount() > 0)
			listView.setSelection(n);
	}
}
