/*
 * Forwards share requests from a bridge tunnel to the share service and reports each outcome back
 * on that tunnel as a JSON event. requestShareContent packs the request into an Intent for
 * ShareTransferActivity, and the static doShare takes the same values as parameters. doShare
 * resolves the channel, builds a TTShareModel for the content type, and either shows a share panel
 * or shares directly. Results pass through mErrorCodeMap and are sent as
 * requestShareContentResult, and the host activity is finished once the static flags mUsePanel,
 * panelDismiss and receivedShareResult allow it. requestNeedUsePanel must be called before
 * requestShareContent, because shareContent copies the flag into the Intent when it runs.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.activity.ShareTransferActivity;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.TTPanelItemType;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTDYAnchorAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.ITTPanelItem;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one tunnel, but the panel flag and the two progress flags are static, so
 * they describe the most recent share on any instance.
 */
public class ShareModule implements BaseModule {

    /**
     * Bridge tunnel on which result events are registered and sent; it is also handed to the
     * transfer activity so its results go back on the same tunnel.
     */
    private String mTunnel;
    /**
     * Supplies the current foreground activity, which launches the transfer activity and hosts the
     * share in the other share path.
     */
    private IApplicationProvider mApplication;

    /**
     * 用来记录初始话panel需要的参数
     */
    private static boolean mUsePanel;

    /**
     * Event for every result of the doShare path: success, mapped errors, unknown type and panel
     * cancel. doShare registers it on the tunnel before anything can send it.
     */
    private static final String SDK_SHARE_CONTENT_RESULT = "requestShareContentResult";

    /**
     * Separate event for shareBehind results, so they never mix with panel or transfer-activity
     * results.
     */
    private static final String SDK_SHARE_CONTENT_BEHIND_RESULT = "requestShareContentBehindResult";

    /**
     * SDK error codes used as keys in the static map below; the other keys there are written as
     * plain literals.
     */
    private static final int ERROR_SDK_IMAGE_LOCAL_URL_ERROR = 10053;
    private static final int ERROR_SDK_IMAGE_URL_NOT_SUPPORT = 10054;

    private static final int ERROR_SDK_APP_VERSION_NOT_SUPPORT = 10015;
    private static final int ERROR_SDK_APP_INIT_FAILED = 10016;


    /**
     * Integer values callers send as shareSource; getShareItemType turns them into channel types,
     * and 0 or any value outside 1 to 18 gives no channel.
     */
    public class GMUGShareSource {
        static final int GMUGShareSourceNone = 0;
        static final int GMUGShareSourceQQZone = 1;
        static final int GMUGShareSourceQQFriend = 2;
        static final int GMUGShareSourceWeChatFriend = 3;
        static final int GMUGShareSourceWeChatTimeLine = 4;
        static final int GMUGShareSourceWeibo = 5;
        static final int GMUGShareSourceAwe = 6;
        static final int GMUGShareSourceFacebook = 7;
        static final int GMUGShareSourceMessenger = 8;
        static final int GMUGShareSourceInstagram = 9;
        static final int GMUGShareSourceWhatsApp = 10;
        static final int GMUGShareSourceLine = 11;
        static final int GMUGShareSourceKakao = 12;
        static final int GMUGShareSourceTiktok = 13;
        static final int GMUGShareSourceTwitter = 14;
        static final int GMUGShareSourceSnapChat = 15;
        static final int GMUGShareSourceAweIM = 16;
        static final int GMUGShareSourceVK = 17;
        static final int GMUGShareSourceImageShare = 18;

    }

    /**
     * Values of contentType read by the switch in doShare; 2 and 3 both take the link path, and
     * any other value is reported as an unknown type.
     */
    public class GMShareContentType {
        static final int GMShareContentTypeText = 0;
        static final int GMShareContentTypeImage = 1;
        static final int GMShareContentTypeImageUrl = 2;
        static final int GMShareContentTypeWebPage = 3;
        static final int GMShareContentTypeVideo = 4;
    }

