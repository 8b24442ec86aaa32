/*
 * Exercises MainActivity under Robolectric against the stub server that WoaoTest provides. Each
 * test logs in a stub user, reaches the main screen, acts on its views, and then checks what the
 * app recorded: started intents, dialogs, toasts and saved preferences. Data loads asynchronously,
 * so waitFor polls a view condition before any assertion reads an adapter or drawable. The tests
 * share nothing but the inherited server and helpers.
 */
package com.syvibex.woao.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoTest;
import com.syvibex.woao.activity.LoginActivity;
import com.syvibex.woao.activity.MainActivity;
import com.syvibex.woao.activity.station.StationHomeActivity;
import com.syvibex.woao.fragment.bean.HotStationItem;
import com.syvibex.woao.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** The home's popular stations, the side menu, the avatar, logging out and an expired token. */
public class MainTest extends WoaoTest {

    @Test
    public void popularStationsRefreshAndOpenOne() {
        login();
        MainActivity main = start(MainActivity.class);
        GridView grid = main.findViewById(R.id.fragment_hotstation_gridview);
        // The grid is filled from a server answer, so the test waits for all six items first;
        // reading the adapter earlier would see it still empty.
        waitFor(() -> grid.getAdapter().getCount() == 6);
        // Item 1 must carry the server's top flag as 1, so the flag survives into the bean.
        assertEquals(1, ((HotStationItem) grid.getAdapter().getItem(1)).getIsTop());
        ViewGroup ads = main.findViewById(R.id.fragment_hotstation_adsview);
        // The ads container's first child is a ViewPager whose adapter holds two pages.
        assertEquals(2, ((ViewPager) ads.getChildAt(0)).getAdapter().getCount());
        click(main.findViewById(R.id.fragment_hotstation_imageview));
        // Six items again after the refresh tap: the reload replaces the grid's contents instead
        // of appending to them.
        assertEquals(6, grid.getAdapter().getCount());
        HotStationItem item = (HotStationItem) grid.getAdapter().getItem(3);
        // No item view is passed, so the grid's item click listener receives only position 3 and
        // id 3.
        grid.performItemClick(null, 3, 3);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(StationHomeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(item.getPageId(), i.getStringExtra("pageid"));
        // The url extra must end in "pageid=" plus the same id that the pageid extra carries.
        assertTrue(i.getStringExtra("url").endsWith("pageid=" + item.getPageId()));
    }

    @Test
    public void sideMenuShowsUserCountsAndStations() {
        StubServer.User u = login();
        // The station is stored in the server before signing in, so the side menu's station list
        // can include it.
        StubServer.Station st = new StubServer.Station();
        st.id = server.nextId();
        st.userId = u.id;
        st.name = "我的小站";
        server.stations.put(st.id, st);
        u.extra.put("user_fansnum", "7");
        // Signing in through the login screen means MainActivity is reached by the app's own
        // sign-in path rather than started directly.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.activity_login_passwd, u.password);
        click(login.findViewById(R.id.activity_login_signin));
        MainActivity main = next(LaunchTest.started(login), MainActivity.class);
        assertEquals(u.nickname, text(main, R.id.menu_user_name));
        // The fans counter is an included layout, so its number view is looked up inside the
        // counter's own view.
        assertEquals("7", ((TextView) main.findViewById(R.id.menu_count_fans).findViewById(R.id.menu_count_num)).getText().toString());
        ExpandableListView list = main.findViewById(R.id.menu_list);
        // The menu list loads asynchronously; one group is expected once it arrives.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.expandGroup(0);
        // After group 0 is expanded, flat position 1 is its first child, because flat position 0
        // is the group header.
        list.performItemClick(null, 1, 0);
        // Idling runs the main looper's posted work so the title bar shows the chosen station's
        // name.
        idle();
        assertEquals("我的小站", text(main, R.id.main_titlebar_title));
    }

    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
        StubServer.User u = login();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.menu_user_img));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_photo_choose_album));
        // Choosing the album must dismiss the photo dialog before the pick intent is answered.
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                parcel(new Intent().setData(Uri.parse("content://media/external/images/media/1"))));
        // The crop request names the output file through MediaStore.EXTRA_OUTPUT.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop screen runs under Robolectric, so the test writes an 8×8 PNG to that path itself
        // before answering the crop.
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ImageView avatar = main.findViewById(R.id.menu_user_img);
        // The avatar starts empty, so the drawable that appears later can only come from handling
        // the crop result.
        assertNull(avatar.getDrawable());
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, parcel(new Intent()));
        waitFor(() -> avatar.getDrawable() != null);
        // The saved user info must hold the URL the server stored, and that URL must lie on the
        // stub server's host.
        assertEquals(u.avatar, PreferencesManager.getInstance(main).getUserInfo().getUserAvatar());
        assertTrue(u.avatar.startsWith(server.host()));
    }

    @Test
    public void logOutReturnsToLogin() {
        login();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.menu_exit));
        // The exit item asks for confirmation; logging out happens only after the positive button
        // is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
        // Logging out resets the token and nickname to empty strings, not to null.
        assertEquals("", PreferencesManager.getInstance(main).getToken());
        assertEquals("", PreferencesManager.getInstance(main).getUserInfo().getUserNickName());
    }

    @Test
    public void expiredTokenSendsToLogin() {
        // Changing the server-side token leaves the token the app saved unmatched, so the main
        // screen's first request is refused.
        login().token = "renewed-elsewhere";
        MainActivity main = start(MainActivity.class);
        LaunchTest.assertOpens(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("登录已失效，请重新登录", toast());
    }

    /**
     * Casts the found view to TextView: an id that is missing causes a NullPointerException, and
     * one that is not a TextView causes a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
