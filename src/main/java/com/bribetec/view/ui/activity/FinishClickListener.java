/*
 * Closes the ProMosaic editing screen on click, calling finish without setting a result.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

/**
 * 关闭图片编辑区域按钮
 */
class FinishClickListener implements View.OnClickListener{

	final ProMosaic mosaic;
	FinishClickListener(ProMosaic mosaic){
		this.mosaic = mosaic;
	}
	
	@Override
	public void onClick(View v) {
		mosaic.finish();
	}
	
}
