/*
 * Hosts the signed-in screen: a left sliding menu wraps a content area that switches between a
 * hot-stations list and a page view built from a page id. On creation, and again whenever the
 * activity receives a new intent, a pending page id held in WoaoApplication decides which of the
 * two is shown. The id and name are cleared after use so they take effect only once. The menu
 * fragment reports a choice through onChangeFragment, and layout click handlers lead to sharing,
 * settings, attention, card management and logout. One-time help dialogs are gated by flags in
 * PreferencesGuide, and each flag is set true when its dialog is dismissed.
 */
package com.syvibex.woao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.syvibex.woao.AppManager;
import com.syvibex.woao.PreferencesGuide;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.WoaoApplication;
import com.syvibex.woao.activity.attention.MyAttentionActivity;
import com.syvibex.woao.activity.card.GreetCardManagerActivity;
import com.syvibex.woao.activity.card.GreetCardManagerGuideActivity;
import com.syvibex.woao.activity.set.PageActivity;
import com.syvibex.woao.activity.settings.SettingsActivity;
import com.syvibex.woao.bean.ShareInfo;
import com.syvibex.woao.common.ImageUtils;
import com.syvibex.woao.common.ShareUtils;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.fragment.HotStationFragment;
import com.syvibex.woao.fragment.MainFragment;
import com.syvibex.woao.fragment.MenuFragment;

