/*
 * Holds the discovery module's process-wide configuration as a lazily created singleton, mirroring
 * most values into the "discovery" shared preferences so getters can fall back to them when the
 * in-memory field is empty. init must run first: it stores the application context that every
 * preferences lookup depends on, reads manifest data, registers the offline push handler and sets
 * up the IM SDK. Login runs in two stages, device registration over the API yielding a signature
 * and then IM login on the main thread, while logoutAndClear tears down the same singletons.
 * Per-user values live in a separate preferences file named after the encoded user id.
 */
package com.ixvoro.android.discovery.config;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.MainThread;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.api.ApiClient;
import com.ixvoro.android.discovery.event.ClearMessagesEvent;
import com.ixvoro.android.discovery.event.FriendshipEvent;
import com.ixvoro.android.discovery.event.GroupEvent;
import com.ixvoro.android.discovery.event.MessageObservable;
import com.ixvoro.android.discovery.event.UserStatusEvent;
import com.ixvoro.android.discovery.im.ImLogin;
import com.ixvoro.android.discovery.im.ImSdk;
import com.ixvoro.android.discovery.model.ApiResponse;
import com.ixvoro.android.discovery.model.CoreUserProfileHolder;
import com.ixvoro.android.discovery.model.DeviceInfo;
import com.ixvoro.android.discovery.model.FriendshipCache;
import com.ixvoro.android.discovery.model.GroupCache;
import com.ixvoro.android.discovery.model.StrangerProfileCache;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.util.ForegroundMonitor;
import com.ixvoro.android.discovery.util.HashUtil;
import com.ixvoro.android.discovery.util.NotificationHelper;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发现模块配置
 */
public final class DiscoverySettings {

	/**
	 * Application context set by init; while it is null getPreferences returns null, and getters
	 * that fall back to stored values call methods on that result directly.
	 */
	private Context context;
	private String baseUrl;
	/**
	 * Null until init runs in this process; getIconRes then reads the copy stored under "iconRes".
	 */
	private Integer iconRes;
	private String amapApiKey;

	private String userId;
	private String userCode;
	private String siteCode;
	private String token;
	private String authType;
	private int accountType;
	private int sdkAppId;
	//微信appId
	private String weiXinAppId;
	/**
	 * Null means not set in this process, so getMenuUpdateTime reads the stored value (default 0).
	 */
	private Long menuUpdateTime = null;
	AppLogger logger = null;
	private String appId = null;
	private Integer theme;
	private StateListener callback;
	private Boolean enableLog = null;
	MessageFilter filter;
	/**
	 * Empty means unset, and the getters then read the stored value; init fills these from the
	 * package name.
	 */
	private String discoveryAction = "";
	private String discoveryCategory = "";
	private String discoveryAuthority = "";

	private static DiscoverySettings instance;

