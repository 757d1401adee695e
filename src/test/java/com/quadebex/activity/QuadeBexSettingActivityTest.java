package com.quadebex.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quadebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuadeBexSettingActivityTest {

    @Test
    public void everySettingsEntryOpensItsScreen() {
        QuadeBexSettingActivity activity = Robolectric.buildActivity(QuadeBexSettingActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        ListAdapter adapter = list.getAdapter();

        Set<String> opened = new HashSet<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<View> rows = new ArrayList<View>();
            collectRows(adapter.getView(i, null, list), rows);
            for (View row : rows) {
                row.performClick();
                Intent next = Shadows.shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    opened.add(next.getComponent().getClassName());
                }
            }
        }

        Set<String> expected = new HashSet<String>(Arrays.asList(
                AboutActivity.class.getName(), CacheClearActivity.class.getName(),
                ShareAppActivity.class.getName(), UserFeedBackActivity.class.getName(),
                ChangePwdActivity.class.getName(), SwitchUsernameActivity.class.getName(),
                MessageCenterActivity.class.getName(), InviteFriendsActivity.class.getName()));
        assertEquals(expected, opened);
    }

    private static void collectRows(View view, List<View> rows) {
        if (view.getId() == R.id.navi_layout) {
            rows.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectRows(group.getChildAt(i), rows);
            }
        }
    }
}
