/*
 * Covers viewing, sharing and copying stations, the code lists, the function shortcuts and the
 * upgrade flow. Stations are seeded through server.page, sometimes under another owner's id, and
 * the screens load pages from the local server URL. The link helper feeds URLs straight to each
 * screen's WebViewClient and checks that the screen stays on its own page. The upgrade test keeps
 * one settings screen alive through a controller, so a result intent can be sent back into it.
 */
package com.syvibex.woao.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApplication;
import com.syvibex.woao.WoaoTest;
import com.syvibex.woao.activity.InvitationCodeActivity;
import com.syvibex.woao.activity.MainActivity;
import com.syvibex.woao.activity.StationFuncActivity;
import com.syvibex.woao.activity.album.AlbumManagerActivity;
import com.syvibex.woao.activity.article.ArticleManageActivity;
import com.syvibex.woao.activity.page.PreviewPageActivity;
import com.syvibex.woao.activity.pay.CreateCodePayActivity;
import com.syvibex.woao.activity.pay.UpgradeStationActivity;
import com.syvibex.woao.activity.pay.UpgradeSucceedActivity;
import com.syvibex.woao.activity.pay.UpgradeWayActivity;
import com.syvibex.woao.activity.set.CreateStationCodeActivity;
import com.syvibex.woao.activity.set.PageActivity;
import com.syvibex.woao.activity.station.CopyStationActivity;
import com.syvibex.woao.activity.station.HotStationAdsActivity;
import com.syvibex.woao.activity.station.StationHomeActivity;
import com.syvibex.woao.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/** Viewing and copying stations, their codes and functions, and upgrading. */
public class StationUseTest extends WoaoTest {

    @Test
    public void stationPageSharesAndOffersCopy() throws Exception {
        login();
        StubServer.Station other = server.page.addStation("someone", "别人的站", "欢迎", "");
        // Station page URL on the local server. The same URL is also fetched directly below to
        // check the served HTML.
        String url = server.host() + "/woall/page/getpageinfo?iswoall=1&pageid=" + other.id;
        StationHomeActivity home = start(StationHomeActivity.class,
                new Intent().putExtra("url", url).putExtra("pageid", other.id));
        WebView web = home.findViewById(R.id.activity_station_home_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The title carries the station name, and the page calls copy on the androiduser bridge
        // with the station id.
        assertTrue(html.contains("<title>别人的站</title>") && html.contains("androiduser.copy('" + other.id + "'"));
        click(home.findViewById(R.id.activity_titlebar_menu));
        // The title-bar menu shares the page through a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        // Calls copy on the registered bridge by reflection, as the page's script would. It must
        // open the copy screen titled with the source station's name.
        Object bridge = shadowOf(web).getJavascriptInterface("androiduser");
        Method copy = bridge.getClass().getMethod("copy", String.class, String.class);
        copy.setAccessible(true);
        copy.invoke(bridge, other.id, other.name);
        CopyStationActivity c = next(home, CopyStationActivity.class);
        assertEquals("复制别人的站到", ((TextView) c.findViewById(R.id.activity_titlebar_title)).getText().toString());

        // With share_state 0, the ads screen hides the share menu but still loads the same URL.
        HotStationAdsActivity ads = start(HotStationAdsActivity.class, new Intent().putExtra("url", url).putExtra("share_state", 0));
        assertEquals(View.GONE, ads.findViewById(R.id.activity_titlebar_menu).getVisibility());
        assertEquals(url, shadowOf((WebView) ads.findViewById(R.id.activity_station_home_webview)).getLastLoadedUrl());
    }

    /** Station views with the bridge: links to other sites and phone links go to the system; the page stays, also after the dialer. */
    @Test
    public void stationViewsLoadOnlyOwnPages() {
        login();
        String id = server.page.addStation("someone", "别人的站", "", "").id;
        Intent i = new Intent().putExtra("url", server.host() + "/woall/page/getpageinfo?iswoall=1&pageid=" + id);
        links(Robolectric.buildActivity(StationHomeActivity.class, i).setup(), R.id.activity_station_home_webview);
        links(Robolectric.buildActivity(HotStationAdsActivity.class, i).setup(), R.id.activity_station_home_webview);
        links(Robolectric.buildActivity(PreviewPageActivity.class, i).setup(), R.id.activity_station_home_webview);
        // MainActivity takes no intent here, so the station is set through the static
        // WoaoApplication.strPageId before it is built.
        WoaoApplication.strPageId = id;
        links(Robolectric.buildActivity(MainActivity.class).setup(), R.id.main_webview);
    }

    /**
     * For one screen's WebView, first records the current page. It then feeds an outside link and
     * a phone link, and each must leave the view on that page while starting a system activity for
     * the link's URI. A stop and restart must not change the loaded page.
     */
    private void links(ActivityController<? extends Activity> c, int webId) {
        WebView web = c.get().findViewById(webId);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The #1 fragment makes a distinct own-site URL. The assertions then prove the client
        // itself loaded it, and that the later links did not replace it.
        String page = shadowOf(web).getLastLoadedUrl() + "#1";
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, page);
        for (String link : new String[] {"http://other.example/a", "tel:10086"}) {
            client.shouldOverrideUrlLoading(web, link);
            assertEquals(page, shadowOf(web).getLastLoadedUrl());
            assertEquals(Uri.parse(link), shadowOf(c.get()).getNextStartedActivity().getData());
        }
        c.pause().stop().restart().resume();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        c.pause().stop().destroy();
    }

