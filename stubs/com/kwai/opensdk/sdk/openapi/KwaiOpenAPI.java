// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.postshare.AICutMedias;
import com.kwai.opensdk.sdk.model.postshare.MultiMediaClip;
import com.kwai.opensdk.sdk.model.postshare.SinglePictureEdit;
import com.kwai.opensdk.sdk.model.postshare.SinglePicturePublish;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoClip;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoEdit;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoPublish;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessageToBuddy;
import com.kwai.opensdk.sdk.model.socialshare.ShowProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * Starts the Kuaishou app with a request, and hears its answer: a broadcast of ACTION_RESPONSE that
 * carries the session id, the request's type and transaction, errorCode and errorMsg.
 */
public class KwaiOpenAPI implements IKwaiOpenAPI {
    public static final String ACTION_REQUEST = "com.kwai.opensdk.action.REQUEST";
    public static final String ACTION_RESPONSE = "com.kwai.opensdk.action.RESPONSE";
    /** The request Intent's extra that names the action the app answers with. */
    public static final String EXTRA_CALLBACK_ACTION = "callbackAction";
    public static final int ERROR_APP_NOT_INSTALLED = -1005;
    public static final String MESSAGE_APP_NOT_INSTALLED = "the Kuaishou app is not installed";

    private static final Map<String, String> APP_PACKAGES = Map.of(
            "kwai_app", "com.smile.gifmaker",
            "nebula_app", "com.kuaishou.nebula");
    private static final Map<String, Supplier<BaseResp>> RESPONSES = new HashMap<>();

    static {
        RESPONSES.put("ShareMessage", ShareMessage.Resp::new);
        RESPONSES.put("ShareMessageToBuddy", ShareMessageToBuddy.Resp::new);
        RESPONSES.put("ShowProfile", ShowProfile.Resp::new);
        RESPONSES.put("SinglePicturePublish", SinglePicturePublish.Resp::new);
        RESPONSES.put("SinglePictureEdit", SinglePictureEdit.Resp::new);
        RESPONSES.put("SingleVideoPublish", SingleVideoPublish.Resp::new);
        RESPONSES.put("SingleVideoEdit", SingleVideoEdit.Resp::new);
        RESPONSES.put("SingleVideoClip", SingleVideoClip.Resp::new);
        RESPONSES.put("MultiMediaClip", MultiMediaClip.Resp::new);
        RESPONSES.put("AICutMedias", AICutMedias.Resp::new);
    }

    private final String sessionId = UUID.randomUUID().toString();
    private final List<IKwaiAPIEventListener> listeners = new CopyOnWriteArrayList<>();
    private OpenSdkConfig config = new OpenSdkConfig.Builder().build();

    public KwaiOpenAPI(Context context) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (sessionId.equals(intent.getStringExtra("sessionId"))) {
                    answer(intent.getStringExtra("type"), intent.getIntExtra("errorCode", 0),
                            intent.getStringExtra("errorMsg"));
                }
            }
        }, new IntentFilter(ACTION_RESPONSE), Context.RECEIVER_EXPORTED);
    }

    /** The package of the first platform whose Kuaishou app is installed, or null where none is. */
    public static String installedApp(Context context, String[] platforms) {
        for (String platform : platforms) {
            String appPackage = APP_PACKAGES.get(platform);
            try {
                if (appPackage != null) {
                    context.getPackageManager().getPackageInfo(appPackage, 0);
                    return appPackage;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: try the next platform
            }
        }
        return null;
    }

    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
        this.config = config;
    }

    @Override
    public void addKwaiAPIEventListerer(IKwaiAPIEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public String getOpenAPISessionId() {
        return sessionId;
    }

    @Override
    public void sendReq(BaseReq req, Activity activity) {
        String[] platforms = req.getPlatformArray() == null ? new String[]{"kwai_app"} : req.getPlatformArray();
        String appPackage = installedApp(activity, platforms);
        if (appPackage == null) {
            answer(req.getType(), ERROR_APP_NOT_INSTALLED, MESSAGE_APP_NOT_INSTALLED);
            String wanted = APP_PACKAGES.get(platforms[0]);
            if (config.goToMargetAppNotInstall && wanted != null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + wanted)));
            }
            return;
        }
        Bundle extras = new Bundle();
        req.toBundle(extras);
        Intent intent = new Intent(ACTION_REQUEST).setPackage(appPackage).putExtras(extras)
                .putExtra(EXTRA_CALLBACK_ACTION, ACTION_RESPONSE);
        if (config.setNewTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (config.setClearTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }

    private void answer(String type, int errorCode, String errorMsg) {
        Supplier<BaseResp> newResp = RESPONSES.get(type);
        if (newResp != null) {
            BaseResp resp = newResp.get();
            resp.errorCode = errorCode;
            resp.errorMsg = errorMsg;
            for (IKwaiAPIEventListener listener : listeners) {
                listener.onRespResult(resp);
            }
        }
    }
}
