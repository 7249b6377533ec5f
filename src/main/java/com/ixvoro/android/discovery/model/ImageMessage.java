/*
 * Chat message model for a single image element. It is built either from a received IM SDK
 * message, whose thumbnail, large and original URLs are read, or from a local file path for
 * sending. In the chat list it prefers the local file and falls back to a Glide download of the
 * thumbnail. A tap opens a full-screen viewer and a long press opens an operations popup. It also
 * builds a share payload from the first image URL and saves the picture to the public Downloads
 * folder. Element 0 of the message is taken as the image element throughout.
 */
package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.ui.chat.ChatAdapter;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;
import com.ixvoro.android.discovery.ui.image.DisplayImageActivity;
import com.ixvoro.android.discovery.util.CommonUtil;
import com.ixvoro.android.discovery.util.FileUtil;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.widget.customPopup.MessageOperatePopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.concurrent.ExecutionException;

public class ImageMessage extends BaseMessage {
    /**
     * Set only by the received-message constructor; all three stay null for messages built from a
     * file path.
     */
    public String originalUrl;
    public String largeUrl;
    public String thumbUrl;
    /**
     * Local file of the image element; it stays null when the object is built from a file path,
     * because that constructor sets the path only on the element.
     */
    public String path;

    public String getPath() {
        return path;
    }

    public ImageMessage(TIMMessage msg) {
        type = "image";
        message = msg;
        // The cast throws ClassCastException if the message's first element is not an image.
        TIMImageElem timImageElem = (TIMImageElem) msg.getElement(0);
        path = timImageElem.getPath();
        // Each variant overwrites its own URL, so if the list held two entries of one type the
        // last one wins; a type missing from the list leaves its field null.
        for (TIMImage image : timImageElem.getImageList()) {
            if (image.getType() == TIMImageType.Original) {
                originalUrl = image.getUrl();
            }
            if (image.getType() == TIMImageType.Thumb) {
                thumbUrl = image.getUrl();
            }
            if (image.getType() == TIMImageType.Large) {
                largeUrl = image.getUrl();
            }
        }
    }

    /**
     * Defaults original to false, so the element is created at level 1.
     */
    public ImageMessage(String filePath) {
        this(filePath, false);
    }

    public ImageMessage(String filePath, boolean original) {
        type = "image";
        message = new TIMMessage();
        TIMImageElem image = new TIMImageElem();
        image.setPath(filePath);
        image.setLevel(original ? 0 : 1);
        message.addElement(image);
    }

    public ChatAdapter.RenderType getRenderType() {
        return isSelf() ? ChatAdapter.RenderType.MESSAGE_TYPE_MINE_IMAGE : ChatAdapter.RenderType.MESSAGE_TYPE_OTHER_IMAGE;
    }

