/*
 * Stand-in for the part of the device the billing client talks to when it connects (there is
 * no Play Store here): its package manager lists the Play Store's billing service (the
 * in-process PlayStoreBillingService) and binding to that service connects in-process, on the
 * main thread as Android delivers onServiceConnected.
 */
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PlayStoreContext {

    static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    public final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayStoreContext(Context context) {
        this.context = context;
    }

    public PackageManager getPackageManager() {
        return new PackageManager();
    }

    public boolean bindService(Intent intent, final ServiceConnection connection, int flags) {
        final ComponentName component = intent.getComponent();
        if (component == null || !PlayStoreBillingService.PACKAGE_NAME.equals(component.getPackageName())
                || !PlayStoreBillingService.SERVICE_NAME.equals(component.getClassName())) {
            return false;
        }
        final PlayStoreBillingService service = PlayStoreBillingService.forContext(context);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connection.onServiceConnected(component, new PlayStoreBillingService.LocalBinder(service));
            }
        });
        return true;
    }

    public void unbindService(ServiceConnection connection) {
        // The in-process service holds no reference to the connection.
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public class PackageManager {

        public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
            List<ResolveInfo> services = new ArrayList<>();
            if (BIND_ACTION.equals(intent.getAction())
                    && (intent.getPackage() == null || PlayStoreBillingService.PACKAGE_NAME.equals(intent.getPackage()))) {
                ResolveInfo info = new ResolveInfo();
                info.serviceInfo = new ServiceInfo();
                info.serviceInfo.packageName = PlayStoreBillingService.PACKAGE_NAME;
                info.serviceInfo.name = PlayStoreBillingService.SERVICE_NAME;
                services.add(info);
            }
            return services;
        }
    }
}
