/*
 * Snaps the ProMosaic brush-size seek bar to a stop of 0, 25, 50, 75 or 100 when the user lets go.
 * It then sets the mosaic path width from the progress field. onProgressChanged writes that field
 * and onStopTrackingTouch reads it, so the two calls share it.
 */
package com.bribetec.view.ui.activity;

import android.widget.SeekBar;

/**
 * 滚动条监听器类
 */
class PathWidthSeekListener implements SeekBar.OnSeekBarChangeListener{
	/**
	 * Last value passed to onProgressChanged; starts at 0.
	 */
	int progress;
	final ProMosaic mosaic;
	PathWidthSeekListener(ProMosaic mosaic){
		this.mosaic = mosaic;
		progress = 0;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// 拉动滚动条后会执行该方法，参数progress保存着拉动后的进度值
		this.progress = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress 0 matches no branch and stays. Boundaries sit between stops: 37 goes to 25 and
		// 38 goes to 50.
		if(progress > 0 && progress <= 12){
			seekBar.setProgress(0);
		}else if(progress > 12 && progress <= 25){
			seekBar.setProgress(25);
		}else if(progress > 25 && progress <= 37){
			seekBar.setProgress(25);
		}else if(progress > 37 && progress <= 50){
			seekBar.setProgress(50);
		}else if(progress > 50 && progress <= 62){
			seekBar.setProgress(50);
		}else if(progress > 62 && progress <= 75){
			seekBar.setProgress(75);
		}else if(progress > 75 && progress <= 87){
			seekBar.setProgress(75);
		}else if(progress > 87 && progress <= 100){
			seekBar.setProgress(100);
		}
		
		// Width is 0.5 + progress / 60, from 0.5 at 0 to about 2.17 at 100. Stops 25 and 75 give
		// the 0.9166666 and 1.75 that MosaicToolbarClickListener sets.
		mosaic.contentView.setPathWidth(0.5f + (progress / 60.0f));
	}
}
