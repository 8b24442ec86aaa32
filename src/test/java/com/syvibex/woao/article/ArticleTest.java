/*
 * Drives a station's article screens from start to end against the server: a list that loads more,
 * reading an article in the web view, publishing with a picture, and pinning, editing and deleting
 * through the long-press dialog. It also covers creating, renaming, deleting and reordering
 * categories. Articles and categories are seeded with api posts in the same form the app sends.
 * Screens are opened with pageIntent, and waitFor polls until the lists show the server's replies.
 */
package com.syvibex.woao.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.costum.android.widget.LoadMoreListView;
import com.google.gson.JsonParser;
import com.mobeta.android.dslv.DragSortListView;
import com.syvibex.woao.R;
import com.syvibex.woao.activity.article.ArticleDetailActivity;
import com.syvibex.woao.activity.article.ArticleIssueActivity;
import com.syvibex.woao.activity.article.ArticleManageActivity;
import com.syvibex.woao.activity.article.ArticleSortActivity;
import com.syvibex.woao.activity.article.ArticleSortCreateActivity;
import com.syvibex.woao.bean.article.ArticleManage;
import com.syvibex.woao.bean.article.ArticleSort;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Articles of a station (list, read, publish, edit, pin, delete) and their categories. */
public class ArticleTest extends ArticleBase {

    /**
     * Returns the id of the first category the server lists for the station. A new station has
     * exactly one, 默认分类, so every article() is filed under it.
     */
    private String category() throws Exception {
        return JsonParser.parseString(api("/tree/newscategory/list", "pageid", page)).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("newscategory_id").getAsString();
    }

    private void article(String title) throws Exception {
        api("/tree/news/addnews", "pageid", page, "title", title, "content", "正文", "newscategoryid", category());
    }

    private static ArticleManage row(ListView list, int i) {
        return (ArticleManage) list.getItemAtPosition(i);
    }

    private static void longPress(ListView list, int i) {
        // The listener is called directly with a null view, so the handler must work from the
        // position alone. idle lets the dialog it opens appear before choose.
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
        idle();
    }

