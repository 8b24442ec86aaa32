/*
 * Edits a greeting card: on start it either asks the server to create a new card, which returns
 * its id and default music, or fills the form from a draft passed in the intent. The user adds
 * recipients as removable tags, sets a cropped header image, and picks photos and music. Preview,
 * send and back all go through uploadCompress: local photos are compressed on a worker thread,
 * uploaded one at a time from a queue, and their URLs are merged with already-remote ones before
 * issuePrepare posts the card. isUploading blocks a second save while one runs, and saveType picks
 * the request and whether the screen closes on failure.
 */
package com.syvibex.woao.activity.card;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.WoaoContacts;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.album.PhotosActivity;
import com.syvibex.woao.adapter.card.GreetCardPhotoUploadAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.PictureItem;
import com.syvibex.woao.bean.album.PathModel;
import com.syvibex.woao.bean.card.CardPhotoPathModel;
import com.syvibex.woao.bean.card.FriendInfo;
import com.syvibex.woao.bean.card.GreetCardCreatModel;
import com.syvibex.woao.bean.card.GreetCardItem;
import com.syvibex.woao.bean.card.GreetCardMusicItem;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ImageUtils;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogPhotoChooseView;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.eventbus.RefreshEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.listener.SelectPictureListener;
import com.syvibex.woao.listener.TakePictureListener;
import com.syvibex.woao.widget.LabelDeleteItem;
import com.syvibex.woao.widget.LineFeedLayout;
import com.syvibex.woao.widget.MyGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class GreetCardEditActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Values of saveType: preview and exit both post the draft endpoint and only send posts the
	 * send endpoint; exit also hides toasts and closes the screen even when saving fails.
	 */
	private static final int CARD_SAVE_TYPE_PREVIEW = 0;
	private static final int CARD_SAVE_TYPE_SEND = 1;
	private static final int CARD_SAVE_TYPE_EXIT = 2;

	private GreetCardPhotoUploadAdapter mAdapter;
	private Intent mIntent;
	private ImageView mImgHeader;
	private EditText mEditFriendName;
	private EditText mEditFriendTel;
	private EditText mEditContent;
	private EditText mEditName;
	private TextView mChooseNum;
	private LineFeedLayout mSelectedGroup;
	private TextView mChooseFriends;
	private MyGridView myGridView;

	ProgressDialog mProgressDialog;

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Paths of compressed local photos, filled on the worker thread in uploadCompress and moved
	 * into the queue by uploadPhotos.
	 */
	private List<String> listCompress = new ArrayList<String>();// 照片列表
	private String strContent;
	private String strName;
	private String strFriendName;
	private String strFriendTel;
	private String strHeadPath;
	private String mCardId;
	private int saveType;// 0预览 1发送，2退出
	/**
	 * Compressed paths still waiting to upload; uploadPhoto polls the next one only after the
	 * previous upload succeeds, so uploads run strictly one after another.
	 */
	private Queue<String> queue = new LinkedList<String>();
	/**
	 * Server URLs of the card photos, both ones already remote and ones just uploaded; joined with
	 * commas into the save request and cleared when a save attempt ends.
	 */
	private List<String> listUrlsIssue = new ArrayList<String>();
	/**
	 * Set true when a save starts and reset only in saveSucess, saveFail and pathFail, so every
	 * path that ends a save must pass through one of them.
	 */
	private boolean isUploading = false;
	private GreetCardItem mCardInfo;
	/**
	 * Maps a recipient phone to its tag view so the delete listener can remove the right view.
	 */
	private Map<String, LabelDeleteItem> mSelectedMap = new HashMap<String, LabelDeleteItem>();
	/**
	 * frindNames and frindTels are parallel lists, capped at 50 entries by addTag, with phones
	 * kept unique.
	 */
	private ArrayList<String> frindNames = new ArrayList<String>();
	private ArrayList<String> frindTels = new ArrayList<String>();
	/**
	 * Attached to the delete icon of each recipient tag; the phone stored as the view's tag
	 * identifies which recipient to drop after the user confirms.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ImageView mImg = (ImageView) v;
			final String label = mImg.getTag().toString();
			DialogUtils.confirm(GreetCardEditActivity.this, "是否删除此联系人?",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mSelectedGroup.removeView(mSelectedMap.get(label));
							mSelectedMap.remove(label);

							// frindNames and frindTels are parallel lists, so the same index is
							// removed from both. The label is the friend phone set as the tag in
							// addTag, which is unique.
							int p = frindTels.indexOf(label);
							if (p != -1) {
								frindNames.remove(p);
								frindTels.remove(p);
								setChooseFriendNum(frindNames.size());
							}
						}
					});
		}
	};
	private TextView mWordNum;
	private TextView mChooseMusic;
	private GreetCardMusicItem mMusicItem;
	private TextView mMusicName;
	/**
	 * 1 means editing an existing draft whose id and data come from the intent; any other value
	 * creates a new card on the server.
	 */
	private int state;
	/**
	 * Snapshot of the fields sent in the last save request; on a successful preview save it is
	 * handed to the preview screen.
	 */
	private GreetCardItem mCardPreview;
	@SuppressLint("HandlerLeak")
	private Handler mUploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 5) {
				uploadPhotos();
			}
		}
	};
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The remaining count is 500 minus the current length, matching the 500 length filter
			// on the content field.
			setWordNum(s.length());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The result comes back on request code 3 and each returned friend goes through
			// addTag, so duplicates and the 50 limit are still enforced.
			case R.id.greetcard_edit_add_friends:
				Intent intent = new Intent(GreetCardEditActivity.this,
						ChooseFriendsActivity.class);
				intent.putStringArrayListExtra("friends", frindTels);
				startActivityForResult(intent, 3);
				break;
			case R.id.greetcard_edit_add_music:
				Intent musicIntent = new Intent(GreetCardEditActivity.this,
						GreetCardMusicActivity.class);
				// The result returns on request code 4 and replaces mMusicItem.
				if (mMusicItem != null) {
					musicIntent.putExtra("url", mMusicItem.getAudioUrl());
				}
				startActivityForResult(musicIntent, 4);
				break;
			default:
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_greetcard_edit);
		mIntent = getIntent();
		if (null != mIntent) {
			state = mIntent.getIntExtra("state", 0);
			if (state == 1) {
				mCardId = mIntent.getStringExtra("caseid");
			}
		}
		initView();
		if (state == 1) {
			mCardInfo = (GreetCardItem) mIntent.getSerializableExtra("cardinfo");
			getDraftData();
		} else {
			goCreateCard();
		}
	}

	/**
	 * Posts with no parameters; on network failure the screen closes, since without a card id
	 * nothing can be saved.
	 */
	private void goCreateCard() {
		MyHttp.post(this, WoaoApi.GREETCARD_MANAGER_CREATE,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						initCreateCardResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {
						ToastUtils.showShort(GreetCardEditActivity.this,
								R.string.toast_hit_fail_net);
						GreetCardEditActivity.this.finish();
					}
				});
	}

	/**
	 * Status 1 means the card was created: its id and default music are kept, the counters start
	 * at zero and a RefreshEvent tells the card manager to reload; any other status shows the
	 * server message and closes the screen.
	 */
	protected void initCreateCardResult(String responseString) {
		GreetCardCreatModel cardModel = JsonTools.getData(responseString,
				GreetCardCreatModel.class);
		if (cardModel.getStatus() == 1) {
			mCardId = cardModel.getData().getCaseid();
			mMusicItem = cardModel.getData().getMusic();
			if (mMusicItem != null)
				setMusicName(mMusicItem.getName());

			setWordNum(0);
			setChooseFriendNum(0);
			EventBus.getDefault().post(
					new RefreshEvent(getResources().getInteger(
							R.integer.refresh_greetcard_manager)));
		} else {
			ToastUtils.showShort(GreetCardEditActivity.this,
					cardModel.getMessage());
			finish();
		}

	}

	private void initView() {
		mImgHeader = (ImageView) findViewById(R.id.greetcard_edit_header);
		mSelectedGroup = (LineFeedLayout) findViewById(R.id.greetcard_edit_selected_layout);
		myGridView = (MyGridView) findViewById(R.id.greetcard_edit_photo_gridview);
		mEditFriendName = (EditText) findViewById(R.id.greetcard_edit_friend_name);
		mEditFriendTel = (EditText) findViewById(R.id.greetcard_edit_friend_tel);
		mEditContent = (EditText) findViewById(R.id.greetcard_edit_content);
		mEditName = (EditText) findViewById(R.id.greetcard_edit_your_name);
		mChooseNum = (TextView) findViewById(R.id.greetcard_edit_choose_frends_num);
		mWordNum = (TextView) findViewById(R.id.greetcard_edit_content_num);
		mChooseFriends = (TextView) findViewById(R.id.greetcard_edit_add_friends);
		mChooseMusic = (TextView) findViewById(R.id.greetcard_edit_add_music);
		mMusicName = (TextView) findViewById(R.id.greetcard_edit_music_name);

		mChooseMusic.setOnClickListener(mListener);
		mChooseFriends.setOnClickListener(mListener);

		mAdapter = new GreetCardPhotoUploadAdapter(this);
		myGridView.setAdapter(mAdapter);
		myGridView.setOnItemClickListener(this);

		mEditContent.addTextChangedListener(watcher);

		// Content is limited to 500 characters, the same figure setWordNum counts down from; names
		// to 8 and the phone to 11.
		mEditContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				500) });
		mEditFriendName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				8) });
		mEditFriendTel.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		mEditName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				8) });
	}

	/**
	 * Formats the count against a fixed maximum of 50, the same limit addTag enforces; with three
	 * recipients the string gets 3 and 50.
	 */
	private void setChooseFriendNum(int num) {
		mChooseNum
				.setText(Html.fromHtml(getResources().getString(
						R.string.greetcard_edit_friend_num, num,
						50)));
	}

	/**
	 * Shows characters left rather than used: with 120 typed it shows 380.
	 */
	private void setWordNum(int num) {
		mWordNum.setText(Html
				.fromHtml(getResources().getString(
						R.string.greetcard_edit_content_num,
						(500 - num))));
	}

	private void setMusicName(String name) {
		mMusicName.setText(Html.fromHtml(getResources().getString(
				R.string.greetcard_edit_your_music, name)));
	}

	/**
	 * Back saves the card as a draft with the exit type; the screen then closes whether or not the
	 * save succeeds, and while an upload runs only a toast is shown and the screen stays.
	 */
	public void titleBarBack(View v) {
		// Text fields are read before the busy check so the values sent are those on screen at the
		// moment of the tap.
		initString();
		if (isUploading) {
			ToastUtils.showShort(this, R.string.toast_hit_uploading);
		} else {
			isUploading = true;
			saveType = CARD_SAVE_TYPE_EXIT;
			uploadCompress();
		}
	}

	/**
	 * The chosen image comes back through onActivityResult, is cropped and then uploaded as the
	 * card header.
	 */
	public void goGreetHead(View v) {
		DialogPhotoChooseView view = new DialogPhotoChooseView(this)
				.setCameraListener(new TakePictureListener(this))
				.setAlbumListener(new SelectPictureListener(this));
		DropDownList.showDialog(this, view);
	}

	/**
	 * Checks run in order: name present, phone present, then phone valid according to
	 * StringUtils.getPhone; the text as typed, not the getPhone result, becomes the tag's phone.
	 */
	public void goGreetAdd(View v) {
		strFriendName = mEditFriendName.getText().toString();
		strFriendTel = mEditFriendTel.getText().toString();
		if (TextUtils.isEmpty(strFriendName)) {
			ToastUtils.showShort(this, "请输入亲友名字");
		} else if (TextUtils.isEmpty(strFriendTel)) {
			ToastUtils.showShort(this, "请输入亲友电话");
		} else if (TextUtils
				.isEmpty(StringUtils.getPhone(strFriendTel))) {
			ToastUtils.showShort(this, "请输入有效的手机号码");
		} else {
			FriendInfo friendInfo = new FriendInfo();
			friendInfo.setName(strFriendName);
			friendInfo.setTel(strFriendTel);
			addTag(friendInfo);
		}

	}

	public void goGreetPreview(View v) {
		initString();
		if (isUploading) {
			ToastUtils.showShort(this, R.string.toast_hit_uploading);
		} else {
			isUploading = true;
			saveType = CARD_SAVE_TYPE_PREVIEW;
			uploadCompress();
		}
	}

	/**
	 * Sending needs at least one recipient and non-empty content before any upload starts; preview
	 * and back skip these checks.
	 */
	public void goGreetSend(View v) {
		initString();
		if (frindNames.size() == 0) {
			ToastUtils.showShort(this, "请添加发送人");
		} else {
			if (TextUtils.isEmpty(strContent)) {
				ToastUtils.showShort(this, "请填写您的祝福语");
			} else {
				if (isUploading) {
					ToastUtils.showShort(this, R.string.toast_hit_uploading);
				} else {
					isUploading = true;
					saveType = CARD_SAVE_TYPE_SEND;
					uploadCompress();
				}
			}
		}
	}

	/**
	 * The header image is posted to the same upload endpoint used for card photos; on network
	 * failure only a toast appears and strHeadPath keeps its earlier value.
	 */
	private void uploadLogo(File mFile) {
		RequestParams params = new RequestParams();
		try {
			params.put(WoaoApi.GREETCARD_UPLOAD_HEADER_PARAMS_IMG, mFile,
					"image/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		MyHttp.post(this, WoaoApi.GREETCARD_UPLOAD_HEADER, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						uploadLogoResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {
						ToastUtils.showShort(GreetCardEditActivity.this, R.string.toast_hit_fail_net);
					}
				});
	}

	/**
	 * Only status 1 updates the header URL and image, but the server message is shown in every
	 * case.
	 */
	private void uploadLogoResult(String responseString) {
		CardPhotoPathModel mModel = JsonTools.getData(responseString,
				CardPhotoPathModel.class);
		if (mModel.getStatus() == 1) {
			strHeadPath = mModel.getData();
			imageLoader.displayImage(strHeadPath, mImgHeader,
					ImageOptions.getCardHeadOptions());
		}
		ToastUtils.showShort(this, mModel.getMessage());
	}

	/**
	 * Recipients and photos arrive as comma-separated strings and are split; photos are marked as
	 * remote so uploadCompress keeps their URLs instead of uploading them again.
	 */
	private void getDraftData() {
		if (mCardInfo != null) {
			imageLoader.displayImage(mCardInfo.getCardHeadimg(), mImgHeader,
					ImageOptions.getCardHeadOptions());
			mEditContent.setText(mCardInfo.getContent());
			mEditName.setText(mCardInfo.getCardBy());
			strHeadPath = mCardInfo.getCardHeadimg();
			mMusicItem = mCardInfo.getMusic();
			if (mMusicItem != null) {
				setMusicName(mMusicItem.getName());
			}
			setWordNum(mCardInfo.getContent().length());
			List<String> listphotos = StringUtils.string2List(
					mCardInfo.getCardPhotos(), ",");
			// An empty photo string is also skipped, so the split result is not relied on alone.
			if ((listphotos.size() > 0)
					&& (!TextUtils.isEmpty(mCardInfo.getCardPhotos()))) {
				List<PictureItem> list = new ArrayList<PictureItem>();
				for (String path : listphotos) {
					PictureItem issue = new PictureItem();
					issue.setImgUrl(path);
					issue.setAdd(false);
					issue.setNet(true);
					list.add(issue);
				}
				// Inserting at count minus one keeps the add tile last, which onItemClick depends
				// on.
				mAdapter.addAll(list, mAdapter.getCount() - 1);
			}

			List<String> listnames = StringUtils.string2List(
					mCardInfo.getCardTo(), ",");
			List<String> listTels = StringUtils.string2List(
					mCardInfo.getCardPhone(), ",");
			if (listTels.size() > 0) {
				// An empty phone string or "0" means the draft has no recipients; the counter is
				// set to zero and the method returns here.
				if (TextUtils.isEmpty(mCardInfo.getCardPhone())
						|| ("0".equals(mCardInfo.getCardPhone()))) {
					setChooseFriendNum(0);
					return;
				} else {
					// The i-th name is paired with the i-th phone, and each pair goes through
					// addTag like a manually added friend.
					for (int i = 0; i < listTels.size(); i++) {
						FriendInfo friendInfo = new FriendInfo();
						friendInfo.setName(listnames.get(i));
						friendInfo.setTel(listTels.get(i));
						addTag(friendInfo);
					}
				}
			}
		}
	}

	/**
	 * Refuses more than 50 recipients or a phone already present; otherwise builds a tag with the
	 * phone as its view tag, which btnListener reads back, and records it in the map and both
	 * lists.
	 */
	private void addTag(FriendInfo info) {
		if (frindTels.size() >= 50) {
			ToastUtils.showShort(this,
					R.string.greetcard_choose_friends_limit_num);
		} else {
			if (frindTels.contains(info.getTel())) {
				Toast.makeText(this, "已添加", Toast.LENGTH_SHORT).show();
			} else {
				LabelDeleteItem mTag = new LabelDeleteItem(this);
				mTag.setTitleText(info.getName());
				mTag.setImgOnClickListener(btnListener);
				mTag.setTextBackBroundResource(R.drawable.greetcard_contact_name_bg);
				mTag.setImgResource(R.drawable.greetcard_contact_name_del);
				mTag.setTextColor(getResources().getColor(
						R.color.greetcard_manager_sendto_text));
				mTag.setTag(info.getTel());
				mSelectedGroup.addView(mTag);
				mSelectedMap.put(info.getTel(), mTag);

				frindNames.add(info.getName());
				frindTels.add(info.getTel());
				setChooseFriendNum(frindTels.size());
			}
		}
	}

	/**
	 * Snapshots the content and sender name; called at the start of each save path before the
	 * values are sent.
	 */
	private void initString() {
		strContent = mEditContent.getText().toString();
		strName = mEditName.getText().toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				// The camera result is read from CameraUtils.mCurrentFile rather than from data.
				final Uri uri = Uri.fromFile(CameraUtils.mCurrentFile);
				startActivityForResult(CameraUtils.cropPicture(this, uri),
						104);
				break;
			case 102:
				startActivityForResult(
						CameraUtils.cropPicture(this, data.getData()),
						104);
				break;
			case 104:
				uploadLogo(CameraUtils.mCurrentFile);
				break;
			case WoaoContacts.ALBUM_CHOOSE_PHOTOS_CODE:
				if (null != data.getStringArrayListExtra("photos")) {
					List<String> photos = data
							.getStringArrayListExtra("photos");
					List<PictureItem> list = new ArrayList<PictureItem>();
					for (String path : photos) {
						PictureItem issue = new PictureItem();
						issue.setImgUrl(path);
						issue.setAdd(false);
						// Marked local so uploadCompress compresses and uploads these files
						// instead of sending them as URLs.
						issue.setNet(false);
						list.add(issue);
					}
					mAdapter.addAll(list, mAdapter.getCount() - 1);
				}
				break;
			case 3:
				List<FriendInfo> list = (ArrayList<FriendInfo>) data
						.getSerializableExtra("friends");
				for (FriendInfo info : list) {
					addTag(info);
				}
				break;
			case 4:
				mMusicItem = (GreetCardMusicItem) data
						.getSerializableExtra("music");
				setMusicName(mMusicItem.getName());
				break;
			}
		}
	}

	/**
	 * With at most one adapter item, which is just the add tile, there is nothing to upload and
	 * the card is saved at once. Otherwise a worker thread sorts items: the add tile is skipped,
	 * remote ones go straight to listUrlsIssue and local ones are compressed into listCompress.
	 * For remote A, local B, local C and the add tile, listUrlsIssue holds A and listCompress
	 * holds compressed B and C.
	 */
	private void uploadCompress() {
		mProgressDialog = ProgressDialog.show(this, null, "上传进行中...");
		if (mAdapter.getmObjects().size() <= 1) {
			issuePrepare();
		} else {
			new Thread() {
				public void run() {
					super.run();
					// Clearing first keeps leftovers from an earlier attempt from being uploaded
					// or sent twice.
					queue.clear();
					listUrlsIssue.clear();
					listCompress.clear();
					List<PictureItem> list = new ArrayList<PictureItem>();
					for (PictureItem issue : mAdapter.getmObjects()) {
						if (!issue.isAdd()) {
							if (issue.isNet()) {
								listUrlsIssue.add(issue.getImgUrl());
								continue;
							}
							list.add(issue);
						}
					}
					for (int i = 0; i < list.size(); i++) {
						String new_path = ImageUtils.doPicture(list.get(i)
								.getImgUrl());
						listCompress.add(new_path);
					}
					// Hands control back to the main thread through mUploadHandler, whose message
					// 5 starts the uploads.
					mUploadHandler.sendEmptyMessage(5);
				};
			}.start();
		}

	}

	/**
	 * Preview and exit both save a draft through previewCard; only send goes through sendCard.
	 */
	private void issuePrepare() {
		if ((saveType == CARD_SAVE_TYPE_PREVIEW)
				|| (saveType == CARD_SAVE_TYPE_EXIT)) {
			previewCard();
		}
		if (saveType == CARD_SAVE_TYPE_SEND) {
			sendCard(mCardId);
		}
	}

	/**
	 * Recipients and photo URLs are added only when non-empty, each joined with commas, and
	 * mCardPreview is built from the same values so the preview matches what was saved.
	 */
	private void previewCard() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_HEADIMG, strHeadPath);
		params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CARDID, mCardId);
		params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CONTENT, strContent);
		params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CARDBY, strName);
		if (mMusicItem != null)
			params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_MUSIC,
					mMusicItem.getAudioUrl());

		String names = "";
		String tels = "";
		LG.i("frindNames.size()" + frindNames.size());
		LG.i("frindTels.size()" + frindTels.size());
		if (frindNames.size() != 0) {
			names = StringUtils.listSplit(frindNames, ",");
			tels = StringUtils.listSplit(frindTels, ",");
			params.put(WoaoApi.GREETCARD_EDIT_DRAFT_PARAMS_CARDTO, names);
			params.put(WoaoApi.GREETCARD_EDIT_DRAFT_PARAMS_PHONE, tels);
		}

		String urls = "";
		if (listUrlsIssue.size() > 0) {
			urls = StringUtils.listSplit(listUrlsIssue, ",");
			params.put(WoaoApi.GREETCARD_EDIT_DRAFT_PARAMS_CARDIMG, urls);
		}

		mCardPreview = new GreetCardItem();
		mCardPreview.setCardBy(strName);
		mCardPreview.setCardHeadimg(strHeadPath);
		mCardPreview.setCaseid(mCardId);
		mCardPreview.setContent(strContent);
		mCardPreview.setCardPhone(tels);
		mCardPreview.setCardTo(names);
		mCardPreview.setCardPhotos(urls);
		if (mMusicItem != null) {
			mCardPreview.setMusic(mMusicItem);
		}

		MyHttp.post(this, WoaoApi.GREETCARD_EDIT_DRAFT, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						LG.i(responseString);
						result(responseString);
					}

					@Override
					public void onFailure(String responseString) {
						// A network failure ends the save; on exit the screen closes anyway.
						saveFail(null);
						if (saveType == CARD_SAVE_TYPE_EXIT) {
							finish();
						}
					}
				});
	}

	/**
	 * Sends the same fields as previewCard but with the send parameter keys and endpoint; the
	 * response goes through result like a draft save.
	 */
	private void sendCard(String strCardId) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_HEADIMG, strHeadPath);
		params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CARDID, mCardId);
		params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CONTENT, strContent);
		params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CARDBY, strName);
		if (mMusicItem != null)
			params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_MUSIC,
					mMusicItem.getAudioUrl());

		String names = "";
		String tels = "";
		if (frindNames.size() != 0) {
			names = StringUtils.listSplit(frindNames, ",");
			tels = StringUtils.listSplit(frindTels, ",");
			params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CARDTO, names);
			params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_PHONE, tels);
		}

		String urls = "";
		if (listUrlsIssue.size() > 0) {
			urls = StringUtils.listSplit(listUrlsIssue, ",");
			params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CARDIMG, urls);
		}

		mCardPreview = new GreetCardItem();
		mCardPreview.setCardBy(strName);
		mCardPreview.setCardHeadimg(strHeadPath);
		mCardPreview.setCaseid(mCardId);
		mCardPreview.setContent(strContent);
		mCardPreview.setCardPhone(tels);
		mCardPreview.setCardTo(names);
		mCardPreview.setCardPhotos(urls);
		if (mMusicItem != null) {
			mCardPreview.setMusic(mMusicItem);
		}

		MyHttp.post(this, WoaoApi.GREETCARD_EDIT_SEND, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						LG.i(responseString);
						result(responseString);
					}

					@Override
					public void onFailure(String responseString) {
						saveFail(null);
					}
				});
	}

	/**
	 * Status 1 opens the preview screen with the snapshot when previewing, then saveSucess closes
	 * this screen for every save type; otherwise the server message is shown and only the exit
	 * type closes.
	 */
	protected void result(String responseString) {
		CommonData json = JsonTools.getData(responseString, CommonData.class);
		if (json.getStatus() == 1) {
			if (saveType == CARD_SAVE_TYPE_PREVIEW) {
				mIntent = new Intent(this, GreetCardPreviewActivity.class);
				mIntent.putExtra("state", 1);
				mIntent.putExtra("cardinfo", mCardPreview);
				startActivity(mIntent);
			}
			saveSucess(json.getMessage());
		} else {
			saveFail(json.getMessage());
			if (saveType == CARD_SAVE_TYPE_EXIT) {
				finish();
			}
		}
	}

	/**
	 * Ends a failed photo upload: clearing the queue drops the photos not yet sent, and the flag
	 * reset lets the user try again, which recompresses and uploads everything.
	 */
	private void pathFail(String msg) {
		isUploading = false;
		if (saveType != CARD_SAVE_TYPE_EXIT) {
			if (msg == null) {
				ToastUtils.showShort(this, R.string.toast_hit_fail_upload_photo);
			} else {
				ToastUtils.showShort(this, msg);
			}
		}
		listUrlsIssue.clear();
		queue.clear();
		mProgressDialog.dismiss();
	}

	/**
	 * Resets the busy flag so the user can retry; listUrlsIssue is cleared because uploadCompress
	 * rebuilds it on the next attempt.
	 */
	private void saveFail(String msg) {
		isUploading = false;
		if (saveType != CARD_SAVE_TYPE_EXIT) {
			if (msg == null) {
				ToastUtils.showShort(this, R.string.toast_hit_fail_net);
			} else {
				ToastUtils.showShort(this, msg);
			}
		}
		listUrlsIssue.clear();
		mProgressDialog.dismiss();
	}

	/**
	 * Tells the card manager to reload and closes the screen after any successful save.
	 */
	private void saveSucess(String msg) {
		isUploading = false;
		if (saveType != CARD_SAVE_TYPE_EXIT) {
			ToastUtils.showShort(this, msg);
		}
		listUrlsIssue.clear();
		queue.clear();
		mProgressDialog.dismiss();
		EventBus.getDefault().post(
				new RefreshEvent(getResources().getInteger(
						R.integer.refresh_greetcard_manager)));
		finish();
	}

	/**
	 * Queues every compressed path and starts the first upload; with none, for example when all
	 * photos were already remote, the card is saved directly.
	 */
	private void uploadPhotos() {
		for (int i = 0; i < listCompress.size(); i++) {
			queue.offer(listCompress.get(i));
		}
		final String path = queue.poll();
		if (path != null) {
			uploadPhoto(path);
		} else {
			issuePrepare();
		}
	}

	/**
	 * On status 1 the returned URL is appended and the next path polled, so URLs keep the queue
	 * order; when the queue is empty the card is saved. With B and C queued: B is polled in
	 * uploadPhotos, its success polls C, and C's success finds the queue empty and calls
	 * issuePrepare. Any failure ends the chain through pathFail.
	 */
	private void uploadPhoto(String path) {
		RequestParams params = new RequestParams();
		try {
			File file = new File(path);
			LG.i("file.size()=" + file.length() / 1024);
			params.put(WoaoApi.GREETCARD_UPLOAD_HEADER_PARAMS_IMG, file,
					"image/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		MyHttp.post(this, WoaoApi.GREETCARD_UPLOAD_HEADER, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						LG.i("album", responseString);
						PathModel model = JsonTools.getData(responseString,
								PathModel.class);
						if (model.getStatus() == 1) {
							listUrlsIssue.add(model.getData());
							String path = queue.poll();
							if (path == null) {
								issuePrepare();
							} else {
								uploadPhoto(path);
							}
						} else {
							pathFail(model.getMessage());
							if (saveType == CARD_SAVE_TYPE_EXIT) {
								finish();
							}
						}
					}

					@Override
					public void onFailure(String responseString) {
						pathFail(null);
						if (saveType == CARD_SAVE_TYPE_EXIT) {
							finish();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == (mAdapter.getCount() - 1)) {
			if (position >= WoaoContacts.ALBUM_CHOOSE_PHOTO_MAX) {
				ToastUtils.showShort(GreetCardEditActivity.this, "图片数量已到上限");
			} else {
				Intent intent = new Intent(GreetCardEditActivity.this,
						PhotosActivity.class);
				intent.putExtra("selected_num", position);
				startActivityForResult(intent, WoaoContacts.ALBUM_CHOOSE_PHOTOS_CODE);
			}
		}
	}

}
