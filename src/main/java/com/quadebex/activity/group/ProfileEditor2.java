/*
 * Builds and manages the editable contact sections of a profile screen: organisations, phone
 * numbers, emails, IM, SNS, URLs and postal addresses. Each kind is held in its own list of
 * ContactMethod entries loaded from a Contact2. After every change, rebuildViews throws the whole
 * layout away and inflates it again from those lists, so row listeners capture list positions that
 * stay valid only until the next rebuild. New entries carry state 1 and edited saved organisations
 * carry state 2, and removed saved records leave their ids in the deleted-id lists. Phone binding
 * results arrive through onActionResult from the PhoneBindFragment, and address edits come back
 * through onAddressEdited.
 */
package com.quadebex.activity.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.ProfileManager;
import com.quadebex.activity.BaseFragmentActivity;
import com.quadebex.activity.ProfileAddrEditActivity;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.PendingAction;
import com.quadebex.activity.account.PhoneBindFragment;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.data.MethodLabeler;
import com.quadebex.data.PostalAddress;
import com.quadebex.data.PropertyKind;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.StringUtils2;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.CompanyEditText;
import com.quadebex.view.PopupItem;
import com.quadebex.view.PopupList;
import com.quadebex.view.dialog.ActionListener;
import com.quadebex.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProfileEditor2 implements ActionCallback {
    ScrollView scrollView;
    View scrollRoot;
    
    private LinearLayout container;
    private SnsBindingEditor snsBinder;
    PhoneBindFragment verifier;
    private LinearLayout snsBindLayout;
    private LayoutInflater inflater;
    Activity activity;
    ProfileManager profileData;
    /**
     * Type options per kind, read from ProfileManager; showTypePicker offers them and
     * CategoryPickListener indexes into them.
     */
    List numberOptions;
    List emailOptions;
    
    /**
     * Set by addCategoryViews to the row of pendingEntry and consumed by FocusHandler2 after the
     * rebuild.
     */
    EditText pendingFocusEdit;
    private ArrayList orgEntries = new ArrayList();
    private ArrayList numberEntries = new ArrayList();
    private ArrayList emailEntries = new ArrayList();
    private ArrayList imEntries = new ArrayList();
    private ArrayList snsEntries = new ArrayList();
    private ArrayList urlEntries = new ArrayList();
    ArrayList addressEntries = new ArrayList();
    /**
     * Entry the user just added; the next rebuild looks for it to move focus to its field, and
     * setOrgName uses it to find the organisation to rename.
     */
    ContactMethod pendingEntry;
    /**
     * Item ids of saved records removed in this session, handed to the caller by the getDeleted
     * methods and counted as a change by hasOrg and hasValidContact.
     */
    List deletedNumberIds = new ArrayList();
    List deletedEmailIds = new ArrayList();
    List deletedOrgIds = new ArrayList();
    List urlOptions;
    List imOptions;
    List snsOptions;
    
    /**
     * Set only once an address edit returns RESULT_OK with a non-empty address; until then
     * getFilledAddresses returns nothing.
     */
    private boolean addressAdded = false;
    /**
     * True once any phone number has a priority above zero, either at load or after a binding;
     * canDeleteEntry and the limit dialog depend on it.
     */
    private boolean limitReached = false;
    
    /**
     * Appends a blank address first and makes it the one being edited, so onAddressEdited can keep
     * it on success or drop it again if the edit is cancelled while still empty.
     */
    final void addAddress(View view) {
        PostalAddress addr = new PostalAddress();
        addressEntries.add(addr);
        profileData.setEditingAddress(addr);
        Intent intent = new Intent(activity, ProfileAddrEditActivity.class);
        activity.startActivityForResult(intent, 2);
    }
    
    /**
     * Shows the type options for kind in a popup under anchor; each item keeps its option index,
     * so CategoryPickListener resolves it against the same options list. Kinds without options,
     * such as organisations, leave options null and show nothing.
     */
    final void showTypePicker(PropertyKind kind, List entries, View anchor) {
        List options;
        switch (kind) {
            case PROPERTY_NUMBER:
                options = numberOptions;
                break;
            case PROPERTY_EMAIL:
                options = emailOptions;
                break;
            case PROPERTY_IM:
                options = imOptions;
                break;
            case PROPERTY_SNS:
                options = snsOptions;
                break;
            case PROPERTY_URL:
                options = urlOptions;
                break;
            default:
                options = null;
                break;
        }
        // the home URL type is not offered in the picker
        if (kind == PropertyKind.PROPERTY_URL) {
            // The removal edits the shared urlOptions list itself, so the home type stays gone for
            // later calls; the break right after remove is needed because advancing the iterator
            // after List.remove would throw ConcurrentModificationException.
            for (Iterator it = options.iterator(); it.hasNext();) {
                MethodLabeler option = (MethodLabeler) it.next();
                if (option.getType() == FieldType.TYPE_URL_HOME) {
                    options.remove(option);
                    break;
                }
            }
        }
        if (options != null) {
            SystemUtils.hideKeyboard(anchor);
            List items = new ArrayList();
            for (int i = 0; i < options.size(); i++) {
                items.add(new PopupItem(((MethodLabeler) options.get(i)).getTypeLabel(activity), i));
            }
            PopupList popup = new PopupList(anchor);
            popup.setOnItemSelectedListener(new CategoryPickListener(this, options, kind));
            popup.showItems(items);
        }
    }
    
    /**
     * Loads the option lists and attaches the PhoneBindFragment under the tag verifier, then fills
     * the entry lists before the first rebuild, because rebuildViews reads those lists.
     */
    public ProfileEditor2(FragmentActivity a, Contact2 p) {
        activity = a;
        inflater = LayoutInflater.from(a);
        container = (LinearLayout) activity.findViewById(R.id.root);
        scrollView = (ScrollView) activity.findViewById(R.id.profile_edit_scrollview);
        scrollRoot = activity.findViewById(R.id.scroll_root);
        profileData = ProfileManager.getInstance(activity);
        numberOptions = profileData.getFieldsByType(PropertyKind.PROPERTY_NUMBER);
        emailOptions = profileData.getFieldsByType(PropertyKind.PROPERTY_EMAIL);
        urlOptions = profileData.getFieldsByType(PropertyKind.PROPERTY_URL);
        imOptions = profileData.getFieldsByType(PropertyKind.PROPERTY_IM);
        snsOptions = profileData.getFieldsByType(PropertyKind.PROPERTY_SNS);
        verifier = new PhoneBindFragment();
        // commit only schedules the transaction, so the verifier is attached when the fragment
        // manager runs it, not at this line.
        a.getSupportFragmentManager().beginTransaction().add(verifier, "verifier").commit();
        loadProfile(p);
        rebuildViews();
    }
    
    /**
     * Organisations, numbers and emails each get one blank state-1 placeholder when the profile
     * has none, so those sections always show an input row; the IM, SNS and URL lists may stay
     * empty.
     */
    private void loadProfile(Contact2 p) {
        orgEntries.clear();
        orgEntries.addAll(p.getValuesByCategory(PropertyKind.PROPERTY_ORG));
        if (orgEntries.size() == 0) {
            ContactMethod nm = new ContactMethod(PropertyKind.PROPERTY_ORG, FieldType.TYPE_ORG);
            nm.setState(1);
            orgEntries.add(nm);
        }
        
        numberEntries.clear();
        numberEntries.addAll(p.getValuesByCategory(PropertyKind.PROPERTY_NUMBER));
        if (numberEntries.size() == 0) {
            ContactMethod nm = new ContactMethod(PropertyKind.PROPERTY_NUMBER, FieldType.TYPE_MOBILE);
            nm.setState(1);
            numberEntries.add(nm);
        } 
        // Any loaded number with a priority above zero turns on limitReached.
        for (Iterator it = numberEntries.iterator(); it.hasNext();) {
            ContactMethod nm = (ContactMethod) it.next();
            if (nm.getPriority() > 0) {
                limitReached = true;
                break;
            }
        }
        
        emailEntries.clear();
        emailEntries.addAll(p.getValuesByCategory(PropertyKind.PROPERTY_EMAIL));
        if (emailEntries.size() == 0) {
            ContactMethod nm = new ContactMethod(PropertyKind.PROPERTY_EMAIL, FieldType.TYPE_EMAIL);
            nm.setState(1);
            emailEntries.add(nm);
        }
        
        imEntries.clear();
        imEntries.addAll(p.getValuesByCategory(PropertyKind.PROPERTY_IM));
        
        snsEntries.clear();
        snsEntries.addAll(p.getValuesByCategory(PropertyKind.PROPERTY_SNS));
        
        urlEntries.clear();
        urlEntries.addAll(p.getValuesByCategory(PropertyKind.PROPERTY_URL));
        
        addressEntries.clear();
        addressEntries.addAll(p.getValueStrings());
    }
    
    /**
     * True when an organisation was deleted, or when an entry is new (state 1) with non-blank
     * text, or has state 2 or 3. Because && binds tighter than ||, a state-1 placeholder whose
     * value is a single space gives false.
     */
    public final boolean hasOrg() {
        if (deletedOrgIds.size() > 0) {
            return true;
        }
        for (Iterator it = orgEntries.iterator(); it.hasNext();) {
            ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() == 1 && !StringUtils2.isWhitespaceOnly(nm.getValue())
                    || nm.getState() == 2
                    || nm.getState() == 3) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Applies the same test as hasOrg to numbers, emails, IM, URLs and SNS, plus deleted number or
     * email ids; organisations are not checked. With no match it falls back to addressAdded, so an
     * untouched profile holding only the loadProfile placeholders yields false.
     */
    public final boolean hasValidContact() {
        if (deletedNumberIds.size() > 0 || deletedEmailIds.size() > 0) {
            return true;
        }
        for (Iterator it = numberEntries.iterator(); it.hasNext();) {
            ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() == 1 && !StringUtils2.isWhitespaceOnly(nm.getValue())
                    || nm.getState() == 2
                    || nm.getState() == 3) {
                return true;
            }
        }
        
        for (Iterator it = emailEntries.iterator(); it.hasNext();) {
            ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() == 1 && !StringUtils2.isWhitespaceOnly(nm.getValue())
                    || nm.getState() == 2
                    || nm.getState() == 3) {
                return true;
            }
        }
        
        for (Iterator it = imEntries.iterator(); it.hasNext();) {
            ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() == 1 && !StringUtils2.isWhitespaceOnly(nm.getValue())
                    || nm.getState() == 2
                    || nm.getState() == 3) {
                return true;
            }
        }
        
        for (Iterator it = urlEntries.iterator(); it.hasNext();) {
            ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() == 1 && !StringUtils2.isWhitespaceOnly(nm.getValue())
                    || nm.getState() == 2
                    || nm.getState() == 3) {
                return true;
            }
        }
        
        for (Iterator it = snsEntries.iterator(); it.hasNext();) {
            ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() == 1 && !StringUtils2.isWhitespaceOnly(nm.getValue())
                    || nm.getState() == 2
                    || nm.getState() == 3) {
                return true;
            }
        }
        
        return addressAdded;
    }
    
    /**
     * Clears the container and inflates every section in a fixed order: organisations, numbers,
     * emails, IM, SNS, URLs, then addresses. All listeners are created anew with the current list
     * positions, which is why every change to the lists is followed by a call to this method.
     */
    final void rebuildViews() {
        container.removeAllViews();
        
        List orgList = getEntries(PropertyKind.PROPERTY_ORG);
        View catView = inflater.inflate(R.layout.profile_edit_category, null);
        TextView catText = (TextView) catView.findViewById(R.id.text);
        catText.setText(profileData.getFieldText(PropertyKind.PROPERTY_ORG));
        ImageView addIcon = (ImageView) catView.findViewById(R.id.add);
        addIcon.setOnClickListener(new AddOrgClickListener(this));
        container.addView(catView);
        for (int idx = 0; idx < orgList.size(); idx++) {
            int index = idx;
            ContactMethod nm = (ContactMethod) orgList.get(index);
            View entry = inflater.inflate(R.layout.profile_edit_career_entry, null);
            
            ImageView cutIcon = (ImageView) entry.findViewById(R.id.cut_item);
            final CompanyEditText org = (CompanyEditText) entry.findViewById(R.id.profile_edit_org);
            final EditText job = (EditText) entry.findViewById(R.id.profile_edit_job);
            org.setText(nm.getOrgName());
            job.setText(nm.getOrgTitle());
            org.addTextChangedListener(new PropertyTextWatcher(this, nm, org, job));
            job.addTextChangedListener(new PropertyTextWatcher(this, nm, org, job));
            cutIcon.setOnClickListener(new RemoveItemClickListener2(this, orgList, index));
            container.addView(entry);
            
            org.init();
            org.setOnFocusChangeListener(new FocusScrollListener(this, org));
        }
        addIcon.setVisibility(View.VISIBLE);
        
        addCategoryViews(PropertyKind.PROPERTY_NUMBER);
        addCategoryViews(PropertyKind.PROPERTY_EMAIL);
        addCategoryViews(PropertyKind.PROPERTY_IM);
        
        // The SNS section uses its own layout and is handled by a SnsBindingEditor over snsEntries
        // instead of addCategoryViews; a new binder replaces the old one on each rebuild, and one
        // is created only when the layout has sns_bind_layout.
        catView = inflater.inflate(R.layout.profile_edit_category_sns, null);
        container.addView(catView);
        snsBindLayout = (LinearLayout) catView.findViewById(R.id.sns_bind_layout);
        if (snsBindLayout != null) {
            snsBinder = new SnsBindingEditor((BaseFragmentActivity) activity, snsBindLayout, snsEntries);
        }
        addCategoryViews(PropertyKind.PROPERTY_URL);
        
        // addCategoryViews sets pendingFocusEdit during this rebuild. Focusing is posted 100 ms
        // later to this thread's looper, so it runs after rebuildViews has returned.
        if (pendingFocusEdit != null) {
            new FocusHandler2(this, Looper.myLooper()).sendEmptyMessageDelayed(0, 100L);
        }
        
        catView = inflater.inflate(R.layout.profile_edit_category, null);
        catText = (TextView) catView.findViewById(R.id.text);
        catText.setText(profileData.getAddressTitle());
        ImageView addIcon2 = (ImageView) catView.findViewById(R.id.add);
        addIcon2.setOnClickListener(new ProfileClickListener(this));
        container.addView(catView);
        // Each address row captures its index into addressEntries; tapping the row opens that
        // address for editing and the cut icon removes it.
        for (int idx = 0; idx < addressEntries.size(); idx++) {
            View entry = null;
            final int index = idx;
            PostalAddress addr = (PostalAddress) addressEntries.get(idx);
            entry = inflater.inflate(R.layout.profile_edit_addr_entry, null);
            TextView addrText = (TextView) entry.findViewById(R.id.profile_addr_text);
            TextView category = (TextView) entry.findViewById(R.id.profile_edit_category);
            ImageView cutIcon = (ImageView) entry.findViewById(R.id.cut_item);
            
            addrText.setText(addr.getFullAddress(activity));
            category.setText(PostalAddress.getTypeLabel(activity));
            entry.setOnClickListener(new OpenAddrEditListener(this, index));
            cutIcon.setOnClickListener(new RemoveAddrListener(this, index));
            container.addView(entry);
        }
    }
    
    @SuppressLint("InlinedApi")
	private void addCategoryViews(final PropertyKind property) {
        List entries = getEntries(property);
        final List field_entries = entries;
        final View catView = inflater.inflate(R.layout.profile_edit_category, null);
        TextView catText = (TextView) catView.findViewById(R.id.text);
        catText.setText(profileData.getFieldText(property));
        ImageView addIcon = (ImageView) catView.findViewById(R.id.add);
        addIcon.setOnClickListener(new AddPropertyListener(this, property, entries));
        container.addView(catView);
        
        for (int idx = 0; idx < entries.size(); idx++) {
            int index = idx;
            final ContactMethod nm = (ContactMethod) entries.get(idx);
            View entry = inflater.inflate(R.layout.profile_edit_entry, null);
            final EditText value = (EditText) entry.findViewById(R.id.profile_edit_value);
            ImageView cutIcon = (ImageView) entry.findViewById(R.id.cut_item);
            TextView category = (TextView) entry.findViewById(R.id.profile_edit_category);
            // Every row inflates the same layout, so clearing the id keeps Android's saved-state
            // restore from writing one row's text into every row that shares that id.
            value.setId(View.NO_ID);
            value.setText(nm.getValue());
            // The keyboard follows the kind: a phone pad for numbers, web text for SNS and URLs,
            // email text for emails and plain text otherwise; a QQ entry switches to a number
            // keyboard.
            int inputType = InputType.TYPE_CLASS_TEXT;
            if (property == PropertyKind.PROPERTY_NUMBER) {
                inputType = InputType.TYPE_CLASS_PHONE;
            } else if (property == PropertyKind.PROPERTY_SNS || property == PropertyKind.PROPERTY_URL) {
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT;
            } else if (property == PropertyKind.PROPERTY_EMAIL) {
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            }
            // Mobile entries are not typed into: the field is not focusable, has no key listener
            // and no long press, and a click goes to PropertyClickListener.
            if (nm.getType() == FieldType.TYPE_MOBILE) {
                value.setInputType(InputType.TYPE_NULL);
                value.setFocusable(false);
                value.setKeyListener(null);
                value.setOnClickListener(new PropertyClickListener(this, nm));
                value.setLongClickable(false);
            } else if (nm.getType() == FieldType.TYPE_QQ) {
                inputType = InputType.TYPE_CLASS_NUMBER;
            }
            value.setInputType(inputType);
            value.addTextChangedListener(new SinglePropertyTextWatcher(this, nm));
            // Without a custom label the display label is shown with one trailing colon cut, so
            // Home: becomes Home.
            if (TextUtils.isEmpty(nm.getCustomLabel())) {
                String label = nm.getDisplayLabel(activity);
                if (label.endsWith(":")) {
                    label = label.substring(0, label.length() - 1);
                }
                category.setText(label);
            } else {
                category.setText(nm.getCustomLabel());
            }
            // Only the row of the entry just added takes the focus, and clearing pendingEntry
            // stops later rebuilds from moving the focus again.
            if (nm == pendingEntry) {
                pendingFocusEdit = value;
                pendingEntry = null;
            }
            
            // The removal listener keeps both the list and the position; the position is valid
            // only until the next rebuild, which creates fresh listeners.
            cutIcon.setOnClickListener(new RemoveEntryClickListener(this, nm, field_entries, index));
            container.addView(entry);
        }
    }
    
    /**
     * Adds a new state-1 entry with a custom label to the kind's list and rebuilds; the pending
     * mark makes the new row take focus.
     */
    public final void addEntry(PropertyKind kind, FieldType ft, String label) {
        ContactMethod nm = new ContactMethod(kind, ft);
        nm.setCustomLabel(label);
        nm.setState(1);
        getEntries(kind).add(nm);
        pendingEntry = nm;
        rebuildViews();
    }
    
    /**
     * Maps a kind to its live entry list, which callers change directly; any kind not listed
     * returns null.
     */
    final List getEntries(PropertyKind kind) {
        List entries = null;
        switch (kind) {
            case PROPERTY_EMAIL:
                entries = emailEntries;
                break;
            case PROPERTY_IM:
                entries = imEntries;
                break;
            case PROPERTY_NUMBER:
                entries = numberEntries;
                break;
            case PROPERTY_ORG:
                entries = orgEntries;
                break;
            case PROPERTY_SNS:
                entries = snsEntries;
                break;
            case PROPERTY_URL:
                entries = urlEntries;
                break;
        }
        return entries;
    }
    
    /**
     * Returns true only when limitReached is set, the entry has priority 1 and no other saved
     * number (state 0) still has a priority above zero; RemoveEntryClickListener then asks for
     * confirmation instead of removing at once. For example, with limitReached set, removing the
     * only priority-1 number gives true, while an extra saved number with priority 2 makes it
     * false.
     */
    public final boolean canDeleteEntry(ContactMethod deleting) {
        if (limitReached && deleting.getPriority() == 1) {
            for (Iterator it = numberEntries.iterator(); it.hasNext();) {
                ContactMethod nm = (ContactMethod) it.next();
                if (nm != deleting && nm.getState() == 0 && nm.getPriority() > 0) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }
    
    @Override
    public final void onActionResult(PendingAction action, boolean success, Object extra) {
        if (action == PendingAction.AddPhone
                && success && activity != null) {
            activity.setResult(528);
            
            ContactMethod nm = (ContactMethod) extra;
            boolean limited = nm.getPriority() > 0;
            long number_id = nm.itemId;
            String number = nm.getValue();
            String label = nm.getCustomLabel();
            
            // A number that is bound again is no longer treated as deleted, so its id leaves the
            // deleted list before the merge.
            deletedNumberIds.remove(Long.valueOf(number_id));
            
            boolean found = false;
            // An entry with the same item id is updated in place and reset to saved state 0 with
            // priority 0; the priority is set again below when the bound number carries one.
            for (Iterator it = numberEntries.iterator(); it.hasNext();) {
                ContactMethod existing = (ContactMethod) it.next();
                if (existing.itemId != number_id) {
                    continue;
                }
                existing.setValue(number);
                existing.setCustomLabel(label);
                existing.setState(0);
                existing.setPriority(0);
                rebuildViews();
                found = true;
                break;
            }
            if (!found) {
                // When the list holds a single new (state 1) entry, such as the blank placeholder
                // from loadProfile, that entry is dropped so the bound number replaces it instead
                // of sitting next to an empty row.
                if (numberEntries.size() == 1
                        && ((ContactMethod)numberEntries.get(0)).getState() == 1) {
                    numberEntries.clear();
                }
                nm = new ContactMethod(PropertyKind.PROPERTY_NUMBER, FieldType.TYPE_MOBILE);
                nm.itemId = number_id;
                nm.setValue(number);
                nm.setCustomLabel(label);
                nm.setState(0);
                numberEntries.add(nm);
                rebuildViews();
            }
            
            // The limit dialog appears only when limitReached goes from false to true; the
            // matching entry then gets priority 1, which canDeleteEntry checks.
            if (limited) {
                number_id = ((ContactMethod)extra).itemId;
                if (!limitReached) {
                    DialogFactory.newActionDialog(activity)
                    .setMessage(R.string.improve_limit)
                    .show((ActionListener) null);
                }
                limitReached = true;
                for (Iterator it = numberEntries.iterator(); it.hasNext();) {
                    ContactMethod nm1 = (ContactMethod) it.next();
                    if (nm1.itemId == number_id) {
                        nm1.setPriority(1);
                        rebuildViews();
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Returns nothing until an address edit has succeeded; after that, only addresses whose string
     * form is non-empty.
     */
    public final List getFilledAddresses() {
        List addresses = new ArrayList();
        
        if (!addressAdded) {
            return addresses;
        }
        
        for (Iterator it = addressEntries.iterator(); it.hasNext();) {
            PostalAddress addr = (PostalAddress) it.next();
            if (addr.toString().length() > 0) {
                addresses.add(addr);
            }
        }
        
        return addresses;
    }
    
    /**
     * Keeps organisations with a non-empty value; unlike hasOrg this uses TextUtils.isEmpty, so a
     * value of one space counts as filled.
     */
    public final List getFilledOrgs() {
        List orgs = new ArrayList();
        for (Iterator it = orgEntries.iterator(); it.hasNext();) {
            ContactMethod nm = (ContactMethod) it.next();
            if (!TextUtils.isEmpty(nm.getValue())) {
                orgs.add(nm);
            }
        }
        return orgs;
    }
    
    /**
     * Returns the entries of kind with a non-empty value; SNS is rejected with
     * IllegalArgumentException.
     */
    public final List getFilledEntries(PropertyKind kind) {
        List entries = new ArrayList();
        
        List source = null;
        if (kind == PropertyKind.PROPERTY_EMAIL) {
            source = emailEntries;
        } else if (kind == PropertyKind.PROPERTY_NUMBER) {
            source = numberEntries;
        } else if (kind == PropertyKind.PROPERTY_ORG) {
            source = orgEntries;
        } else if (kind == PropertyKind.PROPERTY_IM) {
            source = imEntries;
        } else if (kind == PropertyKind.PROPERTY_URL) {
            source = urlEntries;
        } else if (kind == PropertyKind.PROPERTY_SNS) {
            throw new IllegalArgumentException();
        }
        for (Iterator it = source.iterator(); it.hasNext();) {
        	ContactMethod nm = (ContactMethod) it.next();
            if (!TextUtils.isEmpty(nm.getValue())) {
               entries.add(nm);
            }
        }
        return entries;
    }
    
    /**
     * Collects every entry whose state is above zero, in the order numbers, emails, IM, URLs, SNS;
     * saved unchanged entries (state 0), organisations and addresses are left out.
     */
    public final List getPrimaryEntries() {
        List entries = new ArrayList();
        
        for (Iterator it = numberEntries.iterator(); it.hasNext();) {
        	ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() > 0) {
                entries.add(nm);
            }
        }
        for (Iterator it = emailEntries.iterator(); it.hasNext();) {
        	ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() > 0) {
                entries.add(nm);
            }
        }
        for (Iterator it = imEntries.iterator(); it.hasNext();) {
        	ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() > 0) {
                entries.add(nm);
            }
        }
        for (Iterator it = urlEntries.iterator(); it.hasNext();) {
        	ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() > 0) {
                entries.add(nm);
            }
        }
        for (Iterator it = snsEntries.iterator(); it.hasNext();) {
        	ContactMethod nm = (ContactMethod) it.next();
            if (nm.getState() > 0) {
                entries.add(nm);
            }
        }
        return entries;
    }
    
    /**
     * These getters hand out the live lists, so the caller sees every later removal.
     */
    public final List getDeletedNumberIds() {
        return deletedNumberIds;
    }
    
    public final List getDeletedEmailIds() {
        return deletedEmailIds;
    }
    
    public final List getDeletedOrgIds() {
        return deletedOrgIds;
    }
    
    /**
     * RESULT_OK with a non-empty address marks an address as added, rebuilds and scrolls to the
     * bottom, where the address section sits. A cancel on a still-empty address removes the blank
     * one that addAddress appended; an OK with an empty address leaves it in the list, and any
     * other code changes nothing.
     */
    public final void onAddressEdited(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (profileData.getEditingAddress().toString().length() > 0) {
                addressAdded = true;
                rebuildViews();
                scrollView.fullScroll(View.FOCUS_DOWN);
                ProviderErrorHandler.notifyChanged();
            }
        } else if (resultCode == Activity.RESULT_CANCELED
                && TextUtils.isEmpty(profileData.getEditingAddress().toString())) {
            addressEntries.remove(profileData.getEditingAddress());
        }
    }
    
    /**
     * Writes name into the organisation marked pending; a saved one (itemId above zero) whose
     * value really changes gets state 2, while filling an empty value keeps its state. The view is
     * rebuilt even when no pending organisation is found.
     */
    public final void setOrgName(String name) {
        for (Iterator it = orgEntries.iterator(); it.hasNext();) {
            ContactMethod org = (ContactMethod) it.next();
            if (org != pendingEntry) {
                continue;
            }
            if (TextUtils.isEmpty(org.getValue())) {
                org.setValue(name);
            } else if (!org.getValue().equals(name)) {
                org.setValue(name);
                if (org.itemId > 0L) {
                    org.setState(2);
                }
            }
            pendingEntry = null;
            break;
        }
        rebuildViews();
    }
    
    /**
     * Results are forwarded only to the SNS binder; if rebuildViews never built one, the result is
     * dropped.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (snsBinder != null) {
            snsBinder.handleActivityResult(requestCode, resultCode, data);
        }
    }
    
}
