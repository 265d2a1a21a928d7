package com.bribetec.view;

import static org.junit.Assert.assertEquals;

import com.bribetec.view.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTestBase {
    @Test
    public void logInWithPhoneAndPassword() {
        signIn("13800000000", "123456");
        assertEquals("1", SharedPrefs.getValue(RuntimeEnvironment.getApplication(), "userId", ""));
    }
}
