/*
 * Exercises changing one's own avatar. From a chat with a public account the test reaches its own
 * profile. pickAndCrop then drives the album list, the image grid and the crop screen by hand,
 * handing each result back to the screen that asked for it. After each successful crop, the cached
 * avatar.jpg must match what the stub server stored for the user, and the profile must show it.
 * After StubServers.reset the upload is refused. Pictures come from
 * ImageBucketActivityTest.picture, which inserts them into MediaStore.
 */
package com.ixvoro.android.discovery.ui.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.profile.ProfileActivity;
import com.ixvoro.android.stubs.server.StubServers;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Native graphics mode gives real bitmap decoding and compression, which the byte and pixel
 * comparisons below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatCropActivityTest {

    /** One's own avatar in a chat → profile → album pick → crop → 完成 uploads it and the profile shows it, a second time too; a refused upload says so. */
    @Test
    public void ownAvatarIsPickedCroppedUploadedAndShown() throws Exception {
        AppDriver.host();
        TIMManager.getInstance().logout(null);
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        // Waiting for the logged-in user lets the chat message below go out under that account.
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        Uri photo = ImageBucketActivityTest.picture("DCIM/Camera/", "me.jpg", 1200, 900);
        ChatActivity.navToChat(main, "pub_chehou", TIMConversationType.C2C);
        ChatActivity chat = AppDriver.follow();
        ((EditText) chat.findViewById(R.id.chat_message_text)).setText("你好");
        chat.findViewById(R.id.send_message_btn).performClick();
        AppDriver.idle();
        ListView list = chat.findViewById(R.id.activity_chat_list);
        list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.rightAvatar).performClick();
        ProfileActivity profile = AppDriver.follow();
        ImageView avatar = profile.findViewById(R.id.activity_profile_avatar);

        ShadowActivity crop = pickAndCrop(profile);
        assertEquals(Activity.RESULT_OK, crop.getResultCode());
        File output = new File(profile.getCacheDir(), "avatar.jpg");
        // The cached crop output must equal, byte for byte, what the stub server now holds as the
        // portrait for the user's code.
        assertArrayEquals(Files.readAllBytes(output.toPath()), StubServers.portraitOf("V10001"));
        int firstLength = (int) output.length();

        // A second, smaller picture: the upload and the profile hold it, with nothing of the first after it.
        main.getContentResolver().delete(photo, null, null);
        ImageBucketActivityTest.picture("DCIM/Camera/", "small.jpg", 700, 1000);
        assertEquals(Activity.RESULT_OK, pickAndCrop(profile).getResultCode());
        byte[] second = Files.readAllBytes(output.toPath());
        // A 700 by 1000 source gives a shorter file than the 1200 by 900 one, which shows
        // avatar.jpg was overwritten rather than left over from the first crop.
        assertTrue(second.length < firstLength);
        assertArrayEquals(second, StubServers.portraitOf("V10001"));
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // sameAs compares pixels, so the profile must show exactly the decoded uploaded bytes.
        assertTrue(shown.sameAs(BitmapFactory.decodeByteArray(second, 0, second.length)));

        StubServers.reset(); // the discovery API no longer knows the user's device
        crop = pickAndCrop(profile);
        assertEquals("头像设置失败", ShadowToast.getTextOfLatestToast());
        // A refused upload makes the crop screen finish with code 96 instead of RESULT_OK, and the
        // profile keeps the very same bitmap object it showed before.
        assertEquals(96, crop.getResultCode());
        assertSame(shown, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
    }

    /** Taps the profile's avatar, picks the album's picture and taps 完成 on the crop screen; its answer goes back to the profile. */
    private static ShadowActivity pickAndCrop(ProfileActivity profile) {
        // Robolectric does not launch activities started for a result, so each one is built from
        // the intent its caller started and set up by hand.
        profile.findViewById(R.id.activity_profile_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        ImageBucketActivity albums = Robolectric.buildActivity(ImageBucketActivity.class, pick.intent).setup().get();
        // The first album and its first image are chosen; callers decide which picture that is by
        // what they have put into MediaStore.
        shadowOf((ListView) albums.findViewById(R.id.list)).performItemClick(0);
        ShadowActivity.IntentForResult open = shadowOf(albums).getNextStartedActivityForResult();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, open.intent).setup().get();
        shadowOf((GridView) grid.findViewById(R.id.image_grid)).performItemClick(0);
        // Tapping the grid's menu item with id 1 leaves a result on the grid, which goes to the
        // album screen and from there to the profile, innermost first.
        shadowOf(grid).clickMenuItem(1);
        shadowOf(albums).receiveResult(open.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        shadowOf(profile).receiveResult(pick.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        // Handing the pick result to the profile makes it start the crop screen for the picked
        // image.
        ShadowActivity.IntentForResult cropping = shadowOf(profile).getNextStartedActivityForResult();
        ChatCropActivity crop = Robolectric.buildActivity(ChatCropActivity.class, cropping.intent).setup().get();
        // The crop is only tapped once the image has loaded into the crop view, since before that
        // there would be nothing to crop.
        AppDriver.waitFor(() -> crop.mGestureCropImageView.getDrawable() != null);
        shadowOf(crop).clickMenuItem(R.id.menu_crop);
        AppDriver.waitFor(crop::isFinishing);
        // The crop's result goes back to the profile, which then updates the avatar; the shadow is
        // returned so callers can read the result code.
        shadowOf(profile).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return shadowOf(crop);
    }
}
