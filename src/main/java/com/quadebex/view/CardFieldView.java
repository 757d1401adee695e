/*
 * Shows a contact's fields as grouped, clickable rows. bind() clears the view and adds one group
 * per field kind in a fixed order, each followed by a spacer when it produced rows. Each row gets
 * a FieldOperationClickListener. The view also listens for social follow requests: a status check
 * leads to a follow call or an OAuth URL request, and handleActivityResult issues the follow after
 * an OK result. requestId and field must be set before those calls, since both are read there.
 */
package com.quadebex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.BaseActivity;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.SnsCheckStatusRequest;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class CardFieldView extends LinearLayout implements HttpListener
{
  private LayoutInflater inflater;
  /**
   * Null until bind() runs; onHttpResult does nothing and onHttpStart shows no dialog while it is
   * null.
   */
  private BaseActivity activity;
  Context context;
  ContactField field;
  int requestId;
  /**
   * Holds the most recent successful status-check response.
   */
  SnsCheckStatusRequest snsCheckResult = null;

  public CardFieldView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.context = context;
  }

  public CardFieldView(Context context)
  {
    super(context);
    this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.context = context;
  }

  /**
   * Groups appear as department, phones, email, SNS, IM, web, address and other.
   */
  public final void bind(BaseActivity activity, Contact contact)
  {
    this.activity = activity;
    // Existing rows are cleared so that binding again does not duplicate them.
    removeAllViews();
    if (addFieldItems(contact.getFieldList(ContactFieldType.CONTACTFIELD_DEPARTMENT)))
      addDivider();
    if (addFieldItems(contact.getAllPhoneFields()))
      addDivider();
    if (addFieldItems(contact.getFieldList(ContactFieldType.CONTACTFIELD_EMAIL)))
      addDivider();
    if (addFieldItems(contact.getSNSFieldList()))
      addDivider();
    if (addFieldItems(contact.getFieldList(ContactFieldType.CONTACTFIELD_IM)))
      addDivider();
    if (addFieldItems(contact.getWebFieldList()))
      addDivider();
    if (addFieldItems(contact.getFieldList(ContactFieldType.CONTACTFIELD_ADDR)))
      addDivider();
    if (addFieldItems(contact.getFieldList(ContactFieldType.CONTACTFIELD_OTHER)))
      addDivider();
  }

  /**
   * Adds an empty View with a bottom margin of 10.0 converted by DensityUtil.dipToPx, as a gap
   * between groups.
   */
  private void addDivider()
  {
    View view = new View(this.context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.bottomMargin = DensityUtil.dipToPx(this.context, 10.0F);
    addView(view, layoutParams);
  }

  /**
   * Empty entries are removed from the list passed in, so the caller's list is changed as well.
   */
  private boolean addFieldItems(ArrayList<ContactField> fields) {
	  Iterator<ContactField> iterator;
	  iterator = fields.iterator(); 
	  // drop fields that have neither text nor detail
	  while (iterator.hasNext()){
		  ContactField contactField = iterator.next();
		  if (TextUtils.isEmpty(contactField.getText()) && TextUtils.isEmpty(contactField.getDetail()) ) {
			  // Removing through the iterator avoids a ConcurrentModificationException during the
			  // scan.
			  iterator.remove();
		  }
	  }
	  boolean addItemOk = false;
	  int i = 0;
	  // Backgrounds follow position: one row gets the top-bottom shape; with three rows, index 0
	  // gets top, 1 gets middle and 2 gets bottom.
	  while (i < fields.size()){
		  ContactField contactField = fields.get(i);
		  // Inflating with a null parent drops the XML root's layout params, so addView applies
		  // defaults.
		  View itemView = this.inflater.inflate(R.layout.card_field_item, null);
		  TextView nameView = (TextView)itemView.findViewById(R.id.field_name);
		  TextView valueView = (TextView)itemView.findViewById(R.id.field_value);
		  // The label defaults to the display name and is replaced by the localized value when
		  // value is non-empty.
		  String label = contactField.getDisplayName(this.context);
		  if (!TextUtils.isEmpty(contactField.value))
			  label = contactField.getLocalizedValue(this.context);
		  nameView.setText(label + ":");
		  // Address fields that have a detail are rendered by ViewHelper.setNameText; every other
		  // field shows its username.
		  if ((contactField.getCategory() != ContactFieldType.CONTACTFIELD_ADDR) || (TextUtils.isEmpty(contactField.getDetail())))
			  valueView.setText(contactField.getUsername());
		  else
			  ViewHelper.setNameText(this.context, contactField, valueView);
		  // setting each item view background
		  if (fields.size() == 1)
			  itemView.setBackgroundResource(R.drawable.group_list_top_bot_s);
		  else if (i == 0)
			  itemView.setBackgroundResource(R.drawable.group_list_top_s);
		  else if (i == fields.size() - 1)
			  itemView.setBackgroundResource(R.drawable.group_list_bot_s);
		  else
			  itemView.setBackgroundResource(R.drawable.group_list_mid_s);
		  String username = contactField.getUsername();
		  String fieldLabel = contactField.getLabel();
		  // The listener captures the field, its username, label and row view for the click.
		  itemView.setOnClickListener(new FieldOperationClickListener(this, contactField, username, itemView, fieldLabel));
		  addView(itemView);
		  i++;
		  addItemOk = true;
	  }
	  // True when at least one row was added, which makes bind() add a spacer.
	  return addItemOk;
  }
  
  /**
   * The waiting dialog is dismissed before any other handling.
   */
  public void onHttpResult(BaseRequest request){
	  if(this.activity!=null){
	      this.activity.dismissWaitingDialog();
	      // When handleOauthActionDefault returns true, nothing else runs.
	      if (EmailValidator.handleOauthActionDefault(this.activity, request)) return;
	      // On a successful status check it follows directly when SNS is enabled for requestId,
	      // and otherwise requests an OAuth URL. A successful follow shows a toast.
	      if (request.isResultOk()){
	    	  if (request.getRequestType() == RequestType.QUADEBEX_SNS_CHECK_STATUS){
	    		  this.snsCheckResult = (SnsCheckStatusRequest)request;
	    		  if (this.snsCheckResult.isEnabled(this.requestId)){
	    			  // Passing this routes the follow response back into onHttpResult.
	    			  HttpClient.getInstance(this.context).snsFollow(this.requestId, false, this.field.getText(), this);
	    			  return;
	    		  }
	    		  HttpClient.getInstance(this.context).requestSnsOauthUrlFor(this.requestId, this);
	    	  }else if (request.getRequestType() == RequestType.QUADEBEX_SNS_FOLLOW){
	    		  Toasts.showSuccessToastResource(this.context, R.string.follow_success);
	    	  }
	      }else{
	    	  // A failed request shows the server's error message.
	    	  Toasts.showErrorToast(this.context, request.getErrorMessage());
	          return;
	      }
	  }
  }

  /**
   * Shows the waiting dialog that onHttpResult dismisses.
   */
  public void onHttpStart(BaseRequest request){
          if (null != this.activity)
              this.activity.startWaitingDialog();
        }
  
  /**
   * Only request code 256 with RESULT_OK issues the follow and returns true. Any other code or
   * result does nothing and returns false.
   */
  public final boolean handleActivityResult(int requestCode, int resultCode){
	  // The card is then hidden for the current requestId.
	  if ((requestCode == 256) && (resultCode == android.app.Activity.RESULT_OK)) {
	      HttpClient.getInstance(this.context).snsFollow(this.requestId, false, this.field.getText(), this);
	      return true;
	    }
	    return false;
	  }
}