    @Test
    public void copyGoesOnlyIntoAnUpgradedStation() {
        StubServer.User u = login();
        // The source belongs to another owner. Its second module gets content so the copy can be
        // verified.
        StubServer.Station source = server.page.addStation("someone", "源站", "", "");
        server.page.modulesOf(source).get(1).fields.put("content", "源内容");
        StubServer.Station basic = server.page.addStation(u.id, "基础站", "", "");
        StubServer.Station vip = server.page.addStation(u.id, "高级站", "", "");
        vip.vip = true;
        CopyStationActivity copy = start(CopyStationActivity.class,
                new Intent().putExtra("pageid", source.id).putExtra("name", source.name));
        ListView list = copy.findViewById(R.id.copy_station_list);
        // The list offers the user's two stations, basic first. Choosing the basic one and
        // confirming shows the upgrade hint, whose confirm opens the upgrade screen for that
        // station.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        click(copy.findViewById(R.id.activity_titlebar_ensure));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("基础版小站不能复制，请先升级小站", ((TextView) hint.findViewById(R.id.dialog_hint_up_text)).getText().toString());
        click(hint.findViewById(R.id.dialog_hint_up_comfirm));
        assertEquals(basic.id, next(copy, UpgradeStationActivity.class).getIntent().getStringExtra("pageid"));

        // The VIP station accepts the copy: the screen closes, and the target ends up with the
        // source's module count and the changed content.
        list.performItemClick(null, 1, 1);
        click(copy.findViewById(R.id.activity_titlebar_ensure));
        waitFor(copy::isFinishing);
        assertEquals("源内容", server.page.modulesOf(vip).get(1).fields.get("content"));
        assertEquals(server.page.modulesOf(source).size(), server.page.modulesOf(vip).size());
    }

