/*
 * Reacts to the select-all check box on MyAttentionActivity. It first enables or greys out the
 * delete action to match the new state. It then forwards the state to whichever of three fragments
 * the pager is showing. A non-null tag on the button marks a change that must not be forwarded;
 * the tag is consumed by that one change.
 */
package com.bribetec.view.ui.activity;

import android.widget.CompoundButton;

import com.bribetec.view.R;

class AttentionCheckedListener implements CompoundButton.OnCheckedChangeListener
{
  final MyAttentionActivity activity;

  AttentionCheckedListener(MyAttentionActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked)
  {
    if (checked)
    {
      this.activity.callLayout.setClickable(true);
      this.activity.deleteImage.setBackgroundResource(R.drawable.laji3);
      this.activity.deleteText.setTextColor(this.activity.getResources().getColor(R.color.darkblue));
    }
    else
    {
      this.activity.callLayout.setClickable(false);
      this.activity.deleteImage.setBackgroundResource(R.drawable.laji);
      this.activity.deleteText.setTextColor(this.activity.getResources().getColor(R.color.tab_normal));
    }
    if (this.activity.viewPager.getCurrentItem() == 0)
    {
      // A tagged change only restyles the delete control, and clearing the tag means the next
      // change is forwarded again.
      if (button.getTag() != null)
      {
        button.setTag(null);
        return;
      }
      this.activity.productFragment.selectAll(checked);
      return;
    }
    if (this.activity.viewPager.getCurrentItem() == 1)
    {
      if (button.getTag() != null)
      {
        button.setTag(null);
        return;
      }
      this.activity.publisherFragment.setAllChecked(checked);
      return;
    }
    if (this.activity.viewPager.getCurrentItem() == 2)
    {
      if (button.getTag() != null)
      {
        button.setTag(null);
        return;
      }
      this.activity.newsFragment.setAllSelected(checked);
    }
  }
}
