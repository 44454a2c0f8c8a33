/*
 * Main tab screen that hosts one fragment per SailfishBar tab in R.id.tab_content, found and added
 * by the tags TAB0 to TAB3. The bar calls toTAB, hideFragment and showFragment. showFragment adds
 * a fragment on first use, shows it and records its position in index. index is saved across
 * re-creation, and an "index" extra on a new intent switches tabs. Pressing back twice within two
 * seconds closes the screen.
 */
package com.telnero.app.biz.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.umeng.UmengStatisticalHelper;
import com.telnero.app.R;
import com.telnero.app.api.HSApi;
import com.telnero.app.api.getbabyinfo.GetBabyInfo;
import com.telnero.app.biz.HSActivity;
import com.telnero.app.biz.babydata.BabyDataFragment;
import com.telnero.app.biz.found.FoundFragment2;
import com.telnero.app.biz.gamemap.GameMapFragment;
import com.telnero.app.biz.mine.MineFragment;
import com.telnero.app.biz.newhome.NewHome;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.ToastUtil;

/**
 * 描述：首页标题页
 */
public class TabActivity extends HSActivity implements SailfishBar.SailfishBarListener{
    private SailfishBar mSailfishBar;
    private FoundFragment2 foundFragment;
    private GameMapFragment gameMapFragment;
    private MineFragment mineFragment;
    private boolean isFirstOpen;
	/**在mSailfishBar中的位置**/
	private static final String CHECKED_INDEX = "checked_index";
	/**
	 * Position, from 0 to 3, of the tab last shown by showFragment.
	 */
	private int index = 0;
    private ImageView name_id;
    /**
     * Static, so it holds the tag last passed to showFragment across instances.
     */
    public static String TAG = "TAG0";
	private TextView faxian_;
    /**
     * Registered for "change_tab" in onCreate and unregistered in onDestroy; the action is matched
     * ignoring case.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                
                @Override
                public void onReceive(Context context, Intent intent) {
                        if(intent.getAction().equalsIgnoreCase("change_tab")){
                                intent.getIntExtra("id", 0);
                        }
                }
        };
        
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TabActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    public Fragment getContentFragment() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_tab;
    }
    /**
     * TAB0 uses this instance directly, unless a restored fragment replaces it in onCreate.
     */
    private NewHome  newHome = new NewHome();
    
    @Override
    protected void onResume() {
    	super.onResume();
		// Rechecked on every resume: the name_id marker stays visible while "sexString" is empty,
		// and the TAB1 label follows "is_open_kind", where 1 selects the kindergarten-plan text.
		String nickname = SharedPreferencesUtil.getStringValue(mContext, "sexString");
		if(TextUtils.isEmpty(nickname)){
			name_id.setVisibility(View.VISIBLE);
		}else{
			name_id.setVisibility(View.GONE);
		}
		int kindergarten = SharedPreferencesUtil.getIntValue(mContext, "is_open_kind",0);
		if(kindergarten == 1){
			faxian_.setText("入园计划");
		}else{
			faxian_.setText("发现");
		}
    }
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long mExitTime;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// From API 19 on, the status and navigation bars are made translucent and tinted black.
    	if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
	        //透明状态栏，用于状态栏沉浸式
	        getWindow().setFlags(
	        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, 
	        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        getWindow().setFlags(
	        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, 
	        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	        SystemBarTintManager tintManager = new SystemBarTintManager(this);
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setNavigationBarTintEnabled(true);
	        tintManager.setTintColor(Color.parseColor("#FF000000"));//颜色可以根据需求来定
    	}
    	
        HSApi.isQuit = false;
        mSailfishBar = (SailfishBar) findViewById(R.id.fragment_sailfishbar);
        // This must come before showTab, because the bar calls these callbacks from showTab.
        mSailfishBar.setSailfishBarCallback(this);
        // A fresh start opens tab 0; a re-created screen reopens the saved position.
        if (savedInstanceState == null) {
            mSailfishBar.showTab(index);
        }else{
            int checkedIndex = savedInstanceState.getInt(CHECKED_INDEX);
            // The tabs' fragments came back with the saved state: the fields must be those, for
            // toTAB and for the index showFragment keeps (saved again on the next re-creation).
            if (getSupportFragmentManager().findFragmentByTag("TAB0") != null)
                newHome = (NewHome) getSupportFragmentManager().findFragmentByTag("TAB0");
            // TAB1 holds either fragment type, depending on "is_open_kind" when it was added, so
            // instanceof picks which field receives it.
            if (getSupportFragmentManager().findFragmentByTag("TAB1") instanceof GameMapFragment)
                gameMapFragment = (GameMapFragment) getSupportFragmentManager().findFragmentByTag("TAB1");
            if (getSupportFragmentManager().findFragmentByTag("TAB1") instanceof FoundFragment2)
                foundFragment = (FoundFragment2) getSupportFragmentManager().findFragmentByTag("TAB1");
            if (getSupportFragmentManager().findFragmentByTag("TAB2") != null)
                babyDataFragment = (BabyDataFragment) getSupportFragmentManager().findFragmentByTag("TAB2");
            if (getSupportFragmentManager().findFragmentByTag("TAB3") != null)
                mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("TAB3");
            mSailfishBar.showTab(checkedIndex);
        }
 
        YZBroadcast.registerReceiver(mContext, broadcastReceiver,
                "change_tab");
        SharedPreferencesUtil.setValue(mContext, "FIRST", true);
		UmengStatisticalHelper helper = UmengStatisticalHelper.getInstance();
		helper.updateOnlineConfig(mContext);
		helper.update(mContext);
        name_id = (ImageView) findViewById(R.id.name_id);
        faxian_ = (TextView) findViewById(R.id.faxian_);
    }
    
