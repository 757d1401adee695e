/*
 * Broadcast receiver that, on each intent it is registered for, stores the WifiManager's latest
 * scan results and calls the callback's onScanComplete. toString then serializes those results.
 * The WifiManager is looked up only when a context is given, so onReceive needs a non-null context
 * at construction.
 */
package com.sydedex.mapapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

final class WifiScanReceiver extends BroadcastReceiver
{
	private WifiManager wifiManager = null;
	private Context context = null;
	private List scanResults = null;
	private LocaleUtils callback = null;
	private boolean enabled = false;

	public WifiScanReceiver(LocaleUtils callback, Context context) {
		this.callback = callback;
		this.context = context;
	    if ((this.wifiManager == null) && (this.context != null))
	        this.wifiManager = ((WifiManager)this.context.getSystemService(Context.WIFI_SERVICE));

	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
	    this.scanResults = this.wifiManager.getScanResults();
	    this.callback.onScanComplete();
    }
	
	/**
	 * Writes each non-null result as BSSID,level and puts * between entries by index, e.g.
	 * B1,-60*B2,-72. Returns an empty string before any scan or for an empty list.
	 */
	@Override
	public final String toString() {
	    String str1 = "";
	    if (this.scanResults == null) return str1;
	    int i = this.scanResults.size();
	    if (i == 0){	return str1;	}
	    StringBuilder localStringBuilder = new StringBuilder();
	    for (int j = 0; j < i; ++j){
	    	String str2;
		    ScanResult localScanResult = (ScanResult)this.scanResults.get(j);
	    	if (localScanResult != null) {
	    		str2 = String.valueOf(localScanResult.BSSID);
	        localStringBuilder.append(str2);
	        str2 = String.valueOf(",");
	        localStringBuilder.append(str2);
	        str2 = String.valueOf(localScanResult.level);
	        localStringBuilder.append(str2);
	        if (j != i - 1) {
	        	localStringBuilder.append("*");
	        }
	      }
	    }
	    return localStringBuilder.toString();
  	}
}
