/*
 * Wraps the WeChat open SDK to share text, web links and an app download link. A lazily created
 * singleton holds one IWXAPI handle built with the app id from BaseConstants. Every share builds a
 * WXMediaMessage, wraps it in a SendMessageToWX.Req with a timestamped transaction id and the
 * target scene, and sends it through getWxApi. Only shareApp first checks that WeChat is
 * installed; the other share methods send without that check.
 */
package com.bridetra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.utils.constant.BaseConstants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WRKShareUtil {
    private static WRKShareUtil instance;
    private IWXAPI wxapi;

    private WRKShareUtil() {
    }

    /**
     * Double-checked locking takes the lock only while the instance is still null.
     */
    public static WRKShareUtil getInstance() {
        if (instance == null) {
            synchronized (WRKShareUtil.class) {
                if (instance == null) {
                    instance = new WRKShareUtil();
                }
            }
        }
        return instance;
    }
    /**
     * 检测是否安装了微信
     *
     * @return true：安装了微信。false：没有安装微信
     */
    public boolean isWeiXinAppInstall() {
        // Whichever of this method or getWxApi runs first decides which factory overload creates
        // the shared handle, and the other then reuses it.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(App.getInstance(), BaseConstants.WEIXIN_APP_ID);
        }
        if (wxapi.isWXAppInstalled()) {
            return true;
        } else {
            // As a side effect, a toast tells the user WeChat is missing, so callers need not show
            // their own message.
            ToastUtils.shortToast(App.getInstance(), "您还没有安装微信哦~");
            return false;
        }
    }
    /**
     * 微信分享时的transId
     *
     * @param type 类型
     * @return transId
     */
    public String buildTransaction(String type) {
        // The type prefix is followed by the current millisecond count, e.g. "text" plus the
        // milliseconds; a null type gives the count alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public IWXAPI getWxApi() {
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(App.getInstance(), BaseConstants.WEIXIN_APP_ID, false);
        }
        return wxapi;
    }

    /**
     * 发送文本内容到微信
     * @param text 内容
     * @param scene 分享地址（0:分享到聊天界面，1：分享到朋友圈）
     */
    public void shareTextToWx(String text,int scene) {
        // Null or empty text sends nothing and returns without notice.
        if (text == null || text.length() == 0) {
            return;
        }

        // 初始化一个 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // 发送文本类型的消息时，title字段不起作用
        msg.description = text;

        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene =scene;

        getWxApi().sendReq(req);
    }

    /**
     * 分享链接到微信朋友、微信朋友圈
     * @param webpageUrl 分享链接、
     * @param title 分享标题
     * @param description 分享描述
     * @param thumbUrl 未使用
     * @param scene 分享地址（0:分享到聊天界面，1：分享到朋友圈）
     */
    public void shareUrlToWx(String webpageUrl,String title,String description,String thumbUrl,int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        // This overload sets no thumbnail.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        getWxApi().sendReq(req);
    }

    public void shareUrlToWx(Context context, String webpageUrl, String title, String description, String thumbUrl,int scene) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;



        // 没有缩略图或缩略图生成失败时使用默认分享图标
        byte[] thumbData = StringUtils.isEmpty(thumbUrl) ? getDefaultShareLogoBytes(context) : ImageUtils.imageByString(thumbUrl);
        // If the thumbnail URL gave no bytes, the bundled logo is used instead.
        if (thumbData == null) {
            thumbData = getDefaultShareLogoBytes(context);
        }
        // If even the logo gives no bytes, thumbData stays unset and the message is sent without a
        // thumbnail.
        if (thumbData != null) {
            msg.thumbData = thumbData;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        getWxApi().sendReq(req);
    }

    private byte[] getDefaultShareLogoBytes(Context context) {
        // Decodes the ic_share_logo drawable and turns it into bytes through ImageUtils.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_logo);
        byte[] thumbData = ImageUtils.bmpToByteArray(bitmap, true);
        return thumbData;
    }

    /**
     * 分享app
     * @param context
     */
    public void shareApp(Context context){
        // Sharing happens only when WeChat is installed; otherwise isWeiXinAppInstall has already
        // shown its toast and nothing is sent.
        if (isWeiXinAppInstall()) {
            String url ="http://www.shop.example/download";
            String title ="汽配猫-正品·佳配·聚优汇";
            String description ="汽车用品和配件B2B电商交易服务平台！全准快好省 ·一站式· 100%正品！";
            // A null thumbnail URL makes the Context overload use the bundled logo, and the target
            // is the chat session scene.
            shareUrlToWx(context, url, title, description,null,SendMessageToWX.Req.WXSceneSession );
        }
    }
}
