/*
 * Drives the greeting-card screens against the server's card store: the guide before the manager,
 * creating a card with text, recipients, header image, photos and music, editing a stored draft,
 * previewing, sending, sharing, copying and deleting. Cards are seeded into server.card.cards with
 * draft() and read back with card(), so assertions check what the app saved and not only what it
 * shows. Buttons without an id are found through byClick, by the handler name in their layout's
 * android:onClick. Results from child screens are handed back with receiveResult, the same way
 * pick does it for photos.
 */
package com.syvibex.woao.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.MainActivity;
import com.syvibex.woao.activity.card.ChooseFriendsActivity;
import com.syvibex.woao.activity.card.GreetCardEditActivity;
import com.syvibex.woao.activity.card.GreetCardManagerActivity;
import com.syvibex.woao.activity.card.GreetCardManagerGuideActivity;
import com.syvibex.woao.activity.card.GreetCardMusicActivity;
import com.syvibex.woao.activity.card.GreetCardPreviewActivity;
import com.syvibex.woao.article.ArticleBase;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.stub.CardApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Greeting cards: guide, list, create and edit, recipients, music, preview, send, copy and delete. */
public class CardTest extends ArticleBase {

    @Test
    public void guideOnceThenManager() {
        MainActivity main = start(MainActivity.class);
        // The first visit opens the guide page from the server's /woall/s/guide.
        click(byClick(main, "goGreetManager"));
        GreetCardManagerGuideActivity guide = next(main, GreetCardManagerGuideActivity.class);
        assertEquals(server.host() + "/woall/s/guide",
                shadowOf((WebView) guide.findViewById(R.id.greetcard_manager_guide_webview)).getLastLoadedUrl());
        // Skipping finishes the guide and starts the manager. The second visit below goes straight
        // to the manager.
        click(byClick(guide, "onGreetSkip"));
        assertTrue(guide.isFinishing());
        next(guide, GreetCardManagerActivity.class);
        click(byClick(main, "goGreetManager"));
        next(main, GreetCardManagerActivity.class);
    }

    @Test
    public void createCardAndLeaveSavesDraft() throws Exception {
        // dcim0.jpg serves both as the album choice for the header and as the picker's photo.
        devicePhotos(1);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim0.jpg");
        GreetCardManagerActivity m = start(GreetCardManagerActivity.class);
        GridView grid = m.findViewById(R.id.greetcard_manager_grid);
        // Grid tile 0 opens the editor for a new card.
        click(tile(grid, 0));
        GreetCardEditActivity e = next(m, GreetCardEditActivity.class);
        // A new card first loads its default music, whose name contains 新年好.
        waitFor(() -> text(e, R.id.greetcard_edit_music_name).contains("新年好"));
        type(e, R.id.greetcard_edit_content, "新年快乐");
        // The counter shows what remains of 500 characters: typing the 4 characters 新年快乐 leaves
        // 496.
        assertEquals("还可以输入 496 字", text(e, R.id.greetcard_edit_content_num));
        type(e, R.id.greetcard_edit_your_name, "小明");
        addByHand(e, "Ann", "13800138000");
        // header image: album, crop, upload
        click(e.findViewById(R.id.greetcard_edit_header));
        // The album option of the photo dialog starts a pick for a result, answered with the
        // photo's file URI.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_choose_album));
        Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A successful pick starts the crop action next.
        Intent crop = shadowOf(e).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result is read from CameraUtils.mCurrentFile, so the photo is copied there
        // before RESULT_OK is answered with no data. Files.copy throws if that file already
        // exists.
        Files.copy(photo.toPath(), CameraUtils.mCurrentFile.toPath());
        shadowOf(e).receiveResult(crop, Activity.RESULT_OK, null);
        waitForToast("操作成功");
        // one photo from the picker, uploaded when leaving
        GridView photos = e.findViewById(R.id.greetcard_edit_photo_gridview);
        photos.performItemClick(null, 0, 0);
        pick(e, 0);
        // After one pick, the photo grid's adapter holds 2 cells.
        assertEquals(2, photos.getAdapter().getCount());
        // Leaving with back saves a draft, card_status 0, with the header and photo uploaded under
        // /files/.
        click(e.findViewById(R.id.activity_titlebar_back));
        waitFor(e::isFinishing);
        CardApi.Card card = card();
        assertEquals(0, card.card_status);
        // The four fields are joined with | so that one assertion checks them all.
        assertEquals("新年快乐|小明|Ann|13800138000", card.card_content + "|" + card.card_by + "|" + card.card_to + "|" + card.card_phone);
        assertTrue(card.card_headimg.startsWith(server.host() + "/files/"));
        assertTrue(card.card_photo.startsWith(server.host() + "/files/"));
        // The manager grid then holds tile 0 and the new draft at 1, named after its recipient,
        // Ann.
        waitFor(() -> grid.getAdapter().getCount() == 2 && "Ann".equals(tileName(grid, 1)));
    }

