/*
 * Mosaic editor screen. It passes the input and output image paths from the intent extras to
 * MosaicView and starts in mosaic mode with the GRID effect and the mark tool highlighted. Toolbar
 * and submit clicks go to one MosaicToolbarClickListener, the brush-size seek bar goes to
 * PathWidthSeekListener, and back goes to FinishClickListener. showMenu builds a three-item effect
 * dropdown once and attaches MosaicEffectListener to it.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.widget.DropDownPopup;
import com.bribetec.view.widget.MosaicView;

import java.util.LinkedList;
import java.util.List;

public class ProMosaic extends BaseActivity {

    /**
     * One listener instance serves five views: clear, mark, submit, effect and erase.
     */
    private View.OnClickListener toolClickListener = new MosaicToolbarClickListener(this);

    MosaicView contentView;
    TextView submitView;
    LinearLayout clearLayout, markLayout;
    ImageView clearIcon, markIcon;
    TextView clearLabel, markLabel;
    Button effectButton, eraseButton;
    SeekBar paintSizeBar;
    DropDownPopup mosaicMenu;

    /**
     * Attached to the dropdown only when showMenu first builds it.
     */
    private DropDownPopup.DropDownSelectionListener menuCallback = new MosaicEffectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_mosaic);
        MyApplication.getInstance().addActivity(this);
        contentView = (MosaicView) findViewById(R.id.iv_content);
        clearLayout = (LinearLayout) findViewById(R.id.ll_clear);
        clearLayout.setOnClickListener(this.toolClickListener);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setText("确认");
        submitView.setVisibility(View.VISIBLE);

        effectButton = (Button) findViewById(R.id.bt_effect);
        eraseButton = (Button) findViewById(R.id.bt_erase);

        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        markIcon = (ImageView) findViewById(R.id.iv_mark);

        clearLabel = (TextView) findViewById(R.id.tv_clear);
        markLabel = (TextView) findViewById(R.id.tv_mark);

        paintSizeBar = (SeekBar) findViewById(R.id.paintSizeBar);
        paintSizeBar.setOnSeekBarChangeListener(new PathWidthSeekListener(ProMosaic.this));
        // The progress is set after the seek listener is attached, so the listener receives this
        // initial value.
        paintSizeBar.setProgress(25);

        this.submitView.setOnClickListener(this.toolClickListener);
        this.effectButton.setOnClickListener(this.toolClickListener);
        this.eraseButton.setOnClickListener(this.toolClickListener);

        markLayout = (LinearLayout) findViewById(R.id.ll_mark);
        markLayout.setOnClickListener(this.toolClickListener);

        // Paths come straight from the "filePath" and "outPath" extras; if an extra is absent,
        // null is passed on.
        this.contentView.setImagePaths(getIntent().getStringExtra("filePath"),
                getIntent().getStringExtra("outPath"));
        // The highlighted mark icon and dark blue label match the non-erase mode set just below.
        markIcon.setImageResource(R.drawable.icon_mark);
        markLabel.setTextColor(getResources().getColor(R.color.darkblue));
        this.contentView.setErase(false);
        this.contentView.setEffect(MosaicView.MosaicEffect.GRID);
        // Applied last in onCreate, so the view starts with this width after the seek bar's
        // initial progress.
        this.contentView.setPathWidth(0.9166666f);
        findViewById(R.id.rl_back).setOnClickListener(new FinishClickListener(ProMosaic.this));
    }

    @Override
    protected void inject(ComponentInjector injector) {
        injector.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Builds the popup only on the first call; later calls keep the existing instance and its
     * items.
     */
    final void showMenu() {
        if (mosaicMenu == null) {
            mosaicMenu = new DropDownPopup(ProMosaic.this);
            List<DropDownPopup.DropDownItem> list = new LinkedList<DropDownPopup.DropDownItem>();
            // Items are added with no icon, in the order grid, frosted glass, solid color.
            list.add(new DropDownPopup.DropDownItem(null, "格子"));
            list.add(new DropDownPopup.DropDownItem(null, "毛玻璃"));
            list.add(new DropDownPopup.DropDownItem(null, "纯色"));
            mosaicMenu.setItems(list);
            mosaicMenu.setListener(menuCallback);
        }
    }
}
