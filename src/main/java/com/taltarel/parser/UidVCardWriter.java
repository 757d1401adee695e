/*
 * A limited vCard writer that adds a UID line holding the decimal string of
 * Cipher.encryptLong(uid), except when uid is -1, which makes getUid return null so no UID line is
 * written.
 */
package com.taltarel.parser;

import com.quadebex.tools.Cipher;
import com.quadebex.tools.ProviderErrorHandler;

public final class UidVCardWriter extends LimitedVCardWriter
{
    private long uid;

    public UidVCardWriter(long uid)
    {
        this.uid = -1L;
        this.uid = uid;
    }

    @Override
    protected final String getUid()
    {
        long uidTemp = uid;
        String s = null;

        if (uidTemp != -1L)
        {
            s = String.valueOf(Cipher.encryptLong(uid));
        }
        return s;
    }
}
