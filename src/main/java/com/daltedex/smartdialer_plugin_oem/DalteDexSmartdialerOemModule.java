/*
 * Client-side wrapper that lets a host app drive a separate companion package through three
 * channels: activity Intents for its screens, broadcasts limited to that package for SIM operator
 * and country settings, and a bound AIDL interface for preferences, caller lookups, marking, block
 * lists and SMS spam checks. The constructor starts one service of the package and binds another.
 * onServiceConnected stores the IOemModule proxy and sends the jar version before it notifies the
 * optional IServiceStateCallback. Every AIDL wrapper catches all exceptions, logs them and returns
 * false, null or a default list, so callers get the same answer whether the binding is not yet up
 * or the remote call failed. Call destroy once the object is no longer needed to release the
 * binding.
 */
package com.daltedex.smartdialer_plugin_oem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.daltedex.smartdialer.aidl.CallerIdLog;
import com.daltedex.smartdialer.aidl.CallerIdResult;
import com.daltedex.smartdialer.aidl.IOemModule;
import com.daltedex.smartdialer.aidl.SmsBlockItem;

import java.util.ArrayList;
import java.util.List;

public class DalteDexSmartdialerOemModule {
	
	/**
	 * Sent by checkJarVersion in onServiceConnected each time a connection is made, so changing it
	 * changes what the remote side is told about this client.
	 */
	private static final String jarVersion = "m470.OEM_049_B01_102.j102";

	/**
	 * 打开标记号码窗口时，用于传参的号码。
	 * see {@link #launchMarkDialog(String, boolean)}
	 */
	private static final String INTENTKEY_NUMBER = "number";
	
	/**
	 * 打开标记号码的窗口时，是否强制使用对话框样式。
	 * see {@link #launchMarkDialog(String, boolean)}
	 */
	private static final String INTENTKEY_FORCEDIALOGSTYLE = "forceDialogStyle";
	
	/**
	 * 打开标记号码窗口时，用于传参的动作。指定为dialog，表示显示标记号码对话窗口。
	 */
	private static final String INTENTKEY_MARK_ACTION = "markAction";	
    
	/*
	 * Intent actions
	 */
    private static final String ACTION_VIEW_DETAIL = "com.daltedex.smartdialer.action.VIEW_DETAIL_OEM";

	/*
	 * Intent keys
	 */
	private static final String VIEW_DETAIL_EXTRA_UNKNOWN_NUMBER = "view_detail_extra_unknown_number";
	
	/*
	 * package name constants
	 */
	private static final String MAIN_PACKAGE_NAME = "com.daltedex.smartdialer_oem_module";
	/**
	 * Activity and service class names inside MAIN_PACKAGE_NAME; each launch method pairs one of
	 * them with that package in setClassName, so renaming a class in the companion package needs
	 * the matching constant changed here.
	 */
	private static final String TSERVICE_CLASS_NAME = "com.daltedex.smartdialer.TService";
	private static final String CALLER_TELL_LIST_CLASS_NAME = "com.daltedex.smartdialer.yellowpage.CallerIdInfoShow";
	private static final String OFFLINE_DATA_CLASS_NAME = "com.daltedex.smartdialer.assist.InsightSetting";
	private static final String YELLOW_PAGE_CLASS_NAME = "com.daltedex.smartdialer.yellowpage.YPDialer";
	private static final String SETTINGS_CLASS_NAME = "com.daltedex.smartdialer.TMain";
	private static final String CALLERID_SETTINGS_CLASS_NAME = "com.daltedex.smartdialer.plugin.CallerIdSetting";
	private static final String MARK_CLASS_NAME = "com.daltedex.smartdialer.yellowpage.ModuleMarkCaller";
	private static final String BLACKWHITE_LIST_CLASS_NAME = "com.daltedex.smartdialer.tools.BlackWhiteList";
	private static final String BLOCKING_SETTING_CLASS_NAME = "com.daltedex.smartdialer.plugin.BlockingSetting";
	private static final String PHONE_BLOCKING_SETTING_CLASS_NAME = "com.daltedex.smartdialer.plugin.PhoneBlockingSetting";
	private static final String SMS_BLOCKING_SETTING_CLASS_NAME = "com.daltedex.smartdialer.plugin.SmsBlockingSetting";
	private static final String OEM_MODULE_AIDL_NAME = "com.daltedex.smartdialer.aidl.IOemModule";
	/**
	 * Service the constructor binds to; the binder it returns becomes oemModuleAIDL.
	 */
	private static final String OEM_MODULE_AIDL_CLASS_NAME = "com.daltedex.smartdialer.aidl.OemModuleAIDLService";
	
