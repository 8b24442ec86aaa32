/*
 * Tests the follow feature: followed stations with their unread news counts in the follow list and
 * the side menu's dot, a station's news screen with its pull-to-refresh list, and the links from a
 * news item. News is queued with server.article.notice for a station owned by a second user, which
 * the test user follows through server.article.follow. Once a station's news has been opened, a
 * later follow list or menu shows no unread mark. Swipes are dispatched as raw touch events, and
 * failures are forced by swapping the server's route for the news path.
 */
package com.syvibex.woao.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.MainActivity;
import com.syvibex.woao.activity.article.ArticleDetailActivity;
import com.syvibex.woao.activity.attention.MyAttentionActivity;
import com.syvibex.woao.activity.attention.TrendsActivity;
import com.syvibex.woao.activity.circle.CircleActivity;
import com.syvibex.woao.activity.station.StationHomeActivity;
import com.syvibex.woao.bean.attention.Trends;
import com.syvibex.woao.stub.StubServer;
import com.syvibex.woao.widget.PullToRefreshListView;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** Followed stations with their unread counts, and a station's news. */
public class AttentionTest extends ArticleBase {

    /** A finger drags down the list: it scrolls to the top, then pulls past it, and lets go. */
    private static void pullDown(View v) {
        // Every event shares t as its down time and adds y ms to the event time, so the events
        // form one continuous gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // Moves down in 20-pixel steps from y=40 to y=3000, which is 149 MOVE events after the
        // DOWN at y=20.
        for (int y = 40; y <= 3000; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The UP at y=3000 releases the pull, and idle runs what the release posts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100, 3000, 0));
        idle();
    }

    @Test
    public void showsUnreadNewsLoadsOlderAndOpensLinks() {
        // A second user owns the followed station, so it is not the test user's own.
        StubServer.User owner = new StubServer.User();
        owner.id = server.nextId();
        StubServer.Station other = station(owner);
        server.article.follow(user.id, other.id);
        // Eleven level-up notices plus one article notice make 12 unread, more than the 10 the
        // news screen shows first.
        for (int i = 1; i <= 11; i++) {
            server.article.notice(other.id, "type", "levelup", "pageId", other.id, "pageName", other.name, "pageInfo", "升级" + i);
        }
        server.article.notice(other.id, "type", "art", "artId", "77", "artTitle", "新品", "artContent", "上架", "artImg", "");

        MyAttentionActivity a = start(MyAttentionActivity.class);
        ListView follows = a.findViewById(R.id.activity_attention_list);
        waitFor(() -> follows.getChildCount() == 1);
        // The follow row shows the unread total, 12, next to the station's name.
        assertEquals("12", ((TextView) follows.getChildAt(0).findViewById(R.id.fragment_trends_item_count)).getText().toString());
        assertEquals(other.name, ((TextView) follows.getChildAt(0).findViewById(R.id.fragment_trends_item_title)).getText().toString());
        follows.performItemClick(follows.getChildAt(0), 0, 0);

        TrendsActivity t = next(a, TrendsActivity.class);
        PullToRefreshListView news = t.findViewById(R.id.activity_trends_list);
        // Header rows such as the refresh header are subtracted, leaving the 10 news items of the
        // first load.
        waitFor(() -> news.getCount() - news.getHeaderViewsCount() == 10);
        pullDown(news);
        // The pull brings the remaining 2, for 12. With one header row, position 1 is the first
        // item, which holds the oldest notice, 升级1.
        waitFor(() -> news.getCount() - news.getHeaderViewsCount() == 12);
        assertEquals("升级1", ((Trends) news.getItemAtPosition(1)).getPageInfo());

        // Row 11, the article notice, is built straight from the wrapped adapter because it need
        // not be on screen. Its check button opens the detail screen with article_id 77.
        View art = ((HeaderViewListAdapter) news.getAdapter()).getWrappedAdapter().getView(11, null, news);
        click(art.findViewById(R.id.activity_trends_article_check));
        assertEquals("77", next(t, ArticleDetailActivity.class).getIntent().getStringExtra("article_id"));
        // The circle and station buttons start their screens for the followed station. The circle
        // gets its pageid, and the home screen gets PERSON_PAGE_HOME followed by the id.
        click(t.findViewById(R.id.activity_trends_circle));
        Intent circle = shadowOf(t).getNextStartedActivity();
        assertEquals(CircleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(other.id, circle.getStringExtra("pageid"));
        click(t.findViewById(R.id.activity_trends_station));
        Intent home = shadowOf(t).getNextStartedActivity();
        assertEquals(StationHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(WoaoApi.PERSON_PAGE_HOME + other.id, home.getStringExtra("url"));

        // A fresh follow list hides the count, because the station's news has been read above.
        MyAttentionActivity again = start(MyAttentionActivity.class);
        ListView read = again.findViewById(R.id.activity_attention_list);
        waitFor(() -> read.getChildCount() == 1);
        assertEquals(View.GONE, read.getChildAt(0).findViewById(R.id.fragment_trends_item_count).getVisibility());
    }

    @Test
    public void menuDotShowsUnreadNewsOfFollowedStationsUntilRead() {
        StubServer.User owner = new StubServer.User();
        owner.id = server.nextId();
        // Both stations are followed, but only busy has news.
        StubServer.Station quiet = station(owner), busy = station(owner);
        server.article.follow(user.id, quiet.id);
        server.article.follow(user.id, busy.id);
        server.article.notice(busy.id, "type", "art", "artId", "1", "artTitle", "一", "artContent", "", "artImg", "");
        server.article.notice(busy.id, "type", "art", "artId", "2", "artTitle", "二", "artContent", "", "artImg", "");

        MainActivity main = start(MainActivity.class);
        // Unread news at any followed station shows the dot.
        assertEquals(View.VISIBLE, dot(main));
        click(main.findViewById(R.id.menu_attention));
        MyAttentionActivity a = next(main, MyAttentionActivity.class);
        ListView follows = a.findViewById(R.id.activity_attention_list);
        waitFor(() -> follows.getChildCount() == 2);
        // Row 1 is opened as busy's row, and its two articles load.
        follows.performItemClick(follows.getChildAt(1), 1, 1);
        TrendsActivity t = next(a, TrendsActivity.class);
        PullToRefreshListView news = t.findViewById(R.id.activity_trends_list);
        waitFor(() -> news.getCount() - news.getHeaderViewsCount() == 2);

        // A new main screen shows no dot once busy's news has been read, since quiet never had
        // any.
        assertEquals(View.GONE, dot(start(MainActivity.class)));
    }

    @Test
    public void refreshEndsAfterAFailedLoadAndOnAFailedRefresh() {
        StubServer.User owner = new StubServer.User();
        owner.id = server.nextId();
        StubServer.Station other = station(owner);
        // One notice, so a successful load shows exactly one row.
        server.article.notice(other.id, "type", "levelup", "pageId", other.id, "pageName", other.name, "pageInfo", "升级");
        String path = "/tree/notice/info";
        // The working route is kept, so it can be put back mid-test and again in finally, leaving
        // the route map as it was found.
        StubServer.Route news = server.routes.get(path);
        AtomicInteger fails = new AtomicInteger();
        // This route counts its calls and always throws an IOException.
        StubServer.Route down = c -> {
            fails.incrementAndGet();
            throw new IOException("server error");
        };
        server.routes.put(path, down);
        try {
            TrendsActivity t = start(TrendsActivity.class, new Intent().putExtra("pageid", other.id));
            PullToRefreshListView list = t.findViewById(R.id.activity_trends_list);
            // The refresh header's first child is the TextView that holds the pull hint.
            TextView header = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
            // The fail counter confirms that the first load was made and failed.
            waitFor(() -> fails.get() == 1);
            server.routes.put(path, news);
            pullDown(list); // the first load failed; this refresh gets the news and ends
            waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 1);
            // After a successful refresh, the hint returns to 下拉刷新.
            assertEquals("下拉刷新", header.getText().toString());
            server.routes.put(path, down);
            pullDown(list); // this one fails, and ends too
            waitFor(() -> fails.get() == 2);
            // After a failed refresh the hint must return to 下拉刷新 as well, so the refresh state
            // ends either way.
            waitFor(() -> "下拉刷新".equals(header.getText().toString()));
        } finally {
            server.routes.put(path, news);
        }
    }

    /** The side menu's new-news dot on 我的关注 once the menu has listed the user's own station. */
    private static int dot(MainActivity main) {
        ExpandableListView menu = main.findViewById(R.id.menu_list);
        // The dot is read only after the menu lists one group, and its visibility, VISIBLE or
        // GONE, is returned.
        waitFor(() -> menu.getExpandableListAdapter().getGroupCount() == 1);
        return main.findViewById(R.id.menu_attention).findViewById(R.id.menu_item_unread).getVisibility();
    }
}
