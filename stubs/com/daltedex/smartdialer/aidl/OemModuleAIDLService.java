/*
 * Stand-in for the OemModuleAIDLService of the separately installed smartdialer module app
 * (package com.daltedex.smartdialer_oem_module), which can't be had here. It is not that app:
 * it keeps marks, lists, logs and the SMS block history in memory for as long as the service
 * lives, keeps settings in its SharedPreferences, answers number attributes with libphonenumber's
 * offline geocoder, and computes every answer from what it was given. Test sources only.
 */
package com.daltedex.smartdialer.aidl;

import static com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.CLASSIFY_CRANK;
import static com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.CLASSIFY_EXPRESS;
import static com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.CLASSIFY_FRAUD;
import static com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.CLASSIFY_HOUSE_AGENT;
import static com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.CLASSIFY_OTHERS;
import static com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.CLASSIFY_PROMOTE_SALES;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.CallerIdStrategy;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OemModuleAIDLService extends Service {

    /** The library's MarkClassfiy order: markCallerByIndex takes an index into it. */
    private static final String[] CLASSIFIES = {CLASSIFY_HOUSE_AGENT, CLASSIFY_PROMOTE_SALES,
            CLASSIFY_EXPRESS, CLASSIFY_FRAUD, CLASSIFY_CRANK};
    private static final int STRATEGY_ONLINE_ONLY = CallerIdStrategy.ONLINE_ONLY.ordinal();
    private static final String KEY_NET_CONNECTION = "net_connection";

    /** What the caller has marked for one number. */
    private static class Mark {
        String name;
        String classify;
        String classifyName;
        int markedCount;
    }

    private final Map<String, Mark> marks = new HashMap<String, Mark>();
    private final List<CallerIdLog> callerIdLog = new ArrayList<CallerIdLog>();
    private final Set<String> blackList = new HashSet<String>();
    private final Set<String> whiteList = new HashSet<String>();
    private final Set<String> keywordBlackList = new HashSet<String>();
    private final LinkedList<SmsBlockItem> smsBlockHistory = new LinkedList<SmsBlockItem>();
    private boolean smsBlockEnable;
    private long nextSmsId = 1;

    /** The last version the library announced through checkJarVersion. */
    public String jarVersion;
    /** Each tracking id given to trackUserBehavior, with its action. */
    public final Map<String, Integer> trackedActions = new LinkedHashMap<String, Integer>();

    private SharedPreferences prefs() {
        return getSharedPreferences("oem_module", MODE_PRIVATE);
    }

    private Mark markOf(String number) {
        Mark mark = marks.get(number);
        if (mark == null) {
            mark = new Mark();
            marks.put(number, mark);
        }
        mark.markedCount++;
        return mark;
    }

    private static String now(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private final IOemModule.Stub binder = new IOemModule.Stub() {
        @Override
        public void checkJarVersion(String version) {
            jarVersion = version;
        }

        @Override
        public void setBooleanPreference(String key, boolean value) {
            prefs().edit().putBoolean(key, value).apply();
        }

        @Override
        public void setStringPreference(String key, String value) {
            prefs().edit().putString(key, value).apply();
        }

        @Override
        public boolean getBooleanPreference(String key) {
            return prefs().getBoolean(key, false);
        }

        @Override
        public String getStringPreference(String key) {
            return prefs().getString(key, null);
        }

        @Override
        public String getPhoneAttr(String number) {
            try {
                String place = PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(
                        PhoneNumberUtil.getInstance().parse(number, Locale.getDefault().getCountry()),
                        Locale.getDefault());
                return TextUtils.isEmpty(place) ? null : place;
            } catch (NumberParseException e) {
                return null;
            }
        }

        @Override
        public CallerIdResult[] getCallerIdResult(String[] numbers, int strategy) {
            if (strategy == STRATEGY_ONLINE_ONLY && !getNetConnection()) {
                return new CallerIdResult[0];
            }
            CallerIdResult[] results = new CallerIdResult[numbers.length];
            Date date = new Date();
            for (int i = 0; i < numbers.length; i++) {
                String number = numbers[i];
                String attribute = getPhoneAttr(number);
                Mark mark = marks.containsKey(number) ? marks.get(number) : new Mark();
                // The result has no setters: write its parcel layout, as the module app does.
                Parcel p = Parcel.obtain();
                p.writeString(number);
                p.writeString(attribute);
                p.writeString(mark.name);
                p.writeString(mark.classify);
                p.writeString(mark.classifyName);
                p.writeString(String.valueOf(false));
                p.writeString(String.valueOf(false));
                p.writeInt(mark.markedCount);
                p.writeString(null);
                p.writeInt(0);
                p.writeInt(0);
                p.setDataPosition(0);
                results[i] = CallerIdResult.CREATOR.createFromParcel(p);
                p.recycle();

                p = Parcel.obtain();
                for (String s : new String[]{number, mark.name, attribute, now("HH:mm", date),
                        now("yyyy-MM-dd", date), mark.classify}) {
                    p.writeString(s);
                }
                p.writeBooleanArray(new boolean[]{false, false});
                p.setDataPosition(0);
                callerIdLog.add(CallerIdLog.CREATOR.createFromParcel(p));
                p.recycle();
            }
            return results;
        }

        @Override
        public String getCallerIdComments(String gradeKey) {
            Uri key = Uri.parse(gradeKey);
            return "Comments on business " + key.getQueryParameter("business_id")
                    + " of type " + key.getQueryParameter("type");
        }

        @Override
        public boolean unMarkCaller(String number) {
            return !TextUtils.isEmpty(number) && marks.remove(number) != null;
        }

        @Override
        public boolean markCallerByIndex(String number, int index) {
            if (TextUtils.isEmpty(number) || index < 0 || index >= CLASSIFIES.length) {
                return false;
            }
            Mark mark = markOf(number);
            mark.classify = CLASSIFIES[index];
            mark.classifyName = CLASSIFIES[index];
            return true;
        }

        @Override
        public boolean markCallerByManual(String number, String manualMark) {
            if (TextUtils.isEmpty(number)) {
                return false;
            }
            Mark mark = markOf(number);
            mark.classify = CLASSIFY_OTHERS;
            mark.classifyName = manualMark;
            return true;
        }

        @Override
        public boolean markCallerClassify(String number, String classify) {
            if (TextUtils.isEmpty(number)) {
                return false;
            }
            markOf(number).classify = classify;
            return true;
        }

        @Override
        public boolean markCallerName(String number, String name) {
            if (TextUtils.isEmpty(number)) {
                return false;
            }
            markOf(number).name = name;
            return true;
        }

        @Override
        public boolean reportCallerClassifyCorrectness(String number, String classify, boolean isCorrect) {
            Mark mark = marks.get(number);
            if (mark == null || !TextUtils.equals(mark.classify, classify)) {
                return false;
            }
            if (isCorrect) {
                mark.markedCount++;
            } else {
                mark.classify = null;
                mark.classifyName = null;
            }
            return true;
        }

        @Override
        public boolean reportCallerNameCorrectness(String number, String name, boolean isCorrect) {
            Mark mark = marks.get(number);
            if (mark == null || !TextUtils.equals(mark.name, name)) {
                return false;
            }
            if (isCorrect) {
                mark.markedCount++;
            } else {
                mark.name = null;
            }
            return true;
        }

        @Override
        public List<CallerIdLog> getCallerIdLog() {
            return new ArrayList<CallerIdLog>(callerIdLog);
        }

        @Override
        public void addToPhoneBlackList(String number) {
            whiteList.remove(number);
            blackList.add(number);
        }

        @Override
        public void addToPhoneWhiteList(String number) {
            blackList.remove(number);
            whiteList.add(number);
        }

        @Override
        public void addToKeywordBlackList(String key) {
            keywordBlackList.add(key);
        }

        @Override
        public void removeFromPhoneBlackWhiteList(String number) {
            blackList.remove(number);
            whiteList.remove(number);
        }

        @Override
        public void removeFromKeywordBlackList(String key) {
            keywordBlackList.remove(key);
        }

        @Override
        public List<SmsBlockItem> getSmsBlockHistory() {
            return new ArrayList<SmsBlockItem>(smsBlockHistory);
        }

        @Override
        public void setSmsBlockEnable(boolean enable) {
            smsBlockEnable = enable;
        }

        @Override
        public boolean isSmsBlockEnable() {
            return smsBlockEnable;
        }

        @Override
        public boolean isSpamMessage(String message, String number, String scAddress) {
            if (whiteList.contains(number)) {
                return false;
            }
            int blockType = blackList.contains(number)
                    ? SmsBlockItem.BLOCK_TYPE_BLACK : SmsBlockItem.BLOCK_TYPE_NONE;
            for (String keyword : keywordBlackList) {
                if (message != null && message.contains(keyword)) {
                    blockType |= SmsBlockItem.BLOCK_TYPE_KEY_MATCH;
                }
            }
            if (blockType == SmsBlockItem.BLOCK_TYPE_NONE) {
                return false;
            }
            if (smsBlockEnable) {
                Parcel p = Parcel.obtain();
                p.writeLong(nextSmsId++);
                p.writeString(message);
                p.writeString(number);
                p.writeLong(System.currentTimeMillis());
                p.writeInt(0);
                p.writeInt(blockType);
                p.setDataPosition(0);
                smsBlockHistory.addFirst(SmsBlockItem.CREATOR.createFromParcel(p));
                p.recycle();
            }
            return true;
        }

        @Override
        public String getNumberFileAbsPath() {
            return new File(getFilesDir(), "number.dat").getAbsolutePath();
        }

        @Override
        public void setNetConnection(boolean value) {
            prefs().edit().putBoolean(KEY_NET_CONNECTION, value).apply();
        }

        @Override
        public boolean getNetConnection() {
            return prefs().getBoolean(KEY_NET_CONNECTION, false);
        }

        @Override
        public void trackUserBehavior(String trackingId, int action) {
            trackedActions.put(trackingId, action);
        }

        @Override
        public String getRemainInstruct(int slot) {
            return slot == 0 || slot == 1 ? "Remaining instructions for SIM slot " + slot : null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