    @Test
    public void addByHandChecksNameAndPhone() {
        GreetCardEditActivity e = newCard();
        // Checks run in order: name, then phone, then mobile format, which 12345678901 fails.
        addByHand(e, "", "13800138000");
        assertEquals("请输入亲友名字", toast());
        addByHand(e, "Ann", "");
        assertEquals("请输入亲友电话", toast());
        addByHand(e, "Ann", "12345678901");
        assertEquals("请输入有效的手机号码", toast());
        addByHand(e, "Ann", "13800138000");
        // The same name with another number is a second recipient, giving 已选 2/50 人.
        addByHand(e, "Ann", "13900139000");
        assertEquals("已选 2/50 人", text(e, R.id.greetcard_edit_choose_frends_num));
        // A number that is already added is refused whatever the name.
        addByHand(e, "Bob", "13800138000");
        assertEquals("已添加", toast());
        // deleting the second "Ann" removes that one
        ViewGroup tags = e.findViewById(R.id.greetcard_edit_selected_layout);
        click(tags.getChildAt(1).findViewById(R.id.label_delete));
        // The count drops to 1 only after the confirm dialog's positive button is pressed.
        confirm();
        assertEquals("已选 1/50 人", text(e, R.id.greetcard_edit_choose_frends_num));
    }

