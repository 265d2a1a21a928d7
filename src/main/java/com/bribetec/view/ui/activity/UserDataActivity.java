/*
 * The signed-in user's own profile screen. loadUserInfo fetches the profile and the invite share
 * texts in parallel, each reply going to its own handler class, which gets this activity. Each
 * edit goes through post(), which checks the network, shows the progress dialog and sends one
 * key/value pair with the stored userId. Nickname and e-mail return from DialogActivity under
 * request codes 1 and 2, the head image returns from ImagePicker under code 3, gender comes from
 * the check box, and services come from the popup grid. Binding an account runs through ShareSDK:
 * bind() calls showUser, the listener callbacks post messages 1–3 to ShareResultHandler, and
 * authorizePlatform sends the platform user id to the server.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.ServeAdapter;
import com.bribetec.view.models.Serve;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chatuidemo.utils.NetworkUtils;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Own profile (User/GetUserData): head image, nickname, gender, services, QQ/WeChat/Weibo binding,
 * e-mail, invite share and account security. Extra "task"="like" opens the services popup once loaded.
 */
public class UserDataActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Position i stands for service id i+1 in selectedIds, e.g. "贷款" is 1 and "信用卡" is 8, so
     * reordering changes what stored ids mean.
     */
    private static final String[] SERVE_NAMES = {"贷款", "股票", "按揭", "理财", "保险", "项目", "投资方", "信用卡"};
    /**
     * Parallel to SHARE_PLATFORMS: menu item id i+1 shows SHARE_NAMES[i] and shares to
     * SHARE_PLATFORMS[i], so both arrays must keep the same length and order.
     */
    private static final String[] SHARE_NAMES = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博"};
    private static final String[] SHARE_PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    /**
     * Set in onCreate; onDestroy clears it only while it still points at this screen, so an older
     * screen being destroyed does not null out a newer one.
     */
    static UserDataActivity instance;

    TextView tvName, tvRlName, tvUserId, tvQq, tvWechat, tvMicroblog, tvMail;
    View rlQqBind, rlWechat, rlMicroblog, rlEmail, quickmarkContainer;
    ImageView civHead, civRlHead;
    Bitmap avatarBitmap;
    ImageLoader imageLoader;
    DisplayImageOptions imageLoaderOptions;
    CheckBox sexCheckBox;
    /**
     * selectedIds holds comma-separated 1-based service ids such as "1,3"; "" means none.
     */
    String selectedIds = "", task, shareImageUrl, shareText, shareTitleSuffix;
    /**
     * Chooses which menu onCreateContextMenu builds, so it must be set before openContextMenu is
     * called.
     */
    boolean isHeadClick;
    /**
     * Recounted each time showServePopup rebuilds the list.
     */
    int selectedCount;
    List<Serve> serveList = new ArrayList<Serve>();
    ServeAdapter serveAdapter;
    PopupWindow popupWindow;
    ProgressDialog progressDialog;
    /**
     * Receives the ShareSDK callbacks as messages: 1 for cancel, 2 for error, and 3 with the
     * Platform for complete.
     */
    Handler handler = new ShareResultHandler(this);
    LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        MyApplication.getInstance().addActivity(this);
        instance = this;
        task = getIntent().getStringExtra("task");
        imageLoader = ImageLoader.getInstance();
        imageLoaderOptions = MyApplication.getHeadOptions();
        progressDialog = new ProgressDialog(this);
        ((TextView) findViewById(R.id.title)).setText("个人资料");
        for (int id : new int[]{R.id.rl_back, R.id.rl_head, R.id.rl_name, R.id.rl_server, R.id.rl_qq, R.id.rl_wechat,
                R.id.rl_microblog, R.id.rl_email, R.id.rl_invite, R.id.rl_security})
            findViewById(id).setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRlName = (TextView) findViewById(R.id.tv_rl_name);
        tvUserId = (TextView) findViewById(R.id.tv_user_id);
        tvQq = (TextView) findViewById(R.id.tv_qq);
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvMicroblog = (TextView) findViewById(R.id.tv_microblog);
        tvMail = (TextView) findViewById(R.id.tv_mail);
        rlQqBind = findViewById(R.id.rl_qq);
        rlWechat = findViewById(R.id.rl_wechat);
        rlMicroblog = findViewById(R.id.rl_microblog);
        rlEmail = findViewById(R.id.rl_email);
        civHead = (ImageView) findViewById(R.id.civ_head);
        civRlHead = (ImageView) findViewById(R.id.civ_rl_head);
        sexCheckBox = (CheckBox) findViewById(R.id.cb_sex);
        sexCheckBox.setOnCheckedChangeListener(this);
        sexCheckBox.setOnClickListener(this);
        quickmarkContainer = findViewById(R.id.v_quickmark);
        View headRow = findViewById(R.id.rl_head), inviteRow = findViewById(R.id.rl_invite);
        registerForContextMenu(headRow);
        // registerForContextMenu makes the view long-clickable; turning that off means the head
        // menu opens only through onClick, which sets isHeadClick first. The invite row keeps a
        // long-press path through ContextMenuLongClickListener.
        headRow.setLongClickable(false);
        registerForContextMenu(inviteRow);
        inviteRow.setOnLongClickListener(new ContextMenuLongClickListener(this));
        View popup = getLayoutInflater().inflate(R.layout.popup_serve, null);
        GridView serveGrid = (GridView) popup.findViewById(R.id.gv_serve);
        serveAdapter = new ServeAdapter(this);
        serveGrid.setAdapter(serveAdapter);
        serveGrid.setOnItemClickListener(new ServeItemClickListener(this));
        popup.findViewById(R.id.tv_close).setOnClickListener(new PopupCloseClickListener(this));
        popup.findViewById(R.id.btn_confirm).setOnClickListener(this);
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setRetryClickListener(new RetryClickListener(this));
        loadUserInfo();
    }

    @Override
    protected void inject(ComponentInjector component) {
        component.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when the activity goes would leak its window, so it is dismissed
        // here.
        if (popupWindow.isShowing()) popupWindow.dismiss();
        if (instance == this) instance = null;
        MyApplication.getInstance().removeActivity(this);
    }

    private RequestParams userParams() {
        RequestParams params = new RequestParams();
        params.put("userId", SharedPrefs.getString(this, "userId", ""));
        return params;
    }

    /** Posts one profile change behind the progress dialog. */
    private void post(String action, String key, String value, ResponseHandlerInterface handler) {
        // When offline, only a toast is shown: no dialog and no request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage("正在提交...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        RequestParams params = userParams();
        params.put(key, value);
        // action is a path under the API base, e.g. "User/UpdateNickName"; the reply goes to the
        // handler passed in.
        new AsyncHttpClient().post(ServerUrls.apiBaseUrl + action, params, handler);
    }

    void loadUserInfo() {
        loadingView.setLoadingStatus(0);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setLoadingStatus(1);
            Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // Both replies arrive asynchronously in either order; the profile and the share texts are
        // handled by separate classes.
        client.get(ServerUrls.apiBaseUrl + "User/GetUserData", userParams(), new UserDataLoadHandler(this));
        RequestParams shareParams = new RequestParams();
        shareParams.put("type", "1");
        client.get(ServerUrls.apiBaseUrl + "IntegralMall/ShareInviteData", shareParams, new ShareInfoHandler(this));
    }

    /** Marks the services held in selectedIds ("1,3") and shows the backdrop. */
    void showServePopup() {
        // e.g. "1,3" marks 贷款 and 按揭; "" splits to [""], which matches no id, so nothing is
        // marked.
        List<String> ids = Arrays.asList(selectedIds.split(","));
        serveList = new ArrayList<Serve>();
        selectedCount = 0;
        for (int i = 0; i < SERVE_NAMES.length; i++) {
            Serve serve = new Serve();
            serve.setName(SERVE_NAMES[i]);
            serve.setStatus(ids.contains(String.valueOf(i + 1)) ? "1" : "0");
            if (serve.getStatus().equals("1")) selectedCount++;
            serveList.add(serve);
        }
        serveAdapter.updateData(serveList);
        // Only makes quickmarkContainer visible; onClick then calls showPopupWindow, which anchors
        // the popup to that view.
        quickmarkContainer.setVisibility(View.VISIBLE);
    }

    void showPopupWindow() {
        popupWindow.showAtLocation(quickmarkContainer, Gravity.CENTER, 0, 0);
    }

    /** Binds the platform account just authorized (ShareResultHandler, message 3). */
    void authorizePlatform(Platform platform) {
        RequestParams params = userParams();
        // QQ sends 1, Wechat sends 2, and any other name, here SinaWeibo, sends 3.
        params.put("loginType", platform.getName().equals(QQ.NAME) ? 1 : platform.getName().equals(Wechat.NAME) ? 2 : 3);
        // The user id that ShareSDK stored for the platform after authorization.
        params.put("loginId", platform.getDb().getUserId());
        new AsyncHttpClient().post(ServerUrls.apiBaseUrl + "User/BindThirdParty", params, new ThirdPartyBindHandler(this, platform));
    }

    private void bind(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
        } else if (name.equals(Wechat.NAME) && !platform.isClientValid()) {
            Toast.makeText(this, R.string.wechat_error, Toast.LENGTH_SHORT).show();
        } else {
            // An account that is already authorized is removed first, so showUser runs the
            // authorization again and reports back to this activity.
            if (platform.isValid()) platform.removeAccount(true);
            platform.setPlatformActionListener(this);
            platform.showUser(null);
        }
    }

    private void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Callbacks only forward a message; the work is done by ShareResultHandler.
        sendMessage(3, platform);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        sendMessage(2, null);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        sendMessage(1, null);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Checked shows "男" and unchecked shows "女"; this also runs when onClick reverts the box
        // while offline.
        button.setText(checked ? "男" : "女");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (isHeadClick) {
            menu.setHeaderTitle("设置头像");
            menu.add(0, 0, 0, "从相册选择");
        } else {
            menu.setHeaderTitle("邀请好友");
            // Share items get ids 1 to 5, because id 0 is taken by the head-image item.
            for (int i = 0; i < SHARE_NAMES.length; i++) menu.add(0, i + 1, i + 1, SHARE_NAMES[i]);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // Request code 3 matches the image branch in onActivityResult.
            ImagePicker.pick(this, 3);
            return true;
        }
        // Item id i+1 maps back to SHARE_PLATFORMS[i].
        Platform platform = ShareSDK.getPlatform(SHARE_PLATFORMS[item.getItemId() - 1]);
        // Platforms whose name starts with Wechat.NAME need the WeChat client installed before
        // sharing.
        if (platform.getName().startsWith(Wechat.NAME) && !platform.isClientValid()) {
            Toast.makeText(this, R.string.wechat_error, Toast.LENGTH_SHORT).show();
            return true;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(shareTitleSuffix);
        params.setText(shareText);
        params.setImageUrl(shareImageUrl);
        params.setUrl(ServerUrls.appDownloadUrl);
        params.setTitleUrl(ServerUrls.appDownloadUrl);
        platform.setPlatformActionListener(new ShareActionListener(this));
        platform.share(params);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for all three request codes.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 1) {
            String nickname = data.getStringExtra("edittext");
            post("User/UpdateNickName", "nickName", nickname, new NicknameUpdateHandler(this, nickname));
        } else if (requestCode == 2) {
            post("User/VerifyEmail", "email", data.getStringExtra("edittext"), new EmailVerifyHandler(this));
        } else if (requestCode == 3) {
            // A result without a URI and an image that cannot be read both end in the read-failure
            // toast.
            Bitmap bitmap = data.getData() == null ? null : ImagePicker.load(this, data.getData());
            if (bitmap == null) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Kept in a field before the upload starts, so AvatarUploadHandler, which gets this
            // activity, can reach the new image.
            avatarBitmap = bitmap;
            post("User/UploadHeadIcon", "headIcon", ImagePicker.encode(bitmap), new AvatarUploadHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_head:
                isHeadClick = true;
                openContextMenu(v);
                break;
            case R.id.rl_invite:
                isHeadClick = false;
                openContextMenu(v);
                break;
            case R.id.rl_name:
                startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "昵称修改"), 1);
                break;
            case R.id.rl_email:
                startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "邮箱认证"), 2);
                break;
            case R.id.cb_sex:
                // The box has already toggled when the click arrives, so checked is the new value;
                // checked ("男") sends sex "0" and unchecked sends "1".
                boolean checked = sexCheckBox.isChecked();
                // When offline, the box is switched back, and post then only shows its network
                // toast.
                if (!NetworkUtils.isNetworkAvailable(this)) sexCheckBox.setChecked(!checked);
                post("User/UpdateSex", "sex", checked ? "0" : "1", new GenderUpdateHandler(this, checked));
                break;
            case R.id.rl_server:
                showServePopup();
                showPopupWindow();
                break;
            case R.id.btn_confirm:
                // Rebuilds the ids from list positions, e.g. items 0 and 2 marked "1" give "1,3",
                // the format showServePopup parses.
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < serveList.size(); i++)
                    if (serveList.get(i).getStatus().equals("1")) ids.append(ids.length() > 0 ? "," : "").append(i + 1);
                // ProfileUpdateHandler gets the new id string together with this activity.
                post("User/UpdateServer", "server", ids.toString(), new ProfileUpdateHandler(this, ids.toString()));
                break;
            case R.id.rl_qq:
                bind(QQ.NAME);
                break;
            case R.id.rl_wechat:
                bind(Wechat.NAME);
                break;
            case R.id.rl_microblog:
                bind(SinaWeibo.NAME);
                break;
            case R.id.rl_security:
                startActivity(new Intent(this, SecuritySettingsActivity.class));
                break;
        }
    }
}