    /**
     * Codes sent to the bridge caller in the "code" field; success is sent as 0, which is not in
     * this list, so a bridge code is never 0 on failure.
     */
    static class GMShareErrorType {
        public static final int GMShareErrorTypeAppNotInstalled = 1001;
        public static final int GMShareErrorTypeAppNotSupportAPI = 1002;
        public static final int GMShareErrorTypeAppNotSupportShareType = 1003;
        public static final int GMShareErrorTypeInvalidContent = 1004;
        public static final int GMShareErrorTypeNoTitle = 1005;
        public static final int GMShareErrorTypeNoWebPageURL = 1006;
        public static final int GMShareErrorTypeNoImage = 1007;
        public static final int GMShareErrorTypeNoVideo = 1008;
        public static final int GMShareErrorTypeUserCancel = 1009;
        public static final int GMShareErrorTypeNoValidItemInPanel = 1010;
        public static final int GMShareErrorTypeExceedMaxVideoSize = 1011;
        public static final int GMShareErrorTypeExceedMaxImageSize = 1012;
        public static final int GMShareErrorTypeExceedMaxTitleSize = 1013;
        public static final int GMShareErrorTypeExceedMaxDescSize = 1014;
        public static final int GMShareErrorTypeExceedMaxWebPageURLSize = 1015;
        public static final int GMShareErrorTypeExceedMaxFileSize = 1016;
        public static final int GMShareErrorTypeOther = 1017;
        public static final int GMShareErrorTypeDataNull = 1018;
        public static final int GMShareErrorTypeContextNull = 1019;
        public static final int GMShareErrorTypeIconNull = 1020;
        public static final int GMShareErrorTypeImageError = 1021;
        public static final int GMShareErrorTypeVideoFileNull = 1022;
        public static final int GMShareErrorTypeFilePathNull = 1023;
        public static final int GMShareErrorTypeFileNameNull = 1024;
        public static final int GMShareErrorTypeNotSupportH5 = 1025;
        public static final int GMShareErrorTypeNotSupportTW = 1026;
        public static final int GMShareErrorTypeNotSupportText = 1027;
        public static final int GMShareErrorTypeNotSupportImage = 1028;
        public static final int GMShareErrorTypeNotSupportVideo = 1029;
        public static final int GMShareErrorTypeNotSupportFile = 1030;

        public static final int GMShareErrorTypeLocalImagePathError = 1031;

        public static final int GMShareErrorTypeNotSupportImageUrl = 1032;
        public static final int GMShareErrorTypeNotSupportAppVersion = 1033;
        public static final int GMShareErrorTypeNotAppInit = 1034;

        public static final int GMShareErrorTypeImageFetchFailed = 1035;

        public static final int GMShareErrorTypeVideoTitleEmpty = 1036;
        public static final int GMShareErrorTypeTargetUrlEmpty = 1037;

        public static final int GMShareErrorTypeVideoFetchFailed = 1038;

        public static final int GMShareErrorTypeBehindAuthError = 1039;
        public static final int GMShareErrorTypeBehindCreateVideo = 1040;
        public static final int GMShareErrorTypeBehindUploadVideo = 1041;
        public static final int GMShareErrorTypeNotToutiaoChannel = 1042;
        public static final int GMShareErrorTypeNotDouyinLogin = 1043;
        /**
         * sendUnknownType sends it when no channel could be resolved.
         */
        public static final int GMShareErrorTypeNotSupportApp = -1;

    }


