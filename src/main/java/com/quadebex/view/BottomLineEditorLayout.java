/*
 * Pairs an EditText with a delete icon that shows only while the field holds text. The layout
 * watches its own EditText and toggles the icon in afterTextChanged. Both children are looked up
 * by id, so bindViews or bindDefaultViews must run after inflation and before any other method,
 * which would otherwise dereference a null editText. The icon's click is handled by a
 * ClearTextClickListener given this layout.
 */
package com.quadebex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadebex.R;

public class BottomLineEditorLayout extends LinearLayout implements TextWatcher
{
  EditText editText;
  private ImageView deleteView;

  public BottomLineEditorLayout(Context context, AttributeSet attrs) {
	  super(context, attrs);
  }

  public BottomLineEditorLayout(Context context) {
	  super(context);
  }
  
  public final void setEditorInputType(int inputType)
  {
    this.editText.setInputType(inputType);
  }

  public final void setHint(String hint)
  {
    this.editText.setHint(hint);
  }

  public final String getText()
  {
    return this.editText.getText().toString();
  }

  public final void setText(String text)
  {
    this.editText.setText(text);
  }

  public final void setSelection(int index)
  {
    this.editText.setSelection(index);
  }

  public final EditText getEditText()
  {
    return this.editText;
  }

  public final void focusEditor()
  {
    this.editText.requestFocus();
  }

  public final void clearEditorFocus()
  {
    this.editText.clearFocus();
  }

  /**
   * Makes the field uneditable by the user by hiding the cursor and refusing focus, and hides the
   * delete icon. Text can still be set from code.
   */
  public final void disable()
  {
    this.editText.setCursorVisible(false);
    this.editText.setFocusable(false);
    this.editText.setFocusableInTouchMode(false);
    this.deleteView.setVisibility(GONE);
  }

  public final void bindDefaultViews()
  {
    bindViews(R.id.et_name);
  }

  public final void bindViews(int editTextId)
  {
    this.editText = ((EditText)findViewById(editTextId));
    // Registering the watcher makes later edits toggle the icon. Existing text fires no change
    // event, so the initial state is set just below.
    this.editText.addTextChangedListener(this);
    this.deleteView = ((ImageView)findViewById(R.id.et_delete_view));
    // A field inflated with text starts with the icon visible, and an empty one starts with it
    // gone.
    if (this.editText.getText().length() > 0)
      this.deleteView.setVisibility(VISIBLE);
    else
      this.deleteView.setVisibility(GONE);
    this.deleteView.setOnClickListener(new ClearTextClickListener(this));
  }

  /**
   * Runs after every edit, including setText calls from code.
   */
  public void afterTextChanged(Editable editable)
  {
    if (editable.length() > 0)
    {
      this.deleteView.setVisibility(VISIBLE);
      return;
    }
    this.deleteView.setVisibility(GONE);
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
