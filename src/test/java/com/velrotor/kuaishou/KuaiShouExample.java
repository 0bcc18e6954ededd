/*
 * Runs the plug-in the way uni-app would, so a person can drive it from the command line and play
 * the Kuaishou app's part. It reads the plug-in registration JSON, runs each listed hook class's
 * onCreate and builds the module registered under the name KuaiShou. It then gives that module a
 * page backed by a Robolectric Activity. The installed property fakes which Kuaishou packages
 * exist. Each entry of the calls property invokes one @UniJSMethod, prints every Intent that call
 * started, optionally answers the last answerable one and then prints what reached the callback.
 */
package com.velrotor.kuaishou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does uni-app's part and plays the Kuaishou app, to try the plug-in by hand (README):
 * mvn -q test -Dtest=KuaiShouExample -Dinstalled=PACKAGES -Dcalls='[{"method":..., "args":{...}, "answer":{...}}]'
 */
@RunWith(RobolectricTestRunner.class)
public class KuaiShouExample {
    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        UniModule module = null;
        // The path is relative to the working directory, so the run has to start at the project
        // root.
        JSONObject registration = JSON.parseObject(new String(
                Files.readAllBytes(Paths.get("src/main/assets/dcloud_uniplugins.json")), StandardCharsets.UTF_8));
        // Hook classes are built through their public no-argument constructors and run before the
        // module exists, so the manager's init has happened before any call.
        for (Object item : registration.getJSONArray("nativePlugins")) {
            JSONObject nativePlugin = (JSONObject) item;
            ((UniAppHookProxy) Class.forName(nativePlugin.getString("hooksClass")).getConstructor().newInstance())
                    .onCreate(application);
            for (Object entry : nativePlugin.getJSONArray("plugins")) {
                JSONObject plugin = (JSONObject) entry;
                // If several plugins are named KuaiShou, the last one wins; if none is, module
                // stays null and the next line throws.
                if ("KuaiShou".equals(plugin.getString("name"))) {
                    module = (UniModule) Class.forName(plugin.getString("class")).getConstructor().newInstance();
                }
            }
        }
        // A module whose instance wraps no Activity starts nothing, as KuaiShouManagerTest shows,
        // so a set-up Activity is needed here.
        module.mUniSDKInstance = new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // Packages are separated by commas and empty pieces are skipped, so the default empty
        // string installs nothing and a,,b installs just a and b.
        for (String appPackage : System.getProperty("installed", "").split(",")) {
            if (!appPackage.isEmpty()) {
                KuaishouApp.install(appPackage);
            }
        }
        for (Object item : JSON.parseArray(System.getProperty("calls", "[]"))) {
            JSONObject call = (JSONObject) item;
            Method method = jsMethod(module, call.getString("method"));
            List<String> received = new ArrayList<>();
            // Each callback payload is kept as JSON text and printed only after the answer step,
            // so results that arrive through the answer broadcast show too.
            UniJSCallback callback = data -> received.add(JSON.toJSONString(data));
            JSONObject args = call.getJSONObject("args");
            System.out.println("call " + method.getName() + " " + args);
            // Methods with two parameters get the args and the callback, the rest only the args;
            // args is null when the call has no args key.
            method.invoke(module, method.getParameterCount() == 2 ? new Object[]{args, callback} : new Object[]{args});
            Intent request = null;
            // Drains every Intent this call started; request ends as the last one with a callback
            // action, the only kind that can be answered, so a market-page Intent is printed but
            // never answered.
            for (Intent started = KuaishouApp.nextStarted(); started != null; started = KuaishouApp.nextStarted()) {
                print(started);
                request = started.hasExtra(KwaiOpenAPI.EXTRA_CALLBACK_ACTION) ? started : request;
            }
            // Without an answer key, or when no answerable Intent started (e.g. the app is not
            // installed), the call gets no reply and only its immediate callbacks print.
            if (call.containsKey("answer") && request != null) {
                KuaishouApp.answer(request, call.getJSONObject("answer"));
            }
            received.forEach(json -> System.out.println("callback " + json));
        }
    }

    private static Method jsMethod(UniModule module, String name) {
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                return method;
            }
        }
        throw new IllegalArgumentException("no @UniJSMethod " + name);
    }

    private static void print(Intent intent) {
        // Flags print in hex, so new-task plus clear-task shows as 0x10008000.
        StringBuilder text = new StringBuilder("started package=" + intent.getPackage() + " action="
                + intent.getAction() + " data=" + intent.getData() + " flags=0x" + Integer.toHexString(intent.getFlags()));
        Bundle extras = intent.getExtras();
        // A TreeSet sorts the keys for a stable order; byte arrays such as thumbData print only
        // their length.
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            text.append("\n  ").append(key).append('=')
                    .append(value instanceof byte[] ? "byte[" + ((byte[]) value).length + "]" : value);
        }
        System.out.println(text);
    }
}
