/*
 * Robolectric tests that run each Kuaishou job through KuaiShouModule as uni-app starts it, plus
 * the branches of the login. Each test gets a fresh module from startPlugin with no Kuaishou app
 * installed and installs com.smile.gifmaker when it needs it. It makes one call, takes the started
 * Intent from KuaishouApp.nextStarted and checks its extras, then answers through
 * KuaishouApp.answer and checks what reached the callback. request, answerReachesPage and mediaJob
 * share those steps, and mediaJob covers the jobs that carry only media.
 */
package com.velrotor.kuaishou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test a job of shared/JOBS.md, through the plug-in as uni-app starts it, and the login's branches. */
@RunWith(RobolectricTestRunner.class)
public class KuaiShouModuleTest {
    private static final String KWAI = "com.smile.gifmaker";
    /**
     * One video path shared by the media-only jobs; the JSON array has to arrive as a string-list
     * extra.
     */
    private static final JSONObject MEDIA = JSON.parseObject("{multiMediaAssets:['/sdcard/m.mp4']}");

    private final List<Object> received = new ArrayList<>();
    /**
     * Keeps the raw callback objects, so they can be compared with JSONObjects through equals.
     */
    private final UniJSCallback callback = received::add;
    private KuaiShouModule module;

    @Before
    public void startPlugin() {
        module = KuaishouApp.startPlugin();
    }

    /** The request that reached the Kuaishou app, of the given type. */
    private Intent request(String type) {
        // Also checks that the request went to com.smile.gifmaker and carries the job's type name,
        // which KuaishouApp.answer copies back into the answer.
        Intent request = KuaishouApp.nextStarted();
        assertEquals(KWAI, request.getPackage());
        assertEquals(type, request.getStringExtra("type"));
        return request;
    }

    private void answerReachesPage(Intent request, int errorCode) {
        // The page has to receive exactly errorCode and errorMsg, unchanged, for both 1 and -1;
        // only the login turns -1 into onCancel.
        KuaishouApp.answer(request, Map.of("errorCode", errorCode, "errorMsg", "answer"));
        assertEquals(JSON.parseObject("{errorCode:" + errorCode + ",errorMsg:'answer'}"), received.get(0));
    }

    private void mediaJob(BiConsumer<JSONObject, UniJSCallback> job, String type) {
        // Installs the app first, calls the job with MEDIA, checks the type and the single asset,
        // then answers with success.
        KuaishouApp.install(KWAI);
        job.accept(MEDIA, callback);
        Intent request = request(type);
        assertEquals(List.of("/sdcard/m.mp4"), request.getStringArrayListExtra("multiMediaAssets"));
        answerReachesPage(request, 1);
    }

