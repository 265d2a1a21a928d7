/*
 * Builds and submits the publisher profile form. onCreate loads the saved profile through
 * MaterialLoadHandler when a publisherId is stored; otherwise it starts with loadProvinces.
 * loadProvinces, loadCities and loadAreas each fetch one region level, keyed by provinceId or
 * cityId. onClick toggles business types, picks the securities firm and card organizations, and
 * starts picture picks with codes 30-33. onActivityResult stores each picture in encodedImages,
 * and save() validates the form and posts to Publisher/SavePublisherMaterial.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.BankAdapter;
import com.bribetec.view.adapter.BusinessAdapter;
import com.bribetec.view.adapter.CityAdapter;
import com.bribetec.view.adapter.SecurityAdapter;
import com.bribetec.view.models.Bank;
import com.bribetec.view.models.Business;
import com.bribetec.view.models.Security;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.EmojiUtil;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chatuidemo.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Publisher (company) profile: become a publisher or edit the saved profile. Company, contact,
 * address and point, description, region, business types (2 adds the securities firm, 8 the card
 * organizations and work card) and the business card, head and cover pictures.
 */
public class PublisherMaterial extends BaseActivity implements View.OnClickListener {
    /**
     * Index i is business id i + 1, e.g. index 1 is id "2", the type that shows the securities
     * grid.
     */
    private static final String[] BUSINESS_NAMES = {"贷款", "股票", "按揭", "理财", "保险", "项目", "投资方", "信用卡"};
    /**
     * The region and choice ids start empty and are sent as they are. bankId is a comma list of
     * the marked card organizations, and businessIds is the comma list built in save().
     */
    String action, originalCompanyName, latLng, provinceId = "", cityId = "", areaId = "", businessIds, securityId = "", bankId = "", imageBaseUrl;
    /**
     * saving blocks save() during loads and during a save. confirmedSave is true when
     * originalCompanyName is null at save time.
     */
    boolean saving, loadingData, confirmedSave, defaultsLoaded, securityLocked;
    /**
     * businessLocked[i] stops business i from being unselected, and securityLocked stops the
     * securities firm from being changed.
     */
    boolean[] businessLocked = new boolean[BUSINESS_NAMES.length];
    /**
     * Counts the selected business types; in this class only toggleBusiness changes it, in step
     * with each Business status.
     */
    int businessCount;
    /** 0 business card, 1 work card, 2 head, 3 cover: a saved path or a newly picked picture (Base64 JPEG). */
    String[] encodedImages = new String[4];
    EditText companyEdit, contactEdit, addressEdit, descEdit;
    Spinner provinceSpinner, citySpinner, areaSpinner;
    CityAdapter provinceAdapter, cityAdapter, areaAdapter;
    List<Business> businesses = new ArrayList<Business>();
    BusinessAdapter businessAdapter;
    List<Security> securities = new ArrayList<Security>();
    SecurityAdapter securityAdapter;
    List<Bank> banks = new ArrayList<Bank>();
    BankAdapter bankAdapter;
    GridView securityGrid, bankGrid;
    View securityLayout, organizationLayout;
    ImageView idCardImage, idCardImageNew, headImage, coverImage, businessImage;
    LinearLayout.LayoutParams imageLayoutParams;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    ProgressDialog progressDialog;
    private GridView businessGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_material);
        MyApplication.getInstance().addActivity(this);
        action = getIntent().getStringExtra("action");
        imageBaseUrl = ServerUrls.backupApiBaseUrl;
        imageLoader = ImageLoader.getInstance();
        displayOptions = MyApplication.getLoadingOptions();
        // Picked pictures are shown 80dp square with a right margin of a tenth of that.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        imageLayoutParams = new LinearLayout.LayoutParams(size, size);
        imageLayoutParams.rightMargin = size / 10;
        ((TextView) findViewById(R.id.title)).setText("发布者资料");
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView submit = (TextView) findViewById(R.id.tv_submit);
        submit.setText("保存");
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(this);
        companyEdit = (EditText) findViewById(R.id.ed_company);
        contactEdit = (EditText) findViewById(R.id.ed_contact);
        addressEdit = (EditText) findViewById(R.id.ed_address);
        addressEdit.setOnTouchListener(new AddressTouchListener(this));
        descEdit = (EditText) findViewById(R.id.ed_desc);
        descEdit.setOnTouchListener(new DescTouchListener(this));
        provinceSpinner = (Spinner) findViewById(R.id.sp_province);
        citySpinner = (Spinner) findViewById(R.id.sp_city);
        areaSpinner = (Spinner) findViewById(R.id.sp_area);
        provinceSpinner.setAdapter(provinceAdapter = new CityAdapter(this));
        citySpinner.setAdapter(cityAdapter = new CityAdapter(this));
        areaSpinner.setAdapter(areaAdapter = new CityAdapter(this));
        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
        citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
        areaSpinner.setOnItemSelectedListener(new AreaSelectedListener(this));
        // Ids run "1" to "8" in BUSINESS_NAMES order, and selected() relies on id - 1 being the
        // list index.
        for (int i = 0; i < BUSINESS_NAMES.length; i++) {
            Business business = new Business();
            business.setId(String.valueOf(i + 1));
            business.setName(BUSINESS_NAMES[i]);
            businesses.add(business);
        }
        businessGrid = (GridView) findViewById(R.id.gv_business);
        businessGrid.setAdapter(businessAdapter = new BusinessAdapter(this));
        businessAdapter.setData(businesses);
        // The business grid holds a fixed set of items, so its height is set once here.
        setGridViewHeight(businessGrid);
        securityGrid = (GridView) findViewById(R.id.gv_security);
        securityGrid.setAdapter(securityAdapter = new SecurityAdapter(this));
        bankGrid = (GridView) findViewById(R.id.gv_bank);
        bankGrid.setAdapter(bankAdapter = new BankAdapter(this));
        securityLayout = findViewById(R.id.ll_security);
        organizationLayout = findViewById(R.id.ll_organization);
        businessImage = (ImageView) findViewById(R.id.iv_business_card);
        idCardImage = (ImageView) findViewById(R.id.iv_idcard);
        idCardImageNew = (ImageView) findViewById(R.id.iv_idcard_new);
        headImage = (ImageView) findViewById(R.id.iv_head);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        for (View v : new View[]{businessImage, idCardImage, idCardImageNew, headImage, coverImage, findViewById(R.id.iv_location)})
            v.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载...");
        progressDialog.setCanceledOnTouchOutside(false);
        // saving starts true so save() returns early until loading ends or is cancelled.
        saving = true;
        String publisherId = SharedPrefs.getString(this, "publisherId", "");
        // A stored publisherId means there is a profile to load; cancelling that load keeps saving
        // set.
        if (!publisherId.equals("")) {
            loadingData = true;
            progressDialog.setOnCancelListener(new MaterialLoadCancelListener(this));
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("userId", SharedPrefs.getString(this, "userId", ""));
            params.put("publisherId", publisherId);
            new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "Publisher/GetPublisherMaterial", params, new MaterialLoadHandler(this));
        } else {
            // For a new publisher the point comes from the stored "latlog" preference, and
            // cancelling the province load clears saving.
            defaultsLoaded = true;
            latLng = SharedPrefs.getString(this, "latlog", "");
            progressDialog.setOnCancelListener(new MaterialRegionLoadCancelListener(this));
            progressDialog.show();
            loadProvinces();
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

    /** Gives a grid (3 columns) inside the scroll view the height of all its rows. */
    static void setGridViewHeight(GridView grid) {
        // The grid must already have its adapter. The height adds up the first item of each 3-item
        // row, measured without limits; e.g. 8 items measures positions 0, 3 and 6. Spacing and
        // padding are not added, and an empty adapter gives height 0.
        ListAdapter adapter = grid.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i += 3) {
            View item = adapter.getView(i, null, grid);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = height;
        grid.setLayoutParams(params);
    }

    /**
     * Shared GET helper; a null key sends no parameters.
     */
    private void get(String path, String key, String value, com.loopj.android.http.JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        if (key != null) params.put(key, value);
        new AsyncHttpClient().get(ServerUrls.apiBaseUrl + path, params, handler);
    }

    void loadProvinces() {
        get("LocationInfo/GetProvinceList", null, null, new ProvinceListHandler(this));
    }

    /**
     * Sends the current provinceId, so it must be set before the call.
     */
    void loadCities() {
        get("LocationInfo/GetCityList", "provinceId", provinceId, new MaterialCityListHandler(this));
    }

    /**
     * Sends the current cityId, so it must be set before the call.
     */
    void loadAreas() {
        get("LocationInfo/GetAppAreaList", "cityId", cityId, new AreaListHandler(this));
    }

    /**
     * businessId must be "1" to "8", e.g. "2" reads businesses index 1; other text throws.
     */
    private boolean selected(String businessId) {
        return businesses.get(Integer.parseInt(businessId) - 1).isStatus();
    }

    /**
     * Flips one business type and keeps businessCount in step. For types 2 and 8 it also shows or
     * hides their extra section and fetches its option list the first time. A locked type only
     * shows a toast and changes nothing.
     */
    private void toggleBusiness(int position) {
        Business business = businesses.get(position);
        if (businessLocked[position]) {
            showToast("已保存的业务类型不能取消");
            return;
        }
        business.setStatus(!business.isStatus());
        businessCount += business.isStatus() ? 1 : -1;
        int visibility = business.isStatus() ? View.VISIBLE : View.GONE;
        if (business.getId().equals("2")) {
            securityLayout.setVisibility(visibility);
            // The list is fetched only while it is empty, so selecting the type again reuses the
            // loaded firms.
            if (business.isStatus() && securities.isEmpty())
                get("Publisher/GetSecurityList", null, null, new SecurityListHandler(this));
        } else if (business.getId().equals("8")) {
            organizationLayout.setVisibility(visibility);
            if (business.isStatus() && banks.isEmpty())
                get("Publisher/GetCreditCardOrgList", null, null, new BankListHandler(this));
        }
        // Passing the same list back makes the grid redraw the new status.
        businessAdapter.setData(businesses);
    }

    /**
     * Checks the form in order and stops at the first failure with a toast. The head picture is
     * the only required picture; the other empty slots are sent as empty strings.
     */
    private void save() {
        String company = companyEdit.getText().toString().trim(), contact = contactEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim(), desc = descEdit.getText().toString().trim();
        // Returns while a load or an earlier save still has saving set.
        if (saving) return;
        if (company.equals("")) {
            showToast("请输入公司名称");
        } else if (contact.equals("")) {
            showToast("请输入联系人");
        } else if (address.equals("")) {
            showToast("请输入公司地址");
        } else if (desc.equals("")) {
            showToast("请输入公司简介");
        } else if (EmojiUtil.containsEmoji(company + contact + address + desc)) {
            showToast("不能含有表情");
        } else if (cityId == null || cityId.equals("")) {
            showToast("请选择所在地区");
        } else if (businessCount < 1) {
            showToast("请选择业务类型");
        } else if (selected("2") && securityId.equals("")) {
            showToast("请选择所属券商");
        } else if (organizationLayout.getVisibility() == View.VISIBLE && bankId.equals("")) {
            showToast("请选择发卡机构");
        } else if (encodedImages[2] == null) {
            showToast("请上传头像");
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.the_current_network));
        } else {
            // Selected ids are joined in list order, e.g. types 1, 2 and 8 give "1,2,8".
            StringBuilder ids = new StringBuilder();
            for (Business business : businesses)
                if (business.isStatus()) ids.append(ids.length() > 0 ? "," : "").append(business.getId());
            businessIds = ids.toString();
            saving = true;
            confirmedSave = originalCompanyName == null;
            progressDialog.setMessage("正在保存...");
            // This listener replaces the load-time cancel listener for the save.
            progressDialog.setOnCancelListener(new PublisherMaterialDialogCancelListener(this));
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("userId", SharedPrefs.getString(this, "userId", ""));
            params.put("publisherId", SharedPrefs.getString(this, "publisherId", ""));
            params.put("companyName", company);
            params.put("contactName", contact);
            params.put("companyAddress", address);
            params.put("companyDescription", desc);
            params.put("latlog", latLng == null ? "" : latLng);
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);
            params.put("areaId", areaId == null ? "" : areaId);
            params.put("businessIds", businessIds);
            // Firm and organization ids are sent only for their selected business types, so a
            // choice left over after deselecting goes out empty.
            params.put("securityId", selected("2") ? securityId : "");
            params.put("creditCardOrgId", selected("8") ? bankId : "");
            String[] keys = {"businessCardImg", "workCardImg", "headIcon", "cover"};
            for (int i = 0; i < 4; i++) params.put(keys[i], encodedImages[i] == null ? "" : encodedImages[i]);
            new AsyncHttpClient().post(ServerUrls.apiBaseUrl + "Publisher/SavePublisherMaterial", params, new PublisherMaterialSaveResponseHandler(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 returns a map point, and codes 30-33 fill picture slots 0-3.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 5) {
            if (data.getStringExtra("address") != null && !data.getStringExtra("address").equals(""))
                addressEdit.setText(data.getStringExtra("address"));
            // Stored as "longitude,latitude", with 0.0 for a missing extra.
            latLng = data.getDoubleExtra("longitude", 0) + "," + data.getDoubleExtra("latitude", 0);
        } else if (requestCode >= 30 && requestCode < 34 && data.getData() != null) {
            Bitmap bitmap = ImagePicker.load(this, data.getData());
            if (bitmap == null) {
                showToast("图片读取失败");
                return;
            }
            // E.g. code 32 gives slot 2, the head picture that save() requires.
            int slot = requestCode - 30;
            ImageView view = new ImageView[]{businessImage, idCardImageNew, headImage, coverImage}[slot];
            // A new work card picture hides the old work card view; the other slots leave it as it
            // was.
            idCardImage.setVisibility(slot == 1 ? View.GONE : idCardImage.getVisibility());
            view.setVisibility(View.VISIBLE);
            view.setImageBitmap(bitmap);
            view.setLayoutParams(imageLayoutParams);
            encodedImages[slot] = ImagePicker.encode(bitmap);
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
                startActivityForResult(new Intent(this, ShareLocationActivity.class), 5);
                break;
            case R.id.iv_business_card:
                ImagePicker.pick(this, 30);
                break;
            // Both work card views pick into slot 1.
            case R.id.iv_idcard:
            case R.id.iv_idcard_new:
                ImagePicker.pick(this, 31);
                break;
            case R.id.iv_head:
                ImagePicker.pick(this, 32);
                break;
            case R.id.iv_cover:
                ImagePicker.pick(this, 33);
                break;
            case R.id.rl_business:
                toggleBusiness((Integer) v.getTag());
                break;
            case R.id.ll_security_adapter:
                if (securityLocked) {
                    showToast("所属券商不能修改");
                    break;
                }
                // Single choice: only the tapped firm is marked, and its id is kept.
                for (int i = 0; i < securities.size(); i++) securities.get(i).setStatus(i == (Integer) v.getTag());
                securityId = securities.get((Integer) v.getTag()).getId();
                securityAdapter.setData(securities);
                break;
            case R.id.ll_bank:
                Bank bank = banks.get((Integer) v.getTag());
                // Card organizations toggle freely, and bankId is rebuilt from every marked entry,
                // e.g. ids 3 and 5 give "3,5". Unmarking all of them gives an empty id, which
                // save() rejects while the section shows.
                bank.setStatus(!bank.isStatus());
                StringBuilder ids = new StringBuilder();
                for (Bank b : banks) if (b.isStatus()) ids.append(ids.length() > 0 ? "," : "").append(b.getId());
                bankId = ids.toString();
                bankAdapter.setData(banks);
                break;
        }
    }
}
