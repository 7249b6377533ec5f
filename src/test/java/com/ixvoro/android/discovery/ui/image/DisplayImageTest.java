/*
 * Sends two images into a chat with a public account, a blank square and a generated QR code, then
 * opens the first one in the gallery. The test checks the gallery's page count and position
 * indicator, then saves the shown page through the menu. It then moves to the QR page and
 * long-presses it, so that the popup's QR entry starts an activity carrying the decoded text.
 * sendImage fakes the picker's answer to the chat, and png writes a bitmap to a temporary file for
 * it.
 */
package com.ixvoro.android.discovery.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayImageTest {

    /** The chat's images page in the gallery, save writes the shown one, a QR code to a web page opens it. */
    @Test
    public void galleryPagesSavesAndOpensQrLink() throws Exception {
        AppDriver.host();
        TIMManager.getInstance().logout(null);
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        ChatActivity.navToChat(main, "pub_chehou", TIMConversationType.C2C);
        ChatActivity chat = AppDriver.follow();
        sendImage(chat, png(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        Thread.sleep(1100);
        // The text is encoded into a 240 by 240 bit matrix and painted pixel by pixel, set bits
        // black and the rest white, so the gallery can decode it back from the image.
        BitMatrix code = new QRCodeWriter().encode("https://www.example.com/articles/winter", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                qr.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        sendImage(chat, png(qr));

        ListView list = chat.findViewById(R.id.activity_chat_list);
        // The second-to-last message is the blank image because the QR image was sent last;
        // tapping it opens the gallery on the first of the two.
        list.getAdapter().getView(list.getCount() - 2, null, list).findViewById(R.id.rightMessage).performClick();
        Activity gallery = AppDriver.follow();
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The indicator's first child holds "current/total" text, here 1/2 for the first of two
        // pages.
        assertEquals("1/2", ((TextView) ((ViewGroup) gallery.findViewById(R.id.viewGroup)).getChildAt(0)).getText().toString());

        shadowOf(gallery).clickMenuItem(R.id.menu_save);
        AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("保存"));
        // The toast's five-character prefix is cut off with substring(5) to get the saved path.
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("成功保存到") && new File(saved.substring(5)).length() > 0
                && ShadowMediaScannerConnection.getSavedPaths().contains(saved.substring(5)));

        pager.setCurrentItem(1);
        AppDriver.idle();
        assertEquals("2/2", ((TextView) ((ViewGroup) gallery.findViewById(R.id.viewGroup)).getChildAt(0)).getText().toString());
        // The pager's second child is taken as the QR page, and the test waits until Glide has set
        // its bitmap, since decoding needs a loaded image.
        ImageView page = (ImageView) pager.getChildAt(1);
        AppDriver.waitFor(() -> page.getDrawable() instanceof GlideBitmapDrawable);
        long down = SystemClock.uptimeMillis();
        // A down event, one second of main-looper time and an up at the same point make a long
        // press, because idling the looper runs the view's pending long-press check.
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        // The popup's content is searched for the QR entry by its text and clicked.
        AppDriver.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "识别二维码");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started activity must carry exactly the text encoded into the QR code.
        assertEquals("https://www.example.com/articles/winter", web.getStringExtra("extra_data"));
    }

    private static void sendImage(ChatActivity chat, String path) {
        chat.findViewById(R.id.take_photo_btn).performClick();
        // The next started activity is the picker. Answering it with RESULT_OK and an "imagelist"
        // holding one JSON object, whose "extra" is the file path, makes the chat send that file
        // as an image.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imagelist", new ArrayList<>(Collections.singletonList("{\"extra\":\"" + path + "\"}"))));
        AppDriver.idle();
    }

    private static String png(Bitmap bitmap) throws Exception {
        // The file goes in the JVM's temp directory with a .png suffix; PNG is lossless, so the
        // quality of 100 does not change the pixels.
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
