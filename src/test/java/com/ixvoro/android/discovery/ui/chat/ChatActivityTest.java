/*
 * Exercises the chat screen against the IM SDK: history paging, sending and receiving text, image,
 * location and menu messages, resending after a failed send, the cached public-account menu tree,
 * and decoding image rows. openChat signs in afresh, waits for the IM login and navigates to a C2C
 * conversation, returning the ChatActivity it starts. row builds views straight from the list
 * adapter and item reads its BaseMessage objects, so assertions do not depend on what the ListView
 * has laid out. lastInConversation reads the newest message back from the SDK conversation. png
 * writes small temporary PNG files used as image and map paths.
 */
package com.ixvoro.android.discovery.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.util.DiscoveryManager;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.db.DaoManager;
import com.ixvoro.android.discovery.db.MenuModel;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.ImageMessage;
import com.ixvoro.android.discovery.model.LocationMessage;
import com.ixvoro.android.discovery.model.MenuMessage;
import com.ixvoro.android.discovery.model.MessageFactory;
import com.ixvoro.android.discovery.model.TextMessage;
import com.ixvoro.android.discovery.util.DateUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** History, the menu bar from the API, sending text/image/location/menu with states, incoming, links, select-delete. */
    @Test
    public void chatSendsReceivesAndDeletes() throws Exception {
        ChatActivity chat = openChat("pub_chehou");
        ListView list = chat.findViewById(R.id.activity_chat_list);
        View menuBar = chat.findViewById(R.id.pannel_chat_menu);
        // The menu bar is filled from the API, so the test waits for its first-level item names
        // before using it.
        AppDriver.waitFor(() -> AppDriver.texts(menuBar).contains("附近维保点\n用车知识"));
        chat.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED)); // another keyboard app: no add panel
        AppDriver.idle();
        assertEquals(View.GONE, chat.findViewById(R.id.add_others_panel).getVisibility());

        ((EditText) chat.findViewById(R.id.chat_message_text)).setText("你好");
        chat.findViewById(R.id.send_message_btn).performClick();
        // The sending spinner shows right after the click, before the queued send finishes. idle
        // then lets the send complete and hide it.
        assertEquals(View.VISIBLE, row(list, list.getCount() - 1).findViewById(R.id.sending).getVisibility());
        AppDriver.idle();
        assertEquals(View.GONE, row(list, list.getCount() - 1).findViewById(R.id.sending).getVisibility());
        assertTrue(AppDriver.texts(row(list, list.getCount() - 1)).contains("你好"));
        assertEquals("你好", new TextMessage("你好").getSummary());

        chat.findViewById(R.id.take_photo_btn).performClick();
        // The photo picker is faked by taking its start intent and answering it with a list
        // holding one JSON string whose extra field is the PNG path.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imagelist", new ArrayList<>(Collections.singletonList("{\"extra\":\"" + png("pic") + "\"}"))));
        chat.findViewById(R.id.location_btn).performClick();
        Intent place = shadowOf(chat).getNextStartedActivity();
        // The location picker is answered the same way, with title, snippet, coordinates and a map
        // image path.
        shadowOf(chat).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("title", "西湖重卡维修服务站")
                .putExtra("snippet", "文一西路 88 号").putExtra("latitude", 30.28).putExtra("longitude", 120.08)
                .putExtra("path", png("map")));
        AppDriver.idle();
        // The image and the location were sent in that order, so they are the last two items.
        BaseMessage image = item(list, list.getCount() - 2);
        BaseMessage location = item(list, list.getCount() - 1);
        assertTrue(image instanceof ImageMessage && location instanceof LocationMessage);
        assertEquals(TIMMessageStatus.SendSucc, image.getMessage().status());
        assertTrue(AppDriver.texts(row(list, list.getCount() - 1)).contains("西湖重卡维修服务站"));
        // No error marker on the location row means its send succeeded.
        assertEquals(View.GONE, row(list, list.getCount() - 1).findViewById(R.id.sendError).getVisibility());

        ((ViewGroup) menuBar).getChildAt(1).performClick();
        AppDriver.idle();
        TIMMessage sent = lastInConversation("pub_chehou");
        assertEquals("NEARBY_STORES", ((MenuMessage) MessageFactory.create(sent)).eventKey);
        assertEquals(TIMMessageStatus.SendSucc, sent.status());

        TIMTextElem link = new TIMTextElem();
        link.setText("保养指南 https://www.example.com/articles/winter");
        TIMImageElem cover = new TIMImageElem();
        cover.setPath(png("cover"));
        // The incoming message has a text element and an image element. The text row is the last
        // row, and its link must become a clickable span.
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "pub_chehou", "pub_chehou", link, cover);
        AppDriver.idle();
        TextView text = row(list, list.getCount() - 1).findViewById(R.id.leftMessage);
        Spanned spanned = (Spanned) text.getText();
        // Clicking the first span must start the web screen with the URL in its extra_data extra.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.example.com/articles/winter", web.getStringExtra("extra_data"));

        int before = list.getCount();
        View textRow = row(list, before - 1).findViewById(R.id.leftMessage);
        // Long-pressing the incoming text opens a popup whose 多选 entry turns on multi-select. The
        // row at before - 2 is then checked by hand.
        textRow.performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.click(popup.getContentView(), "多选");
        list.setItemChecked(before - 2, true);
        chat.findViewById(R.id.chat_select_tvDelete).performClick();
        // -1 is DialogInterface.BUTTON_POSITIVE, the confirm button of the delete dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        AppDriver.idle();
        // Two rows are removed, the long-pressed row and the one at before - 2, so the count drops
        // from before to before - 2.
        assertEquals(before - 2, list.getCount());
        assertTrue(!(item(list, list.getCount() - 1) instanceof LocationMessage));
    }

    /** History comes ten at a time in the order sent (several a second too); scrolling to the top brings the page before. */
    @Test
    public void historyPagesBackInOrder() throws Exception {
        ChatActivity first = openChat("lina");
        // Twelve incoming texts numbered 1 to 12 arrive in a tight loop. History pages must keep
        // this numbering order.
        for (int i = 1; i <= 12; i++) {
            TIMTextElem text = new TIMTextElem();
            text.setText("第" + i + "条");
            TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "lina", "lina", text);
        }
        AppDriver.idle();
        // A second chat screen is opened so that the twelve messages load as history rather than
        // as live arrivals.
        ChatActivity.navToChat(first, "lina", TIMConversationType.C2C);
        ChatActivity chat = AppDriver.follow();
        ListView list = chat.findViewById(R.id.activity_chat_list);
        AppDriver.waitFor(() -> list.getCount() == 10);
        // The first page is the newest ten: messages 12 - 10 + 1 = 3 through 12.
        assertEquals("第3条", item(list, 0).getSummary());
        assertEquals("第12条", item(list, 9).getSummary());
        list.setSelection(0);
        AppDriver.idle();
        // Reaching the top is simulated by selecting row 0 and firing the idle scroll state, which
        // requests the earlier page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppDriver.idle();
        // The remaining two messages (1 and 2) are put in front, so the list grows to 12 and the
        // former row 0 (第3条) moves to position 2.
        assertEquals(12, list.getCount());
        assertEquals("第1条", item(list, 0).getSummary());
        assertEquals("第3条", item(list, 2).getSummary());
    }

    /** A send that the IM refuses (session gone: 6014) shows resend; once signed in again, resend sends it. */
    @Test
    public void failedSendShowsResendAndResendSends() throws Exception {
        ChatActivity chat = openChat("pub_chehou");
        ListView list = chat.findViewById(R.id.activity_chat_list);
        // With the IM session gone, the send below is refused.
        TIMManager.getInstance().logout(null);
        AppDriver.idle();
        ((EditText) chat.findViewById(R.id.chat_message_text)).setText("在线吗");
        chat.findViewById(R.id.send_message_btn).performClick();
        AppDriver.idle();
        // The conversation has no other messages, so the failed send is row 0.
        View failed = row(list, 0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.sendError).getVisibility());
        assertEquals(TIMMessageStatus.SendFail, item(list, 0).getMessage().status());

        // startDiscovery logs in to IM again, and the resend is tried only once the SDK reports a
        // login user.
        DiscoveryManager.startDiscovery();
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        // failed is the row view built before the resend and still bound to the failed message.
        // Its error marker is the resend trigger.
        failed.findViewById(R.id.sendError).performClick();
        AppDriver.idle();
        assertEquals("在线吗", item(list, list.getCount() - 1).getSummary());
        assertEquals(TIMMessageStatus.SendSucc, item(list, list.getCount() - 1).getMessage().status());
        assertEquals(View.GONE, row(list, list.getCount() - 1).findViewById(R.id.sendError).getVisibility());
        // Only one row remains: the resent message replaces the failed one instead of being added
        // after it.
        assertEquals(1, list.getCount());
    }

    /** A public account's menu tree is stored with its children (ORMLite) and drawn from the store on the next visit; a child sends its key. */
    @Test
    public void menuTreeIsCachedAndChildSendsItsKey() throws Exception {
        ChatActivity chat = openChat("chehou_service");
        AppDriver.waitFor(() -> AppDriver.texts(chat.findViewById(R.id.pannel_chat_menu)).contains("维保服务\n用车知识\n联系客服"));
        // 5 stored rows = 3 first-level items + 2 children of the second item, which the popup
        // lists below.
        assertEquals(5, DaoManager.getInstance().getDao(MenuModel.class).queryForEq("appId", "chehou_service").size());
        // The account's menu is marked fresh, so the next visit draws it from the store.
        assertTrue(!DateUtil.isExpired("chehou_service"));
        chat.finish();

        ChatActivity.navToChat(chat, "chehou_service", TIMConversationType.C2C);
        ChatActivity again = AppDriver.follow();
        ViewGroup menuBar = again.findViewById(R.id.pannel_chat_menu);
        // The wait is on the child count, which is 4 once the stored menu is drawn.
        AppDriver.waitFor(() -> menuBar.getChildCount() == 4);
        menuBar.getChildAt(1).performClick();
        // The children appear in a popup window, and find digs its ListView out of the content
        // view.
        ListView children = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals(2, children.getCount());
        // Position 1 is the second child, whose key MY_BILLS must be the one sent.
        children.performItemClick(null, 1, 1);
        AppDriver.idle();
        TIMMessage sent = lastInConversation("chehou_service");
        assertEquals("MY_BILLS", ((MenuMessage) MessageFactory.create(sent)).eventKey);
    }

    /** Image rows: a photo taken turned (exif 270) shows upright, a file that is no picture shows none, a recycled row drops the last picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageRowsShowTheirOwnPicture() throws Exception {
        ChatActivity chat = openChat("lina");
        String photo = File.createTempFile("photo", ".jpg").getPath();
        // The 60x30 JPEG is tagged ROTATE_270, so the row must show it as 30x60 once the EXIF
        // rotation is applied.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        File gone = new File(png("gone"));
        // createTempFile leaves the file empty, so note is a .jpg with no image data.
        File note = File.createTempFile("note", ".jpg");
        for (String path : new String[]{photo, gone.getPath(), note.getPath()}) {
            TIMImageElem image = new TIMImageElem();
            image.setPath(path);
            TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "lina", "lina", image);
        }
        // gone is deleted after its message already carries the path, so row 1 has no file to
        // decode when it is drawn.
        gone.delete();
        ListView list = chat.findViewById(R.id.activity_chat_list);
        AppDriver.waitFor(() -> list.getCount() == 3);

        View first = row(list, 0);
        Drawable shown = ((ImageView) first.findViewById(R.id.ivImage)).getDrawable();
        // Width and height are swapped from the 60x30 source, which shows the rotation was
        // applied.
        assertEquals(30, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(60, ((BitmapDrawable) shown).getBitmap().getHeight());
        // Row 1 is built by reusing row 0's view as the convertView, as ListView recycling would.
        // Its ImageView must not keep row 0's drawable.
        View recycled = list.getAdapter().getView(1, first, list);
        AppDriver.idle();
        assertNotSame(shown, ((ImageView) recycled.findViewById(R.id.ivImage)).getDrawable());
        // The empty file decodes to nothing, so the row's BitmapDrawable holds no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) row(list, 2).findViewById(R.id.ivImage)).getDrawable()).getBitmap());
    }

    /**
     * Searches depth first for the first ListView under root and returns null if there is none.
     * The loop ends at once for a view that is not a ViewGroup.
     */
    private static ListView find(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = find(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ChatActivity openChat(String peer) throws Exception {
        AppDriver.host();
        // Logging out first makes the wait below prove a fresh IM login from this sign-in.
        TIMManager.getInstance().logout(null);
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ChatActivity.navToChat(main, peer, TIMConversationType.C2C);
        return AppDriver.follow();
    }

    /**
     * Writes a blank 40x40 PNG to a new temp file and returns its absolute path.
     */
    private static String png(String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static TIMMessage lastInConversation(String peer) {
        List<TIMMessage> last = new ArrayList<>();
        // Asks the conversation for one message with no anchor message, collecting the result in
        // the callback. If the SDK calls onError, the list stays empty and get(0) throws.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                last.addAll(messages);
            }
        });
        // The callback may run on queued work, so the list is read only after idle.
        AppDriver.idle();
        return last.get(0);
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView builds a fresh view bound to the item's current state,
        // whatever the ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static BaseMessage item(ListView list, int position) {
        return (BaseMessage) list.getAdapter().getItem(position);
    }
}
