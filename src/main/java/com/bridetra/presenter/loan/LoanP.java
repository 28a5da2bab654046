/*
 * Presenter for a loan application screen that uploads supporting images and then submits the
 * application form. uploadImg stores a file name and starts uploadImageRunnable on a new thread,
 * which posts a multipart request and reports back through mHandler. mHandler then calls
 * mLoanActivityI with the returned image URL or shows an error toast. The worker thread and
 * mHandler share mCurrentImageUrl, mMsg and mLoadingDailog, and the worker writes these fields
 * before sending its message. loanCommit sends the collected fields through MyHttpUtils, and
 * LoanCommitCallBack opens LoanResultActivity when the server accepts them. getFilePath turns an
 * image Uri into a local path, presumably for callers to set mUploadPath.
 */
package com.bridetra.presenter.loan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.activity.loan.LoanResultActivity;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.loan.LoanRegisterRequestBean;
import com.bridetra.interfaces.LoanActivityI;
import com.bridetra.utils.ImageUtils;
import com.bridetra.utils.NetUtil;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.BaseConstants;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.xutils.http.RequestParams;

public class LoanP {

	// 运行activity的接口
	private LoanActivityI mLoanActivityI;
	// 上下文
	private Context mContext;
	// http访问
	private MyHttpUtils mHttp;
	// 加载dailog
	private CustomDialog mLoadingDailog;
	// 上传
	private final int UPLOAD_IMAGE_SUCCESS = 1;
	/**
	 * These two codes are the only message values mHandler acts on, and the upload thread sends
	 * each one exactly once per run.
	 */
	private final int UPLOAD_IMAGE_ERROR = 2;
	// 当前上传的图片名称
	private String mCurrentFileName;
	// 当前返回的图片名称
	private String mCurrentImageUrl;
	// 错误原因
	private String mMsg = "";
	// 上传图片本地地址
	public String mUploadPath;
	
