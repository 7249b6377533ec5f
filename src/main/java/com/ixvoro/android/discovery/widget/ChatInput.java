/*
 * A chat input bar that switches between a text panel, an "add others" panel (camera, photo,
 * location), a server-supplied menu panel and a selection-mode bottom bar with a delete button.
 * Clicks and menu taps are forwarded to the ChatCallback given in setChatView. InputMode (TEXT,
 * MORE, NONE) drives what is shown: switchInputMode first undoes the old mode in leaveInputMode,
 * then applies the new one by changing the window's soft-input mode and the panel's visibility.
 * The soft keyboard height is learned in handleKeyboardChange and stored per input method in
 * DiscoverySettings. This lets the add panel take the keyboard's exact space, and
 * InputMethodReceiver reloads that height when the user switches keyboards. The context must be an
 * Activity, since the window and dialogs are taken from it.
 */
package com.ixvoro.android.discovery.widget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.db.MenuModel;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;
import com.ixvoro.android.discovery.util.PermissionUtil;

import java.util.List;

public class ChatInput extends RelativeLayout implements View.OnClickListener {

    public enum InputMode {TEXT, MORE, NONE}

    public enum BottomMode {ACTION, NORMAL}

    private ChatCallback chatView;

    private LinearLayout inputPanel;

    private ImageView showMixButton;

    private EditText messageEdit;

    private LinearLayout addOthersPanel;

    private LinearLayout chatMenuPanel;

    private LinearLayout selectModeBottom;

    private FrameLayout panelContainer;
    private TextView deleteButton;

    private Window window;
    private InputMethodManager inputMethodManager;

    Animation enterAnim;
    Animation exitAnim;

    private BottomMode bottomMode = BottomMode.NORMAL;
    private InputMode inputMode = InputMode.NONE;