	/**
	 * Broadcast action and extras used by setSimOperator; the password extra key is also reused by
	 * setCountryIso.
	 */
	private static final String ACTION_SIM_OPERATOR_INIT = "com.daltedex.smartdialer_oem_module.action.soi";
	private static final String EXTRA_SIM_OPERATOR = "com.daltedex.smartdialer_oem_module.extra.soi";
	private static final String EXTRA_SIM_OPERATOR_PASSWORD = "com.daltedex.smartdialer_oem_module.extra.soi_password";
	
	private static final String ACTION_COUNTRY_ISO = "com.daltedex.smartdialer_oem_module.action.ciso";
	private static final String EXTRA_COUNTRY_ISO = "com.daltedex.smartdialer_oem_module.extra.countryiso";
	
	private static final String EXTRAINFO_LINK_CLASS_NAME = "com.daltedex.smartdialer.websearch.ExtraInfoLinkWebActivity";
	private static final String INTERNAL_LINK_CLASS_NAME = "com.daltedex.smartdialer.websearch.WebSearchPageActivity";
	
	private static final String EXTRA_URL_STRING = "EXTRA_URL_STRING";
	private static final String EXTRA_RECEIVED_TITLE = "EXTRA_RECEIVED_TITLE";
	private static final String EXTRA_STRING_TITLE = "EXTRA_STRING_TITLE";
	private static final String EXTRA_COME_FROM = "EXTRA_COME_FROM";
	private static final String EXTRA_LOCAL_MODE = "EXTRA_LOCAL_MODE";
	private static final String EXTRA_SKIN = "skin";
	private static final String EXTRA_TRACK_ACTION = "EXTRA_TRACK_ACTION";
	private static final String EXTRA_TRACK_TYPE = "EXTRA_TRACK_TYPE";

	public static final String CLASSIFY_CRANK = "crank";
	public static final String CLASSIFY_FRAUD = "fraud";
	public static final String CLASSIFY_HOUSE_AGENT = "house agent";
	public static final String CLASSIFY_PROMOTE_SALES = "promote sales";
	public static final String CLASSIFY_EXPRESS = "express";
	public static final String CLASSIFY_OTHERS = "others";

	/**
	 * Numbered UI events in show and click pairs: each odd value is a display on some surface and
	 * the next even value a click on that same surface, e.g. 13 notification shown, 14
	 * notification clicked.
	 */
	public static class TrackingAction {
		/**
		 * 来电展示
		 */
		public static final int ACTION_INCOMING_CALL_SHOW = 1;

		/**
		 * 来电展示点击
		 */
		public static final int ACTION_INCOMING_CALL_CLICK = 2;

		/**
		 * 拨号展示
		 */
		public static final int ACTION_OUTGOING_CALL_SHOW = 3;

		/**
		 * 拨号展示点击
		 */
		public static final int ACTION_OUTGOING_CALL_CLICK = 4;

		/**
		 * 通话记录展示
		 */
		public static final int ACTION_INCOMING_CALLLOG_SHOW = 5;

		/**
		 * 通话记录点击
		 */
		public static final int ACTION_INCOMING_CALLLOG_CLICK = 6;

		/**
		 * 联系人详情页来电展示
		 */
		public static final int ACTION_FINISH_INCALL_SHOW = 7;

		/**
		 * 联系人详情页来电点击
		 */
		public static final int ACTION_FINISH_INCALL_CLICK = 8;

		/**
		 * 联系人详情页外拨展示
		 */
		public static final int ACTION_FINISH_OUTCALL_SHOW = 9;

		/**
		 * 联系人详情页外拨点击
		 */
		public static final int ACTION_FINISH_OUTCALL_CLICK = 10;

