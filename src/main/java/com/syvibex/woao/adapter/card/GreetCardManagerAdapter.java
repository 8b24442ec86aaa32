/*
 * Feeds a grid of greeting cards whose first cell is a create entry of type -1, followed by cards
 * whose type 0, 1 or 2 selects a draft, finished or copy cell, all sized from the screen width in
 * the constructor. In normal mode a tap opens the card in the editor or the preview screen. In
 * edit mode a tap toggles the card's state between 0 and 1 and adds or drops its case id in
 * mListDelCardId. Every selection change goes through notifyCopyStateChange, which posts a
 * StateChangeEvent on the default EventBus and refreshes the grid. removeCards then drops the
 * ticked cards from the list.
 */
package com.syvibex.woao.adapter.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.activity.card.GreetCardEditActivity;
import com.syvibex.woao.activity.card.GreetCardPreviewActivity;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.card.GreetCardItem;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.eventbus.StateChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GreetCardManagerAdapter extends ZkListAdapter<GreetCardItem> {

	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * View type ids returned by getItemViewType; the list recycles rows only between positions
	 * with the same id, and the ids must lie in 0..ITEM_TYPE_COUNT-1.
	 */
	private static final int ITEM_TYPE_ONE = 0;
	private static final int ITEM_TYPE_TWO = 1;
	private static final int ITEM_TYPE_TREE = 2;
	private static final int ITEM_TYPE_FOUR = 3;
	private static final int ITEM_TYPE_COUNT = 4;

	/**
	 * Case ids of the cards ticked in edit mode, in the order they were ticked; its size decides
	 * which event notifyCopyStateChange posts.
	 */
	private List<String> mListDelCardId = new ArrayList<String>();

	/**
	 * When true, taps toggle selection and the tick icon is visible; when false, taps open the
	 * card.
	 */
	private boolean isEdit = false;
	
	/**
	 * Cell size in pixels; these defaults are replaced in the constructor.
	 */
	private int mWidth=100;
	private int mHeight=146;
	/**
	 * Bottom margin in pixels of the state text in draft, finished and copy cells.
	 */
	private int textMargin=20;

	public GreetCardManagerAdapter(Context context) {
		super(context);
		//添加创建贺卡按钮
		GreetCardItem mAddCard = new GreetCardItem();
		mAddCard.setState(0);
		mAddCard.setType(-1);
		// The list starts with only the create entry, so the create cell is placed before any
		// card.
		this.add(mAddCard);
		// Three columns share the screen width minus 24dp. For example, if the screen is 1080px
		// and 24dp comes to 72px, mWidth = (1080 - 72) / 3 = 336 and mHeight = 336 * 296 / 202 =
		// 492 after integer division, which keeps a 202:296 shape.
		mWidth=(ScreenUtils.getScreenWidth(context)-ScreenUtils.dipToPx(context, 24))/3;
		mHeight=mWidth*296/202;
		float density = ScreenUtils.getScreenDensity(context);
		// Above density 2 the margin scales with cell height (492 * 48 / 296 = 79 in the example
		// above). At 1.5 or below it is fixed at 5, and between the two it stays at 20.
		if(density>2){
			textMargin=mHeight*48/296;
		}else if(density<=1.5){
			textMargin=5;
		}
	}

	/**
	 * Replaces every item and forgets any selection, then puts the create entry back in front of
	 * the new cards. With the selection now empty, the event posted afterwards is the
	 * zero-selection one.
	 */
	public void setList(List<GreetCardItem> list) {
		getmObjects().clear();
		mListDelCardId.clear();
		//添加创建贺卡按钮
		GreetCardItem mAddCard = new GreetCardItem();
		mAddCard.setState(0);
		mAddCard.setType(-1);
		getmObjects().add(mAddCard);
		this.addAll(list);
		notifyCopyStateChange();
	}

	/**
	 * Only switches tick visibility and tap behaviour; cards ticked earlier stay in
	 * mListDelCardId.
	 */
	public void setEditState(boolean isEdit) {
		this.isEdit = isEdit;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Types -1, 0, 1 and 2 map to the add, draft, finished and copy cells; any other type
		// falls back to the draft cell.
		int type = getItem(position).getType();
		switch (type) {
		case -1:
			return ITEM_TYPE_ONE;
		case 0:
			return ITEM_TYPE_TWO;
		case 1:
			return ITEM_TYPE_TREE;
		case 2:
			return ITEM_TYPE_FOUR;
		}
		return ITEM_TYPE_TWO;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct ids getItemViewType can return, or recycling could
		// hand a position a view of the wrong kind.
		return ITEM_TYPE_COUNT;
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolderAdd holderAdd = null;
		ViewHolderDraft holderDraft = null;
		ViewHolderFinish holderFinish = null;
		ViewHolderCopy holderCopy = null;
		final GreetCardItem item = getItem(position);
		int type = getItemViewType(position);
		// A fresh view gets its holder built and stored as the tag. Every cell is forced to mWidth
		// by mHeight, and each card cell also gets textMargin, overriding the sizes in the layout
		// files.
		if (convertView == null) {
			switch (type) {
			case ITEM_TYPE_ONE:
				holderAdd = new ViewHolderAdd();
				convertView = getInflater().inflate(
						R.layout.activity_greetcard_manager_item_add, parent,
						false);
				holderAdd.layout = (RelativeLayout) convertView
						.findViewById(R.id.greetcard_manager_item_add_layout);
				ViewGroup.LayoutParams paramsAdd=holderAdd.layout.getLayoutParams();
				paramsAdd.width=mWidth;
				paramsAdd.height=mHeight;
				holderAdd.layout.setLayoutParams(paramsAdd);
				convertView.setTag(holderAdd);
				break;
			case ITEM_TYPE_TWO:
				holderDraft = new ViewHolderDraft();
				convertView = getInflater().inflate(
						R.layout.activity_greetcard_manager_item_draftxml,
						parent, false);
				holderDraft.layout = (RelativeLayout) convertView
						.findViewById(R.id.greetcard_manager_item_draft_layout);
				holderDraft.textName = (TextView) convertView
						.findViewById(R.id.greetcard_manager_item_draft_name);
				holderDraft.imgState = (ImageView) convertView
						.findViewById(R.id.greetcard_manager_item_draft_state);
				holderDraft.textState = (TextView) convertView
						.findViewById(R.id.greetcard_manager_item_draft_type);
				ViewGroup.LayoutParams paramsDraft=holderDraft.layout.getLayoutParams();
				paramsDraft.width=mWidth;
				paramsDraft.height=mHeight;
				holderDraft.layout.setLayoutParams(paramsDraft);
				RelativeLayout.LayoutParams paramsTextStateDraft=(RelativeLayout.LayoutParams) holderDraft.textState.getLayoutParams();
				paramsTextStateDraft.bottomMargin=textMargin;
				holderDraft.textState.setLayoutParams(paramsTextStateDraft);
				convertView.setTag(holderDraft);
				break;
			case ITEM_TYPE_TREE:
				holderFinish = new ViewHolderFinish();
				convertView = getInflater().inflate(
						R.layout.activity_greetcard_manager_item_finish,
						parent, false);
				holderFinish.layout = (RelativeLayout) convertView
						.findViewById(R.id.greetcard_manager_item_finish_layout);
				holderFinish.textName = (TextView) convertView
						.findViewById(R.id.greetcard_manager_item_finish_name);
				holderFinish.imgState = (ImageView) convertView
						.findViewById(R.id.greetcard_manager_item_finish_state);
				holderFinish.textState = (TextView) convertView
						.findViewById(R.id.greetcard_manager_item_finish_type);
				ViewGroup.LayoutParams paramsFinish=holderFinish.layout.getLayoutParams();
				paramsFinish.width=mWidth;
				paramsFinish.height=mHeight;
				holderFinish.layout.setLayoutParams(paramsFinish);
				RelativeLayout.LayoutParams paramsTextStateFinish=(RelativeLayout.LayoutParams) holderFinish.textState.getLayoutParams();
				paramsTextStateFinish.bottomMargin=textMargin;
				holderFinish.textState.setLayoutParams(paramsTextStateFinish);
				convertView.setTag(holderFinish);
				break;
			case ITEM_TYPE_FOUR:
				// Copy cells inflate the draft layout and look up the same ids, but they keep
				// their own holder class so that the tag cast on reuse matches their view type.
				holderCopy = new ViewHolderCopy();
				convertView = getInflater().inflate(
						R.layout.activity_greetcard_manager_item_draftxml,
						parent, false);
				holderCopy.layout = (RelativeLayout) convertView
						.findViewById(R.id.greetcard_manager_item_draft_layout);
				holderCopy.textName = (TextView) convertView
						.findViewById(R.id.greetcard_manager_item_draft_name);
				holderCopy.imgState = (ImageView) convertView
						.findViewById(R.id.greetcard_manager_item_draft_state);
				holderCopy.textState = (TextView) convertView
						.findViewById(R.id.greetcard_manager_item_draft_type);
				ViewGroup.LayoutParams paramsCopy=holderCopy.layout.getLayoutParams();
				paramsCopy.width=mWidth;
				paramsCopy.height=mHeight;
				holderCopy.layout.setLayoutParams(paramsCopy);
				RelativeLayout.LayoutParams paramsTextStateCopy=(RelativeLayout.LayoutParams) holderCopy.textState.getLayoutParams();
				paramsTextStateCopy.bottomMargin=textMargin;
				holderCopy.textState.setLayoutParams(paramsTextStateCopy);
				convertView.setTag(holderCopy);
				break;
			default:
				holderDraft = new ViewHolderDraft();
				convertView = getInflater().inflate(
						R.layout.activity_greetcard_manager_item_draftxml,
						parent, false);
				holderDraft.layout = (RelativeLayout) convertView
						.findViewById(R.id.greetcard_manager_item_draft_layout);
				holderDraft.imgState = (ImageView) convertView
						.findViewById(R.id.greetcard_manager_item_draft_state);
				holderDraft.textState = (TextView) convertView
						.findViewById(R.id.greetcard_manager_item_draft_type);
				ViewGroup.LayoutParams paramsDraft1=holderDraft.layout.getLayoutParams();
				paramsDraft1.width=mWidth;
				paramsDraft1.height=mHeight;
				holderDraft.layout.setLayoutParams(paramsDraft1);
				RelativeLayout.LayoutParams paramsTextStateDraft1=(RelativeLayout.LayoutParams) holderDraft.textState.getLayoutParams();
				paramsTextStateDraft1.bottomMargin=textMargin;
				holderDraft.textState.setLayoutParams(paramsTextStateDraft1);
				convertView.setTag(holderDraft);
				break;
			}
		} else {
			// A recycled view comes from the pool of the same view type, so its tag holds the
			// holder class created for that type.
			switch (type) {
			case ITEM_TYPE_ONE:
				holderAdd = (ViewHolderAdd) convertView.getTag();
				break;
			case ITEM_TYPE_TWO:
				holderDraft = (ViewHolderDraft) convertView.getTag();
				break;
			case ITEM_TYPE_TREE:
				holderFinish = (ViewHolderFinish) convertView.getTag();
				break;
			case ITEM_TYPE_FOUR:
				holderCopy = (ViewHolderCopy) convertView.getTag();
				break;
			default:
				holderDraft = (ViewHolderDraft) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case ITEM_TYPE_ONE:
			doDataAdd(holderAdd, item);
			break;
		case ITEM_TYPE_TWO:
			doDataDraft(holderDraft, item, position);
			break;
		case ITEM_TYPE_TREE:
			doDataFinish(holderFinish, item, position);
			break;
		case ITEM_TYPE_FOUR:
			doDataCopy(holderCopy, item, position);
			break;
		default:
			doDataDraft(holderDraft, item, position);
			break;

		}
		return convertView;
	}

	/*
	 * 贺卡副本数据显示
	 */
	private void doDataCopy(final ViewHolderCopy holderCopy,
			final GreetCardItem item, int position) {
		// The tick icon reflects state 1 in both modes but is only visible in edit mode.
		if (isEdit) {
			holderCopy.imgState.setVisibility(View.VISIBLE);
		} else {
			holderCopy.imgState.setVisibility(View.GONE);
		}
		if (item.getState() == 1) {
			holderCopy.imgState
					.setImageResource(R.drawable.greetcard_check_selected);
		} else {
			holderCopy.imgState
					.setImageResource(R.drawable.greetcard_check_normal);
		}
		// The copy cell shows the recipient followed by a hyphen and a copy suffix.
		holderCopy.textName.setText(item.getCardTo() + "-" + "副本");
		holderCopy.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdit) {
					onClickEdit(item);
				} else {
					onClickNormal(item);
				}
			}
		});
	}

	/*
	 * 贺卡完成数据显示
	 */
	private void doDataFinish(final ViewHolderFinish holderFinish,
			final GreetCardItem item, int position) {

		if (isEdit) {
			holderFinish.imgState.setVisibility(View.VISIBLE);
		} else {
			holderFinish.imgState.setVisibility(View.GONE);
		}
		if (item.getState() == 1) {
			holderFinish.imgState
					.setImageResource(R.drawable.greetcard_check_selected);
		} else {
			holderFinish.imgState
					.setImageResource(R.drawable.greetcard_check_normal);
		}
		holderFinish.textName.setText(item.getCardTo() + "");
		// The listener reads isEdit at tap time, so a mode change applies to the next tap even
		// before the rows are rebound.
		holderFinish.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdit) {
					onClickEdit(item);
				} else {
					onClickNormal(item);
				}
			}
		});
	}

	private void doDataDraft(final ViewHolderDraft holderDraft,
			final GreetCardItem item, int position) {
		if (isEdit) {
			holderDraft.imgState.setVisibility(View.VISIBLE);
		} else {
			holderDraft.imgState.setVisibility(View.GONE);
		}
		if (item.getState() == 1) {
			holderDraft.imgState
					.setImageResource(R.drawable.greetcard_check_selected);
		} else {
			holderDraft.imgState
					.setImageResource(R.drawable.greetcard_check_normal);
		}
		holderDraft.textName.setText(item.getCardTo() + "");
		holderDraft.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdit) {
					onClickEdit(item);
				} else {
					onClickNormal(item);
				}
			}
		});

	}

	/**
	 * The create cell ignores edit mode and always opens the editor.
	 */
	private void doDataAdd(ViewHolderAdd holderAdd, final GreetCardItem item) {
		holderAdd.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickCreate();

			}
		});

	}

	private void onClickCreate() {
		Intent mIntent = new Intent(getContext(), GreetCardEditActivity.class);
		// State 0 is passed for a new card; onClickNormal passes 1 for the editor and 2 for the
		// preview.
		mIntent.putExtra("state", 0);
		getContext().startActivity(mIntent);
	}

	/**
	 * Flipping the state and the id list together keeps the tick icon and the selection in step; a
	 * second tap removes the id again.
	 */
	private void onClickEdit(GreetCardItem item) {
		if (item.getState() == 1) {
			item.setState(0);
			mListDelCardId.remove(item.getCaseid());

		} else {
			item.setState(1);
			mListDelCardId.add(item.getCaseid());
		}
		// Rebinds the rows so the icon shows the new state, and posts an event for the new
		// selection count.
		this.notifyCopyStateChange();
	}

	private void onClickNormal(GreetCardItem item) {
		// Finished cards (type 1) open in preview with state 2, and all other types open in the
		// editor with state 1. Both carry the case id and the whole item as extras, so
		// GreetCardItem has to be Serializable or Parcelable.
		if (item.getType() == 1) {
			Intent mIntent = new Intent(getContext(),
					GreetCardPreviewActivity.class);
			mIntent.putExtra("state", 2);
			mIntent.putExtra("caseid", item.getCaseid());
			mIntent.putExtra("cardinfo", item);
			getContext().startActivity(mIntent);
		} else {
			Intent mIntent = new Intent(getContext(), GreetCardEditActivity.class);
			mIntent.putExtra("state", 1);
			mIntent.putExtra("caseid", item.getCaseid());
			mIntent.putExtra("cardinfo", item);
			getContext().startActivity(mIntent);
		}
	}

	/**
	 * Returns the field itself, so a caller's reference is emptied when removeCards or setList
	 * clears the selection.
	 */
	public List<String> getSelectCards() {
		return mListDelCardId;
	}

	/**
	 * For each selected id, removes the first card with that case id. The break leaves the inner
	 * for-each right after the removal, before its iterator can see the changed list. For example,
	 * ids [a, c] on cards [create, a, b, c] leave [create, b].
	 */
	public void removeCards() {
		for (String cardid : mListDelCardId) {
			for (GreetCardItem item : this.getmObjects()) {
				if (cardid.equals(item.getCaseid())) {
					this.getmObjects().remove(item);
					break;
				}
			}
		}
		mListDelCardId.clear();
		this.notifyCopyStateChange();
	}

	// 根据选中数量通知副本操作状态
	private void notifyCopyStateChange() {
		// Two ticked cards post change_copy_no, one posts change_copy_yes and none posts
		// change_copy_del_no. With three or more ticked, no event is posted. The data-set refresh
		// below runs in every case.
		if (mListDelCardId.size() == 2) {
			EventBus.getDefault().post(
					new StateChangeEvent(getContext().getResources()
							.getInteger(R.integer.change_copy_no)));
		} else if (mListDelCardId.size() == 1) {
			EventBus.getDefault().post(
					new StateChangeEvent(getContext().getResources()
							.getInteger(R.integer.change_copy_yes)));
		} else if (mListDelCardId.size() == 0) {
			EventBus.getDefault().post(
					new StateChangeEvent(getContext().getResources()
							.getInteger(R.integer.change_copy_del_no)));
		}
		this.notifyDataSetChanged();
	}

	/**
	 * The holders cache the views found once per inflated cell; the create cell needs only its
	 * container.
	 */
	class ViewHolderAdd {
		public RelativeLayout layout;
	}

	class ViewHolderDraft {
		public RelativeLayout layout;
		public ImageView imgState;
		public TextView textName;
		public TextView textState;
	}

	class ViewHolderFinish {
		public RelativeLayout layout;
		public ImageView imgState;
		public TextView textName;
		public TextView textState;
	}

	class ViewHolderCopy {
		public RelativeLayout layout;
		public ImageView imgState;
		public TextView textName;
		public TextView textState;
	}

}
