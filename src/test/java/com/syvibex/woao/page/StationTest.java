/*
 * Covers creating a station from the main menu, plus the settings screens for name, slogan,
 * labels, logo and template. Settings screens are started for a result, and Robolectric only
 * records such starts. So open and openPending keep the recorded request in pending and start the
 * child by hand, and back delivers the child's result code and data to the parent. Each open must
 * be paired with a back in order, because back always answers the latest pending request. The
 * @After hook clears codeRequired on the shared page server so a code-gated test cannot affect the
 * next one.
 */
package com.syvibex.woao.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoTest;
import com.syvibex.woao.activity.MainActivity;
import com.syvibex.woao.activity.page.InputCreateCodeActivity;
import com.syvibex.woao.activity.page.PageCreateActivity;
import com.syvibex.woao.activity.page.TemplateActivity;
import com.syvibex.woao.activity.page.TemplateDetailActivity;
import com.syvibex.woao.activity.set.LabelActivity;
import com.syvibex.woao.activity.set.PageActivity;
import com.syvibex.woao.activity.set.SloganActivity;
import com.syvibex.woao.activity.set.TitleActivity;
import com.syvibex.woao.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/** Creating a station and its settings (name, slogan, labels, logo, template). */
public class StationTest extends WoaoTest {

    /**
     * Opening a nested screen overwrites this field, so a test that nests must save it and restore
     * it, as the template test does.
     */
    private ShadowActivity.IntentForResult pending;

    @After
    public void noCodeNeeded() {
        server.page.codeRequired = false;
    }

    @Test
    public void createStationFromMenuOpensIt() {
        StubServer.User u = login();
        MainActivity main = start(MainActivity.class);
        ExpandableListView menu = main.findViewById(R.id.menu_list);
        // The menu adapter is set asynchronously. With no stations yet, the create screen hides
        // the code row.
        waitFor(() -> menu.getExpandableListAdapter() != null);
        click(main.findViewById(R.id.menu_create_page));
        PageCreateActivity create = next(main, PageCreateActivity.class);
        assertEquals(View.GONE, create.findViewById(R.id.page_create_station_code).getVisibility());

        TitleActivity name = open(create, R.id.page_create_name, TitleActivity.class);
        // Confirming with an empty name keeps the screen open and shows a toast. A second attempt
        // with text finishes it, so back can hand the name over.
        type(name, R.id.page_name_text, "");
        ensure(name);
        assertEquals("名称不能为空", toast());
        type(name, R.id.page_name_text, "花园");
        ensure(name);
        back(create, name);
        SloganActivity slogan = open(create, R.id.page_create_intro, SloganActivity.class);
        type(slogan, R.id.page_slogan_text, "鲜花与绿植");
        ensure(slogan);
        back(create, slogan);
        LabelActivity label = open(create, R.id.page_create_label, LabelActivity.class);
        ViewGroup recommended = label.findViewById(R.id.page_label_recommend_layout);
        waitFor(() -> recommended.getChildCount() == 8);
        // Picks the first of the eight recommended labels and then adds one custom label. The
        // server later stores both in that order.
        click(recommended.getChildAt(0).findViewById(R.id.label_text));
        custom(label, "园艺");
        ensure(label);
        back(create, label);
        assertEquals("花园", content(create, R.id.page_create_name));
        // The custom label fills the second chip slot, behind the recommended one.
        assertEquals("园艺", ((TextView) create.findViewById(R.id.black_label_text2)).getText().toString());

        click(create.findViewById(R.id.page_create_button));
        // Creation is asynchronous. Once the create screen has started its next screen, the
        // station exists on the server, and that next screen is the main screen titled with the
        // new name.
        waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        StubServer.Station st = server.stationsOf(u.id).get(0);
        assertEquals("鲜花与绿植", st.extra.get("slogan"));
        assertEquals(Arrays.asList("美食", "园艺"), st.extra.get("labels"));
        MainActivity opened = next(create, MainActivity.class);
        assertEquals("花园", ((TextView) opened.findViewById(R.id.main_titlebar_title)).getText().toString());
        ExpandableListView list = opened.findViewById(R.id.menu_list);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
    }