		/**
		 * 归属地详情页展示
		 */
		public static final int ACTION_DETAIL_SHOW = 11;

		/**
		 * 归属地详情页点击
		 */
		public static final int ACTION_DETAIL_CLICK = 12;

		/**
		 * Notification展示
		 */
		public static final int ACTION_NOTIFICATION_SHOW = 13;

		/**
		 * Notification点击
		 */
		public static final int ACTION_NOTIFICATION_CLICK = 14;

		/**
		 * 联系人Popup窗口展示
		 */
		public static final int ACTION_POPUP_SHOW = 15;

		/**
		 * 联系人Popup窗口点击
		 */
		public static final int ACTION_POPUP_CLICK = 16;
	}

	
	/**
	 * Sent to the service as its ordinal: DEFAULT 0, ONLINE_ONLY 1, OFFLINE_ONLY 2, so inserting
	 * or reordering constants changes the numbers the remote side receives.
	 */
	public enum CallerIdStrategy {
		DEFAULT,
		ONLINE_ONLY,
		OFFLINE_ONLY
	}
	
	/**
	 * markCaller sends the ordinal, so HOUSE_AGENT is 0, PROMOTE_SALES 1, EXPRESS 2, FRAUD 3 and
	 * CRANK 4; the declaration order is part of what the service receives and must stay as is.
	 */
	public enum MarkClassfiy {
		HOUSE_AGENT,
		PROMOTE_SALES,
		EXPRESS,
		FRAUD,
		CRANK
	}
	
	/**
	 * Used for every startActivity, startService, bind, unbind and broadcast; the constructor
	 * rejects null, so it is set for the object's whole life.
	 */
	private Context context;
	/**
	 * Static, so every instance shares and mutates this one Intent and component whenever
	 * startDaltedexService runs.
	 */
	private static Intent intent = new Intent();
	/**
	 * Fixed target that startDaltedexService puts onto the shared intent on each call.
	 */
	private static ComponentName componentName = new ComponentName(MAIN_PACKAGE_NAME, TSERVICE_CLASS_NAME);
	/**
	 * Null until onServiceConnected runs; every AIDL wrapper dereferences it inside its try, so
	 * calls made before the binding completes fall into the catch and return their default.
	 */
	private IOemModule oemModuleAIDL = null;
	/**
	 * Optional listener; may be null, which both connection callbacks check before calling it.
	 */
	private IServiceStateCallback callback;
	
	/**
	 * The same instance must be passed to unbindService in destroy, because Android matches the
	 * unbind to the connection object that was bound.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					// oemModuleAIDL is left as it was, so calls after a disconnect still go to the
					// old proxy and depend on each wrapper's catch.
					if (callback != null)
						callback.onServiceDisconnected();
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					oemModuleAIDL = IOemModule.Stub.asInterface(service);
					try {
						// The version is sent before the callback fires, so the remote side has it
						// before the host reacts to onServiceConnected; a RemoteException is only
						// logged and the connection is still reported.
						oemModuleAIDL.checkJarVersion(jarVersion);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					if (callback != null)
						callback.onServiceConnected();
				}

			};

	public DalteDexSmartdialerOemModule(Context context,
			IServiceStateCallback callback) {
		if (context == null) {
			throw new IllegalArgumentException(
					"The context for DalteDexSmartdialerOemModule cannot be null");
		}

		this.context = context;
		this.callback = callback;

		// The service is started before binding, so it is running as a started service and not
		// only for as long as the binding lasts.
		startDaltedexService(context);

		// A local Intent, separate from the static field, targets the AIDL service;
		// BIND_AUTO_CREATE creates that service if needed, and the proxy arrives later, on the
		// main thread, through serviceConnection.
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, OEM_MODULE_AIDL_CLASS_NAME);
		context.bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * 回收资源，在不再使用该对象时调用。
	 */
	public void destroy() {
		// Releases the binding made in the constructor; after this the proxy field still holds its
		// last value.
		context.unbindService(serviceConnection);
	}

