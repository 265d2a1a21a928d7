/*
 * Makes one Survey the only selected choice of its question: it clears every status in the list,
 * sets the clicked index, then redraws so the RadioGroup is rebuilt from these flags. The list is
 * raw-typed, so each element is cast to Survey.
 */
package com.bribetec.view.adapter;

import android.view.View;

import com.bribetec.view.models.Survey;

import java.util.List;

class SurveyRadioClickListener implements View.OnClickListener {

    private final QuestionnaireAdapter adapter;
    private final List surveys;
    private final int index;

    SurveyRadioClickListener(QuestionnaireAdapter adapter, List surveys, int index) {
        this.adapter = adapter;
        this.surveys = surveys;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        for(int m = 0; m < surveys.size(); m++){
            ((Survey)surveys.get(m)).setStatus(false);
        }
        ((Survey)surveys.get(index)).setStatus(true);
        adapter.notifyDataSetChanged();
    }
}
