/*
 * Checks SearchActivity in keyword mode and VIN mode: a keyword search opens the goods list and is
 * kept in history until cleared, a hot word that names a category opens that category, an empty
 * keyword and a short VIN are refused with a toast, and the Enter key starts a single search. All
 * three tests share open(), which waits for the hot words to load, and search(), which types a
 * keyword and returns the intent it started.
 */
package com.bridetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.goods.GoodsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends ServerTestBase {

    /**
     * Every open waits for exactly five hot-word views, so a test starts only after they have come
     * from the server; any other count times out after 15 s.
     */
    private SearchActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("vinSearch", false);
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitUntil(() -> ((ViewGroup) activity.findViewById(R.id.fl_hot_search)).getChildCount() == 5);
        return activity;
    }

    private static Intent search(SearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        activity.findViewById(R.id.btn_search).performClick();
        // Null when the click started nothing, as for a refused keyword.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void keywordSearchIsKeptInHistoryAndListsMatchingGoods() throws Exception {
        Intent result = search(open(), "博世");
        assertEquals(GoodsListActivity.class.getName(), result.getComponent().getClassName());
        final ListView goods = (ListView) Robolectric.buildActivity(GoodsListActivity.class, result).setup().get()
                .findViewById(R.id.listView);
        waitUntil(() -> goods.getCount() == 2 + 2); // 博世刹车片、博世空调滤清器，加上下拉头和底部

        // A new activity reads the history back, so its single entry is the earlier keyword
        // search, kept across activities.
        SearchActivity again = open();
        ListView history = (ListView) again.findViewById(R.id.lv_history_search);
        assertEquals(1, history.getAdapter().getCount());
        again.findViewById(R.id.btn_clear_history).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_search_history_null).getVisibility());
        // A further fresh open still shows no rows, so clearing removed the stored history and not
        // just the rows on screen.
        assertEquals(0, ((ListView) open().findViewById(R.id.lv_history_search)).getAdapter().getCount());
    }

    @Test
    public void hotWordsEmptyKeywordAndVinLength() throws Exception {
        SearchActivity activity = open();
        TextView hot = find(activity.findViewById(R.id.fl_hot_search), TextView.class, "刹车片");
        hot.performClick(); // 与分类同名的热搜词进入该分类
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals("category", category.getStringExtra("from"));
        assertEquals("201", category.getStringExtra("cate_id"));

        // An empty keyword starts nothing and only shows the toast; each search uses a fresh open,
        // so intents started earlier do not mix in.
        search(open(), "");
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        Intent vin = search(open(), "LSVAA4182E2123456"); // 关键字模式下17位按VIN码搜索
        assertEquals(true, vin.getBooleanExtra("vinSearch", false));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("vinSearch", true);
        // In VIN mode an 8-character input is refused; a VIN search here needs all 17 characters.
        search(Robolectric.buildActivity(SearchActivity.class, intent).setup().get(), "LSVAA418");
        assertEquals("请输入正确的17位vin码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enterKeySearchesOnce() throws Exception {
        SearchActivity activity = open();
        EditText input = (EditText) activity.findViewById(R.id.et_search);
        input.setText("博世");
        // Both key-down and key-up are sent, as with a real key press; only one activity may start
        // from the pair.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(GoodsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