    /**
     * Integer.MIN_VALUE marks that no keyboard-free baseline has been recorded yet; a
     * keyboardHeight of 0 means no height is known for the current input method.
     */
    int keyboardBottom = Integer.MIN_VALUE;
    int keyboardHeight = 0;
    /**
     * The id of the current input method, used as the key under which its keyboard height is
     * stored.
     */
    String defaultInputMethod;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first so that setupViews can find the children, and initInput runs
        // before setupViews so that a stored keyboardHeight is already loaded when the add panel's
        // height is set.
        View.inflate(context, AppResources.Layout.chat_input, this);
        initInput();
        setupViews();
    }

    private void setupViews() {
        enterAnim = AnimationUtils.loadAnimation(getContext(), AppResources.Anim.chat_album_enter);
        exitAnim = AnimationUtils.loadAnimation(getContext(), AppResources.Anim.chat_album_exit);
        panelContainer = (FrameLayout) findViewById(AppResources.Id.pannel_container);

        inputPanel = (LinearLayout) findViewById(AppResources.Id.pannel_inpput);

        showMixButton = (ImageView) findViewById(AppResources.Id.show_mix_btn);
        showMixButton.setOnClickListener(this);

        ImageView showAddButton = (ImageView) findViewById(AppResources.Id.show_add_btn);
        showAddButton.setOnClickListener(this);

        TextView sendMessageButton = (TextView) findViewById(AppResources.Id.send_message_btn);
        sendMessageButton.setOnClickListener(this);

        messageEdit = (EditText) findViewById(AppResources.Id.chat_message_text);
        messageEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchInputMode(InputMode.TEXT);
                }
            }
        });

        addOthersPanel = (LinearLayout) findViewById(AppResources.Id.add_others_panel);

        View takeCameraBtn = findViewById(AppResources.Id.take_camera_btn);
        takeCameraBtn.setOnClickListener(this);

        View takePhotoBtn = findViewById(AppResources.Id.take_photo_btn);
        takePhotoBtn.setOnClickListener(this);

        ImageButton locationBtn = (ImageButton) findViewById(AppResources.Id.location_btn);
        locationBtn.setOnClickListener(this);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addOthersPanel.getLayoutParams();

        // The add panel takes the stored keyboard height only when one is known; otherwise it
        // keeps its layout height until handleKeyboardChange measures one.
        if (keyboardHeight > 0) {
            params.height = keyboardHeight;
        }
        selectModeBottom = (LinearLayout) findViewById(AppResources.Id.chat_select_mode_bottom);

        deleteButton = (TextView) findViewById(AppResources.Id.chat_select_tvDelete);
        deleteButton.setOnClickListener(this);

        chatMenuPanel = (LinearLayout) findViewById(AppResources.Id.pannel_chat_menu);
        ImageView hideMixBtn = (ImageView) findViewById(AppResources.Id.hide_mix_btn);
        hideMixBtn.setOnClickListener(this);

        window = ((Activity) getContext()).getWindow();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void initInput() {
        window = ((Activity) getContext()).getWindow();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is the change in
        // visible bottom that handleKeyboardChange measures.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        defaultInputMethod = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        keyboardHeight = DiscoverySettings.getInstance().getUserValue(defaultInputMethod);
    }

    /**
     * Learns the keyboard height from successive visible frames. Example: the first call records a
     * bottom of 1920; a later bottom of 1200 gives keyboardHeight 720, which is saved for the
     * current input method and applied to the add panel. A bottom that is not smaller changes
     * nothing, and every call after the first runs hideAddPanel.
     */
    public void handleKeyboardChange(Rect visibleRect) {
        // the first call records the bottom without a keyboard; later ones derive the keyboard height
        if (keyboardBottom == Integer.MIN_VALUE) {
            keyboardBottom = visibleRect.bottom;
        } else {
            if (visibleRect.bottom < keyboardBottom) {
                keyboardHeight = keyboardBottom - visibleRect.bottom;
                DiscoverySettings.getInstance().setUserValue(defaultInputMethod, keyboardHeight);
                ((LinearLayout.LayoutParams) addOthersPanel.getLayoutParams()).height = keyboardHeight;
            }
            hideAddPanel();
        }
    }

    /**
     * When the system keyboard changes, this reloads the height stored for the new input method.
     * If it differs, it hides the add panel, goes back to resize mode and refocuses the text box,
     * which triggers the focus listener's switch to TEXT. If it is the same and MORE mode is
     * active, it shows the panel again in its place.
     */
    class InputMethodReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                defaultInputMethod = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                DiscoverySettings.getInstance().setInputMethod(defaultInputMethod);
                //切换输入法的时候，重置输入框的高度
                int inputHeight = DiscoverySettings.getInstance().getUserValue(defaultInputMethod);
                if (keyboardHeight != inputHeight) {
                    keyboardHeight = inputHeight;
                    addOthersPanel.setVisibility(GONE);
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    messageEdit.requestFocus();
                    // A stored height of 0 means this keyboard has not been measured yet, so the
                    // panel keeps its current height.
                    if (keyboardHeight != 0 && addOthersPanel.getLayoutParams().height != keyboardHeight) {
                        ((LinearLayout.LayoutParams) addOthersPanel.getLayoutParams()).height = keyboardHeight;
                    }
                } else if (inputMode == InputMode.MORE) {
                    addOthersPanel.setVisibility(VISIBLE);
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }
            }
        }
    }

    InputMethodReceiver receiver;

    /**
     * Each non-null call creates and registers a new receiver for input-method changes. A null
     * call clears the callback and unregisters the receiver stored last, so non-null and null
     * calls are meant to be paired.
     */
    public void setChatView(ChatCallback chatView) {
        if (chatView != null) {
            this.chatView = chatView;
            receiver = new InputMethodReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
            getContext().registerReceiver(receiver, filter);
        } else {
            this.chatView = null;
            getContext().unregisterReceiver(receiver);
        }
    }

    @MainThread
    public void setMenus(List<MenuModel> menus) {
        if (chatMenuPanel != null) {

            if (menus != null && !menus.isEmpty()) {
                // Keeps only the first child (index 0). Example: 4 children, so 3 views are
                // removed starting at index 1.
                chatMenuPanel.removeViews(1, chatMenuPanel.getChildCount() - 1);
                for (int index = 0; index < menus.size(); index++) {
                    final MenuModel menuModel = menus.get(index);
                    List<MenuModel> childs = menuModel.menuChildModels;
                    // Menus with child entries use a different button layout from plain menus.
                    int menuLayout = (null == childs || childs.size() == 0) ? AppResources.Layout.chat_menu_without_children : AppResources.Layout.chat_menu_with_children;
                    TextView buttton = (TextView) LayoutInflater.from(getContext()).inflate(menuLayout, chatMenuPanel, false);
                    buttton.setText(menuModel.name);
                    buttton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chatView.sendMenuMsg(menuModel, v);
                        }
                    });
                    chatMenuPanel.addView(buttton);
                }
                switchPanel(chatMenuPanel, inputPanel);
            } else {
                showMixButton.setVisibility(GONE);
                switchPanel(inputPanel, chatMenuPanel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) getContext();
        int id = v.getId();
        if (id == AppResources.Id.send_message_btn) {
            chatView.sendText();
        }

        if (id == AppResources.Id.show_add_btn) {
            // Toggles the add panel: from MORE it goes to TEXT, and from TEXT or NONE it goes to
            // MORE.
            switchInputMode(inputMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
        }

        // Each send action runs only when the matching permission check returns true; otherwise
        // nothing is sent on this click.
        if (id == AppResources.Id.take_camera_btn && activity != null) {
            if (checkCameraPermission(activity)) {
                chatView.sendPhoto();
            }
        }

        if (id == AppResources.Id.take_photo_btn && activity != null) {
            if (checkStoragePermission(activity)) {
                chatView.sendImage();
            }
        }

        if (id == AppResources.Id.location_btn) {
            // Without an Amap API key, location sending is refused with a toast before any
            // permission is requested.
            if (TextUtils.isEmpty(DiscoverySettings.getInstance().getAmapApiKey())) {
                chatView.showToast("暂不支持发送地理位置");
                return;
            } else if (activity != null) {
                if (checkLocationPermission(activity)) {
                    chatView.sendLocation();
                }
            }
        }

        if (id == AppResources.Id.show_mix_btn) {
            // The keyboard is closed and focus removed before the menu panel replaces the text
            // panel.
            messageEdit.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
            switchPanel(chatMenuPanel, inputPanel);
        }

        if (id == AppResources.Id.hide_mix_btn) {
            showMixButton.setVisibility(VISIBLE);
            switchPanel(inputPanel, chatMenuPanel);
        }
        if (id == AppResources.Id.chat_select_tvDelete) {
            // Deleting is confirmed in a dialog; deleteMsgs is called only from the positive
            // button.
            new AlertDialog.Builder(activity).setMessage("是否确定删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    chatView.deleteMsgs();
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * A size of 0 disables the delete button; any other size, including a negative one, enables
     * it.
     */
    public void setDeleteEnabled(int size) {
        if (size == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setClickable(false);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setClickable(true);
        }
    }

    public Editable getText() {
        return messageEdit.getText();
    }

    public void setText(String message) {
        messageEdit.setText(message);
    }

    public void setInputMode(InputMode mode) {
        switchInputMode(mode);
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    @MainThread
    public void setBottomMode(BottomMode bottomMode) {
        if (bottomMode != this.bottomMode) {
            this.bottomMode = bottomMode;
            switch (bottomMode) {
                case ACTION:
                    switchPanel(selectModeBottom, panelContainer);
                    break;
                case NORMAL:
                    switchPanel(panelContainer, selectModeBottom);
                    break;
            }
        }
    }

    public BottomMode getBottomMode() {
        return bottomMode;
    }

    @MainThread
    private void switchInputMode(InputMode mode) {
        if (mode != this.inputMode) {
            leaveInputMode();
            this.inputMode = mode;
            switch (mode) {
                case MORE:
                    if (keyboardHeight != 0) {
                        // Once a keyboard height is known, the keyboard is kept hidden and the
                        // window pans rather than resizes, so the add panel sits where the
                        // keyboard was.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                    addOthersPanel.setVisibility(VISIBLE);
                    break;
                case TEXT:
                    int state = addOthersPanel.getVisibility();
                    // Coming from MORE, the panel is VISIBLE or GONE rather than INVISIBLE, so the
                    // window is switched back to resizing before the keyboard is shown.
                    if (state != INVISIBLE) {
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                    if (messageEdit.requestFocus()) {
                        inputMethodManager.showSoftInput(messageEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                    break;
                case NONE:
                    addOthersPanel.setVisibility(GONE);
                    break;
            }
        }
    }

    @MainThread
    private void leaveInputMode() {
        switch (inputMode) {
            case TEXT:
                inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                messageEdit.clearFocus();
                break;
            case MORE:
                if (keyboardHeight != 0) {
                    // INVISIBLE still takes up layout space, so with a known keyboard height the
                    // area stays reserved while the keyboard opens, and hideAddPanel later removes
                    // it.
                    addOthersPanel.setVisibility(INVISIBLE);
                } else {
                    addOthersPanel.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * The view being hidden is set GONE before the other is shown, and each runs its own
     * animation.
     */
    void switchPanel(View toShow, View toHide) {
        toHide.setVisibility(GONE);
        toHide.startAnimation(exitAnim);
        toShow.startAnimation(enterAnim);
        toShow.setVisibility(VISIBLE);
    }

    /**
     * Acts only on the INVISIBLE state left by leaving MORE: it restores resize mode, sleeps 100
     * ms on the calling thread, then removes the panel.
     */
    void hideAddPanel() {
        if (addOthersPanel.getVisibility() == INVISIBLE) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            addOthersPanel.setVisibility(GONE);
        }
    }

    /**
     * Returns the negation of PermissionUtil.requestPermissions, so the caller sends only when
     * that call returns false; the same holds for the storage and location checks below.
     */
    private boolean checkCameraPermission(Activity activity) {
        if (PermissionUtil.requestPermissions(activity, 4, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        return true;
    }

    private boolean checkStoragePermission(Activity activity) {
        if (PermissionUtil.requestPermissions(activity, 3, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        return true;
    }

    private boolean checkLocationPermission(Activity activity) {
        if (PermissionUtil.requestPermissions(activity, 5, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }
        return true;
    }
}