    // Maps share SDK error codes to bridge error codes
    private static SparseIntArray mErrorCodeMap = new SparseIntArray();
    static {
        // Several SDK codes collapse into one bridge code, for example 10021, 10031 and 10041 all
        // become GMShareErrorTypeNoTitle (1005), so the bridge code cannot be mapped back to a
        // single SDK code.
        mErrorCodeMap.put(
                10011,
                GMShareErrorType.GMShareErrorTypeAppNotInstalled
        );
        mErrorCodeMap.put(
                10010,
                GMShareErrorType.GMShareErrorTypeDataNull
        );
        mErrorCodeMap.put(
                10090,
                GMShareErrorType.GMShareErrorTypeExceedMaxFileSize
        );
        mErrorCodeMap.put(
                10091,
                GMShareErrorType.GMShareErrorTypeExceedMaxImageSize
        );
        mErrorCodeMap.put(
                10012,
                GMShareErrorType.GMShareErrorTypeContextNull
        );
        mErrorCodeMap.put(
                10072,
                GMShareErrorType.GMShareErrorTypeFileNameNull
        );
        mErrorCodeMap.put(
                10070,
                GMShareErrorType.GMShareErrorTypeNotSupportFile
        );
        mErrorCodeMap.put(
                10071,
                GMShareErrorType.GMShareErrorTypeFilePathNull
        );
        mErrorCodeMap.put(
                10023,
                GMShareErrorType.GMShareErrorTypeIconNull
        );
        mErrorCodeMap.put(
                10020,
                GMShareErrorType.GMShareErrorTypeNotSupportH5
        );
        mErrorCodeMap.put(
                10021,
                GMShareErrorType.GMShareErrorTypeNoTitle
        );
        mErrorCodeMap.put(
                10001,
                GMShareErrorType.GMShareErrorTypeUserCancel
        );
        mErrorCodeMap.put(
                10013,
                GMShareErrorType.GMShareErrorTypeDataNull
        );
        mErrorCodeMap.put(
                10061,
                GMShareErrorType.GMShareErrorTypeNoVideo
        );
        mErrorCodeMap.put(
                10060,
                GMShareErrorType.GMShareErrorTypeNotSupportVideo
        );
        mErrorCodeMap.put(
                10063,
                GMShareErrorType.GMShareErrorTypeVideoFileNull
        );
        mErrorCodeMap.put(
                10041,
                GMShareErrorType.GMShareErrorTypeNoTitle
        );
        mErrorCodeMap.put(
                10040,
                GMShareErrorType.GMShareErrorTypeNotSupportText
        );
        mErrorCodeMap.put(
                10051,
                GMShareErrorType.GMShareErrorTypeNoImage
        );
        mErrorCodeMap.put(
                10052,
                GMShareErrorType.GMShareErrorTypeImageError
        );
        mErrorCodeMap.put(
                10050,
                GMShareErrorType.GMShareErrorTypeNotSupportImage
        );
        mErrorCodeMap.put(
                10032,
                GMShareErrorType.GMShareErrorTypeNoImage
        );
        mErrorCodeMap.put(
                10031,
                GMShareErrorType.GMShareErrorTypeNoTitle
        );
        mErrorCodeMap.put(
                10030,
                GMShareErrorType.GMShareErrorTypeNotSupportTW
        );
        mErrorCodeMap.put(
                10022,
                GMShareErrorType.GMShareErrorTypeNoWebPageURL
        );
        mErrorCodeMap.put(
                10062,
                GMShareErrorType.GMShareErrorTypeExceedMaxVideoSize
        );
        mErrorCodeMap.put(
                10092,
                GMShareErrorType.GMShareErrorTypeExceedMaxVideoSize
        );
        // 10014 maps explicitly to GMShareErrorTypeOther (1017), the same value that any unmapped
        // SDK code falls back to in the result callbacks.
        mErrorCodeMap.put(
                10014,
                GMShareErrorType.GMShareErrorTypeOther
        );

        // These four keys use the named SDK constants declared above instead of literals.
        mErrorCodeMap.put(
                ERROR_SDK_IMAGE_LOCAL_URL_ERROR,
                GMShareErrorType.GMShareErrorTypeLocalImagePathError
        );

        mErrorCodeMap.put(
                ERROR_SDK_IMAGE_URL_NOT_SUPPORT,
                GMShareErrorType.GMShareErrorTypeNotSupportImageUrl
        );

        mErrorCodeMap.put(
                ERROR_SDK_APP_VERSION_NOT_SUPPORT,
                GMShareErrorType.GMShareErrorTypeNotSupportAppVersion
        );

        mErrorCodeMap.put(
                ERROR_SDK_APP_INIT_FAILED,
                GMShareErrorType.GMShareErrorTypeNotAppInit
        );

        // The SDK keys 11000 to 11004 map onto bridge codes 1039 to 1043, though not in key order:
        // 11003 gives 1042 and 11004 gives 1043.
        mErrorCodeMap.put(
                11000,
                GMShareErrorType.GMShareErrorTypeBehindAuthError
        );

        mErrorCodeMap.put(
                11004,
                GMShareErrorType.GMShareErrorTypeNotDouyinLogin
        );

        mErrorCodeMap.put(
                11003,
                GMShareErrorType.GMShareErrorTypeNotToutiaoChannel
        );

        mErrorCodeMap.put(
                11001,
                GMShareErrorType.GMShareErrorTypeBehindCreateVideo
        );

        mErrorCodeMap.put(
                11002,
                GMShareErrorType.GMShareErrorTypeBehindUploadVideo
        );

        mErrorCodeMap.put(
                10055,
                GMShareErrorType.GMShareErrorTypeImageFetchFailed
        );

        mErrorCodeMap.put(
                10066,
                GMShareErrorType.GMShareErrorTypeVideoFetchFailed
        );

        mErrorCodeMap.put(
                10064,
                GMShareErrorType.GMShareErrorTypeVideoTitleEmpty
        );

        mErrorCodeMap.put(
                10065,
                GMShareErrorType.GMShareErrorTypeTargetUrlEmpty
        );

    }

