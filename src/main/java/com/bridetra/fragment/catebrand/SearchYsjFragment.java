/*
 * Shows a search landing page with two grids, hot categories and hot brands, both filled from one
 * GET request to the search endpoint. onCreateView builds the lists and adapters first, then wires
 * the views and fires the first load. Pull-to-refresh repeats the same request. GetDatasCallBack
 * parses the response into the shared lists the adapters wrap, caps each list, and toggles each
 * section and the empty page. Tapping a grid cell opens the goods list for that category or brand,
 * and the two "more" labels open the full category or brand screens.
 */
package com.bridetra.fragment.catebrand;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bridetra.R;
import com.bridetra.activity.brand.BrandActivity;
import com.bridetra.activity.car.CarModelActivity;
import com.bridetra.activity.category.CategoryActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.adapter.grid.SearchCategoryAdapter;
import com.bridetra.adapter.grid.SearchHotBrandAdapter;
import com.bridetra.adapter.grid.SearchHotCarModelAdapter;
import com.bridetra.bean.BrandItem;
import com.bridetra.bean.CarModel;
import com.bridetra.bean.CategoryItem;
import com.bridetra.bean.UserInfo;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchYsjFragment extends BaseFragment implements  View.OnClickListener{
    private View mContentView;
    private NoScrollGridView mGridViewCategory;//热门分类形成的gridview
    private NoScrollGridView mGridViewBrand;//热门品牌形成的gridview

    private List<CategoryItem> mCateDatas;
    private List<BrandItem> mBrandDatas;
    private List<CarModel> mCarModelDatas;

    private SearchCategoryAdapter mCateAdapter;//存放热门分类的适配器
    private SearchHotBrandAdapter mBrandAdapter;//存放热门品牌的适配器
    private SearchHotCarModelAdapter mCarModelAdapter;

    private RelativeLayout rl_list_empty;//空页面
    private PullToRefreshScrollView mRefreshView;

    private View search_hot_cate, search_hot_brand;
    private TextView tv_more_category;//分类更多的跳转按钮
    private TextView tv_more_brand;//品牌更多的跳转的按钮

    private MyHttpUtils mHttp;
    private CustomDialog mLoadingDailog;
    /**
     * Stays true until the first successful response, and while it is true each request shows the
     * blocking loading dialog.
     */
    private boolean isFirstLoad=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_search_ysj, container, false);
        // initData must run before initView, because initView hands mCateAdapter and mBrandAdapter
        // to the grids and then starts loadData, so the lists and adapters have to exist by then.
        initData();
        initView();


        return mContentView;
    }

    private void initView() {
        mGridViewCategory = (NoScrollGridView) mContentView.findViewById(R.id.gridview);
        mGridViewBrand = (NoScrollGridView) mContentView.findViewById(R.id.gridview2);
        rl_list_empty= (RelativeLayout) mContentView.findViewById(R.id.rl_list_empty);

        search_hot_cate=(View) mContentView.findViewById(R.id.search_hot_cate);
        search_hot_brand= (View) mContentView.findViewById(R.id.search_hot_brand);

        mRefreshView= (PullToRefreshScrollView) mContentView.findViewById(R.id.refresh_scrollview);

        tv_more_category= (TextView) mContentView.findViewById(R.id.tv_more_category);
        tv_more_brand= (TextView) mContentView.findViewById(R.id.tv_more_brand);
        tv_more_category.setOnClickListener(this);
        tv_more_brand.setOnClickListener(this);

        mGridViewCategory.setAdapter(mCateAdapter);
        mGridViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter wraps mCateDatas itself, so the grid position indexes straight into
                // this list.
                CategoryItem category = mCateDatas.get(position);
                Intent it = new Intent(getActivity(), GoodsListActivity.class);
                //把选中的分类id传过去
                it.putExtra("cate_id", category.getCate_id());
                it.putExtra("name", category.getCate_name());
                it.putExtra("from", "category");
                it.putExtra("goodsName", "");
                startActivity(it);
            }
        });
        mGridViewBrand.setAdapter(mBrandAdapter);
        mGridViewBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BrandItem brand = mBrandDatas.get(position);
                Intent it = new Intent(getActivity(), GoodsListActivity.class);
                //把选中的品牌id传过去
                it.putExtra("cate_id", brand.getBrand_id());
                it.putExtra("name", brand.getBrand_name());
                it.putExtra("from", "brand");
                it.putExtra("goodsName", "");
                startActivity(it);
            }
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reuses the first load's request, and the callback calls onRefreshComplete
                // on both success and failure to end the pull indicator.
                loadData();
            }
        });

        // The first fetch happens only after every view is found, because the callback touches
        // mRefreshView and both section views.
        loadData();
    }

    /***
     * @Title: initData
     * @Description: 初始化数据
     * @return: void
     */
    private void initData() {
        mHttp = new MyHttpUtils(getActivity());

        mCateDatas = new ArrayList<CategoryItem>();
        mBrandDatas = new ArrayList<BrandItem>();
        mCarModelDatas=new ArrayList<CarModel>();

        mCateAdapter = new SearchCategoryAdapter(getActivity(), mCateDatas);
        mBrandAdapter = new SearchHotBrandAdapter(getActivity(), mBrandDatas);
        mCarModelAdapter=new SearchHotCarModelAdapter(getActivity(),mCarModelDatas);

    }
    /***
     * @Title: loadData
     * @Description: 获取数据
     * @return: void
     */
    private void loadData() {
        // With no network, no request is made and no callback runs.
        if (MyHttpUtils.isNetworkConnected(getActivity())) {
            String url = URLConstants.SEARCH_URL;

            if(UserInfo.getInstance().isLogin()){
                // A logged-in user's id becomes the only query parameter, e.g. SEARCH_URL +
                // "?userId=42". Guests get the bare URL.
                url += "?userId=" + UserInfo.getInstance().getUserId();
            }
            mHttp.doGet(url, new GetDatasCallBack());
        }
    }
    //点击分类更多的跳转
    private void switchCategory() {

        startActivity(new Intent(getActivity(), CategoryActivity.class));
    }
    //点击品牌更多的跳转
    private void switchBrand()
    {
        startActivity(new Intent(getActivity(), BrandActivity.class));
    }
    //点击找车型的跳转
    private void switchCarModel()
    {
        startActivity(new Intent(getActivity(), CarModelActivity.class));
    }

    /***
     * @ClassName: GetDatasCallBack
     * @Description: 获取分类品牌的回调
     */
    class GetDatasCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // Only loads before the first success block the screen; later refreshes rely on the
            // pull indicator instead.
            if (isFirstLoad) {
                mLoadingDailog = CustomDialog.createDialog(getActivity(),true, "正在加载...");
                mLoadingDailog.show();
            }
        }

        @Override
        public void onSuccess(String json) {
            // This is set before the status check, so even a response with a status other than 1
            // ends the dialog phase.
            isFirstLoad=false;

            mRefreshView.onRefreshComplete();
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            JSONObject jo = JSON.parseObject(json);

            // A response with any other status leaves the lists and the views as they were.
            if (jo.getIntValue("status") == 1) {
                // An empty "data" field hides the whole scroll view and shows the empty page. The
                // else branch reverses this, so a later refresh can bring the content back.
                if (StringUtils.isJsonEmpty(jo.getString("data"))) {
                    mRefreshView.setVisibility(View.GONE);
                    rl_list_empty.setVisibility(View.VISIBLE);
                } else {
                    mRefreshView.setVisibility(View.VISIBLE);
                    rl_list_empty.setVisibility(View.GONE);

                    JSONObject data = jo.getJSONObject("data");

                    JSONArray hot_cate = data.getJSONArray("hot_cate");
                    if (!StringUtils.isEmpty(hot_cate)) {
                        // The list is cleared only once the new array is known to be non-empty. If
                        // the array is empty, the section is hidden and the old items stay in the
                        // list.
                        mCateDatas.clear();
                        // This keeps at most 12 categories. With 20 entries, indexes 0 to 11 are
                        // added. With 5 entries, the size check skips indexes 5 to 11.
                        for (int i = 0; i < 12; i++) {
                            if (i < hot_cate.size()) {
                                CategoryItem categoryItem = new CategoryItem();
                                JSONObject object = hot_cate.getJSONObject(i);

                                categoryItem.setCate_id(object.getString("id"));
                                categoryItem.setCate_name(object.getString("title"));
                                categoryItem.setImg_url(object.getString("icon"));
                                mCateDatas.add(categoryItem);
                            }
                        }
                        search_hot_cate.setVisibility(View.VISIBLE);
                        // The adapter holds this same list, so notifying it is enough to redraw
                        // the grid.
                        mCateAdapter.notifyDataSetChanged();
                    }else{
                        search_hot_cate.setVisibility(View.GONE);
                    }

                    JSONArray hot_brand = data.getJSONArray("hot_brand");
                    if (!StringUtils.isEmpty(hot_brand)) {
                        mBrandDatas.clear();
                        // Brands are capped the same way at 16: 30 entries give 16 cells, and 9
                        // entries give 9.
                        for (int i = 0; i < 16; i++) {
                            if (i < hot_brand.size()) {
                                BrandItem brandItem = new BrandItem();
                                JSONObject object = hot_brand.getJSONObject(i);

                                brandItem.setBrand_id(object.getString("id"));
                                brandItem.setBrand_name(object.getString("title"));
                                // Brand images come from "file_name", while categories read
                                // "icon".
                                brandItem.setBrand_logo(object.getString("file_name"));
                                mBrandDatas.add(brandItem);
                            }
                        }
                        search_hot_brand.setVisibility(View.VISIBLE);
                        mBrandAdapter.notifyDataSetChanged();
                    }else{
                        search_hot_brand.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // The lists and views are left untouched, so a failed refresh keeps showing the
            // previous content.
            mRefreshView.onRefreshComplete();
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

    }
    @Override
    public void onClick(View v) {
        // Only the two "more" labels register this listener in initView, and any other id falls
        // through.
        switch (v.getId()) {
            case R.id.tv_more_category:
                switchCategory();
                break;
            case R.id.tv_more_brand:
                switchBrand();
                break;
            default:
                break;
        }
    }


}
