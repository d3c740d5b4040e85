package com.daltedex.smartdialer.aidl;

import com.daltedex.smartdialer.aidl.CallerIdResult;
import com.daltedex.smartdialer.aidl.CallerIdLog;
import com.daltedex.smartdialer.aidl.SmsBlockItem;

/**
 * The interface between this library and the smartdialer module app's OemModuleAIDLService.
 */
interface IOemModule {
    void checkJarVersion(String version);
    void setBooleanPreference(String key, boolean value);
    void setStringPreference(String key, String value);
    boolean getBooleanPreference(String key);
    String getStringPreference(String key);
    String getPhoneAttr(String number);
    CallerIdResult[] getCallerIdResult(in String[] numbers, int strategy);
    String getCallerIdComments(String gradeKey);
    boolean unMarkCaller(String number);
    boolean markCallerByIndex(String number, int index);
    boolean markCallerByManual(String number, String manualMark);
    boolean markCallerClassify(String number, String classify);
    boolean markCallerName(String number, String name);
    boolean reportCallerClassifyCorrectness(String number, String classify, boolean isCorrect);
    boolean reportCallerNameCorrectness(String number, String name, boolean isCorrect);
    List<CallerIdLog> getCallerIdLog();
    void addToPhoneBlackList(String number);
    void addToPhoneWhiteList(String number);
    void addToKeywordBlackList(String key);
    void removeFromPhoneBlackWhiteList(String number);
    void removeFromKeywordBlackList(String key);
    List<SmsBlockItem> getSmsBlockHistory();
    void setSmsBlockEnable(boolean enable);
    boolean isSmsBlockEnable();
    boolean isSpamMessage(String message, String number, String scAddress);
    String getNumberFileAbsPath();
    void setNetConnection(boolean value);
    boolean getNetConnection();
    void trackUserBehavior(String trackingId, int action);
    String getRemainInstruct(int slot);
}