    /**
     * Set true by the panel's dismiss callback and reset at the start of each doShare;
     * ShareEventCallback reads it to decide whether a panel share may finish its host activity
     * yet.
     */
    private static boolean panelDismiss;
    /**
     * Set true by ShareEventCallback after it sends a result; the panel's dismiss callback reads
     * it so that whichever of the two events comes last finishes the activity.
     */
    private static boolean receivedShareResult;



    /**
     * Only stores the tunnel and provider; no event is registered until a share method runs.
     */
    public ShareModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mApplication = application;
    }

    /**
     * Stored in a static field so the static doShare and the callbacks see it; shareContent also
     * copies it into the Intent, so the value at that moment is the one sent with the request.
     */
    @GBridgeMethod(callName = "requestNeedUsePanel")
    public void setUserPanel(@GBridgeParam(value = "need")boolean usePanel) {
        mUsePanel = usePanel;
    }

    /**
     * 方案: 使用一个透明的Activity作为分享的中间页.
     * 需要的参数:
     * 1. 分享到哪个渠道.
     * 2. 分享的数据.
     */
    @GBridgeMethod(callName = "requestShareContent")
    public void shareContent(@GBridgeParam("data") JSONObject data) {
        // Starts the share inside a separate activity instead of sharing from the caller's
        // activity.
        SdkLog.v("SdkInteraction", "share");
        Intent intent = new Intent(mApplication.getCurrentActivity(), ShareTransferActivity.class);
        // optString gives "" and optInt gives 0 for missing keys, so every extra is present; a
        // missing contentType becomes 0 (text) and a missing shareSource becomes 0, which resolves
        // to no channel.
        intent.putExtra("userPanel", mUsePanel);
        intent.putExtra("title", data.optString("title"));
        intent.putExtra("desc", data.optString("desc"));
        intent.putExtra("imagePath", data.optString("imagePath"));
        intent.putExtra("thumbImagePath", data.optString("thumbImagePath"));
        intent.putExtra("imageUrl", data.optString("imageUrl"));
        intent.putExtra("webPageUrl", data.optString("webPageUrl"));
        intent.putExtra("videoUrl", data.optString("videoUrl"));
        intent.putExtra("videoPath", data.optString("videoPath"));
        intent.putExtra("contentType", data.optInt("contentType"));
        intent.putExtra("shareSource", data.optInt("shareSource"));
        intent.putExtra("aweUniqueId", data.optString("aweUniqueId"));
        intent.putExtra("aweHashtag", data.optString("aweHashtag"));
        intent.putExtra("aweExtraJson", data.optString("aweExtraJson"));

        // No panelId extra is written here, while doShare takes one as a parameter.
        intent.putExtra("tunnel", mTunnel);
        // The launch depends on getCurrentActivity returning an activity both when the Intent is
        // built and here.
        mApplication.getCurrentActivity().startActivity(intent);
    }

    /**
     * Synchronous bridge call: the service's boolean is returned straight to the caller instead of
     * being sent as an event.
     */
    @GBridgeMethod(callName = "requestShareBehindEnable", sync = true)
    public boolean shareBehindEnable() {
        return ComponentsHelper.getComponent(IShareService.class).shareBehindEnable();
    }

    @GBridgeMethod(callName = "requestShareContentBehindWithStatus")
    public void shareBehind(@GBridgeParam("data") JSONObject data) {
        // Registered before the share starts, so the anonymous callback below can send the result
        // event on this tunnel.
        GBridgeManager.registerEvent(mTunnel, SDK_SHARE_CONTENT_BEHIND_RESULT);

        IShareService shareService = ComponentsHelper.getComponent(IShareService.class);
        // optBoolean gives false when "withAnchor" is missing.
        boolean withAnchor = data.optBoolean("withAnchor");
        String videoPath = data.optString("videoPath");
        // The local path wins and videoUrl is only a fallback, which is the reverse of doShare,
        // where videoUrl wins over videoPath.
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = data.optString("videoUrl");
        }
        // The channel is always the DOUYIN item type here and the title comes from the request;
        // the callback only sends the result event and finishes no activity.
        TTShareModel model = buildVideoShareModel(
                data.optString("title"),
                videoPath,
                TTShareItemType.DOUYIN,
                data.optString("aweHashtag"),
                data.optString("aweExtraJson"),
                new TTShareEventCallback.EmptyShareEventCallBack() {
                    @Override
                    public void onShareResultEvent(TTShareResult result) {
                        JSONObject object = new JSONObject();
                        // Error code 10000 is the only value treated as success; it is sent as
                        // code 0 along with the channel.
                        if (result.errorCode == 10000) {
                            BaseModule.add(object, "code", 0);
                            BaseModule.add(object, "channel", result.shareType);
                        } else {
                            // SparseIntArray.get returns 0 for a missing key, which becomes 1017:
                            // SDK code 10011 is sent as 1001, while an unmapped code such as 12345
                            // is sent as 1017 along with the SDK message.
                            int error = mErrorCodeMap.get(result.errorCode);
                            BaseModule.add(object, "code", error == 0 ? GMShareErrorType.GMShareErrorTypeOther : error);
                            BaseModule.add(object, "message", result.errorMsg);
                            BaseModule.add(object, "channel", result.shareType);
                        }
                        GBridgeManager.sendEvent(mTunnel, SDK_SHARE_CONTENT_BEHIND_RESULT, object);
                    }
                }
        );
        // Passes the current foreground activity and the request's withAnchor flag through
        // unchanged.
        shareService.shareContentBehind(
                mApplication.getCurrentActivity(),
                model,
                withAnchor
        );
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }


    /**
     * Static entry for one share request, run with the host activity that the request was sent to.
     * The host is finished through sendUnknownType, ShareEventCallback or the panel callbacks,
     * depending on how the share ends.
     */
    public static void doShare(
            String tunnel,
            final Activity activity,
            boolean usePanel,
            String panelId,
            String title,
            String desc,
            String imagePath,
            String thumbImagePath,
            String imageUrl,
            String webPageUrl,
            String videoUrl,
            String videoPath,
            int shareContentType,
            int shareSource,
            String awePublishId,
            String aweHashTag,
            String aweExtJson
    ) {
        SdkLog.v("SdkInteraction", " title: " + title + " desc: " + desc + " " +
                "imagePath: " + imagePath + " thumbImagePath: " + thumbImagePath + " " +
                "imageUrl: " + imageUrl + " webPageUrl: " + webPageUrl + " videoUrl: " + videoUrl
                + " videoPath: " + videoPath + " shareContentType: " + shareContentType
                + " shareSource: " + shareSource + "aweHashTag:" + aweHashTag + "aweExtJson:" + aweExtJson);

        // Resets both flags before the share starts; a true value left from an earlier share could
        // make this share's first result or dismiss finish the host too early.
        panelDismiss = false;
        receivedShareResult = false;
        // Registers the result event first, because even the immediate unknown-type reply below
        // sends on it.
        GBridgeManager.registerEvent(tunnel, SDK_SHARE_CONTENT_RESULT);

        TTShareItemType shareItemType = getShareItemType(shareSource);
        // The check reads the static mUsePanel, not the usePanel parameter; when that flag is on,
        // a null channel goes on into the content switch and the panel chooses the target.
        if (!mUsePanel && shareItemType == null) {
            sendUnknownType(tunnel, activity, null);
            return;
        }

        // Each branch builds a model whose ShareEventCallback keeps the tunnel and host activity,
        // so the result and finishing are handled later.
        switch (shareContentType) {
            case GMShareContentType.GMShareContentTypeText: {
                SdkLog.v("SdkInteraction", "share text ");
                shareText(tunnel, activity, usePanel, panelId, title, desc, shareItemType);
                break;
            }
            case GMShareContentType.GMShareContentTypeImage: {
                SdkLog.v("SdkInteraction", "share image.");
                // A non-empty imageUrl is used; otherwise imagePath, so imageUrl "" with imagePath
                // "/a.png" shares "/a.png".
                shareImage(
                        tunnel,
                        activity,
                        usePanel,
                        panelId,
                        title,
                        desc,
                        TextUtils.isEmpty(imageUrl) ? imagePath : imageUrl,
                        shareItemType
                );
                break;
            }
            // Both image-URL and web-page content are sent as a link share; shareLink picks which
            // URL becomes the link.
            case GMShareContentType.GMShareContentTypeImageUrl:
            case GMShareContentType.GMShareContentTypeWebPage: {
                SdkLog.v("SdkInteraction", "share link.");
                shareLink(
                        tunnel,
                        activity,
                        usePanel,
                        panelId,
                        title,
                        desc,
                        thumbImagePath,
                        imageUrl,
                        webPageUrl,
                        videoUrl,
                        shareItemType
                );
                break;
            }
            case GMShareContentType.GMShareContentTypeVideo: {
                SdkLog.v("SdkInteraction", "share video.");
                // A non-empty videoUrl wins over videoPath; title, desc and thumbnail are not
                // passed for video.
                shareVideo(
                        tunnel,
                        activity,
                        usePanel,
                        panelId,
                        TextUtils.isEmpty(videoUrl) ? videoPath : videoUrl,
                        shareItemType, aweHashTag, awePublishId, aweExtJson
                );
                break;
            }
            // Reaching here with a resolved channel reports code 1003; a null channel, possible
            // only when mUsePanel is on, reports -1.
            default: {
                SdkLog.v("SdkInteraction", "share unkown type.");
                sendUnknownType(tunnel, activity, shareItemType);
            }
        }
    }


    /**
     * Sends the error event and closes the host activity straight away, since no share callback
     * will arrive to do it. A null type gives -1 and any other type gives 1003.
     */
    private static void sendUnknownType(String tunnel, Activity activity, TTShareItemType type) {
        JSONObject object = new JSONObject();
        if (type == null) {
            BaseModule.add(object, "code", GMShareErrorType.GMShareErrorTypeNotSupportApp);
        } else {
            BaseModule.add(object, "code", GMShareErrorType.GMShareErrorTypeAppNotSupportShareType);
        }
        BaseModule.add(object, "message", "share unkown type.");
        GBridgeManager.sendEvent(tunnel, SDK_SHARE_CONTENT_RESULT, object);

        // The isFinishing check avoids calling finish on an activity that is already closing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Builds a text-only model with the title and desc; the result comes back through
     * ShareEventCallback whether the panel or a direct share is used.
     */
    private static void shareText(
            String tunnel,
            Activity activity,
            boolean usePanel,
            String panelId,
            String title,
            String desc,
            TTShareItemType shareItemType
    ) {
        IShareService shareService =
                ComponentsHelper.getComponent(IShareService.class);

        TTShareModel model = new TTShareModel.Builder()
                .setTitle(title)
                .setText(desc)
                .setShareType(shareItemType)
                .setIsOnlyShareText(true)
                .setEventCallBack(new ShareEventCallback(tunnel, activity))
                .build();

        // Here the usePanel parameter picks between the panel and a direct share, while result
        // handling reads the static mUsePanel.
        if (usePanel) {
            shareService.showPanel(activity, constructTTPanelContent(tunnel, activity, panelId, model));
        } else {
            shareService.share(activity, model);
        }
    }

    /**
     * The one image string, URL or local path as chosen by doShare, is set both as the image and
     * as the hidden image URL.
     */
    private static void shareImage(
            String tunnel,
            Activity activity,
            boolean usePanel,
            String panelId,
            String title,
            String desc,
            String imageUrl,
            TTShareItemType shareItemType
    ) {
        IShareService shareService =
                ComponentsHelper.getComponent(IShareService.class);

        TTShareModel model = new TTShareModel.Builder()
                .setTitle(title)
                .setText(desc)
                .setImageUrl(imageUrl)
                .setHiddenImageUrl(imageUrl)
                .setIsOnlyShareImage(true)
                .setShareType(shareItemType)
                .setEventCallBack(new ShareEventCallback(tunnel, activity))
                .build();

        if (usePanel) {
            shareService.showPanel(activity, constructTTPanelContent(tunnel, activity, panelId, model));
        } else {
            shareService.share(activity, model);
        }
    }

    /**
     * Chooses the link URL in order: webPageUrl, then imageUrl, then videoUrl, else "". For
     * example webPageUrl "", imageUrl "" and videoUrl "v.mp4" give the link "v.mp4"; the parameter
     * imageUrl is reused to hold the chosen link.
     */
    private static void shareLink(
            String tunnel,
            Activity activity,
            boolean usePanel,
            String panelId,
            String title,
            String desc,
            String thumbImagePath,
            String imageUrl,
            String webPageUrl, String videoUrl,
            TTShareItemType shareItemType
    ) {
        if (!TextUtils.isEmpty(webPageUrl)) {
            imageUrl = webPageUrl;
        } else if (TextUtils.isEmpty(imageUrl)) {
            if (!TextUtils.isEmpty(videoUrl)) {
                imageUrl = videoUrl;
            } else {
                imageUrl = "";
            }
        }
        // thumbImagePath is passed as the thumbnail URL, and the model is marked as H5-only.
        TTShareModel model = new TTShareModel.Builder()
                .setTitle(title)
                .setText(desc)
                .setLinkUrl(imageUrl)
                .setShareType(shareItemType)
                .setIsOnlyShareH5(true)
                .setThumbnailUrl(thumbImagePath)
                .setEventCallBack(new ShareEventCallback(tunnel, activity))
                .build();

        IShareService shareService =
                ComponentsHelper.getComponent(IShareService.class);
        if (usePanel) {
            shareService.showPanel(activity, constructTTPanelContent(tunnel, activity, panelId, model));
        } else {
            shareService.share(activity, model);
        }
    }

    /**
     * Uses an empty title and the shared video builder; aweUniqueId is not passed to the model.
     */
    private static void shareVideo(
            String tunnel,
            Activity activity,
            boolean usePanel,
            String panelId,
            String videoPath,
            TTShareItemType shareItemType,
            String aweHashtag,
            String aweUniqueId,
            String aweExtraJson) {
        TTShareModel model = buildVideoShareModel(
                "",
                videoPath,
                shareItemType,
                aweHashtag,
                aweExtraJson,
                new ShareEventCallback(tunnel, activity)
        );

        IShareService shareService =
                ComponentsHelper.getComponent(IShareService.class);

        if (usePanel) {
            shareService.showPanel(activity, constructTTPanelContent(tunnel, activity, panelId, model));
        } else {
            shareService.share(activity, model);
        }
    }

    /**
     * Shared by shareVideo and shareBehind, so both paths get the same anchor info, hashtag list
     * and video-only model; only the callback differs.
     */
    private static TTShareModel buildVideoShareModel(
            String title,
            String videoPath,
            TTShareItemType shareItemType,
            String aweHashtag,
            String aweExtJson,
            TTShareEventCallback.EmptyShareEventCallBack callback
    ) {
        // The anchor business type is always set to 10, whatever the request holds.
        TTDYAnchorAppInfo item = new TTDYAnchorAppInfo();
        item.setAnchorBusinessType(10);
        // new JSONObject throws JSONException for "" or text that is not a JSON object; the error
        // is only logged and the model is still built without the game extra.
        try {
            item.setGameExtra(new JSONObject(aweExtJson));
        } catch (JSONException e) {
            SdkLog.e("share anchor error", e.toString());
        }

        // Hashtags are split on commas with no trimming, so "a,b" gives ["a", "b"] and "a, b"
        // gives ["a", " b"]; an empty string leaves the list empty.
        ArrayList<String> hashtags = new ArrayList<>();
        if(!TextUtils.isEmpty(aweHashtag)) {
            hashtags.addAll(Arrays.asList(aweHashtag.split(",")));
        }

        return new TTShareModel.Builder()
                .setTitle(title)
                .setVideoUrl(videoPath)
                .setHashTag(hashtags)
                .setTTDYAnchorAppInfo(item)
                .setShareType(shareItemType)
                .setIsOnlyShareVideo(true)
                .setEventCallBack(callback)
                .build();
    }

    /**
     * Per-share result handler holding the tunnel and host activity; it sends one result event and
     * decides whether the host can be finished now.
     */
    private static class ShareEventCallback extends TTShareEventCallback.EmptyShareEventCallBack {
        String tunnel;
        Activity activity;

        public ShareEventCallback(String tunnel, Activity activity) {
            this.tunnel = tunnel;
            this.activity = activity;
        }

        @Override
        public void onShareResultEvent(TTShareResult result) {
            // Runs the base callback before building and sending the bridge event.
            super.onShareResultEvent(result);
            JSONObject object = new JSONObject();
            // Only 10000 counts as success; every other code goes through the same map lookup and
            // 1017 fallback as in shareBehind.
            if (result.errorCode == 10000) {
                BaseModule.add(object, "code", 0);
                BaseModule.add(object, "channel", result.shareType);
            } else {
                int error = mErrorCodeMap.get(result.errorCode);
                BaseModule.add(object, "code", error == 0 ? GMShareErrorType.GMShareErrorTypeOther : error);
                BaseModule.add(object, "message", result.errorMsg);
                BaseModule.add(object, "channel", result.shareType);
            }
            GBridgeManager.sendEvent(tunnel, SDK_SHARE_CONTENT_RESULT, object);
            // Set after the event is sent, so a panel dismiss that comes later can finish the
            // host.
            receivedShareResult = true;
            // With the panel flag on, the host is finished here only if the panel has already been
            // dismissed; otherwise onPanelDismiss finishes it. With the flag off, it is finished
            // right after the result.
            if (mUsePanel && panelDismiss) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            } else if (!mUsePanel) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Builds the panel around the prepared model; its callbacks write panelDismiss and send cancel
     * events on the given tunnel.
     */
    private static TTPanelContent constructTTPanelContent(String tunnel, Activity activity, String panelId, TTShareModel shareContent) {

        return new TTPanelContentBuilder(activity)
                .withShareContent(shareContent)
                .withPanelActionCallback(new OnTTPanelActionCallback.EmptyPanelActionCallback() {

                    // Item type of the last panel click, kept for onPanelDismiss; it stays null if
                    // nothing was clicked.
                    private TTPanelItemType channel;

                    @Override
                    public void onPanelClick(ITTPanelItem shareItem) {
                        channel = shareItem.getItemType();
                    }

                    @Override
                    public void onPanelDismiss(boolean showPanel) {
                        // Recorded first so that a result arriving after this dismiss finishes the
                        // host in ShareEventCallback.
                        panelDismiss = true;
                        // Finishes when the result is already in or when showPanel is false;
                        // otherwise it waits for ShareEventCallback.
                        if (!activity.isFinishing() && (receivedShareResult || !showPanel)) {
                            activity.finish();
                        }
                        // A click on the SYSTEM item finishes the host on dismiss even if no
                        // result has arrived yet.
                        if (channel == TTShareItemType.SYSTEM && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onPanelDismissByShareCanel(TTShareResult result) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", GMShareErrorType.GMShareErrorTypeUserCancel);
                        GBridgeManager.sendEvent(tunnel, SDK_SHARE_CONTENT_RESULT, object);
                    }
                })
                .withPanelId(panelId)
                .build();
    }


    /**
     * Converts a shareSource value to a channel type, for example 3 gives WX and 4 gives
     * WX_TIMELINE; package-private so other classes in this package can call it.
     */
    static TTShareItemType getShareItemType(int shareSource) {
        switch (shareSource) {
            case GMUGShareSource.GMUGShareSourceQQFriend:
                return TTShareItemType.QQ;
            case GMUGShareSource.GMUGShareSourceQQZone:
                return TTShareItemType.QZONE;
            case GMUGShareSource.GMUGShareSourceWeibo:
                return TTShareItemType.WEIBO;
            case GMUGShareSource.GMUGShareSourceWeChatFriend:
                return TTShareItemType.WX;
            case GMUGShareSource.GMUGShareSourceWeChatTimeLine:
                return TTShareItemType.WX_TIMELINE;
            case GMUGShareSource.GMUGShareSourceAwe:
                return TTShareItemType.DOUYIN;
            case GMUGShareSource.GMUGShareSourceFacebook:
                return TTShareItemType.FACEBOOK;
            case GMUGShareSource.GMUGShareSourceMessenger:
                return TTShareItemType.MESSENGER;
            case GMUGShareSource.GMUGShareSourceInstagram:
                return TTShareItemType.INSTAGRAM;
            case GMUGShareSource.GMUGShareSourceWhatsApp:
                return TTShareItemType.WHATSAPP;
            case GMUGShareSource.GMUGShareSourceLine:
                return TTShareItemType.LINE;
            case GMUGShareSource.GMUGShareSourceKakao:
                return TTShareItemType.KAKAO;
            case GMUGShareSource.GMUGShareSourceTiktok:
                return TTShareItemType.TIKTOK;
            case GMUGShareSource.GMUGShareSourceTwitter:
                return TTShareItemType.TWITTER;
            case GMUGShareSource.GMUGShareSourceSnapChat:
                return TTShareItemType.SNAPCHAT;
            case GMUGShareSource.GMUGShareSourceAweIM:
                return TTShareItemType.DOUYIN_IM;
            case GMUGShareSource.GMUGShareSourceVK:
                return TTShareItemType.VK;
            case GMUGShareSource.GMUGShareSourceImageShare:
                return TTShareItemType.IMAGE_SHARE;
            // A null return makes doShare report -1 when the panel flag is off, or code 1003 when
            // the content type is also unknown.
            case GMUGShareSource.GMUGShareSourceNone:
            default:
                return null;
        }
    }


}
