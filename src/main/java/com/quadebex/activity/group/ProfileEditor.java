/*
 * Keeps the profile fields of a card in one list per category and renders them as rows in the
 * activity's root LinearLayout. The constructor fills the lists from the Contact that copyFields
 * returns. rebuildViews clears the layout and redraws every section: career first with its own
 * two-field rows, then the rest through addCategorySection. Adding a field or updating a career
 * changes a list, marks the field in focusedField and calls rebuildViews, which turns the mark
 * into focusedEdit and focuses it after a delay. filterContacts flattens the non-empty fields into
 * one list.
 */
package com.quadebex.activity.group;

import android.app.Activity;
import android.os.Looper;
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
import com.quadebex.data.Contact;
import com.quadebex.view.CompanyEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProfileEditor
{
  private com.quadebex.data.Card contactStore;
  private ArrayList               careerList;
  private ArrayList               depList;
  private ArrayList               phoneList;
  private ArrayList               emailList;
  private ArrayList               imList;
  private ArrayList               snsList;
  private ArrayList               addrList;
  private ArrayList               remarkList;
  private ArrayList               webList;
  /**
   * filterContacts reuses this list. Each call clears and refills the same object the previous
   * call returned.
   */
  private ArrayList               filteredList;
  Activity                                    activity;
  View                                        scrollRoot;
  ScrollView                                  scrollView;
  private LayoutInflater                      inflater;
  private LinearLayout                        container;
  /**
   * This is set to the field just added or updated. During the next rebuild, addCategorySection
   * finds its row, stores that row's EditText in focusedEdit and clears this mark.
   */
  com.quadebex.data.ContactField focusedField;
  EditText                            focusedEdit;
  boolean                                     editable;
  /**
   * getCategoryTitle indexes this array by ProfileItemType ordinal, so the resource labels must
   * follow the enum order.
   */
  private String[]                            categoryLabels;
  String[]                                    numberTypes;
  String[]                                    imTypes;
  String[]                                    snsTypes;
  String[]                                    webTypes;

  /**
   * Clears focusedEdit from outside the class and always returns null; the EditText argument is
   * not read.
   */
  static EditText clearFocusedEdit(ProfileEditor editor, EditText edit)
  {
    editor.focusedEdit = null;
    return null;
  }

  /**
   * Clears focusedField and always returns null; the field argument is not read.
   */
  static com.quadebex.data.ContactField clearFocusedField(ProfileEditor editor, com.quadebex.data.ContactField field)
  {
    editor.focusedField = null;
    return null;
  }

  /**
   * Appends the field to its category's list with the current editable flag, marks it for focus
   * and redraws the whole form.
   */
  static void addField(ProfileEditor editor, com.quadebex.data.ProfileItemType type, com.quadebex.data.ContactField field)
  {
    field.setEnabled(editor.editable);
    editor.getFieldList(type).add(field);
    editor.focusedField = field;
    editor.rebuildViews();
  }

  // 有子类型可选时弹出类型列表，否则直接添加一个空条目
  static void showTypePicker(ProfileEditor editor, com.quadebex.data.ProfileItemType type, ArrayList fieldArray, View anchor)
  {
    String[] types;
    // Only phone, SNS, IM and web have sub-type arrays. Every other category, and an empty array,
    // falls through to adding a blank entry straight away.
    switch (type) {
      case PROFILE_ITEM_TYPE_PHONE:
        types = editor.numberTypes;
        break;
      case PROFILE_ITEM_TYPE_SNS:
        types = editor.snsTypes;
        break;
      case PROFILE_ITEM_TYPE_IM:
        types = editor.imTypes;
        break;
      case PROFILE_ITEM_TYPE_WEB:
        types = editor.webTypes;
        break;
      default:
        types = null;
    }
    if (types != null && types.length != 0){
      // The keyboard is hidden before the popup opens. Each PopupItem carries its index in the
      // types array, and ProfileTypeSelectListener handles the chosen item.
      com.quadebex.tools.SystemUtils.hideKeyboard(anchor);
      List items = new ArrayList();
      for (int x = 0; x < types.length; x++) {
        items.add(new com.quadebex.view.PopupItem(types[x], x));
      }
      com.quadebex.view.PopupList popup = new com.quadebex.view.PopupList(anchor);
      popup.setOnItemSelectedListener(new ProfileTypeSelectListener(editor, type, types));
      popup.showItems(items);
    }else{
      // The blank entry goes into the list that was passed in, not into one looked up through
      // getFieldList, so the caller must pass the category's own list.
      com.quadebex.data.ContactField conField = com.quadebex.data.ContactField.create(editor.activity, type, "");
      conField.setEnabled(editor.editable);
      fieldArray.add(conField);
      editor.focusedField = conField;
      editor.rebuildViews();
    }
  }

  public ProfileEditor(Activity activity, com.quadebex.data.Card contactItem, boolean editable)
  {
    this.careerList = new ArrayList();
    this.depList = new ArrayList();
    this.phoneList = new ArrayList();
    this.emailList = new ArrayList();
    this.imList = new ArrayList();
    this.snsList = new ArrayList();
    this.addrList = new ArrayList();
    this.remarkList = new ArrayList();
    this.webList = new ArrayList();

    this.filteredList = new ArrayList();

    this.activity = activity;
    this.contactStore = contactItem;
    this.editable = editable;

    this.inflater = LayoutInflater.from(this.activity);
    this.container = ((LinearLayout)this.activity.findViewById(R.id.root));
    this.scrollView = ((ScrollView)this.activity.findViewById(R.id.scroll_view));
    this.scrollRoot = this.activity.findViewById(R.id.scroll_root);

    // The category labels and the sub-type arrays are read once here. showTypePicker offers the
    // sub-type arrays as choices.
    this.categoryLabels = this.activity.getResources().getStringArray(R.array.card_info_labels);

    this.numberTypes = this.activity.getResources().getStringArray(R.array.number_type);
    this.imTypes = this.activity.getResources().getStringArray(R.array.im_type);
    this.webTypes = this.activity.getResources().getStringArray(R.array.web_type);
    this.snsTypes = this.activity.getResources().getStringArray(R.array.sns_type);
    // Each category list is filled from the Contact that copyFields returns, with the editable
    // flag passed through. The lists are cleared first, so each holds only that Contact's fields.
    com.quadebex.data.Contact cache = this.contactStore.copyFields(this.editable);

    this.careerList.clear();
    this.careerList.addAll(cache.getProfileFieldList(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_CAREER));

    this.depList.clear();
    this.depList.addAll(cache.getProfileFieldList(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_DEP));

    this.phoneList.clear();
    this.phoneList.addAll(cache.getProfileFieldList(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_PHONE));

    this.emailList.clear();
    this.emailList.addAll(cache.getProfileFieldList(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_EMAIL));

    this.imList.clear();
    this.imList.addAll(cache.getProfileFieldList(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_IM));

    this.snsList.clear();
    this.snsList.addAll(cache.getProfileFieldList(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_SNS));

    this.addrList.clear();
    this.addrList.addAll(cache.getProfileFieldList(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_ADDR));

    this.remarkList.clear();
    this.remarkList.addAll(cache.getProfileFieldList(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_REMARK));

    this.webList.clear();
    this.webList.addAll(cache.getProfileFieldList(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_WEB));
  }

  /**
   * Removes every child first, so the form is rebuilt from scratch on each call. The section order
   * is fixed: career, department, phone, email, IM, SNS, web, address, remark.
   */
  public final void rebuildViews()
  {
    this.container.removeAllViews();

    com.quadebex.data.ProfileItemType type = com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_CAREER;
    ArrayList fieldArray = getFieldList(type);

    View titleView = this.inflater.inflate(R.layout.profile_edit_category, null);
    TextView textView = (TextView)titleView.findViewById(R.id.text);
    textView.setText(getCategoryTitle(type));

    ImageView addBtn = (ImageView)titleView.findViewById(com.quadebex.R.id.add);
    // The career add button uses ClearClickListener, while the other sections use the sub-type
    // picker.
    ClearClickListener listener = new ClearClickListener(this);
    addBtn.setOnClickListener(listener);

    this.container.addView(titleView);
    if (fieldArray.size() != 0){
      for (int x = 0; x < fieldArray.size(); x++)
      {
        com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)fieldArray.get(x);

        // Saved career rows (rowId > 0) with empty text are skipped. New empty rows (rowId 0 or
        // less) are still shown so they can be filled in.
        if (TextUtils.isEmpty(conField.text)&&(conField.rowId>0)){
          continue;
        }
        // A null detail becomes empty so that the replaceAll call below has a string to work on.
        if (conField.detail==null){
          conField.detail = "";
        }

        View careerView = this.inflater.inflate(
                com.quadebex.R.layout.profile_edit_career_entry,
                null);

        ImageView cutIamge = (ImageView)careerView.findViewById(R.id.cut_item);
        CompanyEditText orgTextView = (CompanyEditText)careerView.findViewById(R.id.profile_edit_org);
        EditText jobTextView = (EditText)careerView.findViewById(R.id.profile_edit_job);
        orgTextView.setText(conField.text);
        // Each '#' in detail is shown as ',' in the job field; the organisation text is shown as
        // stored.
        jobTextView.setText(conField.detail.replaceAll("#",","));
        // The organisation and job fields each get their own watcher, and both watchers receive
        // both views and the same field.
        orgTextView.addTextChangedListener(new EntryTextWatcher(this, conField, orgTextView, jobTextView));
        jobTextView.addTextChangedListener(new EntryTextWatcher(this, conField, orgTextView, jobTextView));

        orgTextView.init();
        orgTextView.setOnFocusChangeListener(new ScrollOnFocusListener(this, orgTextView));
        cutIamge.setOnClickListener(new ClearProfileClickListener(this,conField));

        this.container.addView(careerView);
      }
    }
    addCategorySection(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_DEP);
    addCategorySection(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_PHONE);
    addCategorySection(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_EMAIL);
    addCategorySection(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_IM);
    addCategorySection(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_SNS);
    addCategorySection(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_WEB);
    addCategorySection(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_ADDR);
    addCategorySection(com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_REMARK);

    // The focus request goes to the current thread's looper and runs 100 ms later, after all rows
    // have been added.
    if (this.focusedEdit != null)
    {
      FocusHandler handler = new FocusHandler(this, Looper.myLooper());
      handler.sendEmptyMessageDelayed(0, 100L);
    }
  }

  /**
   * Returns the shared filteredList. It starts with a pinyin search field when searchText is not
   * blank, then all career fields including empty ones, then the non-empty fields of the other
   * categories: dep, phone, email, IM, SNS, web, address, remark. searchText must not be null
   * because it is trimmed first. Example: "  " adds no search field.
   */
  public final ArrayList filterContacts(String searchText)
  {
    this.filteredList.clear();
    if (!TextUtils.isEmpty(searchText.trim())){
      com.quadebex.data.ContactField searchField = new com.quadebex.data.ContactField(com.quadebex.data.ContactFieldType.CONTACTFIELD_PINYIN,searchText);
      searchField.setEnabled(editable);
      this.filteredList.add(searchField);
    }
    Iterator iterator;
    for (iterator = this.careerList.iterator(); iterator.hasNext();) {
      this.filteredList.add((com.quadebex.data.ContactField)iterator.next());
    }
    for (iterator = this.depList.iterator(); iterator.hasNext();){
      com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)iterator.next();
      if (!TextUtils.isEmpty(conField.getText())){
        this.filteredList.add(conField);
      }
    }
    for (iterator = this.phoneList.iterator(); iterator.hasNext();){
      com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)iterator.next();
      if (!TextUtils.isEmpty(conField.getText())){
          this.filteredList.add(conField);
      }
    }
    for (iterator = this.emailList.iterator(); iterator.hasNext();){
      com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)iterator.next();
      if (!TextUtils.isEmpty(conField.getText())){
        this.filteredList.add(conField);
      }
    }
    for (iterator = this.imList.iterator(); iterator.hasNext();){
      com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)iterator.next();
      if (!TextUtils.isEmpty(conField.getText())){
        this.filteredList.add(conField);
      }
    }
    for (iterator = this.snsList.iterator(); iterator.hasNext();){
      com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)iterator.next();
      if (!TextUtils.isEmpty(conField.getText())){
        this.filteredList.add(conField);
      }
    }
    for (iterator = this.webList.iterator(); iterator.hasNext();){
      com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)iterator.next();
      if (!TextUtils.isEmpty(conField.getText())){
        this.filteredList.add(conField);
      }
    }

    for (iterator = this.addrList.iterator(); iterator.hasNext();){
      com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)iterator.next();
      if (!TextUtils.isEmpty(conField.getText())){
        this.filteredList.add(conField);
      }
    }
    for (iterator = this.remarkList.iterator(); iterator.hasNext();){
      com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)iterator.next();
      if (!TextUtils.isEmpty(conField.getText()))
        this.filteredList.add(conField);
    }

    return this.filteredList;
  }

  /**
   * newVal holds the organisation and the detail separated by '^'. For example, "Org^Role" gives
   * text "Org" and detail "Role". newVal must contain '^', because with no '^' indexOf returns -1
   * and substring(0, -1) throws.
   */
  public final void updateCareer(String newVal)
  {
    // index also serves as a flag. It stays 1 unless the focused career row is found and updated
    // in place, which sets it to 0.
    int index = 1;
    Iterator iterator;
    for (iterator = this.careerList.iterator(); iterator.hasNext();) {
      com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)iterator.next();
      if (conField==this.focusedField){
        index = newVal.indexOf("^");
        conField.text = newVal.substring(0,index);
        conField.detail = newVal.substring(index+1);
        index = 0;
        break;
      }
    }
    // When no career row has focus, a new one is created, filled from newVal, appended and marked
    // for focus.
    if (index != 0){
      com.quadebex.data.ContactField conField = com.quadebex.data.ContactField.create(this.activity,com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_CAREER, "");
      conField.setEnabled(this.editable);

      index = newVal.indexOf("^");
      conField.setText(newVal.substring(0,index));
      conField.setDetail(newVal.substring(index+1));

      this.careerList.add(conField);
      this.focusedField = conField;
    }
    rebuildViews();
  }

  // 添加一个一级类型：电话 邮箱......
  private void addCategorySection(com.quadebex.data.ProfileItemType type)
  {
    // The list fetched here is the category's live list, so the add and remove listeners below
    // change the same list that rebuildViews redraws.
    ArrayList fieldArray = getFieldList(type);

    View titleView = this.inflater.inflate(R.layout.profile_edit_category,null);
    TextView textView = (TextView)titleView.findViewById(R.id.text);
    textView.setText(getCategoryTitle(type));
    ImageView addBtn = (ImageView)titleView.findViewById(com.quadebex.R.id.add);
    // The add button opens the sub-type picker for this category with its list.
    ShowPickerClickListener listener = new ShowPickerClickListener(this,type, fieldArray);
    addBtn.setOnClickListener(listener);

    this.container.addView(titleView);
    for (int index=0; index<fieldArray.size(); index++) {
      com.quadebex.data.ContactField conField = (com.quadebex.data.ContactField)fieldArray.get(index);
      ImageView icon;
      View contactView;

      if (conField.getCategory()== com.quadebex.data.ContactFieldType.CONTACTFIELD_ADDR){
        // 地址分两行输入
        contactView = this.inflater.inflate(R.layout.contact_edit_addr_entry, container, false);
        EditText entryView = (EditText)contactView.findViewById(R.id.profile_edit_value);
        EditText entryView2 = (EditText)contactView.findViewById(R.id.profile_edit_value1);
        icon = (ImageView)contactView.findViewById(R.id.cut_item);

        entryView.setText(conField.getText());
        entryView2.setText(conField.getDetail());
        // Each row's EditText gets id -1, so the rows inflated from one layout don't share the
        // layout's id.
        entryView.setId(-1);
        entryView2.setId(-1);
        entryView.addTextChangedListener(new SingleTextWatcher(this,conField));
        // The extra true argument tells this watcher apart from the one on the first line.
        entryView2.addTextChangedListener(new SingleTextWatcher(this,conField,true));

        // When this row holds the field marked for focus, its EditText becomes focusedEdit and the
        // mark is cleared, so only one row claims focus per rebuild.
        if (conField== this.focusedField){
          this.focusedEdit = entryView;
          this.focusedField = null;
        }
      }else {
        contactView = this.inflater.inflate(R.layout.profile_edit_entry,
                null);

        EditText entryView = (EditText)contactView.findViewById(R.id.profile_edit_value);
        icon = (ImageView)contactView.findViewById(R.id.cut_item);

        entryView.setText(conField.getText());
        entryView.setId(-1);

        // The keyboard depends on the category: phone keypad for phones, web text for SNS and web,
        // email text for email, plain text otherwise. A sub-type value of "QQ" overrides any of
        // these with a number keypad.
        int inputType=InputType.TYPE_CLASS_TEXT;

        if (type== com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_PHONE){
          inputType=InputType.TYPE_CLASS_PHONE;
        }else if(type==com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_SNS||type==com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_WEB){
          inputType=InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT;
        }else if(type==com.quadebex.data.ProfileItemType.PROFILE_ITEM_TYPE_EMAIL){
          inputType=InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }
        String subType=conField.getValue();
        if ("QQ".equals(subType)){
          inputType=InputType.TYPE_CLASS_NUMBER;
        }

        entryView.setInputType(inputType);

        entryView.addTextChangedListener(new SingleTextWatcher(this,conField));
        if (conField == this.focusedField)
        {
          this.focusedEdit = entryView;
          this.focusedField = null;
        }
      }


      TextView viewCateTextView = (TextView)contactView.findViewById(R.id.profile_edit_category);
      String subType=conField.getValue();
      // A row with no sub-type shows the field's display name. Otherwise it shows the sub-type
      // followed by a colon.
      if (TextUtils.isEmpty(subType)){
        subType = conField.getDisplayName(this.activity);
        viewCateTextView.setText(subType);
      }else{
        viewCateTextView.setText(subType+":");
      }

      // Each rebuild makes new remove listeners bound to this row's current index in fieldArray.
      RemoveItemClickListener removeListener = new RemoveItemClickListener(this,fieldArray, index);
      icon.setOnClickListener(removeListener);
      this.container.addView(contactView);
    }
  }


  /**
   * Looks up the label by the type's ordinal; an array shorter than that ordinal throws.
   */
  private String getCategoryTitle(com.quadebex.data.ProfileItemType type){
    return this.categoryLabels[type.ordinal()];
  }
  /**
   * Maps each category to its own list. Any other type gives null.
   */
  final ArrayList getFieldList(com.quadebex.data.ProfileItemType type) {
    ArrayList typeList;

    switch (type) {
      case PROFILE_ITEM_TYPE_SNS:
        typeList = this.snsList;
        break;
      case PROFILE_ITEM_TYPE_ADDR:
        typeList = this.addrList;
        break;
      case PROFILE_ITEM_TYPE_WEB:
        typeList = this.webList;
        break;
      case PROFILE_ITEM_TYPE_DEP:
        typeList = this.depList;
        break;
      case PROFILE_ITEM_TYPE_IM:
        typeList = this.imList;
        break;
      case PROFILE_ITEM_TYPE_CAREER:
        typeList = this.careerList;
        break;
      case PROFILE_ITEM_TYPE_PHONE:
        typeList = this.phoneList;
        break;
      case PROFILE_ITEM_TYPE_EMAIL:
        typeList = this.emailList;
        break;
      case PROFILE_ITEM_TYPE_REMARK:
        typeList = this.remarkList;
        break;
      default:
        typeList=null;
    }
    return typeList;
  }
}
