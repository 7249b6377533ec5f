/*
 * Signs in, opens the "my" tab at index 3, taps the logo view and follows the started activity,
 * which must be TruckInformationActivity. AppDriver.texts collects every text in its window, each
 * ending in a newline. The result must match the account's fields in order, with the driver
 * section giving one row per name, two in this account.
 */
package com.ixvoro.android.chehou.main.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vehicle information, opened from the "my" tab: every field of the account, one row per driver. */
@RunWith(RobolectricTestRunner.class)
public class TruckInformationTest {

    @Test
    public void showsEveryFieldAndOneRowPerDriver() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 3);
        main.findViewById(R.id.fragment_my_civLogo).performClick();
        Activity truck = AppDriver.follow();

        assertEquals(TruckInformationActivity.class, truck.getClass());
        assertEquals(""
                        + "品牌\n解放\n车型\nJ6P 460马力 牵引车\n车牌号\n浙A12345\n"
                        + "发动机号\nCA6DM3-46E5 1608812\n行驶证号\n330102198001011234\n"
                        + "所属公司\n杭州顺达物流车队\n车主\n王建国\n"
                        + "司机\n王建国\n李明\n车辆详情\n",
                AppDriver.texts(truck.getWindow().getDecorView()));
    }
}
