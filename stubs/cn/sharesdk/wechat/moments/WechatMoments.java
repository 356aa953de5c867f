// Stand-in for ShareSDK's WechatMoments platform (not served by any registry): only its platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
