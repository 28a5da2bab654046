/*
 * Runs the launch screen: it restores the saved login into the UserInfo singleton, optionally
 * gates start-up behind a privacy dialog, then picks a first-run path (no stored version, or a
 * changed one) or a normal splash. On the normal path a delayed ENTER_MAIN_ACT message leaves
 * after WAIT_TIME, while an ad request runs in parallel; an ad image that is ready in time
 * replaces that message with PLAY_ADS, which shows the image and counts down. Navigation goes
 * through mHandler messages, with mIsSwitchUI stopping a second exit. mOpType chooses the
 * destination and is updated by WelcomeP callbacks after a user-category check or, on first
 * install, a location-based agent check.
 */
package com.bridetra.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.querymaster.master2_0.QueryMasterActivity2;
import com.bridetra.bean.UserInfo;
import com.bridetra.interfaces.WelcomeActivityI;
import com.bridetra.presenter.more.WelcomeP;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.NetUtil;
import com.bridetra.utils.PermissionUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.PrivacyAgreementDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @Description 启动页面：可展示广告后进入首页MainActivity；首次安装或版本更新时进入引导页NavigationActivity；
 * 或进入QueryMasterActivity2
 */
public class WelcomeActivity extends BaseActivity implements
		View.OnClickListener, WelcomeActivityI {
	private static final String TAG = "WelcomeActivity";
	private static final int MSG_SET_TAGS = 1001;
	private static final int MSG_SET_ALIAS = 1002;
	private Timer timer;
	private TimerTask timerTask;
	private Dialog mDialog;
	private TextView tv_time;
	private TextView tv_enter;
	/**
	 * Message codes handled by mHandler; WAIT_TIME is the minimum splash time in milliseconds,
	 * used both as the default exit delay and as the deadline for starting an ad.
	 */
	private final int ENTER_MAIN_ACT = 1;
	private final int PLAY_ADS = 2;
	private final int SUB_TIME = 3;
	private final int FIRST_INSTALL_APP = 5;
	private final int WAIT_TIME = 2000;
	/**
	 * Seconds of ad left, taken from the response's showTime; the timer task decrements it once
	 * per tick.
	 */
	private int mAdsTime;
	/**
	 * 1 sends ENTER_MAIN_ACT to MainActivity and 0 to QueryMasterActivity2; any other value makes
	 * that message do nothing except set mIsSwitchUI.
	 */
	private int mOpType;
	/**
	 * -1 while the ad outcome is unknown, 1 once an ad is shown, 0 when no ad will play;
	 * onCheckUserCategoryResult enters directly only when it is 0.
	 */
	private int mAdsLoadedType = -1;
	private View mRootView;
	private String mAdsUrl;
	private String mProvince, mCity, mDistrict;
	/**
	 * mIsFirstInstall means no version was stored; mIsFirstInit marks any first-run UI (install or
	 * version change) and routes to the guide; mIsSwitchUI is set by the first handled
	 * ENTER_MAIN_ACT.
	 */
	private boolean mIsFirstInstall;
	private boolean mIsFirstInit;
	private boolean mIsSwitchUI;
	private Bitmap mBitmap;
	/**
	 * initUi records startTime; each ad path computes elapsed = endTime - startTime. With 600 ms
	 * elapsed, PLAY_ADS is posted after 2000 - 600 = 1400 ms and the pending exit is removed; at
	 * 2000 ms or more no ad is shown.
	 */
	private long startTime, endTime;
	private SharedPreferences mSpre;
	private SharedPreferences mDefSpre;
	private WelcomeP mWelcomeP;
	public LocationClient mLocationClient;
	private MyLocationListener myListener;

	/**
	 * Created during field initialisation on the main thread, so every message, including those
	 * sent from the timer and the HTTP callbacks, is handled there one at a time.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == ENTER_MAIN_ACT) {
				// The exit can be requested by the delayed message, the countdown, the skip button
				// and secondIn; only the first one navigates.
				if (mIsSwitchUI) {
					return;
				}
				mIsSwitchUI = true;
				if (mOpType == 1) {
					redirectToHome();
				} else if (mOpType == 0) {
					redirectToMaster();
				}
			} else if (msg.what == PLAY_ADS) {
				// The ad replaces the splash background. The exit now comes from the countdown or
				// the skip button, because the pending ENTER_MAIN_ACT was removed when PLAY_ADS
				// was scheduled.
				mRootView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
				mAdsLoadedType = 1;
				startTimeCount();
			} else if (msg.what == SUB_TIME) {
				// Sent from the timer thread, because the label may only be changed on the main
				// thread.
				tv_time.setText(mAdsTime + "");
			} else if (msg.what == FIRST_INSTALL_APP) {
				// The guide opens only while the load-guide flag is false; the first-run branches
				// in initView set it to false. If it is true, this message starts nothing.
				boolean isLoadGuide = SharedPreferencesUtils.getIsLoadGuide();
				if (!isLoadGuide) {
					Intent intent = new Intent(WelcomeActivity.this,
							NavigationActivity.class);
					intent.putExtra("opType", mOpType);
					startActivity(intent);
					finish();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager.putActivity(this);
		setContentView(R.layout.activity_welcome);
		mHttp = new MyHttpUtils(this);
		// Login state must be in UserInfo before initView and initUi read isLogin and the user id.
		mSpre = getSharedPreferences("userinfo", 0);

		setUserInfo(mSpre);
		mDefSpre = PreferenceManager.getDefaultSharedPreferences(this);
		// Starts from the stored app type; WelcomeP results may replace it later.
		mOpType = SharedPreferencesUtils.getAppType();
		mWelcomeP = new WelcomeP(this, this);
		boolean isAgreePrivacyAgreement = SharedPreferencesUtils.getNewPrivacyAgreement();
		Log.i(TAG, "getPrivacyAgreement= "+isAgreePrivacyAgreement);
		// When the flag is true, SDK and view setup wait for the agree button in loadPrivacy.
		// Otherwise they run at once.
		if (isAgreePrivacyAgreement) {
			loadPrivacy();
		}else {
			initSDK();
			initView();
		}
	}

	private void initView() {
		PermissionUtils.getUUId(this);
		// -1 means no version was ever stored, so this is a first install. An equal version takes
		// the normal splash. A different version is an update: it is treated as first-run UI with
		// mAdsLoadedType preset to 0, so the category result proceeds straight through secondIn.
		int curVersionCode = App.getInstance().sp.getInt("version", -1);
		int versionCode = Utils.getVersion(getApplicationContext());
		if (curVersionCode == -1) {
			// save load guide flag
			SharedPreferencesUtils.saveIsLoadGuide(false);
			mIsFirstInstall = true;
            // Location prompt first; checkUserCategory is reached later from the dialog buttons or
            // from the location result.
            showCheckArea();
            initFirstUi();
		} else {
			if (curVersionCode == versionCode) {
				mWelcomeP.checkUserCategory();
				initUi();
			} else {
				mAdsLoadedType = 0;
				mWelcomeP.checkUserCategory();
				// save load guide flag
				SharedPreferencesUtils.saveIsLoadGuide(false);
				initFirstUi();
			}
			// Alias and tag are set only for a logged-in user whose id is non-empty and not "0",
			// and never on the first-install branch.
			if (UserInfo.getInstance().isLogin()) {
                String userId = UserInfo.getInstance().getUserId();
                if (!StringUtils.isEmpty(userId)&&!"0".equals(userId)) {
                    setAlias(userId);
                    setTag(userId);
                }
			}
		}
		// Written after branching so the next launch with the same version takes the normal path;
		// commit writes synchronously.
		App.getInstance().sp.edit().putInt("version", versionCode).commit();
	}


	@Override
	protected void onResume() {
		super.onResume();

	}

	private void loadPrivacy() {
		PrivacyAgreementDialog privacyAgreementDialog = new PrivacyAgreementDialog(this);
		privacyAgreementDialog.setOnAgreeClickListener(new PrivacyAgreementDialog.OnAgreeClickListener() {
			@Override
			public void onNotAgreeClick() {
				// Declining closes the launch screen without initialising anything.
				finish();
			}

			@Override
			public void onAgreeClick() {
				initSDK();
				initView();
			}
		});
		// HTML body for the dialog, shown together with the service and privacy URLs through
		// showContent.
		String str = "<p>\r\n" +
				"\t个人信息保护指引\r\n" +
				"</p>\r\n" +
				"<p>\r\n" +
				"\t感谢您信任并使用零件宝!我们非常重视您的个人信息和隐私保护。\r\n" +
				"</p>\r\n" +
				"<p>\r\n" +
				"\t1.为向您提供交易相关基本内容，我们会收集、使用设备标识信息。\r\n" +
				"</p>\r\n" +
				"<p>\r\n" +
				"\t2.我们可能会申请位置权限,用于帮助您获取附近的商家。\r\n" +
				"</p>\r\n" +
				"<p>\r\n" +
				"\t3.我们可能会申请存储权限,用于发布、下载图文/视频及缓存相关内容。\r\n" +
				"</p>\r\n" +
				"<p>\r\n" +
				"\t4.您可查看完整版《用户协议》、《隐私政策》以便我们收集、使用、共享、存储信息情况及时对信息的保护措施\r\n" +
				"</p>\r\n" +
				"<p>\r\n" +
				"\t如果您同意请点击下面的按钮。\r\n" +
				"</p>";


		String serviceUrl = "https://www.shop-app.example/member/protocol?appType=1&appName=零件宝";
		String privacyUrl = "https://www.shop-app.example/member/privacypolicy?appType=1&appName=零件宝";

		privacyAgreementDialog.showContent(str,serviceUrl,privacyUrl);
		privacyAgreementDialog.show();
	}

	protected void initUi() {
		initCommonUI();

		// 取当前系统时间
		startTime = System.currentTimeMillis();
		// Default exit after WAIT_TIME unless an ad callback removes this message in time.
		mHandler.sendEmptyMessageDelayed(ENTER_MAIN_ACT, WAIT_TIME);

		// 请求广告信息
		String path = URLConstants.ADS_URL + "?user_id="
				+ (UserInfo.getInstance().isLogin() ? UserInfo.getInstance().getUserId() : "0");
		mHttp.doGet(path, new AdvertisementCallBack());
	}

	private void initCommonUI() {
		mRootView = findViewById(R.id.rootview);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_enter = (TextView) findViewById(R.id.tv_enter);
		tv_enter.setOnClickListener(this);
		mHttp = new MyHttpUtils(this);
		View view = getWindow().getDecorView().findViewById(
				android.R.id.content);
		// An alpha animation from 1 to 1 keeps the content fully opaque for WAIT_TIME, so nothing
		// visibly fades.
		AlphaAnimation aa = new AlphaAnimation(1, 1);
		aa.setDuration(WAIT_TIME);
		view.startAnimation(aa);
	}

	protected void initFirstUi() {
		// Setting this makes secondIn and showLoadImage send FIRST_INSTALL_APP instead of
		// entering.
		mIsFirstInit = true;
		initCommonUI();
	}

	/**
	 * Missing keys default to false or an empty string.
	 */
	private void setUserInfo(SharedPreferences sp) {
		UserInfo info = UserInfo.getInstance();
		info.setLogin(sp.getBoolean("isLogin", false));
		info.setUserName(sp.getString("userName", ""));
		info.setPassword(sp.getString("password", ""));
		info.setUserId(sp.getString("user_id", ""));
	}

	private void redirectToHome() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private void redirectToMaster() {
		Intent intent = new Intent(this, QueryMasterActivity2.class);
		// The extra is always 1 here, whatever mOpType holds.
		intent.putExtra("opType", 1);
		startActivity(intent);
		finish();
	}

	/**
	 * Keeps the field and the stored app type in step.
	 */
	private void saveAppOpType(int type) {
		mOpType = type;
		SharedPreferencesUtils.saveAppType(type);
	}

	/**
	 * Confirm with a network starts location; confirm without one shows a toast and checks the
	 * category; cancel checks the category. Each path reaches a WelcomeP call.
	 */
	private void showCheckArea() {
		mDialog = DialogUtils
				.getCommonDialog(
						mContext,
						"零件宝商城申请获取你的地理位置信息，为您推荐城市服务商，如您不同意，可以点击取消按钮",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (NetUtil
										.isNetworkConnected(WelcomeActivity.this)) {
									getLocation();
								} else {
									ToastUtils
											.shortToast(
													WelcomeActivity.this,
													WelcomeActivity.this
															.getResources()
															.getString(
																	R.string.toast_network_disconnect));
									mWelcomeP.checkUserCategory();
								}
								mDialog.dismiss();

							}
						}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mWelcomeP.checkUserCategory();
						mDialog.dismiss();
					}
				}, false);
		mDialog.show();
	}

	/**
	 * The listener must exist before initBDLocation registers it, and the client must be
	 * configured before checkPermission starts it.
	 */
	private void getLocation() {
		myListener = new MyLocationListener();
		initBDLocation();
		checkPermission();
	}

	/**
	 * On API 23 and up, location permission is requested at runtime: a grant starts the client, a
	 * denial falls back to the category check. Older versions start the client directly.
	 */
	private void checkPermission() {
		// 6.0以上判断权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			XXPermissions.with(this)
					.permission(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
					.request(new OnPermissionCallback() {

						@Override
						public void onGranted(List<String> permissions, boolean all) {
							mLocationClient.start();
						}

						@Override
						public void onDenied(List<String> permissions, boolean never) {
							Log.i("location", "未开启定位权限");
							stopBdLocation();
							mWelcomeP.checkUserCategory();
						}

						}
							);
		} else {
			mLocationClient.start();
		}
	}

	private void initBDLocation(){
		mLocationClient = new LocationClient(App.getInstance());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(0);// 只定位一次
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
		option.setOpenGps(true);// 可选，设置是否使用gps
		mLocationClient.setLocOption(option);
	}

	private void stopBdLocation(){
		// Stops and unregisters only a started client, then drops the reference.
		if (mLocationClient != null&&mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient = null;
		}
	}

	@Override
	public void onCheckUserCategoryResult(int userLevel) {
		SharedPreferencesUtils.saveUserLevel(userLevel);
		Log.i("welcome", "  userLevel="+userLevel);
		if (userLevel==3) {
			mOpType = 1;
		}else {
			mOpType = 0;
		}
		SharedPreferencesUtils.saveAppType(mOpType);
		if (mIsFirstInstall) {
			showLoadImage();
		} else {
			if (mAdsLoadedType == 0) {
				secondIn(mOpType);
			}
		}
	}

	@Override
	public void onCheckUserCategoryFailed() {
		// On failure the stored app type is reused and entry continues.
		mOpType = SharedPreferencesUtils.getAppType();
		secondIn(mOpType);
	}

	@Override
	public void onCheckAgentsResult(boolean isAgent,int userLevel) {
		saveAppOpType(isAgent ? 1 : 0);
		SharedPreferencesUtils.saveUserLevel(userLevel);
		showLoadImage();
	}

	/**
	 * Has effect only in first-run UI.
	 */
	private void showLoadImage() {
		if (mIsFirstInit) {
			mHandler.sendEmptyMessage(FIRST_INSTALL_APP);
		}
	}

	/**
	 * First-run UI goes to the guide after WAIT_TIME; otherwise entry is immediate.
	 */
	private void secondIn(int opType) {
		if (mIsFirstInit) {
			mHandler.sendEmptyMessageDelayed(FIRST_INSTALL_APP, WAIT_TIME);
		} else {
			mHandler.sendEmptyMessage(ENTER_MAIN_ACT);
		}
	}

	/**
	 * 方法描述：startTimeCount方法, 开始倒计时
	 * 
	 */
	public void startTimeCount() {
		// 添加定时器
		tv_time.setText(mAdsTime + "");
		tv_time.setVisibility(View.VISIBLE);
		tv_enter.setVisibility(View.VISIBLE);
		// Fires at once and then every 1000 ms on a background thread. With showTime 3, the ticks
		// at 0, 1 and 2 s post SUB_TIME and count down to 0; the tick at 3 s cancels the timer and
		// posts ENTER_MAIN_ACT.
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				if (mAdsTime > 0) {
					mHandler.sendEmptyMessage(SUB_TIME);
				} else {
					if (timerTask != null) {
						timerTask.cancel();
						timerTask = null;
					}
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					mHandler.sendEmptyMessage(ENTER_MAIN_ACT);
				}
				mAdsTime--;
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	private void saveAdsImageToLocal() {
		// 保存到本地
		String localName = new HashCodeFileNameGenerator()
				.generate(mAdsUrl);
		// The cache file name is a hash of the ad URL, so the same URL always maps to the same
		// file in App.cachePath.
		File f = new File(App.cachePath, localName);
		// The image is written only if missing, and the URL is stored under adsUrl so onFailure
		// can show the cached image later. A write error is printed, and the URL is still saved.
		if (!f.exists()) {// 若文件不存在
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(f);
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			SharedPreferences.Editor ed = mDefSpre.edit();
			ed.putString("adsUrl", mAdsUrl);
			ed.commit();
		}
	}

	class AdvertisementCallBack extends MyHttpCallback {

		@Override
		public void onSuccess(String t) {
			// 广告图片就绪后，切到广告页面
			JSONObject json = JSON.parseObject(t);
			int status = json.getIntValue("status");
			if (status == 1) {
				String data = json.getString("data");
				if(StringUtils.isEmpty(data)||"{}".equals(data)){
					endTime = System.currentTimeMillis();
					long time = endTime - startTime;
					if (time < WAIT_TIME) {
						mHandler.removeMessages(ENTER_MAIN_ACT);
						mHandler.sendEmptyMessageDelayed(PLAY_ADS, WAIT_TIME
								- time);
						return;
					}
				}else {
					JSONObject dataJson = json.getJSONObject("data");
					// showTime sets the countdown length; the first picInfo entry is the image
					// URL.
					mAdsTime = dataJson.getIntValue("showTime");
					JSONArray array = dataJson.getJSONArray("picInfo");
					if (!StringUtils.isEmpty(array)
							&& array.size() >= 1) {
						mAdsUrl = "" + array.getString(0);
						if (!StringUtils.isEmpty(mAdsUrl)) {
							//判断缓存文件是否存在
							String localName = new HashCodeFileNameGenerator()
									.generate(mAdsUrl);
							File f = new File(App.cachePath, localName);
							// A cached file is decoded right away. Otherwise a download starts; it
							// does not return here, so mAdsLoadedType becomes 0 below while the
							// task runs.
							if (f.exists()) {
								// 切换到广告页面
								mBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
								endTime = System.currentTimeMillis();
								long time = endTime - startTime;
								if (time < WAIT_TIME) {
									mHandler.removeMessages(ENTER_MAIN_ACT);
									mHandler.sendEmptyMessageDelayed(PLAY_ADS, WAIT_TIME
											- time);
									return;
								}
							} else {
								// 下载广告图片
								new DownLoadImageTask()
										.execute(new String[] { mAdsUrl });
							}
						}else {
							endTime = System.currentTimeMillis();
							long time = endTime - startTime;
							if (time < WAIT_TIME) {
								mHandler.removeMessages(ENTER_MAIN_ACT);
								mHandler.sendEmptyMessageDelayed(PLAY_ADS, WAIT_TIME
										- time);
								return;
							}
						}
					}
				}
			}
			mAdsLoadedType = 0;
		}

		@Override
		public void onFailure(Throwable t) {
			// On request failure, the last saved ad URL and its cached file are used instead, if
			// both exist.
			mAdsUrl = mDefSpre.getString("adsUrl",
					"");
			if (!StringUtils.isEmpty(mAdsUrl)) {
				// 判断缓存文件是否存在

				String localName = new HashCodeFileNameGenerator()
						.generate(mAdsUrl);
				File f = new File(App.cachePath, localName);
				if (f.exists()) {
					// 切换到广告页面
					mBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					endTime = System.currentTimeMillis();
					long time = endTime - startTime;
					if (time < WAIT_TIME) {
						mHandler.removeMessages(ENTER_MAIN_ACT);
						mHandler.sendEmptyMessageDelayed(PLAY_ADS, WAIT_TIME
								- time);
						return;
					}
				}
			}
			mAdsLoadedType = 0;
		}
	}

	/**
	 * doInBackground stores the image in mBitmap off the main thread; onPostExecute runs on the
	 * main thread, caches it, and schedules PLAY_ADS if the screen is still open and inside the
	 * window.
	 */
	class DownLoadImageTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... urls) {
			mBitmap = ImageLoaderUtils.downLoadImage(urls[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mBitmap != null) {
				// 下载完毕后，保存图片到本地
				saveAdsImageToLocal();
				// 判断是否需要切到广告页面
				if (!isFinishing()) {
					endTime = System.currentTimeMillis();
					long time = endTime - startTime;
					if (time < WAIT_TIME) {
						mHandler.removeMessages(ENTER_MAIN_ACT);
						mHandler.sendEmptyMessageDelayed(PLAY_ADS, WAIT_TIME
								- time);
						return;
					}
				}
			}
			mAdsLoadedType = 0;
		}
	}

	@Override
	public void onClick(View v) {
		// Skip button: drops any queued SUB_TIME and cancels the timer so no later tick posts
		// another exit, then enters at once.
		if (v.getId() == R.id.tv_enter) {
			mHandler.removeMessages(SUB_TIME);
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			mHandler.sendEmptyMessage(ENTER_MAIN_ACT);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass handler.
		return false;
	}



	private void setTag(String tag) {
		// Splits on commas into an ordered set without duplicates: "12,12,7" gives {12, 7}.
		String tagList[] = tag.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String t : tagList) {
			tagSet.add(t);
		}
	}


	private void setAlias(String alias) {

	}
	public class MyLocationListener extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 服务端定位失败时不取地址
			if (location != null
					&& location.getLocType() != BDLocation.TypeServerError) {
				Log.i("location", location.getProvince()
						+ location.getCity() + location.getDistrict());
				String province = StringUtils.isEmptyInit(location
						.getProvince());
				String strCity = StringUtils.isEmptyInit(location.getCity());
				String strDistrict = StringUtils.isEmptyInit(location
						.getDistrict());
				// A missing province is taken from the city, dropping a trailing 市: a city of 上海市
				// gives a province of 上海.
				if (StringUtils.isEmpty(province) && !StringUtils.isEmpty(strCity)) {
					if (strCity.endsWith("市")) {
						province = strCity.substring(0, strCity.length() - 1);
					}else {
						province = strCity;
					}
				}
				mProvince = province;
				mCity = strCity;
				mDistrict = strDistrict;


			} else {
				mProvince = "";
				mCity = "";
				mDistrict = "";
			}
			Log.i("location", "mProvince=" + mProvince + "  mCity= " + mCity
					+ " mDistrict=" + mDistrict);
			// Saved as province, city and district joined by single spaces.
			SharedPreferencesUtils.setCurrentLocation(mProvince+" "+mCity+" "+mDistrict);
			// Without a city or district the plain category check runs; otherwise the agent check
			// gets all three parts, with the province normalised.
			if (StringUtils.isNull(mCity)||
					StringUtils.isNull(mDistrict)) {
				mWelcomeP.checkUserCategory();
			} else {
				mWelcomeP.checkAgents(mCity, StringUtils.isEmptyInit(mProvince),
						mDistrict);
			}
			//停止百度定位
			stopBdLocation();
		}
	}

	/**
	 * 初始化第三方SDK
	 */
	private void initSDK() {
		Log.i(TAG, "initSDK" );
		// Third-party SDK setup runs only here, after the privacy decision in onCreate.
		App.getInstance().initOther();
	}
}
