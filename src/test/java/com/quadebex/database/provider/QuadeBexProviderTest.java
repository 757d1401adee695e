package com.quadebex.database.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.data.TaskGroup;
import com.quadebex.database.dao.GroupDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuadeBexProviderTest {

    @Test
    public void groupDaoRowsRoundTripThroughTheProviderForTheCurrentAccountOnly() {
        Robolectric.setupContentProvider(QuadeBexProvider.class, QuadeBexProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setInt(context, PrefKey.ACCOUNT_ACCOUNT_ID, 7);

        GroupDao dao = new GroupDao(context);
        dao.insertRow(new TaskGroup(5L, "Friends", 2));
        // A row of another account, written straight through the provider
        ContentValues other = new ContentValues();
        other.put("account", "8");
        other.put("id", 6L);
        other.put("group_name", "Not mine");
        context.getContentResolver().insert(new GroupsTable().getContentUri(), other);

        List rows = dao.queryAll();
        assertEquals(1, rows.size());
        TaskGroup group = (TaskGroup) rows.get(0);
        assertEquals(5L, group.itemId);
        assertEquals("Friends", group.getName());
        assertEquals(2, group.order);
    }
}
