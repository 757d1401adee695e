package com.quadebex.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.quadebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class QuadeBexProfileActivityTest {

    @Test
    public void settingOpensTheSettingsScreen() {
        QuadeBexProfileActivity activity = Robolectric.buildActivity(QuadeBexProfileActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).clearNextStartedActivities();

        activity.findViewById(R.id.setting).performClick();

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QuadeBexSettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
