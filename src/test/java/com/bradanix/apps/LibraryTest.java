/*
 * Drives the base library's widgets under Robolectric against a stub server, the way an app using
 * the library would. Small caller classes nested here plug test requests into the library's
 * fragments, and a generic Host activity shows any of them by class name with the key word as an
 * argument. Since Robolectric draws nothing, helper methods turn drags into touch event sequences
 * and step pager scrolling frame by frame. Tests that hit the server log in through AppDriver
 * first, because the requests send the stored token.
 */
package com.bradanix.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.Range;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.bradanix.apps.model.DataBase;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.activity.ActionBarActivity;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.adpter.BaseViewPagerAdapter;
import com.bradanix.apps.ui.adpter.ShowBaseAdapter;
import com.bradanix.apps.ui.fragment.AutoADFragment;
import com.bradanix.apps.ui.fragment.ViewPagerFragment;
import com.bradanix.apps.ui.fragment.ViewPagerItemFragment;
import com.bradanix.apps.ui.fragment.WelcomeFragment;
import com.bradanix.apps.ui.swipe.SwipeRefreshListFragment;
import com.bradanix.apps.ui.view.BZListView;
import com.bradanix.apps.ui.view.PageIndicator;
import com.bradanix.apps.ui.view.datapicker.DatePicker;
import com.bradanix.apps.ui.view.datapicker.DatePickerView;
import com.bradanix.apps.ui.view.datapicker.OnDatePickerChangeListener;
import com.bradanix.apps.util.ScoresUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.extras.PullToRefreshViewPager;
import com.telnero.app.AppDriver;
import com.telnero.app.StubServerFixture;
import com.telnero.app.api.getabgmeListycategory.model.GameListBean;
import com.telnero.app.api.searchInfo.SearchInfo;
import com.zennorix.umeng.UmengShareBean;
import com.zennorix.umeng.UmengStatisticalHelper;
import com.umeng.update.UpdateResponse;

