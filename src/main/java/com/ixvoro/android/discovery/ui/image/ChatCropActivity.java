/*
 * Lets the user crop a picture to a frame, writes the crop as a JPEG to a URI given by the caller,
 * uploads it as the avatar and reports the outcome through the activity result. onCreate builds
 * the crop views, then reads the input and output URIs, the identify value and optional
 * aspect-ratio and size limits from the intent. The crop menu item runs cropAndSaveImage, which on
 * success calls setResultUri to start the upload on an IO thread; the response is handled on the
 * main thread. Failures go through setResultException, which returns result code 96 with the error
 * and closes the screen. The subscriber field lets onDestroy cancel an upload that is still
 * running.
 */
package com.ixvoro.android.discovery.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.api.ApiClient;
import com.ixvoro.android.discovery.model.ApiResponse;
import com.ixvoro.android.discovery.model.MediaTypes;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.HashUtil;
import com.ixvoro.android.discovery.util.LoadingDialog;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.discovery.widget.crop.util.IoUtil;
import com.ixvoro.android.discovery.widget.crop.view.GestureCropImageView;
import com.ixvoro.android.discovery.widget.crop.view.OverlayView;
import com.ixvoro.android.discovery.widget.crop.view.TransformImageView;
import com.ixvoro.android.discovery.widget.crop.view.UCropView;

