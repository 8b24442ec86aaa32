/*
 * Exercises a station's page-edit screens: the draggable module list, adding a module type,
 * per-module settings with a cropped image upload, and the web preview. Each test seeds a station
 * through server.page.addStation, which yields head, text and image modules. It then acts on the
 * Android views and checks module order or fields in the server's records. The helpers inflate
 * adapter rows directly and join module names, so an order compares as one string.
 */
package com.syvibex.woao.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoTest;
import com.syvibex.woao.activity.music.MusicActivity;
import com.syvibex.woao.activity.page.AddActivity;
import com.syvibex.woao.activity.page.EditActivity;
import com.syvibex.woao.activity.page.PageAllActivity;
import com.syvibex.woao.activity.page.PreviewPageActivity;
import com.syvibex.woao.activity.page.TemplateActivity;
import com.syvibex.woao.stub.PageApi;
import com.syvibex.woao.stub.StubServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The module list, adding a module, module settings and the preview. */
public class ModuleTest extends WoaoTest {

    @Test
    public void moduleListReordersDeletesAndAdds() throws Exception {
        StubServer.User u = login();
        StubServer.Station st = server.page.addStation(u.id, "模块站", "", "");
        EditActivity edit = start(EditActivity.class, new Intent().putExtra("pageid", st.id).putExtra("title", st.name));
        DragSortListView list = edit.findViewById(R.id.page_edit_list);
        // Row 0 is the station header holding the music and template entries, and rows 1 to 3 are
        // the modules. The last row holds the add button, which is why it sits at position 3 once
        // one module is deleted.
        waitFor(() -> list.getAdapter().getCount() == 5);
        View header = row(list, 0);
        assertEquals("关闭", ((TextView) header.findViewById(R.id.page_edit_music).findViewById(R.id.page_item_content)).getText().toString());
        assertEquals("头部,文字,图片", names(server.page.modulesOf(st)));

        // The drop listener is private in DragSortListView, so it is fetched by reflection and
        // called directly instead of simulating a touch drag. This call must turn head, text,
        // image into head, image, text, as the wait below checks.
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(list)).drop(2, 1);
        waitFor(() -> "头部,图片,文字".equals(names(server.page.modulesOf(st))));

        // Row 1 is the head module, and tapping its delete icon opens no confirmation. Row 2, the
        // image module after the reorder, asks first and is removed only through the positive
        // button.
        row(list, 1).findViewById(R.id.page_item_icon).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        row(list, 2).findViewById(R.id.page_item_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "头部,文字".equals(names(server.page.modulesOf(st))));
        assertEquals(4, list.getAdapter().getCount());

        click(row(list, 3).findViewById(R.id.page_edit_newpage));
        AddActivity add = next(edit, AddActivity.class);
        GridView types = add.findViewById(R.id.page_add_grid);
        // Grid position 5 must be labelled as the menu type before it is clicked, so a reordered
        // grid fails here instead of adding the wrong module.
        assertEquals("菜单", ((TextView) types.getAdapter().getView(5, null, types).findViewById(R.id.page_add_item_text)).getText().toString());
        types.performItemClick(null, 5, 5);
        waitFor(add::isFinishing);
        assertEquals("头部,文字,菜单", names(server.page.modulesOf(st)));

