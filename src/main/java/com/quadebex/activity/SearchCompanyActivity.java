/*
 * Looks up companies on the server by keyword and returns the one the user picks. onCreate
 * prefills the editor with the sel_company extra and, if it is non-empty, searches for it at once.
 * onSearch rejects blank input with a toast and otherwise calls mRequestEngine.getCompany.
 * onHttpResult rebuilds the grouped list from the reply. The list holds a found group of companies
 * and, when no exact match exists, a group offering to create the typed name. onSelected maps a
 * row index back into companies, and finishWithCompany returns that name.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.activity.group.SearchBar;
import com.quadebex.activity.group.SearchListener;
import com.quadebex.data.StringIntPair;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.GetCompanyRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.StringUtils2;
import com.quadebex.view.Toasts;
import com.quadebex.view.menu.GroupedListAdapter;
import com.quadebex.view.menu.ItemGroup;
import com.quadebex.view.menu.NaviButtonItem;
import com.quadebex.view.menu.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字搜索公司，选择一个公司“返回”。如果没有找到，有个选项可以用输入的内容创建新的公司
 */
public class SearchCompanyActivity extends BaseActivity implements SearchListener, OnSelectListener
{
	SearchBar searchBar;
	private EditText searchEditor;
	private String initialCompany;
	private ListView listView;
	private GroupedListAdapter companyAdapter;
	/**
	 * StringIntPair list from the last GetCompanyRequest; onSelected indexes into it, so it must
	 * match the rows on screen.
	 */
	private List companies;
	private ItemGroup notFoundHeader;
	/**
	 * Groups currently shown; cleared and refilled on each result.
	 */
	private ArrayList items = new ArrayList(); // ItemGroup
	private NaviButtonItem notFoundItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_company_activity);
		
		searchEditor = (EditText) findViewById(R.id.search_editor);
		searchBar = new SearchBar(this, getString(R.string.search_org_hint));
		searchBar.setSearchListener(this);
		
		initialCompany = getIntent().getStringExtra("sel_company");
		// 自动填写inputText
		searchEditor.setText(initialCompany);
		
		listView = (ListView) findViewById(R.id.grouped_listview);
		// Built once and reused for every result; only the title of notFoundItem changes per
		// search.
		notFoundHeader = new ItemGroup(getString(R.string.search_org_not_found));
		notFoundItem = new NaviButtonItem();
		notFoundItem.setListener(new CompanySearchListener(this));
		notFoundHeader.getItems().add(notFoundItem);
		
		if(!TextUtils.isEmpty(initialCompany))
		{
			onSearch(initialCompany);
		}
		
	}
	
	@Override
	public final void onSearch(String keyword)
	{
		// Null, empty and whitespace-only keywords never reach the server.
		if(TextUtils.isEmpty(keyword) || StringUtils2.isWhitespaceOnly(keyword))
		{
			Toasts.showErrorToastResource(mContext, R.string.need_input_org);
		}
		else
		{
			mRequestEngine.getCompany(keyword, this);
		}
	}
	
	@Override
	public void onHttpResult(BaseRequest request)
	{
		super.onHttpResult(request);
		if(request.getType() == RequestType.QUADEBEX_GET_COMPANY)
		{
			GetCompanyRequest r = (GetCompanyRequest) request;
			
			// 刷新组件
			notFoundItem.setTitle(getString(R.string.search_org_new, r.name));
			
			companies = r.companies;
			
			if(items.size() > 0)
			{
				items.clear();
			}
			
			// With no matches the found group is left out, so the list shows at most the not-found
			// group.
			if(companies.size() > 0)
			{
				ItemGroup found = new ItemGroup(getString(R.string.search_org_found));
				ArrayList list = new ArrayList();
				
				for(int i = 0; i < companies.size(); i++)
				{
					// Each row is built with its index i, the same index onSelected uses into
					// companies.
					NaviButtonItem item = new NaviButtonItem(i);
					item.setTitle(((StringIntPair) companies.get(i)).getText());
					// Example: a pair ("X", 3) gives the title X and company_count formatted with
					// 3 on the right.
					item.setRightText(getString(R.string.company_count, ((StringIntPair) companies.get(i)).getValue()));
					list.add(item);
					item.setListener(this);
				}
				
				found.getItems().addAll(list);
				
				items.add(found);
			}
			
			// The create-new option is appended after the found group only when the server reports
			// no exact match.
			if(!r.hasExactMatch())
			{
				items.add(notFoundHeader);
			}
			
			// 刷新列表，显示最新的查询结果
			companyAdapter = new GroupedListAdapter(this, items);
			// A new adapter is set for each result rather than updating the old one.
			listView.setAdapter(companyAdapter);
		}
		super.onHttpResult(request);
	}
	
	@Override
	public void onHttpStart(BaseRequest request)
	{
		super.onHttpStart(request);
	}
	
	@Override
	public final void onSelected(int position)
	{
		// The position is valid only against the companies list from the latest result.
		StringIntPair sel = (StringIntPair) companies.get(position);
		finishWithCompany(sel.getText());
	}
	
	final void finishWithCompany(String company)
	{
		// The incoming intent is reused as the result, so its extras, such as sel_company, are
		// returned along with company_name.
		setResult(Activity.RESULT_OK, getIntent().putExtra("company_name", company));
		finish();
	}
}
