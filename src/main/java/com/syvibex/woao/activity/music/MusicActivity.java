/*
 * Lets the user pick a background track for the page named by the "pageid" extra, preview tracks
 * through MusicService, switch the page's music on or off, and save the chosen track. onCreate
 * reads the page id and the current switch state from the launching intent, sets the switch to
 * match, and then requests the track list, which fills the adapter. Tapping a row sends a play or
 * stop action to the service and marks that row as checked in the adapter; the confirm button
 * posts the checked track's id. currentPosition and isPlay hold what the service was last told,
 * and onStop and onDestroy silence playback when the screen goes away.
 */
package com.syvibex.woao.activity.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.music.MusicAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.music.Music;
import com.syvibex.woao.bean.music.MusicJson;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.MyListView;
import com.syvibex.woao.widget.SwitchItem;

import java.util.List;

public class MusicActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	// 音乐
	private MyListView mListView;
	private SwitchItem mSwitchItem;
	
	/**
	 * Page id taken from the "pageid" extra; every request here sends it.
	 */
	private String strPageId;
	private Intent mIntent;
	
	/**
	 * 1 means the page's music switch is on, anything else means off; it defaults to 0 when the
	 * extra is absent.
	 */
	private int isMusic;
	private MusicAdapter mAdapter;


	// 播放
	private int currentPosition;// 当前播放的位置
	// 标记歌曲是否在播放  false：暂停
	private boolean isPlay = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music);
		
		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
			isMusic = mIntent.getIntExtra("is_music", 0);
		}
		
		// initView has to run before initData, because initData reads mSwitchItem.
		initView();
		
		initData();
		
		getMusic();
	}
	
	private void initView() {
		// 音乐
		mListView = (MyListView) findViewById(R.id.music_list);
		mSwitchItem = (SwitchItem) findViewById(R.id.music_hide);
		mAdapter = new MusicAdapter(this);
		mListView.setAdapter(mAdapter);

		mSwitchItem
				.setOnSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each toggle posts at once. isMusic is assigned first because switchMusic
						// reads it to build the request.
						if (isChecked) {
							isMusic = 1;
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
		modifyMusic();
	}
	
	private void initData() {
		// Only the value 1 turns the switch on; 0 or any other number shows it as off.
		if (isMusic == 1) {
			mSwitchItem.setStatus(true);
		} else {
			mSwitchItem.setStatus(false);
		}
	}

	private void getMusic() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.MUSIC_LIST_PARAMS_PAGEID, strPageId);
		MyHttp.get(this, WoaoApi.MUSIC_LIST, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				getMusicResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
				
			}
		});
	}

	private void getMusicResult(String responseString) {
		MusicJson data = JsonTools.getData(responseString,
				MusicJson.class);
		// The rows are replaced only when the status is 1 and the list is non-null, so a failed
		// reply keeps the old rows. Clearing before addAll stops a reload from duplicating rows.
		if (data.getStatus() == 1) {
			List<Music> mList = data.getData().getList();
			if (mList != null) {
				mAdapter.clear();
				mAdapter.addAll(mList);
			}
		}
	}

	private void switchMusic() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.MUSIC_SWITCH_PARAMS_PAGEID, strPageId);
		// Concatenating with "" sends the int as text, e.g. "1" when switched on.
		params.put(WoaoApi.MUSIC_SWITCH_PARAMS_VALUE, isMusic + "");
		MyHttp.post(this, WoaoApi.MUSIC_SWITCH, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				getSwitchMusicResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
				
			}
		});
	}

	private void getSwitchMusicResult(String responseString) {
		CommonData data = JsonTools.getData(responseString,
				CommonData.class);
		// The server's message is shown whether or not the switch succeeded.
		ToastUtils.showShort(MusicActivity.this, data.getMessage());
	}

	private void modifyMusic() {
		// -1 means no row is checked. In this class a row becomes checked only when onItemClick
		// starts playing it.
		int position = mAdapter.getCheckPosition();
		if (position == -1) {
			ToastUtils.showShort(MusicActivity.this, "请选择音乐");
		} else {
			Music music = mAdapter.getItem(position);

			RequestParams params = new RequestParams();
			params.put(WoaoApi.MUSIC_MODIFY_PARAMS_PAGEID, strPageId);
			params.put(WoaoApi.MUSIC_MODIFY_PARAMS_MUSID,
					music.getId());
			MyHttp.post(this, WoaoApi.MUSIC_MODIFY, params, new MyHttpResponseHandler() {
				@Override
				public void onSuccess(String responseString) {
					getModifyMusicResult(responseString);
				}

				@Override
				public void onFailure(String responseString) {
					
				}
			});
		}
	}

	private void getModifyMusicResult(String responseString) {
		CommonData data = JsonTools.getData(responseString,
				CommonData.class);
		// Status 1 closes the screen. Any other status shows the server's message and leaves the
		// user here to try again.
		if (data.getStatus() == 1) {
			finish();
		} else {
			ToastUtils.showShort(MusicActivity.this, data.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Rows whose id is -1 are ignored.
		if (id != -1) {
			int clickPosition = position;
			String strPath = mAdapter.getItem(clickPosition).getAudioUrl();

			Intent intent = new Intent(MusicActivity.this,MusicService.class);

			// Example: currentPosition starts at 0 and isPlay at false, so a first tap on row 0
			// plays it. A second tap on row 0 stops it and sets isPlay to false, so a third tap
			// plays it again. Tapping row 3 while row 0 plays sends PLAY for row 3 and moves the
			// check to it.
			if (currentPosition == clickPosition && isPlay) {
				// 停止当前的
				intent.setAction("com.syvibex.woao.action.MUSIC_STOP");
				isPlay = false;
			} else {
				intent.setAction("com.syvibex.woao.action.MUSIC_PLAY");
				currentPosition = clickPosition;
				mAdapter.setCheckPosition(clickPosition);
				isPlay = true;
			}
			// The url is attached for both PLAY and STOP actions.
			intent.putExtra("url", strPath);

			// startService is called only when some service resolves for this intent.
			if (getPackageManager().resolveService(intent, 0) != null) {
				startService(intent);
			}
		}
	}
	
	// 停止音乐
	@Override
	protected void onStop() {
		Intent intent = new Intent(MusicActivity.this,MusicService.class);
		intent.setAction("com.syvibex.woao.action.MUSIC_STOP");
		// Resetting isPlay means the next tap after returning always sends PLAY, even on the row
		// that was last playing.
		isPlay = false;
		if (getPackageManager().resolveService(intent, 0) != null) {
			startService(intent);
		}
		super.onStop();
	}
	
	// 释放音乐
	@Override
	protected void onDestroy() {
		Intent intent = new Intent(MusicActivity.this,MusicService.class);
		// Stops the service itself, not just playback, when the activity is destroyed.
		stopService(intent);
		isPlay = false;
		super.onDestroy();
	}
	
}