        // The header row inflated at the start still launches the music screen with music off (0)
        // and the template screen with template 3.
        click(header.findViewById(R.id.page_edit_music));
        assertEquals(0, next(edit, MusicActivity.class).getIntent().getIntExtra("is_music", -1));
        click(((ViewGroup) header.findViewById(R.id.page_edit_template)).getChildAt(0));
        assertEquals(3, next(edit, TemplateActivity.class).getIntent().getIntExtra("template", 0));
    }

    /** On a short screen scrolled past the header, a dragged row stops below the fixed head module's row. */
    @Test
    @Config(qualifiers = "h240dp")
    public void dragStopsBelowTheFixedRowWhenScrolled() throws Exception {
        StubServer.User u = login();
        StubServer.Station st = server.page.addStation(u.id, "模块站", "", "");
        EditActivity edit = start(EditActivity.class, new Intent().putExtra("pageid", st.id).putExtra("title", st.name));
        DragSortListView list = edit.findViewById(R.id.page_edit_list);
        waitFor(() -> list.getAdapter().getCount() == 5);
        // The h240dp qualifier keeps the screen short, so selecting row 1 really scrolls the
        // header out of view.
        list.setSelection(1);
        idle();
        assertEquals(1, list.getFirstVisiblePosition());
        // The float-view manager is private, so it is reached by reflection. Its onDragFloatView
        // is called with the float at y 0, and the manager must push it down to the bottom of the
        // first visible child.
        Field manager = DragSortListView.class.getDeclaredField("mFloatViewManager");
        manager.setAccessible(true);
        Point p = new Point(0, 0);
        ((DragSortListView.FloatViewManager) manager.get(list)).onDragFloatView(null, p, p);
        assertEquals(list.getChildAt(0).getBottom(), p.y);
    }

    @Test
    public void moduleSettingsSwitchUploadAndPreview() throws Exception {
        StubServer.User u = login();
        StubServer.Station st = server.page.addStation(u.id, "设置站", "", "");
        PageApi.Module head = server.page.modulesOf(st).get(0);
        PageAllActivity all = start(PageAllActivity.class,
                new Intent().putExtra("sub_id", head.id).putExtra("name", head.name).putExtra("pageid", st.id));
        ListView rows = all.findViewById(R.id.page_all_list);
        // The head module's settings list has five rows. Row 0 picks the cover, row 2 is the logo
        // switch, which starts on, and row 3 holds the logo image.
        waitFor(() -> rows.getAdapter().getCount() == 5);
        CompoundButton logo = row(rows, 2).findViewById(R.id.page_item_switch_slideswitch);
        assertTrue(logo.isChecked());
        // Switching the logo off is written to the server as showlogo "0" and hides the image row
        // below it.
        logo.setChecked(false);
        waitFor(() -> "0".equals(head.fields.get("showlogo")));
        assertEquals(View.GONE, row(rows, 3).findViewById(R.id.page_item_img_layout).getVisibility());

        // Row 0 opens the photo dialog. Choosing the album starts a pick for a result, which is
        // answered here with a media URI. That answer in turn starts a crop request whose output
        // height must be 800.
        rows.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_choose_album));
        ShadowActivity.IntentForResult pick = shadowOf(all).getNextStartedActivityForResult();
        shadowOf(all).receiveResult(pick.intent, Activity.RESULT_OK,
                parcel(new Intent().setData(Uri.parse("content://media/external/images/media/1"))));
        ShadowActivity.IntentForResult crop = shadowOf(all).getNextStartedActivityForResult();
        assertEquals(800, crop.intent.getIntExtra("outputY", 0));
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is read from the file named by EXTRA_OUTPUT, so three bytes are written
        // there before the crop result is delivered. The upload then stores a server URL under
        // cover.
        Files.write(new File(out.getPath()).toPath(), new byte[] {1, 2, 3});
        shadowOf(all).receiveResult(crop.intent, Activity.RESULT_OK, parcel(new Intent()));
        waitFor(() -> head.fields.containsKey("cover"));
        assertTrue(head.fields.get("cover").startsWith(server.host()));

        click(all.findViewById(R.id.activity_titlebar_ensure));
        PreviewPageActivity preview = next(all, PreviewPageActivity.class);
        WebView web = preview.findViewById(R.id.activity_station_home_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The preview loads the station page for this page id with the #0 fragment.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("pageid=" + st.id + "#0"));
    }

    /**
     * Asks the adapter for a fresh row with no recycled view, so it works for positions outside
     * the visible window as well.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Keeps the server's order. An empty list gives an empty string.
     */
    private static String names(List<PageApi.Module> modules) {
        List<String> out = new ArrayList<>();
        for (PageApi.Module m : modules) {
            out.add(m.name);
        }
        return String.join(",", out);
    }
}
