/*
 * An EditText that receives scanned text through the shared ScannerReceiver singleton while it has
 * focus. It writes the text into the field by replacing or appending, can play a beep, and reports
 * the text to a ScanListener with success true. Gaining focus installs this view's callback on the
 * receiver, and losing focus or detaching removes it, so only the focused field gets scans. An
 * Enter key-up or an IME Next/Done action also reports the current text to the listener, this time
 * with success false. The behaviour flags come from XML attributes in the two-argument constructor
 * or from the setters.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixvoro.android.androidlibs.common.R;

public class EditTextScanner extends EditText {

    /**
     * Static, so all instances share one player; each new beep stops and releases the previous
     * player first.
     */
    private static MediaPlayer beepPlayer = null;
    private Context context;
    private EditTextScanner self = this;
    // 0: replace the text, 1: append to the text
    private int echoMode = 0;
    /**
     * When false, gaining focus does not take over the receiver's callback, so this field gets no
     * scans.
     */
    private boolean enableScanListen = true;
    /**
     * Controls whether onEditorAction turns Next/Done into a listener report.
     */
    private boolean enableEditionListen = true;
    //是否监听回车事件
    private boolean enableEnterListen = true;
    private boolean autoshowText = true;
    /**
     * Text placed between the existing text and a new scan in append mode; null or empty means no
     * separator.
     */
    private String split = null;
    private boolean enableSound = false;
    //扫描时触发什么声音
    private int soundResId = 0;
    private ScanListener scanListener = null;
    /**
     * Package-private. It is told about every key-up and editor action before this view handles
     * them, whatever the flags are set to.
     */
    EditorListener editorListener;

    public interface ScanListener {
        /**
         * success is true for a scan delivered by the receiver, and false when the text comes from
         * Enter or an IME action.
         */
        public void onScan(EditTextScanner target, String data, boolean success);
    }

    public interface EditorListener {
        public void onKey(int keyCode, KeyEvent event);

        public void onEditorAction(int actionId);
    }

    /**
     * Views created in code keep the field defaults, which match the XML attribute defaults.
     */
    public EditTextScanner(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextScanner(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Any attribute left out of the XML falls back to the same value as the field default.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextScanner, 0, 0);
        if (a != null) {
            try {
                enableScanListen = a.getBoolean(R.styleable.EditTextScanner_EnableScanListen, true);
                enableEditionListen = a.getBoolean(R.styleable.EditTextScanner_EnableEditionListen, true);
                enableEnterListen = a.getBoolean(R.styleable.EditTextScanner_EnableEnterListen, true);
                autoshowText = a.getBoolean(R.styleable.EditTextScanner_autoshowText, true);
                echoMode = a.getInteger(R.styleable.EditTextScanner_echoMode, 0);
                split = a.getString(R.styleable.EditTextScanner_split);
                enableSound = a.getBoolean(R.styleable.EditTextScanner_enableSound, false);
                // 0 means no custom sound, and playBeep then uses the bundled beep resource.
                soundResId = a.getResourceId(R.styleable.EditTextScanner_soundResID, 0);
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                a.recycle();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (!isInEditMode()) {
            Log.d("EditTextScanner", "onAttachedToWindow  " + this);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // isInEditMode is true in the layout editor preview, where the singleton receiver must not
        // be touched.
        if (!isInEditMode()) {
            Log.d("EditTextScanner", "onDetachedFromWindow  " + this);
            // Clears the receiver's callback only if it still belongs to this view, so detaching
            // does not unhook another field that has since taken focus.
            if (ScannerReceiver.getInstance().getCallback() != null && ScannerReceiver.getInstance().getCallback() == scanCallback) {
                ScannerReceiver.getInstance().setCallback(null);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (!isInEditMode()) {
            Log.d("EditTextScanner", "onFocusChanged  " + this + "  focused:" + focused);
            if (enableScanListen && focused) {
                ScannerReceiver.getInstance().setCallback(scanCallback);
            }
            // Losing focus clears the callback whatever it holds. When focus moves between views,
            // Android calls the old view's loss before the new view's gain, so the new callback
            // survives.
            if (!focused) {
                ScannerReceiver.getInstance().setCallback(null);
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Created once per view in a field initializer, so the identity check in onDetachedFromWindow
     * compares against the same object that onFocusChanged installed.
     */
    ScannerReceiver.Callback scanCallback = new ScannerReceiver.Callback() {

        @Override
        public void onScan(String data) {
            // The text is written before the listener runs, so getText inside onScan already sees
            // the scanned value when autoshowText is on.
            inputText(data);
            if (enableSound) playBeep();
            if (scanListener != null)
                scanListener.onScan(self, data, true);
        }

    };

    public void setOnEditorListener(EditorListener listener) {
        editorListener = listener;
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (editorListener != null) {
            editorListener.onEditorAction(actionCode);
        }
        // Next or Done is consumed here and reported with success false; the default handling,
        // such as moving focus, runs only in the other cases.
        if (enableEditionListen && scanListener != null && (actionCode == EditorInfo.IME_ACTION_NEXT ||
                actionCode == EditorInfo.IME_ACTION_DONE)) {
            String data = getText() == null ? null : getText().toString();
            scanListener.onScan(self, data, false);
        } else
            super.onEditorAction(actionCode);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (editorListener != null) {
            editorListener.onKey(keyCode, event);
        }
        // Only the release of Enter is handled. The listener fires once per release and the event
        // is reported as consumed, so the superclass never sees it.
        if (enableEnterListen && scanListener != null && keyCode == KeyEvent.KEYCODE_ENTER) {
            String data = getText() == null ? null : getText().toString();
            scanListener.onScan(self, data, false);
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * Public, so callers can play the sound even when enableSound is false.
     */
    public void playBeep() {
        try {
            if (beepPlayer != null) {
                beepPlayer.stop();
                beepPlayer.release();
                beepPlayer = null;
            }
            // MediaPlayer.create returns null if the resource cannot be prepared; the exception
            // that start then throws is caught and printed.
            if (soundResId == 0)
                beepPlayer = MediaPlayer.create(context, R.raw.beep);
            else
                beepPlayer = MediaPlayer.create(context, soundResId);
            beepPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is written when autoshowText is false or when echoMode is neither 0 nor 1. In append
     * mode, existing "A1" with split "," and scan "B2" gives "A1,B2"; with empty existing text no
     * separator is added, so the result is "B2".
     */
    private void inputText(String text) {
        if (autoshowText) {
            if (echoMode == 1) {
                StringBuilder sb = new StringBuilder(self.getText());
                if (!TextUtils.isEmpty(sb.toString()) && !TextUtils.isEmpty(split)) {
                    sb.append(split);
                }
                sb.append(text);
                self.setText(sb.toString());
                // 设置光标
                self.setSelection(sb.length());
            } else if (echoMode == 0) {
                self.setText(text);
                // 设置光标
                self.setSelection(self.length());
            }
        }
    }

    public int getEchoMode() {
        return echoMode;
    }

    public void setEchoMode(int echoMode) {
        this.echoMode = echoMode;
        // invalidate only redraws the view; text already shown is not rewritten to match the new
        // mode.
        invalidate();
    }

    public void setAutoshowText(boolean autoshowText) {
        this.autoshowText = autoshowText;
        invalidate();
    }

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public ScanListener getOnScanListener() {
        return scanListener;
    }

    public void setOnScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    public void setEnableEditionListen(boolean enableEditionListen) {
        this.enableEditionListen = enableEditionListen;
    }

    public void setEnableEnterListen(boolean enableEnterListen) {
        this.enableEnterListen = enableEnterListen;
    }

    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

}
