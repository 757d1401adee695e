package com.quadebex.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.database.provider.QuadeBexProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactFieldCacheTest {

    private static void awaitQueue() throws InterruptedException {
        for (int i = 0; i < 500 && !BaseSyncCache.pendingQueue.tasks.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("save task still queued", BaseSyncCache.pendingQueue.tasks.isEmpty());
    }

    @Test
    public void savedCardFieldsReloadWithTheirCategoryAndShorterSavesDropOldRows() throws Exception {
        Robolectric.setupContentProvider(QuadeBexProvider.class, QuadeBexProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();

        Contact contact = new Contact(42L);
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_CELL, "13800000000"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_EMAIL, "a@example.com"));
        contact.saveToDb(context);
        awaitQueue();

        Contact shorter = new Contact(42L);
        shorter.addField(new ContactField(ContactFieldType.CONTACTFIELD_SNS_LINKEDIN, "@ann"));
        shorter.saveToDb(context);
        awaitQueue();

        ContactFieldCache cache = new ContactFieldCache(context);
        cache.setParentId(42L);
        List fields = cache.query();
        assertEquals(1, fields.size());
        ContactField field = (ContactField) fields.get(0);
        assertEquals(ContactFieldType.CONTACTFIELD_SNS_LINKEDIN, field.getCategory());
        assertEquals("@ann", field.getText());
    }
}
