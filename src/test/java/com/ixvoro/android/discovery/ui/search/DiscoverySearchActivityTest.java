/*
 * Signs in, opens the search screen from the discovery view and checks two flows: a query that
 * lists the API's articles and opens one in a web page, and the search history kept in the
 * "discovery" preferences. Each test starts from discoveryTab, and the screen each click leads to
 * is taken from AppDriver.follow. Results arrive asynchronously, so view texts are read only after
 * AppDriver.waitFor or AppDriver.idle.
 */
package com.ixvoro.android.discovery.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.ui.chat.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall screen qualifier gives the list room for all six history rows, so getChildAt(5) finds a
 * laid-out child.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class DiscoverySearchActivityTest {

    /** From the 发现 tab, a search lists the API's articles and a result opens its page. */
    @Test
    public void searchFromDiscoveryListsArticlesAndOpensOne() throws Exception {
        Activity main = discoveryTab();
        main.findViewById(R.id.discovery_view_search).performClick();
        DiscoverySearchActivity search = AppDriver.follow();
        RecyclerView list = search.findViewById(R.id.discovery_search_list);

        // Passing true submits the query as well as typing it, which starts the search.
        search.searchView.setQuery("刹车", true);
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("刹车片多久换一次"));
        // Child 0 is the first laid-out row, expected to be the matching article.
        list.getChildAt(0).performClick();

        Intent page = AppDriver.follow().getIntent();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/articles/brake", page.getStringExtra("extra_data"));
    }

    /** A search without a match says so; history keeps the last five searches, newest first; clearing it empties the screen and storage. */
    @Test
    public void historyKeepsLastFiveAndClearEmptiesScreenAndStorage() throws Exception {
        Activity main = discoveryTab();
        main.findViewById(R.id.discovery_view_search).performClick();
        DiscoverySearchActivity search = AppDriver.follow();
        // Six submissions in a row; with a limit of five, q1 is dropped and the rest are kept
        // newest first.
        for (String query : new String[]{"q1", "q2", "q3", "q4", "q5", "q6"}) {
            search.searchView.setQuery(query, true);
        }
        // The last query, q6, matches nothing, so the screen shows the no-result text.
        AppDriver.waitFor(() -> AppDriver.texts(search.getWindow().getDecorView()).contains("没有找到相关内容"));
        // History is stored as a JSON array string under "search_record".
        assertEquals("[\"q6\",\"q5\",\"q4\",\"q3\",\"q2\"]",
                DiscoverySettings.getInstance().getPreferences("discovery").getString("search_record", null));

        // A fresh search screen with an empty query lists the history instead of results.
        main.findViewById(R.id.discovery_view_search).performClick();
        RecyclerView list = AppDriver.follow().findViewById(R.id.discovery_search_list);
        AppDriver.idle();
        // Five entries, then the clear row at index 5, which the next line clicks.
        assertEquals("q6\nq5\nq4\nq3\nq2\n清除历史记录\n", AppDriver.texts(list));
        list.getChildAt(5).performClick();
        AppDriver.idle();

        assertTrue(AppDriver.texts(list).isEmpty());
        // Clearing writes an empty array rather than removing the key.
        assertEquals("[]", DiscoverySettings.getInstance().getPreferences("discovery").getString("search_record", null));
    }

    private static Activity discoveryTab() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("message");
        // Idling lets the tab switch finish so the returned activity's views for that tab exist.
        AppDriver.idle();
        return main;
    }
}