	/**
	 * 构造函数
	 * @param pContext
	 * @param pLoanActivityI
	 */
	public LoanP(Context pContext, LoanActivityI pLoanActivityI) {
		super();
		// 赋值
		this.mContext = pContext;
		this.mLoanActivityI = pLoanActivityI;
		// 实例化http
		mHttp = new MyHttpUtils(mContext);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds LoanP, so callbacks
	 * and dialog dismissal run there rather than on the upload thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// mCurrentImageUrl is set by the worker just before it sends this message, so reading
			// it here sees the uploaded image's URL.
			if (msg.what == UPLOAD_IMAGE_SUCCESS) {
				mLoanActivityI.onUploadImageSuccess(mCurrentImageUrl);
				// 去掉提示
				if (mLoadingDailog != null) {
					mLoadingDailog.dismiss();
				}
			} else if (msg.what == UPLOAD_IMAGE_ERROR) {
				// mMsg holds the server's error text, or stays empty for network and parse
				// failures, and it is reset below so a later failure does not repeat an old
				// message.
				ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(mMsg));
				// 去掉提示
				if (mLoadingDailog != null) {
					mLoadingDailog.dismiss();
				}
				mMsg = "";
			}
		}
		
	};
	
	/**
	 * 上传图片
	 */
	Runnable uploadImageRunnable = new Runnable() {

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			// The file sent is read from BaseConstants.TEMP_FILE_PATH under mCurrentFileName, so
			// uploadImg must set the name before this thread starts.
			String actionUrl = URLConstants.UPLOAD_IMAGE;
			HashMap<String, String> textMaps = new HashMap<String, String>();
			HashMap<String, File> fileMaps = new HashMap<String, File>();
			try {
				URL uri = new URL(actionUrl);
				File fileObj = new File(BaseConstants.TEMP_FILE_PATH, mCurrentFileName);
				// A user who is not logged in is sent with userId "0".
				textMaps.put("userId", UserInfo.getInstance().isLogin() ? UserInfo.getInstance().getUserId() : "0");
				textMaps.put("type", "credit");
				fileMaps.put("file", fileObj);
				HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
				conn.setConnectTimeout(5000);
				conn.setDoOutput(true);//允许输出
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("ser-Agent", "Fiddler");
				// The boundary declared here must match the one NetUtil writes between the parts,
				// and the text fields are written before the file part.
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
				OutputStream os = conn.getOutputStream();
				DataOutputStream ds = new DataOutputStream(os);
				NetUtil.writeStringParams(textMaps, ds);
				NetUtil.writeFileParams(fileMaps, ds);
				NetUtil.paramsEnd(ds);
				// 关闭流
				os.close();
				// 判断请求Code
				if (conn.getResponseCode() == 200) {
					// The upload endpoint treats status "0" as success, while the commit endpoint
					// further down uses the integer 1.
					String result = NetUtil.readString(conn.getInputStream());
					// 判断是否为空
					if (StringUtils.isEmpty(result)) {
						mHandler.sendEmptyMessage(UPLOAD_IMAGE_ERROR);
					}
					// 处理返回结果
					else {
						JSONObject resultObj = JSON.parseObject(result);
						// On success the body must carry a data object holding imgUrl. For example
						// {"status":"0","data":{"imgUrl":"a.jpg"}} sets mCurrentImageUrl to
						// "a.jpg".
						if (resultObj.getString("status").equals("0")) {
							JSONObject dataObj = resultObj.getJSONObject("data");
							String imgUrl = dataObj.getString("imgUrl");
							mCurrentImageUrl = StringUtils.isEmptyInit(imgUrl);
							mHandler.sendEmptyMessage(UPLOAD_IMAGE_SUCCESS);
						} else {
							mMsg = StringUtils.isEmptyInit(resultObj.getString("msg"));
							mHandler.sendEmptyMessage(UPLOAD_IMAGE_ERROR);
						}
					}
				} else {
					mHandler.sendEmptyMessage(UPLOAD_IMAGE_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a failed parse, clears mUploadPath before the finally
				// block runs, so that block then tests the cleared path.
				mUploadPath = "";
				mHandler.sendEmptyMessage(UPLOAD_IMAGE_ERROR);
			} finally {
				// The local source file at mUploadPath is deleted after every attempt, so each
				// later upload needs a new mUploadPath.
				File fileObj = new File(mUploadPath);
				if (fileObj.exists()) {
					fileObj.delete();
					mUploadPath = "";
				}
			}
		}
	};
	
	/**
	 * 图片上传
	 * @param pFileName
	 */
	public void uploadImg(String pFileName) {
		try {
			// The loading dialog is stored in a field so that mHandler can dismiss it when the
			// background upload finishes. ImageUtils.saveImageFile runs on the calling thread,
			// using mUploadPath, the value 1000 and mCurrentFileName, before the upload thread
			// starts.
			mCurrentFileName = pFileName;
			// 提示
			mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在上传...");
			mLoadingDailog.show();
			
			// 缩略图片
			ImageUtils.saveImageFile(mUploadPath, 1000, mCurrentFileName);
			// 开始上传
			new Thread(uploadImageRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提交
	 */
	public void loanCommit(LoanRegisterRequestBean pBean) {
		// The form is sent as body parameters with creditType fixed at "2" and applicationCredit
		// fixed at "0.00".
		RequestParams params = new RequestParams();
		params.addBodyParameter("userCreditApplicationId", pBean.getUserCreditApplicationId() + "");
		params.addBodyParameter("userCreditId", pBean.getUserCreditId() + "");
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
		params.addBodyParameter("agentId", pBean.getAgentId() + "");
		params.addBodyParameter("creditType", "2");
		params.addBodyParameter("applicationCredit", "0.00");
		// Only the free-text fields (legal person, company name and address, and the urgent
		// contact's name) are URL-encoded. Numbers and image URLs are sent as they are.
		params.addBodyParameter("legalPerson", URLEncoder.encode(pBean.getLegalPerson()));
		params.addBodyParameter("legalCardNo", pBean.getLegalCardNo());
		params.addBodyParameter("legalCellphone", pBean.getLegalCellphone());
		params.addBodyParameter("contactCellphone", pBean.getContactCellphone());
		params.addBodyParameter("personalBankcardNo", pBean.getPersonalBankcardNo());
		params.addBodyParameter("corporationBankcardNo", pBean.getCorporationBankcardNo());
		params.addBodyParameter("companyName", URLEncoder.encode(pBean.getCompanyName()));
		params.addBodyParameter("companyAddress", URLEncoder.encode(pBean.getCompanyAddress()));
		params.addBodyParameter("documentType", pBean.getDocumentType() + "");
		params.addBodyParameter("legalCardidFrontImg", pBean.getLegalCardidFrontImg());
		params.addBodyParameter("legalCardidBackendImg", pBean.getLegalCardidBackendImg());
		params.addBodyParameter("businessLicenseImg", pBean.getBusinessLicenseImg());
		params.addBodyParameter("organizationCodeImg", pBean.getOrganizationCodeImg());
		params.addBodyParameter("taxRegistrationImg", pBean.getTaxRegistrationImg());
		params.addBodyParameter("bankLicenseImg", pBean.getBankLicenseImg());
		String contact = "";
		String contactName = pBean.getUrgentName();
		if (!StringUtils.isEmpty(contactName)) {
			contactName = URLEncoder.encode(contactName);
		}
		String contactCellphone = pBean.getUrgentPhone();
		contactCellphone = StringUtils.isEmptyInit(contactCellphone);
		// The contact list is built by hand as a JSON array with a single entry. For example, name
		// "Li" and phone "138" give [{"name":"Li","cellphone":"138"}].
		contact = "[{\"name\":\"" + contactName + "\",\"cellphone\":\"" + contactCellphone + "\"}";
		contact += "]";
		params.addBodyParameter("contact", contact);
		
		// The callback's onStart shows the dialog, and both onSuccess and onFailure dismiss it.
		mHttp.doPost(URLConstants.LOAN_COMMIT, params, new LoanCommitCallBack());
	}
	
	/**
	 * 提交的回调
	 */
	class LoanCommitCallBack extends MyHttpCallback {
		
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在提交...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String pResult) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			if (!StringUtils.isEmpty(pResult)) {
				JSONObject jsonObj = JSON.parseObject(pResult);
				int status = jsonObj.getIntValue("status");
				// Status 1 means the application was accepted. Any other status shows the server's
				// msg, if there is one, and leaves the form open.
				if (status == 1) {
					// 跳到提交成功界面
					Intent intent = new Intent(mContext, LoanResultActivity.class);
					Bundle bundle = new Bundle();
					// applyStatus 2 tells LoanResultActivity which result to show. mContext is
					// cast to Activity so the form screen can be finished, which requires the
					// presenter to have been built with an Activity.
					bundle.putInt("applyStatus", 2);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					((Activity)mContext).finish();
				} else {
					String msg = jsonObj.getString("msg");
					if (!StringUtils.isEmpty(msg)) {
						ToastUtils.longtToast(mContext, msg);
					}
				}
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			// A failure only closes the dialog and shows the user no message.
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}
	
	/**
	 * 根据URI返回本地文件的绝对路径
	 */
	@TargetApi(19)
	public String getFilePath(Context pContext, Uri pUri) {
		// The starting value 3 sends the code to the final generic query if the version read
		// fails.
		int sdkVersion = 3;
		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
			
		}
		String pathResult = "";
		// On API 19 and above, only media-provider document Uris are resolved here. Other Uris
		// fall through to the direct query at the end.
		if (sdkVersion >= 19) {
			if (isMediaDocument(pUri)) {
				String wholeID = DocumentsContract.getDocumentId(pUri);
				// A document id such as "image:42" splits on the colon into the _ID "42", which is
				// then looked up in the external images table to get its DATA path.
				String id = wholeID.split(":")[1];
				String[] column = { MediaStore.Images.Media.DATA };
				String sel = MediaStore.Images.Media._ID + "=?";
				Cursor cursor = pContext.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column,
						sel, new String[] { id }, null);
				int columnIndex = cursor.getColumnIndex(column[0]);
				if (cursor.moveToFirst()) {
					pathResult = cursor.getString(columnIndex);
				}
				cursor.close();
				return pathResult;
			}
		} else if (sdkVersion <= 13 && sdkVersion >= 11) {
			// On API 11 to 13 the query runs through CursorLoader.loadInBackground on the calling
			// thread, and it returns null if no cursor comes back.
			String pathStr = null;
			String[] proj = { MediaStore.Images.Media.DATA };
			CursorLoader cursorLoader = new CursorLoader(pContext, pUri, proj, null, null, null);
			Cursor cursor = cursorLoader.loadInBackground();
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				pathStr = cursor.getString(column_index);
			}
			return pathStr;
		}
		// In the remaining cases the Uri itself is queried for its DATA column, and the first
		// row's value is returned.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = pContext.getContentResolver().query(pUri, proj, null,
				null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public boolean isMediaDocument(Uri uri) {
		// The authority comparison identifies Uris served by the platform's media documents
		// provider.
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}
	
}
