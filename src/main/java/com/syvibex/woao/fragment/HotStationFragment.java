/*
 * Shows a screen-wide rotating ad banner above a grid of stations that come from a single POST
 * request. The response is split into pinned stations, which are always shown, and the rest. A
 * random subset of the rest fills whatever is left of six slots. The refresh button redraws that
 * subset from the lists kept in fields, so it stays disabled until the first request has answered.
 * Banner taps open either the card manager, behind a one-time guide, or a web page, and grid taps
 * open the chosen station's home page. The banner's cycling is started in onResume, and
 * pushImageCycle is called on pause and destroy.
 */
package com.syvibex.woao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.PreferencesGuide;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.card.GreetCardManagerActivity;
import com.syvibex.woao.activity.card.GreetCardManagerGuideActivity;
import com.syvibex.woao.activity.station.HotStationAdsActivity;
import com.syvibex.woao.activity.station.StationHomeActivity;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.fragment.adapter.HotStationFragmentAdapter;
import com.syvibex.woao.fragment.bean.HotStationAdsItem;
import com.syvibex.woao.fragment.bean.HotStationItem;
import com.syvibex.woao.fragment.bean.HotStationModel;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.ImageCycleView;
import com.syvibex.woao.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门站页面
 * 
 */
public class HotStationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    // 顶部广告位
    private ImageCycleView mAdsView;
    // 编辑 一键刷新 按钮
    private TextView mTextRefresh;
    // 热门站数据显示
    private MyGridView mGridView;
    // 热门站适配器
    private HotStationFragmentAdapter mAdapter;
    // 头部广告宽高
    private int mAdsWidth = 471;
    /**
     * Both defaults are replaced in initView before the banner is laid out: the width becomes the
     * screen width and the height half of it.
     */
    private int mAdsHeight = 232;
    /**
     * Rebuilt by categoryStations on every response: stations with isTop == 1 go into mHotStations
     * and all others into mOtherStations.
     */
    private List<HotStationItem> mHotStations = new ArrayList<HotStationItem>();
    private List<HotStationItem> mOtherStations = new ArrayList<HotStationItem>();
    // 显示页面
    private List<HotStationItem> mShowStations = new ArrayList<HotStationItem>();

    /**
     * Used as a set of the positions in mOtherStations already picked in the current refresh. Keys
     * are positions written as decimal strings, and the value is never read.
     */
    private Map<String, String> map = new HashMap<String, String>();

    // 广告轮播集合
    private List<HotStationAdsItem> listAds = new ArrayList<HotStationAdsItem>();
    // 偏好设置
    private PreferencesGuide mPreferencesGuide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotstation, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before getData, because the response callbacks use mAdapter, mAdsView
        // and mTextRefresh.
        initView();
        getData();
    }

    private void initView() {
        mPreferencesGuide = PreferencesGuide.getInstance(getActivity());

        mAdsView = (ImageCycleView) getView().findViewById(R.id.fragment_hotstation_adsview);
        mTextRefresh = (TextView) getView().findViewById(R.id.fragment_hotstation_imageview);

        // 计算头部广告宽高
        mAdsWidth = ScreenUtils.getScreenWidth(getActivity());
        // For example, a 1080 px wide screen gives a 540 px tall banner, which keeps it at 2:1.
        mAdsHeight = mAdsWidth / 2;

        ViewGroup.LayoutParams lp = mAdsView.getLayoutParams();
        lp.width = mAdsWidth;
        lp.height = mAdsHeight;
        mAdsView.setLayoutParams(lp);

        mGridView = (MyGridView) getView().findViewById(R.id.fragment_hotstation_gridview);

        mAdapter = new HotStationFragmentAdapter(getActivity());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        // 默认一键刷新不可用
        mTextRefresh.setEnabled(false);
        // The button is re-enabled in both the success and the failure callback of getData. Each
        // press draws a new random set from the lists already loaded, without another request.
        mTextRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshShowStation();
            }
        });
    }

    /**
     * 获取远程接口
     */
    private void getData() {
        // The request is asynchronous, and initResult runs later in onSuccess.
        MyHttp.post(getActivity(), WoaoApi.HOT_STATION_LIST, new MyHttpResponseHandler() {

            @Override
            public void onSuccess(String responseString) {
                initResult(responseString);
                // Enabled even when the status is not 1, in which case both lists may still be
                // empty and a refresh shows nothing.
                mTextRefresh.setEnabled(true);
            }

            @Override
            public void onFailure(String responseString) {
                ToastUtils.showShort(getActivity(), R.string.toast_hit_fail_net);
                mTextRefresh.setEnabled(true);
            }
        });
    }

    protected void initResult(String responseString) {
        HotStationModel model = JsonTools.getData(responseString, HotStationModel.class);

        if (model.getStatus() == 1) {
            List<HotStationItem> listStation = model.getData().getStationItem();
            listAds = model.getData().getAds();
            categoryStations(listStation);
            // listAds is replaced before the banner gets it, because onImageClick indexes listAds
            // by the banner position and both must refer to the same list.
            mAdsView.setImageResources(listAds, null, mAdCycleViewListener);
        } else {
            ToastUtils.showShort(getActivity(), model.getMessage());
        }

    }

    /**
     * 按是否置顶进行分类
     * 
     * @param listStation
     */
    private void categoryStations(List<HotStationItem> listStation) {
        // Cleared first so that repeated responses replace the lists rather than append to them.
        mHotStations.clear();
        mOtherStations.clear();

        for (HotStationItem item : listStation) {
            if (item.getIsTop() == 1) {
                mHotStations.add(item);
            } else {
                mOtherStations.add(item);
            }
        }

        refreshShowStation();
    }

    /**
     * 每次刷新重新随机选取数据进行显示
     * 
     * 更新一次显示页面
     */
    private void refreshShowStation() {
        int topNum = mHotStations.size();
        int count = mOtherStations.size();

        // 先清除所有显示
        mShowStations.clear();

        // 再加载热门站点
        mShowStations.addAll(mHotStations);

        // 最后加载别的页面
        map.clear();
        // When there are no more other stations than free slots, all of them are shown in server
        // order. If six or more stations are pinned, 6 - topNum is zero or negative. With seven
        // pinned and none other, 0 <= -1 is false and the loop below runs zero times. Either way,
        // only the pinned stations show, and there may be more than six of them.
        if (mOtherStations.size() <= (6 - topNum)) {
            mShowStations.addAll(mOtherStations);
        } else {
            for (int i = 0; i < (6 - topNum); i++) {
                // 随机生成[0,count)之间的位置
                // [0,1)
                int position = (int) (Math.random() * count);

                // 查看集合中是否已经有此位置数据
                if (map.containsKey("" + position)) {
                    // A repeated position undoes the increment, so the same slot is drawn again.
                    // Because count is greater than the number of free slots, enough distinct
                    // positions exist for the loop to finish. For example, 2 pinned and 10 others
                    // gives 4 distinct picks.
                    i--;
                    continue;
                }

                // 将符合要求的数据加入集合
                map.put("" + position, "add");
                mShowStations.add(mOtherStations.get(position));
            }
        }

        // mShowStations is kept in the same order as the adapter, so onItemClick can map a grid
        // position back to its item.
        mAdapter.clear();
        mAdapter.addAll(mShowStations);

    }

    // 轮播监听器
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            HotStationAdsItem ads = listAds.get(position);
            // isManager == 1 leads to the card manager. Any other value opens the ad's link in
            // HotStationAdsActivity, passing its share flag.
            if (ads.getIsManager() == 1) {
                goGreetManager();
            } else {
                Intent intent = new Intent(getActivity(), HotStationAdsActivity.class);
                intent.putExtra("share_state", ads.getIsShare());
                intent.putExtra("url", ads.getLinkUrl());
                startActivity(intent);
            }

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView);
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        mAdsView.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdsView.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdsView.pushImageCycle();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes mShowStations because the adapter was filled from that list in
        // the same order.
        HotStationItem item = mShowStations.get(position);
        Intent intent = new Intent(getActivity(), StationHomeActivity.class);
        // The station page URL is PERSON_PAGE_HOME with the page id appended. The id is also
        // passed on its own.
        intent.putExtra("url", WoaoApi.PERSON_PAGE_HOME + item.getPageId());
        intent.putExtra("pageid", item.getPageId());
        startActivity(intent);

    }

    private void goGreetManager() {
        // The flag is set before the guide starts, so the guide appears at most once even if it is
        // left with back. Later taps go straight to the manager.
        if (!mPreferencesGuide.getCardSkip()) {
            mPreferencesGuide.setCardSkip(true);
            startActivity(new Intent(getActivity(), GreetCardManagerGuideActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), GreetCardManagerActivity.class);
            startActivity(intent);
        }
    }

}
