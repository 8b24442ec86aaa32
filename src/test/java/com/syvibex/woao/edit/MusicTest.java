/*
 * Drives the station music screen against the in-process server. It seeds a station owned by the
 * logged-in user and checks that saving with no song chosen is refused. It then turns music on,
 * previews two songs and saves the second. Finally it confirms that the module list shows music as
 * on. Each check reads either the screen's views or the station record in server.stations, so the
 * server map is what every assertion compares against.
 */
package com.syvibex.woao.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoTest;
import com.syvibex.woao.activity.music.MusicActivity;
import com.syvibex.woao.activity.page.EditActivity;
import com.syvibex.woao.stub.StubServer;

import org.junit.Test;

/** Station music: switch, preview through MusicService (each song its own file), save the choice. */
public class MusicTest extends WoaoTest {

    @Test
    public void switchPreviewAndSaveMusic() {
        StubServer.User u = login();
        StubServer.Station st = new StubServer.Station();
        st.id = server.nextId();
        st.userId = u.id;
        st.name = "音乐站";
        server.stations.put(st.id, st);
        MusicActivity a = start(MusicActivity.class, new Intent().putExtra("pageid", st.id).putExtra("is_music", 0));
        ListView list = (ListView) a.findViewById(R.id.music_list);
        // The song list fills asynchronously, so nothing is clicked until all three songs are
        // there.
        waitFor(() -> list.getAdapter().getCount() == 3);

        click(a.findViewById(R.id.activity_titlebar_ensure));
        assertEquals("请选择音乐", toast());

        click(a.findViewById(R.id.page_item_switch_slideswitch));
        waitFor(() -> Integer.valueOf(1).equals(st.extra.get("music")));

        // Each row click starts a preview service. Taking the first intent here leaves only the
        // second song's intent for the next read.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        String first = shadowOf(a).getNextStartedService().getStringExtra("url");
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent play = shadowOf(a).getNextStartedService();
        assertEquals("com.syvibex.woao.action.MUSIC_PLAY", play.getAction());
        // The preview URL must point at the local server, and it must differ from the first song's
        // URL.
        assertEquals(server.host(), play.getStringExtra("url").substring(0, server.host().length()));
        assertNotEquals(first, play.getStringExtra("url"));

        click(a.findViewById(R.id.activity_titlebar_ensure));
        waitFor(a::isFinishing);
        // The second row (position 1) is saved on the station's extra map as music id "2".
        assertEquals("2", st.extra.get("musicid"));

        EditActivity modules = start(EditActivity.class, new Intent().putExtra("pageid", st.id).putExtra("title", st.name));
        TextView shown = (TextView) modules.findViewById(R.id.page_edit_music).findViewById(R.id.page_item_content);
        // A fresh module screen reads the music flag back from the server, so its music row must
        // show the on label.
        waitFor(() -> "开启".equals(shown.getText().toString()));
    }
}
