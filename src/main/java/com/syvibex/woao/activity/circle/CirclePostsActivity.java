/*
 * Shows one circle post as a list header (author, title, text, image grid) above a paged list of
 * replies, with praise and reply buttons in a footer bar. onCreate reads the page and post ids and
 * the recommend/top flags from the intent and builds the views. Each onResume reloads the header
 * and the first reply page. The header response sets the manage, user and praise flags, which
 * decide which menu entries and dialogs appear. Manage actions post to an endpoint picked by the
 * current flag and flip that local flag only when the server returns status 1.
 */
package com.syvibex.woao.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.costum.android.widget.LoadMoreListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.ImagePagerActivity;
import com.syvibex.woao.adapter.PopMenuAdapter;
import com.syvibex.woao.adapter.circle.CirclePostsAdapter;
import com.syvibex.woao.adapter.circle.CirclePostsImgAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.PopMenu;
import com.syvibex.woao.bean.ShareInfo;
import com.syvibex.woao.bean.circle.CirclePosts;
import com.syvibex.woao.bean.circle.CirclePostsModel;
import com.syvibex.woao.bean.circle.PostsHeader;
import com.syvibex.woao.bean.circle.PostsHeaderData;
import com.syvibex.woao.bean.circle.PostsHeaderModel;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ImageUtils;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.common.ShareUtils;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.dialog.PopupMenu;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.ImageTextButton;
import com.syvibex.woao.widget.MyGridView;
import com.syvibex.woao.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CirclePostsActivity extends BaseActivity {
    /**
     * Recommend and top flags come from the intent (0 when absent) and pick both the dialog labels
     * and the endpoints; they flip after a successful toggle.
     */
    private int isRecommend;
    private int isTop;
    /**
     * Permission and praise flags stay 0 until the header response arrives, so before that no
     * delete dialog or manage menu entry is offered.
     */
    private int isUser;
    private int isPraise;
    /**
     * Local praise count: filled from the header response, then changed by one on each praise tap
     * without waiting for the server.
     */
    private int praiseNum;
    private int isManage;

    private LoadMoreListView mListView;
    private ImageLoader mImageLoader;
    private View mHeaderView;
    private ImageView mHeaderAvatar;
    private TextView mHeaderName;
    private TextView mHeaderTime;
    private TextView mHeaderTitle;
    private TextView mHeaderContent;
    private MyGridView mHeaderGridView;
    private ImageTextButton mPraise;
    private ImageTextButton mComment;
    private LinearLayout mFooterLayout;

    private CirclePostsAdapter mAdapter;
    private CirclePostsImgAdapter mHeaderAdapter;

    private PopupMenu mListPopupWindow;
    private PopMenuAdapter mPopMenuAdapter;
    private TitleBar mTitleBar;

    private Intent mIntent;
    private String strPageId;
    private String strPostId;
    /**
     * Share fields are filled from the header response; imgShareUrl stays null when the post has
     * no images, which makes sharing fall back to the app logo.
     */
    private String strShareTitle;
    private String strShareCotent;
    private String imgShareUrl;
    /**
     * Dialog and menu positions: each value must match the order in which the matching list is
     * built (delete dialog, manage dialog, setMenuData).
     */
    private static final int USER_DELETE = 0;
    private static final int MANAGE_RECOMMEND = 0;
    private static final int MANAGE_TOP = 1;
    private static final int MANAGE_DELETE = 2;
    private static final int MENU_SHARE = 0;
    private static final int MENU_MANAGE = 1;
    private static final int DEFALUT = 0;

    /**
     * Only reads the extras and builds views; loading waits for onResume so that it also runs on
     * return from the reply screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_posts);
        ShareSDK.initSDK(this);
        mIntent = getIntent();
        if (mIntent != null) {
            strPageId = mIntent.getStringExtra("pageid");
            strPostId = mIntent.getStringExtra("posts_id");
            isRecommend = mIntent.getIntExtra("is_recommend", 0);
            isTop = mIntent.getIntExtra("is_top", 0);
        }
        initView();
    }

    @Override
    protected void onResume() {
        // Resetting page to 1 makes the reply result clear the adapter, so the list is replaced
        // rather than appended after returning from another screen.
        super.onResume();
        page = 1;
        getPostsHeader();
        getPostsCommentList();
    }

    private void initView() {
        mImageLoader = ImageLoader.getInstance();

        mTitleBar = (TitleBar) findViewById(R.id.activity_circle_posts_titlebar);
        // The title stays empty and the menu hidden until header data arrives, so no action can
        // run before the permission flags are known.
        mTitleBar.setTitleText("");
        mTitleBar.setMenuVisibility(View.GONE);

        mListView = (LoadMoreListView) findViewById(R.id.activity_circle_posts_list);
        mPraise = (ImageTextButton) findViewById(R.id.activity_circle_posts_praise);
        mComment = (ImageTextButton) findViewById(R.id.activity_circle_posts_comment);
        mFooterLayout = (LinearLayout) findViewById(R.id.activity_circle_posts_footer);

        mHeaderView = initHeaderView();
        // The header sits at list position 0, so every adapter index is the list position minus
        // one.
        mListView.addHeaderView(mHeaderView);

        mAdapter = new CirclePostsAdapter(this);
        mPopMenuAdapter = new PopMenuAdapter(this);

        mListView.setAdapter(mAdapter);
        // Each load-more asks for the current page, which the result handler then advances.
        mListView.setOnLoadMoreListener(this::getPostsCommentList);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView gives rows added as header or footer views the id -1; the long press is
                // consumed there so no reply index is computed for them.
                if (id == -1) {
                    return true;
                } else {
                    // Subtracts the header row to get the index into mAdapter, e.g. list position
                    // 3 becomes reply index 2.
                    itemClick(position - 1);
                    return false;
                }
            }
        });

        mListPopupWindow = new PopupMenu(this);
        mListPopupWindow.setAdapter(mPopMenuAdapter);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuItemClick(position);
            }
        });

        mHeaderView.setVisibility(View.GONE);
    }

    private void itemClick(int position) {
        // Reply deletion is offered only when either server flag is 1; otherwise the long press
        // does nothing.
        if (isManage == 1 || isUser == 1) {
            showDeleteDialog(position);
        }
    }

    private void showDeleteDialog(final int index) {
        DropDownList mDownList = new DropDownList(this);
        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.activity_circle_posts_delete));
        // The dialog holds one entry, so position 0 is the only delete choice; the captured index
        // is passed on to deleteComment.
        mDownList.createAlertDialog("操作", list, new DropDownList.OnCallBackAlertDialog() {
            @Override
            public void callBack(int position) {
                if (position == USER_DELETE) {
                    deleteComment(index);
                }
            }
        });
    }

    private void menuItemClick(int position) {
        switch (position) {
            case MENU_SHARE:
                // The share carries the header title with a prefix, the post detail URL as link,
                // and the content cut by getSubString with a limit of 30.
                ShareInfo info = new ShareInfo();
                info.setTitle("我傲：" + strShareTitle);
                info.setTitleUrl(WoaoApi.POSTS_DETAIL + strPostId);
                String strContent = StringUtils.getSubString(strShareCotent, 30);
                info.setContent(strContent + "");
                info.setContentUrl(WoaoApi.POSTS_DETAIL + strPostId);
                // Uses the first image of the post when one was loaded; otherwise the logo
                // drawable is saved to a local file and shared by path.
                if (imgShareUrl != null) {
                    info.setImageUrl(imgShareUrl);
                } else {
                    String path = ImageUtils.saveResTolocal(getResources(), R.drawable.ic_logo, "woao_circle");
                    info.setImagePath(path);
                }
                ShareUtils.showShare(this, info);
                break;
            case MENU_MANAGE:
                // Manage rights take precedence: a user with both flags gets the three-entry
                // manage dialog, not the delete-only one.
                if (isManage == 1) {
                    showManageDialog();
                } else if (isUser == 1) {
                    showUserDialog();
                }
                break;
        }
        // Dismissed after every choice, including positions that match no case.
        mListPopupWindow.dismiss();
    }

    private void showUserDialog() {
        DropDownList mDownList = new DropDownList(this);
        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.activity_circle_posts_delete));
        // Deletes the whole post, not a reply; deletePosts picks the endpoint from the flags.
        mDownList.createAlertDialog("操作", list, new DropDownList.OnCallBackAlertDialog() {
            @Override
            public void callBack(int position) {
                if (position == USER_DELETE) {
                    deletePosts();
                }
            }
        });
    }

    private void showManageDialog() {
        DropDownList mDownList = new DropDownList(this);
        List<String> list = new ArrayList<String>();
        // Each label shows the opposite of the current state, e.g. isTop 1 shows the untop entry;
        // entries land at positions 0, 1 and 2 to match the MANAGE_ constants.
        if (isRecommend == 1) {
            list.add(getResources().getString(R.string.activity_circle_posts_unrecommend));
        } else {
            list.add(getResources().getString(R.string.activity_circle_posts_recommend));
        }
        if (isTop == 1) {
            list.add(getResources().getString(R.string.activity_circle_posts_untop));
        } else {
            list.add(getResources().getString(R.string.activity_circle_posts_top));
        }
        list.add(getResources().getString(R.string.activity_circle_posts_delete));
        mDownList.createAlertDialog("操作", list, new DropDownList.OnCallBackAlertDialog() {

            @Override
            public void callBack(int position) {
                dialogManageClick(position);
            }
        });
    }

    /**
     * Routes the chosen manage entry; the called method decides between set and unset from the
     * same flag that picked the label.
     */
    private void dialogManageClick(int position) {
        switch (position) {
            case MANAGE_RECOMMEND:
                postsRecommend();
                break;
            case MANAGE_TOP:
                topPosts();
                break;
            case MANAGE_DELETE:
                deletePosts();
                break;
        }
    }

    private void initHeaderData(PostsHeaderModel mModel) {
        // Fills every header widget from the owner part of the response and saves title and
        // content for sharing.
        PostsHeader mCirclePosts = mModel.getOwner();
        mImageLoader.displayImage(mCirclePosts.getAvatarurl(), mHeaderAvatar, ImageOptions.getAvatarOptions());
        mHeaderName.setText(mCirclePosts.getName());
        mHeaderContent.setText(mCirclePosts.getContent());
        mHeaderTime.setText(mCirclePosts.getTime());
        strShareTitle = mCirclePosts.getTitle();
        strShareCotent = mCirclePosts.getContent();
        mHeaderTitle.setText(strShareTitle);
        // Clearing first stops images from a previous load from staying in the grid when the
        // reloaded post has none.
        mHeaderAdapter.clear();
        List<String> imgUrls = mCirclePosts.getImgUrls();
        if (imgUrls != null && imgUrls.size() > 0) {
            imgShareUrl = imgUrls.get(0);
            mHeaderAdapter.addAll(imgUrls);
        }
        mTitleBar.setTitleText(mCirclePosts.getTitle());
        praiseNum = mModel.getPostsPraise();
        mPraise.setTitleText(praiseNum + "");
        mComment.setTitleText(mModel.getPostsNum() + "");
        // First point where header, menu button and footer are shown; they stay hidden until a
        // header response succeeds.
        mHeaderView.setVisibility(View.VISIBLE);
        mTitleBar.setMenuVisibility(View.VISIBLE);
        mFooterLayout.setVisibility(View.VISIBLE);

        // Flags are stored before setMenuData runs, because that method reads them to decide
        // whether a manage entry is added.
        isManage = mModel.getIsManage();
        isUser = mModel.getIsUser();
        isPraise = mModel.getIsPraise();
        if (isPraise == 1) {
            mPraise.setImgBackgroundResource(R.drawable.icon_hand_click);
        } else {
            mPraise.setImgBackgroundResource(R.drawable.icon_hand_normal);
        }
        setMenuData();
    }

    private View initHeaderView() {
        View convertView = LayoutInflater.from(this).inflate(R.layout.activity_circle_posts_header, null);
        mHeaderAvatar = (ImageView) convertView.findViewById(R.id.activity_circle_posts_header_avatar);
        mHeaderName = (TextView) convertView.findViewById(R.id.activity_circle_posts_header_name);
        mHeaderTime = (TextView) convertView.findViewById(R.id.activity_circle_posts_header_time);
        mHeaderTitle = (TextView) convertView.findViewById(R.id.activity_circle_posts_header_title);
        mHeaderContent = (TextView) convertView.findViewById(R.id.activity_circle_posts_header_content);
        mHeaderGridView = (MyGridView) convertView.findViewById(R.id.activity_circle_posts_header_grid);
        // Thumbnail size is a quarter of the screen width left after subtracting the posts_header
        // dimension, e.g. (1080 - 40) / 4 = 260 px.
        mHeaderAdapter = new CirclePostsImgAdapter(this, (ScreenUtils.getScreenWidth(this) - (int) getResources().getDimension(R.dimen.posts_header)) / 4);
        mHeaderGridView.setAdapter(mHeaderAdapter);
        mHeaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridItemClick(position);
            }
        });
        return convertView;
    }

    private void gridItemClick(int position) {
        // The cast requires the adapter's backing list to be an ArrayList; it is passed whole so
        // the pager can page through all images from the tapped position.
        ArrayList<String> list = (ArrayList<String>) mHeaderAdapter.getmObjects();
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("imgs", list);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void setMenuData() {
        // Share is always at index 0 and manage, when added, at index 1, matching MENU_SHARE and
        // MENU_MANAGE in menuItemClick.
        List<PopMenu> lists = new ArrayList<PopMenu>();
        PopMenu popMenu = new PopMenu();
        popMenu.setText(getResources().getString(R.string.activity_circle_posts_share));
        popMenu.setDrawableId(R.drawable.pop_icon_share_a);
        lists.add(popMenu);

        if (isManage == 1 || isUser == 1) {
            PopMenu popMenu1 = new PopMenu();
            popMenu1.setText(getResources().getString(R.string.activity_circle_posts_manage));
            popMenu1.setDrawableId(R.drawable.pop_icon_article_manage_a);
            lists.add(popMenu1);
        }

        // Replaces the entries on every header load so the menu follows the latest permission
        // flags.
        mPopMenuAdapter.clear();
        mPopMenuAdapter.addAll(lists);
    }

    public void titleBarBack(View v) {
        finish();
    }

    /**
     * Updates count, icon and flag at once, then sends the request; the request carries only the
     * post id, not the new state.
     */
    public void goPraise(View v) {
        if (isPraise == 1) {
            praiseNum--;
            isPraise = 0;
            mPraise.setImgBackgroundResource(R.drawable.icon_hand_normal);
        } else {
            praiseNum++;
            isPraise = 1;
            mPraise.setImgBackgroundResource(R.drawable.icon_hand_click);
        }
        // Shows the new count right away, e.g. 5 not yet praised becomes 6 with the clicked icon.
        mPraise.setTitleText(String.valueOf(praiseNum));
        postsPraise();
    }

    public void goComment(View v) {
        // Passes the same ids; onResume reloads header and replies when this screen returns.
        Intent intent = new Intent(this, CirclePostsReplyActivity.class);
        intent.putExtra("pageid", strPageId);
        intent.putExtra("posts_id", strPostId);
        startActivity(intent);
    }

    public void titleBarMenu(View v) {
        mListPopupWindow.setTextMinEms(5);
        // Opens the popup below the menu button, moved 40 dp left and 10 px down.
        mListPopupWindow.showAsDropDown(v, -ScreenUtils.dipToPx(this, 40), 10);
    }

    private void getPostsHeader() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.CIRCLE_POSTSFLOOER_PARAMS_PAGEID, strPageId);
        params.put(WoaoApi.CIRCLE_POSTSFLOOER_PARAMS_POSTSID, strPostId);
        // A failure only shows a toast, so the header, menu and footer stay hidden.
        MyHttp.post(this, WoaoApi.CIRCLE_POSTSFLOOER, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                getPostsHeaderResult(responseString);
            }

            @Override
            public void onFailure(String responseString) {
                ToastUtils.showShort(CirclePostsActivity.this, R.string.toast_hit_fail_net);
            }
        });
    }


    private void getPostsHeaderResult(String responseString) {
        LG.i(responseString + "");
        // Parses the wrapper and hands its data model to initHeaderData, which sets the view and
        // the permission flags.
        PostsHeaderData mData = JsonTools.getData(responseString, PostsHeaderData.class);
        PostsHeaderModel mModel = mData.getData();
        initHeaderData(mModel);
    }

    private void topPosts() {
        String url = WoaoApi.CIRCLE_POSTSTOP;
        // The endpoint follows the current state: an already topped post gets the untop call.
        if (isTop == 1) {
            url = WoaoApi.CIRCLE_POSTSUNTOP;
        }
        RequestParams params = new RequestParams();
        params.put(WoaoApi.CIRCLE_POSTSTOP_PARAMS_POSTSID, strPostId);
        params.put(WoaoApi.CIRCLE_POSTSTOP_PARAMS_PAGEID, strPageId);
        MyHttp.post(this, url, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                topPostsResult(responseString);
            }

            @Override
            public void onFailure(String responseString) {

            }
        });
    }

    private void topPostsResult(String responseString) {
        LG.i(responseString + "");
        CommonData json = JsonTools.getData(responseString, CommonData.class);
        int status = json.getStatus();
        if (status == 1) {
            // The flag flips only on status 1, so the next manage dialog shows the opposite label;
            // the server message is toasted either way.
            isTop = isTop == 1 ? 0 : 1;
        }
        ToastUtils.showShort(this, json.getMessage());
    }

    private void deletePosts() {
        // Defaults to the delete-all endpoint; only a user without manage rights gets the own-post
        // delete endpoint.
        String url = WoaoApi.CIRCLE_POSTSDELETEALL;
        if (isManage == 1) {
            url = WoaoApi.CIRCLE_POSTSDELETEALL;
        } else if (isUser == 1) {
            url = WoaoApi.CIRCLE_POSTSDELETE;
        }
        RequestParams params = new RequestParams();
        params.put(WoaoApi.CIRCLE_POSTSDELETE_PARAMS_PAGEID, strPageId);
        params.put(WoaoApi.CIRCLE_POSTSDELETE_PARAMS_POSTSID, strPostId);
        MyHttp.post(this, url, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                deletePostsResult(responseString);
            }

            @Override
            public void onFailure(String responseString) {

            }
        });
    }

    private void deletePostsResult(String responseString) {
        LG.i(responseString + "");
        CommonData json = JsonTools.getData(responseString, CommonData.class);
        if (json.getStatus() == 1) {
            // A deleted post cannot be shown any more, so the screen closes; the toast still shows
            // the server message.
            finish();
        }
        ToastUtils.showShort(this, json.getMessage());
    }

    private void postsRecommend() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.CIRCLE_POSTSRECOMMEND_PARAMS_POSTSID, strPostId);
        params.put(WoaoApi.CIRCLE_POSTSRECOMMEND_PARAMS_PAGEID, strPageId);
        String url = WoaoApi.CIRCLE_POSTSRECOMMEND;
        // As with topping, the current flag picks between the recommend and unrecommend endpoints.
        if (isRecommend == 1) {
            url = WoaoApi.CIRCLE_POSTSUNRECOMMEND;
        }
        MyHttp.post(this, url, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                postsRecommendResult(responseString);
            }

            @Override
            public void onFailure(String responseString) {

            }
        });
    }


    private void postsRecommendResult(String responseString) {
        LG.i(responseString + "");
        CommonData json = JsonTools.getData(responseString, CommonData.class);
        int status = json.getStatus();
        if (status == 1) {
            // Same toggle rule as topPostsResult: status 1 flips the local flag, and any other
            // status leaves it.
            isRecommend = isRecommend == 1 ? 0 : 1;
        }
        ToastUtils.showShort(this, json.getMessage());
    }

    private void postsPraise() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.CIRLCE_POSTSPRAISE_PARAMS_POSTSID, strPostId);
        MyHttp.post(this, WoaoApi.CIRLCE_POSTSPRAISE, params, new MyHttpResponseHandler() {
            // The response is ignored; on failure only a toast is shown and the locally toggled
            // count and icon stay as they are.
            @Override
            public void onSuccess(String responseString) {

            }

            @Override
            public void onFailure(String responseString) {
                ToastUtils.showShort(CirclePostsActivity.this, R.string.toast_hit_fail_net);
            }
        });
    }

    private void deleteComment(final int position) {
        // Managers use the delete-all endpoint and others the plain delete endpoint, the reverse
        // default of deletePosts.
        String url = WoaoApi.CIRCLE_POSTSCOMMENTDELETE;
        if (isManage == 1) {
            url = WoaoApi.CIRCLE_POSTSCOMMENTDELETEALL;
        }
        RequestParams params = new RequestParams();
        // The comment id is read at request time using the header-adjusted index from itemClick.
        params.put(WoaoApi.CIRCLE_POSTSCOMMENTDELETE_PARAMS_COMMENTID, mAdapter.getItem(position).getCommentID());
        params.put(WoaoApi.CIRCLE_POSTSCOMMENTDELETE_PRAAMS_PAGEID, strPageId);
        MyHttp.post(this, url, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                deleteCommentResult(responseString, position);
            }

            @Override
            public void onFailure(String responseString) {

            }
        });
    }

    private void deleteCommentResult(String responseString, int position) {
        LG.i(responseString + "");
        CommonData json = JsonTools.getData(responseString, CommonData.class);
        if (json.getStatus() == 1) {
            // Removes by the index captured when the request was sent, so the adapter must not
            // have been reordered or reloaded in between.
            mAdapter.remove(position);
        }
        ToastUtils.showShort(this, json.getMessage());
    }

    /**
     * Next reply page to request, starting at 1; onResume resets it and each non-null result
     * advances it.
     */
    private int page = 1;

    private void getPostsCommentList() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.CIRCLE_POSTSDETAIL_PARAMS_POSTSID, strPostId);
        params.put(WoaoApi.CIRCLE_POSTSDETAIL_PARAMS_PAGEINDEX, String.valueOf(page));
        // Only the post id and page index are sent, not the page id.
        MyHttp.post(this, WoaoApi.CIRCLE_POSTSDETAIL, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                getPostsCommentListResult(responseString);
            }

            @Override
            public void onFailure(String responseString) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, so the load-more footer never stays in its
                // loading state.
                mListView.onLoadMoreComplete();
            }
        });
    }


    private void getPostsCommentListResult(String responseString) {
        LG.i(responseString + "");
        CirclePostsModel mCircleModel = JsonTools.getData(responseString, CirclePostsModel.class);
        List<CirclePosts> list = mCircleModel.getData();
        if (list != null) {
            // Page 1 replaces the list and later pages append: after onResume page 1 clears and
            // fills the list and sets page to 2, and the next load-more appends page 2 and sets
            // page to 3.
            if (page == 1) {
                mAdapter.clear();
            }
            mAdapter.addAll(list);
            // Advances only when the response held a list; a null list keeps page the same, so the
            // next load-more asks for the same page again.
            page++;
        }
    }
}
