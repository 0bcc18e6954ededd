package com.velrotor.kuaishou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays uni-app's start of the plug-in, and the Kuaishou app on the Robolectric phone. */
final class KuaishouApp {
    private KuaishouApp() {
    }

    /** Starts the plug-in as uni-app does: the hook class, then the module with a page Activity. */
    static KuaiShouModule startPlugin() {
        new KuaiShouAppProxy().onCreate(RuntimeEnvironment.getApplication());
        KuaiShouModule module = new KuaiShouModule();
        module.mUniSDKInstance = new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        return module;
    }

    static void install(String appPackage) {
        PackageInfo info = new PackageInfo();
        info.packageName = appPackage;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The next Intent that the plug-in started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers a request as the Kuaishou app does: its session, type and transaction, and the answer's keys. */
    static void answer(Intent request, Map<String, Object> answer) {
        Intent intent = new Intent(request.getStringExtra(KwaiOpenAPI.EXTRA_CALLBACK_ACTION));
        for (String key : new String[]{"sessionId", "type", "transaction"}) {
            intent.putExtra(key, request.getStringExtra(key));
        }
        answer.forEach((key, value) -> {
            if (value instanceof Integer) {
                intent.putExtra(key, (int) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        });
        Application application = RuntimeEnvironment.getApplication();
        application.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
