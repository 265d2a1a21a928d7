/*
 * Validates PublishCompile's earning-rate field after each edit, turning it red and clearing
 * earningValid on bad input. Text is cut to four characters, must match the pattern below and must
 * lie between 1.0 and 24.0, and empty text counts as valid.
 */
package com.bribetec.view.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.bribetec.view.R;

class RateTextWatcher
	implements TextWatcher
{

	final PublishCompile activity;

	@Override
	public void afterTextChanged(Editable editable)
	{
		activity.earningEdit.setTextColor(activity.getResources().getColor(R.color.grey4));
		if (editable.length() > 4)
		{
			activity.showToast("\u8F93\u5165\u957F\u5EA6\u8D85\u51FA\u9650\u5236");
			editable.delete(4, editable.length());
			// setText fires this watcher again with the shortened text.
			activity.earningEdit.setText(editable);
			activity.earningEdit.setSelection(4);
		}
		String s = editable.toString();
		if (s.equals(""))
		{
			activity.earningValid = true;
		} else
		{
			// A trailing dot, as in "12.", fails the pattern but skips the format toast, so typing
			// on to "12.5" is not interrupted.
			boolean flag = s.substring(editable.length() - 1).equals(".");
			// One or two digits with an optional single decimal place
			if (!s.matches("\\d{1,2}(\\.\\d)?$"))
			{
				// earningValid still true means the last text passed, so the toast shows once on
				// turning invalid, not on every keystroke.
				if (activity.earningValid && !flag)
				{
					activity.showToast("\u8BF7\u8F93\u5165\u5E261\u4F4D\u5C0F\u6570\u7684\u6570\u5B57");
				}
				activity.earningEdit.setTextColor(Color.RED);
				activity.earningValid = false;
				return;
			}
			if (Float.parseFloat(s) > 24F)
			{
				activity.earningEdit.setTextColor(Color.RED);
				activity.showToast("\u6536\u76CA\u7387\u4E0D\u80FD\u5927\u4E8E24.0%");
				activity.earningValid = false;
				return;
			}
			if (Float.parseFloat(s) < 1.0F)
			{
				activity.earningEdit.setTextColor(Color.RED);
				activity.showToast("\u6536\u76CA\u7387\u4E0D\u80FD\u5C0F\u4E8E1.0%");
				activity.earningValid = false;
				return;
			}
			activity.earningValid = true;
			return;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	RateTextWatcher(PublishCompile publishcompile)
	{
		activity = publishcompile;
	}
}
