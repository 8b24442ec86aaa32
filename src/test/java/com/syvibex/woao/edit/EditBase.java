/*
 * Common setup for the editing tests. module() logs in, creates a station and one module of the
 * given type in the stub server, and keeps the user and station in fields that tapRow, call and
 * articles read, so it must run first. Screens are reached by starting PageAllActivity and tapping
 * the row whose action type matches. The static helpers act on adapter views through the unwrapped
 * adapter and drive uploads and deletions through the dialogs and activity results that
 * Robolectric records.
 */
package com.syvibex.woao.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.google.gson.JsonParser;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoTest;
import com.syvibex.woao.activity.page.PageAllActivity;
import com.syvibex.woao.bean.page.PageAll;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.stub.PageApi;
import com.syvibex.woao.stub.StubServer;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A user with a station and one module to edit, reached as the module settings screen opens it. */
abstract class EditBase extends WoaoTest {

    /**
     * Both fields are null until module() runs.
     */
    StubServer.User user;
    StubServer.Station station;

    PageApi.Module module(String type) {
        user = login();
        station = new StubServer.Station();
        station.id = server.nextId();
        station.userId = user.id;
        station.name = "测试小站";
        station.extra.put("template", "1");
        server.stations.put(station.id, station);
        PageApi.Module m = new PageApi.Module();
        m.id = server.nextId();
        m.stationId = station.id;
        m.type = type;
        m.name = type;
        m.sort = 1;
        server.page.modules.put(m.id, m);
        return m;
    }

    /** Opens the module's settings (PageAllActivity), taps the row of this acttype, opens its screen. */
    <T extends Activity> T open(PageApi.Module m, String acttype, Class<T> type) {
        Intent i = tapRow(m, acttype);
        // The screen class is asserted before starting it, so a wrong acttype fails with a clear
        // class mismatch rather than a later cast.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return start(type, i);
    }

    /** The intent the module settings screen starts for the row of this acttype. */
    Intent tapRow(PageApi.Module m, String acttype) {
        PageAllActivity all = start(PageAllActivity.class, new Intent().putExtra("sub_id", m.id)
                .putExtra("name", m.name).putExtra("pageid", station.id));
        ListView list = (ListView) all.findViewById(R.id.page_all_list);
        // The rows arrive from the server asynchronously, so both a null adapter and an empty one
        // are waited out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (acttype.equals(((PageAll) list.getAdapter().getItem(i)).getActionType())) {
                list.performItemClick(null, i, i);
                // Only the first matching row is clicked. The intent is returned unstarted, so the
                // caller chooses how to start it, as ColumnTest does through its own controller.
                return shadowOf(all).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + acttype);
    }

    String field(PageApi.Module m, String acttype) {
        // Reads the server's stored rows, not the app's screen. It returns null when no row has
        // this acttype, and it expects content to be stored as a String.
        for (Map<String, Object> row : server.page.rows(m)) {
            if (acttype.equals(row.get("acttype"))) {
                return (String) row.get("content");
            }
        }
        return null;
    }

    static void ensure(Activity a) {
        click(a.findViewById(R.id.activity_titlebar_ensure));
    }

    /** The list's own adapter, without header and footer rows. */
    static ListAdapter items(AdapterView<?> v) {
        ListAdapter a = (ListAdapter) v.getAdapter();
        // ListView wraps its adapter once header or footer rows exist; unwrapping keeps positions
        // aligned with the app's own items.
        return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    /** Binds the item's view and clicks its child view (status icon, swatch, image). */
    static void tap(AdapterView<?> v, int position, int child) {
        // getView with a null convertView builds and binds a detached view, so clicking its child
        // runs whatever listener the adapter set on it.
        click(items(v).getView(position, null, v).findViewById(child));
    }

    /** Binds every item, as drawing the list would (preselections are read on bind). */
    static void bind(AdapterView<?> v) {
        for (int i = 0; i < items(v).getCount(); i++) {
            // The returned views are discarded; binding is done only for the adapter's side
            // effects.
            items(v).getView(i, null, v);
        }
    }

    /** Deletes the user pictures at 1 and 2: the second is asked before the first answer, confirmed after it. */
    static void deleteTwo(AdapterView<?> grid, int status) {
        int n = items(grid).getCount();
        // The two items are captured before deletion so the test can check afterwards that both
        // objects are gone, rather than only that the count dropped.
        List<Object> gone = Arrays.asList(items(grid).getItem(1), items(grid).getItem(2));
        tap(grid, 1, status);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second dialog is opened before the first deletion has come back from the server,
        // testing overlapping requests.
        tap(grid, 2, status);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> items(grid).getCount() == n - 1);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Trace: starting from n = 6, the count must reach 5 after the first confirmation and 4
        // after the second, and none of the 4 remaining items may be a removed one.
        waitFor(() -> items(grid).getCount() == n - 2);
        for (int i = 0; i < n - 2; i++) {
            assertFalse(gone.contains(items(grid).getItem(i)));
        }
    }

    /** Upload tile -> album -> crop -> upload, as the platform answers those screens. */
    static void upload(Activity a, AdapterView<?> grid) throws Exception {
        int before = items(grid).getCount();
        // Position 0 of each picture grid is the upload tile, which opens the photo-choice dialog.
        grid.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_choose_album));
        ShadowActivity sa = shadowOf(a);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        // No crop screen runs, so the test writes four bytes itself to the file the app reads the
        // crop from.
        try (OutputStream out = new FileOutputStream(CameraUtils.mCurrentFile)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The crop result carries no data intent; the app relies on the file alone.
        sa.receiveResult(crop, Activity.RESULT_OK, null);
        // The grid must grow by exactly one once the upload's answer arrives.
        waitFor(() -> items(grid).getCount() == before + 1);
    }

    /** A call of the app's backend made by the test itself (to set up a station's content). */
    String call(String path, String... kv) throws Exception {
        // The body is form-encoded with the token first, then key=value pairs. Values are
        // URL-encoded and keys are not, and an odd number of strings throws
        // ArrayIndexOutOfBoundsException at the last key.
        StringBuilder b = new StringBuilder("token=" + user.token);
        for (int i = 0; i < kv.length; i += 2) {
            b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Adds articles titled prefix1..prefixN to the station's default category. */
    void articles(String prefix, int n) throws Exception {
        // The category id comes from the first element of the "data" array in the category list
        // answer.
        String cat = JsonParser.parseString(call("/tree/newscategory/list", "pageid", station.id)).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("newscategory_id").getAsString();
        // Titles run from prefix1 to prefixN; for example, prefix "博文" and n 2 give "博文1" and
        // "博文2".
        for (int i = 1; i <= n; i++) {
            call("/tree/news/addnews", "pageid", station.id, "title", prefix + i, "content", "正文", "newscategoryid", cat);
        }
    }
}
