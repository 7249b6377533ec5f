package com.ixvoro.android.discovery.ui.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatCropActivityTest {

    /** Job 42: a 400×200 picture cropped at 1:1 is uploaded and its output Uri returned; a refused upload returns its error. */
    @Test
    public void cropsToTheRatioUploadsAndReturnsTheUriOrTheError() throws Exception {
        AppDriver.host();
        AppDriver.signIn("chehou", "Chehou2024");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File input = new File(dir, "in.jpg");
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(input)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File output = new File(dir, "out.jpg");

        ShadowActivity done = crop(Uri.fromFile(input), Uri.fromFile(output), "V10001");
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        assertEquals(Uri.fromFile(output), done.getResultIntent().getParcelableExtra("com.ixvoro.android.discovery.OutputUri"));
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertEquals(cropped.getWidth(), cropped.getHeight());

        ShadowActivity refused = crop(Uri.fromFile(input), Uri.fromFile(output), "");
        assertEquals(96, refused.getResultCode());
        assertEquals("头像上传失败",
                ((Throwable) refused.getResultIntent().getSerializableExtra("com.ixvoro.android.discovery.Error")).getMessage());
    }

    private static ShadowActivity crop(Uri in, Uri out, String identify) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatCropActivity.class)
                .putExtra("com.ixvoro.android.discovery.InputUri", in)
                .putExtra("com.ixvoro.android.discovery.OutputUri", out)
                .putExtra("identify", identify)
                .putExtra("com.ixvoro.android.discovery.AspectRatioSet", true)
                .putExtra("com.ixvoro.android.discovery.AspectRatioX", 1f)
                .putExtra("com.ixvoro.android.discovery.AspectRatioY", 1f);
        ChatCropActivity activity = Robolectric.buildActivity(ChatCropActivity.class, intent).setup().get();
        AppDriver.waitFor(() -> activity.mGestureCropImageView.getDrawable() != null);
        shadowOf(activity).clickMenuItem(R.id.menu_crop);
        AppDriver.waitFor(activity::isFinishing);
        return shadowOf(activity);
    }
}
