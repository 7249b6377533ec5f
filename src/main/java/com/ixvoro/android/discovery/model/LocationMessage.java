/*
 * Location chat message made of a location element and an image element. It is built either from a
 * received SDK message or from a map POI plus a local snapshot file. render fills the name and
 * address views from the location description, which the outgoing constructor packs as
 * "title|snippet". It shows the local image when that file exists, otherwise it loads the
 * thumbnail URL with Glide. bindActions sends a tap to the detail screen and a long press to the
 * operate popup, whose actions go to BaseMessage or the ChatCallback.
 */
package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.ui.chat.ChatAdapter;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;
import com.ixvoro.android.discovery.ui.location.LocationDetailActivity;
import com.ixvoro.android.discovery.util.FileUtil;
import com.ixvoro.android.discovery.util.GsonUtil;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.discovery.widget.customPopup.MessageOperatePopup;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.TIMElemType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMLocationElem;
import com.tencent.TIMMessage;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class LocationMessage extends BaseMessage {
    /**
     * Null when the message has no location element; render then shows placeholder text.
     */
    TIMLocationElem locationElem;

    /**
     * Local path of the image element. render checks it before thumbUrl, so a message whose
     * snapshot file is still on the device needs no download.
     */
    public String imagePath;
    public String thumbUrl;


    /**
     * Every element is scanned. If several location or image elements exist, the last of each
     * wins, and the last Thumb-type URL is kept.
     */
    public LocationMessage(TIMMessage msg) {
        type = "location";
        message = msg;
        long count = message.getElementCount();
        for (int i = 0; i < count; ++i) {
            if (msg.getElement(i).getType() == TIMElemType.Location) {
                locationElem = (TIMLocationElem) msg.getElement(i);
            }
            if (msg.getElement(i).getType() == TIMElemType.Image) {
                TIMImageElem image = (TIMImageElem) msg.getElement(i);
                imagePath = image.getPath();
                for (TIMImage item : image.getImageList()) {
                    if (item.getType() == TIMImageType.Thumb) {
                        thumbUrl = item.getUrl();
                    }
                }
            }
        }
    }

    public LocationMessage(PoiItem item, String filePath) {
        type = "location";
        message = new TIMMessage();
        TIMLocationElem elem = new TIMLocationElem();
        // Title and snippet are joined with "|" for render to split. For example, "Cafe" and "1
        // Main St" become "Cafe|1 Main St".
        elem.setDesc(item.getTitle() + "|" + item.getSnippet());
        elem.setLatitude(item.getLatLonPoint().getLatitude());
        elem.setLongitude(item.getLatLonPoint().getLongitude());
        // Location is added first and the image second. MessageFactory relies on this order when
        // it treats a multi-element message starting with a location as a LocationMessage.
        message.addElement(elem);
        TIMImageElem image = new TIMImageElem();
        image.setPath(filePath);
        message.addElement(image);
    }

    @Override
    public String getSummary() {
        return "[位置信息]";
    }

    @Override
    protected String buildDescription(int index) {
        return null;
    }

    @Override
    protected WXMediaMessage buildMediaMessage(Context context, int index) {
        return null;
    }


    public ChatAdapter.RenderType getRenderType() {
        return isSelf() ? ChatAdapter.RenderType.MESSAGE_TYPE_MINE_LOCATION : ChatAdapter.RenderType.MESSAGE_TYPE_OTHER_LOCATION;
    }

    public void render(TextView txtAddress, TextView txtName, ImageView imgLocation) {

        if (locationElem != null) {
            // The pipe is escaped because split takes a regex. With two or more parts, the first
            // is the name and the second the address; later parts are ignored. With no pipe, the
            // name is "[位置]" and the whole description is the address.
            String[] pois = locationElem.getDesc().split("\\|");
            if (pois.length > 1) {
                txtName.setText(pois[0]);
                txtAddress.setText(pois[1]);
            } else {
                txtName.setText("[位置]");
                txtAddress.setText(locationElem.getDesc());
            }

        } else {
            txtName.setText("[位置]");
            txtAddress.setText("未知");
        }

        // The local file wins when its path is set and the file exists, and it is decoded through
        // ImageUtil.loadRotatedBitmap. With neither a path nor a URL, the image view is not
        // touched.
        if (!TextUtils.isEmpty(imagePath) && FileUtil.fileExists(imagePath)) {
            imgLocation.setImageBitmap(ImageUtil.loadRotatedBitmap(imagePath));
        } else if (!TextUtils.isEmpty(thumbUrl)) {
            Context context = txtAddress.getContext();
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk. The
            // grid placeholder shows while loading and on error.
            com.bumptech.glide.Glide.with(context)
                    .load(thumbUrl)
                    .placeholder(AppResources.Drawable.chat_default_album_grid_image)
                    .error(AppResources.Drawable.chat_default_album_grid_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgLocation);

        }
    }

    void openDetail(Context context) {
        Intent intent = new Intent(context, LocationDetailActivity.class);
        // The location element goes to the detail screen as JSON under the extra "data".
        intent.putExtra("data", GsonUtil.toJson(locationElem));
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(AppResources.Anim.chat_image_enter, AppResources.Anim.chat_stay);
    }

    /**
     * In select mode, taps and long presses are both disabled. Otherwise a tap opens the detail
     * only when an AMap API key is configured, else it shows a toast, and a long press shows the
     * popup anchored above the row.
     */
    public void bindActions(View view, boolean selectMode, final ChatCallback callback) {
        final Context context = view.getContext();
        if (!selectMode) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(DiscoverySettings.getInstance().getAmapApiKey())) {
                        ToastUtil.showToast(context, "暂不支持查看地理位置");
                    } else {
                        openDetail(context);
                    }
                }
            });

            view.setLongClickable(true);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MessageOperatePopup.Builder(context)
                            .setAnchorView(v)
                            .setMessageType(LocationMessage.this.type)
                            .setGravity(Gravity.TOP)
                            .setOnOperateListener(new MessageOperatePopup.OnOperateListener() {
                                @Override
                                public void onShare() {
                                    // Share and copy both pass index 0.
                                    LocationMessage.this.showOperateMenu(context, 0);
                                }

                                @Override
                                public void onCopy() {
                                    LocationMessage.this.copyToClipboard(context, 0);
                                }

                                @Override
                                public void onDelete() {
                                    callback.deleteMsg(LocationMessage.this);
                                }

                                @Override
                                public void onAction() {
                                    callback.action(LocationMessage.this);
                                }
                            })
                            .build()
                            .show();
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                }
            });

        } else {
            view.setClickable(false);
            view.setLongClickable(false);
        }
    }
}
