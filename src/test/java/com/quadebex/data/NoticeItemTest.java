package com.quadebex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeItemTest {

    private static int iconFor(int iconType) {
        return new NoticeItem(1L, 0, iconType, "title", null, 0L, 0, "").getIconResId();
    }

    @Test
    public void literalIconIdsNameTheMessageCentreDrawables() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int[] types = {10, 20, 21, 22};
        for (int type : types) {
            int id = iconFor(type);
            assertEquals("drawable", res.getResourceTypeName(id));
            assertEquals("message_icon_" + type, res.getResourceEntryName(id));
            assertNotNull(res.getDrawable(id, null));
        }
        assertEquals(0, iconFor(99));
    }
}
