/*
 * Keeps one shared Kwai open SDK client, turns JSON options from the uni-app layer into SDK
 * requests, and routes each SDK response back to the JavaScript callback of the request kind that
 * produced it. init must run first, because it creates the client, applies a default configuration
 * and registers this object as the response listener. Each public request method stores its
 * callback in a field for its kind, builds a typed request from the JSON, and hands it to sendReq,
 * which adds the session id, platform list and extra info. onRespResult later picks the stored
 * callback by response class.
 */
package com.velrotor.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.postshare.AICutMedias;
import com.kwai.opensdk.sdk.model.postshare.MultiMediaClip;
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo;
import com.kwai.opensdk.sdk.model.postshare.SinglePictureEdit;
import com.kwai.opensdk.sdk.model.postshare.SinglePicturePublish;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoClip;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoEdit;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoPublish;
import com.kwai.opensdk.sdk.model.socialshare.KwaiMediaMessage;
import com.kwai.opensdk.sdk.model.socialshare.KwaiWebpageObject;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessageToBuddy;
import com.kwai.opensdk.sdk.model.socialshare.ShowProfile;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 快手 sdk 管理
 */
public class KuaiShouManager implements IKwaiAPIEventListener {
    //单例
    private static KuaiShouManager instance;

    /**
     * Null until init runs. sendReq dereferences it without a check, while setOpenSdkConfig skips
     * its work when it is still null.
     */
    private IKwaiOpenAPI mKwaiOpenAPI;

    //回调
    private UniJSCallback mShareMessageCallback;
    private UniJSCallback mShareMessageToBuddyCallback;
    private UniJSCallback mShowProfileCallback;
    private UniJSCallback mPublishPictureCallback;
    private UniJSCallback mEditPictureCallback;
    private UniJSCallback mPublishSingleVideoCallback;
    private UniJSCallback mEditSingleVideoCallback;
    private UniJSCallback mClipSingleVideoCallback;
    private UniJSCallback mClipMultiMediaCallback;
    private UniJSCallback mAICutMediasCallback;

    /**
     * Lazily creates the single instance with a null check on each side of a class lock, so
     * concurrent first calls still construct only one manager.
     */
    public static KuaiShouManager getInstance() {
        if (instance == null) {
            synchronized (KuaiShouManager.class) {
                if (instance == null) {
                    instance = new KuaiShouManager();
                }
            }
        }
        return instance;
    }

    private KuaiShouManager(){}

    /**
     * Must be called before any request method. The Context is passed straight to the SDK client,
     * and the configuration set here is replaced as a whole by any later setOpenSdkConfig call.
     */
    public void init(Context context) {
        mKwaiOpenAPI = new KwaiOpenAPI(context);
        //开放 SDK 配置
        OpenSdkConfig openSdkConfig = new OpenSdkConfig.Builder()
                .setGoToMargetAppNotInstall(true)
                .setGoToMargetAppVersionNotSupport(true)
                .setSetNewTaskFlag(true)
                .setSetClearTaskFlag(true)
                .setShowDefaultLoading(false)
                .build();
        mKwaiOpenAPI.setOpenSdkConfig(openSdkConfig);
        // Registering this manager is what makes SDK responses arrive at onRespResult. Without it,
        // no stored callback would ever be invoked.
        mKwaiOpenAPI.addKwaiAPIEventListerer(this);
    }

    /**
     * 开放 SDK 配置
     * @param jsonObject
     */
    public void setOpenSdkConfig(JSONObject jsonObject) {
        // Does nothing when init has not run or no options are given. A fresh Builder is used, so
        // a key that is absent takes the Builder's own default, not the value chosen in init. For
        // example, passing only showDefaultLoading leaves the new-task flag at the Builder
        // default.
        if (mKwaiOpenAPI != null && jsonObject != null) {
            OpenSdkConfig.Builder builder = new OpenSdkConfig.Builder();
            if (jsonObject.containsKey("goToMargetAppNotInstall")) {
                builder.setGoToMargetAppNotInstall(jsonObject.getBooleanValue("goToMargetAppNotInstall"));
            }
            if (jsonObject.containsKey("goToMargetAppVersionNotSupport")) {
                builder.setGoToMargetAppVersionNotSupport(jsonObject.getBooleanValue("goToMargetAppVersionNotSupport"));
            }
            if (jsonObject.containsKey("setNewTaskFlag")) {
                builder.setSetNewTaskFlag(jsonObject.getBooleanValue("setNewTaskFlag"));
            }
            if (jsonObject.containsKey("setClearTaskFlag")) {
                builder.setSetClearTaskFlag(jsonObject.getBooleanValue("setClearTaskFlag"));
            }
            if (jsonObject.containsKey("showDefaultLoading")) {
                builder.setShowDefaultLoading(jsonObject.getBooleanValue("showDefaultLoading"));
            }
            mKwaiOpenAPI.setOpenSdkConfig(builder.build());
        }
    }

