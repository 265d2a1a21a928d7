/*
 * Maps the choice in the ProMosaic effect drop-down onto the mosaic view. Position 0 selects the
 * grid effect, 1 selects blur and 2 selects a solid colour; any other position changes nothing.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.DropDownPopup;
import com.bribetec.view.widget.MosaicView;

/**
 * 马赛克效果选择弹出层监听器类
 */
class MosaicEffectListener implements DropDownPopup.DropDownSelectionListener{
	final ProMosaic activity;
	
	MosaicEffectListener(ProMosaic activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int position) {
		if(position == 0){
			activity.contentView.setEffect(MosaicView.MosaicEffect.GRID);			
		}else if(position == 1){
			activity.contentView.setEffect(MosaicView.MosaicEffect.BLUR);
		}else if(position == 2){
			// The COLOR effect gets the same fixed opaque grey every time it is picked, overriding
			// any colour set before.
			activity.contentView.setMosaicColor(0xff4d4d4d);
			activity.contentView.setEffect(MosaicView.MosaicEffect.COLOR);
		}
	}
}
