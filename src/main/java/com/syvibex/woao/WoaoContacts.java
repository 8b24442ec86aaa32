/*
 * Holds string keys and integer codes shared across the app. All are compile-time constants, so
 * they are copied into the classes that use them, and changing a value here needs those classes
 * recompiled too. Many values repeat under different names: NAME and COPY_PAGE_NAME are both
 * "name", PAGE_ID and COPY_PAGE_ID are both "pageid", and TEMPLATE and TEMPLATE_KEY are both
 * "template". Several int codes also share a number. A receiver that matches on the value alone
 * cannot tell such constants apart.
 */
package com.syvibex.woao;

public class WoaoContacts {

    /**
     * VIP is the string "1", not the int YES, so a VIP state has to be compared with String
     * equality.
     */
    public static final String KEY = "key";
    public static final String VIPSTATE = "vip";
    public static final String VIP = "1";

    //返回的判断是否成功的Code
    public static final String CODE = "code";

    public static final String TITLE = "title";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String CLICK = "click";    //浏览次数
    public static final String CIRCLE_ID = "circle_id";
    public static final String CIRCLE_STATUS = "circle_status";
    public static final String POSTS_ID = "posts_id";
    public static final String SUB_ID = "sub_id";
    public static final String SUB_TYPE = "sub_type";

    public static final String ALBUM_NAME = "album_name";
    public static final String ALBUM_MANAGER_UPLOAD_ADD = "add";
    public static final String ALBUM_CHOOSE_PHOTOS_PATH = "photos";//添加图册多选照片的时候，传的路径键值

    public static final String FILE = "file";
    public static final String IMAGE_JPG = "image/jpg";

    public static final int PHOTO_SIZE = 90;

    public static final int ALBUM_CHOOSE_PHOTO_MAX = 9;

    public static final String TEMPLATE_ID = "template_id";

    public static final String STATION_CODE = "create_station_code";
    public static final String ALBUM_ID = "name";
    public static final String PHOTO_ID = "photoid";

    public static final String COPY_PAGE_NAME = "name";
    public static final String COPY_PAGE_ID = "pageid";
    public static final String PAGE_ID = "pageid";

    public static final String PASSWD = "passwd";
    public static final String PAGE_TAG = "tag";
    public static final String STR_NAME = "str_name";
    public static final String STR_TITLE = "str_title";
    public static final String CONTNT = "content";
    public static final String LINKS_LIST = "links_list";
    public static final String ICONS_LIST = "icons_list";
    public static final String ICONS_SIZE = "icons_size";
    public static final String HOT_STATION_SHARE_STATE = "share_state";
    public static final String str_intro = "str_intro";
    public static final String INTRO = "intro";
    public static final String DOMAIN = "domain";

    /**
     * ERROR, NO and EMPTY are all 0, and YES and OK are both 1, so an int check cannot tell a
     * local request error from a failure the server reported.
     */
    public static final int ERROR = 0; //请求错误，网络问题等（本地定义）
    public static final int NO = 0;  //接口：成功为1，失败为0
    public static final int YES = 1;    //接口
    public static final int OK = 1;
    public static final int EMPTY = 0;

    /**
     * TOP and RECOMMEND share 1, so each is only meaningful against the field it is paired with.
     */
    public static final int TOP = 1;    //置顶
    public static final int RECOMMEND = 1; //推荐

    /**
     * Praise state is 0 for not praised and 1 for praised, matching UNCHECKED and CHECKED below.
     */
    public static final int UNPRAISE = 0;  //取消点赞
    public static final int PRAISE = 1;    //点赞

    public static final int UNCHECKED = 0;    //联系人是否被选中：默认(1/0)
    public static final int CHECKED = 1;    //联系人是否被选中：选中

    /**
     * -1 lies outside any 0-based list index, so it can mark that no position is chosen; EXITLOGIN
     * uses the same number.
     */
    public static final int DEFAULT_POSITION = -1;

    /**
     * Codes 1, 3, 4 and 5 are for creating a page. In the 6 to 11 block below,
     * CREATE_PAGE_STATION_CODE and PAGE_NAME are both 6, so a switch cannot tell them apart.
     */
    public static final int CREATE_PAGE_NAME = 1;  //场站，新闻，相册，圈子的创建名称

    public static final int CREATE_PAGE_INTRO = 3; //圈子和相册创建的简介

    public static final int CREATE_PAGE_LABEL = 4;  //用于场站或圈子，图册，账目，日程页面创建的时候标签页的传值
    public static final int CREATE_PAGE_TEMPLATE_DETAIL = 5;
    public static final int PAGE_ALL_ACTIVITY = 112;

    /**
     * USER (1) starts phone binding without the bound-number login test, and MANAGER (2) starts it
     * with that test.
     */
    public static final int USER = 1;  //绑定手机号的启动类型：USER为不测试绑定手机号码账号登录，MANAGER为测试绑定手机号码账号登录
    public static final int MANAGER = 2;

    public static final String PAGE_TYPES = "page_types";  //管理按钮：用于返回管理按钮键值
    public static final String ACTION_TYPE = "action_type";
    public static final String ACTION_VALUE = "action_value";

    public static final String SORT_ID = "sort_id";
    public static final String SORT_NAME = "sort_name";
    public static final String TEMPLATE = "template";