    @Test
    public void menuRefusesBeyondTheLimit() {
        StubServer.User u = login();
        // Three existing stations reach the limit, so the create entry shows a toast and starts no
        // screen.
        for (int i = 0; i < 3; i++) {
            server.page.addStation(u.id, "站" + i, "", "");
        }
        MainActivity main = start(MainActivity.class);
        ExpandableListView menu = main.findViewById(R.id.menu_list);
        waitFor(() -> menu.getExpandableListAdapter() != null && menu.getExpandableListAdapter().getGroupCount() == 3);
        click(main.findViewById(R.id.menu_create_page));
        assertEquals("您创建的小站数已达到最大上限", toast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void createCodeIsCheckedAndUsedUp() {
        StubServer.User owner = login();
        StubServer.Station source = server.page.addStation(owner.id, "发码站", "", "");
        // The first create code of the source station is held as the server's own map, so its
        // isUse flag can be read after the server marks it.
        Map<String, Object> code = server.page.createCodes.get(source.id).get(0);
        // With codeRequired set, the login that follows leads the create screen to show the code
        // row, once it has loaded.
        server.page.codeRequired = true;
        login();
        PageCreateActivity create = start(PageCreateActivity.class);
        View codeRow = create.findViewById(R.id.page_create_station_code);
        waitFor(() -> codeRow.getVisibility() == View.VISIBLE);
        // The submits run in a fixed order: no code, then an unknown code, then the real one. Each
        // checks a different server answer, and the final submit reuses the now-used code, which
        // must be refused.
        click(create.findViewById(R.id.page_create_button));
        waitForToast("请输入建站码");
        InputCreateCodeActivity input = open(create, R.id.page_create_station_code, InputCreateCodeActivity.class);
        ensure(input);
        assertEquals("建站码不能为空", toast());
        type(input, R.id.input_create_code_title_name, "JZ000");
        ensure(input);
        back(create, input);
        click(create.findViewById(R.id.page_create_button));
        waitForToast("建站码无效");
        input = open(create, R.id.page_create_station_code, InputCreateCodeActivity.class);
        type(input, R.id.input_create_code_title_name, (String) code.get("title"));
        ensure(input);
        back(create, input);
        click(create.findViewById(R.id.page_create_button));
        waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        // A successful create marks the code used (isUse 1) in the map taken above.
        assertEquals(1, code.get("isUse"));
        click(create.findViewById(R.id.page_create_button));
        waitForToast("建站码已被使用");
    }

    @Test
    public void settingsShowAndKeepNameSloganAndLabels() {
        StubServer.User u = login();
        StubServer.Station st = server.page.addStation(u.id, "旧名", "旧标语", "读书");
        // The station is seeded with a slogan and one label, so the screen must show the stored
        // values. The template row shows the default template's name.
        PageActivity page = settings(st);
        assertEquals("旧标语", content(page, R.id.page_set_intro));
        assertEquals("读书", ((TextView) page.findViewById(R.id.black_label_text1)).getText().toString());
        assertEquals("简约", content(page, R.id.page_set_template));
        View chips = (View) page.findViewById(R.id.black_label_text1).getParent();
        // The label chips must begin at or to the right of the label title's right edge.
        assertTrue(chips.getLeft() >= page.findViewById(R.id.black_label_title).getRight());

        TitleActivity name = open(page, R.id.page_set_name, TitleActivity.class);
        assertEquals("旧名", ((EditText) name.findViewById(R.id.page_name_text)).getText().toString());
        type(name, R.id.page_name_text, "新名");
        ensure(name);
        // Name and slogan save on confirm, and the screen finishes only after the save, so the
        // wait must come before back.
        waitFor(name::isFinishing);
        back(page, name);
        assertEquals("新名", content(page, R.id.page_set_name));
        SloganActivity slogan = open(page, R.id.page_set_intro, SloganActivity.class);
        type(slogan, R.id.page_slogan_text, "");
        ensure(slogan);
        assertEquals("标语不能为空", toast());
        type(slogan, R.id.page_slogan_text, "新标语");
        ensure(slogan);
        waitFor(slogan::isFinishing);
        back(page, slogan);

        LabelActivity label = open(page, R.id.page_set_label, LabelActivity.class);
        ViewGroup selected = label.findViewById(R.id.page_label_selected_layout);
        // The selected area first shows the stored label. Adding it again is refused with a toast,
        // a new label is added, and deleting the first chip after confirming leaves only the new
        // one.
        waitFor(() -> selected.getChildCount() == 1);
        custom(label, "读书");
        assertEquals("已添加", toast());
        custom(label, "电影");
        click(selected.getChildAt(0).findViewById(R.id.label_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ensure(label);
        back(page, label);
        // Once the change is saved, the server's label list holds only the new label.
        waitFor(() -> Arrays.asList("电影").equals(st.extra.get("labels")));

        // A second settings screen loads from the server, which proves the edits persisted and did
        // not only update the first screen's views.
        PageActivity again = settings(st);
        assertEquals("新名", content(again, R.id.page_set_name));
        assertEquals("新标语", content(again, R.id.page_set_intro));
        assertEquals("电影", ((TextView) again.findViewById(R.id.black_label_text1)).getText().toString());
    }

    @Test
    public void logoFromAlbumIsCroppedAndUploaded() throws Exception {
        StubServer.User u = login();
        StubServer.Station st = server.page.addStation(u.id, "有图", "", "");
        PageActivity page = settings(st);
        // The logo uses the same pick-then-crop chain as a module cover. The crop file gets three
        // bytes, and the logo ends up as a URL on the local server.
        click(page.findViewById(R.id.page_set_logo_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_photo_choose_album));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                parcel(new Intent().setData(Uri.parse("content://media/external/images/media/1"))));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[] {1, 2, 3});
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, parcel(new Intent()));
        waitFor(() -> !st.logo.isEmpty());
        assertTrue(st.logo.startsWith(server.host()));
    }

    @Test
    public void templateIsChosenFromDetailAndApplied() {
        StubServer.User u = login();
        StubServer.Station st = server.page.addStation(u.id, "换装", "", "");
        PageActivity page = settings(st);
        TemplateActivity templates = open(page, R.id.page_set_template, TemplateActivity.class);
        AdapterView<?> gallery = templates.findViewById(R.id.page_template_gallery);
        waitFor(() -> gallery.getAdapter().getCount() == 3);
        // The template screen is itself pending on settings. Its request is saved because opening
        // the detail screen overwrites pending, and it is restored before the template result is
        // handed back.
        ShadowActivity.IntentForResult outer = pending;
        // Gallery position 1 opens the detail screen for a result, and that detail screen shows
        // the business style.
        gallery.performItemClick(null, 1, 1);
        idle();
        TemplateDetailActivity detail = openPending(templates, TemplateDetailActivity.class);
        waitFor(() -> !((TextView) detail.findViewById(R.id.page_template_detail_info_style)).getText().toString().isEmpty());
        assertEquals("商务", ((TextView) detail.findViewById(R.id.page_template_detail_info_style)).getText().toString());
        TextView more = detail.findViewById(R.id.page_template_detail_intro_input);
        click(more);
        // Clicking the intro expands it, and its label changes to the collapse text.
        assertEquals("收起", more.getText().toString());
        ensure(detail);
        waitFor(detail::isFinishing);
        back(templates, detail);
        // Confirming in the detail screen also finishes the template screen. Its result then goes
        // to settings, which shows the chosen style and saves template "2".
        assertTrue(templates.isFinishing());
        pending = outer;
        back(page, templates);
        assertEquals("商务", content(page, R.id.page_set_template));
        assertEquals("2", st.extra.get("template"));
    }

    // ---- helpers

    private PageActivity settings(StubServer.Station st) {
        // Waits until the name row shows the stored name, which is the sign the station has
        // loaded. Later reads of other rows rely on this.
        PageActivity page = start(PageActivity.class, new Intent().putExtra("pageid", st.id));
        waitFor(() -> st.name.equals(content(page, R.id.page_set_name)));
        return page;
    }

    /** Clicks the row and launches the screen it started for a result. */
    private <T extends Activity> T open(Activity from, int row, Class<T> type) {
        click(from.findViewById(row));
        return openPending(from, type);
    }

    private <T extends Activity> T openPending(Activity from, Class<T> type) {
        // Robolectric records a start for a result in both queues. So the same intent is also
        // removed from the plain started-activity queue, which stops later reads of started
        // screens from seeing it.
        pending = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        // Fails at once if the row launched a different screen than the test expects.
        assertEquals(type.getName(), pending.intent.getComponent().getClassName());
        return start(type, pending.intent);
    }

    /** Hands the finished screen's result back as the platform does. */
    private void back(Activity from, Activity child) {
        // The child must already be finishing. Its result code and a parcelled copy of its data,
        // or null when it set none, are delivered against the pending request.
        assertTrue(child.isFinishing());
        Intent data = shadowOf(child).getResultIntent();
        shadowOf(from).receiveResult(pending.intent, shadowOf(child).getResultCode(), data == null ? null : parcel(data));
        idle();
    }

    private static void ensure(Activity a) {
        click(a.findViewById(R.id.activity_titlebar_ensure));
    }

    /**
     * Submits the text with the keyboard's done action, the route through which the label screen
     * takes custom labels.
     */
    private static void custom(LabelActivity label, String text) {
        EditText e = label.findViewById(R.id.page_label_custom_text);
        e.requestFocus();
        e.setText(text);
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /**
     * Reads the value view page_item_content inside a settings row, which the row layout shares.
     */
    static String content(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.page_item_content)).getText().toString();
    }
}
