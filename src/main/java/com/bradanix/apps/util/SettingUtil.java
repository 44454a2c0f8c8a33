/*
 * Gathers app, device and configuration facts for the rest of the app: manifest meta-data, version
 * name and code, screen size, device and Wi-Fi identifiers, values from bundled properties assets,
 * and image proportions parsed from a "!WxH" suffix on a URL. Several lookups keep their result in
 * a static field and answer later calls from it. An empty value counts as not yet fetched, so a
 * lookup that failed and left "" runs again on the next call. All methods are static and share no
 * state apart from these cached fields.
 */
package com.bradanix.apps.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bradanix.apps.application.BaseApplication;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * 设置类方法
 */
public class SettingUtil {

	/**
	 * The request code is passed on only when a result is wanted; otherwise it is ignored.
	 */
	public static void launch(Activity activity, Intent intent, boolean isForResult, int code) {
		if (isForResult)
			activity.startActivityForResult(intent, code);
		else
			activity.startActivity(intent);
	}

	public static boolean hasIntentActivities(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// Flags of 0 query without extra restriction, so true means at least one activity on the
		// device can handle the intent.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		return list.size() > 0;

	}

	/**
	 * 获取manifast中的设置值
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getApplicationMetaData(Context context, String key) {
		// Reads the meta-data bundle from this app's own manifest entry; exceptions from the
		// lookup are logged and printed rather than thrown.
		Object value = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// 获取配置文件信息
			value = applicationInfo.metaData.get(key);
		} catch (Exception e) {
			LogUtil.e("getApplicationMetaData e[" + e + "]");
			e.printStackTrace();
		}
		return value.toString();
	}

	/**
	 * 获取设置文件中渠道号
	 * @param context
	 * @return
	 */
	private static String qudao;

	public static String getQuDao(Context context) {

		// The channel is cached in a static field; if the lookup throws, null is returned and
		// nothing is cached, so the next call tries again.
		if (TextUtils.isEmpty(qudao)) {
			try {
				qudao = getApplicationMetaData(context, "UMENG_CHANNEL");
			} catch (Exception e) {
				return null;
			}
		}
		return qudao;
	}

	private static String versionName = "";
	private static String versionCode = "";

	/**
	 * 获取应用版本，版本名称
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		try {
			// Cached after the first successful read; on failure the cache is reset to "" so a
			// later call reads the package info again.
			if (TextUtils.isEmpty(versionName)) {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = packageInfo.versionName;
			}
			return versionName;
		} catch (Exception e) {
			versionName = "";
			return "";
		}
	}

	/**
	 * 获取应用版本，版本号
	 * @param context
	 * @return
	 */
	public static String getAppVersionCode(Context context) {
		try {
			if (TextUtils.isEmpty(versionCode)) {
				// 获取packagemanager的实例
				PackageManager packageManager = context.getPackageManager();
				// getPackageName()是当前应用的包名
				PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				// The integer versionCode is stored as text so it can share the same empty-string
				// cache check.
				versionCode = String.valueOf(packInfo.versionCode);
			}
			return versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
			return "0";
		}
	}

	/**
	 * 获取系统名称
	 * 
	 * @return
	 */
	public static String getSysName() {
		return Build.MODEL;
	}

	/**
	 * 获取手机型号
	 * @return
	 */
	public static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取系统版本号
	 * 
	 * @return
	 */
	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取系统SDK版本号
	 * 
	 * @return
	 */
	public static String getSDK() {
		return Build.VERSION.SDK;
	}

	private static String whPixels;

	/**
	 * 获取系统分辨率(宽*高)
	 * 
	 * @return
	 */
	public static String getScreenResolution(Context context) {
		try {
			if (TextUtils.isEmpty(whPixels)) {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				windowManager.getDefaultDisplay().getMetrics(dm);
				// Stored as width, then "*", then height in pixels, e.g. "1080*1920", and reused
				// by later calls.
				whPixels = dm.widthPixels + "*" + dm.heightPixels;
			}
		} catch (Exception e) {
			whPixels = "";
		}
		return whPixels;
	}

