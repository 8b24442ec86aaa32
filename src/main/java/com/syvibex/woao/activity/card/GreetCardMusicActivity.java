/*
 * Lets the user choose background music for a greeting card and turn the card's music on or off.
 * onCreate reads the current audio URL, page id and music flag from the launching intent and sets
 * the switch from the flag. It then fetches the music list and checks the row whose audio URL
 * matches the current one. Tapping a row plays or stops a preview through MusicService, and
 * flipping the switch posts the new flag with the page id. Confirm returns the checked item as the
 * "music" extra with RESULT_OK; onStop sends a stop action and onDestroy stops the service.
 */
package com.syvibex.woao.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.music.MusicService;
import com.syvibex.woao.adapter.card.GreetCardMusicAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.card.GreetCardMusicItem;
import com.syvibex.woao.bean.card.GreetCardMusicModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.MyListView;
import com.syvibex.woao.widget.SwitchItem;

import java.util.List;

/**
 * 类名：GreetCardMusicActivity <br>
 * 功能：音乐 <br>
 */
public class GreetCardMusicActivity extends BaseActivity implements
	AdapterView.OnItemClickListener {

    /** 列表 **/
    private MyListView mListView;
    /** 适配器 **/
    private GreetCardMusicAdapter mAdapter;
    /** 音乐开关 switch **/
    private SwitchItem mSwitchItem;

    private Intent mIntent;
    /**
     * 1 means music on and 0 means off; it is 0 when the extra is absent and is sent to the server
     * as its decimal string.
     */
    private int isMusic;
    /**
     * Together with currentPosition this decides whether a tap stops or starts playback;
     * currentPosition starts at 0 but isPlay starts false, so the first tap on row 0 still plays.
     */
    private boolean isPlay;
    private String strPageId;
    private String strMusicUrl;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.music);
	mIntent = getIntent();
	if (mIntent != null) {
	    strMusicUrl = mIntent.getStringExtra("url");
	    strPageId = mIntent.getStringExtra("pageid");
	    isMusic = mIntent.getIntExtra("is_music", 0);
	}
	// Without a page id extra the page stays the built-in one.
	if (strPageId == null) {
	    strPageId = "14";
	}
	// initView must come before initData, because initData writes to mSwitchItem, which is only
	// assigned in initView.
	initView();
	initData();
	getMusic();
    }

    private void initView() {
	mListView = (MyListView) findViewById(R.id.music_list);
	mSwitchItem = (SwitchItem) findViewById(R.id.music_hide);
	mAdapter = new GreetCardMusicAdapter(this);
	mListView.setAdapter(mAdapter);
	mSwitchItem
		.setOnSwitchChangedListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
			    boolean isChecked) {
			if (isChecked) {
			    isMusic = 1;
			    // switchMusic reads isMusic, so the field has to be set before the call, as in
			    // both branches.
			    switchMusic();
			} else {
			    isMusic = 0;
			    switchMusic();
			}
		    }
		});
	mListView.setOnItemClickListener(this);
    }

    public void titleBarBack(View v) {
	finish();
    }

    public void titleBarEnsure(View v) {
	// A check position of -1 is taken as no row chosen, and the user is asked to pick one.
	int position = mAdapter.getCheckPosition();
	if (position == -1) {
	    ToastUtils.showShort(this, "请选择音乐");
	} else {
	    GreetCardMusicItem item = mAdapter
		    .getItem(position);
	    Intent mIntent = new Intent();
	    // The caller reads the chosen item back from the result under the "music" key.
	    mIntent.putExtra("music", item);
	    setResult(RESULT_OK, mIntent);
	    finish();
	}
    }

    private void initData() {
	if (isMusic == 1) {
	    mSwitchItem.setStatus(true);
	} else {
	    mSwitchItem.setStatus(false);
	}
    }

    private void getMusic() {
	MyHttp.get(this, WoaoApi.GREETCARD_EDIT_MUSIC,
		new MyHttpResponseHandler() {
		    @Override
		    public void onSuccess(String responseString) {
			getMusicResult(responseString);
		    }

		    @Override
		    public void onFailure(String responseString) {
			ToastUtils.showShort(GreetCardMusicActivity.this,
				R.string.toast_hit_fail_net);
		    }
		});
    }

    private void getMusicResult(String responseString) {
	GreetCardMusicModel data = JsonTools.getData(responseString,
		GreetCardMusicModel.class);
	int status = data.getStatus();
	// Only status 1 fills the list; any other status leaves the current rows unchanged and shows
	// nothing.
	if (status == 1) {
	    List<GreetCardMusicItem> mList = data.getData();
	    if (mList != null) {
		// Clearing first keeps a repeated fetch from adding the rows twice.
		mAdapter.clear();
		if (strMusicUrl != null) {
		    // Every item whose audio URL equals the incoming one is flagged as checked, so
		    // repeated URLs would all be flagged.
		    for (GreetCardMusicItem item : mList) {
			if (strMusicUrl.equals(item.getAudioUrl())) {
			    item.setIsCheck(1);
			}
		    }
		}
		mAdapter.addAll(mList);
	    }
	}
    }

    private void switchMusic() {
	RequestParams params = new RequestParams();
	params.put(WoaoApi.MUSIC_SWITCH_PARAMS_PAGEID, strPageId);
	params.put(WoaoApi.MUSIC_SWITCH_PARAMS_VALUE, isMusic + "");
	MyHttp.post(this, WoaoApi.MUSIC_SWITCH, params,
		new MyHttpResponseHandler() {
		    @Override
		    public void onSuccess(String responseString) {
			getSwitchMusicResult(responseString);
		    }

		    @Override
		    public void onFailure(String responseString) {
			ToastUtils.showShort(GreetCardMusicActivity.this,
				R.string.toast_hit_fail_net);
		    }
		});
    }

    private void getSwitchMusicResult(String responseString) {
	CommonData data = JsonTools.getData(responseString, CommonData.class);
	ToastUtils.showShort(this, data.getMessage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// A row id of -1 is ignored, so such a tap starts and stops nothing.
	if (id != -1) {
	    int clickPosition = position;
	    String strPath = mAdapter.getItem(clickPosition).getAudioUrl();
	    Intent intent = new Intent(this, MusicService.class);
	    // For example, tapping row 2 while row 2 plays sends a stop, while tapping row 3 then
	    // plays row 3, checks it and makes it current.
	    if (currentPosition == clickPosition && isPlay) {
		intent.setAction("com.syvibex.woao.action.MUSIC_STOP");
		isPlay = false;
	    } else {
		intent.setAction("com.syvibex.woao.action.MUSIC_PLAY");
		currentPosition = clickPosition;
		mAdapter.setCheckPosition(clickPosition);
		isPlay = true;
	    }
	    intent.putExtra("url", strPath);
	    // The intent is started only if the system resolves a service for it; otherwise the tap
	    // has no effect on playback.
	    if (getPackageManager().resolveService(intent, 0) != null) {
		startService(intent);
	    }
	}
    }

    @Override
    protected void onStop() {
	Intent intent = new Intent(this, MusicService.class);
	intent.setAction("com.syvibex.woao.action.MUSIC_STOP");
	// Clearing isPlay means the next tap after returning plays instead of stopping.
	isPlay = false;
	if (getPackageManager().resolveService(intent, 0) != null) {
	    startService(intent);
	}
	super.onStop();
    }

    @Override
    protected void onDestroy() {// 退出之前停止服务
	Intent intent = new Intent(this, MusicService.class);
	stopService(intent);
	isPlay = false;
	super.onDestroy();
    }

}
