package com.zebra.connectionmanager.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.service.database.LogDbHelper;

import dagger.android.DaggerService;

import javax.inject.Inject;

/**
 * Bound service that keeps the CPU awake for its whole lifetime and returns the same injected
 * binder to every client.
 */
public class ZebraConnMgrService extends DaggerService {

    private static final String TAG = ZebraConnMgrService.class.getName();

    @SuppressWarnings("WeakerAccess")
    public static final String START_CONDUIT_SERVICE_ACTION = "start-zebra-connection-manager-service";

    /*package*/ @Inject ZebraConnMgrBinder binder;
    private PowerManager.WakeLock wakelock;
    @Inject AlertHandler alertHandler;

    @Inject
    /*package*/ void logInjection()
    {
        Log.v(TAG, "Injecting " + ZebraConnMgrService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "Creating Service");

        PowerManager powerMan = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is allowed to turn off.
        wakelock = powerMan.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakelock.setReferenceCounted(false); // Setting this to false means release() will release the lock immediately
        // Acquired with no timeout, so it stays held until onDestroy releases it.
        wakelock.acquire();
        // Create the shared db helper instance up front so later calls can use getExistingInstance()
        LogDbHelper.getInstance(this);
        // alertHandler is already set here because DaggerService injects during super.onCreate().
        alertHandler.startAlertHandler();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG,"onBind(): " + intent);
        //We don't need to check if LogDbHelper already exists because getInstance() has already been called in onCreate();
        LogDbHelper.getExistingInstance().insert(R.string.bound_to_connection_manager_service);
        return binder;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");
        // The lock is not reference counted, so this single release frees it however many times it
        // was acquired.
        wakelock.release();
        binder.destroy();
        super.onDestroy();
    }
}
