/*
 * Runs as a sticky Android service whose creation sets up app-wide singletons, with the service as
 * their context. Its destruction releases the account settings store, and binding hands clients a
 * ServiceBinder.
 */
package com.quadebex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.AppUpdateManager;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.ImageLoader;

public class QuadeBexService extends Service {

	private ImageLoader appController = null;
	private final IBinder binder = new ServiceBinder(this);
	
	private AccountSettingsStore syncManager;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and this setup again.
        return START_STICKY;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		appController = ImageLoader.getInstance();
        appController.setContext(this);
		
        DeviceInfo.loadCountryCodes(this);
		HttpClient.getInstance(this);
		AppUpdateManager.getInstance(this);

		syncManager = AccountSettingsStore.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// The store taken in onCreate is released before the base class tears the service down.
		syncManager.release();
		super.onDestroy();
	}

}
