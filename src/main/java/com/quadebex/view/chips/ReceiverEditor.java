/*
 * Keeps the chosen recipients and shows each as a chip inside a RelativeLayout in a ScrollView,
 * with the input field always the last child. Typed text reaches commitText from the text watcher
 * or the field's keys, and a valid address goes through addReceiver. addReceivers then merges
 * without duplicates, rebuilds every chip, places them row by row with margins, and posts handler
 * message 2 to cap the scroll view height. Delete on a focused chip calls onChipRemoveRequested,
 * which removes the matching entry and rebuilds. The listener hears of each rebuild and each
 * removal.
 */
package com.quadebex.view.chips;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quadebex.R;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ProviderErrorHandler;

import java.util.ArrayList;

public final class ReceiverEditor implements EditorCallback {
	
	private Context context;

	/**
	 * 显示联系人联系方式(邮箱等)的布局
	 * 
	 */
	RelativeLayout editorLayout;

	/**
	 * 显示联系人联系方式布局的ScrollView
	 */
	ScrollView scrollView;

	/**
	 * 邮件联系人输入的文本框
	 */
	ReceiverEditText editText;

	/**
	 * 联系人邮箱联系方式输入状态回调
	 */
	ReceiverListener listener;

	/**
	 * 最大显示行数
	 */
	public static int maxLines = 3;

	/**
	 * 存放选择的联系人信息
	 */
	private ArrayList<Recipient> receivers;

	/**
	 * 字体大小
	 */
	private int textSize = 18;

	/**
	 * 联系人显示的View的高度
	 */
	int chipHeight = -1;

	/**
	 * Handler
	 */
	Handler handler = new EditorHandler(this);

	/**
	 * TextWatcher
	 */
	private TextWatcher textWatcher = new EditorTextWatcher(this);

	/**
	 * 构造方法
	 * 
	 */
	public ReceiverEditor(Context context, final ScrollView scrollView,
			ReceiverListener listener) {
		this.context = context;
		this.scrollView = scrollView;
		// The editor_layout view must be inside the given scroll view; it holds the chip views
		// followed by the input field.
		this.editorLayout = (RelativeLayout) scrollView
				.findViewById(R.id.editor_layout);

		ProviderErrorHandler.reportFailure();
		"mScrollView area width = ".concat(String
				.valueOf(scrollView.getWidth()));
		ProviderErrorHandler.reportFailure();
		"mScrollView area height = ".concat(String.valueOf(scrollView
				.getHeight()));
		ProviderErrorHandler.reportFailure();
		"receiver area width = ".concat(String.valueOf(editorLayout.getWidth()));
		ProviderErrorHandler.reportFailure();
		"receiver area height = ".concat(String.valueOf(editorLayout.getHeight()));
		ProviderErrorHandler.reportFailure();

		receivers = new ArrayList<Recipient>();
		this.listener = listener;

		this.editText = new ReceiverEditText(this, context);
		editText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		editText.setSingleLine();
		editText.setFocusable(true);
		editText.setBackgroundDrawable(null);
		editText.setPadding(0, 6, 0, 6);
		editText.setFocusableInTouchMode(true);
		editText.addTextChangedListener(textWatcher);

		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setText("");
		editText.setTextColor(0xFF333333);
		editText.setTextSize(textSize);
		editText.setHintTextColor(0xFF999999);
		editText.setHint(R.string.email_to_hint);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setCompoundDrawables(null, null, null, null);
		editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		DensityUtil.dip2px(context, 5f);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Adding at index getChildCount() makes the input field the last child; addReceivers keeps
		// it last by inserting chips before it.
		editorLayout.addView(editText, editorLayout.getChildCount(),
				layoutParams);
		layoutParams.leftMargin = 0;

		editText.setOnClickListener(new EditorClickListener(this));
		editText.setOnFocusChangeListener(new EditorFocusListener(this));

		ProviderErrorHandler.reportFailure();
		"mScrollView area width = ".concat(String
				.valueOf(scrollView.getWidth()));
		ProviderErrorHandler.reportFailure();
		"mScrollView area height = ".concat(String.valueOf(scrollView
				.getHeight()));
		ProviderErrorHandler.reportFailure();
		"receiver area width = ".concat(String.valueOf(editorLayout.getWidth()));
		ProviderErrorHandler.reportFailure();
		"receiver area height = ".concat(String.valueOf(editorLayout.getHeight()));
		ProviderErrorHandler.reportFailure();

	}

	/**
	 * 获取当前选择的地址
	 * 
	 */
	public final ArrayList<String> getAddresses() {

		// Returns a new list of addresses in the order the receivers were added.
		ArrayList<String> addresses = new ArrayList<String>();
		int j = 0;
		while (j < receivers.size()) {
			addresses.add(receivers.get(j).address);
			j += 1;
		}
		return addresses;
	}

