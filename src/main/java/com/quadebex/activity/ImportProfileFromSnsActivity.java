/*
 * Lists the accounts from SnsAccountUtils as one group of navigation items and returns the picked
 * account to the caller. Each item's id is its account's type, so onSelected receives that type
 * and sends it back as the "activity_extra" int with RESULT_OK before finishing.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.data.SnsAccount;
import com.quadebex.tools.SnsAccountUtils;
import com.quadebex.view.menu.GroupedListAdapter;
import com.quadebex.view.menu.ItemGroup;
import com.quadebex.view.menu.NaviButtonItem;
import com.quadebex.view.menu.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ImportProfileFromSnsActivity extends BaseActivity implements OnSelectListener {
    private ListView listView;
    private GroupedListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.select_sns_acount_activity);
        listView = (ListView) findViewById(R.id.grouped_listview);
        
        List<ItemGroup> itemGroups = new ArrayList<ItemGroup>();
        
        // A single group holds every account item. It is filled after being added to the list,
        // which works because the list holds the same object.
        ItemGroup itemGroup = new ItemGroup();
        itemGroups.add(itemGroup);
        
        for (SnsAccount account : SnsAccountUtils.getAccounts(this)) {
            NaviButtonItem item = new NaviButtonItem(account.getType());
            item.setTitle(getString(account.getNameRes()));
            item.setLeftIcon(account.getIconRes());
            item.setListener(this);
            itemGroup.getItems().add(item);
        }
        
        adapter = new GroupedListAdapter(this, itemGroups);
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    @Override
    public final void onSelected(int id) {
        // Only a selection sets RESULT_OK here; leaving by back sets no result in this class.
        Intent data = new Intent();
        data.putExtra("activity_extra", id);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
