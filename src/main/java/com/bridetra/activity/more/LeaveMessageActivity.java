/*
 * Lets the current user send a titled feedback message and reach customer service by phone or from
 * a list of contact entries. On creation it requests the service contacts once;
 * GetNumberAndPhoneCallBack stores the phone number and appends the entries to mQQList, which the
 * adapter shares by reference, so the dialog built in showQQDialog shows whatever has arrived.
 * Submitting checks the two text fields and posts them with the user id. LeaveMessageCallBack
 * shows a loading dialog while the request runs, clears the fields on success, and sends the user
 * to log in again on four specific status codes.
 */
package com.bridetra.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.QQServiceAdapter;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class LeaveMessageActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_msg_title;
    private Button btn_service;
    private Button btn_phone;
    private Button btn_submit;
    private EditText et_message;
    private AlertDialog mPhoneDialog;
    /**
     * Shared with mAdapter by reference and filled only by GetNumberAndPhoneCallBack, which
     * appends to it rather than replacing it.
     */
    private List<String> mQQList;
    /**
     * Null until the service request succeeds, so tapping the phone button before then passes null
     * to DialogUtils.showPhoneDialog.
     */
    private String mPhoneNumber;
    private QQServiceAdapter mAdapter;
    private Titlebar mTitleBar;
    /**
     * Stays null until the first submission; each submission's onStart replaces it with a new
     * dialog.
     */
    private CustomDialog mLoadingDailog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_leave_message);
        // mHttp comes from BaseActivity and must exist before getQQNumberAndPhone and postMessage,
        // since both call it.
        mHttp = new MyHttpUtils(this);
        mQQList = new ArrayList<String>();
        // The adapter is built before the request in getQQNumberAndPhone because the response
        // callback calls mAdapter.notifyDataSetChanged, which would fail on a null adapter.
        mAdapter = new QQServiceAdapter(mContext,mQQList);

        initView();
        getQQNumberAndPhone();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("投诉建议");
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_service = (Button) findViewById(R.id.btn_service);
        btn_phone = (Button) findViewById(R.id.btn_phone);
        et_msg_title = (EditText) findViewById(R.id.et_msg_title);
        et_message = (EditText) findViewById(R.id.et_message);

        btn_submit.setOnClickListener(this);
        btn_service.setOnClickListener(this);
        btn_phone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                postMessage();
                break;
            case R.id.btn_service:
                showQQDialog();
                break;
            case R.id.btn_phone:
                DialogUtils.showPhoneDialog(LeaveMessageActivity.this,mPhoneNumber);
                break;
        }

    }
    private void postMessage() {
        // Both fields are trimmed before the check, so input made only of spaces counts as empty
        // and nothing is sent.
        String title = et_msg_title.getText().toString().trim();

        if (title.equals("")){
            ToastUtils.shortToast(mContext,"标题不能为空");
            return;
        }
        String content = et_message.getText().toString().trim();
        if (content.equals("")){
            ToastUtils.shortToast(mContext,"留言信息不能为空");
            return;
        }
        RequestParams params = new RequestParams();
        // The form body carries three fields: the current user id from the UserInfo singleton, the
        // title and the content.
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        mHttp.doPost(URLConstants.FEED_BACK, params, new LeaveMessageCallBack());// 提交留言
    }
    private void getQQNumberAndPhone() {
        String url = URLConstants.SERVICE ;
        mHttp.doGet(url,new GetNumberAndPhoneCallBack());
    }

    /**
     * 显示qq列表
     */
    private void showQQDialog() {
        final Dialog dialog  = new Dialog(this, R.style.custom_dlg);
        dialog.setContentView(R.layout.dlg_qq_service);
        dialog.show();
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_servce_cancel);

        ListView lvQqService = (ListView) dialog.findViewById(R.id.lv_qq_service);
        // The adapter is attached only when entries have already arrived. If the dialog opens
        // before the response, this list keeps no adapter even after entries arrive; the next tap
        // builds a new dialog that will show them.
        if (!BaseUtils.isEmpty(mQQList)) {
            lvQqService.setAdapter(mAdapter);
        }
        lvQqService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.tv_qq_item);
                String contentName = tv.getText().toString().trim();
                // Text before the first colon is treated as a label. For "Service A:12345" the
                // colon is at index 9, so "12345" is passed on. With no colon (index -1), or a
                // colon at index 0, the whole text is used.
                int index = contentName.indexOf(":");
                String qq ;
                if(index > 0){
                    qq = contentName.substring(index+1);
                    dialog.dismiss();
                    doQQServer(qq);
                }else {
                    dialog.dismiss();
                    doQQServer(contentName);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so the back key and outside touches leave it open; only the cancel text
        // or an item tap dismisses it.
        dialog.setCancelable(false);

    }

    /**
     * 联系qq客服
     * @param qq
     */
    public void doQQServer(String qq) {
    }


    /**
     * 获取服务器联系电话和qq
     */
    class GetNumberAndPhoneCallBack extends MyHttpCallback{

        @Override
        public void onSuccess(String result) {
            // A status of 1 means success. The data field is read as text and parsed a second time
            // to reach phone and qq.
            JSONObject jsonObject = JSON.parseObject(result);
            int status = jsonObject.getIntValue("status");
            if (status == 1) {
                String data = jsonObject.getString("data");
                if (!StringUtils.isEmpty(data)) {
                    JSONObject jsonData = JSON.parseObject(data);
                    mPhoneNumber = jsonData.getString("phone");

                    JSONArray qqJSonArray = jsonData.getJSONArray("qq");
                    // Entries are appended in array order. notifyDataSetChanged still runs when
                    // the array is empty or missing.
                    if (!StringUtils.isEmpty(qqJSonArray)){
                        for (int i = 0; i < qqJSonArray.size(); i ++ ){
                            mQQList.add(qqJSonArray.getString(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

            } else if (status == 42170 || status == 42171
                    || status == 42172 || status == 42173) {
                // Any of the codes 42170 to 42173 calls LoginUtils.loginAgain; any other status
                // other than 1 is ignored here without a message.
                LoginUtils.loginAgain(LeaveMessageActivity.this, true);
            }
        }
    }
    class LeaveMessageCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // A new loading dialog is created for each submission and stays up until onSuccess or
            // onFailure dismisses it.
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在提交...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject jsonObject = JSON.parseObject(result);
            int status = jsonObject.getIntValue("status");
            if (status == 1) {
                ToastUtils.shortToast(mContext,"提交留言成功");
                // Emptying both fields means a second tap fails the empty-title check instead of
                // sending the same message again.
                et_message.setText("");
                et_msg_title.setText("");
            } else if (status == 42170 || status == 42171
                    || status == 42172 || status == 42173) {
                LoginUtils.loginAgain(LeaveMessageActivity.this, true);
            } else {
                ToastUtils.shortToast(mContext,"提交留言失败，请重试");
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // A network failure only closes the loading dialog; no message is shown and the fields
            // keep their text for another try.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }
}
