/*
 * Holds the server endpoint URLs and the request parameter key names that the client uses for each
 * remote call. Everything is a public static String, and the class has no methods. Every URL
 * except the notify URL is built once, at class initialization, by appending a path to
 * HOST_DYNAMIC, which comes from the woao.host system property or its default. A caller pairs an
 * endpoint field with the *_PARAMS_* keys declared after it and puts its own values under those
 * keys. The detail-page URLs that end in "=" expect an id appended directly, so POSTS_DETAIL + 42
 * ends in "postid=42".
 */
package com.syvibex.woao;

/**
 * Static fields are initialized in textual order, so HOST_DYNAMIC is set before any endpoint below
 * reads it. An endpoint declared above it and naming it by simple name would be rejected as an
 * illegal forward reference. None of the fields are final, so any code may reassign one, and every
 * later reader sees the new value.
 */
public class WoaoApi 
{
	public static String HOST_DYNAMIC = System.getProperty("woao.host", "http://www.app.example");
	/**
	 * Reads the same property with the same default as HOST_DYNAMIC, so both start equal. The
	 * endpoint fields in this class are concatenated from HOST_DYNAMIC, so changing this field
	 * alone does not move any of them.
	 */
	public static String HOST_STATIC = System.getProperty("woao.host", "http://www.app.example");
	/**
	 * A fixed literal, not built from HOST_DYNAMIC, so it keeps the default host whatever
	 * woao.host holds.
	 */
	public static String ALIPAY_NOTIFY_URL = "http://www.app.example/woall/page/notify";

	
	
	//Establish articles sorting interface
	public static String ARTICLE_SORTADD = HOST_DYNAMIC + "/tree/newscategory/add";
	/**
	 * The PARAMS fields hold the names of request parameters, not their values. For this call a
	 * caller sends, for example, pageid=7 and name=News under these two keys.
	 */
	public static String ARTICLE_SORTADD_PARAMS_PAGEID = "pageid";
	public static String ARTICLE_SORTADD_PARAMS_NAME = "name";
	
	//Sort the article, modify the sort interface
	public static String ARTICLE_SORT = HOST_DYNAMIC + "/tree/page/nsort";
	public static String ARTICLE_SORT_PARAMS_PAGEID = "pageid";
	/**
	 * The sort call names a category by newscategory_id, while the remove and update calls below
	 * name it by cateid. The same category id must go under whichever key each endpoint reads.
	 */
	public static String ARTICLE_SORT_PARAMS_SORTID = "newscategory_id";
	/**
	 * Carries the position the category is moved to, sent alongside its id and the page id.
	 */
	public static String ARTICLE_SORT_PARAMS_SORTINDEX = "newscategory_index";
	
	//The Access category list interface
	public static String ARTICLE_SORTLIST = HOST_DYNAMIC + "/tree/newscategory/list";
	/**
	 * The category list is scoped only by page id; no paging key is declared for it.
	 */
	public static String ARTICLE_SORTLIST_PARAMS_PAGEID = "pageid";
	
	//Delete articles sorted classification interface
	public static String ARTICLE_SORTDELETE = HOST_DYNAMIC + "/tree/newscategory/remove";
	/**
	 * Same cateid key as the update call, and like it paired with pageid.
	 */
	public static String ARTICLE_SORTDELETE_PARAMS_SORTID = "cateid";
	public static String ARTICLE_SORTDELETE_PARAMS_PAGEID = "pageid";
	
	//Article sorting modify classification interface
	public static String ARTICLE_SORTEDIT = HOST_DYNAMIC + "/tree/newscategory/update";
	public static String ARTICLE_SORTEDIT_PARAMS_SORTID = "cateid";
	/**
	 * The new name goes under catename, while creating a category sends its name under plain name.
	 */
	public static String ARTICLE_SORTEDIT_PARAMS_SORTNAME = "catename";
	public static String ARTICLE_SORTEDIT_PARAMS_PAGEID = "pageid";
	
	//Release of the article interface
	public static String ARTICLE_ISSUE = HOST_DYNAMIC + "/tree/news/addnews";
	/**
	 * Publishing and updating share the title, content, newscategoryid and imgurl keys. Publishing
	 * scopes the article by pageid, while updating identifies it by newsid.
	 */
	public static String ARTICLE_ISSUE_PARAMS_PAGEID = "pageid";
	public static String ARTICLE_ISSUE_PARAMS_TITLE = "title";
	public static String ARTICLE_ISSUE_PARAMS_CONTENT = "content";
	public static String ARTICLE_ISSUE_PARAMS_SORTID = "newscategoryid";
	/**
	 * Same imgurl key that PHOTO_COMMIT uses for its image URLs.
	 */
	public static String ARTICLE_ISSUE_PARAMS_IMGURLS = "imgurl";
	
	/** Modify an article interface */
	public static String ARTICLE_UPDATE = HOST_DYNAMIC + "/tree/news/update";
	/**
	 * The update call has no pageid key; the article is found by newsid alone.
	 */
	public static String ARTICLE_UPDATE_PARAMS_NEWSID = "newsid";
	public static String ARTICLE_UPDATE_PARAMS_TITLE = "title";
	public static String ARTICLE_UPDATE_PARAMS_CONTENT = "content";
	public static String ARTICLE_UPDATE_PARAMS_SORTID = "newscategoryid";
	public static String ARTICLE_UPDATE_PARAMS_IMGURLS = "imgurl";
	
	
	//The Article Series List Interface
	public static String ARTICLE_LIST = HOST_DYNAMIC + "/tree/news/list";
	/**
	 * "p" is the page-number key, shared with the photo list, the post detail and the archive
	 * calls. The circle post list uses "num" instead.
	 */
	public static String ARTICLE_LIST_PARAMS_PAGEINDEX = "p";
	public static String ARTICLE_LIST_PARAMS_PAGEID = "pageid";
	