import java.io.File;
import java.io.OutputStream;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatCropActivity extends BaseActivity {
    private static final String TAG = "ChatCropActivity";

    /**
     * The crop view and its overlay are taken from mUCropView, so they are only set after initView
     * has run.
     */
    GestureCropImageView mGestureCropImageView;
    OverlayView mOverlayView;
    UCropView mUCropView;

    /**
     * Destination of the cropped JPEG, read from the intent in initData; cropAndSaveImage writes
     * to it and setResultUri uploads the file at its path.
     */
    private Uri mOutputUri;
    /**
     * Sent through HashUtil.hash as the form field "identifier" with the upload; getStringExtra
     * sets it to null if the caller left out the "identify" extra.
     */
    String identify = "";

    Subscriber<ApiResponse<Boolean>> subscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_chat_crop);

        initView();
        initData();
    }

    /**
     * Only scaling is enabled and rotation is off; the overlay draws a rectangular frame with no
     * grid over a dimmed surround.
     */
    void initView() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mUCropView = (UCropView) findViewById(AppResources.Id.weixin_act_ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();

        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);

        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);
    }

    /**
     * This method extracts all data from the incoming intent and setups views properly.
     */
    void initData() {
        Intent intent = getIntent();
        Uri imageUri = intent.getParcelableExtra("com.ixvoro.android.discovery.InputUri");
        mOutputUri = intent.getParcelableExtra("com.ixvoro.android.discovery.OutputUri");
        identify = intent.getStringExtra("identify");

        // Both URIs are required. If either is missing, or loading the image throws, the activity
        // finishes with an error result, but the rest of initData still runs afterwards.
        if (imageUri != null && mOutputUri != null) {
            try {
                mGestureCropImageView.setImageUri(imageUri);
            } catch (Exception e) {
                setResultException(e);
            }
        } else {
            setResultException(new NullPointerException("Both input and output Uri must be specified"));
        }

        if (intent.getBooleanExtra("com.ixvoro.android.discovery.AspectRatioSet", false)) {
            float aspectRatioX = intent.getFloatExtra("com.ixvoro.android.discovery.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("com.ixvoro.android.discovery.AspectRatioY", 0);
            // The ratio is X divided by Y, e.g. extras 16 and 9 give about 1.78. A zero or
            // negative component sends 0.0 instead.
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0.0F);
            }
        }

        if (intent.getBooleanExtra("com.ixvoro.android.discovery.MaxSizeSet", false)) {
            int maxSizeX = intent.getIntExtra("com.ixvoro.android.discovery.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("com.ixvoro.android.discovery.MaxSizeY", 0);
            // Both limits must be positive to be applied; otherwise neither is set and only a
            // warning is logged.
            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.w(TAG, "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }

        // The listener reveals the crop view once the image has loaded and turns a load failure
        // into an error result.
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.Menu.menu_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        } else if (item.getItemId() == AppResources.Id.menu_crop) {
            cropAndSaveImage();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onLoadComplete() {
            // The crop view becomes visible as the fade-in starts, and setImageToWrapCropBounds is
            // applied at that same moment, as the image first appears.
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                android.R.anim.fade_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mUCropView.setVisibility(View.VISIBLE);
                    mGestureCropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mUCropView.startAnimation(anim);
        }

        @Override
        public void onLoadFailure(Exception e) {
            setResultException(e);
        }

    };

    /**
     * Crops the current view to a bitmap, compresses it as JPEG at quality 85 into mOutputUri and
     * recycles the bitmap before the upload starts. A null bitmap or any exception ends with an
     * error result, and the stream is closed in finally either way.
     */
    private void cropAndSaveImage() {
        OutputStream outputStream = null;
        try {
            Bitmap croppedBitmap = mGestureCropImageView.cropImage();

            if (croppedBitmap != null) {
                outputStream = getContentResolver().openOutputStream(mOutputUri);
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                croppedBitmap.recycle();
                setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
            } else {
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            setResultException(e);
        } finally {
            IoUtil.closeQuietly(outputStream);
        }
    }

    /**
     * Uploads the saved image as the avatar and, on success, sends its URI to the calling
     * component through the {@link Intent}.
     *
     * @param uri         result image URI
     * @param aspectRatio final image aspect ratio
     */
    private void setResultUri(final Uri uri, final float aspectRatio) {
        // The loading dialog stays up until the subscriber's onError or handleResponse dismisses
        // it.
        LoadingDialog.showLoading(this, "正在上传头像...");
        // The upload reads the file at the output URI's path, so it needs a URI whose path names a
        // local file.
        File file = new File(uri.getPath());
        MultipartBody.Part identifier = MultipartBody.Part.createFormData("identifier", HashUtil.hash(identify));
        // The file is sent as the multipart part "uploadFile", with the octet-stream media type
        // and the file's own name.
        MultipartBody.Part uploadFile = MultipartBody.Part.createFormData("uploadFile", file.getName(), RequestBody.create(MediaTypes.OCTET_STREAM, file));
        Observable<ApiResponse<Boolean>> observable = ApiClient.getApiService().uploadAvatar(identifier, uploadFile);
        subscriber = new Subscriber<ApiResponse<Boolean>>() {
            @Override
            public void onNext(ApiResponse<Boolean> apiResponse) {
                handleResponse(apiResponse);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.dismissLoading();
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
            }

            public void handleResponse(ApiResponse<Boolean> response) {
                LoadingDialog.dismissLoading();
                if (response == null) {
                    ToastUtil.showToast(ChatCropActivity.this, "头像设置失败");
                    setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
                } else {
                    if (!response.isSuccess) {
                        ToastUtil.showToast(ChatCropActivity.this, response.message);
                        setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
                    }
                    // RESULT_OK with the URI and ratio is sent only for a successful answer whose
                    // data is exactly true; null or false counts as a failed upload.
                    if (response.isSuccess && response.data != null && response.data) {
                        setResult(RESULT_OK, new Intent()
                                .putExtra("com.ixvoro.android.discovery.OutputUri", uri)
                                .putExtra("com.ixvoro.android.discovery.CropAspectRatio", aspectRatio));
                        finish();
                    }else{
                        ToastUtil.showToast(ChatCropActivity.this, "头像设置失败");
                        setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
                    }
                }
            }
        };
        // The request runs and is unsubscribed on the IO scheduler, while results are delivered on
        // the main thread, where the dialog, toasts, setResult and finish are called.
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Sends the error {@link Throwable} to the calling component through the {@link Intent}.
     *
     * @param throwable the exception to send
     */
    private void setResultException(Throwable throwable) {
        // Failures in this activity end here. The throwable is logged and attached as the
        // "com.ixvoro.android.discovery.Error" extra with result code 96, and then the activity
        // finishes.
        Log.e(TAG, "setResultException: " + throwable.getMessage(), throwable);
        setResult(96, new Intent().putExtra("com.ixvoro.android.discovery.Error", throwable));
        finish();
    }


    @Override
    protected void onDestroy() {
        // Unsubscribing keeps a pending upload from calling back into the destroyed activity;
        // subscriber is null if no upload was started.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
        super.onDestroy();
    }
}
