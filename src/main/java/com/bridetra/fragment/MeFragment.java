/*
 * Builds the account screen: a ZoomListView with a header for the avatar, name, sign-in label and
 * the logged-in or logged-out panels, and rows supplied by MeAdapter. onCreate creates the adapter
 * and registers a refresh receiver, and onCreateView inflates and wires the views once. Each
 * onResume then requests user info and the service phone through MyHttpUtils, so onCreateView must
 * already have run. The callbacks parse fastjson responses and write values into header views, the
 * adapter, the UserInfo singleton and the fields later passed to PersonalEditActivity. onClick
 * routes taps from the header and adapter rows, and an avatar chain (capture or pick, crop, save,
 * background upload) reports back through a Handler.
 */
package com.bridetra.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bridetra.R;
import com.bridetra.activity.CouponActivity;
import com.bridetra.activity.MainActivity;
import com.bridetra.activity.MessageActivity;
import com.bridetra.activity.address.AddressManagerActivity;
import com.bridetra.activity.bill.MyCreditLimitActivity;
import com.bridetra.activity.jfshop.CreditsShopListActivity;
import com.bridetra.activity.jishi.JsManagerActivity;
import com.bridetra.activity.jishi.JsScanListActivity;
import com.bridetra.activity.jishi.JsZbdListActivity;
import com.bridetra.activity.loan.LoanExplainActivity;
import com.bridetra.activity.loan.LoanPayH5Activity;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.activity.member.MemberListActivity;
import com.bridetra.activity.more.AboutUsActivity;
import com.bridetra.activity.more.FavoriteActivity;
import com.bridetra.activity.more.MyPointActivity;
import com.bridetra.activity.more.SettingActivity;
import com.bridetra.activity.order.OrderActivity;
import com.bridetra.activity.order.RefundOrderActivity;
import com.bridetra.activity.personal.PersonalEditActivity;
import com.bridetra.adapter.MeAdapter;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.NetUtil;
import com.bridetra.utils.PermissionUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.UserInfoUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.WRKShareUtil;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.SelectPicPopupWindow;
import com.bridetra.view.ZoomListView;
import com.teltetra.fg.IFGFragmentListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes for onActivityResult: CROP marks the camera or gallery result, and
     * CROP_PICTURE marks the cropped bitmap coming back from the crop activity.
     */
    private final int CROP = 1;
    private final int CROP_PICTURE = 2;
    /**
     * Handler message codes: the upload runnable posts MSG_SUCCESS or MSG_ERROR, and MSG_UPDATE
     * makes handleMessage fetch user info again; handleMessage only branches on MSG_SUCCESS and
     * MSG_UPDATE.
     */
    private final int MSG_SUCCESS = 1;
    private final int MSG_ERROR = 2;
    private final int MSG_UPDATE = 3;
    /**
     * Filled by GetUserInfoCallBack and sent as extras to PersonalEditActivity; cityName holds the
     * province, city and district names joined with spaces.
     */
    private String companyName = "";
    private String cityName = "";
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";

    /**
     * Cached root view, so the header and list are built only on the first onCreateView and reused
     * after that.
     */
    private View view;
    private ZoomListView lv;
    private ImageView headerView;
    private View viewChild;

    private RelativeLayout rlLogined;
    private RelativeLayout rlNoLogin;
    private TextView tvSignPoint;
    private TextView tvUserEdit;
    private Button btnNoLogin;

    private MeAdapter mAdapter;
    private ImageView iv_user_head;
    /**
     * Cropped avatar bitmap taken from the crop result; the Handler shows it once the upload
     * reports success.
     */
    private Bitmap mHeadBitmap;
    private TextView tv_user_name;
    private TextView tv_user_credit;
    /**
     * Path of the temporary JPEG. doTakePicture and savePicInLocal set it, onActivityResult and
     * the upload runnable read it, and the runnable clears it after deleting the file.
     */
    private String mUserHeadPath;

    private View mRootView;
    private SelectPicPopupWindow mPopupWindow;

    private SharedPreferences mPhoneSp;
    private String mServicePhone;
    public static TextView tv_client_phone;

    private AlertDialog mCallDialog;
    /**
     * Both come from the user-info response: a non-empty redirect URL opens the H5 loan page,
     * otherwise isApplyLjl == 1 opens the explanation page.
     */
    private String mLjlRedirectUrl;
    private int isApplyLjl;
    private MeRefreshReceiver mMeRefreshReceiver;

    private CustomDialog mLoadingDailog;
    /**
     * Stays false until a user-info response is fully parsed; the head image and edit link ignore
     * taps while it is false.
     */
    private boolean isEditUserInfo = false;

    /**
     * Sign-in state from the server: -1 means no response yet, 1 means sign-in is allowed, and 0
     * means already signed today, which blocks the request on tap.
     */
    private int mAllowSignIn = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The HTTP helper must exist before onResume, because getUserInfo and getServicePhone both
        // send requests through it.
        mHttp = new MyHttpUtils(getActivity());

        // Private preferences file where GetServiceCallBack stores the latest service phone under
        // the key "servicePhone".
        mPhoneSp = getActivity().getSharedPreferences("servicePhone", Context.MODE_PRIVATE);
        getPermission();
        initData();
        // Registered on the host activity, so onDestroy must unregister it; the refresh action
        // only makes the adapter redraw the member-list text.
        mMeRefreshReceiver = new MeRefreshReceiver();
        IntentFilter mRefreshFilter = new IntentFilter();
        mRefreshFilter.addAction("com.bridetra.me.refreshmember");
        getActivity().registerReceiver(mMeRefreshReceiver, mRefreshFilter);

    }


    private void initData() {
        // Created in onCreate so the adapter already exists when onCreateView attaches it to the
        // list.
        mAdapter = new MeAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the resume to MainActivity's pop-back listener; any exception is printed and
        // ignored so the data refresh below still runs.
        try {
            IFGFragmentListener onPopListener = MainActivity.getInstance().getPopBackListener();
            if (onPopListener != null) {
                onPopListener.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both requests run on every resume, so the screen reflects a login, logout or profile
        // edit made in another activity.
        getUserInfo();
        getServicePhone();
    }

    private void getUserInfo() {
        // Reset before each request so edit taps are ignored until this round's response has been
        // parsed.
        isEditUserInfo = false;
        String url = URLConstants.USER_INFO;
        // Requests user info only for a logged-in user with a non-empty id, which is sent as the
        // userId query parameter.
        if (UserInfo.getInstance().isLogin()
                && !StringUtils.isEmpty(UserInfo.getInstance().getUserId())) {
            url = url + "?userId=" + UserInfo.getInstance().getUserId();
            mHttp.doGet(url, new GetUserInfoCallBack());
        }

        // The panel switch happens right away, without waiting for the response; the logged-out
        // branch looks up the login button each time and attaches this fragment as its listener.
        if (UserInfo.getInstance().isLogin()) {
            rlNoLogin.setVisibility(View.GONE);
            rlLogined.setVisibility(View.VISIBLE);
            tvUserEdit.setVisibility(View.VISIBLE);
        } else {
            rlLogined.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
            tvUserEdit.setVisibility(View.GONE);
            btnNoLogin = (Button) viewChild.findViewById(R.id.btn_no_login);
            mAdapter.notifyDataSetChanged();
            btnNoLogin.setOnClickListener(this);
        }

    }

    /**
     * Posts the user id in the form body; SignPointCallBack shows the progress dialog and updates
     * the sign-in label.
     */
    private void signPointEveryDay() {
        String url = URLConstants.SIGN_POINT_EVERYDAY;
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        mHttp.doPost(url, params, new SignPointCallBack());
    }

    /**
     * A logged-out user is sent as id "0" so the phone can still be fetched; an empty id gives a
     * URL ending in "?userId=0".
     */
    private void getServicePhone() {
        String userId = UserInfo.getInstance().getUserId();
        if (StringUtils.isEmpty(userId)) {
            userId = "0";
        }
        String url = URLConstants.SERVICE + "?userId=" + userId;
        mHttp.doGet(url, new GetServiceCallBack());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires everything. Later calls reuse the cached view and
        // detach it from its old parent, because a View can have only one parent and adding it
        // again would throw.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_me, null);
            lv = (ZoomListView) view.findViewById(R.id.lv);
            mRootView = view.findViewById(R.id.rootview);
            viewChild = View.inflate(getActivity(), R.layout.fragment_me_header, null);


            headerView = (ImageView) viewChild.findViewById(R.id.iv_header);
            iv_user_head = (ImageView) viewChild.findViewById(R.id.iv_person_head);
            iv_user_head.setOnClickListener(this);
            FrameLayout flMessage = (FrameLayout) viewChild
                    .findViewById(R.id.fl_message_layout);

            FrameLayout flSetting = (FrameLayout) viewChild
                    .findViewById(R.id.fl_setting_layout);

            tvSignPoint = (TextView) viewChild.findViewById(R.id.tv_sign_point);

            tv_user_name = (TextView) viewChild.findViewById(R.id.tv_user_name);

            tv_user_credit = (TextView) viewChild.findViewById(R.id.tv_user_credit);

            rlNoLogin = (RelativeLayout) viewChild.findViewById(R.id.rl_nologin);
            rlLogined = (RelativeLayout) viewChild.findViewById(R.id.rl_logined);
            tvUserEdit = (TextView) viewChild.findViewById(R.id.tv_user_edit);

            tvUserEdit.setOnClickListener(this);
            tvSignPoint.setOnClickListener(this);
            flMessage.setOnClickListener(this);
            flSetting.setOnClickListener(this);
            // The header is added before setAdapter, which older ListView versions require.
            lv.addHeaderView(viewChild);
            lv.setAdapter(mAdapter);
            // Adapter rows report their clicks to this fragment's onClick, which is why that
            // switch also handles row ids.
            mAdapter.setMonclickListener(this);
            lv.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // The parallax image is set after the first layout pass, when the header has real
            // size. The listener then removes itself so this runs only once.
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            lv.setParallaxImageView(headerView);
                            headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {

                parent.removeView(view);
            }
        }


        return view;
    }

    /**
     * On Android M and later, READ_PHONE_STATE is requested at runtime and phone info is read only
     * when granted; a denial does nothing. Older versions grant the permission at install time, so
     * the info is read directly.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(getActivity()).permission("android.permission.READ_PHONE_STATE").request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    PermissionUtils.getPhoneInfo(getActivity());
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                }
            });

        } else {
            PermissionUtils.getPhoneInfo(getActivity());

        }
    }

    /**
     * Shared click handler for the header views and adapter rows. Most protected entries send a
     * logged-out user to LoginActivity with isFromDetail set to false.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_no_login:
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_message_layout:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), MessageActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            case R.id.fl_setting_layout:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            // The head image and the edit link both open the edit screen, but only after user info
            // has loaded, passing the company and address fields.
            case R.id.iv_person_head:
                if (isEditUserInfo) {
                    intent = new Intent(getActivity(), PersonalEditActivity.class);
                    intent.putExtra("companyName", companyName);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("provinceId", provinceId);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("districtId", districtId);
                    startActivity(intent);
                }
                break;
            // The order entries map to tab types for OrderActivity: 0 for all orders, 1 for
            // unpaid, 2 for unsent and 3 for not yet received.
            case R.id.ll_no_pay:
                showOrder(1);
                break;
            case R.id.ll_no_send:
                showOrder(2);
                break;
            case R.id.ll_no_received:
                showOrder(3);
                break;
            case R.id.ll_order_return:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), RefundOrderActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            case R.id.rl_share_app:
                share();
                break;
            case R.id.rl_me_about_app:
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_me_collect:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), FavoriteActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            case R.id.ll_me_coupon:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), CouponActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            case R.id.ll_me_credit:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), MyCreditLimitActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            case R.id.rl_address:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), AddressManagerActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            case R.id.rl_all_order:
                showOrder(0);
                break;
            // Uses the phone from the latest GetServiceCallBack response; the field has no value
            // until one arrives.
            case R.id.rl_call_phone:
                DialogUtils.showPhoneDialog(getActivity(), mServicePhone);
                break;
            case R.id.rl_member_list:
                // When the agent seller status is 1, it refreshes that user info and checks the
                // login, and CheckLoginCallBack then decides between a refresh and a forced
                // re-login. Any other status opens the member list directly.
                if (SharedPreferencesUtils.getAgentSellerStatus() == 1) {
                    UserInfoUtils.getYwyUserInfo();
                    checkLogin();
                } else {
                    intent = new Intent(getActivity(), MemberListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_jf_shop:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), CreditsShopListActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            // This entry only shows a notice toast and opens nothing.
            case R.id.rl_me_jifen:
                Utils.toast(getActivity(), "此功能暂未开放，敬请期待");
                break;
            case R.id.rl_my_jf:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), MyPointActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            // With mAllowSignIn at 0, a toast appears and no request is sent. A value of -1 or 1
            // sends the sign-in request.
            case R.id.tv_sign_point:
                if (mAllowSignIn == 0) {
                    ToastUtils.longtToast(getActivity(), "今天已签到");
                    return;
                }
                signPointEveryDay();
                break;
            case R.id.tv_user_edit:
                if (isEditUserInfo) {
                    intent = new Intent(getActivity(), PersonalEditActivity.class);
                    intent.putExtra("companyName", companyName);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("provinceId", provinceId);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("districtId", districtId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_js_acount_manager:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), JsManagerActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            case R.id.rl_js_scan_list:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), JsScanListActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            case R.id.rl_js_zbd_list:
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), JsZbdListActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;
            // A non-empty redirect URL takes priority. If it is empty and isApplyLjl is not 1, the
            // tap does nothing.
            case R.id.rl_ljl_loan:
                if (!StringUtils.isEmpty(mLjlRedirectUrl)) {
                    intent = new Intent(getActivity(), LoanPayH5Activity.class);
                    intent.putExtra("redirectUrl", StringUtils.isEmptyInit(mLjlRedirectUrl));
                    startActivity(intent);
                    return;
                }
                if (isApplyLjl == 1) {
                    intent = new Intent(getActivity(), LoanExplainActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void share() {
        WRKShareUtil.getInstance().shareApp(getActivity());
    }

    /**
     * Logged-in users open OrderActivity with the tab type as the "type" extra; others are sent to
     * login.
     */
    private void showOrder(int type) {
        Intent intent;
        if (UserInfo.getInstance().isLogin()) {
            intent = new Intent(getActivity(), OrderActivity.class);
            intent.putExtra("type", type);
        } else {
            intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("isFromDetail", false);
        }
        startActivity(intent);
    }

    /**
     * Points the camera at a file named from the cache directory path and the current time.
     * mUserHeadPath remembers that path so onActivityResult can use the file when the camera
     * returns no data intent.
     */
    private void doTakePicture() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        mUserHeadPath = getActivity().getExternalCacheDir().getAbsolutePath()
                + System.currentTimeMillis() + ".jpg";

        intent.putExtra("output", Uri.fromFile(new File(mUserHeadPath)));
        startActivityForResult(intent, CROP);
    }

    /**
     * The gallery result uses the same CROP request code, and onActivityResult takes the picked
     * image's URI from the data intent.
     */
    private void doChoosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, CROP);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For CROP, a gallery pick carries its URI in data, while a capture written to the output
        // extra may return null data, so the saved file path is used instead. Either way, the
        // image goes to a 200x200 crop.
        if (requestCode == CROP) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                } else {
                    uri = Uri.fromFile(new File(mUserHeadPath));
                }
                cropImage(uri, 200, 200, CROP_PICTURE);
            }
        } else if (requestCode == CROP_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    mHeadBitmap = (Bitmap) extras.get("data");

                    File file = new File(mUserHeadPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    savePicInLocal(mHeadBitmap);

                }
            }
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to width by height, as JPEG with face
     * detection off, and returns the result to onActivityResult under the given request code.
     */
    public void cropImage(Uri uri, int width, int height, int requestcode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestcode);
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, writes the bytes to a new timestamped
     * file in the external cache and starts the upload thread on that file; any exception is
     * printed and no upload starts.
     */
    private void savePicInLocal(Bitmap bitmap) {
        File file = null;

        ByteArrayOutputStream bytearrayos = null;
        BufferedOutputStream bufos = null;
        FileOutputStream fileos = null;
        try {
            bytearrayos = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytearrayos);
            byte[] b = bytearrayos.toByteArray();
            mUserHeadPath = getActivity().getExternalCacheDir().getAbsolutePath()
                    + System.currentTimeMillis() + ".jpg";
            file = new File(mUserHeadPath);

            fileos = new FileOutputStream(file);
            bufos = new BufferedOutputStream(fileos);


            bufos.write(b);
            new Thread(uploadImageRunnable).start();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bytearrayos != null) {
                try {
                    bytearrayos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufos != null) {
                try {
                    bufos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileos != null) {
                try {
                    fileos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on a background thread. It sends a multipart POST with a user_id text part and a
     * Filedata file part written by NetUtil. An HTTP 200 with status "1" posts MSG_SUCCESS, any
     * other response posts MSG_ERROR, and an exception posts nothing.
     */
    Runnable uploadImageRunnable = new Runnable() {
        @Override
        public void run() {

            String RequestURL = "";
            Map<String, String> textParams = new HashMap<String, String>();
            Map<String, File> fileparams = new HashMap<String, File>();
            try {
                URL url = new URL(RequestURL);
                textParams.put("user_id", UserInfo.getInstance().getUserId());
                File file = new File(mUserHeadPath);
                fileparams.put("Filedata", file);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connection attempts give up after 5000 ms.
                conn.setConnectTimeout(5 * 1000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setRequestProperty("ser-Agent", "Fiddler");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
                OutputStream os = conn.getOutputStream();
                DataOutputStream ds = new DataOutputStream(os);
                NetUtil.writeStringParams(textParams, ds);
                NetUtil.writeFileParams(fileparams, ds);
                NetUtil.paramsEnd(ds);
                os.close();
                if (conn.getResponseCode() == 200) {

                    InputStream input = conn.getInputStream();
                    String result = NetUtil.readString(input);
                    JSONObject jsonObj = JSON.parseObject(result);
                    if (jsonObj.getString("status").equals("1")) {

                        mHandler.sendEmptyMessage(MSG_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(MSG_ERROR);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_ERROR);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The temporary file is deleted whether or not the upload worked; the path is
                // cleared only when the file existed.
                File file = new File(mUserHeadPath);
                if (file.exists()) {
                    file.delete();
                    mUserHeadPath = "";
                }
            }

        }
    };

    /**
     * Bound to the looper of the thread that creates the fragment, so handleMessage can touch
     * views when that thread is the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success it shows the cropped bitmap, and if no bitmap is held it shows an
            // upload-failure toast.
            if (msg.what == MSG_SUCCESS) {
                if (mHeadBitmap != null) {
                    iv_user_head.setImageBitmap(mHeadBitmap);

                } else {
                    ToastUtils.shortToast(getActivity(), "上传头像失败");
                }
            } else if (msg.what == MSG_UPDATE) {
                getUserInfo();
            }
        }
    };

    /**
     * Listener for the photo popup: it dismisses the popup first, and both photo buttons only show
     * a toast.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    Utils.toast(getActivity(), "暂不支持头像修改");
                    break;
                case R.id.btn_pick_photo:
                    Utils.toast(getActivity(), "暂不支持头像修改");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Appends the user id straight onto the CHECK_LOGIN URL and sends nothing when logged out.
     */
    private void checkLogin() {
        if (UserInfo.getInstance().isLogin()) {
            String url = URLConstants.CHECK_LOGIN + UserInfo.getInstance().getUserId();
            mHttp.doGet(url, new CheckLoginCallBack());
        }
    }

    /**
     * Unregisters the receiver that onCreate registered on the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMeRefreshReceiver != null) {
            getActivity().unregisterReceiver(mMeRefreshReceiver);
        }
    }

    /**
     * Downloads the avatar in doInBackground off the UI thread; onPostExecute runs on the UI
     * thread, where the head view can be updated.
     */
    class DownLoadUserIconAsycnTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            String picUrl = params[0];
            Bitmap bm = ImageLoaderUtils.downLoadImage(picUrl);
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            if (bm != null) {

                // Compresses at quality 100 first, and if that exceeds 50 KB it compresses again
                // at 90. For example, 80 KB gives 80 / 1024-based 80 > 50, so it is recompressed.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                if (baos.toByteArray().length / 1024 > 50) {
                    baos.reset();
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                }

                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                // A bounds-only decode reads the width and height without allocating pixels, so
                // the sample size can be picked first.
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bais, null, op);
                op.inJustDecodeBounds = false;

                int originX = op.outWidth;
                int originY = op.outHeight;
                float spX = 480f;
                float spY = 800f;
                int candoX;
                int candoY;
                int canSample;
                // Landscape images wider than 480 are sampled by width / 480 and portrait images
                // taller than 800 by height / 800, with the result truncated. 1500x900 gives 3,
                // 900x2000 gives 2, and square or small images, such as 1000x1000, fall through to
                // 1.
                if (originX > originY && originX > spX) {
                    candoX = (int) (op.outWidth / spX);
                    canSample = candoX;
                } else if (originX < originY && originY > spY) {
                    candoY = (int) (op.outHeight / spY);
                    canSample = candoY;
                } else {
                    canSample = 1;
                }
                if (canSample <= 0) {
                    canSample = 1;
                }
                op.inSampleSize = canSample;
                // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha.
                op.inPreferredConfig = Bitmap.Config.RGB_565;
                bais = new ByteArrayInputStream(baos.toByteArray());
                BitmapFactory.decodeStream(bais, null, op);

                iv_user_head.setImageBitmap(mHeadBitmap);

            } else {
                // If the download returns no bitmap, the bundled default head drawable is shown.
                mHeadBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.personal_head);
                iv_user_head.setImageBitmap(mHeadBitmap);
            }
            super.onPostExecute(bm);
        }

    }


    /**
     * Shows a progress dialog while signing in and dismisses it on both success and failure.
     */
    class SignPointCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(getActivity(), true, "正在签到...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String arg0) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            JSONObject mJsonObject = JSON.parseObject(arg0);
            int status = mJsonObject.getIntValue("status");
            String msg = mJsonObject.getString("msg");
            // Status 1 relabels the button as signed, the four listed status codes trigger
            // LoginUtils.loginAgain, and anything else shows the server's msg.
            if (status == 1) {
                Utils.toast(getActivity(), "签到成功");
                tvSignPoint.setText("已签到");
                tvSignPoint.setEnabled(true);
            } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                LoginUtils.loginAgain(getActivity(), true);
            } else {
                Utils.toast(getActivity(), msg);
            }
        }

        @Override
        public void onFailure(Throwable arg0) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

    }

    /**
     * Parses the user-info response into header views, adapter counts, UserInfo fields and edit
     * extras; it does nothing unless status is 1 and data is present.
     */
    class GetUserInfoCallBack extends MyHttpCallback {

        @Override
        public void onSuccess(String arg0) {
            JSONObject mJsonObject = JSON.parseObject(arg0);
            int status = mJsonObject.getIntValue("status");
            if (status == 1) {
                JSONObject dataObj = mJsonObject.getJSONObject("data");
                if (!StringUtils.isEmpty(dataObj)) {
                    JSONObject infoObj = dataObj.getJSONObject("info");
                    String truename = infoObj.getString("truename");
                    String ljlUrl = infoObj.getString("ljlUrl");
                    // The loan row starts hidden so an earlier state does not linger. It shows
                    // when the redirect URL is non-empty or isApplyLjl is 1; for example, URL ""
                    // with isApplyLjl 0 leaves it hidden.
                    mAdapter.setLjlVisible(false);
                    mLjlRedirectUrl = StringUtils.isEmptyInit(ljlUrl);
                    isApplyLjl = infoObj.getIntValue("isApplyLjl");
                    if (StringUtils.isEmpty(mLjlRedirectUrl)) {
                        if (isApplyLjl == 1) {
                            mAdapter.setLjlVisible(true);
                        }
                    } else {
                        mAdapter.setLjlVisible(true);
                    }

                    // fastjson's getIntValue returns 0 for a missing key, which reads as already
                    // signed; values other than 0 and 1 leave the label unchanged.
                    mAllowSignIn = infoObj.getIntValue("allow_sign_in");
                    if (mAllowSignIn == 1) {
                        tvSignPoint.setText("每日签到");
                        tvSignPoint.setEnabled(true);
                    } else if (mAllowSignIn == 0) {
                        tvSignPoint.setText("已签到");
                        tvSignPoint.setEnabled(true);
                    }

                    // The name falls back from truename to the response cellphone, then to the
                    // cellphone cached in UserInfo.
                    if (StringUtils.isEmpty(truename)) {
                        String cellphone = infoObj.getString("cellphone");
                        if (StringUtils.isEmpty(cellphone)) {
                            tv_user_name.setText(UserInfo.getInstance().getCellphone());
                        } else {
                            tv_user_name.setText(cellphone);
                        }
                    } else {
                        tv_user_name.setText(truename);
                    }
                    String usercategoryName = infoObj.getString("usercategoryName");
                    if (!StringUtils.isEmpty(usercategoryName)) {
                        tv_user_credit.setText(usercategoryName);
                    } else {
                        tv_user_credit.setText("");
                    }


                    tvUserEdit.setVisibility(View.VISIBLE);
                    UserInfo.getInstance().setPhone_mob(infoObj.getString("cellphone"));
                    UserInfo.getInstance().setReal_name(truename);
                    UserInfo.getInstance().setEmail(infoObj.getString("email"));

                    // The member-list row shows when the server marks the user as switchable (1)
                    // or the stored agent seller status is 1.
                    int isSwitchUser = infoObj.getIntValue("isSwitchUser");
                    UserInfo.getInstance().setIsSwitchUser(isSwitchUser);
                    if (isSwitchUser == 1 || SharedPreferencesUtils.getAgentSellerStatus() == 1) {
                        mAdapter.setMemberListVisible(true);
                    } else {
                        mAdapter.setMemberListVisible(false);
                    }
                    mAdapter.refreshMemberListText();

                    companyName = infoObj.getString("companyName");
                    String provinceNameStr = infoObj.getString("provinceName");
                    String cityNameStr = infoObj.getString("cityName");
                    String districtNameStr = infoObj.getString("districtName");
                    // The names are joined with spaces: province "A", city "B" and district "C"
                    // give "A B C", while an empty province with city "B" gives " B" with a
                    // leading space.
                    cityName = "";
                    if (!StringUtils.isEmpty(provinceNameStr)) {
                        cityName = provinceNameStr;
                    }
                    if (!StringUtils.isEmpty(cityNameStr)) {
                        cityName += " " + cityNameStr;
                    }
                    if (!StringUtils.isEmpty(districtNameStr)) {
                        cityName += " " + districtNameStr;
                    }
                    provinceId = infoObj.getString("provinceId");
                    cityId = infoObj.getString("cityId");
                    districtId = infoObj.getString("districtId");

                    // Empty balance and collection values show as "0". The coupon count is set
                    // only when the key is present, otherwise the adapter keeps its previous
                    // value.
                    JSONObject moreObj = dataObj.getJSONObject("more");

                    String balanceCredit = moreObj.getString("balanceCredit");
                    if (StringUtils.isEmpty(balanceCredit)) {
                        mAdapter.setCreditCount("0");
                    } else {
                        mAdapter.setCreditCount(balanceCredit);
                    }
                    String collectionCount = moreObj.getString("collectionCount");
                    if (StringUtils.isEmpty(collectionCount)) {
                        mAdapter.setCollectionCount("0");
                    } else {
                        mAdapter.setCollectionCount(collectionCount);
                    }
                    if (moreObj.containsKey("totalCouponNum")) {
                        String totalCouponNum = moreObj.getString("totalCouponNum");
                        if (StringUtils.isEmpty(totalCouponNum)) {
                            mAdapter.setTotalCouponNum("0");
                        } else {
                            mAdapter.setTotalCouponNum(totalCouponNum);
                        }
                    }

                    // Set last, so editing is enabled only when every step above finished without
                    // throwing.
                    isEditUserInfo = true;


                }
            }
        }

        @Override
        public void onFailure(Throwable arg0) {
        }

    }

    /**
     * Keeps the service phone in the field, the preferences and the adapter; commit writes to the
     * preferences synchronously before returning.
     */
    class GetServiceCallBack extends MyHttpCallback {

        @Override
        public void onSuccess(String arg0) {
            JSONObject mJsonObject = JSON.parseObject(arg0);
            int status = mJsonObject.getIntValue("status");

            if (status == 1) {
                JSONObject dataObj = mJsonObject.getJSONObject("data");
                if (!StringUtils.isEmpty(dataObj)) {
                    String phone = dataObj.getString("phone");
                    phone = StringUtils.isEmptyInit(phone);
                    mServicePhone = phone;
                    SharedPreferences.Editor mPhoneSpEditor = mPhoneSp.edit();
                    mPhoneSpEditor.putString("servicePhone", mServicePhone);
                    mPhoneSpEditor.commit();
                    mAdapter.setServicePhone(phone);
                }
            }
        }

        @Override
        public void onFailure(Throwable arg0) {
        }

    }

    /**
     * On the refresh broadcast it only redraws the adapter's member-list text and reloads nothing
     * from the server.
     */
    class MeRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mAdapter.refreshMemberListText();
        }

    }

    /**
     * Status 1 reloads user info. Status 2 or 3 clears the login data and opens LoginActivity with
     * isFromDetail set to true. Other values only dismiss the dialog.
     */
    class CheckLoginCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(getActivity(), true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String arg0) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            Intent intent;
            JSONObject mJsonObject = JSON.parseObject(arg0);
            int status = mJsonObject.getIntValue("status");

            Log.i("CheckLogin11", "**status=" + status + "  userId=" + UserInfo.getInstance().getUserId());

            if (status == 1) {
                getUserInfo();
            } else if (status == 2 || status == 3) {
                UserInfoUtils.clearLoginInfo();

                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isFromDetail", true);
                startActivity(intent);
            }
        }

        @Override
        public void onFailure(Throwable arg0) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

    }

}