	//Delete an article interface
	public static String ARTICLE_DELETE = HOST_DYNAMIC + "/tree/news/remove";
	/**
	 * Delete, detail and top all identify the article by the same newsid key.
	 */
	public static String ARTICLE_DELETE_PARAMS_NEWSID = "newsid";
	
	//The articles detail interface
	public static String ARTICLE_DETAIL = HOST_DYNAMIC + "/tree/news/newsinfo";
	public static String ARTICLE_DETAIL_PARAMS_NEWSID = "newsid";
	
	//Set the top article interface
	public static String ARTICLE_TOP = HOST_DYNAMIC + "/tree/news/istop";
	public static String ARTICLE_TOP_PARAMS_NEWSID = "newsid";
	/**
	 * Setting and clearing top for an article use this one endpoint with a flag value. Circle
	 * posts instead use separate set and unset URLs.
	 */
	public static String ARTICLE_TOP_PARAMS_FLAG = "flag";
	public static String ARTICLE_TOP_PARAMS_PAGEID = "pageid";
	
	//Article to upload the image interface
	public static String ARTICLE_UPLOAD = HOST_DYNAMIC + "/tree/news/newsimg";
	/**
	 * "file" is the multipart key for every upload in this class, including avatars, logos,
	 * backgrounds, card heads and proof images.
	 */
	public static String ARTICLE_UPLOAD_PARAMS_FILE = "file";
	
	//Establish photo albums interface
	public static String PHOTO_CREATE = HOST_DYNAMIC + "/tree/photo/add";
	/**
	 * Creating an album needs the page id and a title. Albums are addressed afterwards by photoid.
	 */
	public static String PHOTO_CREATE_PARMAS_PAGEID = "pageid";  
	public static String PHOTO_CREATE_PARMAS_TITLE = "title";
	
	//The Album List interface
	public static String PHOTO_LIST = HOST_DYNAMIC + "/tree/photo/list";
	/**
	 * The album list pages with "p", the same key as the article list.
	 */
	public static String PHOTO_LIST_PARAMS_PAGEID = "pageid";
	public static String PHOTO_LIST_PARAMS_PAGEINDEX = "p";
	
	//Delete photo album interface
	public static String PHOTO_DELETE = HOST_DYNAMIC + "/tree/photo/remove";
	/**
	 * Deleting an album takes only photoid, while deleting a single image takes only imgid.
	 */
	public static String PHOTO_DELETE_PARAMS_PHOTOID = "photoid";
	
	//Delete photo interface
	public static String PHOTO_IMGDELETE = HOST_DYNAMIC + "/tree/photo/removeimg";
	/**
	 * Identifies one image, the same imgid key that PHOTO_COVER uses to choose the cover.
	 */
	public static String PHOTO_IMGDELETE_PARAMS_IMGID = "imgid";
	//The Album details interface
	public static String PHOTO_DETAIL = HOST_DYNAMIC + "/tree/photo/photo";
	/**
	 * Album detail needs both the page id and the album id.
	 */
	public static String PHOTO_DETAIL_PARAMS_PAGEID = "pageid";
	public static String PHOTO_DETAIL_PARAMS_PHOTOID = "photoid";
	
	//Photo of the photo cover interface
	public static String PHOTO_COVER = HOST_DYNAMIC + "/tree/photo/iscover";
	/**
	 * Choosing a cover names the album and the image, but no page.
	 */
	public static String PHOTO_COVER_PARAMS_PHOTOID = "photoid";
	public static String PHOTO_COVER_PARAMS_IMGID = "imgid";
	
	//Photo of the photo upload interface
	public static String PHOTO_UPLOAD = HOST_DYNAMIC + "/tree/photo/addimg";
	/**
	 * This upload takes only the file part; attaching images to an album goes through PHOTO_COMMIT
	 * with their URLs.
	 */
	public static String PHOTO_UPLOAD_PARAMS_FILE = "file";
	
	//Photo of the photo submission interface
	public static String PHOTO_COMMIT = HOST_DYNAMIC + "/tree/photo/saveimg";
	/**
	 * The commit binds image URLs to an album using pageid, photoid and the imgurl key.
	 */
	public static String PHOTO_COMMIT_PARAMS_PAGEID = "pageid";
	public static String PHOTO_COMMIT_PARAMS_PHOTOID = "photoid";
	/**
	 * Same imgurl key the article publish and update calls use.
	 */
	public static String PHOTO_COMMIT_PARAMS_URLS = "imgurl";
	
	//The Circle posts list interface
	public static String CIRCLE_POSTSLIST = HOST_DYNAMIC + "/tree/page/cirleindex";
	public static String CIRCLE_POSTSLIST_PARAMS_PAGEID = "pageid";
	/**
	 * This list pages with "num", unlike the "p" key used by most other paged calls.
	 */
	public static String CIRCLE_POSTSLIST_PARAMS_PAGEINDEX = "num";
	
	//The Circle information interface 
	public static String CIRCLE_INFO = HOST_DYNAMIC + "/tree/page/indexdetails";
	/**
	 * Circle info is looked up by page id alone.
	 */
	public static String CIRCLE_INFO_PARAMS_PAGEID = "pageid";
	
	//The Circle posts detail interface
	public static String CIRCLE_POSTSDETAIL = HOST_DYNAMIC + "/tree/page/postwiewf";
	/**
	 * Post detail and the floor call both send the post as post_id, with an underscore. The top,
	 * recommend, delete and reply calls send it as postid.
	 */
	public static String CIRCLE_POSTSDETAIL_PARAMS_POSTSID = "post_id";
	/**
	 * Post detail pages with "p" and sends no page id.
	 */
	public static String CIRCLE_POSTSDETAIL_PARAMS_PAGEINDEX = "p";
	
	//The Circle posts circular interface
	public static String CIRCLE_POSTSFLOOER = HOST_DYNAMIC + "/tree/page/postwiew";
	/**
	 * The floor call needs the page id as well as post_id.
	 */
	public static String CIRCLE_POSTSFLOOER_PARAMS_PAGEID = "pageid";
	public static String CIRCLE_POSTSFLOOER_PARAMS_POSTSID = "post_id";
	
