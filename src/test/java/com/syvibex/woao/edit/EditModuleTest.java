/*
 * Tests each module settings screen in the same way: module() creates a module of one type, open()
 * reaches the screen for one acttype, the test changes the selection and saves with ensure, and
 * the result is checked through field() on the server or by reopening the screen. Picture screens
 * rely on upload, deleteTwo and bind from EditBase. The article test also pages the list by
 * scrolling and lets two keyword searches overlap.
 */
package com.syvibex.woao.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.syvibex.woao.R;
import com.syvibex.woao.activity.article.ArticleIssueActivity;
import com.syvibex.woao.activity.edit.ArticlePictureActivity;
import com.syvibex.woao.activity.edit.ArticleSelectedActivity;
import com.syvibex.woao.activity.edit.BgPictureActivity;
import com.syvibex.woao.activity.edit.FontColorActivity;
import com.syvibex.woao.activity.edit.MiddleIntroActivity;
import com.syvibex.woao.activity.edit.PictureSelectedActivity;
import com.syvibex.woao.activity.edit.RangeActivity;
import com.syvibex.woao.activity.edit.TitleActivity;
import com.syvibex.woao.adapter.edit.ArticlePictureAdapter;
import com.syvibex.woao.adapter.edit.FontColorAdapter;
import com.syvibex.woao.bean.article.ArticleManage;
import com.syvibex.woao.bean.edit.Image;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.stub.PageApi;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/** The module settings screens for texts, colour, option, pictures and articles. */
public class EditModuleTest extends EditBase {

    @Test
    public void editTitleAndIntroShowNextVisit() {
        PageApi.Module m = module("text");
        TitleActivity t = open(m, "title", TitleActivity.class);
        EditText name = (EditText) t.findViewById(R.id.edit_title_name);
        // A new text module's title screen shows the default title before any edit.
        assertEquals("文字", name.getText().toString());
        name.setText("新标题");
        ensure(t);
        waitFor(t::isFinishing);
        assertEquals("操作成功", toast());
        // Reopening reads the value back from the server, so this checks the save and not just the
        // edit field.
        assertEquals("新标题", ((EditText) open(m, "title", TitleActivity.class).findViewById(R.id.edit_title_name)).getText().toString());

        MiddleIntroActivity i = open(m, "content", MiddleIntroActivity.class);
        // The intro keeps its embedded newline through the save and the reload.
        type(i, R.id.edit_middle_intro_name, "第一行\n第二行");
        ensure(i);
        waitFor(i::isFinishing);
        assertEquals("第一行\n第二行", ((EditText) open(m, "content", MiddleIntroActivity.class)
                .findViewById(R.id.edit_middle_intro_name)).getText().toString());
    }

    @Test
    public void pickFontColourRefusesNone() {
        PageApi.Module m = module("text");
        FontColorActivity a = open(m, "color", FontColorActivity.class);
        GridView grid = (GridView) a.findViewById(R.id.edit_font_color_grid);
        waitFor(() -> items(grid).getCount() == 8);
        FontColorAdapter colors = (FontColorAdapter) items(grid);
        // The first colour is preselected, and saving it is refused with a toast, so index 0
        // counts as no colour chosen.
        assertEquals(0, colors.getCurrentSelected());
        tap(grid, 0, R.id.edit_font_color_item_img);
        ensure(a);
        assertEquals("请选择颜色值", toast());
        tap(grid, 1, R.id.edit_font_color_item_img);
        ensure(a);
        waitFor(a::isFinishing);
        // Choosing index 1 stores "FF0000" on the server, and reopening preselects index 1.
        assertEquals("FF0000", field(m, "color"));
        FontColorActivity again = open(m, "color", FontColorActivity.class);
        GridView g2 = (GridView) again.findViewById(R.id.edit_font_color_grid);
        waitFor(() -> items(g2).getCount() == 8);
        assertEquals(1, ((FontColorAdapter) items(g2)).getCurrentSelected());
    }

    @Test
    public void pickOption() {
        PageApi.Module m = module("menu");
        RangeActivity a = open(m, "style", RangeActivity.class);
        ListView list = (ListView) a.findViewById(R.id.edit_range_list);
        waitFor(() -> items(list).getCount() == 3);
        // Binding first lets the adapter read its preselection before the tap sets a new one.
        bind(list);
        tap(list, 1, R.id.page_item_article_icon);
        ensure(a);
        waitFor(a::isFinishing);
        // The style field stores the option's label rather than its index.
        assertEquals("样式二", field(m, "style"));
    }

