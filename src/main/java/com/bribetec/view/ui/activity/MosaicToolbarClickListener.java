package com.bribetec.view.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bribetec.view.R;
import com.bribetec.view.widget.MosaicView;

/**
 * 马赛克工具条点击监听器类
 */
class MosaicToolbarClickListener implements View.OnClickListener{
	final ProMosaic activity;

	MosaicToolbarClickListener(ProMosaic mosaic){
		this.activity = mosaic;
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(activity.clearLayout)){
			activity.clearIcon.setImageResource(R.drawable.icon_clear);
			activity.clearLabel.setTextColor(activity.getResources().getColor(R.color.darkblue));
			activity.markIcon.setImageResource(R.drawable.icon_nomark);
			activity.markLabel.setTextColor(activity.getResources().getColor(R.color.index_listview_text_content));
			
			// Selecting the clear tab turns erase on, at width stop 75 (1.75 = 0.5 + 75 / 60). If
			// erase is already on, only the tabs change.
			if(!activity.contentView.isErase()){
				activity.paintSizeBar.setProgress(75);
				activity.contentView.setPathWidth(1.75f);
				activity.contentView.setErase(true);
				}
			
		}else if(v.equals(activity.submitView)){
			// RESULT_OK is returned whether or not save succeeded. The caller must read the
			// boolean "result" extra.
			boolean result = activity.contentView.save(); 
			
			Intent intent = new Intent();
			intent.putExtra("result", result);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			
		} else if(v.equals(activity.effectButton)){
			activity.showMenu();
			activity.mosaicMenu.show(activity.effectButton);
			
		} else if(v.equals(activity.eraseButton)){
			activity.contentView.setErase(true);			
			
		}else if(v.equals(activity.markLayout)){
			activity.clearIcon.setImageResource(R.drawable.icon_noclear);
			activity.clearLabel.setTextColor(activity.getResources().getColor(R.color.index_listview_text_content));
			
			activity.markIcon.setImageResource(R.drawable.icon_mark);
			activity.markLabel.setTextColor(activity.getResources().getColor(R.color.darkblue));
			
			// Selecting the mark tab turns erase off, back to the grid effect and stop 25
			// (0.9166666 = 0.5 + 25 / 60). If erase is already off, only the tabs change.
			if(activity.contentView.isErase()){
				activity.contentView.setErase(false);
				activity.contentView.setEffect(MosaicView.MosaicEffect.GRID);
				activity.paintSizeBar.setProgress(25);
				activity.contentView.setPathWidth(0.9166666f);
			}
		}
	}
}