	//Circle posts publishing interface
	public static String CIRCLE_POSTSADD = HOST_DYNAMIC + "/tree/post/add";
	/**
	 * A new post carries circleid, the page id, title, content and photo_url.
	 */
	public static String CIRCLE_POSTSADD_PARAMS_CIRCLEID = "circleid";
	public static String CIRCLE_POSTSADD_PARAMS_TITLE = "title";
	public static String CIRCLE_POSTSADD_PARAMS_CONTENT = "content";
	public static String CIRCLE_POSTSADD_PARAMS_PAGEID = "pageid";
	/**
	 * photo_url is also the image key for replies (CIRCLE_POSTSREPLY_PARAMS_IMGURLS).
	 */
	public static String CIRCLE_POSTSADD_PARAMS_PHOTOURL = "photo_url";
	
	//Upload logo
	public static String UPLOAD_CIRCLELOGO = HOST_DYNAMIC + "/tree/admin/setlogo";
	/**
	 * The circle logo upload sends the file together with pageid and circle_id. circle_id has an
	 * underscore, unlike circleid in the post publish call.
	 */
	public static String UPLOAD_CIRCLELOGO_PARAMS_FILE = "file";
	public static String UPLOAD_CIRCLELOGO_PARAMS_PAGEID = "pageid";
	public static String UPLOAD_CIRCLELOGO_PARAMS_CIRCLEID = "circle_id";
	
	//Circle posts image upload
	public static String CIRCLE_POSTSUPLOAD = HOST_DYNAMIC + "/tree/post/postimg";
	/**
	 * Post images go to their own route, separate from reply images at CIRCLE_POSTSREPLYUPLOAD.
	 */
	public static String CIRCLE_POSTSUPLOAD_PARAMS_FILE = "file";
	
	//Set or unset the post on top
	public static String CIRCLE_POSTSTOP = HOST_DYNAMIC + "/tree/post/istop";
	/**
	 * Unsetting lives under /tree/admin while setting lives under /tree/post. Both read the two
	 * keys declared next.
	 */
	public static String CIRCLE_POSTSUNTOP = HOST_DYNAMIC + "/tree/admin/retop";
	public static String CIRCLE_POSTSTOP_PARAMS_PAGEID = "pageid";
	/**
	 * postid without an underscore, unlike post_id in the detail and floor calls.
	 */
	public static String CIRCLE_POSTSTOP_PARAMS_POSTSID = "postid";
	
	//Recommend or unrecommend the post
	public static String CIRCLE_POSTSRECOMMEND = HOST_DYNAMIC + "/tree/post/istj";
	/**
	 * Same split as top: recommending goes to /tree/post and unrecommending to /tree/admin, both
	 * with pageid and postid.
	 */
	public static String CIRCLE_POSTSUNRECOMMEND = HOST_DYNAMIC + "/tree/admin/retuijian";
	public static String CIRCLE_POSTSRECOMMEND_PARAMS_PAGEID = "pageid";
	public static String CIRCLE_POSTSRECOMMEND_PARAMS_POSTSID = "postid";
	
	//Delete all posts interface
	public static String CIRCLE_POSTSDELETEALL = HOST_DYNAMIC + "/tree/post/remove";
	
	//Delete post interface
	public static String CIRCLE_POSTSDELETE = HOST_DYNAMIC + "/tree/post/reselfcircle";
	/**
	 * The single-post delete takes page id and post id. The delete-all URL above has no keys
	 * declared for it.
	 */
	public static String CIRCLE_POSTSDELETE_PARAMS_PAGEID = "pageid";
	public static String CIRCLE_POSTSDELETE_PARAMS_POSTSID = "postid";
	
	//Upvote the post interface
	public static String CIRLCE_POSTSPRAISE = HOST_DYNAMIC + "/tree/post/addgood";
	/**
	 * Upvoting sends only the post id, with no page id.
	 */
	public static String CIRLCE_POSTSPRAISE_PARAMS_POSTSID = "postid";
	
	//Post comments interface
	public static String CIRCLE_POSTSREPLY = HOST_DYNAMIC + "/tree/post/huifu";
	/**
	 * A reply sends the post, the page, the text and optional image URLs.
	 */
	public static String CIRCLE_POSTSREPLY_PARAMS_POSTID = "postid";
	public static String CIRCLE_POSTSREPLY_PARAMS_PAGEID = "pageid";
	public static String CIRCLE_POSTSREPLY_PARAMS_CONTENT = "content";
	public static String CIRCLE_POSTSREPLY_PARAMS_IMGURLS = "photo_url";
	
	//Post comments to upload pictures interface
	public static String CIRCLE_POSTSREPLYUPLOAD = HOST_DYNAMIC + "/tree/post/huifuimg";
	/**
	 * Reply images upload to their own route, separate from post images.
	 */
	public static String CIRCLE_POSTSREPLYUPLOAD_PARAMS_FILE = "file";
	
	//Modify the group name interface
	public static String CIRCLE_NAMEEDIT = HOST_DYNAMIC + "/tree/admin/setcirclename";
	public static String CIRCLE_NAMEEDIT_PARAMS_PAGEID = "pageid";
	/**
	 * The new name goes under circle_title, together with the page id.
	 */
	public static String CIRCLE_NAMEEDIT_PARAMS_NAME = "circle_title";
	
	//Delete the post's comment interface
	public static String CIRCLE_POSTSCOMMENTDELETE = HOST_DYNAMIC + "/tree/post/reselfpostreply";
	/**
	 * Both comment-delete URLs share the two keys below. One sits under /tree/post and the other
	 * under /tree/admin.
	 */
	public static String CIRCLE_POSTSCOMMENTDELETEALL = HOST_DYNAMIC + "/tree/admin/removeposted";
	/**
	 * Comments are identified by postreply_id.
	 */
	public static String CIRCLE_POSTSCOMMENTDELETE_PARAMS_COMMENTID = "postreply_id";
	public static String CIRCLE_POSTSCOMMENTDELETE_PRAAMS_PAGEID = "pageid";
	
	
	//The Circle posts details web page address
	public static String POSTS_DETAIL = HOST_DYNAMIC + "/tree/circleweb/postinfo?iswoall=1&postid=";
	
