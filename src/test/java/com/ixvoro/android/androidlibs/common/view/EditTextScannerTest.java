/*
 * Checks that EditTextScanner takes scanner broadcasts into the focused field, following its
 * echoMode, split and enableSound attributes, and plays the beep or the sound its layout names.
 */
package com.ixvoro.android.androidlibs.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;

import com.ixvoro.android.androidlibs.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditTextScannerTest {

    /** A scanner broadcast reaches the focused field, appended after the split, with the beep. */
    @Test
    public void scanFillsTheFocusedFieldAsItsAttributesSayAndBeeps() {
        // Robolectric's ShadowMediaPlayer needs media info for every data source before playback
        // can start; this provider answers for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Shadows are collected in creation order, so index 0 is the first field's player and
        // index 1 the second's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity activity = Robolectric.setupActivity(Activity.class);
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.echoMode, "1")
                .addAttribute(R.attr.split, ",").addAttribute(R.attr.enableSound, "true").build();
        EditTextScanner field = new EditTextScanner(activity, attrs);
        activity.setContentView(field);
        field.setText("A1");
        // The broadcast goes to the focused field, so focus must be set before sending.
        field.requestFocus();

        activity.sendBroadcast(new Intent(ScannerReceiver.ACTION_SCAN).putExtra(ScannerReceiver.KEY_DATA, "B2"));
        // The broadcast is delivered through the main looper and runs only when it idles.
        shadowOf(Looper.getMainLooper()).idle();

        // Worked case: existing text "A1", split ",", scanned "B2" gives "A1,B2".
        assertEquals("A1,B2", field.getText().toString());
        // No soundResID is set here, so the default beep resource is expected.
        assertEquals(R.raw.beep, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // A field whose layout names its sound plays that one.
        EditTextScanner alert = new EditTextScanner(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.enableSound, "true").addAttribute(R.attr.soundResID, "@raw/alert").build());
        activity.setContentView(alert);
        alert.requestFocus();
        activity.sendBroadcast(new Intent(ScannerReceiver.ACTION_SCAN).putExtra(ScannerReceiver.KEY_DATA, "C3"));
        shadowOf(Looper.getMainLooper()).idle();
        // The second player created belongs to the field whose soundResID is @raw/alert.
        assertEquals(R.raw.alert, players.get(1).getSourceResId());
    }
}