	/**
	 * 获取app imei
	 * 
	 * @return
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// Concatenating with "" turns a null device id into the text "null" instead of returning
		// null.
		return deviceId + "";
	}

	/**
	 * 获取应用程序名称
	 * @param context
	 * @return
	 */
	public static String getAppLabel(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * 获取mac地址
	 */
	private static String mac;

	public static String getMacAddress(Context context) {
		try {
			if (TextUtils.isEmpty(mac)) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				mac = wifiInfo.getMacAddress();
				// Both a null and the literal text "null" are stored as "", which also keeps the
				// cache check treating the address as not yet found.
				if (mac == null || mac.equalsIgnoreCase("null")) {
					mac = "";
				}
			}
		} catch (Exception e) {

		}
		return mac;
	}

	/**
	 * 获取配置文件
	 * @param key
	 * @return
	 */
	public static String getAssetsProperties(String key) {
		// Returns "" when the key is absent or the asset cannot be opened or parsed; the stream is
		// closed in the finally block even if loading fails.
		String value = "";
		try {
			Properties p = new Properties();
			InputStream is = BaseApplication.getContext().getAssets().open("zennorix.properties");
			try {
				p.load(is);
			} finally {
				is.close();
			}
			if (p != null && p.containsKey(key)) {
				value = p.get(key).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取配置文件
	 * @param key
	 * @return
	 */
	public static String getAssetsProperties(Context context, String key) {
		// Same lookup as the overload above, but against a different asset file and through the
		// given context; a missing key also gives "".
		String value = "";
		try {
			Properties p = new Properties();
			InputStream is = context.getAssets().open("abao.properties");
			try {
				p.load(is);
			} finally {
				is.close();
			}
			if (p != null && p.containsKey(key)) {
				value = p.get(key).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	
	/**
	 * Is device running Honeycomb or newer.
	 * 
	 * @return true if device is running Honeycomb(3.x) and higher.
	 */
	public static boolean isHoneycomb() 
	{
	      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Is device running Tablet or huge size screen.
	 * 
	 * @param context
	 * @return true if device is tablet and false if device is phone.
	 */
	@SuppressLint("InlinedApi")
	public static boolean isTablet(Context context) 
	{
		// Masks out only the size bits of the screen layout, so both large and extra-large screens
		// count as tablets.
		return (context.getResources().getConfiguration().screenLayout & 
				Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isHoneycombTablet(Context context) 
	{
		return isHoneycomb() && isTablet(context);
	}
	
	/**
	 * 得到url中的原图尺寸
	 * @desc    返回2个值，第一个为原图宽，第二个为原图高
	 * @param url
	 * @return
	 */
	public static int[] getScaleInUrl(String url){
		// Reads the text after the first "!" and splits it on "x": "photo.jpg!300x200" gives [300,
		// 200]. On any parse failure the result is [1, 0].
		int[] result = new int[2];
		try {
			String[] strs = url.substring(url.indexOf("!") + 1).split("x");
			result[0] = Integer.valueOf(strs[0]);
			result[1] = Integer.valueOf(strs[1]);
			return result;
		} catch (Exception e) {
		}
		result[0] = 1;
		return result;
	}
	
	/**
	 * 计算一个url地址的宽高比例
	 * @param url
	 * @param height 默认高度(如果找不到有效的比例，就使用这个值计算)
	 * @param width 默认宽度(如果找不到有效的比例，就使用这个值计算)
	 * @return
	 */
	public static float getScale(String url, int width, int height) {
		// Returns width over height from the "!WxH" suffix, e.g. "!300x200" gives 1.5; with no "!"
		// the given width and height are used instead, e.g. 4 and 3 give about 1.33.
		if (!TextUtils.isEmpty(url)) {
			int index = url.indexOf("!");
			if (index != -1 && index != url.length()) {
				String scale = url.substring(url.indexOf("!") + 1);
				if (!TextUtils.isEmpty(scale)) {
					String[] scales = scale.split("x");
					return Float.valueOf(scales[0]) / Float.valueOf(scales[1]);
				}
			}
		}
		return (float) width / height;
	}
}