	//The Article details web page address
	public static String ARTICAL_DETAIL = HOST_DYNAMIC + "/tree/newsweb/newsinfo?iswoall=1&newsid=";
	
	
	
	//Upload the head picture interface
	public static String UPLOAD_AVATAR = HOST_DYNAMIC + "/woall/Perfect/uploadavatar";
	/**
	 * The avatar path uses "Perfect" with a capital P, while the gender, region, birthday and
	 * profile paths use "perfect". Paths are sent exactly as written.
	 */
	public static String UPLOAD_AVATAR_PARAMS_AVATAR = "file";
	
	//Modify the user nickname interface
	public static String USER_EDIT_NICKNAME = HOST_DYNAMIC + "/tree/user/update";
	/**
	 * The nickname update sends only nickname; no user id key is declared.
	 */
	public static String USER_EDIT_NICKNAME_PARAMS_NAME = "nickname";
	
	//User verify the login password interface
	public static String USER_PASSWD_VERIFY = HOST_DYNAMIC + "/tree/report/rpass";
	/**
	 * The password being checked goes under pass.
	 */
	public static String USER_PASSWD_VERIFY_PARAMS_PASSWD = "pass";
	
	//User for mobile phone number update interface
	public static String USER_PHONE_UPDATE = HOST_DYNAMIC + "/tree/report/rmobile";
	/**
	 * A phone change sends the new number as mobile, a verification code as vcode, and the
	 * password under pass.
	 */
	public static String USER_PHONE_UPDATE_PARAMS_PHONE = "mobile";
	public static String USER_PHONE_UPDATE_PARAMS_CODE = "vcode";
	public static String USER_PHONE_UPDATE_PARAMS_PASSWD = "pass";
	
	//User change password interface
	public static String USER_PASSWD_EDIT = HOST_DYNAMIC + "/tree/report/repass";
	/**
	 * The current password goes under oldpass. The field names map the new password to pass and
	 * its repeat to repass, so pass has a different meaning here than in the verify call.
	 */
	public static String USER_PASSWD_EDIT_PARAMS_CURPASSWD = "oldpass";
	public static String USER_PASSWD_EDIT_PARAMS_NEWPASSWD = "pass";
	public static String USER_PASSWD_EDIT_PARAMS_REPASSWD = "repass";
	
	//The Select gender interface
	public static String USER_GENDER = HOST_DYNAMIC + "/woall/perfect/setsex";
	/**
	 * Gender, region and birthday each have their own setter and one value key.
	 */
	public static String USER_GENDER_PARAMS_FLAG = "user_sex";
	
	//The Filling region interface
	public static String USER_AREA = HOST_DYNAMIC + "/woall/perfect/setregion";
	public static String USER_AREA_PARAMS_TEXT = "user_region";
	
	//The Filling in birthday interface
	public static String USER_BIRTHDAY = HOST_DYNAMIC + "/woall/perfect/setbirthday";
	public static String USER_BIRTHDAY_PARAMS_TEXT = "user_birthday";
	
	//Perfect the user information interface
	public static String USER_INFO = HOST_DYNAMIC + "/woall/perfect/setprofile";
	/**
	 * The generic profile setter takes a field selector under acttype and its value under
	 * actvalue. The same two keys appear in the module calls further down.
	 */
	public static String USER_INFO_PARAMS_ACTIONTYPE = "acttype";
	public static String USER_INFO_PARAMS_ACTIONVALUE = "actvalue";
	
	/** Public Parameters **/
	// token
	public static String PARAMS_TOKEN = "token";

	// 1) Create a page interface
	public static String CREATE_PAGE = HOST_DYNAMIC
			+ "/woall/mpage/creatnewpage";
	// page_name
	public static String CREATE_PAGE_PARAMS_NAME = "page_name";
	// page_title
	public static String CREATE_PAGE_PARAMS_INTRO = "page_title";
	// page_label
	public static String CREATE_PAGE_PARAMS_LABEL = "page_label";
	//websitecode
	public static String CREATE_PAGE_PARAMS_CREATE_CODE = "websitecode";
	
	//The list of site templates interface
	public static String PAGE_LIST = HOST_DYNAMIC
			+ "/woall/template/floatpagelist";

	//Site all templates list interface
	public static String TEMPLATE_LIST = HOST_DYNAMIC
			+ "/woall/template/showtemplate";
	//Template details interface
	public static String TEMPLATE_DETAIL = HOST_DYNAMIC
			+ "/woall/template/showtemplateinfo";
	//templateid
	public static String TEMPLATE_DETAIL_PARAMS_ID = "templateid";
	
	// 2) Station set interface
	public static String PAGE_SET = HOST_DYNAMIC
			+ "/woall/epage/editorpages";
	// pageid
	public static String PAGE_SET_PARAMS_ID = "pageid";

	// 3) Add site name interface
	public static String PAGE_NAME = HOST_DYNAMIC
			+ "/woall/mpage/addpagename";
	// pageid
	public static String PAGE_NAME_PARAMS_ID = "pageid";
	// page_name
	public static String PAGE_NAME_PARAMS_NAME = "page_name";

	// 4) Add a site introduction interface
	public static String PAGE_SLOGAN = HOST_DYNAMIC
			+ "/woall/mpage/addpagetitle";
	// pageid
	public static String PAGE_SLOGAN_PARAMS_ID = "pageid";
	// pagetitle
	public static String PAGE_SLOGAN_PARAMS_NAME = "pagetitle";