    //页面的修改重新设置：
    public static final int SET_TITLE_PAGE = 2;
    /**
     * In each title, slogan and label pair, the non-create page uses 2 and the create page uses 1,
     * so callers pass one of the two as a mode flag.
     */
    public static final int SET_TITLE_CREATE_PAGE = 1;
    public static final int SET_SLOGAN_PAGE = 2;
    public static final int SET_SLOGAN_CREATE_PAGE = 1;

    public static final int SET_LABEL_PAGE = 2;
    public static final int SET_LABEL_CREATE_PAGE = 1;
    public static final int SET_DOMAIN_PAGE = 1;
    /**
     * TEMPLATE_PAGE and TEMPLATE_EDIT are 2 and 3; the create variants of the template constants
     * below reuse 1.
     */
    public static final int TEMPLATE_PAGE = 2;
    public static final int TEMPLATE_EDIT = 3;

    public static final int TEMPLATE_DETAIL_PAGE = 2;
    public static final int TEMPLATE_CREATE_PAGE = 1;
    public static final int TEMPLATE_DETAIL_CREATE_PAGE = 1;

    /**
     * Values are not declared in numeric order: PAGE_LABEL is 9 while PAGE_TEMPLATE_DETAIL is 10,
     * so keep the numbers unique when adding a code.
     */
    public static final int CREATE_PAGE_STATION_CODE = 6;
    public static final int PAGE_NAME = 6;
    public static final int PAGE_INTRO = 7;
    public static final int PAGE_TEMPLATE = 8;
    public static final int PAGE_TEMPLATE_DETAIL = 10;
    public static final int PAGE_LABEL = 9;
    public static final int PAGE_DOMAIN = 11;

    //传给后台的审核状态
    //正常
    public static final int APPROVE_DEFALUT = 0;
    //审核中
    public static final int APPROVE_WAIT = 1;
    //审核失败
    public static final int APPROVE_FAIL = 2;
    //审核通过
    public static final int APPROVE_PASS = 3;

    public static final String ALBUM_SELECTED_NUM = "selected_num";

    /**
     * String keys for labels, music and the set or edit screens. TEMPLATE_KEY matches TEMPLATE, so
     * both name the same entry.
     */
    public static final String LABELS = "labels";
    public static final String MUSIC = "music";
    public static final String SET_SLOGAN_KEY = "set_slogan";
    public static final String SET_DOMAIN_KEY = "set_domain";
    public static final String SET_TITLE_KEY = "set_title";
    public static final String SET_LABEL_KEY = "set_label";
    public static final String TEMPLATE_KEY = "template";
    public static final String TEMPLATE_DETAIL_KEY = "template_detail";
    public static final String ARTICLE_ISSUE_KEY = "article_issue";
    public static final String ARTICLE_SEARCH_KEY = "article_search";
    public static final String ARTICLE_SORT_KEY = "article_sort";
    /**
     * Add is 1 and edit is 2 for both article issue and article sort modes.
     */
    public static final int ARTICLE_ISSUE_ADD = 1;
    public static final int ARTICLE_ISSUE_EDIT = 2;
    public static final int ARTICLE_SORT_ADD = 1;
    public static final int ARTICLE_SORT_EDIT = 2;
    /**
     * 111 and 110 tell whether an article edit includes a photo upload; they differ from the small
     * mode numbers used elsewhere.
     */
    public static final int ARTICLE_UPLOAD_PHOTO = 111;
    public static final int ARTICLE_NO_UPLOAD_PHOTO = 110;
    public static final String ARTICLE_ID = "article_id";
    public static final String ARTICLE_DATA = "article_data";

    public static final String FRIENDS = "friends";

    public static final String PICTURE_SELECTED_KEY = "picture_selected";
    /**
     * One is 1 and many is 2, the same numbers as ARTICLE_SEARCH_ONE and ARTICLE_SEARCH_MUL below.
     */
    public static final int PICTURE_SELECTED_ONE = 1;
    public static final int PICTURE_SELECTED_MUL = 2;

    /**
     * 333 stays apart from the small codes above, so the photo-choice result can't clash with
     * them.
     */
    public static final int ALBUM_CHOOSE_PHOTOS_CODE = 333;
    public static final int ARTICLE_SEARCH_ONE = 1;
    public static final int ARTICLE_SEARCH_MUL = 2;
    public static final String IS_RECOMMEND = "is_recommend";
    public static final String IS_MUSIC = "is_music";
    public static final String IS_TOP = "is_top";
    public static final String PHONE_NUM = "phone_num";

    //邮票：
    public static final int GREET_CARD_CHOOSE_FRIENDS = 3;
    /**
     * Music choice is 4, the same number as CREATE_PAGE_LABEL, so it is only distinct among the
     * greeting-card codes.
     */
    public static final int GREET_CARD_CHOOSE_MUSIC = 4;
    public static final String GREET_CARD_CASE_ID = "caseid";
    public static final String GREET_CARD_INFO = "cardinfo";

    // 邮票状态 create draft finish
    public static final String GREET_CARD_STATE = "state";
    /**
     * The states stored under "state" run create 0, draft 1, finish 2, the same order as the
     * comment above.
     */
    public static final int GREET_CARD_STATE_CREATE = 0;
    public static final int GREET_CARD_STATE_DRAFT = 1;
    public static final int GREET_CARD_STATE_FINISH = 2;

    /**
     * -1 is the same value as DEFAULT_POSITION, so only the context it is checked in separates the
     * two.
     */
    public static final int EXITLOGIN = -1;

}