    @Test
    public void editDraftKeepsItsPhotosAndRecipients() {
        // Two recipients, with the names and numbers comma-separated in matching order.
        CardApi.Card card = draft("Ann,Bob", "13800138000,13900139000");
        card.card_photo = server.host() + "/files/a.jpg," + server.host() + "/files/b.jpg";
        GreetCardManagerActivity m = start(GreetCardManagerActivity.class);
        GridView grid = m.findViewById(R.id.greetcard_manager_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        click(tile(grid, 1));
        GreetCardEditActivity e = next(m, GreetCardEditActivity.class);
        assertEquals("旧的祝福", text(e, R.id.greetcard_edit_content));
        assertEquals("已选 2/50 人", text(e, R.id.greetcard_edit_choose_frends_num));
        // The two stored photo URLs plus one more cell make 3.
        assertEquals(3, ((GridView) e.findViewById(R.id.greetcard_edit_photo_gridview)).getAdapter().getCount());
        type(e, R.id.greetcard_edit_content, "新的祝福");
        click(e.findViewById(R.id.activity_titlebar_back));
        waitFor(e::isFinishing);
        assertEquals("新的祝福", card.card_content);
        // Saving again leaves the photo URLs and phones as stored, and only the content changes.
        assertEquals(server.host() + "/files/a.jpg," + server.host() + "/files/b.jpg", card.card_photo);
        assertEquals("13800138000,13900139000", card.card_phone);
    }

    @Test
    public void pickRecipientsFromContacts() {
        // Queries on the contacts authority now go to Contacts and its three fixed rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        GreetCardEditActivity e = newCard();
        addByHand(e, "Ann", "13800138000");
        click(e.findViewById(R.id.greetcard_edit_add_friends));
        Intent request = shadowOf(e).peekNextStartedActivityForResult().intent;
        ChooseFriendsActivity c = next(e, ChooseFriendsActivity.class);
        ListView list = c.findViewById(R.id.greetcard_edit_choose_friends_listview);
        // Rows are read from the wrapped adapter, skipping the list's header and footer views.
        android.widget.ListAdapter friends = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // "138 0013 8000" is Ann, already added; the landline is no mobile number
        assertEquals(1, friends.getCount());
        View row = friends.getView(0, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.greetcard_edit_choose_frends_text_name)).getText().toString());
        // Clicking the row's layout ticks Bob, and ensure finishes with the choice as the result.
        click(row.findViewById(R.id.greetcard_edit_choose_frends_layout));
        click(ensure(c));
        assertTrue(c.isFinishing());
        shadowOf(e).receiveResult(request, shadowOf(c).getResultCode(), parcel(shadowOf(c).getResultIntent()));
        // Ann plus Bob gives 已选 2/50 人.
        assertEquals("已选 2/50 人", text(e, R.id.greetcard_edit_choose_frends_num));
    }

    @Test
    public void pickAndPlayMusic() {
        GreetCardEditActivity e = newCard();
        GreetCardMusicActivity none = start(GreetCardMusicActivity.class, pageIntent());
        waitFor(() -> ((ListView) none.findViewById(R.id.music_list)).getAdapter().getCount() == 3);
        // Confirming with no track chosen gives the toast 请选择音乐.
        click(ensure(none));
        assertEquals("请选择音乐", toast());
        // the switch goes to the page the screen was opened for
        click(none.findViewById(R.id.page_item_switch_slideswitch));
        // Integer.valueOf(1).equals stays false without unboxing while the station has no "music"
        // value yet.
        waitFor(() -> Integer.valueOf(1).equals(server.stations.get(page).extra.get("music")));
        click(e.findViewById(R.id.greetcard_edit_add_music));
        Intent request = shadowOf(e).peekNextStartedActivityForResult().intent;
        GreetCardMusicActivity mu = next(e, GreetCardMusicActivity.class);
        ListView list = mu.findViewById(R.id.music_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Clicking row 1 starts the service with action MUSIC_PLAY and that track's audiourl.
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(mu).getNextStartedService();
        assertEquals("com.syvibex.woao.action.MUSIC_PLAY", play.getAction());
        assertEquals(server.card.music.get(1).audiourl, play.getStringExtra("url"));
        click(ensure(mu));
        shadowOf(e).receiveResult(request, shadowOf(mu).getResultCode(), parcel(shadowOf(mu).getResultIntent()));
        // After the result is handed back, the editor names row 1's track, 恭喜发财.
        assertEquals("你的音乐：恭喜发财", text(e, R.id.greetcard_edit_music_name));
    }

    @Test
    public void previewShowsStoredCardThenSends() throws Exception {
        GreetCardEditActivity e = newCard();
        type(e, R.id.greetcard_edit_content, "万事如意");
        addByHand(e, "Ann", "13800138000");
        // Preview saves the card and closes the editor before the preview screen opens.
        click(byClick(e, "goGreetPreview"));
        waitFor(e::isFinishing);
        GreetCardPreviewActivity p = next(e, GreetCardPreviewActivity.class);
        String url = shadowOf((WebView) p.findViewById(R.id.greetcard_priview_webview)).getLastLoadedUrl();
        CardApi.Card card = card();
        // The preview loads the stored card's page with s=1.
        assertEquals(server.host() + "/woall/s/index?card=" + card.card_id + "&s=1", url);
        try (InputStream in = new URL(url).openStream()) {
            // This local page hides the field of the same name inside the block.
            String page = new String(in.readAllBytes(), "UTF-8");
            assertTrue(page.contains("万事如意") && page.contains(card.card_music.audiourl));
        }
        assertEquals("发送", text(p, R.id.activity_titlebar_ensure));
        click(ensure(p));
        waitFor(p::isFinishing);
        // Sending sets card_status to 1. The server records one line per phone, beginning with the
        // number and ending with the card link.
        assertEquals(1, card.card_status);
        assertTrue(server.card.sent.stream().anyMatch(l -> l.startsWith("13800138000: ") && l.endsWith("?card=" + card.card_id)));
    }

    @Test
    public void previewSendWithoutRecipientsIsRefused() {
        GreetCardEditActivity e = newCard();
        click(byClick(e, "goGreetPreview"));
        waitFor(e::isFinishing);
        GreetCardPreviewActivity p = next(e, GreetCardPreviewActivity.class);
        click(ensure(p));
        waitForToast("请添加发送人");
        // With no recipients the send is refused, and the preview stays open.
        assertTrue(!p.isFinishing());
    }

    @Test
    public void sendChecksRecipientsAndContent() {
        GreetCardEditActivity e = newCard();
        // Checks run in order: recipients first, then content.
        View send = byClick(e, "goGreetSend");
        click(send);
        assertEquals("请添加发送人", toast());
        addByHand(e, "Ann", "13800138000");
        click(send);
        assertEquals("请填写您的祝福语", toast());
        type(e, R.id.greetcard_edit_content, "身体健康");
        click(send);
        waitFor(e::isFinishing);
        assertEquals(1, card().card_status);
    }

    @Test
    public void sentCardIsViewedAndShared() {
        CardApi.Card card = draft("Ann", "13800138000");
        // A status of 1 makes the tile open the preview, whose button reads 分享 instead of 发送.
        card.card_status = 1;
        GreetCardManagerActivity m = start(GreetCardManagerActivity.class);
        GridView grid = m.findViewById(R.id.greetcard_manager_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        click(tile(grid, 1));
        GreetCardPreviewActivity p = next(m, GreetCardPreviewActivity.class);
        assertEquals("分享", text(p, R.id.activity_titlebar_ensure));
        click(ensure(p));
        // Sharing starts a chooser, and the share intent itself is its EXTRA_INTENT.
        Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing text as the message shows the actual text if the check fails.
        assertTrue(text, text.startsWith("新年贺卡\n小明 刚刚通过我傲")
                && text.endsWith("/woall/s/index?card=" + card.card_id));
    }

    @Test
    public void copyAndDeleteChosenCards() {
        // A draft with no phone number.
        draft("Ann", "");
        GreetCardManagerActivity m = start(GreetCardManagerActivity.class);
        GridView grid = m.findViewById(R.id.greetcard_manager_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // ensure switches the grid to choosing, and its label reads 完成 while that lasts.
        click(ensure(m));
        assertEquals("完成", text(m, R.id.activity_titlebar_ensure));
        TextView copy = m.findViewById(R.id.greetcard_manager_text_copy);
        TextView del = m.findViewById(R.id.greetcard_manager_text_del);
        // Copy and delete stay disabled until a tile is chosen. With two chosen, only delete is
        // enabled, so copy works on one card at a time.
        assertTrue(!copy.isEnabled());
        click(tile(grid, 1));
        assertTrue(copy.isEnabled() && del.isEnabled());
        click(copy);
        confirm();
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // The copy is appended at 2 and named after the recipient plus -副本.
        assertEquals("Ann-副本", tileName(grid, 2));
        click(ensure(m));
        click(tile(grid, 1));
        click(tile(grid, 2));
        assertTrue(!copy.isEnabled() && del.isEnabled());
        click(del);
        confirm();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // Deleting both cards leaves only tile 0, and card() finds none for the user.
        assertNull(card());
    }

    /** The device's contacts: one row per phone number. */
    public static class Contacts extends Media {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Ann's number equals an added one once its spaces are removed, Bob's has a country
            // code and dashes, and 座机's is a landline. The picker therefore offers only Bob.
            c.addRow(new Object[] {"Ann", "138 0013 8000"});
            c.addRow(new Object[] {"Bob", "+86 139-0013-9000"});
            c.addRow(new Object[] {"座机", "010-12345678"});
            return c;
        }
    }

    /** The user's last card. */
    private CardApi.Card card() {
        // Keeps the last card owned by user in the map's iteration order, or null if the user has
        // none.
        CardApi.Card last = null;
        for (CardApi.Card c : server.card.cards.values()) {
            last = c.card_userid.equals(user.id) ? c : last;
        }
        return last;
    }

    private GreetCardEditActivity newCard() {
        GreetCardEditActivity e = start(GreetCardEditActivity.class, new Intent().putExtra("state", 0));
        waitFor(() -> text(e, R.id.greetcard_edit_music_name).contains("新年好"));
        return e;
    }

    private CardApi.Card draft(String to, String phones) {
        // The draft goes straight into the server's store, using the first music track.
        CardApi.Card card = new CardApi.Card();
        card.card_id = server.nextId();
        card.card_userid = user.id;
        card.card_to = to;
        card.card_phone = phones;
        card.card_by = "小明";
        card.card_content = "旧的祝福";
        card.card_music = server.card.music.get(0);
        server.card.cards.put(card.card_id, card);
        return card;
    }

    private static void addByHand(Activity e, String name, String tel) {
        // Empty strings are typed as well, so the add button's checks see an empty field.
        type(e, R.id.greetcard_edit_friend_name, name);
        type(e, R.id.greetcard_edit_friend_tel, tel);
        click(byClick(e, "goGreetAdd"));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A grid tile as the manager's adapter binds it. */
    private static View tile(GridView grid, int position) {
        // getView with no convertView builds a new view bound to the position, so clicks on it run
        // the listeners the adapter sets.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String tileName(GridView grid, int position) {
        View v = tile(grid, position);
        TextView t = v.findViewById(R.id.greetcard_manager_item_draft_name);
        // Draft and sent tiles name the card in different views, so the draft's view is tried
        // first.
        return (t != null ? t : (TextView) v.findViewById(R.id.greetcard_manager_item_finish_name)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view whose android:onClick names this handler. */
    private static View byClick(Activity a, String handler) {
        // Searches depth first from the decor view, covering the whole window.
        View v = find(a.getWindow().getDecorView(), handler);
        if (v == null) {
            throw new AssertionError("no view with onClick " + handler);
        }
        return v;
    }

    private static View find(View v, String handler) {
        try {
            View.OnClickListener l = shadowOf(v).getOnClickListener();
            // A layout's android:onClick installs a DeclaredOnClickListener that keeps the handler
            // name in mMethodName. A matching name identifies the view.
            if (l != null && l.getClass().getName().contains("DeclaredOnClickListener")
                    && String.valueOf(field(l, "mMethodName")).equals(handler)) {
                return v;
            }
        } catch (ReflectiveOperationException ignored) {
            // not a layout handler
        }
        // Children are searched in order, and the first match wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), handler);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the listener's own class. A missing field throws
        // NoSuchFieldException, which find treats as no match.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