	// 5) Add Station domain name interface
	public static String PAGE_DOMAIN = HOST_DYNAMIC
			+ "/woall/mpage/setaddress";
	// pageid
	public static String PAGE_DOMAIN_PARAMS_ID = "pageid";
	// pageaddress
	public static String PAGE_DOMAIN_PRAAMS_NAME = "pageaddress";

	// 6) Add site label interface
	public static String PAGE_LABEL = HOST_DYNAMIC
			+ "/woall/label/addlabel";
	// pageid
	public static String PAGE_LABEL_PARAMS_ID = "pageid";
	// Label
	public static String PAGE_LABEL_PARAMS_LABEL = "Label";

	// 7) Get site tags interface
	public static String PAGE_GETLABEL = HOST_DYNAMIC
			+ "/woall/label/creatlabel";
	// pageid
	public static String PAGE_GETLABEL_PARAMS_ID = "pageid";

	// 8) Get template interface
	public static String PAGE_TEMPLATE = HOST_DYNAMIC
			+ "/woall/template/applicationtemplate";
	// pageid
	public static String PAGE_TEMPLATE_PARAMS_PAGEID = "pageid";
	// templateid
	public static String PAGE_TEMPLATE_PARAMS_TMPLATEID = "templateid";

	// 9) Get station domain interface
	public static String PAGE_GETDOMAIN = HOST_DYNAMIC
			+ "/woall/label/getaddress";

	// 11) Add a template interface
	public static String ADD_PAGE = HOST_DYNAMIC
			+ "/woall/mpage/creatnewtemplate";
	
	//Station settings interface
	public static String EDIT_PAGE = HOST_DYNAMIC
			+ "/woall/mpage/editpage";
	//pageid
	public static String EDIT_PAGE_PARAMS_ID = "pageid";
	

	// pageid
	public static String ADD_PAGE_PARAMS_ID = "pageid";
	// pagetype
	public static String ADD_PAGE_PARAMS_TYPE = "pagetype";

	// 12) Sort modules by sequence interface
	public static String PAGE_SORT = HOST_DYNAMIC
			+ "/woall/mpage/sortarticle";
	// subpage_id
	public static String PAGE_SORT_PARAMS_SUBID = "subpage_id";
	// subpage_index
	public static String PAGE_SORT_PARAMS_INDEX = "subpage_index";

	// 13) Delete station module interface
	public static String SUBPAGE_DELETE = HOST_DYNAMIC
			+ "/woall/mpage/delsubpage";
	// subpageid
	public static String SUBPAGE_DELETE_PARAMS_ID = "subpageid";

	// 14) Get all modules in the station interface
	public static String PAGE_ALL = HOST_DYNAMIC
			+ "/woall/test/getonsub";
	// subpageid
	public static String PAGE_ALL_PARAMS_SUBID = "subpageid";

	// 15) Search content interface
	public static String ARTICLE_SEARCH = HOST_DYNAMIC
			+ "/woall/newsearch/searchnews";
	// p
	public static String ARTICLE_SEARCH_PARAMS_PAGE = "p";
	// keywords
	public static String ARTICLE_SERACH_PARAMS_KEYWORD = "keywords";
	// subpageid
	public static String ARTICLE_SEARCH_PARAMS_SUBPAGEID = "subpageid";
	// actvalue
	public static String ARTICLE_SEARCH_PARAMS_ACTVALUE = "actvalue";

	// 16) The module content is pushed to someone else's station interface
	public static String SUBPAGE_POST = HOST_DYNAMIC
			+ "/woall/msubpage/post";
	// subpageid
	public static String SUBPAGE_POST_PARAMS_SUBID = "subpageid";
	// acttype
	public static String SUBPAGE_POST_PARAMS_TYPE = "acttype";
	// actvalue
	public static String SUBPAGE_POST_PARAMS_VALUE = "actvalue";

	// 17) Plate view module
	public static String SUBPAGE_INDEX = HOST_DYNAMIC
			+ "/woall/msubpage/index";
	// subpageid
	public static String SUBPAGE_INDEX_PARAMS_SUBID = "subpageid";
	// acttype
	public static String SUBPAGE_INDEX_PARAMS_ACTIONTYPE = "acttype";
	// actvalue
	public static String SUBPAGE_INDEX_PARAMS_ACTIONVALUE = "actvalue";
	// click
	public static String SUBPAGE_INDEX_PARAMS_CLICK = "click";

	// 18) Background image upload interface
	public static String BGIMG_UPLOAD = HOST_DYNAMIC
			+ "/woall/uploadimg/uploadbackgroundimg";
	// file
	public static String BGIMG_UPLOAD_PARAMS_IMG = "file";

	// 19) Background image deletion interface
	public static String BGIMG_DELETE = HOST_DYNAMIC
			+ "/woall/uploadimg/delbackgroundimg";
	// imagesid
	public static String BGIMG_DELETE_PARAMS_IMGID = "imagesid";
	
	//20) Module common image upload interface
	public static String COMMON_UPLOAD = HOST_DYNAMIC
			+ "/woall/uploadimg/uploadimages";
	// subpage_id
	public static String COMMON_UPLOAD_PARAMS_SUPID = "subpage_id";
	// file
	public static String COMMON_UPLOAD_PARAMS_FILE = "file";
	
	//21) Delete the common picture interface
	public static String COMMON_DELETE = HOST_DYNAMIC
			+ "/woall/uploadimg/delimages";
	// imagesid
	public static String COMMON_DELETE_PARAMS_IMGID = "imagesid";
	//subpage_id
	public static String COMMON_DELETE_PARAMS_SUBID = "subpage_id";
	
	//22) Event module upload image interface
	public static String IMG_UPLOAD = HOST_DYNAMIC
			+ "/woall/uploadimg/upactimg";
	// subpageid
	public static String IMG_UPLOAD_PARAMS_SUBID = "subpageid";
	// acttype
	public static String IMG_UPLOAD_PARAMS_ACTIONTYPE = "acttype";
	// file
	public static String IMG_UPLOAD_PARAMS_FILE = "file";
	