    protected void onDestroy() {
    	super.onDestroy();
    	try{
			// Any exception from unregistering is swallowed, so onDestroy always completes.
			YZBroadcast.unregisterReceiver(mContext, broadcastReceiver);
    	}catch(Exception e){
        }
    };
    
	/**
	 * 从Intent set中读取出Index值，然后赋值给成员变量index
	 * @param intent
	 * @return
	 */
	private int getIndexFromIntentSetting(Intent intent) {
		// Returns -1 for a null intent or a missing "index" extra; an extra of -1 counts as
		// missing. An extra of 3 sets index to 3 and returns 3.
		int result = -1;
		if (intent != null && intent.getIntExtra("index", -1) != -1) {
			index = intent.getIntExtra("index", -1);
			result = index;
		}
		return result;
	}

	/**
	 * 根据传入的Tab的索引值，设定sailfishBar显示对应的tab
	 * @param intentIndex 点击进入后显示的首页的索引值
	 */
	private void showTabByIndex(int intentIndex) {
		// -1 means no tab was requested.
		if (intentIndex != -1 && mSailfishBar != null) {
			mSailfishBar.showTab(intentIndex);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 设定显示哪一个TAB
		showTabByIndex(getIndexFromIntentSetting(intent));
		// Makes later getIntent calls see this intent rather than the first one.
		setIntent(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CHECKED_INDEX, index);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate and sets index back to the saved value.
		index = savedInstanceState.getInt(CHECKED_INDEX);
	}
	
	/**
	 * Created at construction because toTAB calls donetStart on it for TAB2, which can happen
	 * before TAB2 is ever shown.
	 */
	private BabyDataFragment babyDataFragment = new BabyDataFragment();
	@Override
	public void showFragment(String tag) {
		TAG = tag;
		// A fragment already registered under the tag is reused; otherwise one is picked by tag,
		// and an unknown tag returns without showing anything.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		// 如果Fragment不存在，其实是可以根据传入的参数直接绑定的 
		if(fragment == null) {
			if(tag.equals("TAB0")){
				fragment = newHome;
			}else if(tag.equalsIgnoreCase("TAB3")){
				if(mineFragment == null){
					mineFragment = new MineFragment();
				}
				fragment = mineFragment;
			}else if(tag.equalsIgnoreCase("TAB1")){
				// Which TAB1 fragment is used is decided by "is_open_kind" the first time TAB1 is
				// added, and the label is set to match.
				int kindergarten = SharedPreferencesUtil.getIntValue(mContext, "is_open_kind",0);
				if(kindergarten == 1){
					if(gameMapFragment == null){
						gameMapFragment = new GameMapFragment();
					}
					fragment = gameMapFragment;
					faxian_.setText("入园计划");
				}else{
					if(foundFragment == null){
						foundFragment = new FoundFragment2();
					}
					fragment = foundFragment;
					faxian_.setText("发现");
				}
			}else if(tag.equalsIgnoreCase("TAB2")){
				if(babyDataFragment == null){
					babyDataFragment = new BabyDataFragment();
				}
				fragment = babyDataFragment;
			}else {
				return;
			}
			
			// Keeps an instance that is already added from being added a second time.
			if(!fragment.isAdded()){
				add(R.id.tab_content, fragment, tag);
			}
		}
		show(fragment);
		// index is chosen by comparing the shown instance with the fields, so a fragment matching
		// none of them leaves index unchanged. Showing the mine tab also starts a GetBabyInfo
		// request each time.
		if(fragment == newHome){
			index = 0;
		}else if(fragment == mineFragment){
			index = 3;
			GetBabyInfo getBabyInfo = new GetBabyInfo();
        	getBabyInfo.get(mContext,false,false,null);
		
		}else if(fragment == gameMapFragment || fragment == foundFragment){
			index = 1;
		}else if(fragment == babyDataFragment){
			index = 2;
		}
	}

	@Override
	public void hideFragment(String tag) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		// Tabs never added are skipped, so showTab can hide tabs that do not exist yet.
		if(fragment != null) {
			hide(fragment);
		}
	}

	@Override
	public void refreshView(String fragment) {
	}
	
	@Override
	public void toTAB(String tab) {
		
		System.out.println("tab:"+tab);
		if(mineFragment != null && !tab.equalsIgnoreCase("TAB1")){
			mineFragment.onResume();
		}
		if(tab.equalsIgnoreCase("TAB2")){
			babyDataFragment.donetStart();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press more than 2000 ms after the recorded one shows the toast and resets the
			// time; one within it finishes. Presses at 10000 and 11500 ms finish, since 1500 is
			// not above 2000.
			if((System.currentTimeMillis() - mExitTime) > 2000){
				ToastUtil.show(mContext, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			}else {
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
}
