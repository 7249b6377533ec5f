/*
 * Builds the update screen on its own, without sign-in, then taps the version-notes row and checks
 * the full text of the changelog list it opens.
 */
package com.ixvoro.android.chehou.setting.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 版本说明 on the update screen lists the changelog's versions, newest first. */
@RunWith(RobolectricTestRunner.class)
public class UpdateInfoTest {

    @Test
    public void listsTheChangelogNewestFirst() {
        Activity update = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        update.findViewById(R.id.activity_app_update_rlVersionDes).performClick();
        Activity changelog = AppDriver.follow();

        // Each version's number comes first, then its lines, each followed by a newline. The order
        // 1.1.0, 1.0.1, 1.0.0 is the newest-first order.
        assertEquals("1.1.0\n2017-06-20\n新增账单评价\n门店地图与导航\n修复若干问题\n"
                        + "1.0.1\n2017-05-10\n新增钱包与交易明细\n优化维保点列表\n"
                        + "1.0.0\n2017-04-01\n首次发布\n",
                AppDriver.texts(changelog.findViewById(R.id.activity_update_info_recyclerView)));
    }
}