    @Test
    public void listsLoadsMoreAndOpensAnArticle() throws Exception {
        // Twelve articles are more than the first page of ten, so a second page has to load.
        for (int i = 1; i <= 12; i++) {
            article("文章" + i);
        }
        ArticleManageActivity a = start(ArticleManageActivity.class, pageIntent());
        LoadMoreListView list = a.findViewById(R.id.activity_article_manage_list);
        // The footer row is not an article, so it is subtracted. 10 is the first page.
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 10);
        // Selecting row 9, the last loaded row, scrolls the list to its end. After frame the count
        // must reach 12, meaning the next page brought the remaining 2.
        list.setSelection(9);
        frame();
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 12);
        // Newest first: 文章12 was posted last.
        assertEquals("文章12", row(list, 0).getTitle());
        assertEquals("默认分类", row(list, 0).getSort());

        list.performItemClick(null, 0, 0);
        ArticleDetailActivity d = next(a, ArticleDetailActivity.class);
        String url = shadowOf((WebView) d.findViewById(R.id.activity_article_detail_webview)).getLastLoadedUrl();
        // The web view loads the article page with iswoall=1 and the row's article id.
        assertEquals(server.host() + "/tree/newsweb/newsinfo?iswoall=1&newsid=" + row(list, 0).getArticleId(), url);
        // The path of the loaded URL is posted back to the server to check that the page it serves
        // has the title as its heading.
        assertTrue(api(url.substring(server.host().length())).contains("<h1>文章12</h1>"));
    }

    @Test
    public void publishesWithAPictureAndRefusesEmptyFields() throws Exception {
        devicePhotos(1);
        ArticleManageActivity a = start(ArticleManageActivity.class, pageIntent());
        click(a.findViewById(R.id.activity_titlebar_menu));
        // The title-bar menu is a PopupWindow, and its item 0 leads to the publish screen.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.activity_popmenu_list)).performItemClick(null, 0, 0);
        ArticleIssueActivity issue = next(a, ArticleIssueActivity.class);
        Spinner sort = issue.findViewById(R.id.activity_article_issue_sort);
        // Waits until the category spinner holds the station's one category before anything is
        // typed.
        waitFor(() -> sort.getCount() == 1);

        // The title is checked before the content: an empty title gets one toast, and with a title
        // filled in, the empty content gets the next.
        click(ensure(issue));
        assertEquals("请输入标题", toast());
        type(issue, R.id.activity_article_issue_title, "开业");
        click(ensure(issue));
        assertEquals("请输入内容", toast());
        type(issue, R.id.activity_article_issue_content, "今天开业");
        click(issue.findViewById(R.id.activity_article_issue_takepicture));
        Gallery pictures = issue.findViewById(R.id.component_selected_picture_gallery);
        // Clicking the gallery's first cell opens the picker. After photo 0 is picked, the gallery
        // holds 2 cells.
        pictures.performItemClick(null, 0, 0);
        pick(issue, 0);
        assertEquals(2, pictures.getCount());

        click(ensure(issue));
        // The publish screen finishes after submitting. resume then brings the list screen back to
        // the front.
        waitFor(issue::isFinishing);
        resume(a);
        ListView list = a.findViewById(R.id.activity_article_manage_list);
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
        assertEquals("开业", row(list, 0).getTitle());
        // The picture was uploaded: its stored URL is under the server's /files/ path.
        assertTrue(row(list, 0).getImgUrls().get(0).startsWith(server.host() + "/files/"));
    }

    @Test
    public void pinsEditsAndDeletes() throws Exception {
        article("旧闻");
        article("新闻");
        ArticleManageActivity a = start(ArticleManageActivity.class, pageIntent());
        ListView list = a.findViewById(R.id.activity_article_manage_list);
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 2);
        // Row 1 is the older article, 旧闻. Dialog item 1 pins it, moving it to row 0 with isTop 1.
        longPress(list, 1);
        choose(1);
        waitFor(() -> row(list, 0).getIsTop() == 1 && "旧闻".equals(row(list, 0).getTitle()));

        // Dialog item 0 on the pinned row opens the editor for it.
        longPress(list, 0);
        choose(0);
        ArticleIssueActivity edit = next(a, ArticleIssueActivity.class);
        // Like publishing, editing waits for the spinner, then changes only the title.
        waitFor(() -> ((Spinner) edit.findViewById(R.id.activity_article_issue_sort)).getCount() == 1);
        type(edit, R.id.activity_article_issue_title, "旧闻更正");
        click(ensure(edit));
        waitFor(edit::isFinishing);
        resume(a);
        waitFor(() -> "旧闻更正".equals(row(list, 0).getTitle()));

        longPress(list, 0);
        // Item 1 on the pinned row now unpins it, so the newer 新闻 is first again with isTop 0.
        choose(1);
        waitFor(() -> row(list, 0).getIsTop() == 0 && "新闻".equals(row(list, 0).getTitle()));
        longPress(list, 0);
        // Item 2 deletes row 0, 新闻, leaving only the edited article.
        choose(2);
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
        assertEquals("旧闻更正", row(list, 0).getTitle());
    }

    @Test
    public void createsRenamesDeletesAndReordersCategories() throws Exception {
        ArticleSortActivity s = start(ArticleSortActivity.class, pageIntent());
        DragSortListView list = s.findViewById(R.id.activity_article_sort_list);
        // A new station starts with one category.
        waitFor(() -> list.getCount() == 1);
        click(s.findViewById(R.id.activity_article_sort_add));
        ArticleSortCreateActivity c = next(s, ArticleSortCreateActivity.class);
        // Submitting an empty name is refused with a toast.
        click(ensure(c));
        assertEquals("分类名称不能为空", toast());
        type(c, R.id.activity_article_sort_create_text, "新闻");
        click(ensure(c));
        waitFor(c::isFinishing);
        // Two more categories are added straight through the server, so after resume the list
        // counts 4.
        api("/tree/newscategory/add", "pageid", page, "name", "公告");
        api("/tree/newscategory/add", "pageid", page, "name", "草稿");
        resume(s);
        waitFor(() -> list.getCount() == 4);

        // Row 1 is 新闻, and item 0 opens the rename screen, where it becomes 要闻.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        choose(0);
        ArticleSortCreateActivity rename = next(s, ArticleSortCreateActivity.class);
        type(rename, R.id.activity_article_sort_create_text, "要闻");
        click(ensure(rename));
        waitFor(rename::isFinishing);
        // Row 3, 草稿, is deleted with item 1, leaving 默认分类, 要闻 and 公告.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        choose(1);
        waitFor(() -> list.getCount() == 3);

        // the drag handle's drop: 要闻 moves below 公告
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        // Toasts are cleared first, so waiting for toast() != null detects the toast the drop
        // itself produces.
        ShadowToast.reset();
        ((DragSortListView.DropListener) drop.get(list)).drop(1, 2);
        waitFor(() -> toast() != null);
        resume(s);
        // After resume the order must be 默认分类, 公告, 要闻.
        waitFor(() -> "要闻".equals(((ArticleSort) list.getItemAtPosition(2)).getTitle()));
        assertEquals("公告", ((ArticleSort) list.getItemAtPosition(1)).getTitle());
        assertEquals("默认分类", ((ArticleSort) list.getItemAtPosition(0)).getTitle());
    }
}
