package com.transsion.push.utils;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the push SDK's hand-off to its message service. The SDK's service is not part of
 * this app, so the work item is logged.
 */
public class ServiceUtils {

    public static void startTargetIntentService(Context context, Bundle bundle) {
        PushLogUtils.LOG.i("service work " + bundle.getString("service_type") + ": " + bundle.getString("message"));
    }
}
