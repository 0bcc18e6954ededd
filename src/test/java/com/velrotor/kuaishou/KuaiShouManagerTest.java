/*
 * Robolectric tests of the KuaiShouManager rules that the jobs rely on. parsePlatformArray and
 * parseImageData are called directly. Tag joining, extra-info forwarding, the config before init,
 * the routing of answers to callbacks and the no-Activity case go through KuaiShouModule calls
 * instead; the Intents those calls start are read back in order through KuaishouApp.nextStarted.
 * Tests that need the app use startedWithKwaiApp, which starts the plug-in and then installs
 * com.smile.gifmaker.
 */
package com.velrotor.kuaishou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The rules that the jobs rest on: parsing, forwarding, the config and the routing of answers. */
@RunWith(RobolectricTestRunner.class)
public class KuaiShouManagerTest {
    /**
     * Holds the image files for parseImageData and is deleted by JUnit after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Routing tests record a label per callback here, so the list shows which callback each answer
     * reached, in order.
     */
    private final List<Object> received = new ArrayList<>();

    private KuaiShouModule startedWithKwaiApp() {
        KuaiShouModule module = KuaishouApp.startPlugin();
        KuaishouApp.install("com.smile.gifmaker");
        return module;
    }

    @Test
    public void parsePlatformArrayDefaultsToKwaiAppAndKeepsOrder() {
        // Null and an empty array both fall back to kwai_app; a given list keeps its order, which
        // decides the first installed app to use.
        assertArrayEquals(new String[]{"kwai_app"}, KuaiShouManager.parsePlatformArray(null));
        assertArrayEquals(new String[]{"kwai_app"}, KuaiShouManager.parsePlatformArray(new JSONArray()));
        assertArrayEquals(new String[]{"nebula_app", "kwai_app"},
                KuaiShouManager.parsePlatformArray(JSON.parseArray("['nebula_app','kwai_app']")));
    }

    @Test
    public void parseImageDataReadsImageFilesAndDecodesBase64() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
        // Both files hold PNG bytes, yet the result starts with the PNG byte 0x89 for a.png and
        // the JPEG byte 0xFF for b.JPG, so the image is re-encoded by its extension, in any letter
        // case, keeping its 2 by 3 size.
        for (String name : new String[]{"a.png", "b.JPG"}) {
            File file = folder.newFile(name);
            try (FileOutputStream output = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            }
            byte[] data = KuaiShouManager.parseImageData(file.getPath());
            assertEquals(name.endsWith(".png") ? (byte) 0x89 : (byte) 0xFF, data[0]);
            Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
            assertEquals(2, decoded.getWidth());
            assertEquals(3, decoded.getHeight());
        }
        // A string that is not an image path is decoded as Base64, AQID giving 1, 2, 3; empty and
        // null give null.
        assertArrayEquals(new byte[]{1, 2, 3}, KuaiShouManager.parseImageData("AQID"));
        assertNull(KuaiShouManager.parseImageData(""));
        assertNull(KuaiShouManager.parseImageData(null));
        // With invalid image data refused, an empty c.png cannot be decoded and gives null, as
        // does a d.jpeg that does not exist.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertNull(KuaiShouManager.parseImageData(folder.newFile("c.png").getPath()));
        assertNull(KuaiShouManager.parseImageData(new File(folder.getRoot(), "d.jpeg").getPath()));
    }

    @Test
    public void tagsAreJoinedAndAnEmptyListKeepsTag() {
        KuaiShouModule module = startedWithKwaiApp();
        // Each entry of tags gets a leading # and the joined result replaces tag, a and b giving
        // #a#b; an empty list leaves tag as given.
        module.editPicture(JSON.parseObject("{tag:'#x',tags:['a','b']}"), null);
        assertEquals("#a#b", KuaishouApp.nextStarted().getStringExtra("tag"));
        module.editPicture(JSON.parseObject("{tag:'#x',tags:[]}"), null);
        assertEquals("#x", KuaishouApp.nextStarted().getStringExtra("tag"));
    }

    @Test
    public void extraInfoIsForwardedOnlyAsAnObject() {
        KuaiShouModule module = startedWithKwaiApp();
        // Null and an empty string are dropped rather than forwarded; KuaiShouModuleTest shows
        // objects going through as JSON text.
        module.publishPicture(JSON.parseObject("{thirdExtraInfo:null,extraInfo:''}"), null);
        Intent request = KuaishouApp.nextStarted();
        assertNull(request.getStringExtra("thirdExtraInfo"));
        assertNull(request.getStringExtra("extraInfo"));
    }

    @Test
    public void setOpenSdkConfigBeforeInitIsIgnored() throws Exception {
        // Clearing the private static instance makes getInstance build a manager that has not run
        // init, so the config set next is dropped. startPlugin then runs init, whose default still
        // sends a missing app to the market page.
        Field instance = KuaiShouManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        KuaiShouManager.getInstance().setOpenSdkConfig(JSON.parseObject("{goToMargetAppNotInstall:false}"));
        KuaishouApp.startPlugin().shareMessage(new JSONObject(), null);
        assertEquals("market://details?id=com.smile.gifmaker", KuaishouApp.nextStarted().getDataString());
    }

    @Test
    public void eachAnswerReachesTheLatestCallbackOfItsType() {
        KuaiShouModule module = startedWithKwaiApp();
        // The requests start in call order: first share, profile, second share. Answering the
        // profile reaches only its callback. Answering the second share reaches the newest share
        // callback, because the later share replaced the first one's callback.
        module.shareMessage(new JSONObject(), data -> received.add("first share"));
        module.showProfile(new JSONObject(), data -> received.add("profile"));
        module.shareMessage(new JSONObject(), data -> received.add("second share"));
        KuaishouApp.nextStarted();
        Intent profile = KuaishouApp.nextStarted();
        Intent share = KuaishouApp.nextStarted();
        KuaishouApp.answer(profile, Map.of("errorCode", 1));
        assertEquals(List.of("profile"), received);
        KuaishouApp.answer(share, Map.of("errorCode", 1));
        assertEquals(List.of("profile", "second share"), received);
    }

    @Test
    public void aCallWithoutAnActivityDoesNothing() {
        KuaiShouModule module = startedWithKwaiApp();
        // An instance built on the Application rather than an Activity makes both a share and a
        // login start nothing and never call back, not even with an error.
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
        module.shareMessage(new JSONObject(), received::add);
        module.auth(new JSONObject(), received::add);
        assertNull(KuaishouApp.nextStarted());
        assertTrue(received.isEmpty());
    }
}