	private static void startDaltedexService(Context ctx) {
		// Reuses the static Intent, so every instance sets the same component on one shared object
		// before starting the service.
		intent.setComponent(componentName);
		ctx.startService(intent);
	}
	
	
	/**
	 * 直接打开指定号码的的归属地详情页面。
	 * @param number 指定号码。
	 */
	public void launchCallerDetail(String number) {
		// Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
		// non-activity context such as an application context.
		Intent intent = getCallerDetailIntent(number);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}

	public Intent getCallerDetailIntent(String number) {
		// No component or package is set, so any activity declaring ACTION_VIEW_DETAIL can resolve
		// it; the Intent carries no flags, leaving that to the caller.
		Intent intent = new Intent();
		intent.setAction(ACTION_VIEW_DETAIL);
		intent.putExtra(VIEW_DETAIL_EXTRA_UNKNOWN_NUMBER, number);
		return intent;
	}

	/**
	 * 打开拨号通界面。
	 */
	public void launchCallerTellList() {
		// setFlags here replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK alone; the "tab"
		// extra is fixed at 0.
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, CALLER_TELL_LIST_CLASS_NAME);
		intent.putExtra("tab", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}
	
	/**
	 * 打开拨号通离线数据设置页面。
	 */
	public void launchOfflineData() {
		// The boolean "callertell" extra is always true for this launch.
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, OFFLINE_DATA_CLASS_NAME);
		intent.putExtra("callertell", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}
	
	/**
	 * 打开黄页界面。
	 */
	public void launchYellowPage() {
		// Same explicit-component pattern as the launches above, with no extras; the settings,
		// list and blocking launches below follow it too.
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, YELLOW_PAGE_CLASS_NAME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}
	
	/**
	 * 打开触宝电话设置界面。
	 */
	public void launchSettings() {
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, SETTINGS_CLASS_NAME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}
	
