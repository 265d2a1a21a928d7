// Stand-in for a ShareSDK platform: share and showUser complete to the listener on the main thread;
// the signed-in account comes from System properties sharesdk.userId/nickname/icon/gender, and
// sharesdk.clientValid=false makes the client count as not installed.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Reads a System property instead of checking whether the platform's app is installed.
     */
    public boolean isClientValid() {
        return !"false".equals(System.getProperty("sharesdk.clientValid"));
    }

    public boolean isValid() {
        return db.userId != null;
    }

    /**
     * removeCookie is ignored.
     */
    public void removeAccount(boolean removeCookie) {
        db.userId = db.userName = db.userIcon = db.userGender = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sends nothing and always reports completion, never onError or onCancel; the real share goes
     * through the platform's client and can fail or be cancelled.
     */
    public void share(ShareParams params) {
        complete(9, new HashMap<String, Object>());
    }

    public void showUser(String account) {
        db.userId = System.getProperty("sharesdk.userId", "100001");
        db.userName = System.getProperty("sharesdk.nickname", "测试用户");
        db.userIcon = System.getProperty("sharesdk.icon", "");
        db.userGender = System.getProperty("sharesdk.gender", "m");
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.userId);
        res.put("nickname", db.userName);
        res.put("icon", db.userIcon);
        res.put("gender", db.userGender);
        complete(8, res);
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> map = new HashMap<String, Object>();

        public HashMap<String, Object> toMap() {
            return map;
        }

        public void setShareType(int type) {
            map.put("shareType", type);
        }

        public void setTitle(String s) {
            map.put("title", s);
        }

        public void setText(String s) {
            map.put("text", s);
        }

        public void setImageUrl(String s) {
            map.put("imageUrl", s);
        }

        public void setUrl(String s) {
            map.put("url", s);
        }

        public void setTitleUrl(String s) {
            map.put("titleUrl", s);
        }

        public void setSite(String s) {
            map.put("site", s);
        }

        public void setSiteUrl(String s) {
            map.put("siteUrl", s);
        }
    }
}
