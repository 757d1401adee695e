/*
 * Lets the user change which groups a set of cards belongs to, creating new groups along the way.
 * onCreate reads card_ids and group_ids from the intent and hands them to a GroupSelector, which
 * reports changes through onChanged. The right-hand title button opens a dialog for a new group
 * name. A successful QUADEBEX_CREATE_GROUP result adds that group to the selector. A successful
 * QUADEBEX_SET_GROUP_MEMBERS result ends the screen with RESULT_OK, while back ends it with
 * RESULT_CANCELED.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.group.GroupSelector;
import com.quadebex.activity.group.OnSelectionChangedListener;
import com.quadebex.data.TaskGroup;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.CreateGroupRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.StringUtils2;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 将联系人加入多个分组
 */
public class SelectGroupsActivity extends BaseActivity implements OnSelectionChangedListener
{
	private ListView listView;
	private long[] cardIds;
	private long[] groupIds;
	private TextView doneButton;
	
	GroupSelector adapter;

	List cardIdList;
	
	/**
	 * 检查新分组名称：不能为空，也不能和已有分组重名
	 */
	static boolean isValidGroupName(SelectGroupsActivity activity, String name)
	{
		// The name must contain a non-whitespace character and differ, by case-sensitive equals,
		// from every group the selector holds. Example: "friends" passes when only "Friends"
		// exists. Each failure shows its own toast and returns false.
		if(!TextUtils.isEmpty(name) && !StringUtils2.isWhitespaceOnly(name))
		{
			// Reads activity.adapter, so this check works only after onCreate has built the
			// selector.
			List groups = activity.adapter.getGroups();
			for(int i = 0; i < groups.size(); i++)
			{
				if(name.equals(((TaskGroup) groups.get(i)).getName()))
				{
					Toasts.showErrorToastResource(activity.mContext, R.string.warning_group_name_exist);
					return false;
				}
			}
			return true;
		}
		Toasts.showErrorToastResource(activity.mContext, R.string.group_name_is_empty);
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_groups_activity);
		// card_ids must be present, since its length is read below; group_ids is passed on as
		// given, null included.
		cardIds = getIntent().getLongArrayExtra("card_ids");
		groupIds = getIntent().getLongArrayExtra("group_ids");
		listView = (ListView) findViewById(R.id.common_list);
		doneButton = (TextView) findViewById(R.id.select_groups_btn);
		
		// put data
		cardIdList = new ArrayList();
		for(int i = 0; i < cardIds.length; i++)
		{
			// Each long is boxed into a Long for the list given to GroupSelector.
			cardIdList.add(cardIds[i]);
		}
		
		adapter = new GroupSelector(mContext, listView, findViewById(R.id.no_item_text), cardIdList, this, groupIds);
		doneButton.setText(R.string.ok);
		doneButton.setOnClickListener(new SelectGroupsConfirmListener(this));
		// Sets the button's initial state from the selector before any change is reported.
		onChanged();
	}
	
	@Override
	public void onBackPressed()
	{
		// Set before super, so the caller sees RESULT_CANCELED when back closes the screen.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}
	
	@Override
	public void onHttpResult(BaseRequest request)
	{
		super.onHttpResult(request);
		
		if(request.getType() == RequestType.QUADEBEX_CREATE_GROUP)
		{
			if(request.isResultOk())
			{
				// 创建新分组成功
				CreateGroupRequest r = (CreateGroupRequest) request;
				
				// The new group goes straight into the selector without reloading the list.
				adapter.addGroup(r.getGroup(), true);
			}
			else
			{
				Toasts.showErrorToast(mContext, request.getErrorMessage());
			}
		}
		else if(request.getType() == RequestType.QUADEBEX_SET_GROUP_MEMBERS)
		{
			// Finishes with RESULT_OK only when this request succeeds.
			if(request.isResultOk())
			{
				setResult(Activity.RESULT_OK);
				finish();
			}
			else
			{
				Toasts.showErrorToast(mContext, request.getErrorMessage());
			}
		}
	}
	
	@Override
	public void onRightClick(View v)
	{
		// 新创建分组
		
		DialogFactory.newInputDialog(this)
				.setTitleRes(R.string.group_name_new)
				.setMaxLength(getResources().getInteger(R.integer.max_group_name_length))
				.show(new GroupNameInputListener2(this));
	}
	
	@Override
	public final void onChanged()
	{
		// Enabled while at least one group is added or removed relative to the starting selection.
		if(adapter.getAddedIds().size() > 0 || adapter.getRemovedIds().size() > 0)
		{
			setCommonButtonClickable(doneButton, true);
		}
		else
		{
			setCommonButtonClickable(doneButton, false);
		}
	}
	
}
