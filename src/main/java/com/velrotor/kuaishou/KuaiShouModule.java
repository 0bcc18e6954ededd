/*
 * Exposes the Kwai features to uni-app JavaScript as module methods. auth builds a login request
 * and sends it straight to KwaiAuthAPI, turning its success, failure and cancel callbacks into
 * JSON replies. Each sharing and media method checks that the host context is an Activity and then
 * forwards to the shared KuaiShouManager. That manager's init must already have run; it stores the
 * callback and answers it when the SDK responds. When the context is not an Activity, nothing is
 * sent and the callback is never invoked.
 */
package com.velrotor.kuaishou;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class KuaiShouModule extends UniModule {

    /**
     * 快手登录授权
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void auth(final JSONObject jsonObject, final UniJSCallback jsCallback) {
        // Both conditions are needed: the SDK call takes an Activity, and the options object is
        // read below without further null checks. If either check fails, the method returns
        // silently and jsCallback is never invoked.
        if (jsonObject != null && mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();

            KwaiAuthRequest.Builder builder = new KwaiAuthRequest.Builder();
            if (jsonObject.containsKey("state")) {
                builder.setState(jsonObject.getString("state"));
            }

            //授权方式
            builder.setAuthMode("code");

            // loginType is read as an int and defaults to 1 when the key is absent. A key that is
            // present but null reads as 0 through getIntValue.
            if (jsonObject.containsKey("loginType")) {
                builder.setLoginType(jsonObject.getIntValue("loginType"));
            } else {
                builder.setLoginType(1);
            }

            // Platforms use the manager's parser, so a missing or empty platformArray becomes the
            // single default "kwai_app".
            builder.setPlatformArray(KuaiShouManager.parsePlatformArray(jsonObject.getJSONArray("platformArray")));

            KwaiAuthAPI.getInstance().sendRequest(activity, builder.build(), new ILoginListener() {
                // Success always reports errorCode 1. errorMsg, state and code are added only when
                // the response object is non-null, so the reply may lack the code.
                @Override
                public void onSuccess(InternalResponse internalResponse) {
                    if (jsCallback != null) {
                        // This local object shadows the options parameter, so the reply is built
                        // fresh and does not echo the request.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errorCode", 1);
                        if (internalResponse != null) {
                            jsonObject.put("errorMsg", internalResponse.getErrorMsg());
                            jsonObject.put("state", internalResponse.getState());
                            jsonObject.put("code", internalResponse.getCode());
                        }
                        jsCallback.invoke(jsonObject);
                    }
                }

                // Failure passes the SDK's own state, code and message through unchanged.
                @Override
                public void onFailed(String state, int errCode, String errMsg) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("state", state);
                        jsonObject.put("errorCode", errCode);
                        jsonObject.put("errorMsg", errMsg);
                        jsCallback.invoke(jsonObject);
                    }
                }

                // Cancel is reported as errorCode -1 with the fixed message onCancel, and carries
                // no state.
                @Override
                public void onCancel() {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errorCode", -1);
                        jsonObject.put("errorMsg", "onCancel");
                        jsCallback.invoke(jsonObject);
                    }
                }
            });
        }
    }

    /**
     * 开放 SDK 配置
     * @param jsonObject
     */
    @UniJSMethod
    public void setOpenSdkConfig(JSONObject jsonObject) {
        // Forwards without an Activity check. The manager ignores the call when its client has not
        // been created yet or the options are null.
        KuaiShouManager.getInstance().setOpenSdkConfig(jsonObject);
    }

    /**
     * 打开 KWAI APP 分享消息到快手
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void shareMessage(JSONObject jsonObject, UniJSCallback jsCallback) {
        // Without an Activity host the share is dropped and jsCallback is never called. Otherwise
        // the manager keeps the callback until the SDK replies with a share response.
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().shareMessage(activity, jsonObject, jsCallback);
        }
    }

    /**
     * 分享消息给好友
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void shareMessageToBuddy(JSONObject jsonObject, UniJSCallback jsCallback) {
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().shareMessageToBuddy(activity, jsonObject, jsCallback);
        }
    }

    /**
     * 打开快手用户信息
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void showProfile(JSONObject jsonObject, UniJSCallback jsCallback) {
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().showProfile(activity, jsonObject, jsCallback);
        }
    }

    /**
     * 发布单张图到快手
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void publishPicture(JSONObject jsonObject, UniJSCallback jsCallback) {
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().publishPicture(activity, jsonObject, jsCallback);
        }
    }

    /**
     * 打开快手图片编辑页面
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void editPicture(JSONObject jsonObject, UniJSCallback jsCallback) {
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().editPicture(activity, jsonObject, jsCallback);
        }
    }

    /**
     * 发布单视频到快手
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void publishSingleVideo(JSONObject jsonObject, UniJSCallback jsCallback) {
        // Only this request reads the cover key. The manager copies it before filling the shared
        // media fields.
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().publishSingleVideo(activity, jsonObject, jsCallback);
        }
    }

    /**
     * 打开快手单视频编辑页面
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void editSingleVideo(JSONObject jsonObject, UniJSCallback jsCallback) {
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().editSingleVideo(activity, jsonObject, jsCallback);
        }
    }

    /**
     * 打开快手单视频裁剪页面
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void clipSingleVideo(JSONObject jsonObject, UniJSCallback jsCallback) {
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().clipSingleVideo(activity, jsonObject, jsCallback);
        }
    }

    /**
     * 打开快手多素材裁剪页面
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void clipMultiMedia(JSONObject jsonObject, UniJSCallback jsCallback) {
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().clipMultiMedia(activity, jsonObject, jsCallback);
        }
    }

    /**
     * 打开快手智能成片页面
     * @param jsonObject
     * @param jsCallback
     */
    @UniJSMethod
    public void aiCutMedias(JSONObject jsonObject, UniJSCallback jsCallback) {
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            // The manager stores this callback in a field of its own, so a reply to this request
            // never reaches callbacks of other kinds.
            KuaiShouManager.getInstance().aiCutMedias(activity, jsonObject, jsCallback);
        }
    }

    //统一回调
    private void onCallback(String type, Object data, UniJSCallback jsCallback) {
        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("data", data);
            jsCallback.invoke(jsonObject);
        }
    }
}
