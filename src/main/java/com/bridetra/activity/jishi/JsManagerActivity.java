/*
 * Lists the current user's mechanics and lets them be added, edited or deleted. The list is
 * fetched by GET on create, on pull-to-refresh and after a successful add, and GetListCallBack
 * refills the mDatas list that the adapter displays. Edit and delete taps arrive from the adapter
 * through IJsListener and record the row in mClickPosition. onActivityResult and JsDeleteCallBack
 * later use that index to patch or remove the row locally instead of reloading. Each request
 * callback opens and dismisses the shared loading dialog.
 */
package com.bridetra.activity.jishi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.jishi.JsListAdapter;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.jishi.JsListBean;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Description: 技师管理界面-ListView列表
 */

public class JsManagerActivity extends BaseActivity implements JsListAdapter.IJsListener,MyListView.MyListViewListener,View.OnClickListener{
    private Titlebar mTitleBar;

    private MyListView mListView;
    /**
     * The same list instance is given to the adapter in initData. It is only cleared, refilled or
     * trimmed, never reassigned, so the adapter always sees the current data.
     */
    private List<JsListBean> mDatas;
    private JsListAdapter mAdapter;
    private CustomDialog mLoadingDailog;

    /**
     * Shown in place of the list when the server returns no data.
     */
    private RelativeLayout rlListNull;//技师数据为空时的界面
    private Button mBtnAddJs;//添加技师

