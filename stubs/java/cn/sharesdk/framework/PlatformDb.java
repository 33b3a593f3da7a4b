// Stand-in for ShareSDK's PlatformDb: what a platform keeps of the signed-in account.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;

    public String getUserId() {
        return userId;
    }
}
