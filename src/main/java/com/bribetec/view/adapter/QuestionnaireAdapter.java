/*
 * Shows a list of Questionnaire items, each as a topic title followed by a choice block that is
 * rebuilt from its Survey list on every bind: a RadioGroup when getIsMultiple is "0", otherwise a
 * vertical stack of CheckBoxes. The Survey status flags are the single source of truth. Each
 * choice is checked from isStatus, and its click listener writes the new status back and calls
 * notifyDataSetChanged, which rebuilds every visible block from the updated flags. Choice widgets
 * are created in code, with a selector drawable on the right and 1dp dividers between options.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetec.view.R;
import com.bribetec.view.models.Questionnaire;
import com.bribetec.view.models.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for survey list
 */
public class QuestionnaireAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Questionnaire> questionnaires = new ArrayList<Questionnaire>();
	private List<String> selections = new ArrayList<String>();

	public QuestionnaireAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setQuestionnaires(List<Questionnaire> questionnaires) {
		// Keeps the caller's list by reference and redraws at once.
		this.questionnaires = questionnaires;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return questionnaires.size();
	}

	@Override
	public Object getItem(int position) {
		return getQuestionnaire(position);
	}

	public Questionnaire getQuestionnaire(int position) {
		return questionnaires.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionnaireViewHolder questionnaireViewHolder = null;
		// Only the title and the container are cached in the holder; the choice widgets themselves
		// are created anew on every bind.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_finance_questionnaire, null);
			questionnaireViewHolder =  new QuestionnaireViewHolder();
			questionnaireViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			questionnaireViewHolder.surveyLayout = (LinearLayout)convertView.findViewById(R.id.ll_survey);
			convertView.setTag(questionnaireViewHolder);
		} else {
			questionnaireViewHolder = (QuestionnaireViewHolder)convertView.getTag();
		}
		Questionnaire questionnaire = getQuestionnaire(position);
		if(null != questionnaire){
			// Any value other than "0" takes the multiple-choice branch; getIsMultiple must be
			// non-null, since equals is called on it.
			if(questionnaire.getIsMultiple().equals("0")){
				questionnaireViewHolder.titleText.setText(questionnaire.getTopic());
				// Cleared before rebuilding because a recycled row still holds the previous
				// questionnaire's choices and spacer, which would otherwise pile up.
				questionnaireViewHolder.surveyLayout.removeAllViews();
				questionnaireViewHolder.surveyLayout.addView(createSingleChoiceGroup(questionnaire.getSurveys()));
				// An item_interval spacer stretched to full width is appended after the choices.
				View view = LayoutInflater.from(context).inflate(R.layout.item_interval, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				questionnaireViewHolder.surveyLayout.addView(view);
			}else{
				questionnaireViewHolder.titleText.setText(questionnaire.getTopic());
				questionnaireViewHolder.surveyLayout.removeAllViews();
				questionnaireViewHolder.surveyLayout.addView(createMultipleChoiceLayout(questionnaire.getSurveys()));
				View view = LayoutInflater.from(context).inflate(R.layout.item_interval, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				questionnaireViewHolder.surveyLayout.addView(view);
			}
		}

		return convertView;
	}

	static class QuestionnaireViewHolder {
		TextView titleText;
		LinearLayout surveyLayout;
	}

	/**
	 * Create single choice layout
	 */
	private RadioGroup createSingleChoiceGroup(final List<Survey> surveys){
		// Each survey gets one RadioButton, with a 1dp divider after every button except the last,
		// so three surveys give five children. The dividers are also children of the RadioGroup,
		// which applies exclusive checking only to its RadioButton children.
		RadioGroup radioGroup = new RadioGroup(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dpToPx(context, 15), 0, 0, 0);
		radioGroup.setLayoutParams(params);
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		for(int i = 0; i < surveys.size(); i++){
			int rbWidthAndHeight = dpToPx(context, 20);
			int top = dpToPx(context, 5);
			RadioButton rb = new RadioButton(context);
			RadioGroup.LayoutParams rbParams = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			rbParams.setMargins(0, 0, dpToPx(context, 15), 0);
			rb.setLayoutParams(rbParams);
			rb.setPadding(0, top, 0, top);

			// A new drawable is created for each button so each has its own bounds; the default
			// button is made transparent and the 20dp-square selector is drawn on the right, 10px
			// from the text.
			Drawable questionDrawable = context.getResources().getDrawable(R.drawable.selector_question);
			questionDrawable.setBounds(0, 0, rbWidthAndHeight, rbWidthAndHeight);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setCompoundDrawablePadding(10);
			rb.setCompoundDrawables(null, null, questionDrawable, null);

			// Only a true status is applied, because a newly created button starts unchecked.
			if(surveys.get(i).isStatus()){
				rb.setChecked(true);
			}
			// The listener receives the whole list and this index so it can clear every other
			// status before setting this one.
			rb.setOnClickListener(new SurveyRadioClickListener(this, surveys, i));
			rb.setText(surveys.get(i).getContent());
			rb.setTextSize(16);
			rb.setTextColor(context.getResources().getColor(R.color.grey1));
			radioGroup.addView(rb);
			View line = new View(context);
			line.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 1)));
			line.setBackgroundColor(context.getResources().getColor(R.color.list_divider));
			if(i != surveys.size() - 1){
				radioGroup.addView(line);
			}
		}
		return radioGroup;
	}

	/**
	 * Rounds dp to the nearest pixel by adding 0.5 before truncating: 15dp at density 1.5 is 22.5,
	 * and adding 0.5 gives 23.
	 */
	public static int dpToPx(Context context, float dp) {
	    float density = context.getResources().getDisplayMetrics().density;
	    return (int) (dp * density + 0.5f);
	}

	/**
	 * Create multiple choice layout
	 */
	private LinearLayout createMultipleChoiceLayout(final List<Survey> surveys) {
		// Unlike the radio group, this layout gets no params here; each CheckBox carries 15dp left
		// and right margins and each divider a 15dp left margin.
		LinearLayout checkBoxLayout = new LinearLayout(context);

		checkBoxLayout.setOrientation(LinearLayout.VERTICAL);

		int csWidthAndHeight = dpToPx(context, 20);
		int top = dpToPx(context, 5);

		for (int i = 0; i < surveys.size(); i++) {
			CheckBox checkBox = new CheckBox(context);
			LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			checkBoxParams.setMargins(dpToPx(context, 15), 0, dpToPx(context, 15), 0);
			checkBox.setLayoutParams(checkBoxParams);
			checkBox.setPadding(0, top, 0, top);

			Drawable questionDrawable = context.getResources().getDrawable(R.drawable.selector_question);
			questionDrawable.setBounds(0, 0, csWidthAndHeight, csWidthAndHeight);

			checkBox.setButtonDrawable(android.R.color.transparent);
			checkBox.setCompoundDrawablePadding(10);
			checkBox.setCompoundDrawables(null, null, questionDrawable, null);

			checkBox.setText(surveys.get(i).getContent());
			checkBox.setTextSize(16);
			checkBox.setTextColor(context.getResources().getColor(R.color.grey1));
			// Unlike the radio branch, the status is applied whether it is true or false.
			checkBox.setChecked(surveys.get(i).isStatus());
			// The CheckBox itself is passed so that the listener can read the state it toggled to.
			checkBox.setOnClickListener(new SurveyCheckClickListener(this, surveys, i, checkBox));

			checkBoxLayout.addView(checkBox);

			View line = new View(context);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 1));
			lineParams.setMargins(dpToPx(context, 15), 0, 0, 0);
			line.setLayoutParams(lineParams);
			line.setBackgroundColor(context.getResources().getColor(R.color.list_divider));
			// No divider is added after the last option.
			if (i != surveys.size() - 1) {
				checkBoxLayout.addView(line);
			}
		}

		return checkBoxLayout;
	}
}