    @Test
    public void startSetsUpTheOpenSdk() {
        module.shareMessage(new JSONObject(), callback);
        // With no app installed, the default config from init opens the market page for
        // com.smile.gifmaker and reports -1005 at once.
        assertEquals("market://details?id=" + KWAI, KuaishouApp.nextStarted().getDataString());
        assertEquals(-1005, ((JSONObject) received.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void authLogsInThroughTheFirstInstalledApp() {
        KuaishouApp.install(KWAI);
        // Only kwai_app's package is installed, so nebula_app is passed over and the login goes to
        // com.smile.gifmaker with state s1, loginType 2 and auth mode code.
        module.auth(JSON.parseObject("{state:'s1',loginType:2,platformArray:['nebula_app','kwai_app']}"), callback);
        Intent login = KuaishouApp.nextStarted();
        assertEquals(KWAI, login.getPackage());
        assertEquals("s1", login.getStringExtra("state"));
        assertEquals(2, login.getIntExtra("loginType", 0));
        assertEquals("code", login.getStringExtra("authMode"));
        // A success answer reaches the page with all four fields, the code c-42 included.
        KuaishouApp.answer(login, Map.of("errorCode", 1, "errorMsg", "ok", "state", "s1", "code", "c-42"));
        assertEquals(JSON.parseObject("{errorCode:1,errorMsg:'ok',state:'s1',code:'c-42'}"), received.get(0));
    }

    @Test
    public void authDefaultsAndReportsNoAppAndCancelAndIgnoresNull() {
        // Null arguments start nothing and never call back.
        module.auth(null, callback);
        assertNull(KuaishouApp.nextStarted());
        assertTrue(received.isEmpty());
        // Without an installed app, the page gets the request's state together with -1005 and the
        // not-installed message.
        module.auth(JSON.parseObject("{state:'s2'}"), callback);
        assertEquals(JSON.parseObject("{state:'s2',errorCode:-1005,errorMsg:'the Kuaishou app is not installed'}"),
                received.get(0));
        KuaishouApp.install(KWAI);
        // An empty platformArray falls back to kwai_app, and a missing loginType becomes 1.
        module.auth(JSON.parseObject("{state:'s2',platformArray:[]}"), callback);
        Intent login = KuaishouApp.nextStarted();
        assertEquals(KWAI, login.getPackage());
        assertEquals(1, login.getIntExtra("loginType", 0));
        // A cancel answer reaches the page as -1 with errorMsg onCancel, dropping both the app's
        // own message and the state.
        KuaishouApp.answer(login, Map.of("errorCode", -1, "errorMsg", "cancelled"));
        assertEquals(JSON.parseObject("{errorCode:-1,errorMsg:'onCancel'}"), received.get(1));
    }

    @Test
    public void setOpenSdkConfigRulesLaterRequests() {
        // A config replaces every setting, so keys left out are off. With no app installed nothing
        // starts instead of the market page. Once the app is installed the flags are new-task
        // alone, without the clear-task flag that the default carries.
        module.setOpenSdkConfig(JSON.parseObject("{setNewTaskFlag:true}"));
        module.shareMessage(new JSONObject(), callback);
        assertNull("goToMargetAppNotInstall falls back to off", KuaishouApp.nextStarted());
        KuaishouApp.install(KWAI);
        module.shareMessage(new JSONObject(), callback);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, KuaishouApp.nextStarted().getFlags());
    }

    @Test
    public void shareMessageSendsTheWebPage() {
        KuaishouApp.install(KWAI);
        // thumbData AQID reaches the app as the bytes 1, 2, 3, and the thirdExtraInfo object
        // reaches it as the JSON text {"k":"v"}.
        module.shareMessage(JSON.parseObject("{title:'t',description:'d',thumbData:'AQID',"
                + "webpageUrl:'https://example.com/a',thirdExtraInfo:{k:'v'}}"), callback);
        Intent request = request("ShareMessage");
        assertEquals("t", request.getStringExtra("title"));
        assertEquals("d", request.getStringExtra("description"));
        assertArrayEquals(new byte[]{1, 2, 3}, request.getByteArrayExtra("thumbData"));
        assertEquals("https://example.com/a", request.getStringExtra("webpageUrl"));
        assertEquals("{\"k\":\"v\"}", request.getStringExtra("thirdExtraInfo"));
        // Under the default config from init, requests carry both the new-task and the clear-task
        // flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, request.getFlags());
        answerReachesPage(request, 1);
    }

    @Test
    public void shareMessageToBuddySendsBothIds() {
        KuaishouApp.install(KWAI);
        module.shareMessageToBuddy(JSON.parseObject("{openId:'me',targetOpenId:'friend',title:'t'}"), callback);
        Intent request = request("ShareMessageToBuddy");
        assertEquals("me", request.getStringExtra("openId"));
        assertEquals("friend", request.getStringExtra("targetOpenId"));
        assertEquals("t", request.getStringExtra("title"));
        answerReachesPage(request, -1);
    }

    @Test
    public void showProfileSendsTheUser() {
        KuaishouApp.install(KWAI);
        module.showProfile(JSON.parseObject("{targetOpenId:'user'}"), callback);
        Intent request = request("ShowProfile");
        assertEquals("user", request.getStringExtra("targetOpenId"));
        answerReachesPage(request, 1);
    }

    @Test
    public void publishPictureSendsTheMediaInfo() {
        KuaishouApp.install(KWAI);
        // tags become #a#b, the extraInfo object is sent as JSON text, the string m2uExtraInfo
        // goes as is, and mediaInfoMap arrives as a serializable map.
        module.publishPicture(JSON.parseObject("{multiMediaAssets:['/sdcard/a.jpg'],tags:['a','b'],"
                + "disableFallback:true,extraInfo:{x:1},m2uExtraInfo:'m',mediaInfoMap:{w:1}}"), callback);
        Intent request = request("SinglePicturePublish");
        assertEquals(List.of("/sdcard/a.jpg"), request.getStringArrayListExtra("multiMediaAssets"));
        assertEquals("#a#b", request.getStringExtra("tag"));
        assertTrue(request.getBooleanExtra("disableFallback", false));
        assertEquals("{\"x\":1}", request.getStringExtra("extraInfo"));
        assertEquals("m", request.getStringExtra("m2uExtraInfo"));
        assertEquals(Map.of("w", 1), request.getSerializableExtra("mediaInfoMap"));
        answerReachesPage(request, 1);
    }

    @Test
    public void editPictureSendsTheMedia() {
        // Media-only jobs differ only in the type their request carries, here SinglePictureEdit.
        mediaJob(module::editPicture, "SinglePictureEdit");
    }

    @Test
    public void publishSingleVideoSendsTheCover() {
        KuaishouApp.install(KWAI);
        // The cover goes as its path string, not as image bytes the way thumbData does.
        module.publishSingleVideo(JSON.parseObject("{cover:'/sdcard/c.jpg',multiMediaAssets:['/sdcard/v.mp4']}"), callback);
        Intent request = request("SingleVideoPublish");
        assertEquals("/sdcard/c.jpg", request.getStringExtra("cover"));
        assertEquals(List.of("/sdcard/v.mp4"), request.getStringArrayListExtra("multiMediaAssets"));
        answerReachesPage(request, 1);
    }

    @Test
    public void editSingleVideoSendsTheMedia() {
        mediaJob(module::editSingleVideo, "SingleVideoEdit");
    }

    @Test
    public void clipSingleVideoSendsTheMedia() {
        mediaJob(module::clipSingleVideo, "SingleVideoClip");
    }

    @Test
    public void clipMultiMediaSendsTheMedia() {
        mediaJob(module::clipMultiMedia, "MultiMediaClip");
    }

    @Test
    public void aiCutMediasSendsTheMedia() {
        mediaJob(module::aiCutMedias, "AICutMedias");
    }
}
