/*
 * Debug screen for choosing the server host, with three action rows (automatic, pick from list,
 * manual input) and a fourth group whose title shows the current setting. Choosing automatic
 * stores the preference, rebuilds the list and reloads hosts through HostConfig. The list and
 * input choices open dialogs handled by HostSelectListener and HostInputListener. initList
 * rebuilds every group from scratch, so each call reflects the current preferences.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.net.request.HostConfig;
import com.quadebex.tools.Cipher;
import com.quadebex.tools.EmailValidator;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.view.menu.GroupedListAdapter;
import com.quadebex.view.menu.ItemGroup;
import com.quadebex.view.menu.NaviButtonItem;
import com.quadebex.view.menu.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

public class TestSelectHostActivity extends BaseActivity implements
		OnSelectListener {

	private ListView listView;

	private GroupedListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_sns_activity);
		getTopbar().setTitle("Host Settings");
		listView = (ListView) findViewById(R.id.grouped_listview);
		initList();
	}

	final void initList() {
		List<ItemGroup> groups = new ArrayList<ItemGroup>();
		ItemGroup bindGroup1 = new ItemGroup();// 自动选择host

		NaviButtonItem item = new NaviButtonItem(1);
		item.setTitle("自动选择");
		item.setListener(this);
		bindGroup1.getItems().add(item);
		groups.add(bindGroup1);

		ItemGroup bindGroup2 = new ItemGroup();// 从列表选择host
		NaviButtonItem item2 = new NaviButtonItem(2);
		item2.setTitle("从列表选择");
		item2.setListener(this);
		bindGroup2.getItems().add(item2);
		groups.add(bindGroup2);

		ItemGroup bindGroup3 = new ItemGroup();// 手动输入host
		NaviButtonItem item3 = new NaviButtonItem(3);
		item3.setTitle("手动输入");
		item3.setListener(this);
		bindGroup3.getItems().add(item3);
		groups.add(bindGroup3);

		ItemGroup bindGroup4 = new ItemGroup();// 显示设置的host。
		// The preference defaults to true, so with nothing stored the title shows automatic mode
		// with HostConfig.hostUrl. Otherwise it shows the stored selected host passed through
		// Cipher.decrypt.
		if (AppPreferences.getBoolean2(TestSelectHostActivity.this,
				PrefKey.TEST_AUTO_HOST, true)) {
			bindGroup4.setTitle("自动选择"+ HostConfig.hostUrl);
		} else {
			String host = AppPreferences.getString2(TestSelectHostActivity.this,
					PrefKey.TEST_SELECTED_HOST, "");
			
			bindGroup4.setTitle(Cipher.decrypt(host));
		}
		groups.add(bindGroup4);

		adapter = new GroupedListAdapter(this, groups);
		listView.setAdapter(adapter);
		listView.setDivider(null);
	}

	@Override
	public final void onSelected(int type) {
		switch (type) {
		case 1:
			AppPreferences.setBoolean(TestSelectHostActivity.this,
					PrefKey.TEST_AUTO_HOST, true);
			// Rebuilding the list refreshes the fourth group's title from the preference just
			// written.
			initList();
			HostConfig.loadHosts(TestSelectHostActivity.this);
			break;
		case 2:
			// The map values are copied once, and the same list instance goes to both the dialog
			// and HostSelectListener, so both see the same order.
			ArrayList<String> hosts = new ArrayList<String>(HostConfig.hosts.values());
			EmailValidator.showListDialog(
					TestSelectHostActivity.this, hosts, listView,
					new HostSelectListener(this, hosts));
			break;

		case 3:
			DialogFactory
					.newInputDialog(TestSelectHostActivity.this)
					.setTitleRes(R.string.dialog_title)
					.show(new HostInputListener(this));
			break;

		// Ids other than 1 to 3 are ignored.
		default:
			break;
		}
	}
}
