/*
 * Shows the details of one ticket. Its id comes from the "ticketId" intent extra, and the details
 * are fetched from the server into the text fields and the state image. onCreate binds the views,
 * starts the request, then sizes the state image from the measured height of the code row. The GET
 * response is handled asynchronously by CouponDescResponseHandler, which receives this activity,
 * and the loading view's retry click goes to CouponDescLoadingListener. The activity registers
 * itself with MyApplication on create and removes itself on destroy.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.LoadingView;

public class CouponDescActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private String ticketId;
    private String baseUrl;

    TextView nameText;
    TextView remarkText;
    TextView dateText;
    TextView codeText;
    TextView detailsText;
    ImageView stateImage;
    LoadingView loadingView;

    private LinearLayout codeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_desc);
        MyApplication.getInstance().addActivity(this);

        // This is null when the extra is missing, and it is passed as-is to params.put in
        // loadTicketDetail.
        ticketId = getIntent().getStringExtra("ticketId");
        baseUrl = ServerUrls.apiBaseUrl;

        initViews();

        // The request is asynchronous, so the measuring below runs before any response can be
        // handled and fill the views.
        loadTicketDetail();

        int w2 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h2 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Size-0 UNSPECIFIED specs let the row take its natural size, because no layout pass has
        // run yet in onCreate and getHeight would still return 0.
        codeLayout.measure(w2, h2);// 执行measure方法后就会得到宽度和高度
        int height = codeLayout.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stateImage.getLayoutParams();
        // The image is a square whose side is the row height minus 20 dp, e.g. a height of 120 px
        // at density 2 gives 120 - 40 = 80 px.
        params.height = height - dpToPx(this, 20);
        params.width = height - dpToPx(this, 20);
        // setMargins takes pixels, so the 50 and 20 here are not scaled by density the way the
        // size above is.
        params.setMargins(0, 50, 20, 0);
        stateImage.setLayoutParams(params);
    }

    @Override
    protected void inject(ComponentInjector injector) {
        injector.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Adding 0.5 before the int cast truncates rounds positive values to the nearest pixel, e.g.
     * 20 dp at density 2.625 gives 52.5 + 0.5 = 53.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("抵金券");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        dateText = (TextView) findViewById(R.id.tv_date);
        codeLayout = (LinearLayout) findViewById(R.id.ll_code);
        codeText = (TextView) findViewById(R.id.tv_code);
        detailsText = (TextView) findViewById(R.id.tv_details);
        stateImage = (ImageView) findViewById(R.id.iv_state);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setRetryClickListener(new CouponDescLoadingListener(this));
    }

    /**
     * Puts the loading view in status 0 first. If a_2.a(this) returns false, it switches to status
     * 1, shows a toast and sends nothing. Otherwise it sends a GET to Ticket/GetUserTicketDetail
     * under the base URL, with the ticket id as a parameter.
     */
    final void loadTicketDetail() {
        loadingView.setLoadingStatus(0);
        if (!a_2.a(this)) {
            loadingView.setLoadingStatus(1);
            Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
        } else {
        String url = baseUrl + "Ticket/GetUserTicketDetail";
        RequestParams params = new RequestParams();
        params.put("ticketId", ticketId);

        AsyncHttpClient mHttpClient = new AsyncHttpClient();
        mHttpClient.get(url, params, new CouponDescResponseHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled here, and any other id does nothing.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
