/*
 * Shows the parts that belong to one OE assembly picture for a vehicle. initView reads the
 * category, the picture bean and the vehicle strings from the intent extras, fills the header and
 * picture, sets up a horizontal RecyclerView over mShowList and calls getList. getList requests
 * the parts by VIN, category id and picture number. On a status-1 response the parts go into
 * mDataList, and parseDataList turns them into four header-led columns (position, part number,
 * part name, more info) that the adapter shows side by side. Tapping the picture opens it in a
 * full-screen image browser.
 */
package com.bridetra.activity.category;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.adapter.list.querymaster.OEPartsListAdapter;
import com.bridetra.bean.querymaster.oep.OEPartsListBean;
import com.bridetra.bean.querymaster.oep.OEPartsRsp;
import com.bridetra.bean.querymaster.oep.OEPartsShowListBean;
import com.bridetra.bean.querymaster.oep.OEPicListBean;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.image.EqualSidesImageView;
import com.bridetra.view.photo.JBrowseImgActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * OE装配图列表展示页面
 * */
public class OEPartsActivity extends BaseActivityNew implements View.OnClickListener{
    private Titlebar mTitlebar;
    private TextView mTvCarModel;
    private TextView mTvCarVin;
    private ImageView mIvBrand;
    private TextView mTvCateName;
    private TextView mTvOePicName;
    private EqualSidesImageView mIvOePic;
    private RecyclerView mListView;
    /**
     * Defaults to "0" when the extra is missing; it is sent to the server as partId.
     */
    private String mCateId;
    private OEPicListBean mOEPicListBean;
    private String mVin;
    private String mCarModel; //车型信息
    private String mBrandImage; //品牌图标
    private String mCateName;  //分类名称
    private List<OEPartsListBean> mDataList;
    /**
     * Column-wise view of mDataList: each entry is one column whose first string is a header,
     * followed by one string per part in the same order.
     */
    private List<OEPartsShowListBean> mShowList; //处理显示的数据集合
    private OEPartsListAdapter mListAdapter;
    private CustomDialog mLoadingDailog;
    /**
     * Picture number taken from the bean; it stays null when no bean is passed, and getList passes
     * it through isEmptyInit.
     */
    private String mOePicNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_oepart_info);
        // Created before initView because initView ends by calling getList, which uses it.
        mHttp = new MyHttpUtils(this);
        initView();
    }

    private void initView(){
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("部件列表");
        mTvCarModel = (TextView) findViewById(R.id.tv_car_info);
        mTvCarVin = (TextView) findViewById(R.id.tv_car_vin);
        mIvBrand = (ImageView) findViewById(R.id.iv_brand);
        mTvCateName = (TextView) findViewById(R.id.tv_cate_name);
        mTvOePicName = (TextView) findViewById(R.id.tv_pic_name);
        mIvOePic = (EqualSidesImageView) findViewById(R.id.iv_pic);
        mListView = (RecyclerView) findViewById(R.id.listview);
        mIvOePic.setOnClickListener(this);

        // getExtras() is used without a null check, so callers must supply extras; each string has
        // a default for when its key is absent.
        Bundle bundle = getIntent().getExtras();
        mCateId = bundle.getString("cateId", "0");
        mOEPicListBean = (OEPicListBean) bundle.getSerializable("oePicBean");
        mVin = bundle.getString("vin", "");
        mCarModel = bundle.getString("carModel", "");
        mBrandImage = bundle.getString("brandImage", "");
        mCateName = bundle.getString("cateName", "");

        mTvCarModel.setText(mCarModel);
        mTvCarVin.setText(mVin);
        // Shows the plain category name first; when a picture bean is present, the text is
        // replaced below with the picture name and a usage hint.
        mTvCateName.setText(mCateName);
        if(!StringUtils.isEmpty(mBrandImage)){
            Picasso.get().load(mBrandImage).into(mIvBrand);
        }

        if(mOEPicListBean != null) {
            mOePicNo = mOEPicListBean.getPicNo();
            if (!StringUtils.isEmpty(mOEPicListBean.getPicUrl())) {
                Picasso.get().load(mOEPicListBean.getPicUrl()).into(mIvOePic);
            } else {
                // With no picture URL, a placeholder drawable is shown and nothing is loaded.
                mIvOePic.setImageResource(R.drawable.image_loading);
            }
            mTvCateName.setText(mOEPicListBean.getPicName() + " 配件列表（左右滑动查看配件全部信息，点击具体零件号可复制）");
            mTvOePicName.setText(mOEPicListBean.getPicName() + " （点击放大查看）");
        }

        mDataList = new ArrayList<>();
        mShowList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal because each adapter item is a whole column; scrolling sideways reveals the
        // further columns.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(linearLayoutManager);
        mListAdapter = new OEPartsListAdapter(this, mShowList);
        mListView.setAdapter(mListAdapter);

        getList();
    }

    private void getList(){
        // For cateId "12" and picture number "A01", the URL becomes prefix + VIN +
        // "&partId=12&oePicNo=A01"; the VIN follows the prefix with no separator.
        StringBuffer buffer = new StringBuffer();
        buffer.append(URLConstants.GET_OEPARTS);
        buffer.append(mVin);
        buffer.append("&partId=");
        buffer.append(mCateId);
        buffer.append("&oePicNo=");
        buffer.append(StringUtils.isEmptyInit(mOePicNo));

        mHttp.doGet(buffer.toString(), new GetListCallBack());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_pic:
                // Only the single picture URL is passed to the browser, opened at index 0; with no
                // bean the tap does nothing.
                if(mOEPicListBean != null){
                    ArrayList<String> list = new ArrayList<>();
                    list.add(mOEPicListBean.getPicUrl());
                    JBrowseImgActivity.start(this, list, 0);
                }
                break;
        }
    }

    /**
     *  处理OE件bean集合
     * */
    private void parseDataList(){
        // Cleared before rebuilding, so columns are never duplicated across responses.
        mShowList.clear();
        if(!ListUtils.isListEmpty(mDataList)){
            // j selects the column: 0 is the position number, 1 the OE part number, 2 the standard
            // part name and 3 the remark. Four passes over the same list keep part i on row i + 1
            // of every column.
            for(int j = 0; j < 4; j++){
                OEPartsShowListBean listBean = new OEPartsShowListBean();
                List<String> showList = new ArrayList<>();
                if(j == 0){
                    showList.add("位置序号");
                } else if(j == 1){
                    showList.add("零件号");
                } else if(j == 2){
                    showList.add("原厂零件名称");
                } else {
                    showList.add("更多信息");
                }

                for(int i = 0; i < mDataList.size(); i++){
                    OEPartsListBean itemBean = mDataList.get(i);
                    if(j == 0){
                        showList.add(itemBean.getOrderNo());
                    } else if(j == 1){
                        showList.add(itemBean.getOe());
                    } else if(j == 2){
                        showList.add(itemBean.getStdPartName());
                    } else {
                        // The remark and the fitted quantity are merged. Both present gives
                        // "remark,装配数量：2"; only a quantity gives "装配数量：2"; only a remark keeps it
                        // as is; neither gives "".
                        String remark = itemBean.getPartRemark();
                        String remark2 = itemBean.getPartNum();
                        if(!StringUtils.isEmpty(remark) && !StringUtils.isEmpty(remark2)){
                            remark += "," + ("装配数量：" + remark2);
                        } else if(StringUtils.isEmpty(remark)){
                            if(!StringUtils.isEmpty(remark2)){
                                remark = "装配数量：" + remark2;
                            } else {
                                remark = "";
                            }
                        }

                        showList.add(remark);
                    }
                }

                listBean.setShowList(showList);
                mShowList.add(listBean);
            }

            // One notify after all four columns are built.
            mListAdapter.notifyDataSetChanged();
        }
    }

    class GetListCallBack extends MyHttpCallback{
        @Override
        public void onSuccess(String response) {
            //解析数据
            if(!StringUtils.isEmpty(response)){
                // fastjson maps the body onto OEPartsRsp; a null result produces no toast and
                // leaves the columns as they were.
                OEPartsRsp rsp= JSONObject.parseObject(response, OEPartsRsp.class);
                if(rsp != null){
                    if(rsp.getStatus() == 1){ //请求成功
                        // Replaced rather than appended, so each response fully defines the parts;
                        // parseDataList then rebuilds the columns from it.
                        mDataList.clear();
                        List<OEPartsListBean> dataList = rsp.getData();
                        if(!ListUtils.isListEmpty(dataList)){
                            mDataList.addAll(dataList);
                        }

                        //组合特别的数据
                        parseDataList();
                    } else {
                        ToastUtils.shortToast(OEPartsActivity.this, rsp.getMsg());
                    }
                }
            } else {
                ToastUtils.shortToast(OEPartsActivity.this, "未获取到装配图");
            }

            // Runs on every success path, including an empty body and a status other than 1.
            if(mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }

        /**
         * A failure only closes the dialog; no message is shown and the columns keep their
         * previous content.
         */
        @Override
        public void onFailure(Throwable error) {
            //请求数据过程出现错误
            if(mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }

        /**
         * Each request creates a new dialog; the field keeps the latest one so that onSuccess or
         * onFailure can dismiss it.
         */
        @Override
        public void onStart() {
            //请求开始前显示加载框
            mLoadingDailog = CustomDialog.createDialog(OEPartsActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }
    }
}
