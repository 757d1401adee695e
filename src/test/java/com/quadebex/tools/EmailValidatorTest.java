package com.quadebex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmailValidatorTest {

    @Test
    public void loginAccountRules() {
        // Mainland numbers need a known 11-digit mobile prefix; other codes take 4+ digits.
        assertTrue(EmailValidator.isValidPhone("+86", "13912345678"));
        assertFalse(EmailValidator.isValidPhone("+86", "15412345678"));
        assertFalse(EmailValidator.isValidPhone("+86", "1391234567"));
        assertTrue(EmailValidator.isValidPhone("+81", "0312"));
        assertFalse(EmailValidator.isValidPhone("+81", "031"));

        assertTrue(EmailValidator.isValidCountryCode("+86"));
        assertTrue(EmailValidator.isValidCountryCode("1"));
        assertFalse(EmailValidator.isValidCountryCode("+"));
        assertFalse(EmailValidator.isValidCountryCode("086"));
        assertFalse(EmailValidator.isValidCountryCode("+12345"));

        assertTrue(EmailValidator.isValidEmail(" ann.lee@example.co.jp "));
        assertFalse(EmailValidator.isValidEmail("ann@example"));
    }

    @Test
    public void aNumberShorterThanTheCountryCodesHasNone() {
        assertEquals("86", EmailValidator.getCountryCode(RuntimeEnvironment.getApplication(), "+8613800000000"));
        assertNull(EmailValidator.getCountryCode(RuntimeEnvironment.getApplication(), "+8"));
    }
}