	//23) Content push to the title module
	public static String MULART_POST = HOST_DYNAMIC
			+ "/woall/msubpage/setmarticle";
	// subpageid
	public static String MULART_POST_PARAMS_SUBID = "subpageid";
	// pos
	public static String MULART_POST_PARAMS_POS = "pos";
	// artid
	public static String MULART_POST_PARAMS_ARTID = "artid";
	
	//24) The multi image module uses the uploaded pictures
	public static String MULIMG_USE = HOST_DYNAMIC
			+ "/woall/msubpage/setmimage";
	// subpageid
	public static String MULIMG_USE_PARAMS_SUBID = "subpageid";	
	// pos
	public static String MULIMG_USE_PARAMS_POS = "pos";
	// imgid
	public static String MULIMG_USE_PARAMS_IMGID = "imgid";
	
	//25) Menu column adds menu name and logo (contact us) interface
	public static String COLUMN_NAME = HOST_DYNAMIC
			+ "/woall/msubpage/setpagecolumn";
	// id
	public static String COLUMN_NAME_PARAMS_ID = "id";
	// type
	public static String COLUMN_NAME_PARAMS_TYPE = "type";
	// value
	public static String COLUMN_NAME_PARAMS_VALUE = "value";
	
	//26) The menu column uploads the interface with the pictures
	public static String COLUMN_ICON_UPLOAD = HOST_DYNAMIC
			+ "/woall/uploadimg/uploadimages";
	/**
	 * Same path as COMMON_UPLOAD, and the same subpage_id key, so menu icons and common module
	 * images reach one server route.
	 */
	public static String COLUMN_ICON_UPLOAD_PARAMS_SUBPAGEID = "subpage_id";
	
	//27) Menu column deletes the interface image
	public static String COLUMN_ICON_DEL = HOST_DYNAMIC
			+ "/woall/uploadimg/delimages";
	/**
	 * Same path and the same two keys as COMMON_DELETE.
	 */
	public static String COLUMN_ICON_DEL_PARAMS_SUBPAGEID = "subpage_id";
	public static String COLUMN_ICON_DEL_PARAMS_ID = "imagesid";
	
	//28) Links plate article URL interface
	public static String LINKS_POST = HOST_DYNAMIC
			+ "/woall/msubpage/setsubcolumns";
	public static String LINKS_POST_PARAMS_SUBID = "subpageid";
	/**
	 * The key sent is "pos", the same key the title-module and multi-image calls use for position.
	 */
	public static String LINKS_POST_PARAMS_ACTIONVALUE = "pos";
	/**
	 * subtype here, while BLOG_LIST sends its subtype value under "type".
	 */
	public static String LINKS_POST_PARAMS_SUBTYPE = "subtype";
	/**
	 * A plain "id" key, alongside subpageid without an underscore.
	 */
	public static String LINKS_POST_PARAMS_ID = "id";
	
	//29)Blog article detail interface
	public static String BLOG_ARTICLE = HOST_DYNAMIC
			+ "/woall/msubpage/getsubtypeinfo";
	/**
	 * Blog detail reads subtype, value and subpage_id.
	 */
	public static String BLOG_ARTICLE_PARAMS_TYPE = "subtype";
	public static String BLOG_ARTICLE_PARAMS_VALUE = "value";
	public static String BLOG_ARTICLE_PARAMS_SUBPAGEID = "subpage_id";
	
	//30)Blog article list interface
	public static String BLOG_LIST = HOST_DYNAMIC
			+ "/woall/msubpage/getsubcolumns";
	/**
	 * The list sends the subtype under "type", with subpage_id using an underscore.
	 */
	public static String BLOG_LIST_PARAMS_SUBTYPE = "type";
	public static String BLOG_LIST_PARAMS_SUBID = "subpage_id";

	//31) Music play List interface All site music list
	public static String MUSIC_LIST = HOST_DYNAMIC
				+ "/woall/music/musicdefault";
	/**
	 * The music list is scoped by page id only.
	 */
	public static String MUSIC_LIST_PARAMS_PAGEID = "pageid";
	
	//32) Modify the station music play interface
	public static String MUSIC_SWITCH = HOST_DYNAMIC
			+ "/woall/music/setwitch";
	public static String MUSIC_SWITCH_PARAMS_PAGEID = "pageid";
	/**
	 * musicSwitch is the only camel-case key in this class, and it must be sent with that exact
	 * casing.
	 */
	public static String MUSIC_SWITCH_PARAMS_VALUE = "musicSwitch";
	
	//33) Modify the station music interface
	public static String MUSIC_MODIFY = HOST_DYNAMIC
			+ "/woall/music/setmusic";
	public static String MUSIC_MODIFY_PARAMS_PAGEID = "pageid";
	/**
	 * Selects a track by musicid for the given page.
	 */
	public static String MUSIC_MODIFY_PARAMS_MUSID = "musicid";
	
	//34) Upload station logo
	public static String UPLOAD_STATIONLOGO = HOST_DYNAMIC
			+ "/woall/uploadimg/uploadpagelogo";
	public static String UPLOAD_STATIONLOGO_PARAMS_FILE = "file";
	/**
	 * The station logo upload sends the file with pageid, while the circle logo upload also needs
	 * circle_id.
	 */
	public static String UPLOAD_STATIONLOGO_PARAMS_PAGEID = "pageid";
	
	//35) Get the station you care about interface
	public static String MY_ATTENTION_LIST = HOST_DYNAMIC
			+ "/woall/focus/index";
	
	//36) Circle notification detail information interface
	public static String TRENDS_DETAIL = HOST_DYNAMIC
			+ "/tree/notice/info";
	/**
	 * Uses page_id with an underscore, unlike the pageid key used by most calls, together with
	 * notice_id.
	 */
	public static String TRENDS_DETAIL_PARAMS_PAGEID = "page_id";
	public static String TRENDS_DETAIL_PARAMS_NOTICEID = "notice_id";
	