    /**
     * Uses the local file whenever path is non-empty and the file exists. Otherwise it downloads
     * thumbUrl with Glide, keeping the progress bar visible until the request succeeds or fails.
     */
    public void loadImage(final ProgressBar progressBar, final ImageView imageView) {
        final Context context = imageView.getContext();
        if (TextUtils.isEmpty(path) || !FileUtil.fileExists(path)) {
            progressBar.setVisibility(View.VISIBLE);
            Glide
                    .with(context)
                    .load(thumbUrl)
                    .placeholder(AppResources.Drawable.chat_default_album_grid_image)
                    .error(AppResources.Drawable.chat_default_album_grid_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide still show the error drawable; the
                            // listener only hides the progress bar.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            // The local file is decoded with its rotation applied, on the calling thread, after
            // any download still running for this recycled view is cancelled.
            Glide.clear(imageView);
            progressBar.setVisibility(View.GONE);
            imageView.setImageBitmap(ImageUtil.loadRotatedBitmap(path));
        }
    }

    /**
     * In single mode a tap opens the viewer and a long press shows the popup above the view. In
     * multiple mode the content view is made non-clickable, non-long-clickable and non-focusable.
     */
    public void bindListeners(View contentView, boolean mutipleMode, final ChatCallback callback) {
        final Context context = contentView.getContext();
        if (!mutipleMode) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(context);
                }
            });
            contentView.setLongClickable(true);
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Share and copy call the inherited helpers with 0; delete and action are
                    // handed back to the chat callback together with this message.
                    MessageOperatePopup popup = new MessageOperatePopup.Builder(context)
                            .setAnchorView(v)
                            .setMessageType(type)
                            .setGravity(Gravity.TOP)
                            .setOnOperateListener(new MessageOperatePopup.OnOperateListener() {
                                @Override
                                public void onShare() {
                                    showOperateMenu(context, 0);
                                }

                                @Override
                                public void onCopy() {
                                    copyToClipboard(context, 0);
                                }

                                @Override
                                public void onDelete() {
                                    callback.deleteMsg(ImageMessage.this);
                                }

                                @Override
                                public void onAction() {
                                    callback.action(ImageMessage.this);
                                }
                            })
                            .build();
                    popup.show();

                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        } else {
            contentView.setClickable(false);
            contentView.setLongClickable(false);
            contentView.setFocusable(false);
        }
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    protected String buildDescription(int scene) {
        // No text description is supplied for a shared image; null is returned for every scene.
        return null;
    }

    /**
     * Blocks on Glide's future, so it must run off the main thread. The first URL in the image
     * list must exist; that image is centre-cropped to 118 by 118 pixels and used both as the
     * shared image and, through CommonUtil.bitmapToBytes, as the thumbnail. Interruption or a
     * failed load returns null.
     */
    @WorkerThread
    @Override
    protected WXMediaMessage buildMediaMessage(Context context, int scene) {
        try {
            TIMImageElem imageElem = (TIMImageElem) message.getElement(0);
            Bitmap bmp = Glide
                    .with(context)
                    .load(imageElem.getImageList().get(0).getUrl())
                    .asBitmap()
                    .centerCrop()
                    .into(118, 118)
                    .get();
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage media = new WXMediaMessage();
            media.mediaObject = imageObject;
            media.thumbData = CommonUtil.bitmapToBytes(bmp, false);
            return media;
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * context must be an Activity, or the cast for the transition animation throws. The viewer
     * receives only the message id, under "data".
     */
    void openImage(Context context) {
        Intent intent = new Intent(context, DisplayImageActivity.class);
        intent.putExtra("data", getMsgId());
        // overridePendingTransition must follow startActivity directly, so the custom enter
        // animation applies to this launch.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(
                AppResources.Anim.chat_image_enter,
                AppResources.Anim.chat_stay);
    }

    /**
     * Unsent messages are saved by copying the element's local file to a timestamp-named JPEG in
     * Downloads, and copyFile returning 0 counts as success. Sent messages instead download each
     * Original variant asynchronously and write it under its uuid. The toasts use the application
     * context from DiscoverySettings, while the activity is only passed to the gallery insert.
     */
    public void saveImage(final Activity context){
        TIMImageElem imageElem = (TIMImageElem) message.getElement(0);
        // Any status other than SendSucc takes the local-copy branch and returns without
        // contacting the server.
        if (message.status() != TIMMessageStatus.SendSucc) {
            // The name comes from the current millisecond count, so a value of 12345 gives
            // 12345.jpg in the Downloads directory.
            String filePath = FileUtil.getExternalFilePath(System.currentTimeMillis() + ".jpg",
                    Environment.DIRECTORY_DOWNLOADS);
            if (FileUtil.copyFile(imageElem.getPath(), filePath) == 0) {
                ImageUtil.insertImageToGallery(context, filePath);
                Toast.makeText(DiscoverySettings.getInstance().getContext(), "成功保存到" + filePath, Toast
                        .LENGTH_SHORT).show();
            } else {
                Toast.makeText(DiscoverySettings.getInstance().getContext(), "保存失败", Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        }
        // Every Original variant in the list starts its own download; Thumb and Large variants are
        // ignored.
        for (TIMImage image : imageElem.getImageList()) {
            if (image.getType() == TIMImageType.Original) {
                // Held final so the anonymous callback can name the file uuid plus .jpg.
                final String uuid = image.getUuid();
                image.getImage(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        saveBytes(bytes);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Download errors are only logged; the user sees no toast here.
                        Log.e("ImageMessage", "getFile failed. code: " + i + " errmsg: " + s);
                    }

                    public void saveBytes(byte[] bytes) {
                        // The path is built separately from the write, which receives the same
                        // name and directory again. Both must resolve to the same location so that
                        // the gallery insert and the toast point at the written file.
                        String filePath = FileUtil.getExternalFilePath(uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                        boolean sucess = FileUtil.writeBytesToFile(bytes, uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                        if (sucess) {
                            ImageUtil.insertImageToGallery(context, filePath);
                            Toast.makeText(DiscoverySettings.getInstance().getContext(), "成功保存到" + filePath, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DiscoverySettings.getInstance().getContext(), "保存失败,文件或已经存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
}
