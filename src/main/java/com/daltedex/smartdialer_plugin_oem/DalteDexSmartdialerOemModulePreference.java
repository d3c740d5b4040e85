/*
 * Holds string constants that pair preference key names with the coded string values each key may
 * take. They cover city data updates, on-call query and marking, software updates and call toasts.
 * A value has meaning only together with its key, since the same code, such as "0", stands for
 * different choices under different keys.
 */
package com.daltedex.smartdialer_plugin_oem;

public class DalteDexSmartdialerOemModulePreference
{
	public final static String KEY_CITY_DATA_UPDATE_STRATEGY = "update_city_strategy";
	public final static String KEY_CITY_DATA_UPDATE_FREQUENCY = "update_city_frequency";
	
	public final static String KEY_ON_CALL_QUERY_STRATEGY = "on_call_query_strategy";
	public final static String KEY_ON_CALL_MARK_STRATEGY = "on_call_mark_strategy";
	public final static String KEY_ON_CALL_MARK_STYLE = "on_call_mark_style";
	
	public final static String KEY_SOFTWARE_UPDATE_STRATEGY = "software_update_strategy";
	public final static String KEY_SOFTWARE_UPDATE_FREQUENCY = "software_update_frequency";
	/**
	 * The stored key string does not match this constant's name, so code that reads this
	 * preference must use the constant rather than a guessed string.
	 */
	public final static String KEY_NUMBER_SEARCH_ONLINE = "switch_on_cloud";
	
	/**
	 * Here "0" means all networks and "1" means Wi-Fi only; the on-call query and mark keys below
	 * use the reverse order, so compare against the constant, not the digit.
	 */
	public final static String VALUE_CITY_DATA_UPDATE_STRATEGY_ALL_NET = "0";
	public final static String VALUE_CITY_DATA_UPDATE_STRATEGY_WIFI_ONLY = "1";
	
	/**
	 * Frequency codes run from "0" to "3", and the last code means never update, not a longer
	 * interval.
	 */
	public final static String VALUE_CITY_DATA_UPDATE_FREQUENCY_ONE_DAY = "0";
	public final static String VALUE_CITY_DATA_UPDATE_FREQUENCY_SEVEN_DAY = "1";
	public final static String VALUE_CITY_DATA_UPDATE_FREQUENCY_THIRTY_DAY = "2";
	public final static String VALUE_CITY_DATA_UPDATE_FREQUENCY_NEVER = "3";
	
	public static final String VALUE_ON_CALL_QUERY_STRATEGY_WIFI_ONLY = "0";
	public static final String VALUE_ON_CALL_QUERY_STRATEGY_ALL_NET = "1";
	public static final String VALUE_ON_CALL_QUERY_STRATEGY_LOCAL = "2";
	
	public static final String VALUE_ON_CALL_MARK_STRATEGY_WIFI_ONLY = "0";
	public static final String VALUE_ON_CALL_MARK_STRATEGY_ALL_NET = "1";
	public static final String VALUE_ON_CALL_MARK_STRATEGY_NEVER = "2";
	
	public static final String VALUE_ON_CALL_MARK_STYLE_DIALOG = "0";
	public static final String VALUE_ON_CALL_MARK_STYLE_STATUSBAR = "1";
	public static final String VALUE_ON_CALL_MARK_STYLE_NONE = "2";
	
	public static final String VALUE_SOFTWARE_UPDATE_STRATEGY_ALL_NET = "0";
	public static final String VALUE_SOFTWARE_UPDATE_STRATEGY_WIFI_ONLY = "1";
	
	public static final String VALUE_SOFTWARE_UPDATE_FREQUENCY_ONE_DAY = "0";
	public static final String VALUE_SOFTWARE_UPDATE_FREQUENCY_SEVEN_DAY = "1";
	public static final String VALUE_SOFTWARE_UPDATE_FREQUENCY_THIRTY_DAY = "2";
	public static final String VALUE_SOFTWARE_UPDATE_NEVER = "3";

	
	public static final String KEY_IF_SHOW_TOAST_INCOMING = "incoming_call_phonenum";
	public static final String KEY_SHOW_TOAST_INCOMING_DURATION = "incoming_display_until";
	
	public static final String KEY_IF_SHOW_TOAST_OUTGOING = "outgoing_call_phonenum";
	public static final String KEY_SHOW_TOAST_OUTGOING_DURATION ="outgoing_display_until";
	
	public static final String KEY_IF_SHOW_TOAST_INCOMING_UNKNOWN_ONLY = "locdisplay_incoming_unknown_only";
	public static final String KEY_IF_SHOW_TOAST_OUTGOING_UNKNOWN_ONLY = "locdisplay_outgoing_unknown_only";
	
	/**
	 * Duration codes mix two kinds: "0" and "1" pick a call event, while "6" and "10" follow the
	 * second counts named in their constants.
	 */
	public static final String VALUE_TOAST_SHOW_UNTIL_PICKUP = "1";
	public static final String VALUE_TOAST_SHOW_UNTIL_HANGUP = "0";
	public static final String VALUE_TOAST_SHOW_SIX_SECOND = "6";
	public static final String VALUE_TOAST_SHOW_TEN_SECOND = "10";
	
	
}
