/*
 * Company-name field that suggests companies from server replies. init must be called first: it
 * gets the HttpClient, installs an empty CompanyCountAdapter and adds a text watcher. When a
 * company reply arrives, either its list is shown in the drop-down or, if a keyword is set, a new
 * request for that keyword is sent. Losing focus detaches the field from the client's listeners.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.quadebex.R;
import com.quadebex.activity.group.CompanyCountAdapter;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.GetCompanyRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyEditText extends AutoCompleteTextView implements HttpListener {
	private CompanyCountAdapter adapter;
	/**
	 * Package-visible so helpers in this package can read and set the search state.
	 */
	String keyword;
	boolean pending;
	private HttpClient searcher;

	/**
	 * Sets pending to true and returns true, whatever value is passed.
	 */
	static boolean markPending(CompanyEditText text, boolean value) {
		text.pending = true;
		return true;
	}

	public CompanyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompanyEditText(Context context) {
		super(context);
	}

	public CompanyEditText(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	@Override
	protected void onFocusChanged(boolean newFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(newFocus, direction, previouslyFocusedRect);
		// searcher is null until init runs, so this does nothing before then.
		if (searcher != null && !newFocus) {
			searcher.detachListener(this);
		}
	}

	public final void init() {
		searcher = HttpClient.getInstance(getContext());
		ArrayList list = new ArrayList();
		adapter = new CompanyCountAdapter(getContext(), list);
		setAdapter(adapter);
		// A threshold of 1 lets the drop-down filter after a single typed character.
		setThreshold(1);
		setDropDownBackgroundResource(R.drawable.common_editor_bg);

		addTextChangedListener(new CompanyTextWatcher(this));
	}

	@Override
	public void onHttpStart(BaseRequest paramRequest) {
	}

	@Override
	public void onHttpResult(BaseRequest request) {
		// Replies of other types are ignored, and a failed company reply only clears pending.
		if (request.getType() == RequestType.QUADEBEX_GET_COMPANY) {
			pending = false;
			if (request.isResultOk()) {
				if (TextUtils.isEmpty(keyword)) {
					GetCompanyRequest getCompanyRequest = (GetCompanyRequest) request;
					List list = getCompanyRequest.companies;
					adapter.setItems(((GetCompanyRequest) request).companies);
					// More than 4 companies gets a fixed 200 dp drop-down; 4 or fewer use -2,
					// WRAP_CONTENT. For example, 5 results give 200 dp, 3 give a list sized to
					// fit.
					int dropDownHeight = DensityUtil.dp2px(getContext(), 200.0F);
					if (list.size() > 4) {
						setDropDownHeight(dropDownHeight);
					} else {
						setDropDownHeight(-2);
					}
					showDropDown();
				} else {
					// When a keyword is set, the reply is not shown; a new company request for
					// that keyword is sent with this field as listener.
					HttpClient.getInstance(getContext()).requestCompany(keyword, this);
				}
			}
		}
	}
}
