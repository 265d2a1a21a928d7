/*
 * Shows a questionnaire and posts the user's answers. onCreate may first decrement an
 * unread-message counter, then binds the views and starts a GET of User/GetQuestionnaireList,
 * handled by QuestionnaireDataResponseHandler. The submit button runs checkAllAnswered, which
 * builds the answers string from the adapter's selections, and then submitAnswers posts it with
 * userId and questionnaireId to User/PostQuestionnaire through
 * FinanceQuestionnaireResponseHandler. The dialog views offer cancel, which finishes, or confirm,
 * which opens FinanceBrokerActivity with businessType. The action extra decides whether leaving
 * returns to MainActivity.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.QuestionnaireAdapter;
import com.bribetec.view.models.Questionnaire;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FinanceQuestionnaireActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Submit does nothing while this list is empty; this class never adds to it itself.
     */
    List<Questionnaire> questionnaires = new ArrayList<Questionnaire>();
    QuestionnaireAdapter adapter;
    TextView submitView;
    ProgressDialog progressDialog;
    LoadingView loadingView;
    ListView listView;
    /**
     * This class never assigns anything here besides the empty default, yet the value is posted as
     * questionnaireId.
     */
    String questionnaireId = "";
    private RelativeLayout backLayout;
    /**
     * Rebuilt from scratch by each checkAllAnswered call and consumed by submitAnswers.
     */
    private String answers = "";
    private String action;
    // 弹出框
    View bgView;
    LinearLayout dialogLayout;
    private ImageView cancelView;
    private TextView confirmView;

    /**
     * Forwarded unchanged to FinanceBrokerActivity when the dialog is confirmed.
     */
    String businessType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_questionnaire);
        MyApplication.getInstance().addActivity(this);

        // A non-null action means the screen was opened from a message, and msg_type must then be
        // present. "0" decrements sysNewsCount and any other value decrements localNewsCount; for
        // example, a stored 3 becomes 2.
        action = getIntent().getStringExtra("action");
        if (action != null)
        {
            String msg_type=getIntent().getStringExtra("msg_type");
            if (msg_type.equals("0")){
                SharedPrefs.putInt(FinanceQuestionnaireActivity.this, "sysNewsCount", SharedPrefs.getInt(FinanceQuestionnaireActivity.this, "sysNewsCount", 0) - 1);
            }else {
                SharedPrefs.putInt(FinanceQuestionnaireActivity.this, "localNewsCount", SharedPrefs.getInt(FinanceQuestionnaireActivity.this, "localNewsCount", 0) - 1);
            }

        }

        progressDialog = new ProgressDialog(this);
        // initViews must run before the next line, because it is where loadingView is assigned.
        initViews();
        loadingView.setRetryClickListener(new FinanceQuestionnaireLoadingListener(FinanceQuestionnaireActivity.this));
        loadQuestionnaires();
    }

    @Override
    protected void inject(ComponentInjector injector)
    {
        injector.inject(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setLoadingStatus(0);
        ((TextView) findViewById(R.id.title)).setText("智能推荐");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setVisibility(View.VISIBLE);
        submitView.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);

        bgView = findViewById(R.id.viewBg);
        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        cancelView = (ImageView) findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.rl_back:
            // The header back button always starts MainActivity when action is set. The hardware
            // back key in dispatchKeyEvent does so only when MainActivity.instance is null.
            if (action != null)
            {
                startActivity(new Intent(FinanceQuestionnaireActivity.this, MainActivity.class));
            }
            finish();
            break;
        case R.id.iv_cancel:
            finish();
            break;
        case R.id.tv_confirm:
            startActivity(new Intent(FinanceQuestionnaireActivity.this, FinanceBrokerActivity.class).putExtra("businessType",
                    businessType));
            finish();
            break;
        case R.id.tv_submit:
            if (questionnaires.size() != 0)
            {
                // 检查问题是否全部回答完毕
                submitView.setEnabled(false);
                if (checkAllAnswered())
                {
                    progressDialog.setMessage("提交数据中...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    submitAnswers();
                }
                else
                {
                    submitView.setEnabled(true);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        // Only ACTION_DOWN of the back key is consumed. Returning true keeps the default back
        // handling from running, and every other event, including the back key's ACTION_UP, goes
        // to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (action != null)
            {
                if (MainActivity.instance == null)
                {
                    startActivity(new Intent(FinanceQuestionnaireActivity.this, MainActivity.class));
                }
            }
            finish();
            return true;
        }
        else
        // 转发其它事件
        {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 检查问题是否全部回答完毕
     */
    private boolean checkAllAnswered()
    {
        // 每次检查前清空上次拼接的答案
        answers = "";
        // Reads questions from the adapter, not from the questionnaires field. Questions whose
        // isMultiple is neither "0" nor "1" add nothing and never block submission.
        for (int i = 0; i < adapter.getCount(); i++)
        {
            Questionnaire questionnaire = adapter.getQuestionnaire(i);

            // Single choice: the first selected option is recorded, so question 5 with option 12
            // chosen adds "5,12|". If nothing is selected, the last option is not selected either,
            // so the question is reported as unanswered.
            if (questionnaire.getIsMultiple().equals("0"))
            {
                answers += questionnaire.getId();
                boolean is = false;
                for (int j = 0; j < questionnaire.getSurveys().size(); j++)
                {
                    if (questionnaire.getSurveys().get(j).isStatus())
                    {
                        answers += "," + questionnaire.getSurveys().get(j).getId() + "|";
                        is = true;
                        break;
                    }
                }
                if (!is)
                {
                    if (!questionnaire.getSurveys().get(questionnaire.getSurveys().size() - 1).isStatus())
                    {
                        // Scrolls the list to position i + 1 before warning the user.
                        listView.setSelection(i + 1);
                        Toast.makeText(FinanceQuestionnaireActivity.this, "您还有问题没做回答", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
            else if (questionnaire.getIsMultiple().equals("1"))
            {
                // Multiple choice: each selected option adds its own entry, so question 7 with
                // options 3 and 4 adds "7,3|7,4|"; n counts the options chosen.
                int n = 0;
                for (int j = 0; j < questionnaire.getSurveys().size(); j++)
                {
                    if (questionnaire.getSurveys().get(j).isStatus())
                    {
                        answers += questionnaire.getId() + "," + questionnaire.getSurveys().get(j).getId() + "|";
                        n++;
                    }
                }
                if (n == 0)
                {
                    listView.setSelection(i + 1);
                    Toast.makeText(FinanceQuestionnaireActivity.this, "您还有问题没做回答", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 提交问题答案
     */
    private void submitAnswers()
    {
        // When a_2.a returns false, the button and progress dialog are restored and a network
        // toast is shown; nothing is sent.
        if (!a_2.a(FinanceQuestionnaireActivity.this))
        {
            submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(FinanceQuestionnaireActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // Drops the trailing "|", so "5,12|7,3|7,4|" is posted as "5,12|7,3|7,4". This needs at
        // least one recorded entry.
        answers = answers.substring(0, answers.length() - 1);
        RequestParams params = new RequestParams();
        String url = ServerUrls.apiBaseUrl + "User/PostQuestionnaire";

        // userId falls back to an empty string when none has been saved.
        params.put("userId", SharedPrefs.getString(FinanceQuestionnaireActivity.this, "userId", ""));
        params.put("questionnaireId", questionnaireId);
        params.put("answer", answers);
        (new AsyncHttpClient()).post(url, params, new FinanceQuestionnaireResponseHandler(FinanceQuestionnaireActivity.this));
    }

    /**
     * 加载问卷调查
     */
    final void loadQuestionnaires()
    {
        RequestParams params = new RequestParams();
        String url = ServerUrls.apiBaseUrl + "User/GetQuestionnaireList";

        (new AsyncHttpClient()).get(url, params, new QuestionnaireDataResponseHandler(FinanceQuestionnaireActivity.this));
    }

    /**
     * dp转px
     */
    public int dipToPx(Context context, float dpValue)
    {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: at density
        // 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue + 0.5f);
    }
}