    /**
     * The request codes let onActivityResult tell an add, which reloads the whole list, from an
     * edit, which patches one row.
     */
    private static final int ADD_JS_REQUEST = 1;//添加技师请求码
    private static final int EDIT_JS_REQUEST = 2;//修改技师
    private Dialog mDeleteDialog;//删除技师弹框
    /**
     * Set by onEditJs and onDeleteJs, then read later when the edit result or the delete response
     * arrives.
     */
    private int mClickPosition;//当前操作的列表位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_js_manager);
        mTitleBar = findViewById(R.id.titlebar);
        mTitleBar.setTitle("技师管理");
        // initData must run before initView, because initView attaches mAdapter to the list view.
        initData();
        initView();
        getJsList();
    }

    private void initView() {
        mListView = findViewById(R.id.listview);
        // Only pull-to-refresh is enabled; there is no paging, and onLoadMore is empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        changeFooterViewState(-1);
        // Registers this activity for onRefresh and onLoadMore with id 0, which both callbacks
        // ignore.
        mListView.setMyListViewListenerAndDownloadID(this,0);
        mListView.setAdapter(mAdapter);

        rlListNull = findViewById(R.id.rl_list_null);
        mBtnAddJs = findViewById(R.id.btn_add_js);
        mBtnAddJs.setOnClickListener(this);
    }

    private void initData() {
        mHttp = new MyHttpUtils(this);
        mDatas = new ArrayList<>();
        mAdapter = new JsListAdapter(mContext,mDatas);
        mAdapter.setListener(this);
    }

    /**
     * 获取技师的列表信息
     */
    private void getJsList() {
        // The user id is appended straight to the URL rather than sent as a parameter.
        mHttp.doGet(URLConstants.MECHANIC_LIST + UserInfo.getInstance().getUserId(),new GetListCallBack());
    }

    private void changeFooterViewState(int state) {
        MyListViewFooter mListViewFooter = mListView.getMyListViewFooter();
        if (mListViewFooter != null) {
            mListViewFooter.setState(state);
        }
    }

    @Override
    public void onRefresh(int downloadID) {//刷新数据
        getJsList();
    }

    @Override
    public void onLoadMore(int downloadID) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add_js://增加技师
                startActivityForResult(new Intent(JsManagerActivity.this,JsAddActivity.class),ADD_JS_REQUEST);
                break;
        }
    }

    @Override
    public void onEditJs(int position) {
        mClickPosition = position;
        Intent intent = new Intent(JsManagerActivity.this,JsAddActivity.class);
        // isEdit is set on the intent and again in the bundle that putExtras merges in;
        // JsAddActivity reads both keys through getExtras.
        intent.putExtra("isEdit",true);
        JsListBean bean = mDatas.get(position);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit",true);
        // JsAddActivity prefills the name and phone from this bean and takes the mechanicId for
        // the edit request from it.
        bundle.putSerializable("jsBean",bean);
        intent.putExtras(bundle);
        startActivityForResult(intent,EDIT_JS_REQUEST);
    }

    @Override
    public void onDeleteJs(final int position) {
        mClickPosition = position;
        mDeleteDialog = DialogUtils.getDeleteDialog(mContext, "确定删除该技师信息吗?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm handler looks up the bean by mClickPosition when confirm is tapped,
                // and it closes the dialog whether or not a request was sent.
                JsListBean bean = mDatas.get(mClickPosition);
                if(bean != null){
                    deleteJs(bean.getMechanicId());
                }
                mDeleteDialog.dismiss();
            }
        });
        mDeleteDialog.show();
    }

    /**
     * 删除
     * @param mechanicId
     */
    private void deleteJs(int mechanicId) {
        // userId and mechanicId are sent as form body fields, with the int id turned into a string
        // by concatenation.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        params.addBodyParameter("mechanicId",mechanicId+"");
        mHttp.doPost(URLConstants.DELETE_JS,params,new JsDeleteCallBack());
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Results other than RESULT_OK, such as backing out, leave the list as it was.
         if(resultCode == RESULT_OK){//操作成功，刷新界面数据
             switch (requestCode){
                 case ADD_JS_REQUEST://添加技师成功
                     getJsList();
                     break;
                 case EDIT_JS_REQUEST://修改技师信息
                     // For an edit, the returned bean is copied into the row at mClickPosition
                     // instead of refetching the list; only the name and phone change.
                     JsListBean editBean = (JsListBean) data.getExtras().getSerializable("jsBean");
                     if(editBean == null){
                         return;
                     }
                     JsListBean bean1 = mDatas.get(mClickPosition);
                     bean1.setTruename(editBean.getTruename());
                     bean1.setCellphone(editBean.getCellphone());
                     mAdapter.notifyDataSetChanged();
                     break;
             }
         }
    }


    /**
     * 获取技师列表信息
     */
    class GetListCallBack extends MyHttpCallback{
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(JsManagerActivity.this,true,"正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if(mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }
            // Both handler messages go to the list on success and on failure alike, before the
            // response is parsed.
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);

            JSONObject json = JSON.parseObject(result);
            String msg = json.getString("msg");
            int status = json.getIntValue("status");
                if(status == 1){
                    String dataStr = json.getString("data");
                    // A missing or empty data field shows the empty view. A data string that
                    // parses to an empty list still clears mDatas but leaves the visibility
                    // unchanged.
                    if(!StringUtils.isEmpty(dataStr)){
                        List<JsListBean> mList = JSON.parseArray(dataStr,JsListBean.class);
                        if(!StringUtils.isEmpty(mList)){
                            rlListNull.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }
                        mDatas.clear();
                        mDatas.addAll(mList);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        rlListNull.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }else if(status == 42170 || status == 42171 || status == 42172 || status == 42173){//界面处理重新登录
                    LoginUtils.loginAgain(JsManagerActivity.this,true);
                } else{
                    ToastUtils.shortToast(mContext,msg);
                }

        }

        @Override
        public void onFailure(Throwable e) {
            // On failure the current list contents are kept unchanged.
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            if(mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * 删除技师
     */
    class JsDeleteCallBack extends MyHttpCallback{

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(JsManagerActivity.this,true,"正在删除...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if(mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }

            JSONObject json = JSON.parseObject(result);
            int status = json.getIntValue("status");
            String msg = json.getString("msg");

            if(status ==1){
                ToastUtils.shortToast(JsManagerActivity.this,"删除成功");
                // Removes the row locally at the position recorded when delete was tapped, rather
                // than reloading from the server.
                mDatas.remove(mClickPosition);
                mAdapter.notifyDataSetChanged();
            }else if(status == 42170 || status == 42171 || status == 42172 || status == 42173){//界面处理重新登录
                LoginUtils.loginAgain(JsManagerActivity.this,true);
            } else{
                // msg is passed through StringUtils.isEmptyInit before it is shown.
                ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
            }
        }

        @Override
        public void onFailure(Throwable e) {
            // A network failure only closes the dialog, and the row stays in the list.
            if(mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }
        }
    }
}