    @Test
    public void codesAreListedAndCopiedByLongPress() {
        StubServer.User u = login();
        StubServer.Station st = server.page.addStation(u.id, "码站", "", "");
        // Marks the first code used. Position 1 then holds that code, and long-pressing it copies
        // its title to the clipboard.
        Map<String, Object> used = server.page.createCodes.get(st.id).get(0);
        used.put("isUse", 1);
        CreateStationCodeActivity codes = start(CreateStationCodeActivity.class, new Intent().putExtra("pageid", st.id));
        ListView list = codes.findViewById(R.id.activity_invitation_code_list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("还有 2 个创建码未使用", text(codes, R.id.activity_invitation_code_header_text));
        longPress(list, 1);
        assertEquals("复制码成功", toast());
        assertEquals(used.get("title"), clip(codes));

        InvitationCodeActivity invites = start(InvitationCodeActivity.class, new Intent().putExtra("pageid", st.id));
        ListView invitesList = invites.findViewById(R.id.activity_invitation_code_list);
        waitFor(() -> invitesList.getAdapter().getCount() > 1);
        longPress(invitesList, 1);
        assertEquals("复制邀请码成功", toast());

        StationFuncActivity func = start(StationFuncActivity.class, new Intent().putExtra("pageid", st.id));
        click(byText(func, "文章管理"));
        assertEquals(ArticleManageActivity.class.getName(), shadowOf(func).getNextStartedActivity().getComponent().getClassName());
        click(byText(func, "相册管理"));
        assertEquals(AlbumManagerActivity.class.getName(), shadowOf(func).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeOnlineIsNotPaidAndASoldKeyCodeMakesVip() {
        StubServer.User u = login();
        StubServer.Station st = server.page.addStation(u.id, "升级站", "", "");
        // Built through a controller instead of start, so the same settings screen can later
        // receive the return intent and then be torn down.
        ActivityController<PageActivity> settings = Robolectric.buildActivity(PageActivity.class,
                parcel(new Intent().putExtra("pageid", st.id))).setup();
        PageActivity page = settings.get();
        waitFor(() -> page.findViewById(R.id.page_set_upgrade).getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.page_set_upgrade));
        UpgradeStationActivity intro = next(page, UpgradeStationActivity.class);
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.activity_upgrade_station_webview)).getLastLoadedUrl().endsWith("/woall/page/up"));
        click(intro.findViewById(R.id.activity_upgrade_station_button));
        UpgradeWayActivity way = next(intro, UpgradeWayActivity.class);
        // The price loads asynchronously. Online payment does not complete here and ends in the
        // failure toast.
        waitFor(() -> text(way, R.id.upgrade_pay_way_textprice).contains("99.00"));
        assertEquals("当前小站：升级站", text(way, R.id.upgrade_pay_way_textstation));
        click(way.findViewById(R.id.upgrade_pay_way_online));
        waitForToast("支付失败");

        click(way.findViewById(R.id.upgrade_pay_way_createcode));
        CreateCodePayActivity pay = next(way, CreateCodePayActivity.class);
        click(pay.findViewById(R.id.activity_titlebar_ensure));
        assertEquals("创业码不能为空", toast());
        // An unknown key code is refused, while a code the server has just sold is accepted.
        type(pay, R.id.activity_upgrade_createcode_pay_text, "CY00000000");
        click(pay.findViewById(R.id.activity_titlebar_ensure));
        waitForToast("创业码无效或已被使用");
        type(pay, R.id.activity_upgrade_createcode_pay_text, server.page.sellKeyCode());
        click(pay.findViewById(R.id.activity_titlebar_ensure));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // On success, the pay screen starts settings with FLAG_ACTIVITY_CLEAR_TOP and the page id,
        // and the station is VIP on the server. Delivering that intent to the existing settings
        // screen must hide the upgrade row.
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertTrue(st.vip && (back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(st.id, back.getStringExtra("pageid"));
        settings.newIntent(parcel(back));
        waitFor(() -> page.findViewById(R.id.page_set_upgrade).getVisibility() == View.GONE);
        settings.pause().stop().destroy();
        UpgradeSucceedActivity done = start(UpgradeSucceedActivity.class, new Intent().putExtra("pageid", st.id));
        waitFor(() -> text(done, R.id.activity_upgrade_success_power).startsWith("VIP版"));
        assertEquals("恭喜，小站已升级为 VIP版", text(done, R.id.activity_upgrade_success_hint));
        // The success screen names the VIP tier and lists three powers.
        assertEquals(3, ((ListView) done.findViewById(R.id.activity_upgrade_success_powerlist)).getAdapter().getCount());

        MainActivity main = start(MainActivity.class);
        ExpandableListView menu = main.findViewById(R.id.menu_list);
        waitFor(() -> menu.getExpandableListAdapter() != null && menu.getExpandableListAdapter().getGroupCount() == 1);
        // The menu group for the now-VIP station shows the VIP badge.
        View group = menu.getExpandableListAdapter().getGroupView(0, false, null, menu);
        assertEquals(View.VISIBLE, group.findViewById(R.id.menu_page_vip).getVisibility());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Calls the long-click listener directly with no view, so the listener must work from position
     * and id alone.
     */
    private static void longPress(ListView list, int position) {
        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        l.onItemLongClick(list, null, position, list.getAdapter().getItemId(position));
    }

    /**
     * Reads the first item of the primary clip, which the long press just set.
     */
    private static String clip(Context c) {
        ClipboardManager m = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        return m.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Returns the first view whose text contains the string, ignoring case, as findViewsWithText
     * matches. When none does, it throws.
     */
    private static View byText(Activity a, String text) {
        ArrayList<View> out = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.get(0);
    }
}
