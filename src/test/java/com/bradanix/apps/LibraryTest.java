package com.bradanix.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.activity.ActionBarActivity;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.adpter.ShowBaseAdapter;
import com.bradanix.apps.ui.swipe.SwipeRefreshListFragment;
import com.bradanix.apps.ui.view.BZListView;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.telnero.app.AppDriver;
import com.telnero.app.api.getabgmeListycategory.model.GameListBean;
import com.telnero.app.api.searchInfo.SearchInfo;
import com.telnero.server.StubServer;

/** The base library's own controls, used the way a library caller would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Saves the token the server issued for the seed user, the way the app's login saves it. */
	private void logIn() {
		String token = server.store().issueToken(server.store().userByMobile("13800000001"));
		SharedPreferencesUtil.setValue(org.robolectric.RuntimeEnvironment.getApplication(), "token", token);
	}

	// ---- a. swipe-refresh list ----

	/** A screen of the caller: title bar from ActionBarActivity, a list fragment in its body. */
	public static class SearchActivity extends ActionBarActivity {
		@Override
		public String getTitleString() {
			return "找游戏";
		}

		@Override
		public int getContentView() {
			return R.layout.activity_base;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			GameSearchFragment list = newList();
			Bundle args = new Bundle();
			args.putString("key", getIntent().getStringExtra("key"));
			list.setArguments(args);
			add(R.id.fragment_container, list, "list");
		}

		protected GameSearchFragment newList() {
			return new GameSearchFragment();
		}
	}

	/** Games matching a key word, three a page. */
	public static class GameSearchFragment extends SwipeRefreshListFragment {
		@Override
		public Object getTitleString() {
			return null;
		}

		@Override
		public BZBaseAdapter getAdapter() {
			return new GameAdapter(mContext);
		}

		@Override
		public ApiBase getApi() {
			String token = SharedPreferencesUtil.getStringValue(mContext, "token");
			return new SearchInfo(token, getArguments().getString("key"), String.valueOf(PAGE), "3");
		}

		@Override
		public void success(ApiBase api) {
			super.success(api);
			onRefreshComplete(((SearchInfo) api).list);
		}
	}

	/** One tall row per game (three fill more than the screen). */
	static class GameAdapter extends ShowBaseAdapter<GameListBean> {
		GameAdapter(android.content.Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = convertView != null ? (TextView) convertView : new TextView(mContext);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
			row.setText(getItem(position).game_title);
			return row;
		}
	}

	private static SearchActivity search(String key) {
		android.content.Intent intent = new android.content.Intent(
				org.robolectric.RuntimeEnvironment.getApplication(), SearchActivity.class);
		intent.putExtra("key", key);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	private static List<String> titles(BZListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof GameListBean) {
				out.add(((GameListBean) item).game_title);
			}
		}
		return out;
	}

	/** A finger drag over the view, dy pixels down (negative: up), in ten moves. */
	private static void drag(View view, float fromY, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, fromY + i * dy / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, fromY + dy, 0));
	}

	/**
	 * A swipe down the layout: the spinner comes down, and when it has settled (an animation end
	 * Robolectric does not deliver) the layout calls its refresh listener.
	 */
	private static void swipeToRefresh(android.support.v4.widget.SwipeRefreshLayout layout) throws Exception {
		drag(layout, 10, 400);
		assertTrue("the spinner shows", layout.isRefreshing());
		java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	private static String footer(BZListView list) {
		return AppDriver.texts(list).get(AppDriver.texts(list).size() - 1);
	}

	@Test
	public void swipeListLoadsPagesRefreshesOnSwipeAndShowsEmptyView() throws Exception {
		logIn();
		SearchActivity activity = search("宝宝");
		final GameSearchFragment fragment = (GameSearchFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("list");
		final BZListView list = fragment.getRefreshView();
		AppDriver.waitUntil("the first page", () -> titles(list).size() == 3);
		assertTrue(AppDriver.texts(activity.getWindow().getDecorView()).contains("找游戏"));
		List<String> first = titles(list);

		// Scrolled to its end, the list loads the next page, until a page comes back empty.
		for (int i = 0; i < 6 && !"没有更多数据了".equals(footer(list)); i++) {
			final int shown = titles(list).size();
			drag(list, list.getHeight() - 10, -400);
			AppDriver.waitUntil("the next page", () -> titles(list).size() > shown || "没有更多数据了".equals(footer(list)));
		}
		assertEquals("没有更多数据了", footer(list));
		assertEquals(7, titles(list).size());
		assertEquals(first, titles(list).subList(0, 3));
		assertEquals(4, fragment.PAGE);

		// A swipe down at the top reloads the first page in place of what was shown.
		list.setSelection(0);
		AppDriver.idle();
		swipeToRefresh(fragment.getMultiSwipeRefreshLayout());
		AppDriver.waitUntil("the refresh", () -> titles(list).size() == 3);
		assertEquals(first, titles(list));
		assertFalse(fragment.getMultiSwipeRefreshLayout().isRefreshing());

		// No game matches: the empty view tells so.
		SearchActivity none = search("没有这种游戏");
		final GameSearchFragment empty = (GameSearchFragment) none.getSupportFragmentManager().findFragmentByTag("list");
		AppDriver.waitUntil("the empty answer", () -> empty.getEmptyView().isShown()
				&& AppDriver.texts(empty.getEmptyView()).contains("暂时没有数据"));
		assertEquals(0, titles(empty.getRefreshView()).size());
	}

	/** A caller's own request on the library's base: one page of a category's games. */
	static class CategoryGames extends ApiBase {
		final List<GameListBean> list = new ArrayList<GameListBean>();

		CategoryGames(String token, String categoryId, int page) {
			addParam("token", token);
			addParam("category_id", categoryId);
			addParam("page", page);
		}

		@Override
		protected String getUrl() {
			return "http://api.example/client/index.php?mod=games&func=get_list_for_category";
		}

		@Override
		protected void parse(JSONObject response) {
			JSONArray data = response.optJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				GameListBean bean = new GameListBean();
				bean.game_title = data.optJSONObject(i).optString("game_title");
				list.add(bean);
			}
		}
	}

	public static class CategoryFragment extends GameSearchFragment {
		@Override
		public ApiBase getApi() {
			String token = SharedPreferencesUtil.getStringValue(mContext, "token");
			return new CategoryGames(token, getArguments().getString("key"), PAGE);
		}
	}

	public static class CategoryActivity extends SearchActivity {
		@Override
		protected GameSearchFragment newList() {
			return new CategoryFragment();
		}
	}

	@Test
	public void aFirstPageThatFailsShowsWhyInTheEmptyView() throws Exception {
		logIn();
		android.content.Intent intent = new android.content.Intent(
				org.robolectric.RuntimeEnvironment.getApplication(), CategoryActivity.class);
		intent.putExtra("key", "999");
		CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
		final GameSearchFragment fragment = (GameSearchFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("list");
		// The server knows no category 999: its answer has no page to read.
		AppDriver.waitUntil("the answer", () -> AppDriver.texts(fragment.getEmptyView()).contains("数据异常"));
		assertTrue(fragment.getEmptyView().isShown());
	}
}
