/*
 * Checks the chat's image picking. The chat starts the album list, the first album opens a grid of
 * its images, and the two ticked images return through the album screen to the chat, which sends
 * both. picture() is the shared helper that inserts a blank JPEG into MediaStore, and
 * ChatCropActivityTest uses it too.
 */
package com.ixvoro.android.discovery.ui.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.ImageMessage;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.contact.ContactActivityTest;
import com.tencent.TIMMessageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;

/**
 * The tall screen gives the contacts list room to lay out the public account's row that the test
 * taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ImageBucketActivityTest {

    /** The chat's album pick lists MediaStore's album, then its images; the two ticked are sent. */
    @Test
    public void albumsThenImagesReturnToTheChatWhichSendsThem() throws Exception {
        ContactActivityTest.row(ContactActivityTest.contacts().findViewById(R.id.activity_contact_rvData), "车后服务").performClick();
        ChatActivity chat = AppDriver.follow();
        // Both pictures go under the same relative path, so they form one album of two images.
        picture("DCIM/Camera/", "a.jpg", 40, 30);
        picture("DCIM/Camera/", "b.jpg", 40, 30);

        chat.findViewById(R.id.take_photo_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        ImageBucketActivity albums = Robolectric.buildActivity(ImageBucketActivity.class, pick.intent).setup().get();
        ListView list = albums.findViewById(R.id.list);
        AppDriver.idle();
        // The album list shows one album, named by the first folder of the path, with its image
        // count, each on its own line.
        assertEquals("DCIM\n2\n", AppDriver.texts(list));
        shadowOf(list).performItemClick(0);
        ShadowActivity.IntentForResult open = shadowOf(albums).getNextStartedActivityForResult();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, open.intent).setup().get();
        GridView images = grid.findViewById(R.id.image_grid);
        assertEquals(2, images.getAdapter().getCount());
        // Both grid items are ticked before the menu item with id 1 confirms, so the grid's result
        // holds two images.
        shadowOf(images).performItemClick(0);
        shadowOf(images).performItemClick(1);
        shadowOf(grid).clickMenuItem(1);

        // Results between activities built by hand are not delivered automatically. The grid's
        // result goes to the album screen and the album screen's to the chat, innermost first.
        shadowOf(albums).receiveResult(open.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        shadowOf(chat).receiveResult(pick.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        ListAdapter messages = ((ListView) chat.findViewById(R.id.activity_chat_list)).getAdapter();
        // Sending is asynchronous; the wait ends once two image messages report successful
        // sending.
        AppDriver.waitFor(() -> sentImages(messages) == 2);
    }

    private static int sentImages(ListAdapter messages) {
        int sent = 0;
        for (int i = 0; i < messages.getCount(); i++) {
            Object item = messages.getItem(i);
            // Only image messages whose underlying message has reached SendSucc count; those still
            // sending or failed are skipped.
            if (item instanceof ImageMessage && ((ImageMessage) item).getMessage().status() == TIMMessageStatus.SendSucc) {
                sent++;
            }
        }
        return sent;
    }

    /** Puts a picture into the device's MediaStore, as a camera or a screenshot would. */
    static Uri picture(String folder, String name, int width, int height) throws Exception {
        // The display name, relative path and JPEG MIME type decide how MediaStore files and
        // groups the row; the relative path is what becomes the album.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // A blank bitmap of the given size is compressed as JPEG at quality 80 into the stream
            // MediaStore opened for the new row.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The URI is returned so that a caller can delete the picture again.
        return uri;
    }
}
