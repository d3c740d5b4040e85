/*
 * Declares two callbacks, one for when a service connects and one for when it disconnects.
 */
package com.daltedex.smartdialer_plugin_oem;

public interface IServiceStateCallback 
{
	void onServiceConnected();
	void onServiceDisconnected();
}