    /************************************************** 分享接口 ***********************************************************/

    /**
     * 分享消息到快手
     * @param jsonObject
     * @param callback
     */
    public void shareMessage(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        // The callback is stored before the request is sent so that onRespResult can find it when
        // the matching response comes back. A second call of this method before then replaces the
        // earlier callback.
        mShareMessageCallback = callback;

        ShareMessage.Req req = new ShareMessage.Req();
        // This is a fixed label for this request kind. Responses are matched by class in
        // onRespResult, not by this value.
        req.transaction = "sharemessage";
        req.message = parseKwaiMediaMessage(jsonObject);
        sendReq(activity, req, jsonObject);
    }

    /**
     * 快手分享消息给好友
     * @param jsonObject
     * @param callback
     */
    public void shareMessageToBuddy(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        mShareMessageToBuddyCallback = callback;

        ShareMessageToBuddy.Req req = new ShareMessageToBuddy.Req();
        req.transaction = "sharemessageToBuddy";
        // Null options are allowed. The ids stay unset, and parseKwaiMediaMessage and sendReq both
        // handle a null object.
        if (jsonObject != null) {
            if (jsonObject.containsKey("openId")) {
                req.openId = jsonObject.getString("openId");
            }
            if (jsonObject.containsKey("targetOpenId")) {
                req.targetOpenId = jsonObject.getString("targetOpenId");
            }
        }
        req.message = parseKwaiMediaMessage(jsonObject);
        sendReq(activity, req, jsonObject);
    }

    /**
     * 查看快手用户信息
     * @param jsonObject
     * @param callback
     */
    public void showProfile(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        mShowProfileCallback = callback;

        ShowProfile.Req req = new ShowProfile.Req();
        req.transaction = "showProfile";
        if (jsonObject != null) {
            if (jsonObject.containsKey("targetOpenId")) {
                req.targetOpenId = jsonObject.getString("targetOpenId");
            }
        }
        sendReq(activity, req, jsonObject);
    }

    /**
     * 发布单张图到快手
     * @param jsonObject
     * @param callback
     */
    public void publishPicture(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        mPublishPictureCallback = callback;

        SinglePicturePublish.Req req = new SinglePicturePublish.Req();
        req.transaction = "SinglePicturePublish";
        // The media fields come from the shared parser, so the picture, video, clip and AI-cut
        // requests all accept the same JSON keys.
        req.mediaInfo = parsePostShareMediaInfo(jsonObject);
        sendReq(activity, req, jsonObject);
    }

    /**
     * 打开快手图片编辑页面
     * @param jsonObject
     * @param callback
     */
    public void editPicture(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        mEditPictureCallback = callback;

        SinglePictureEdit.Req req = new SinglePictureEdit.Req();
        req.transaction = "SinglePictureEdit";
        req.mediaInfo = parsePostShareMediaInfo(jsonObject);
        sendReq(activity, req, jsonObject);
    }

    /**
     * 发布单个视频到快手
     * @param jsonObject
     * @param callback
     */
    public void publishSingleVideo(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        mPublishSingleVideoCallback = callback;

        SingleVideoPublish.Req req = new SingleVideoPublish.Req();
        req.transaction = "SingleVideoPublish";
        if (jsonObject != null) {
            // The cover is copied as the given string with no image decoding, unlike thumbData in
            // share messages.
            if (jsonObject.containsKey("cover")) {
                req.mCover = jsonObject.getString("cover");
            }
        }
        req.mediaInfo = parsePostShareMediaInfo(jsonObject);

        sendReq(activity, req, jsonObject);
    }

    /**
     * 打开快手单视频编辑页面
     * @param jsonObject
     * @param callback
     */
    public void editSingleVideo(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        mEditSingleVideoCallback = callback;

        SingleVideoEdit.Req req = new SingleVideoEdit.Req();
        req.transaction = "SingleVideoEdit";
        req.mediaInfo = parsePostShareMediaInfo(jsonObject);
        sendReq(activity, req, jsonObject);
    }

    /**
     * 打开快手单视频裁剪页面
     * @param jsonObject
     * @param callback
     */
    public void clipSingleVideo(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        mClipSingleVideoCallback = callback;

        SingleVideoClip.Req req = new SingleVideoClip.Req();
        req.transaction = "SingleVideoClip";
        req.mediaInfo = parsePostShareMediaInfo(jsonObject);
        sendReq(activity, req, jsonObject);
    }

