/*
 * Checks that a record length written to preferences reads back unchanged, and that the
 * take-picture count and default language, never written here, come back as their defaults 1 and
 * cn.
 */
package com.dormenix.other;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilsTest {

    @Test
    public void setValueReadsBackAndUnsetGivesDefault() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.setRecordLength(context, 45);
        assertEquals(45, SharedPreferenceUtils.getRecordLength(context));
        assertEquals(1, SharedPreferenceUtils.getTakePicCount(context));
        assertEquals("cn", SharedPreferenceUtils.getDefaultLanguage(context));
    }
}