	/**
	 * 重新显示已选择的地址
	 * 
	 */
	public final void clearReceivers() {
		// The stored receivers are kept: an empty list skips the merge, so only the chips are
		// rebuilt, the scroll view resized and the listener told of a change.
		addReceivers(new ArrayList<Recipient>());
	}

	/**
	 * 添加收件人
	 * 
	 */
	public final void addReceiver(Recipient receiver) {
		ArrayList<Recipient> temp = new ArrayList<Recipient>();
		temp.add(receiver);
		addReceivers(temp);
		return;
	}

	private void addReceivers(ArrayList<Recipient> items) {

		ProviderErrorHandler.reportFailure();
		if (items.size() > 0) {
			items.size();
			// temp is the same list as receivers, so items added earlier in this call are also
			// matched, and duplicates within items are skipped too.
			ArrayList<Recipient> temp = receivers;
			int j = 0;
			while (j < items.size()) {
				Recipient item = items.get(j);
				boolean flag = false;
				int index = 0;
				// 跳过地址和名字都已存在的联系人
				while (index < temp.size()) {
					if (item.address.equalsIgnoreCase(temp
							.get(index).address)
							&& item.name
									.equalsIgnoreCase(temp.get(index).name)) {
						flag = true;
						break;
					}
					index += 1;
				}
				if (!flag) {
					receivers.add(item);
				}
				j += 1;
			}

		}
		// Removes every chip but keeps the last child, the input field; chips are then rebuilt in
		// list order, so child index i matches receivers index i.
		while (editorLayout.getChildCount() > 1) {
			editorLayout.removeViewAt(0);
		}
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		int top = 0;
		int left = 0;
		int i;
		for (i = 0; i < receivers.size(); i++) {
			View view = layoutInflater.inflate(R.layout.receiver_name, null);
			ReceiverTextView receiverTextView = (ReceiverTextView) view
					.findViewById(R.id.name);
			receiverTextView.setEditorCallback(this);
			receiverTextView.setSingleLine();
			// The tag holds how many characters of the name are shown.
			receiverTextView.setTag(Integer.valueOf(receivers
					.get(i).name.length()));
			receiverTextView.setText(receivers.get(i).name);
			receiverTextView.setTextSize(textSize);
			receiverTextView.setBackgroundResource(R.drawable.email_receiver);
			receiverTextView.measure(View.MeasureSpec.makeMeasureSpec(1000,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
					1000, View.MeasureSpec.UNSPECIFIED));
			receiverTextView.getMeasuredHeight();

			"area width0 = ".concat(String.valueOf(editorLayout.getWidth()));
			ProviderErrorHandler.reportFailure();
			int measuredWidth = receiverTextView.getMeasuredWidth();
			// Names wider than three fifths of the layout are cut: in a 500 px layout the limit is
			// 1500 / 5 = 300 px, so a 320 px chip keeps the characters that fit in 250 px plus an
			// ellipsis.
			int width = 3 * editorLayout.getWidth();

			// 名字过长时截断显示
			if (measuredWidth > width / 5) {
				Paint paint = receiverTextView.getPaint();
				String string = "name ".concat(String.valueOf(receiverTextView
						.getText()));
				ProviderErrorHandler.reportFailure();

				String truncateName = "";
				try {
					int maxWidth = editorLayout.getWidth() / 2;
					// breakText gives how many leading characters fit in maxWidth; if a
					// NullPointerException occurs, truncateName stays empty and the chip shows
					// only the ellipsis.
					int numBytes = paint.breakText(
							receivers.get(i).name, false, maxWidth,
							(float[]) null);
					truncateName = receivers.get(i).name
							.substring(0, numBytes);
				} catch (NullPointerException e) {
				}

				String s = truncateName + "...";
				"show ".concat(String.valueOf(s));
				ProviderErrorHandler.reportFailure();
				int shownLength;
				// For a 10-character name cut to 6, s is 9 long, so the tag becomes 6; a name that
				// fits whole keeps its full length.
				if (s.length() - 3 >= receivers.get(i).name
						.length()) {
					shownLength = receivers.get(i).name.length();
				} else {
					shownLength = s.length() - 3;
				}
				receiverTextView.setTag(Integer.valueOf(shownLength));
				"start ".concat(String.valueOf(shownLength));
				ProviderErrorHandler.reportFailure();

				try {
					receiverTextView.setText(s);
				} catch (Exception e) {
					receiverTextView.setEllipsize(TextUtils.TruncateAt.END);
					ProviderErrorHandler.reportFailure();
				}
				receiverTextView.setSingleLine(true);
				receiverTextView.setTextSize(textSize);
				receiverTextView
						.setBackgroundResource(R.drawable.email_receiver);
				receiverTextView.measure(View.MeasureSpec.makeMeasureSpec(1000,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
						.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED));
				receiverTextView.getMeasuredHeight();
			}
			receiverTextView.setTextColor(context.getResources()
					.getColorStateList(R.color.email_text_color_s));
			receiverTextView.setGravity(Gravity.CENTER_VERTICAL);
			receiverTextView.setFocusable(true);
			receiverTextView.setFocusableInTouchMode(true);
			// Wraps to a new row when the chip would pass the right edge; chipHeight is taken once
			// from the input field, so each row is one input line tall.
			if (receiverTextView.getMeasuredWidth() + left > editorLayout
					.getWidth()) {
				left = 0;
				if (chipHeight == -1) {
					chipHeight = editText.getMeasuredHeight();
				}
				top += chipHeight;
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = left;
			// Centres the chip in its row: with a 60 px field, a 40 px chip and top 60, the margin
			// is 10 + 60 = 70.
			layoutParams.topMargin = (editText.getMeasuredHeight() - receiverTextView
					.getMeasuredHeight())
					/ 2 + top;
			editorLayout.addView(view, editorLayout.getChildCount() - 1,
					layoutParams);
			left = left + receiverTextView.getMeasuredWidth();
			receiverTextView.setOnClickListener(new ChipClickListener(this));
		}
		"area width1 = ".concat(String.valueOf(editorLayout.getWidth()));
		ProviderErrorHandler.reportFailure();

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The input field moves to a new row when less than a quarter of the width remains: in a
		// 400 px layout with left at 320, 80 < 100.
		if (editorLayout.getWidth() - left < editorLayout.getWidth() / 4) {
			left = 0;
			if (chipHeight == -1) {
				chipHeight = editText.getMeasuredHeight();
			}
			top += chipHeight;
		}
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		editorLayout.updateViewLayout(editText, layoutParams);

		"area width2 = ".concat(String.valueOf(editorLayout.getWidth()));
		ProviderErrorHandler.reportFailure();
		// The scroll view height is set 10 ms later through message 2, from the layout's measured
		// height at that time.
		handler.sendEmptyMessageDelayed(2, 10L);
		if (listener != null) {
			listener.onReceiversChanged();
		}
		return;
	}

	/**
	 * 获取输入的地址
	 * 
	 */
	public final String getText() {
		return editText.getText().toString();
	}

	/**
	 * 确认输入的内容是否显示输入的内容
	 * 
	 */
	public final void commitText(String text) {

		// Only a non-empty valid email becomes a receiver, used as both name and address;
		// otherwise the text is put back with the cursor at its end. text must not be null, since
		// the else branch calls text.length().
		if (!TextUtils.isEmpty(text) && EmailValidator.isValidEmail(text)) {
			if (listener != null) {
				listener.getClass();
			}
			addReceiver(new Recipient(text, text));
			// Clearing the field fires EditorTextWatcher again with an empty string, which commits
			// nothing.
			editText.setText("");
		} else {
			editText.setText(text);
			editText.setSelection(text.length());

		}
		editText.requestFocus();
	}

	/**
	 * 获取editText
	 */
	public final EditText getEditText() {
		return editText;
	}

	/**
	 * focus position child
	 * */
	private void focusChild(int position) {

		// An index in range focuses the input field (last child) or a chip's name view; any other
		// index, such as -1, falls back to the input field.
		if (position >= 0 && position < editorLayout.getChildCount()) {
			if (position == editorLayout.getChildCount() - 1) {
				editorLayout.getChildAt(position).requestFocus();
			} else {
				((ReceiverTextView) editorLayout.getChildAt(position)
						.findViewById(R.id.name)).requestFocus();
			}
		} else {
			(editText).requestFocus();
		}
	}

	/**
	 * 焦点移到上一个联系人名
	 * 
	 */
	public final void focusPrevious() {

		// With at least one chip, childCount - 2 is the last chip; with only the input field,
		// focus stays on it.
		if (editorLayout.getChildCount() >= 2) {
			focusChild(editorLayout.getChildCount() - 2);
		} else {
			focusChild(editorLayout.getChildCount() - 1);
		}

	}

	/**
	 * 联系人名删除
	 * 
	 */
	@Override
	public final void onChipRemoveRequested() {

		int i = -1;
		int j = 0;

		while (j < editorLayout.getChildCount()) {
			if (j == editorLayout.getChildCount() - 1) {
				if (editorLayout.getChildAt(j).isFocused()) {
					i = j;
					break;
				}

			} else if (((ReceiverTextView) editorLayout.getChildAt(j)
					.findViewById(R.id.name)).isFocused()) {
				i = j;
				break;
			}
			j += 1;

		}
		// Nothing is removed when no child is focused or the input field is; otherwise i is both
		// the chip index and the receivers index. The listener is told before removal.
		if (i < 0 || i >= editorLayout.getChildCount() - 1) {
			return;
		}
		if (listener != null) {
			receivers.get(i);
			listener.onReceiverRemoveRequested();
		}
		receivers.remove(i);
		clearReceivers();
		return;
	}

}
