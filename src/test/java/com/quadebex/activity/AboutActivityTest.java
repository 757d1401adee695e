package com.quadebex.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.quadebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTheVersionFromTheResources() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = (TextView) activity.findViewById(R.id.version);
        assertEquals("V" + activity.getString(R.string.version), version.getText().toString());
    }
}