	/**
	 * Creates the single shared instance on first use; the second check inside the lock stops two
	 * threads that both saw null from each creating one.
	 */
	public static DiscoverySettings getInstance() {
		if (instance == null) {
			synchronized (DiscoverySettings.class) {
				if (instance == null) {
					instance = new DiscoverySettings();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化
	 *
	 * @param application 应用程序
	 * @param iconRes     通知图标
	 * @param isDebug     是否为Debug
	 */
	public void init(Application application, int iconRes, boolean isDebug) {
		// A null application leaves everything uninitialized, including the context the preference
		// getters depend on.
		if (null != application) {
			ForegroundMonitor.register(application);

			// Stored before anything else because getPreferences, and so every write and getter
			// fallback below, needs it.
			context = application.getApplicationContext();

			this.iconRes = iconRes;
			if (getPreferences("discovery") != null) {
				getPreferences("discovery").edit().putInt("iconRes", iconRes).apply();
			}

			try {
				// Manifest meta-data is only included when GET_META_DATA is requested; it carries
				// the map key read below.
				ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(),
						PackageManager.GET_META_DATA);
				if (null != appInfo) {
					if (null != appInfo.metaData)
						amapApiKey = appInfo.metaData.getString("com.amap.api.v2.apikey");

					String pkgName = appInfo.packageName;
					// Derived from the package name, e.g. package a.b gives a.b.Action,
					// a.b.Category and a.b.provider.
					setDiscoveryInfo(pkgName + ".Action", pkgName + ".Category", pkgName + ".provider");

				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			setTheme(AppResources.style.DiscoveryAppTheme);

			setOfflinePushListener();

			// The level goes in as an ordinal and ImSdk.setup maps it back to a TIMLogLevel: INFO
			// for debug builds, WARN otherwise.
			ImSdk.setup(getContext(), isDebug ? TIMLogLevel.INFO.ordinal() : TIMLogLevel.WARN.ordinal());


			FriendshipEvent.getInstance().init();
			GroupEvent.getInstance().init();
			// Starting with a login error set means logoutAndClear clears local state without an
			// IM logout until a login succeeds and clears the error.
			UserStatusEvent.getInstance().setLoginError("请重新登录");
		}
	}

	public Context getContext() {
		return context;
	}

	public Integer getIconRes() {
		// The in-memory value wins; after a process restart it falls back to the stored one, and
		// to 0 if init never stored it.
		return iconRes == null ? getPreferences("discovery").getInt("iconRes", 0) : iconRes;
	}


	void setOfflinePushListener() {
		// Other processes of the app skip registration and post no offline notifications.
		if (MsfSdkUtils.isMainProcess(getContext())) {
			// 设置离线推送监听器
			TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
				@Override
				public void handleNotification(TIMOfflinePushNotification notification) {
					if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) { //只有ReceiveAndNotify才弹出通知
						Log.d("offLinePush", notification.getContent());
						String senderName = notification.getSenderNickName();
						// Falls back to the notification title when no nickname came with it; the
						// SDK's system sender is then shown with a fixed label.
						if (TextUtils.isEmpty(senderName)) {
							senderName = notification.getTitle();
						}
						if (TextUtils.equals(senderName, "@TIM#SYSTEM")) {
							senderName = "系统通知";
						}
						NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
						builder.setContentTitle(senderName);
						builder.setContentText(notification.getContent());
						builder.setSmallIcon(getIconRes());
						builder.setTicker("收到一条新消息");
						builder.setAutoCancel(true);
						// Both checks are false from 21:00 to 07:59, so at night only the light
						// default remains; e.g. at 10:00 with both settings on, DEFAULT_ALL is
						// used.
						if (isSoundEnabled() && isVibrateEnabled()) {
							builder.setDefaults(Notification.DEFAULT_ALL);
						} else if (isVibrateEnabled()) {
							builder.setDefaults(Notification.DEFAULT_VIBRATE);
						} else if (isSoundEnabled()) {
							builder.setDefaults(Notification.DEFAULT_SOUND);
						} else {
							builder.setDefaults(Notification.DEFAULT_LIGHTS);
						}

						// Tapping opens the app's launcher activity rather than a particular chat.
						Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
						// Using uptime as the request code gives each notification its own
						// PendingIntent instead of updating a shared one.
						PendingIntent contentIntent = PendingIntent.getActivity(getContext(), (int) SystemClock.uptimeMillis(), intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						builder.setContentIntent(contentIntent);
						NotificationManager mNotificationManager = (NotificationManager) getContext()
								.getSystemService(Context.NOTIFICATION_SERVICE);
						// Tagging with the conversation id and the fixed id 520 makes a newer push
						// for the same conversation replace the earlier notification, while
						// different conversations each keep their own.
						mNotificationManager.notify(notification.getConversationId(), 520, builder.build());
					}
				}
			});
		}
	}

	/**
	 * Registers the device with hashed platform, token and device info, then logs in to IM with
	 * the returned data. Results are delivered on the main thread to satisfy loginWithUserSig.
	 */
	public void loginWithUser(DeviceInfo info, final LoginCallback callback) {
		// Raw Subscriber: onNext casts each emitted item to ApiResponse and hands it to
		// onResponse.
		Subscriber cb = new Subscriber() {
			@Override
			public void onNext(Object o) {
				onResponse((ApiResponse)o);
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// Any request failure is reported with code -1 and the exception's message.
				if (null != callback)
					callback.onError(-1, e.getMessage());
			}

			public void onResponse(ApiResponse<String> response) {
				// On success response.data is the IM signature; a null response reports -1 with a
				// fixed text, an unsuccessful one reports -1 with the server's message.
				if (response != null && response.isSuccess) {
					Log.d("", "userSig received");
					getInstance().loginWithUserSig(response.data, callback);
				} else {
					if (null != callback)
						callback.onError(-1 ,response==null ? "设备注册信息为空" : response.message);
				}
			}
		};

		// getToken falls back to the stored token, so setToken must have run earlier, possibly in
		// a previous process.
		ApiClient.getApiService().registerDevice(HashUtil.hash("Android"), HashUtil.hash(getToken()), HashUtil.hash(info)).
				subscribeOn(Schedulers.io()).
				unsubscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).subscribe(cb);
	}

	public boolean hasUnreadConversation() {
		// Walks the conversations by index and stops at the first non-system one with unread
		// messages; with no conversations the result is false.
		long count = TIMManager.getInstance().getConversationCount();
		for (long i = 0; i < count; i++) {
			TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
			if (conversation.getType() != TIMConversationType.System && conversation.getUnreadMessageNum() != 0) {
				return true;
			}
		}
		return false;
	}

	public boolean handleChatIntent(Intent intent, ChatReturnListener l) {
		if (null != intent) {
			// A return from chat needs a listener: with fromChat set and no listener the method
			// returns false without looking at the other extras.
			boolean isJumpFromChat = intent.getBooleanExtra("fromChat", false);
			if (isJumpFromChat) {
				if (null != l) {
					l.onReturnFromChat();
					return true;
				}
			} else {
				String identify = intent.getStringExtra("identify");
				TIMConversationType type = (TIMConversationType) intent.getSerializableExtra("type");
				// Both extras are needed to open a chat; a missing identifier or type yields
				// false.
				if (!TextUtils.isEmpty(identify) && null != type) {
					ChatActivity.navToChat(getContext() ,identify ,type);
					return true;
				}
			}
		}
		return false;
	}

	@MainThread
	void loginWithUserSig(String userSig, final LoginCallback callback) {
		// Clears every pending notification of the app, including offline pushes, before the new
		// session starts; ClearMessagesEvent is only fetched so its singleton exists.
		cancelNotifications();
		ClearMessagesEvent.getInstance();
		// A null value becomes "" so that ImLogin.login, which ignores null arguments, still runs and
		// reports back.
		doLogin(userSig == null ? "" : userSig, callback);
	}

	@MainThread
	void doLogin(String userSig, final LoginCallback callback) {
		// Dashes are removed from the user id to form the IM identifier, e.g. "ab-12" logs in as
		// "ab12".
		ImLogin.login(getUserId().replace("-", ""), userSig, new TIMCallBack() {

			@Override
			public void onError(int i, String s) {
				Log.e("discovery", "login error : code " + i + " " + s);
				// Code 6208 retries with the same signature without telling the caller; 6200 and
				// every other code pass the error to the callback and store a login error that
				// logoutAndClear later checks.
				switch (i) {
					case 6208:
						Log.i("discovery", "离线状态下被其他终端踢下线");
						doLogin(userSig, callback);
						break;

					case 6200:
						Log.i("discovery", "登录失败，当前无网络");
						if (null != callback)
							callback.onError(i, s);
						UserStatusEvent.getInstance().setLoginError("登录失败，当前无网络");
						break;

					default:
						Log.i("discovery",s);
						if (null != callback)
							callback.onError(i, s);
						UserStatusEvent.getInstance().setLoginError("登录失败，请重新登录");
						break;
				}
			}

			@Override
			public void onSuccess() {
				// Once login succeeds, these singletons are created, the notification helper observes
				// this session's message observable, and the stored login error is cleared before the
				// caller hears of success.
				MessageObservable.getInstance().addObserver(NotificationHelper.getInstance());

				UserStatusEvent.getInstance().clearLoginError();
				CoreUserProfileHolder.getInstance();
				if(null != callback)
					callback.onSuccess();
			}
		});
	}

	@MainThread
	public void logoutAndClear() {

		try {

			// A stored login error means no IM session is assumed, so local state is cleared at
			// once; otherwise it is cleared only after the IM logout succeeds, and a failed logout
			// leaves it intact and shows a toast.
			if (!TextUtils.isEmpty(UserStatusEvent.getInstance().getLoginError())) {
				UserStatusEvent.getInstance().onLogout();
				MessageObservable.getInstance().reset();
				FriendshipCache.getInstance().release();
				GroupCache.getInstance().release();
				CoreUserProfileHolder.getInstance().release();
				StrangerProfileCache.getInstance().clear();

			} else {
				ImLogin.logout(new TIMCallBack() {
									  @Override
									  public void onError(int i, String s) {
										  Log.i("discovery", s);
										  ToastUtil.showToast(getContext(), TextUtils.isEmpty(s) ? "退出登录失败，请稍后重试" : s);
									  }

									  @Override
									  public void onSuccess() {
										  UserStatusEvent.getInstance().onLogout();
										  MessageObservable.getInstance().reset();
										  FriendshipCache.getInstance().release();
										  GroupCache.getInstance().release();
										  CoreUserProfileHolder.getInstance().release();
										  StrangerProfileCache.getInstance().clear();
									  }
								  }
				);
			}
		} catch (Throwable e) {
			// Only exceptions thrown synchronously land here; failures reported through the logout
			// callback are handled there.
			e.printStackTrace();
		}
	}

	private void cancelNotifications() {
		NotificationManager notifyMgr = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes all notifications this app posted, not just chat ones.
		notifyMgr.cancelAll();
	}

	/**
	 * 添加用户信息
	 */
	public DiscoverySettings setUserInfo(String userId, String userCode, String siteCode) {
		// Fields and stored copies are updated together; the stored write is skipped when there is
		// no context yet, and the instance is returned for chaining.
		this.userId = userId;
		this.userCode = userCode;
		this.siteCode = siteCode;
		if (getPreferences("discovery") != null) {
			SharedPreferences.Editor editor = getPreferences("discovery").edit();
			editor.putString("userId", userId);
			editor.putString("userCode", userCode);
			editor.putString("siteCode", siteCode);
			editor.apply();
		}
		return this;
	}

	public String getUserId() {
		// An empty field falls back to the stored id and then to an empty string.
		return TextUtils.isEmpty(userId) ? getPreferences("discovery").getString("userId", "") : userId;
	}

	public String getUserCode() {
		return TextUtils.isEmpty(userCode) ? getPreferences("discovery").getString("userCode", "") : userCode;
	}

	public String getSiteCode() {
		return TextUtils.isEmpty(siteCode) ? getPreferences("discovery").getString("siteCode", "") : siteCode;
	}

	public DiscoverySettings setMenuUpdateTime(long time) {
		this.menuUpdateTime = time;
		if (getPreferences("discovery") != null) {
			getPreferences("discovery").edit().putLong("menuUpdateTime", time).apply();
		}
		return this;
	}

	public long getMenuUpdateTime() {
		return menuUpdateTime == null ? getPreferences("discovery").getLong("menuUpdateTime", 0) : menuUpdateTime;
	}

	public void setMenuRequestTime(String menuType, long requestTime) {
		SharedPreferences sharedPreferences = getPreferences("app_preferences");
		// Kept in a separate "app_preferences" file under one key per menu type, e.g. type "home"
		// uses "MenuRequestTimehome"; commit writes synchronously.
		sharedPreferences.edit().putLong("MenuRequestTime" + menuType, requestTime).commit();
	}

	public long getMenuRequestTime(String menuType, long todyTime) {
		try {
			SharedPreferences sharedPreferences = getPreferences("app_preferences");
			// A missing key returns todyTime, and so does any exception, including the one raised
			// when getPreferences returns null before init.
			return sharedPreferences.getLong("MenuRequestTime" + menuType, todyTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return todyTime;
	}

	public DiscoverySettings setAccountInfo(int accountType, int sdkAppId) {
		this.accountType = accountType;
		this.sdkAppId = sdkAppId;
		if (getPreferences("discovery") != null) {
			SharedPreferences.Editor editor = getPreferences("discovery").edit();
			editor.putInt("accountType", accountType);
			editor.putInt("sdkAppId", sdkAppId).apply();
		}
		return this;
	}

	public int getAccountType() {
		// Zero counts as unset here and triggers the stored lookup, which also defaults to 0.
		return accountType == 0 ? getPreferences("discovery").getInt("accountType", 0) : accountType;
	}

	public int getSdkAppId() {
		return sdkAppId == 0 ? getPreferences("discovery").getInt("sdkAppId", 0) : sdkAppId;
	}

	public DiscoverySettings setAppInfo(String appId, String authType) {
		this.appId = appId;
		this.authType = authType;
		if (getPreferences("discovery") != null) {
			SharedPreferences.Editor editor = getPreferences("discovery").edit();
			editor.putString("appId", appId);
			editor.putString("authType", authType).apply();
		}
		return this;
	}

	public String getAppId() {
		// Unlike the user fields, a missing stored value yields null here.
		return TextUtils.isEmpty(appId) ? getPreferences("discovery").getString("appId", null) : appId;
	}

	public String getAuthType() {
		return TextUtils.isEmpty(authType) ? getPreferences("discovery").getString("authType", null) : authType;
	}

	public DiscoverySettings setWeiXinAppId(String weiXinAppId) {
		this.weiXinAppId = weiXinAppId;
		if (getPreferences("discovery") != null) {
			getPreferences("discovery").edit().putString("weiXinAppId", weiXinAppId).apply();
		}
		return this;
	}

	public String getWeiXinAppId() {
		if (TextUtils.isEmpty(weiXinAppId))
			weiXinAppId = getPreferences("discovery").getString("weiXinAppId", null);
		return weiXinAppId;
	}

	public String getAmapApiKey() {
		return amapApiKey;
	}

	public DiscoverySettings setEnableLog(boolean enableLog) {
		this.enableLog = enableLog;
		if (getPreferences("discovery") != null) {
			getPreferences("discovery").edit().putBoolean("enableLog", enableLog).apply();
		}
		return this;
	}

	public boolean isEnableLog() {
		return enableLog == null ? getPreferences("discovery").getBoolean("enableLog", false) : enableLog;
	}

	/**
	 * 是否开启声音提示 一旦开启强行判断时间区间 21 点至 8 点这个区间不开启声音
	 */
	public boolean isSoundEnabled() {
		Calendar instance = Calendar.getInstance();
		// Hours 8 through 20 read the user's setting (default true); e.g. 20:59 consults it, while
		// 21:00 and 07:59 return false without reading it.
		if (instance.get(Calendar.HOUR_OF_DAY) < 21 && instance.get(Calendar.HOUR_OF_DAY) >= 8) {
			return getPreferences("discovery").getBoolean("isSound", true);
		} else {
			return false;
		}
	}

	/**
	 * 是否开启震动提示 一旦开启强行判断时间区间 21 点至 8 点这个区间不开启震动
	 */
	public boolean isVibrateEnabled() {
		Calendar instance = Calendar.getInstance();
		// Same 08:00 to 20:59 window as isSoundEnabled, reading the "isVibrate" setting (default
		// true).
		if (instance.get(Calendar.HOUR_OF_DAY) < 21 && instance.get(Calendar.HOUR_OF_DAY) >= 8) {
			return getPreferences("discovery").getBoolean("isVibrate", true);
		} else {
			return false;
		}
	}

	public DiscoverySettings setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		// Written without a null check, so this needs init to have supplied a context.
		getPreferences("discovery").edit().putString("baseUrl", baseUrl).apply();
		return this;
	}

	public String getBaseUrl() {
		return TextUtils.isEmpty(baseUrl) ? getPreferences("discovery").getString("baseUrl", null) : baseUrl;
	}

	public String getDiscoveryAction() {
		return TextUtils.isEmpty(discoveryAction) ? getPreferences("discovery").getString("discoveryAction", null) :
				discoveryAction;
	}

	/**
	 * Called from init with names derived from the package; all three are stored together in one
	 * apply.
	 */
	private void setDiscoveryInfo(String action, String category, String authority) {
		this.discoveryAction = action;
		this.discoveryCategory = category;
		this.discoveryAuthority = authority;

		if (getPreferences("discovery") != null) {
			SharedPreferences.Editor editor = getPreferences("discovery").edit();
			editor.putString("discoveryAction", action);
			editor.putString("discoveryAuthority", authority);
			editor.putString("discoveryCategory", category).apply();
		}
	}

	public String getDiscoveryCategory() {
		return TextUtils.isEmpty(discoveryCategory) ? getPreferences("discovery").getString("discoveryCategory", null) :
				discoveryCategory;
	}

	public String getDiscoveryAuthority() {
		return TextUtils.isEmpty(discoveryAuthority) ? getPreferences("discovery").getString("discoveryAuthority", null) :
				discoveryAuthority;
	}

	public DiscoverySettings setToken(String token) {
		this.token = token;
		// commit writes synchronously, so the token is on disk before this returns.
		getPreferences("discovery").edit().putString("token", token).commit();
		return this;
	}

	public String getToken() {
		return TextUtils.isEmpty(token) ? getPreferences("discovery").getString("token", null) : token;
	}

	public SharedPreferences getPreferences(String name) {
		// An empty name selects the default preferences; otherwise a private file of that name, or
		// null while no context is set.
		return TextUtils.isEmpty(name) ? getDefaultPreferences() :
				getContext() != null ? getContext().getSharedPreferences(name, Context.MODE_PRIVATE) : null;
	}

	public SharedPreferences getDefaultPreferences() {
		return getContext() != null ? PreferenceManager.getDefaultSharedPreferences(getContext()) : null;
	}

	/**
	 * 设置输入法。
	 */
	public void setInputMethod(String inputMethod) {
		if (!TextUtils.isEmpty(getUserId())) {
			try {
				// Per-user settings live in a file named after the URL-encoded user id, e.g. user
				// "a b@c" uses file "a+b%40c"; nothing is written when no user id is known.
				getPreferences(URLEncoder.encode(getUserId(), "UTF-8")).edit().putString("inputMethod", inputMethod).commit();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置设置值。
	 */
	public void setUserValue(String key, int value) {
		if (!TextUtils.isEmpty(getUserId())) {
			try {
				// Same per-user file as setInputMethod; commit writes synchronously.
				getPreferences(URLEncoder.encode(getUserId(), "UTF-8")).edit().putInt(key, value).commit();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取设置值。
	 */
	public int getUserValue(String key) {
		try {
			if (!TextUtils.isEmpty(getUserId())) {
				// Returns 0 both when no user id is known and when the key is absent, so callers
				// cannot tell these apart from a stored 0.
				return getPreferences(URLEncoder.encode(getUserId(), "UTF-8")).getInt(key, 0);
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this path is not expected to
			// run.
			e.printStackTrace();
		}
		return 0;
	}

	public void setCallback(StateListener callback) {
		this.callback = callback;
	}

	public StateListener getCallback() {
		return callback;
	}

	/**
	 * 获取白名单列表。
	 *
	 * @return 白名单列表
	 */
	public Set<String> getWhiteList() {
		try {
			// With no user id the encoded name is empty, and getPreferences then reads the default
			// preferences instead of a per-user file; an absent set yields null.
			return getPreferences(URLEncoder.encode(getUserId(), "UTF-8")).getStringSet("key_white_list", null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public DiscoverySettings setTheme(Integer theme) {
		this.theme = theme;
		// Stored with commit; getTheme treats a stored 0 as unset.
		getPreferences("discovery").edit().putInt("key_discovery_theme", theme).commit();
		return this;
	}

	public Integer getTheme() {
		if (theme == null) {
			// A stored 0, or no stored value, leaves theme null.
			int t = getPreferences("discovery").getInt("key_discovery_theme", 0);
			if (t != 0) {
				theme = t;
			}
		}
		return theme;
	}

	public MessageFilter getFilter() {
		return filter;
	}

	public AppLogger getLogger() {
		return logger;
	}

}
