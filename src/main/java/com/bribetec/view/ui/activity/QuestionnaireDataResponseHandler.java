/*
 * Builds the questionnaire screen from the server's reply. It stores the questionnaire id and
 * business type on the activity and converts each topic and its choices into Questionnaire and
 * Survey models. It then adds a centred intro header, creates the adapter and hides the loading
 * view. A result of "fail" sets loading status 2, while a network failure or malformed JSON sets
 * status 1, the latter with a data-error toast.
 */
package com.bribetec.view.ui.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.adapter.QuestionnaireAdapter;
import com.bribetec.view.models.Questionnaire;
import com.bribetec.view.models.Survey;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionnaireDataResponseHandler extends JsonHttpResponseHandler {
	private final FinanceQuestionnaireActivity activity;

	QuestionnaireDataResponseHandler(final FinanceQuestionnaireActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		activity.loadingView.setLoadingStatus(1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			String result = response.optString("result");
			// Only the exact string "fail" counts as a refusal; a missing result field gives an
			// empty string and goes on to parsing.
			if (result.equals("fail")) {
				activity.loadingView.setLoadingStatus(2);
			} else {
				activity.questionnaireId = response.optString("id");
				activity.businessType = response.optString("businessType");
				// topicList and each choiceList are required, so getJSONArray throws if either is
				// absent. The scalar fields use optString and default to empty strings.
				JSONArray array = response.getJSONArray("topicList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Questionnaire questionnaire = new Questionnaire();
					questionnaire.setId(json.optString("id"));
					questionnaire.setIsMultiple(json.optString("isMultiple"));
					questionnaire.setNum(json.optString("num"));
					questionnaire.setTopic(json.optString("topicContent"));
					ArrayList<Survey> surveys = new ArrayList<Survey>();
					JSONArray array2 = json.getJSONArray("choiceList");
					for (int k = 0; k < array2.length(); k++) {
						JSONObject json2 = array2.getJSONObject(k);
						Survey survey = new Survey();
						survey.setId(json2.optString("id"));
						survey.setOption(json2.optString("choiceOption"));
						// The key is read with the spelling optionCotent, so the server's field
						// must be spelled the same way.
						survey.setContent(json2.optString("optionCotent"));
						survey.setStatus(false);
						surveys.add(survey);
					}
					questionnaire.setSurveys(surveys);
					// Topics parsed before a JSONException stay in questionnaires even though the
					// screen then shows the error status.
					activity.questionnaires.add(questionnaire);
				}
				TextView headerView = new TextView(activity);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				// The header gets dipToPx(15) of padding on the sides and dipToPx(20) on the top
				// and bottom.
				int paddingH = activity.dipToPx(activity, 15);
				int paddingV = activity.dipToPx(activity, 20);
				headerView.setLayoutParams(layoutParams);
				headerView.setPadding(paddingH, paddingV, paddingH, paddingV);
				headerView.setGravity(Gravity.CENTER);
				headerView.setTextSize(16);
				headerView.setText("参与问答智能推荐实名经纪人为您服务");
				headerView.setTextColor(Color.parseColor("#385b76"));
				// On Android before API level 19, addHeaderView must be called before setAdapter,
				// so this order matters.
				activity.listView.addHeaderView(headerView);
				activity.adapter = new QuestionnaireAdapter(activity);
				activity.listView.setAdapter(activity.adapter);
				activity.adapter.setQuestionnaires(activity.questionnaires);
				activity.loadingView.hide();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.loadingView.setLoadingStatus(1);
			Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
		}
	}
}