	/**
	 * 打开归属地设置界面。
	 */
	public void launchCallerIdSettings() {
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, CALLERID_SETTINGS_CLASS_NAME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 打开黑白名单界面。
	 */
	public void launchBlackWhiteList() {
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, BLACKWHITE_LIST_CLASS_NAME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}

	/**
	 * 打开拦截设置界面。
	 */
	public void launchBlockingSettings() {
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, BLOCKING_SETTING_CLASS_NAME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}
	
	/**
	 * 打开电话拦截设置界面
	 */
	public void launchPhoneBlockingSettings() {
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, PHONE_BLOCKING_SETTING_CLASS_NAME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}
	
	/**
	 * 打开短信拦截设置界面
	 */
	public void launchSmsBlockingSettings() {
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, SMS_BLOCKING_SETTING_CLASS_NAME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}
	
	/**
	 * 打开标记号码窗口/界面。
	 * @param number 需要标记的号码。
	 * @param forceDialogStyle 窗口类型，true表示需要使用半屏窗口，否则使用全屏。
	 */
	public void launchMarkDialog(String number, boolean forceDialogStyle) {
		// The mark action is always "dialog"; the number and the style flag are passed through
		// unchanged.
		Intent intent = new Intent();
		intent.setClassName(MAIN_PACKAGE_NAME, MARK_CLASS_NAME);
		intent.putExtra(INTENTKEY_MARK_ACTION, "dialog");
		intent.putExtra(INTENTKEY_NUMBER, number);
		intent.putExtra(INTENTKEY_FORCEDIALOGSTYLE, forceDialogStyle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}

	/**
	 * 设置bool类型的设置项的值。
	 * @param key 设置项的唯一表示键。
	 * @param value 设置值。
	 */
	public void setPreference(String key, boolean value) {
		// Any failure, including a proxy that is still null, is logged and dropped, so the caller
		// gets no sign that the value was not stored.
		try {
			oemModuleAIDL.setBooleanPreference(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置字符串类型的设置项的值。
	 * @param key 设置项的唯一表示键。
	 * @param value 设置值。
	 */
	public void setPreference(String key, String value) {
		try {
			oemModuleAIDL.setStringPreference(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取某个Bool类型的设置项的值。
	 * @param key 设置项的唯一表示键。
	 * @return 设置项的值。
	 */
	public boolean getBooleanPreference(String key) {
		try {
			// A failed call returns false, which cannot be told apart from a stored false.
			return oemModuleAIDL.getBooleanPreference(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取某个字符串类型的设置项的值。
	 * @param key 设置项的唯一表示键。
	 * @return 设置项的值。
	 */
	public String getStringPreference(String key) {
		try {
			// A failed call returns null, the same as a missing value.
			return oemModuleAIDL.getStringPreference(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getPhoneAttribute(String number) {
		// The lookup methods call startDaltedexService first, which the mark, list and preference
		// methods do not; the query itself still goes through the bound proxy.
		startDaltedexService(context);
		
		String result = null; 
		try {
			result = oemModuleAIDL.getPhoneAttr(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public CallerIdResult[] getCallerIdResult(String[] numbers, CallerIdStrategy method) {
		startDaltedexService(context);
		
		CallerIdResult[] results = null;
		try {
			// A null method throws NullPointerException at ordinal(), which is caught below and
			// leaves results null.
			results = oemModuleAIDL.getCallerIdResult(numbers, method.ordinal());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return results;
	}
	
	public CallerIdResult getCallerIdResult(String number, CallerIdStrategy method) {
		startDaltedexService(context);
		
		CallerIdResult[] results = null;
		try {
			// Wraps the single number in a one-element array and reuses the batch remote call.
			results = oemModuleAIDL.getCallerIdResult(new String[]{ number }, method.ordinal());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns the first element, or null when the call failed or the service returned null or
		// an empty array; e.g. an answer of length 0 gives null, not an exception.
		return results == null || results.length <= 0 ? null : results[0];
	}
	
	/**
	 * 获取评分详细信息。
	 * @param grade 用服务端的评分信息构造的对象。
	 * @return 该评分信息的详细描述。
	 */
	public String getCallerIdComments(CallerIdResult.GradeInfo grade) {
		startDaltedexService(context);

		String comments = null;

		try {
			// Builds a query-string key from the grade, e.g. type 2 and business id 77 give
			// "?type=2&business_id=77"; a null grade throws inside the try and the method returns
			// null.
			String gradeKey = "?type=" + grade.getType() + "&business_id=" + grade.getBusinessId();
			comments = oemModuleAIDL.getCallerIdComments(gradeKey);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comments;
	}
	
	
	public boolean unMarkCaller(String number) {
		boolean result = false;
		try {
			// False covers both a refusal from the service and a failed call.
			result = oemModuleAIDL.unMarkCaller(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public boolean markCaller(String number, MarkClassfiy classify) {
		boolean result = false;
		try {
			// Sends the enum's ordinal, e.g. FRAUD goes out as 3.
			result = oemModuleAIDL.markCallerByIndex(number, classify.ordinal());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public boolean markCaller(String number, String manualMark) {
		boolean result = false;
		try {
			// Free-text variant: the label is forwarded as given instead of as an index.
			result = oemModuleAIDL.markCallerByManual(number, manualMark);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 手动标记电话分类
	 * @param number 电话号码
	 * @param classify 一般是业务标记结果
	 */
	public boolean markCallerClassify(String number, String classify) {
		boolean result = false;
		try {
			// The classification string is forwarded unchanged; false covers both a refusal and a
			// failure.
			result = oemModuleAIDL.markCallerClassify(number, classify);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 手动标记电话名字
	 * @param number 电话号码
	 * @param name 名字
	 */
	public boolean markCallerName(String number, String name) {
		boolean result = false;
		try {
			result = oemModuleAIDL.markCallerName(number, name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 报告来电分类是否正确
	 * @param number 电话号码
	 * @param classify 一般是业务标记结果
	 * @param isCorrect 分类是否正确
	 */
	public boolean reportCallerClassifyCorrectness(String number, String classify, boolean isCorrect) {
		boolean result = false;
		try {
			// All three arguments go to the service unchanged; the result is false on failure.
			result = oemModuleAIDL.reportCallerClassifyCorrectness(number, classify, isCorrect);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 报告来电名字是否正确
	 * @param number 电话号码
	 * @param classify 一般是业务标记结果
	 * @param isCorrect 名字是否正确
	 */
	public boolean reportCallerNameCorrectness(String number, String classify, boolean isCorrect) {
		boolean result = false;
		try {
			// The second argument is forwarded unchanged as the value being judged, together with
			// the correctness flag.
			result = oemModuleAIDL.reportCallerNameCorrectness(number, classify, isCorrect);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 获取归属地查询记录
	 */
	public List<CallerIdLog> getCallerIdLog() {
		// The empty list is only the fallback for a failure; on success it is replaced by whatever
		// the service returns, which may itself be null.
		List<CallerIdLog> result = new ArrayList<CallerIdLog>();
		try {
			result = oemModuleAIDL.getCallerIdLog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 添加一个号码到电话黑名单中。 

	 * @param number 要拦截的号码。
	 */
	public void addToPhoneBlackList(String number) {
		try {
			oemModuleAIDL.addToPhoneBlackList(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 批量添加号码到电话黑名单中。
	 * @param numbers 需要拦截的号码们。
	 */
	public void addToPhoneBlackList(String[] numbers) {
		// Each number is a separate remote call, so a failure on one is logged and the loop goes
		// on; a null array throws NullPointerException from the loop itself, which nothing here
		// catches.
		for (String number : numbers) {
			addToPhoneBlackList(number);
		}
	}
	
	/**
	 * 添加一个号码到电话白名单中。
	 * @param number 要加入白名单的号码。
	 */
	public void addToPhoneWhiteList(String number) {
		try {
			oemModuleAIDL.addToPhoneWhiteList(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 批量添加号码到电话白名单中。
	 * @param numbers 要加入白名单的号码们。
	 */
	public void addToPhoneWhiteList(String[] numbers) {
		// Same per-item loop as the black-list batch, with the same failure handling.
		for (String number : numbers) {
			addToPhoneWhiteList(number);
		}
	}

	/**
	 * 添加一个关键词到短信黑名单中。
	 * @param key 要拦截的短信关键词。
	 */
	public void addToKeywordBlackList(String key) {
		try {
			oemModuleAIDL.addToKeywordBlackList(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 批量添加关键词到短信黑名单中
	 * @param keys 一个关键词集合
	 */
	public void addToKeywordBlackList(String[] keys) {
		// Keywords are added one remote call at a time, as in the number batches above.
		for (String key : keys) {
			addToKeywordBlackList(key);
		}
	}
	
	/**
	 * 从电话黑白名单中删除一个拦截项。
	 * @param number 要删除的拦截项。
	 */
	public void removeFromPhoneBlackWhiteList(String number) {
		// One removal call takes the number out of the black list and the white list alike.
		try {
			oemModuleAIDL.removeFromPhoneBlackWhiteList(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从短信关键词黑名单中删除一个拦截项。
	 * @param key 要删除的拦截项。
	 */
	public void removeFromKeywordBlackList(String key) {
		try {
			oemModuleAIDL.removeFromKeywordBlackList(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取短信拦截记录
	 */
	public List<SmsBlockItem> getSmsBlockHistory() {
		// As with getCallerIdLog, the empty list only survives a failed call.
		List<SmsBlockItem> result = new ArrayList<SmsBlockItem>();
		try {
			result = oemModuleAIDL.getSmsBlockHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 设置短信拦截是否开启
	 */
	public void setSmsBlockEnable(boolean enable) {
		try {
			oemModuleAIDL.setSmsBlockEnable(enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回短信拦截是否开启
	 */
	public boolean isSmsBlockEnable() {
		try {
			// A failed call returns false, the same as a disabled setting.
			return oemModuleAIDL.isSmsBlockEnable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isSpamMessage(String message, String numberE164, String scAddress) {
		try {
			// Message, number and service-centre address are forwarded unchanged; a failed call
			// returns false, the same as a non-spam answer.
			return oemModuleAIDL.isSpamMessage(message, numberE164, scAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取拨号通归属地资源文件的路径。
	 * @return 拨号通归属地资源绝对路径。
	 */
	public String getYellowpageDataPath() {
		String result = null;
		try {
			// Null when the call fails or the service has no path to give.
			result = oemModuleAIDL.getNumberFileAbsPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置拨号通是否允许联网。
	 * @param value true表示允许，false表示拒绝。
	 */
	public void setNetworkAccessible(boolean value) {
		try {
			// Failures are logged only; the setting may be left unchanged without the caller
			// knowing.
			oemModuleAIDL.setNetConnection(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查拨号通当前是否允许联网。
	 * @return true表示允许联网，false表示拒绝。
	 */
	public boolean isNetworkAccessible() {
		try {
			// A failed call returns false, the same answer as network access turned off.
			return oemModuleAIDL.getNetConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 通过广播设置运营商信息。
	 * @param simOperator 运营商信息
	 */
	public void setSimOperator(String simOperator) {
		if (context == null) {
			throw new IllegalArgumentException(
					"The context for DalteDexSmartdialerOemModule cannot be null");
		}

		Intent intent = new Intent();
		intent.setAction(ACTION_SIM_OPERATOR_INIT);
		// setPackage limits delivery to receivers in the companion package rather than every app
		// that listens for the action.
		intent.setPackage(MAIN_PACKAGE_NAME);
		intent.putExtra(EXTRA_SIM_OPERATOR, simOperator);
		intent.putExtra(EXTRA_SIM_OPERATOR_PASSWORD, "<SOI_PASSWORD>");
		context.sendBroadcast(intent);
	}

	/**
	 * 设置国家iso 如中国就设置为cn;
	 * @param countryIso 国家iso
	 */
	public void setCountryIso(String countryIso) {
		if (context == null) {
			throw new IllegalArgumentException(
					"The context for DalteDexSmartdialerOemModule cannot be null");
		}

		Intent intent = new Intent();
		// Delivered only to the companion package, with the ISO code as given, e.g. "cn" per the
		// method's doc, and the same password extra as setSimOperator.
		intent.setAction(ACTION_COUNTRY_ISO);
		intent.setPackage(MAIN_PACKAGE_NAME);
		intent.putExtra(EXTRA_COUNTRY_ISO, countryIso);
		intent.putExtra(EXTRA_SIM_OPERATOR_PASSWORD, "<SOI_PASSWORD>");
		context.sendBroadcast(intent);
	}
	
	public void launchExtraInfoLink(CallerIdResult.ExtraInfo info, int when) {
		String externalLink = info.getExternalLink();
		String internalLink = info.getInternalLink();

		String link = !TextUtils.isEmpty(externalLink) ? externalLink : internalLink;

		if(!TextUtils.isEmpty(link)){
			try {
				// The `when` value is reported before launching and also passed as
				// EXTRA_TRACK_ACTION; a tracking failure does not stop the launch.
				oemModuleAIDL.trackUserBehavior(info.getTrackingId(), when);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent intent = new Intent();
			// External and internal links both open in the same web page activity of the companion
			// package, with local mode off and the title and type taken from info.
			intent.setClassName(MAIN_PACKAGE_NAME, INTERNAL_LINK_CLASS_NAME);
			intent.putExtra(EXTRA_LOCAL_MODE, false);
			intent.putExtra(EXTRA_SKIN, MAIN_PACKAGE_NAME);
			intent.putExtra(EXTRA_URL_STRING, link);
			intent.putExtra(EXTRA_STRING_TITLE, info.getTitle());
			intent.putExtra(EXTRA_TRACK_ACTION, when);
			intent.putExtra(EXTRA_TRACK_TYPE, info.getType());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The resolver check keeps startActivity from throwing when the companion activity is
			// missing; the fallback opens the parsed link with ACTION_VIEW and drops the title and
			// tracking extras.
			if (hasActivityResolver(intent)) {
				context.startActivity(intent);
			} else {
				// fall back to a generic viewer for the link
				intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);

				intent.setData(Uri.parse(link));
				context.startActivity(intent);
			}
		}
	}

	private boolean hasActivityResolver(Intent intent){
		if (intent == null)
			return false;

		// MATCH_DEFAULT_ONLY limits the match to activities declaring CATEGORY_DEFAULT, which is
		// how startActivity resolves Intents; any match at all gives true.
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if(activities.isEmpty()){
			return false;

		} else {
			return true;
		}
	}

	/**
	 * 获取剩余指标。
	 */
	public String getRemainInstruct(int slot){
		try
        {
            // The slot number is forwarded unchanged; a failed call returns null.
            return oemModuleAIDL.getRemainInstruct(slot);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
	}
}
