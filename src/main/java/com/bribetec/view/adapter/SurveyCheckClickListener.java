/*
 * Copies a checkbox's state into its Survey and redraws the questionnaire. Android toggles a
 * CheckBox before calling its click listener, so isChecked already returns the new state, and the
 * redraw rebuilds the checkbox from that status.
 */
package com.bribetec.view.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.bribetec.view.models.Survey;

import java.util.List;

class SurveyCheckClickListener implements View.OnClickListener {

    private final QuestionnaireAdapter adapter;
    private final List surveys;
    private final int index;
    private final CheckBox finalCheckBox;

    SurveyCheckClickListener(QuestionnaireAdapter adapter, List surveys, int index, CheckBox finalCheckBox) {
        this.adapter = adapter;
        this.surveys = surveys;
        this.index = index;
        this.finalCheckBox = finalCheckBox;
    }

    @Override
    public void onClick(View view) {
        ((Survey)surveys.get(index)).setStatus(finalCheckBox.isChecked());
        adapter.notifyDataSetChanged();
    }
}