	//37) View the new version of the interface
	public static String APP_UPDATE = HOST_DYNAMIC
			+ "/woall/version/getversion";
	
	//38) Visit the user's station home page interface
	public static String PERSON_PAGE_HOME = HOST_DYNAMIC
			+ "/woall/page/getpageinfo?iswoall=1&pageid=";
	
	//39) Invitation code mode interface
	public static String INVITATION_CODE_MODE = HOST_DYNAMIC
			+ "/tree/Register/codemodel";
	
	//40) Invite the code management interface
	public static String INVITATION_CODE_MANAGE = HOST_DYNAMIC
			+ "/tree/user/getinvita";
	/**
	 * Same path as INPUT_CREATE_CODE. This one sends pageid, while that one sends value.
	 */
	public static String INVITATION_CODE_MANAGE_PARAMS_PAGEID = "pageid";
	
	//41) Create a station  code model interface
	public static String CREATE_STATION_CODE_MODE = HOST_DYNAMIC
			+ "/woall/template/websitecode";
	
	//42) Create a management interface of the line code
	public static String CREATE_CODE_MANAGE = HOST_DYNAMIC
			+ "/woall/template/websitecodelist";
	/**
	 * The create-code list is scoped by page id.
	 */
	public static String CREATE_CODE_MANAGE_PARAMS_PAGEID = "pageid";
	
	//43) Input and invite the code interface
	public static String INPUT_CREATE_CODE = HOST_DYNAMIC
			+ "/tree/user/getinvita";
	/**
	 * Despite the field name, the key sent is "value". The URL matches INVITATION_CODE_MANAGE, so
	 * the two calls differ only in which key carries the data.
	 */
	public static String INPUT_CREATE_CODE_PARAMS_PAGEID = "value";
	
	//44) Upgrade the interface of the station
	public static String UPGRADE_STATION_URL = HOST_DYNAMIC
			+ "/woall/page/up";
	
	//45) Upgrade to the correct interface with the create code
	public static String UPGRADE_CREATECODE_PAY = HOST_DYNAMIC
			+ "/woall/uppage/price";
	/**
	 * The price call takes only the page id.
	 */
	public static String UPGRADE_CREATECODE_PAY_PARAMS_PAGEID = "pageid";
	
	//46) Enter the create code to upgrade the correct interface
	public static String UPGRADE_CREATECODE_PAY_CODE = HOST_DYNAMIC
			+ "/woall/uppage/uppage";
	public static String UPGRADE_CREATECODE_PAY_CODE_PARAMS_PAGEID = "pageid";
	/**
	 * keycode is sent with UPGRADE_CREATECODE_PAY_CODE, together with its pageid.
	 */
	public static String UPGRADE_CREATECODE_PAY_PARAMS_CODE = "keycode";	
	
	//47) Upgrade the create code successfully to return to the pay success interface
	public static String UPGRADE_CREATECODE_PAY_SUCCEED = HOST_DYNAMIC
			+ "/woall/uppage/power";
	/**
	 * The success call again takes only the page id.
	 */
	public static String UPGRADE_CREATECODE_PAY_SUCCEED_PARAMS_PAGEID = "pageid";
	
	//48) Copy the station interface
	public static String COPY_STATION = HOST_DYNAMIC
			+ "/woall/copystation/copypage";
	/**
	 * The copy call names two pages, choose_page_id and copy_page_id.
	 */
	public static String COPY_STATION_PARAMS_PAGEID = "choose_page_id";
	public static String COPY_STATION_PARAMS_COPYPAGEID = "copy_page_id";
	
	//49) User authentication status interface
	public static String USER_APPROVE_STATUS = HOST_DYNAMIC
			+ "/tree/user/userinfo";
	
	//50) Submit the authentication information interface
	public static String USER_APPROVE_COMMIT = HOST_DYNAMIC
			+ "/tree/user/userprove";
	/**
	 * Authentication mixes text fields (username, usernumber, provewhere) with a file part, so the
	 * request must carry both.
	 */
	public static String USER_APPROVE_COMMIT_PARAMS_NAME = "username";
	public static String USER_APPROVE_COMMIT_PARAMS_CODE = "usernumber";
	public static String USER_APPROVE_COMMIT_PARAMS_IMG = "file";
	public static String USER_APPROVE_COMMIT_PARAMS_FLAG = "provewhere";
	
	//51) Authentication failed to obtain the user's information interface
	public static String USER_APPROVE_UNACCESS = HOST_DYNAMIC
			+ "/tree/user/provemes";
	
	//52) Authentication success to obtain the user's information interface
	public static String USER_APPROVE_ACCESS = HOST_DYNAMIC
			+ "/tree/user/proveinfo";
	
	
	

	//53) Get the file record management list interface
	public static String USER_DANGAN_MANAGER = HOST_DYNAMIC
			+ "/woall/archive/list";
	/**
	 * The archive keys drop the _PARAMS_ infix but are used the same way: pageid scopes the list
	 * and p selects its page.
	 */
	public static String USER_DANGAN_MANAGER_PAGEID = "pageid";
	public static String USER_DANGAN_MANAGER_P = "p";
	
	//54) File details interface
	public static String USER_DANGAN_DETAILS = HOST_DYNAMIC
			+ "/woall/archive/info";
	/**
	 * Archive detail needs both the page id and the archive id.
	 */
	public static String USER_DANGAN_DETAILS_PAGEID = "pageid";
	public static String USER_DANGAN_DETAILS_ARCHIVEID = "archiveid";
	
	//55) Delete the archive interface
	public static String USER_DANGAN_DEL = HOST_DYNAMIC
			+ "/woall/archive/remove";

	
	//56) Class to submit archives interface
	public static String USER_DANGAN_NEW = HOST_DYNAMIC
			+ "/woall/archive/create";
	/**
	 * Creating an archive sends title, content and a file part under pageid, with no archive id.
	 */
	public static String USER_DANGAN_NEW_PARMARS_PAGEID = "pageid";
	public static String USER_DANGAN_NEW_PARMARS_TITLE = "title";
	public static String USER_DANGAN_NEW_PARMARS_CONTENT = "content";
	public static String USER_DANGAN_NEW_PARMARS_FILE = "file";
	
