package com.ixvoro.android.discovery.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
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
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageBucketActivityTest {

    /** Job 43: the chat's album pick lists MediaStore's albums, then an album's images; the two ticked are sent. */
    @Test
    public void albumsThenImagesReturnToTheChatWhichSendsThem() throws Exception {
        ContactActivityTest.row(ContactActivityTest.contacts().findViewById(R.id.activity_contact_rvData), "车后服务").performClick();
        ChatActivity chat = AppDriver.follow();
        Application app = RuntimeEnvironment.getApplication();
        RoboCursor gallery = new RoboCursor();
        gallery.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        gallery.setResults(new Object[][]{{"1", picture("a.jpg"), "b1", "Camera"},
                {"2", picture("b.jpg"), "b1", "Camera"}, {"3", picture("c.jpg"), "b2", "Screenshots"}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery);

        chat.findViewById(R.id.take_photo_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        ImageBucketActivity albums = Robolectric.buildActivity(ImageBucketActivity.class, pick.intent).setup().get();
        ListView list = albums.findViewById(R.id.list);
        String shown = AppDriver.texts(list);
        assertTrue(shown, shown.contains("Camera") && shown.contains("Screenshots"));
        shadowOf(list).performItemClick(0);
        ShadowActivity.IntentForResult open = shadowOf(albums).getNextStartedActivityForResult();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, open.intent).setup().get();
        GridView images = grid.findViewById(R.id.image_grid);
        assertEquals(2, images.getAdapter().getCount());
        shadowOf(images).performItemClick(0);
        shadowOf(images).performItemClick(1);
        shadowOf(grid).clickMenuItem(1);

        shadowOf(albums).receiveResult(open.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        shadowOf(chat).receiveResult(pick.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        ListAdapter messages = ((ListView) chat.findViewById(R.id.activity_chat_list)).getAdapter();
        try { AppDriver.waitFor(() -> sentImages(messages) == 2); } catch (AssertionError e) {
            StringBuilder b = new StringBuilder(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            for (int i = 0; i < messages.getCount(); i++) { Object o = messages.getItem(i); b.append(" | ").append(o.getClass().getSimpleName()).append(((com.ixvoro.android.discovery.model.BaseMessage) o).getMessage().status()); }
            b.append(" result ").append(shadowOf(albums).getResultCode()).append(shadowOf(albums).getResultIntent());
            throw new AssertionError(b.toString()); }
    }

    private static int sentImages(ListAdapter messages) {
        int sent = 0;
        for (int i = 0; i < messages.getCount(); i++) {
            Object item = messages.getItem(i);
            if (item instanceof ImageMessage && ((ImageMessage) item).getMessage().status() == TIMMessageStatus.SendSucc) {
                sent++;
            }
        }
        return sent;
    }

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }
}
