// Stand-in for ShareSDK's entry point: one Platform object per platform name.
package cn.sharesdk.framework;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /**
     * Only these six platforms exist in this stub, while ShareSDK itself has more, so the name of
     * any other platform gives null here.
     */
    private static final List<Platform> PLATFORMS = Arrays.asList(new Wechat(), new WechatMoments(),
            new QZone(), new QQ(), new SinaWeibo(), new Facebook());

    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