	//57) Modify the archive interface
	public static String USER_DANGAN_EDIT = HOST_DYNAMIC
			+ "/woall/archive/edit";
	/**
	 * Editing uses the same keys as creating plus archiveid to choose the record.
	 */
	public static String USER_DANGAN_EDIT_PAGEID = "pageid";
	public static String USER_DANGAN_EDIT_TITLE = "title";
	public static String USER_DANGAN_EDIT_CONTENT = "content";
	public static String USER_DANGAN_EDIT_ARCHIVEID = "archiveid";
	public static String USER_DANGAN_EDIT_FILE = "file";
	
	//58) Like the file record interface
	public static String USER_DANGAN_AGREE = HOST_DYNAMIC
			+ "/woall/archive/agree";
	/**
	 * The like call sends pageid and archiveid, plus a p key.
	 */
	public static String USER_DANGAN_AGREE_PAGEID = "pageid";
	public static String USER_DANGAN_AGREE_ARCHIVEID = "archiveid";
	public static String USER_DANGAN_AGREE_P = "p";
	
	
	
	//59) Get the list of greeting card administration interface
	public static String GREETCARD_MANAGER_LIST = HOST_DYNAMIC 
			+ "/woall/card/getlist";
	/**
	 * The card list is scoped by page id.
	 */
	public static String GREETCARD_MANAGER_LIST_PARAMS_PAGEID = "pageid";
	
	//60) Copy postcards interface
	public static String GREETCARD_MANAGER_COPY = HOST_DYNAMIC 
			+ "/woall/card/copycard";
	/**
	 * Copy and delete both identify the card by cardid.
	 */
	public static String GREETCARD_MANAGER_COPY_PARAMS_CARDID = "cardid";
	
	//Delete interface
	public static String GREETCARD_MANAGER_DEL = HOST_DYNAMIC 
			+ "/woall/card/delete";
	public static String GREETCARD_MANAGER_DEL_PARAMS_CARDID = "cardid";
	
	//Create a new interface for postcards
	public static String GREETCARD_MANAGER_CREATE = HOST_DYNAMIC 
			+ "/woall/card/buildcard";
	
	//Post postcards and send postcards interface
	public static String GREETCARD_EDIT_SEND = HOST_DYNAMIC 
			+ "/woall/card/savecard";
	/**
	 * The send and draft calls share these seven keys: headimg, cardto, content, cardimg, cardby,
	 * cardid and phone.
	 */
	public static String GREETCARD_EDIT_SEND_PARAMS_HEADIMG = "headimg";
	public static String GREETCARD_EDIT_SEND_PARAMS_CARDTO = "cardto";
	public static String GREETCARD_EDIT_SEND_PARAMS_CONTENT = "content";
	public static String GREETCARD_EDIT_SEND_PARAMS_CARDIMG = "cardimg";
	public static String GREETCARD_EDIT_SEND_PARAMS_CARDBY = "cardby";
	public static String GREETCARD_EDIT_SEND_PARAMS_CARDID = "cardid";
	public static String GREETCARD_EDIT_SEND_PARAMS_PHONE = "phone";
	/**
	 * music is the only key the send call has that the draft call lacks.
	 */
	public static String GREETCARD_EDIT_SEND_PARAMS_MUSIC = "music";
	
	//Save draft after postcards interface
	public static String GREETCARD_EDIT_DRAFT = HOST_DYNAMIC 
			+ "/woall/card/creat";
	/**
	 * The draft keys mirror the send keys, without music.
	 */
	public static String GREETCARD_EDIT_DRAFT_PARAMS_HEADIMG = "headimg";
	public static String GREETCARD_EDIT_DRAFT_PARAMS_CARDTO = "cardto";
	public static String GREETCARD_EDIT_DRAFT_PARAMS_CONTENT = "content";
	public static String GREETCARD_EDIT_DRAFT_PARAMS_CARDIMG = "cardimg";
	public static String GREETCARD_EDIT_DRAFT_PARAMS_CARDBY = "cardby";
	/**
	 * cardid appears in the draft too, so a draft can target an existing card.
	 */
	public static String GREETCARD_EDIT_DRAFT_PARAMS_CARDID = "cardid";
	public static String GREETCARD_EDIT_DRAFT_PARAMS_PHONE = "phone";
	
	//Postcards preview interface
	public static String GREETCARD_PREVIEW = HOST_DYNAMIC 
			+ "/woall/s/index";
	/**
	 * The preview keys its card by caseid, while the other card calls use cardid.
	 */
	public static String GREETCARD_PREVIEW_PARAMS_CASEID = "caseid";
	
	//Postcards desk Home Interface
	public static String GREETCARD_MANAGER_GUIDE = HOST_DYNAMIC 
			+ "/woall/s/guide";
	
	//Postcards Production Music Interface
	public static String GREETCARD_EDIT_MUSIC = HOST_DYNAMIC 
			+ "/woall/s/music";
	
	//Send a postcard to upload the head picture interface
	public static String GREETCARD_UPLOAD_HEADER = HOST_DYNAMIC 
			+ "/woall/card/headimg";
	/**
	 * The card head upload uses the same file key as every other upload.
	 */
	public static String GREETCARD_UPLOAD_HEADER_PARAMS_IMG = "file";
	
	// Popular Public Station Home interface
	public static String HOT_STATION_LIST = HOST_DYNAMIC + "/woall/template/recommendlist";
	
	// Get the preview URL of a module by its subpage id
	public static String GET_URL_BY_SUBID = HOST_DYNAMIC + "/woall/mpage/getpreviewurl";
	/**
	 * The preview-URL lookup takes subpageid without an underscore.
	 */
	public static String GET_URL_BY_SUBID_PARAMS_SUBID = "subpageid";
}