public class MainActivity extends BaseActivity implements MenuFragment.OnChangeFragmentListener
{
	// 侧滑菜单
	private SlidingMenu mSlidingMenu;
	private RelativeLayout mTitlebar;
	private TextView mTitleText;
	private ImageView mMenu;
	private ImageView mTitleShare;
	private PreferencesManager mPreferenceManager;
	private String strUrl;
	/**
	 * Holds the last page fragment made by changeMainFragment, and goShare reads its title and
	 * URL; changeHomeFragment does not clear it.
	 */
	private MainFragment mMainFragment;
	private HotStationFragment mHotStationFragment;
	private PreferencesGuide mPreferencesGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//shareSDK
		ShareSDK.initSDK(this);
		initView();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if(intent != null)
		{
			// A null or empty pending id means no page was requested, so the hot-stations home is
			// shown instead.
			if(TextUtils.isEmpty(WoaoApplication.strPageId))
			{
				changeHomeFragment();
			}else
			{
				changeMainFragment(WoaoApplication.strPageId, WoaoApplication.strPageName);
				// Clearing the shared id and name stops a later onNewIntent or onCreate from
				// opening the same page again.
				WoaoApplication.strPageId = "";
				WoaoApplication.strPageName = "";
			}
		}
	}
	
	/**
	 * Every call builds a new fragment instance, and the share icon is hidden because the home
	 * list has nothing to share.
	 */
	private void changeHomeFragment()
	{
		mTitleText.setText("热门小站");
		mTitleShare.setVisibility(View.GONE);			
		mHotStationFragment = new HotStationFragment();
		switchContent(mHotStationFragment);
	}
	
	private void changeMainFragment(String strPageId, String strPageName)
	{
		// String.valueOf turns a null name into the text "null" instead of throwing.
		mTitleText.setText(String.valueOf(strPageName));
		// The URL is the API prefix with the id appended, so id "42" gives the prefix followed by
		// 42; the fragment receives both the URL and the raw id under the keys url and pageid.
		String url = WoaoApi.PERSON_PAGE_HOME + strPageId;
		mTitleShare.setVisibility(View.VISIBLE);
		mMainFragment = new MainFragment();
		if(!TextUtils.isEmpty(url))
		{
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("pageid", strPageId);
			mMainFragment.setArguments(bundle);
		}
		switchContent(mMainFragment);
	}
	/**
	 * The share help is shown until it has been dismissed once, because the flag is stored only in
	 * the dismiss callback.
	 */
	private void goGuideShare()
	{
		boolean isGuide= mPreferencesGuide.getShare();
		if(!isGuide)
		{
			DialogUtils.helpDialog(this, R.layout.dialog_help_share, new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					mPreferencesGuide.setShare(true);
				}
			});
		}
	}
	/**
	 * Chains the edit help into the share help: goGuideShare runs only after the edit dialog is
	 * dismissed, so the two never appear together. Once the edit guide has been seen, this path
	 * never reaches the share guide.
	 */
	protected void goGuideEdit()
	{
		boolean isGuide= mPreferencesGuide.getEdit();
		if(!isGuide)
		{
			DialogUtils.helpDialog(this, R.layout.dialog_help_edit, new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					mPreferencesGuide.setEdit(true);
					goGuideShare();
				}
			});
		}
	}
	/**
	 * The title views are looked up before the first fragment is chosen, because
	 * changeHomeFragment and changeMainFragment write to them.
	 */
	private void initView()
	{
		mPreferenceManager = PreferencesManager.getInstance(this);
		mPreferencesGuide = PreferencesGuide.getInstance(this);
		
		initSlidingMenu();
		mTitlebar = (RelativeLayout) findViewById(R.id.main_titlebar);
		mTitleText = (TextView) findViewById(R.id.main_titlebar_title);
		mTitleShare = (ImageView) findViewById(R.id.main_titlebar_share);
		// Returning true consumes every touch on the title bar, so those touches are not handled
		// as touches elsewhere.
		mTitlebar.setOnTouchListener(new View.OnTouchListener()
		{	
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		mMenu = (ImageView) findViewById(R.id.main_titlebar_menu);
		mMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchSlidingMenu();
			}
		});
		if(TextUtils.isEmpty(WoaoApplication.strPageId))
		{
			changeHomeFragment();
		}else
		{
			changeMainFragment(WoaoApplication.strPageId, WoaoApplication.strPageName);
			WoaoApplication.strPageId = "";
			WoaoApplication.strPageName = "";
		}
		
	}
	
	/**
	 * attachToActivity wraps the layout already set by setContentView, so onCreate must call this
	 * after that layout is in place. TOUCHMODE_MARGIN lets the menu be dragged open only from the
	 * screen edge, and a fade degree of 0 turns off fading while it slides.
	 */
	private void initSlidingMenu()
	{
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_dp);
		mSlidingMenu.setBehindOffsetRes(R.dimen.width);
		mSlidingMenu.setFadeDegree(0.0f);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		mSlidingMenu.setMenu(R.layout.activity_main_menu);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		// Opening the menu triggers the first-time create-page help.
		mSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener()
		{
			@Override
			public void onOpened()
			{
				goGuide();
			}
		});
	}

	protected void goGuide()
	{
		boolean isGuide= mPreferencesGuide.getCreate();
		if(!isGuide)
		{
			DialogUtils.helpDialog(this, R.layout.dialog_help_create, new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					mPreferencesGuide.setCreate(true);
				}
			});
		}
	}

	private void switchSlidingMenu()
	{
		if (mSlidingMenu.isMenuShowing())
		{
			mSlidingMenu.showContent(true);
		} else
		{
			mSlidingMenu.showMenu(true);
		}
	}
	/**
	 * Replaces whatever fragment sits in main_content and then closes the menu, so a menu choice
	 * both swaps the page and returns the user to it.
	 */
	private void switchContent(Fragment f)
	{
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, f).commit();
		mSlidingMenu.showContent();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press of a held key, with repeat count 0, opens the quit prompt.
		// Confirming it closes activities through AppManager and then kills the process.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			DialogUtils.confirm(this, "是否退出应用？",
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
							AppManager.getAppManager().AppExit(MainActivity.this, true);
							// 退出Java虚拟机
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
		}
		return false;
	}
	public void goHomeNew(View v)
	{
	}
	public void exitLogin(View v)
	{
		// Confirming clears all stored preferences, which hold the credentials and token saved at
		// login or registration, then closes activities and opens the login screen.
		DialogUtils.confirm(this, "是否退出登录？", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mPreferenceManager.clear();
				AppManager.getAppManager().AppExit(MainActivity.this, true);
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
			}
		});
	}

	@Override
	public void onChangeFragment(int position, String strPageId, String strPageName)
	{
		Intent intent = null;
		// Position 0 shows the page in place after the first-time edit guide, and position 1 opens
		// PageActivity, so id "7" becomes extra pageid "7". Position 2 returns to hot stations,
		// and any other value does nothing.
		switch (position)
		{
		case 0:
			goGuideEdit();
			changeMainFragment(strPageId, strPageName);
			break;
		case 1:
			intent = new Intent(this,PageActivity.class);
			intent.putExtra("pageid", strPageId);
			startActivity(intent);
			break;
		case 2:
			changeHomeFragment();
			break;
		default:
			break;
		}
	}
	/**
	 * 分享
	 * @param v
	 */
	public void goShare(View v)
	{
		/** 详情页面内容Title */
		String strTitle = mMainFragment.getStrTitle();
		// The title and link come from the page fragment last opened; the same URL serves as both
		// the title link and the content link.
		ShareInfo share = new ShareInfo();
		share.setTitle("我傲："+strTitle);
		String shareUrl = mMainFragment.getStrUrl();
		share.setTitleUrl(shareUrl);
		share.setContentUrl(shareUrl);
		// The app logo resource is saved locally under the name woao_logo, and the returned path
		// is given to the share as its image.
		String path = ImageUtils.saveResTolocal
				(getResources(), R.drawable.ic_logo, "woao_logo");
		share.setImagePath(path);
		ShareUtils.showShare(this, share);
	}

	public void goSettings(View v)
	{
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}
	/** 我的关注 */
	public void goAttention(View v)
	{
		Intent intent = new Intent(this, MyAttentionActivity.class);
		startActivity(intent);
	}
	/**
	 * 卡片管理
	 * @param v
	 */
	public void goGreetManager(View v)
	{
		// The first visit marks the guide as seen and opens the guide screen; every later visit
		// goes straight to the card manager.
		boolean bleSkip = mPreferencesGuide.getCardSkip();
		if(!bleSkip)
		{
			mPreferencesGuide.setCardSkip(true);
			startActivity(new Intent(MainActivity.this, GreetCardManagerGuideActivity.class));
		}else
		{
			Intent intent = new Intent(this, GreetCardManagerActivity.class);
			startActivity(intent);
		}
	}
}
