/*
 * Edits a product form and posts it to Product/SaveProduct. With a productId, onCreate sets
 * locating and loads the saved product through PublishDataResponseHandler. Without one, it asks
 * PublisherLocationHandler for the publisher's default address and point. Picture taps start
 * ImagePicker with request codes 20-23, the map icon uses code 5, and onActivityResult stores each
 * result. save() validates, sets submitting and sends all four picture slots to
 * SaveResponseHandler.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.EmojiUtil;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chatuidemo.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Creates (no productId) or edits a product of parent type typeId: sub-type, name, earning rate
 * (type 4 only), address and point, description, cover and three album pictures.
 */
public class PublishCompile extends BaseActivity implements View.OnClickListener {
    /** Sub-types per parent type 1-8: code followed by label. */
    private static final String[] TYPES = {"11信用贷,12抵押贷,13企业贷", "2股票", "31车辆按揭,32房屋按揭,33其他按揭",
            "41银行理财,42互联网理财", "51车险,52寿险,53财险", "61互联网项目,62其他项目", "71PE,72VC,73天使投资", "8信用卡"};
    EditText nameEdit, descEdit, addressEdit, earningEdit;
    /**
     * latLng holds "longitude,latitude" from the map screen. defaultAddress and defaultLatLng fill
     * in when the address field is left empty.
     */
    String latLng, productType, earningRate, typeId, productId, serverUrl, defaultAddress, defaultLatLng;
    /**
     * typeCodes[i] is the sub-type code for spinner position i.
     */
    String[] typeCodes;
    /**
     * Slot 0 is the cover and slots 1-3 are the album pictures, each the string from
     * ImagePicker.encode or null if nothing was picked.
     */
    String[] imageData = new String[4];
    Spinner typeSpinner;
    ImageView coverView, album1View, album2View, album3View;
    LinearLayout.LayoutParams imageParams;
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    /**
     * submitting makes save() return while a save is under way. locating marks the edit-mode load
     * as still wanted.
     */
    boolean locating, submitting, earningValid = true;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_compile);
        MyApplication.getInstance().addActivity(this);
        typeId = getIntent().getStringExtra("typeId");
        productId = getIntent().getStringExtra("productId");
        serverUrl = ServerUrls.backupApiBaseUrl;
        imageLoader = ImageLoader.getInstance();
        imageOptions = MyApplication.getLoadingOptions();
        // Picked pictures are shown 80dp square with a right margin of a tenth of that, e.g. 160
        // px and 16 px at density 2.0.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        imageParams = new LinearLayout.LayoutParams(size, size);
        imageParams.rightMargin = size / 10;
        ((TextView) findViewById(R.id.title)).setText(productId == null ? "发布产品" : "编辑产品");
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView submit = (TextView) findViewById(R.id.tv_submit);
        submit.setText("保存");
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.ed_name);
        descEdit = (EditText) findViewById(R.id.ed_desc);
        descEdit.setOnTouchListener(new DescriptionTouchListener(this));
        addressEdit = (EditText) findViewById(R.id.ed_address);
        earningEdit = (EditText) findViewById(R.id.ed_earning);
        earningEdit.addTextChangedListener(new RateTextWatcher(this));
        // The earning rate row is shown only for parent type "4", the same case in which save()
        // checks the rate.
        findViewById(R.id.ll_earning).setVisibility("4".equals(typeId) ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_location).setOnClickListener(this);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        album1View = (ImageView) findViewById(R.id.iv_album1);
        album2View = (ImageView) findViewById(R.id.iv_album2);
        album3View = (ImageView) findViewById(R.id.iv_album3);
        for (View v : new View[]{coverView, album1View, album2View, album3View}) v.setOnClickListener(this);
        // typeId's first character picks the TYPES row and is clamped to 0-7: "3" gives row 2, a
        // character below '1' gives row 0, and one above '8' gives row 7. typeId must be non-null
        // and non-empty here.
        String[] types = TYPES[Math.max(0, Math.min(7, typeId.charAt(0) - '1'))].split(",");
        typeCodes = new String[types.length];
        String[] labels = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            // The regex drops everything from the first non-digit on, so "31车辆按揭" keeps "31" and
            // "8信用卡" keeps "8".
            typeCodes[i] = types[i].replaceAll("\\D.*", "");
            // The label is the rest of the entry after the code.
            labels[i] = types[i].substring(typeCodes[i].length());
        }
        typeSpinner = (Spinner) findViewById(R.id.sp_type);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams();
        // Edit mode sets locating before the request, so a cancel that clears it can be told apart
        // from a live load.
        if (productId != null) {
            locating = true;
            progressDialog.setMessage("正在加载...");
            progressDialog.setOnCancelListener(new PublishLoadCancelListener(this));
            progressDialog.show();
            params.put("productId", productId);
            new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "Product/GetPublishProduct", params, new PublishDataResponseHandler(this));
        } else {
            // Create mode warns at once when the list screen passed enablePublish "0"; save()
            // checks this again.
            if ("0".equals(getIntent().getStringExtra("enablePublish"))) showToast("您的积分不足，暂时无法保存");
            params.put("publisherId", SharedPrefs.getString(this, "publisherId", ""));
            new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "Product/GetPublisherLocation", params, new PublisherLocationHandler(this));
        }
    }

    @Override
    protected void inject(ComponentInjector component) {
        component.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the default location, then checks the fields in a fixed order and stops at the first
     * failure with a toast. The request is posted only when every check passes. The defaults are
     * applied before the submitting check, so a repeated tap still updates them.
     */
    private void save() {
        String name = nameEdit.getText().toString().trim(), desc = descEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim(), earning = earningEdit.getText().toString().trim();
        // An empty address takes the default address and its point together, replacing any point
        // picked on the map.
        if (address.equals("") && defaultAddress != null) {
            address = defaultAddress;
            latLng = defaultLatLng;
        }
        // A typed address with no map pick falls back to the default point.
        if (latLng == null) latLng = defaultLatLng;
        if (submitting) return;
        if ("0".equals(getIntent().getStringExtra("enablePublish"))) {
            showToast("您的积分不足，暂时无法保存");
        } else if (name.equals("")) {
            showToast("请输入产品名称");
        } else if ("4".equals(typeId) && (earning.equals("") || !earningValid)) {
            showToast("请输入正确的收益率");
        } else if (address.equals("")) {
            showToast("请输入地址");
        } else if (desc.equals("")) {
            showToast("请输入产品描述");
        } else if (EmojiUtil.containsEmoji(name + desc + address)) {
            showToast("不能含有表情");
        } else if (imageData[0] == null) {
            showToast("请上传封面图片");
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.the_current_network));
        } else {
            // submitting is set before the request so another tap returns early at the check
            // above.
            submitting = true;
            // The spinner position maps to the code parsed in onCreate, e.g. position 1 under type
            // 3 sends "32".
            productType = typeCodes[typeSpinner.getSelectedItemPosition()];
            earningRate = earning;
            progressDialog.setMessage("正在保存...");
            // The load-time cancel listener is removed, so cancelling the save dialog no longer
            // clears locating.
            progressDialog.setOnCancelListener(null);
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("publisherId", SharedPrefs.getString(this, "publisherId", ""));
            // A new product sends an empty productId.
            params.put("productId", productId == null ? "" : productId);
            params.put("businessType", productType);
            params.put("productName", name);
            params.put("productDesc", desc);
            params.put("address", address);
            params.put("latlog", latLng == null ? "" : latLng);
            params.put("earning", earningRate);
            String[] keys = {"cover", "album1", "album2", "album3"};
            for (int i = 0; i < 4; i++) params.put(keys[i], imageData[i] == null ? "" : imageData[i]);
            new AsyncHttpClient().post(ServerUrls.apiBaseUrl + "Product/SaveProduct", params, new SaveResponseHandler(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an Intent change nothing.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 5) {
            // An empty address from the map keeps the typed one, but the point is still replaced.
            if (data.getStringExtra("address") != null && !data.getStringExtra("address").equals(""))
                addressEdit.setText(data.getStringExtra("address"));
            // A missing extra counts as 0.0, e.g. "0.0,0.0" when both are absent.
            latLng = data.getDoubleExtra("longitude", 0) + "," + data.getDoubleExtra("latitude", 0);
        } else if (requestCode >= 20 && requestCode < 24 && data.getData() != null) {
            Bitmap bitmap = ImagePicker.load(this, data.getData());
            // A failed decode keeps the slot's earlier picture and data.
            if (bitmap == null) {
                showToast("图片读取失败");
                return;
            }
            // requestCode - 20 indexes both the view array and imageData, e.g. 22 sets album2View
            // and imageData[2].
            ImageView view = new ImageView[]{coverView, album1View, album2View, album3View}[requestCode - 20];
            view.setImageBitmap(bitmap);
            view.setLayoutParams(imageParams);
            imageData[requestCode - 20] = ImagePicker.encode(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                save();
                break;
            case R.id.iv_location:
                // Code 5 brings the map result back to onActivityResult.
                startActivityForResult(new Intent(this, ShareLocationActivity.class), 5);
                break;
            case R.id.iv_cover:
                ImagePicker.pick(this, 20);
                break;
            case R.id.iv_album1:
                ImagePicker.pick(this, 21);
                break;
            case R.id.iv_album2:
                ImagePicker.pick(this, 22);
                break;
            case R.id.iv_album3:
                ImagePicker.pick(this, 23);
                break;
        }
    }
}
