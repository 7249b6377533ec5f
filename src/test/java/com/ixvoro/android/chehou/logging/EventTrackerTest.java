package com.ixvoro.android.chehou.logging;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** A tap on the home page reaches the analytics kit as its event with the "action" attribute. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void theHomePagesShortcutIsLogged() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        main.findViewById(R.id.baoyang).performClick();

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Answers");
        assertEquals("维保点列表 {action=首页-我要保养}", events.get(events.size() - 1).msg);
    }
}