/** The base library's own controls, used the way a library caller would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends StubServerFixture {

	/** A screen of the caller: the title bar of ActionBarActivity over the fragment named in the intent. */
	public static class Host extends ActionBarActivity {
		/**
		 * The title bar text comes from the "title" extra that open sets.
		 */
		@Override
		public String getTitleString() {
			return getIntent().getStringExtra("title");
		}

		@Override
		public int getContentView() {
			return R.layout.activity_base;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The fragment class named in the "fragment" extra is instantiated with all the
			// intent's extras as its arguments, so "key" reaches getArguments(); the tag "body" is
			// how open finds the fragment again.
			add(R.id.fragment_container, Fragment.instantiate(this, getIntent().getStringExtra("fragment"),
					getIntent().getExtras()), "body");
		}
	}

	/** Opens the host on the fragment, with the key word as its argument; returns the fragment. */
	@SuppressWarnings("unchecked")
	private static <F extends Fragment> F open(Class<F> fragment, String title, String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class);
		intent.putExtra("fragment", fragment.getName());
		intent.putExtra("title", title);
		intent.putExtra("key", key);
		// setup() runs the activity through create, start and resume, so the fragment is attached
		// before it is looked up.
		Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
		return (F) host.getSupportFragmentManager().findFragmentByTag("body");
	}

	/** A finger drag over the view by (dx, dy) pixels, in ten moves. */
	private static void drag(View view, float fromX, float fromY, float dx, float dy) {
		// All events share one down time t. The moves are 16 ms apart and the up comes at t + 200;
		// for example, dy = -400 gives ten moves of -40 px each.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, fromX + i * dx / 10,
					fromY + i * dy / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, fromX + dx, fromY + dy, 0));
		AppDriver.idle();
	}

	// ---- a. swipe-refresh list ----

	/** Games matching the key word, three a page. */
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
			// PAGE is read from the base fragment each time a request is built, and the page size
			// is fixed at "3".
			return new SearchInfo(token, getArguments().getString("key"), String.valueOf(PAGE), "3");
		}

		@Override
		public void success(ApiBase api) {
			super.success(api);
			// super.success runs first; the page's games then go to onRefreshComplete, which
			// appends them when paging and replaces the list on a refresh, as the test checks.
			onRefreshComplete(((SearchInfo) api).list);
		}
	}

	/** One tall row per game (three fill more than the screen). */
	static class GameAdapter extends ShowBaseAdapter<GameListBean> {
		GameAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = convertView != null ? (TextView) convertView : new TextView(mContext);
			// Each row is forced to 200 px so that the list has to be dragged to reach its end.
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
			row.setText(getItem(position).game_title);
			return row;
		}
	}

	/**
	 * Collects the titles of the adapter's GameListBean items and skips any item of another type.
	 */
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

	/** The last text the list shows: its footer's. */
	private static String footer(BZListView list) {
		List<String> texts = AppDriver.texts(list);
		// Expects the list to show at least one text.
		return texts.get(texts.size() - 1);
	}

	/**
	 * A swipe down the layout: the spinner comes down, and when it has settled (an animation end
	 * Robolectric does not deliver) the layout calls its refresh listener.
	 */
	private static void swipeToRefresh(SwipeRefreshLayout layout) throws Exception {
		// Starts 10 px below the top and drags 400 px down; the assertion that follows proves this
		// passes the refresh trigger.
		drag(layout, layout.getWidth() / 2f, 10, 0, 400);
		assertTrue("the spinner shows", layout.isRefreshing());
		// mListener is private in SwipeRefreshLayout, so reflection is used; calling the listener
		// directly triggers the same reload a settled spinner would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	@Test
	public void swipeListLoadsPagesRefreshesOnSwipeAndShowsEmptyView() throws Exception {
		AppDriver.logIn(server, "13800000001");
		final GameSearchFragment fragment = open(GameSearchFragment.class, "找游戏", "宝宝");
		final BZListView list = fragment.getRefreshView();
		// The first request asks for the current page with size 3, so three titles mean the first
		// page has arrived.
		AppDriver.waitUntil("the first page", () -> titles(list).size() == 3);
		assertTrue(AppDriver.texts(fragment.getActivity().getWindow().getDecorView()).contains("找游戏"));
		List<String> first = titles(list);

		// Scrolled to its end, the list loads the next page, until a page comes back empty.
		for (int i = 0; i < 6 && !"没有更多数据了".equals(footer(list)); i++) {
			final int shown = titles(list).size();
			// Starts 10 px above the bottom and drags 400 px up, scrolling toward the end of the
			// list, where the next page is requested.
			drag(list, list.getWidth() / 2f, list.getHeight() - 10, 0, -400);
			AppDriver.waitUntil("the next page", () -> titles(list).size() > shown || "没有更多数据了".equals(footer(list)));
		}
		assertEquals("没有更多数据了", footer(list));
		// Seven games in all, with the later pages appended after the first three rather than
		// replacing them.
		assertEquals(7, titles(list).size());
		assertEquals(first, titles(list).subList(0, 3));

		// A swipe down at the top reloads the first page in place of what was shown.
		list.setSelection(0);
		AppDriver.idle();
		swipeToRefresh(fragment.getMultiSwipeRefreshLayout());
		AppDriver.waitUntil("the refresh", () -> titles(list).size() == 3);
		// The same three titles as the first page, and the spinner has been cleared by the
		// completed refresh.
		assertEquals(first, titles(list));
		assertFalse(fragment.getMultiSwipeRefreshLayout().isRefreshing());

		// No game matches: the empty view tells so.
		final GameSearchFragment empty = open(GameSearchFragment.class, "找游戏", "没有这种游戏");
		AppDriver.waitUntil("the empty answer", () -> empty.getEmptyView().isShown()
				&& AppDriver.texts(empty.getEmptyView()).contains("暂时没有数据"));
		// No games are held while the empty view is shown.
		assertEquals(0, titles(empty.getRefreshView()).size());
	}

	/** A caller's own request on the library's base: one page of a category's games. */
	static class CategoryGames extends ApiBase {
		final List<GameListBean> list = new ArrayList<GameListBean>();

		CategoryGames(String token, String categoryId, int page) {
			// The page is passed as an int here, while SearchInfo takes its page and size as
			// strings.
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
			// Keeps only game_title from each element of "data". If "data" is missing,
			// optJSONArray returns null and this parse cannot complete;
			// aFirstPageThatFailsShowsWhyInTheEmptyView relies on that failure.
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
			// The "key" argument is used as the category id, so the key word given to open chooses
			// the category.
			return new CategoryGames(token, getArguments().getString("key"), PAGE);
		}

		@Override
		public void success(ApiBase api) {
			onRefreshComplete(((CategoryGames) api).list);
		}
	}

	@Test
	public void aFirstPageThatFailsShowsWhyInTheEmptyView() throws Exception {
		AppDriver.logIn(server, "13800000001");
		// The server knows no category 999: its answer has no page to read.
		final CategoryFragment fragment = open(CategoryFragment.class, "分类", "999");
		// The failed first page is expected to show up as the empty view's error text, with no
		// games in the list.
		AppDriver.waitUntil("the answer", () -> AppDriver.texts(fragment.getEmptyView()).contains("数据异常"));
		assertTrue(fragment.getEmptyView().isShown());
	}

	/** A caller's request in the library's own answer form ("error", "error_code"): the device's push id. */
	static class PhoneInfo extends ApiBase {
		/**
		 * Since the address is given per instance, one request type can reach both a real endpoint
		 * and an address the server does not know.
		 */
		final String url;

		PhoneInfo(String url, String token) {
			this.url = url;
			addParam("token", token);
			// A fixed device token; these tests only look at how the answer is handled.
			addParam("device_token", "cid-1");
		}

		@Override
		protected String getUrl() {
			return url;
		}

		/**
		 * There is nothing to read from a successful answer, because the tests use only the
		 * failure path.
		 */
		@Override
		protected void parse(JSONObject response) {
		}
	}

	@Test
	public void aFailedRequestTellsWhyAndClosesItsLoadingDialog() throws Exception {
		// A bare FragmentActivity is the context the request shows its dialog and toast in.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final List<ApiBase> failed = new ArrayList<ApiBase>();
		// Collects every failed request so the test can wait on the count and inspect each one.
		ApiListener listener = new ApiListener() {
			@Override
			public void success(ApiBase api) {
			}

			@Override
			public void failure(ApiBase api) {
				failed.add(api);
			}
		};
		// A login that has expired: HTTP 401, with the reason in the body.
		new PhoneInfo("http://api.example/client/index.php?mod=users&func=set_phone_info", "expired").get(activity, listener);
		AppDriver.waitUntil("the refusal", () -> failed.size() == 1);
		// The expired token counts as a repeat-login case, and the reason from the body becomes
		// both the status message and the toast.
		assertTrue(failed.get(0).isLoginRepeat());
		assertEquals("登录已失效，请重新登录", failed.get(0).getStatusMessage());
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

		// An address the server has no page for: HTTP 404 with a plain text body.
		new PhoneInfo("http://api.example/client/none.php", "expired").get(activity, listener);
		AppDriver.waitUntil("the failure", () -> failed.size() == 2);
		// A 404 with a body that is not JSON counts as a network error, and the loading dialog is
		// closed afterwards.
		assertTrue(failed.get(1).isNetError());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// ---- b. pager ----

	/** One page per game of the key word's search, three a request. */
	public static class GamePagerFragment extends ViewPagerFragment<GameListBean> {
		@Override
		public Object getTitleString() {
			return null;
		}

		@Override
		public ApiBase getApi() {
			String token = SharedPreferencesUtil.getStringValue(mContext, "token");
			// mCurrentPage is the library's page counter; each request asks for three games of
			// that page.
			return new SearchInfo(token, getArguments().getString("key"), String.valueOf(mCurrentPage), "3");
		}

		@Override
		public BaseViewPagerAdapter<GameListBean> getAdapter() {
			return new BaseViewPagerAdapter<GameListBean>(mFragmentManager, mContext) {
				@Override
				protected Fragment getFragmentItem(GameListBean game) {
					// Each game becomes its own page fragment, built from its bean.
					return new GamePage(game);
				}
			};
		}

		@Override
		public void success(ApiBase api) {
			// handleListItems adds the new games to the pager; the test watches the count go from
			// 3 to 6 and then to 7.
			handleListItems(((SearchInfo) api).list);
		}
	}

	/** A game's page: its title in the title bar (no back button on a page). */
	public static class GamePage extends ViewPagerItemFragment {
		public GamePage(DataBase bean) {
			// The bean goes to the base class through the constructor and is read back below as
			// mBean.
			super(bean);
		}

		@Override
		public Object getTitleString() {
			return ((GameListBean) mBean).game_title;
		}

		@Override
		public void initLeftButton(Button leftButton) {
			leftButton.setVisibility(View.GONE);
		}

		@Override
		public int getContentView() {
			// No content layout is given; the test reads only each page's title text.
			return 0;
		}
	}

	/** A pager swipe to the left, and the frames that settle it. */
	private static void swipeLeft(ViewPager pager) {
		// Starts 10 px from the right edge and drags width - 20 px to the left, ending 10 px from
		// the left edge; for a 480 px pager that is 460 px. The 640 ms of frames that follow let
		// the scroll settle.
		drag(pager, pager.getWidth() - 10, 100, 20 - pager.getWidth(), 0);
		frames(pager, 640);
	}

	/** The frames of the time given (Robolectric draws none, so the pager's scroll is stepped here). */
	private static void frames(ViewPager pager, long ms) {
		// Each 16 ms step moves the main looper's clock forward and asks the pager to advance its
		// scroller; 640 ms, for example, gives 40 steps.
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
	}

	/** The texts of the page in the middle of the pager's view. */
	private static List<String> shownPage(ViewPager pager) {
		// The page on screen is the child whose left-to-right range contains the pager's
		// horizontal middle, with left inclusive and right exclusive.
		int middle = pager.getScrollX() + pager.getWidth() / 2;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() <= middle && page.getRight() > middle) {
				return AppDriver.texts(page);
			}
		}
		// An empty list when no child covers the middle.
		return new ArrayList<String>();
	}

	@Test
	public void pagerShowsItsPagesAndSwitchesBetweenThem() throws Exception {
		AppDriver.logIn(server, "13800000001");
		final GamePagerFragment fragment = open(GamePagerFragment.class, "游戏", "宝宝");
		// The ViewPager sits inside the pull-to-refresh wrapper: a pull for more pages goes to the
		// wrapper, and page swipes go to the inner pager.
		final PullToRefreshViewPager refresh = (PullToRefreshViewPager) fragment.getView().findViewById(R.id.pull_refresh_viewpager);
		final ViewPager pager = refresh.getRefreshableView();
		AppDriver.waitUntil("the first pages", () -> pager.getAdapter().getCount() == 3);
		AppDriver.idle();
		@SuppressWarnings("unchecked")
		List<GameListBean> games = ((BaseViewPagerAdapter<GameListBean>) pager.getAdapter()).getList();
		assertEquals(Arrays.asList(games.get(0).game_title), shownPage(pager));

		// Swipes to the left bring the next games.
		swipeLeft(pager);
		assertEquals(Arrays.asList(games.get(1).game_title), shownPage(pager));
		swipeLeft(pager);
		assertEquals(Arrays.asList(games.get(2).game_title), shownPage(pager));

		// On the last page a pull up brings three more, the next page of the search.
		drag(refresh, refresh.getWidth() / 2f, refresh.getHeight() - 10, 0, -300);
		AppDriver.waitUntil("the next pages", () -> pager.getAdapter().getCount() == 6);
		assertFalse(refresh.isRefreshing());
		swipeLeft(pager);
		// Index 3 is the first game of the second request, and all six titles are distinct, so the
		// second request did not repeat the first.
		assertEquals(3, pager.getCurrentItem());
		assertEquals(Arrays.asList(games.get(3).game_title), shownPage(pager));
		assertEquals(6, games.stream().map(g -> g.game_title).distinct().count());

		// With the network gone a pull up fails; back online, the next pull up brings the third page.
		server.stop();
		drag(refresh, refresh.getWidth() / 2f, refresh.getHeight() - 10, 0, -300);
		// The wait needs both the network-error toast and the pull-to-refresh state cleared, so a
		// failed load does not leave the wrapper stuck refreshing.
		AppDriver.waitUntil("the failure", () -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing());
		server = AppDriver.startServer();
		AppDriver.logIn(server, "13800000001");
		drag(refresh, refresh.getWidth() / 2f, refresh.getHeight() - 10, 0, -300);
		// Seven pages mean the retry brought the third request's single game, so the failed pull
		// did not skip a page.
		AppDriver.waitUntil("the third page", () -> pager.getAdapter().getCount() == 7);
	}

	// ---- c. banner ----

	/** A banner of the games of the key word's search: their titles as captions. */
	public static class GameBanner extends AutoADFragment<GameListBean> {
		@Override
		public void getAdData() {
			String token = SharedPreferencesUtil.getStringValue(mContext, "token");
			// A single request for page "1" with three games; a failure leaves the banner without
			// data.
			new SearchInfo(token, getArguments().getString("key"), "1", "3").get(mContext, false, false, new ApiListener() {
				@Override
				public void success(ApiBase api) {
					// setData hands the games to the base banner, and the test then finds three
					// pages and three indicator dots.
					setData(((SearchInfo) api).list);
				}

				@Override
				public void failure(ApiBase api) {
				}
			});
		}

		@Override
		public void setImage(GameListBean game, ImageView imageView, TextView textview) {
			// Only the caption is set and the image view is left alone, so the test compares
			// titles only.
			textview.setText(game.game_title);
		}
	}

	@Test
	public void bannerAdvancesByItselfAndItsIndicatorFollows() throws Exception {
		AppDriver.logIn(server, "13800000001");
		final GameBanner banner = open(GameBanner.class, "推荐", "宝宝");
		final ViewPager pager = (ViewPager) banner.getView().findViewById(R.id.view_pager);
		final PageIndicator indicator = (PageIndicator) banner.getView().findViewById(R.id.page_indicator);
		AppDriver.waitUntil("the banners", () -> pager.getAdapter().getCount() == 3);
		List<GameListBean> games = banner.getBannerList();
		assertTrue(indicator.isShown());
		assertEquals(3, indicator.getChildCount());
		// The expected page after each interval is 0, 1, 2 and then 0 again, so auto-scrolling
		// wraps from the last page back to the first.
		for (int turn : new int[] {0, 1, 2, 0, 1}) {
			assertEquals(turn, pager.getCurrentItem());
			assertEquals(Arrays.asList(games.get(turn).game_title), shownPage(pager));
			for (int dot = 0; dot < 3; dot++) {
				// Exactly one dot is selected: the one at the current page.
				assertEquals(dot == turn, indicator.getChildAt(dot).isSelected());
			}
			// One auto-scroll interval of frames is expected to move the banner on by one page.
			frames(pager, AutoADFragment.AUTO_SCROLL_INTERVAL);
		}
	}

	// ---- d. date picker ----

	@Test
	public void datePickerReportsTheDateTurnedToAndKeepsDaysInTheMonth() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final List<String> picked = new ArrayList<String>();
		// Only onChangeEnd records anything: the formatted date of the millis it reports.
		DatePicker picker = new DatePicker(activity, new OnDatePickerChangeListener() {
			@Override
			public void onChangeStart(DatePickerView view, long millis) {
			}

			@Override
			public void onChanging(DatePickerView view, long millis) {
			}

			@Override
			public void onChangeEnd(DatePickerView view, long millis) {
				picked.add(DatePicker.logTime(millis));
			}
		});
		picker.showAtLocation(activity.getWindow().getDecorView());
		DatePickerView wheels = picker.getDataPickerView();
		// It opens on today's year.
		String thisYear = String.valueOf(Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR));
		// The label has the form year-month-day with dashes, as the later checks against
		// "2016-02-29" show.
		assertTrue(wheels.getTimeLabel().getText().toString().startsWith(thisYear + "-"));
		Calendar start = Calendar.getInstance(Locale.CHINA);
		start.set(2016, Calendar.JANUARY, 31);
		// Starts from 31 January 2016, inside a year range of 1900 to 2020; the 31st is chosen so
		// that moving to February must cut the day down.
		wheels.refreshItemsScrollTo(start, new Range(1900, 2020, -1));

		// The month wheel turned one up: 31 January becomes the last day of February 2016.
		turn(wheels.getWheelView4Month(), 1);
		// 2016 is a leap year, so February has 29 days and the 31st becomes the 29th; the day
		// wheel shrinks to 29 items as well.
		assertEquals(Arrays.asList("2016-02-29"), picked);
		assertEquals("2016-02-29", wheels.getTimeLabel().getText().toString());
		assertEquals(29, wheels.getWheelView4Day().getViewAdapter().getItemsCount());

		// The year wheel turned one down: February 2015 has 28 days.
		turn(wheels.getWheelView4Year(), -1);
		// 2015 is not a leap year, so the day drops from the 29th to the 28th.
		assertEquals("2015-02-28", picked.get(1));
		assertEquals(28, wheels.getWheelView4Day().getViewAdapter().getItemsCount());
	}

	// ---- e. guide pages ----

	/** A guide of two pages, leading on from a tap on its last page. */
	public static class Guide extends FragmentActivity implements WelcomeFragment.LastPageClickListner {
		/**
		 * Set by onLastPageClick; the test reads it to see that the tap on the last page reached
		 * this activity.
		 */
		boolean ledOn;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_base);
			// The guide is added only on a first start; after a rebuild the fragment manager
			// restores it, which is what the test checks. commitNow attaches it before onCreate
			// returns.
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
						new WelcomeFragment(new int[] {R.drawable.erro_image2, R.drawable.no_data_icon}, this), "guide").commitNow();
			}
		}

		@Override
		public void onLastPageClick() {
			ledOn = true;
		}
	}

	@Test
	public void aGuideComesBackWhenItsScreenIsRebuilt() throws Exception {
		ActivityController<Guide> controller = Robolectric.buildActivity(Guide.class).setup();
		// recreate destroys the activity and rebuilds it with saved state, so the guide shown
		// afterwards is the restored fragment and not a newly added one.
		controller.recreate();
		Guide guide = controller.get();
		View body = guide.getSupportFragmentManager().findFragmentByTag("guide").getView();
		ViewPager pager = (ViewPager) body.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager jumps without animation to the second and last page; a click on the pager must
		// then still reach onLastPageClick after the rebuild.
		pager.setCurrentItem(1, false);
		AppDriver.idle();
		pager.performClick();
		assertTrue(guide.ledOn);
	}

	// ---- f. scores ----

	@Test
	public void aScoreOnALevelsThresholdHasReachedThatLevel() {
		// A score of 6 sits exactly on level 2's threshold, so it counts as level 2 with no
		// progress into it yet (getPecent gives 0).
		assertEquals(1, ScoresUtil.getLevel(1));
		assertEquals(2, ScoresUtil.getLevel(6));
		assertEquals(10, ScoresUtil.remain(6));
		assertEquals(0, ScoresUtil.getPecent(6));
	}

	// ---- g. Umeng helpers ----

	@Test
	public void umengHelpersNameTheScreenKeepAPlainUpdateCheckPlainAndShareThroughAnIntent() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UmengStatisticalHelper helper = UmengStatisticalHelper.getInstance();
		// A resume followed by a pause is expected to log one page start and one page end, named
		// after the activity's simple class name.
		helper.onResume(activity);
		helper.onPause(activity);
		List<String> pages = new ArrayList<String>();
		// Only the "onPage" messages under the MobclickAgent log tag are kept; other messages on
		// that tag are ignored.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.startsWith("onPage")) {
				pages.add(item.msg);
			}
		}
		assertEquals(Arrays.asList("onPageStart FragmentActivity", "onPageEnd FragmentActivity"), pages);

		// A check with a listener, then a plain one (with its own dialog): only the first tells the listener.
		final List<String> answers = new ArrayList<String>();
		helper.update(activity, new UmengStatisticalHelper.UpdateListener() {
			@Override
			public void yes(UpdateResponse updateInfo) {
				answers.add("yes");
			}

			@Override
			public void no() {
				answers.add("no");
			}

			@Override
			public void erro(String msg) {
				answers.add(msg);
			}
		});
		AppDriver.idle();
		helper.update(activity);
		AppDriver.idle();
		// There is exactly one "no": the check with a listener reported no update, and the plain
		// check reached none of its callbacks.
		assertEquals(Arrays.asList("no"), answers);

		// A share with a picture, handed to the share screen in an intent.
		UmengShareBean bean = new UmengShareBean();
		bean.title = "宝宝的勋章";
		// An 8 x 8 ARGB bitmap is enough to give the bean a picture.
		bean.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Parcel parcel = Parcel.obtain();
		// The intent is written to a Parcel and read back, the same round trip an intent makes
		// between screens, so the bean, bitmap included, has to survive it; afterwards only the
		// title is compared.
		new Intent().putExtra("bean", bean).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		assertEquals("宝宝的勋章", ((UmengShareBean) received.getSerializableExtra("bean")).title);
	}

	/** A finger drag on the wheel by whole rows (40dp each): up (positive) brings later items. */
	private static void turn(View wheel, int items) {
		// One row is 40 dp times the density, in pixels. The drag starts three rows down and moves
		// the given number of rows up; at density 1.5, for example, a row is 60 px, the drag
		// starts at 180 px, and one item means a 60 px drag.
		float item = 40 * wheel.getResources().getDisplayMetrics().density;
		drag(wheel, wheel.getWidth() / 2f, 3 * item, 0, -items * item);
	}
}