    /**
     * 打开快手多素材裁剪页面
     * @param jsonObject
     * @param callback
     */
    public void clipMultiMedia(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        mClipMultiMediaCallback = callback;

        MultiMediaClip.Req req = new MultiMediaClip.Req();
        req.transaction = "MultiMediaClip";
        req.mediaInfo = parsePostShareMediaInfo(jsonObject);
        sendReq(activity, req, jsonObject);
    }

    /**
     * 打开快手智能成片页面
     * @param jsonObject
     * @param callback
     */
    public void aiCutMedias(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        mAICutMediasCallback = callback;

        AICutMedias.Req req = new AICutMedias.Req();
        req.transaction = "AICutMedias";
        req.mediaInfo = parsePostShareMediaInfo(jsonObject);
        sendReq(activity, req, jsonObject);
    }

    /**
     * 发请求到快手
     * @param req
     * @param jsonObject
     */
    private void sendReq(Activity activity, BaseReq req, JSONObject jsonObject) {
        // The session id is taken from the client on every send, so init must already have created
        // the client.
        req.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
        if (jsonObject != null) {
            // A missing or empty platformArray falls back to the default list in
            // parsePlatformArray. When the whole options object is null, the platform array is not
            // set at all.
            JSONArray jsonArray = jsonObject.getJSONArray("platformArray");
            String[] platforms = parsePlatformArray(jsonArray);
            req.setPlatformArray(platforms);
            // An object value is serialized back to a JSON string before it is attached. A null
            // value leaves the field unset.
            if (jsonObject.containsKey("thirdExtraInfo")) {
                JSONObject jo = jsonObject.getJSONObject("thirdExtraInfo");
                if (jo != null) {
                    req.thirdExtraInfo = jo.toJSONString();
                }
            }
        }
        mKwaiOpenAPI.sendReq(req, activity);
    }

    /**
     * 解析分享消息数据
     * @param jsonObject
     * @return
     */
    private KwaiMediaMessage parseKwaiMediaMessage(JSONObject jsonObject) {
        // Returns a message even for null options (an empty one), so the request never carries a
        // null message.
        KwaiMediaMessage mediaMessage = new KwaiMediaMessage();
        if (jsonObject != null) {
            if (jsonObject.containsKey("title")) {
                mediaMessage.title = jsonObject.getString("title");
            }
            if (jsonObject.containsKey("description")) {
                mediaMessage.description = jsonObject.getString("description");
            }
            // thumbData may be an image file path or Base64 text. When parseImageData cannot read
            // the file it returns null, which leaves the thumbnail empty.
            if (jsonObject.containsKey("thumbData")) {
                mediaMessage.thumbData = parseImageData(jsonObject.getString("thumbData"));
            }
            // Only a webpage object is built here, so a share message carries a link only when
            // webpageUrl is present.
            if (jsonObject.containsKey("webpageUrl")) {
                KwaiWebpageObject webpageObject = new KwaiWebpageObject();
                webpageObject.webpageUrl = jsonObject.getString("webpageUrl");
                mediaMessage.mediaObject = webpageObject;
            }
        }
        return mediaMessage;
    }

    /**
     * 解析发布分享的媒体信息
     * @param jsonObject
     * @return
     */
    private PostShareMediaInfo parsePostShareMediaInfo(JSONObject jsonObject) {
        PostShareMediaInfo postShareMediaInfo = new PostShareMediaInfo();
        if (jsonObject != null) {
            //解析多个资源链接
            if (jsonObject.containsKey("multiMediaAssets")) {
                // Each entry is read as a string, in order. A null or empty array leaves the asset
                // list unset rather than empty.
                JSONArray jsonArray = jsonObject.getJSONArray("multiMediaAssets");
                if (jsonArray != null && jsonArray.size() > 0) {
                    ArrayList<String> multiMediaAssets = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        multiMediaAssets.add(jsonArray.getString(i));
                    }

                    postShareMediaInfo.mMultiMediaAssets = multiMediaAssets;
                }
            }

            //标记
            if (jsonObject.containsKey("tag")) {
                postShareMediaInfo.mTag = jsonObject.getString("tag");
            }

            //多标签
            if (jsonObject.containsKey("tags")) {
                // Each tag is prefixed with # and joined without spaces, so ["a","b"] gives
                // "#a#b". A non-empty tags array overwrites any plain tag set just above, while an
                // empty one keeps it.
                JSONArray jsonArray = jsonObject.getJSONArray("tags");
                if (jsonArray != null && jsonArray.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        stringBuilder.append("#");
                        stringBuilder.append(jsonArray.getString(i));
                    }

                    postShareMediaInfo.mTag = stringBuilder.toString();
                }
            }