    @Test
    public void chooseUploadAndDeleteBackground() throws Exception {
        PageApi.Module m = module("head");
        BgPictureActivity a = open(m, "bg", BgPictureActivity.class);
        GridView grid = (GridView) a.findViewById(R.id.edit_bg_picture_grid);
        waitFor(() -> items(grid).getCount() == 4);
        ensure(a);
        assertEquals("请选择图片", toast());
        // Two uploads take the grid from 4 to 6; deleting position 2 then leaves 5.
        upload(a, grid);
        upload(a, grid);
        String url = ((Image) items(grid).getItem(1)).getImgUrl();
        grid.performItemClick(null, 1, 1);
        bind(grid);
        tap(grid, 2, R.id.edit_picture_item_three_status);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> items(grid).getCount() == 5);
        ensure(a);
        waitFor(a::isFinishing);
        // The saved background is the item chosen before the deletion.
        assertEquals(url, field(m, "bg"));
    }

    @Test
    public void uploadKeepsChosenArticlePicture() throws Exception {
        PageApi.Module m = module("article");
        ArticlePictureActivity a = open(m, "artimg", ArticlePictureActivity.class);
        GridView grid = (GridView) a.findViewById(R.id.edit_article_picture_grid);
        waitFor(() -> items(grid).getCount() == 4);
        String url = ((Image) items(grid).getItem(2)).getImgUrl();
        grid.performItemClick(null, 2, 2);
        ensure(a);
        waitFor(a::isFinishing);
        assertEquals(url, field(m, "artimg"));

        ArticlePictureActivity b = open(m, "artimg", ArticlePictureActivity.class);
        GridView g2 = (GridView) b.findViewById(R.id.edit_article_picture_grid);
        waitFor(() -> items(g2).getCount() == 4);
        bind(g2);
        upload(b, g2);
        // Trace: the reopened selection is 2. The first upload inserts before it, moving it to 3,
        // and the second moves it to 4. deleteTwo then removes positions 1 and 2 and moves it back
        // to 2.
        assertEquals(3, ((ArticlePictureAdapter) items(g2)).getCurrentSelected());
        upload(b, g2);
        deleteTwo(g2, R.id.edit_picture_item_three_status);
        assertEquals(2, ((ArticlePictureAdapter) items(g2)).getCurrentSelected());
        ensure(b);
        waitFor(b::isFinishing);
        // After all the inserts and deletions, the stored picture is still the first choice.
        assertEquals(url, field(m, "artimg"));
    }

    @Test
    public void chooseUploadAndDeleteSlotPicture() throws Exception {
        PageApi.Module m = module("pictures");
        PictureSelectedActivity a = open(m, "img2", PictureSelectedActivity.class);
        GridView grid = (GridView) a.findViewById(R.id.edit_picture_selected_grid);
        waitFor(() -> items(grid).getCount() == 4);
        ensure(a);
        assertEquals("请选择图片", toast());
        upload(a, grid);
        // Three uploads make 7; deleteTwo leaves 5, and the confirmed delete at position 1 leaves
        // 4.
        upload(a, grid);
        upload(a, grid);
        deleteTwo(grid, R.id.edit_picture_item_three_status);
        bind(grid);
        tap(grid, 1, R.id.edit_picture_item_three_status);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> items(grid).getCount() == 4);
        String url = ((Image) items(grid).getItem(3)).getImgUrl();
        grid.performItemClick(null, 3, 3);
        ensure(a);
        waitFor(a::isFinishing);
        assertEquals(url, field(m, "img2"));
        // Saving slot img2 leaves slot img1 stored as an empty string.
        assertEquals("", field(m, "img1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickSearchPageAndManageArticles() throws Exception {
        PageApi.Module m = module("articles");
        articles("文章", 25);
        ArticleSelectedActivity a = open(m, "art2", ArticleSelectedActivity.class);
        ListView list = (ListView) a.findViewById(R.id.edit_article_selected_list);
        // The 25 articles arrive ten at a time. Scrolling to two items from the end and idling 100
        // ms loads the next page, giving 20 and then 25.
        waitFor(() -> items(list).getCount() == 10);
        for (int n : new int[] {20, 25}) {
            list.setSelection(list.getCount() - 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            waitFor(() -> items(list).getCount() == n);
        }
        // two page-1 searches in flight at once (quick typing): the later answer replaces the list
        EditText kw = (EditText) a.findViewById(R.id.edit_article_selected_header_keyword);
        kw.setText("文章2");
        kw.setText("文章2");
        Field client = MyHttp.class.getDeclaredField("client");
        client.setAccessible(true);
        // Reads the static HTTP client's thread pool through reflection, so the test can wait
        // until neither search request is still running.
        ThreadPoolExecutor http = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        waitFor(() -> items(list).getCount() >= 7 && http.getActiveCount() == 0);
        // Idling delivers any callbacks still queued on the main looper before the final count is
        // read.
        idle();
        // Exactly 7 titles among 1 to 25 contain "文章2" (2 and 20 to 25); seven rather than
        // fourteen means the later answer replaced the list.
        assertEquals(7, items(list).getCount());
        type(a, R.id.edit_article_selected_header_keyword, "文章2");
        waitFor(() -> items(list).getCount() == 7);
        // List position 2 is adapter item 1 because of the keyword header row, so the title is
        // read from item 1.
        list.performItemClick(null, 2, 1);
        String title = ((ArticleManage) items(list).getItem(1)).getTitle();
        ensure(a);
        waitFor(a::isFinishing);
        assertEquals(title, field(m, "art2"));

        ArticleSelectedActivity b = open(m, "art2", ArticleSelectedActivity.class);
        ListView l2 = (ListView) b.findViewById(R.id.edit_article_selected_list);
        waitFor(() -> items(l2).getCount() == 10);
        // The long-click menu's first entry opens the article editor, and its second deletes the
        // article, which changes the first title.
        l2.getOnItemLongClickListener().onItemLongClick(l2, null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent edit = shadowOf(b).getNextStartedActivity();
        assertEquals(ArticleIssueActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("article_issue", 0));
        String gone = ((ArticleManage) items(l2).getItem(0)).getTitle();
        l2.getOnItemLongClickListener().onItemLongClick(l2, null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> !gone.equals(((ArticleManage) items(l2).getItem(0)).getTitle()));
        click(b.findViewById(R.id.edit_article_selected_header_add));
        // The header add button starts a screen with this station's id as pageid.
        assertEquals(station.id, shadowOf(b).getNextStartedActivity().getStringExtra("pageid"));
        assertTrue(items(l2).getCount() > 0);
    }
}
