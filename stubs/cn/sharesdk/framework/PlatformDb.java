// Stand-in for ShareSDK's per-platform account store.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId, userName, userIcon, userGender;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
