/*
 * Shows a group's cards in a list, with a top-bar menu for sorting by time or by name and a
 * multi-select mode. In that mode a button bar assigns groups to the picked cards, saves them to
 * the address book, shares them or deletes them. The fragment owns a CardAdapter, and selection
 * counts come back through onItemChanged to drive the check-all box and the button states.
 * Deletion goes through a confirm dialog and then an HTTP request whose result removes the cards.
 * updateCards must only be called after onActivityCreated has created the adapter.
 */
package com.quadebex.activity.group;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.ContactSaver;
import com.quadebex.activity.BaseFragmentActivity;
import com.quadebex.activity.SaveToPbkActivity;
import com.quadebex.activity.SelectGroupsActivity;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.IdentifiedEntity;
import com.quadebex.data.PrefKey;
import com.quadebex.database.dao.ContactFieldCache;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.BatchOperationRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ShareUtils;
import com.quadebex.tools.ViewHelper;
import com.quadebex.view.CardResultListView;
import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.OnValueChangedListener;
import com.quadebex.view.RulerToast;
import com.quadebex.view.RulerView;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public final class CardListFragment extends BaseFragment implements View.OnClickListener, PositionListener, HttpListener, OnValueChangedListener
{
    /**
     * Package-visible so the small listener classes can reach the adapter and the check-all box.
     */
    CardAdapter adapter;
    HaloCheckBox checkAllBox;
    
    private String title;
    private View rootView;
    private View buttonBar;
    private TextView setGroupButton, saveButton, shareButton, deleteButton;
    private TextView checkAllText, uncheckAllText;
    private TextView headerTitleText, emptyView;
    private RulerView ruler;
    private CardResultListView listView;
    private RulerToast rulerToast;
    private View bodyView;
    private LinearLayout headerView;
    
    /**
     * 0表示按照时间排序，1表示按照首字母排序
     */
    int sortMode;
	
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.card_list_fragment, container, false);
		bodyView = rootView.findViewById(R.id.body);
		ruler = (RulerView) rootView.findViewById(R.id.ruler);
		listView = (CardResultListView) rootView.findViewById(R.id.list);
		listView.setHeaderMode(false);
		
		Bundle arguments = getArguments();
		title = arguments.getString("title");
		
		headerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.card_list_header_content, null);
		checkAllBox = (HaloCheckBox) headerView.findViewById(R.id.checkall_box);
		checkAllText = (TextView) headerView.findViewById(R.id.checkall_text);
		uncheckAllText = (TextView) headerView.findViewById(R.id.uncheckall_text);
		headerTitleText = (TextView) headerView.findViewById(R.id.title_text);
		// Tapping the header flips the check-all box, whose listener then selects or clears all
		// cards.
		headerView.setOnClickListener(new CheckAllClickListener(this));
        checkAllBox.setListener(new CardCheckChangeListener(this));
        ((BaseFragmentActivity)getActivity()).getTopbar().setTitleView(headerView);
		
        // The ruler stays hidden until updateRuler finds more than five contacts.
        ruler.setVisibility(View.GONE);
        rulerToast = new RulerToast(getActivity(), (ViewGroup)bodyView);
        rulerToast.enable(true);
        
		buttonBar = rootView.findViewById(R.id.btn_bar);
		setGroupButton = (TextView) buttonBar.findViewById(R.id.set_group);
        saveButton = (TextView) buttonBar.findViewById(R.id.save);
        shareButton = (TextView) buttonBar.findViewById(R.id.share);
        deleteButton = (TextView) buttonBar.findViewById(R.id.delete);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        
		saveButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        setGroupButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        
		return rootView;
	}
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores the saved sort mode, or 0 if none was saved; the adapter holds an empty list
		// until updateCards runs.
		sortMode = AppPreferences.getInt2(activity, PrefKey.SMART_GROUP_CARDS_ORDER, 0);
		adapter = new CardAdapter(getActivity(), new ArrayList<Card>(), sortMode);
		adapter.setCallback(this);
		listView.setAdapter(adapter);
	}
    
    @Override
    public boolean isBackEnabled() {
        // Back pressed while selecting only leaves selection mode and reports the press as
        // handled.
        if (adapter.isSelectionMode()) {
            setSelectionMode(false);
            return true;
        }
        return false;
    }
	

    @Override
    public void onViewReady(View topBtn) {
        if (adapter.isSelectionMode()) {
            setSelectionMode(false);
        } else {
        	// The current sort option gets the selected prefix; SortOptionListener maps indexes 0,
        	// 1 and 2 to time, name and multi-select.
        	String[] sortItems = new String[]{getString(R.string.sort_by_time), getString(R.string.sort_by_name), getString(R.string.multi_select)};
            if (sortMode == 0) {
                sortItems[0] = getString(R.string.sort_select_prefix) + getString(R.string.sort_by_time);
            } else if (sortMode == 1) {
                sortItems[1] = getString(R.string.sort_select_prefix) + getString(R.string.sort_by_name);
            }
            EmailValidator.showItemMenu(activity, sortItems, topBtn, new SortOptionListener(this));
        } 
    }
	
    @Override
	public void onClick(View v) {
		if (v == setGroupButton) {
			if (adapter.getSelectedCards().size() > 0) {
                List<Card> selected = adapter.getSelectedCards();
                // Ids come from computeId rather than the record id; nothing happens with an empty
                // selection.
                long[] ids = new long[adapter.getSelectedCards().size()];
                for (int i = 0; i < selected.size(); i++) {
                    ids[i] = selected.get(i).computeId();
                }
                Intent intent = new Intent(activity, SelectGroupsActivity.class);
                intent.putExtra("card_ids", ids);
                startActivityForResult(intent, 100);
            }
		} else if (v == saveButton) {
            // One card opens the phone-book save screen for its record id. Several cards are saved
            // in bulk, at once below 50 and after a confirm dialog from 50 up: 49 saves directly,
            // 50 asks first. Every path then leaves selection mode.
            ContactFieldCache saver = new ContactFieldCache(activity);
            List<Card> toSave = adapter.getSelectedCards();
            if (toSave.size() == 1) {
                Card card = toSave.get(0);
                saver.setParentId(card.getRecordId());
                card.reloadFrom(saver);
                Intent intent = new Intent(activity, SaveToPbkActivity.class);
                intent.putExtra("activity_extra", card.getRecordId());
                startActivityForResult(intent, 2);
            } else if (toSave.size() > 1) {
                for (Card card : toSave) {
                    card.reloadFrom(saver);
                }
                if (toSave.size() < 50) {
                    saveCards(toSave);
                } else {
                    DialogFactory.newSimpleDialog(activity)
                    .setTitleRes(R.string.save_to_addrbook)
                    .setMessageRes(R.string.need_long_time)
                    .setOkTextRes(R.string.go_on).show(new SaveConfirmListener(this, saver, toSave));
                }
                
            }
            setSelectionMode(false);
        } else if (v == shareButton) {
        	ShareUtils.shareContacts(getActivity(), adapter.getSelectedCards());
        } else if (v == deleteButton) {
            ArrayList<Card> selected = adapter.getSelectedCards();
            if (selected.size() > 0) {
                // A single card is named in the prompt; several cards are given as a count.
                String message = selected.size() == 1 ? String.format(getString(R.string.confirm_delete_card_fmt), selected.get(0).getDisplayName()) : String.format(getString(R.string.confirm_delete_cards_fmt), selected.size());
                DialogFactory.newRedButtonDialog(activity)
                    .setTitle(message).setMessageRes(R.string.confirm_delete_cards_content).show(new DeleteConfirmListener(this, selected));
            }
        } else if (v.getId() == R.string.multi_select) {
            setSelectionMode(true);
        } else if (v.getId() == R.string.sort_by_name) {
            if (sortMode != 1) {
                sortMode = 1;
                refreshList();
                Toasts.showSuccessToastResource(activity, R.string.sort_name);
            }
        } else if (v.getId() == R.string.sort_by_time) {
            if (sortMode != 0) {
                sortMode = 0;
                refreshList();
                Toasts.showSuccessToastResource(activity, R.string.sort_time);
            }
        }
	}
    
    @Override
    public void onItemChanged(int checked, int max) {
        if (adapter.isSelectionMode()) {
            // The box turns on only when every card is picked and at least one exists, so 3 of 3
            // checks it and 0 of 0 leaves it off.
            if (checked == max && max > 0) {
            	if(!checkAllBox.isChecked()) {
            		checkAllBox.applyChecked(true);
            	}
            	uncheckAllText.setVisibility(View.VISIBLE);
            	checkAllText.setVisibility(View.INVISIBLE);
            } else {
            	if(checkAllBox.isChecked()) {
            		checkAllBox.applyChecked(false);
            	}
            	uncheckAllText.setVisibility(View.INVISIBLE);
            	checkAllText.setVisibility(View.VISIBLE);
            }
            
            // All four action buttons work only while at least one card is picked.
            boolean enable = checked > 0;
            ViewHelper.setEnabledDimmed(deleteButton, enable);
            ViewHelper.setEnabledDimmed(setGroupButton, enable);
            ViewHelper.setEnabledDimmed(shareButton, enable);
            ViewHelper.setEnabledDimmed(saveButton, enable);
        }
    }
    
    void saveCards(final List<Card> cards) {
        // The screen stays on for the whole save; SaveProgressListener turns it off, and so does a
        // successful cancel.
        activity.getWindow().getDecorView().setKeepScreenOn(true);
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setTitle(R.string.saving_cards);
        pd.setMax(cards.size());
        pd.setCanceledOnTouchOutside(false);
        pd.setProgress(0);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.show();
        pd.setOnCancelListener(new SaveCancelListener(this));
        ContactSaver.getInstance(activity).saveContacts(activity, cards, new SaveProgressListener(this, pd, cards));
        // Alongside the local save, the card ids are also sent to the server in one batch.
        HttpClient.getInstance((Context) activity).saveCounterBatch(activity, BatchOperationRequest.STATE_ON, IdentifiedEntity.extractIds(cards));
    }
    
    
    @Override
    public void onHttpStart(BaseRequest request) {
        if (request.getRequestType() == RequestType.QUADEBEX_DELETE_CARDS) {
            activity.showWaitingDialog();
        } 
    }
    
    @Override
    public void onHttpResult(BaseRequest request) {
        // Results that arrive with no activity attached are dropped.
        if (activity == null) {
            return;
        }
        RequestType type = request.getRequestType();
        if (type == RequestType.QUADEBEX_DELETE_CARDS) {
            activity.dismissWaitingDialog();
            if (request.isResultOk()) {
                // This is the adapter's live selection, so removeCards also empties it before the
                // footer shows the new count.
                ArrayList<Card> selected = adapter.getSelectedCards();
                adapter.removeCards(selected);
                listView.setFooterText(getString(R.string.saved_count_fmt, adapter.getCount()));
                setSelectionMode(false);
            } else {
                Toasts.showErrorToast(activity, request.getErrorMessage());
            }
            
        }
        
    }

    void setSelectionMode(boolean select) {
        // The adapter clears the selection on every mode change; while selecting, the header swaps
        // its title for the check-all controls.
        adapter.setSelectionMode(select);
        topbar.setRightIcon(select ? R.drawable.icon_close : R.drawable.icon_top_menu);
        buttonBar.setVisibility(select ? View.VISIBLE : View.GONE);
    	if (select) {
    		checkAllBox.setVisibility(View.VISIBLE);
    		checkAllText.setVisibility(View.VISIBLE);
    		uncheckAllText.setVisibility(View.INVISIBLE);
    		headerTitleText.setVisibility(View.GONE);
    	} else {
    		checkAllBox.setChecked(false);
    		checkAllBox.setVisibility(View.GONE);
    		checkAllText.setVisibility(View.GONE);
    		uncheckAllText.setVisibility(View.GONE);
    		headerTitleText.setVisibility(View.VISIBLE);
    		headerTitleText.setText(title);
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return, whatever the request code, ends selection mode.
        if (resultCode == Activity.RESULT_OK && adapter.isSelectionMode()) {
            setSelectionMode(false);
        } 
    }
    
    public void updateCards(List<Card> cards) {
        // A null or empty list hides the top-bar menu button and leaves the footer unchanged.
        if (cards == null || cards.size() == 0) {
            topbar.setRightVisibility(View.GONE, true);
        } else {
            topbar.setRightVisibility(View.VISIBLE, true);
            setSelectionMode(false);
            listView.setFooterText(getString(R.string.saved_count_fmt, cards.size()));
        }
        adapter.setCards(cards);
        // The forced sort rebuilds the ruler from the new cards even when the count matches the
        // old list.
        updateRuler(adapter.getSortedCards(true));
        refreshList();
        listView.setEmptyView(emptyView);
    }
    
    @Override
    public void onValueChanged(int index, String value) {
        rulerToast.setTextColor(getResources().getColor(R.color.pure_white));
        rulerToast.show(value);
        if (listView.getCount() > 0) {
            // Header rows come before the cards, so the ruler index is offset by their count.
            listView.setSelection(listView.getHeaderViewsCount() + index);
        }
        
    }
    
    private void updateRuler(List<Contact> sortedContacts) {
        // Only more than five contacts show the ruler: 5 hides it and 6 shows it.
        if (sortedContacts != null && sortedContacts.size() > 5) {
            ruler.setVisibility(View.VISIBLE);
            ruler.setOnSelectListener(this);
            ruler.setContacts(sortedContacts);
        } else {
            ruler.setVisibility(View.GONE);
        }
    }
    
    final void refreshList() {
    	// Compact mode applies only to name sort, and only when ViewHelper.isCompactLevel accepts
    	// the card count.
    	if (sortMode == 1 && ViewHelper.isCompactLevel(adapter.getCount())) {
            listView.setCompactMode(true);
        } else {
            listView.setCompactMode(false);
        }
        // The mode is saved here so that onActivityCreated restores it next time.
        AppPreferences.setInt(getActivity(), PrefKey.SMART_GROUP_CARDS_ORDER, sortMode);
        if (sortMode == 0) {
            ruler.setVisibility(View.GONE);
        } else {
            updateRuler(adapter.getSortedCards(false));
        }
        adapter.setSortMode(sortMode);
    }
    
    
}