            //是否跳转 FallBack H5 页面
            if (jsonObject.containsKey("disableFallback")) {
                // getBooleanValue reads a null value as false.
                postShareMediaInfo.mDisableFallback = jsonObject.getBooleanValue("disableFallback");
            }

            //外部的额外补充
            if (jsonObject.containsKey("extraInfo")) {
                // extraInfo is serialized to a JSON string. m2uExtraInfo below is passed as a
                // string without that step.
                JSONObject jo = jsonObject.getJSONObject("extraInfo");
                if (jo != null) {
                    postShareMediaInfo.mExtraInfo = jo.toJSONString();
                }
            }

            //M2u 扩展字段
            if (jsonObject.containsKey("m2uExtraInfo")) {
                postShareMediaInfo.mM2uExtraInfo = jsonObject.getString("m2uExtraInfo");
            }

            //解析媒体资源额外信息
            if (jsonObject.containsKey("mediaInfoMap")) {
                JSONObject jo = jsonObject.getJSONObject("mediaInfoMap");
                if (jo != null) {
                    Map<String, Object> mediaInfoMap = new HashMap<>();
                    // Copies each top-level entry into a plain HashMap. Nested values keep their
                    // fastjson types.
                    for (String key : jo.keySet()) {
                        mediaInfoMap.put(key, jo.get(key));
                    }

                    postShareMediaInfo.mMediaInfoMap = mediaInfoMap;
                }
            }
        }
        return postShareMediaInfo;
    }

    /**
     * 解析平台数组，为空时默认快手主站
     * @param jsonArray
     * @return
     */
    public static String[] parsePlatformArray(JSONArray jsonArray) {
        // Public because the login flow in the module reuses it. A non-empty array is copied entry
        // by entry, so ["x","y"] gives {"x","y"}. Null or empty input yields the single default
        // "kwai_app".
        if (jsonArray != null && jsonArray.size() > 0) {
            String[] platformArray = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                platformArray[i] = jsonArray.getString(i);
            }
            return platformArray;
        } else {
            return new String[]{"kwai_app"};
        }
    }

    /**
     * 解析图片数据
     * @param path
     * @return
     */
    public static byte[] parseImageData(String path) {
        // Null or empty input, and an image file that cannot be decoded, return null. The extension
        // check ignores case, so ".PNG" is also read as a file.
        if (!TextUtils.isEmpty(path)) {
            String lowerPath = path.toLowerCase();
            if (lowerPath.endsWith(".png")) {
                // PNG and JPEG files are decoded and then re-encoded at quality 100 in their own
                // format. The result is therefore the re-compressed bitmap, not the file's raw
                // bytes.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return null;
                }
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                return output.toByteArray();
            } else if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return null;
                }
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                return output.toByteArray();
            } else {
                // Any other text is treated as Base64 data, so a path with another extension such
                // as .webp is decoded as Base64 rather than read as a file. Android's
                // Base64.decode throws IllegalArgumentException on text it cannot decode.
                return Base64.decode(path, Base64.DEFAULT);
            }
        }
        return null;
    }

    /**
     * 拉起快手的回调
     * @param baseResp
     */
    @Override
    public void onRespResult(BaseResp baseResp) {
        // Each branch tests one response class and forwards its code and message to the callback
        // stored by the matching request method. A null response, or one of any other class, is
        // ignored. Stored callbacks are not cleared here, so a callback stays in place until that
        // request method runs again.
        if (baseResp != null) {
            if (baseResp instanceof ShareMessage.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mShareMessageCallback);
            } else if (baseResp instanceof ShareMessageToBuddy.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mShareMessageToBuddyCallback);
            } else if (baseResp instanceof ShowProfile.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mShowProfileCallback);
            } else if (baseResp instanceof SinglePicturePublish.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mPublishPictureCallback);
            } else if (baseResp instanceof SinglePictureEdit.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mEditPictureCallback);
            } else if (baseResp instanceof SingleVideoPublish.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mPublishSingleVideoCallback);
            } else if (baseResp instanceof SingleVideoEdit.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mEditSingleVideoCallback);
            } else if (baseResp instanceof SingleVideoClip.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mClipSingleVideoCallback);
            } else if (baseResp instanceof MultiMediaClip.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mClipMultiMediaCallback);
            } else if (baseResp instanceof AICutMedias.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mAICutMediasCallback);
            }
        }
    }

    /**
     * H5 的回调
     * @param errorCode
     * @param errorMsg
     * @param uniJSCallback
     */
    private void onCallback(int errorCode, String errorMsg, UniJSCallback uniJSCallback) {
        // The JavaScript side gets an object with errorCode and errorMsg taken unchanged from the
        // SDK response. A null callback means no reply is sent.
        if (uniJSCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("errorMsg", errorMsg);
            uniJSCallback.invoke(jsonObject);
        }
    }
}
