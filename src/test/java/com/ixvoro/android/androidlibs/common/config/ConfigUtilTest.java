/*
 * Checks that a ConfigEntry saved through one ConfigUtil's openHelper is stored in the database
 * file config.db and read back through a second instance.
 */
package com.ixvoro.android.androidlibs.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilTest {

    /** A value stored through one ConfigUtil is read back from config.db by another. */
    @Test
    public void storedValueIsReadBackFromConfigDb() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigEntry entry = new ConfigEntry();
        entry.count = 42L;
        new ConfigUtil(app).openHelper.getDao(ConfigEntry.class).create(entry);

        // A second ConfigUtil reads here, so the value must come from storage rather than from the
        // first helper.
        List<ConfigEntry> read = new ConfigUtil(app).openHelper.getDao(ConfigEntry.class).queryForAll();

        assertTrue(app.getDatabasePath("config.db").exists());
        // Exactly one row shows that the single create above wrote one entry.
        assertEquals(1, read.size());
        assertEquals(Long.valueOf(42L), read.get(0).count);
    }
}
