package com.quaririo.loap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        Screen.reset();
    }

    @Test
    public void loginPage() {
        MainActivity activity = Screen.launchMain(false);
        assertEquals("https://game.example/login.html?loginout=1&platform=vivo&version=2.0.56", Screen.url(activity));
        System.out.println(Screen.dialogText());
        assertTrue(Screen.dialogText().contains("用户服务协议"));
    }

    @Test
    public void login() {
        MainActivity activity = Screen.loggedIn();
        System.out.println(Screen.url(activity));
    }
}
