// Stand-in for the Kuaishou login SDK (a sign-in service no registry serves): it lets the plug-in run, no real sign-in.
package com.kwai.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;

/**
 * Starts the Kuaishou app with a login request, and hears its answer: a broadcast of ACTION_RESPONSE
 * with errorCode, errorMsg, state and code. The code is the one the answer carries.
 */
public class KwaiAuthAPI {
    public static final String ACTION_REQUEST = "com.kwai.auth.action.LOGIN";
    public static final String ACTION_RESPONSE = "com.kwai.auth.action.RESPONSE";

    private static final KwaiAuthAPI INSTANCE = new KwaiAuthAPI();

    public static KwaiAuthAPI getInstance() {
        return INSTANCE;
    }

    public void sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
        String appPackage = KwaiOpenAPI.installedApp(activity, request.getPlatformArray());
        if (appPackage == null) {
            listener.onFailed(request.getState(), KwaiOpenAPI.ERROR_APP_NOT_INSTALLED,
                    KwaiOpenAPI.MESSAGE_APP_NOT_INSTALLED);
            return;
        }
        Context application = activity.getApplicationContext();
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent answer) {
                application.unregisterReceiver(this);
                int errorCode = answer.getIntExtra("errorCode", 0);
                String errorMsg = answer.getStringExtra("errorMsg");
                String state = answer.getStringExtra("state");
                if (errorCode == 1) {
                    listener.onSuccess(new InternalResponse(errorMsg, state, answer.getStringExtra("code")));
                } else if (errorCode == -1) {
                    listener.onCancel();
                } else {
                    listener.onFailed(state, errorCode, errorMsg);
                }
            }
        }, new IntentFilter(ACTION_RESPONSE), Context.RECEIVER_EXPORTED);
        activity.startActivity(new Intent(ACTION_REQUEST).setPackage(appPackage)
                .putExtra("state", request.getState())
                .putExtra("authMode", request.getAuthMode())
                .putExtra("loginType", request.getLoginType())
                .putExtra(KwaiOpenAPI.EXTRA_CALLBACK_ACTION, ACTION_RESPONSE));
    }
}
