/*
 * Pull-to-refresh header. Its height follows the drag, and its hint text and progress animation
 * follow a three-value state: normal, ready and refreshing. The inflated container starts at zero
 * height and is bottom-aligned inside this layout, so setVisiableHeight reveals it from the bottom
 * up. setState touches the views only when the state actually changes.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetec.view.R;

public class XListViewHeader extends LinearLayout {
    private LinearLayout container; 

    private ImageView progressView; 
    private TextView hintView;
     
    
    private Animation rotateUpAnimation; 
    private Animation rotateDownAnimation;
    private AnimationDrawable progressAnimation;

    /**
     * Length, in milliseconds, of both rotate animations.
     */
    private final int rotateDuration = 180; 
    /**
     * Starts as STATE_NORMAL; setState compares against it so that repeated calls with the same
     * state do nothing.
     */
    private int state=STATE_NORMAL;

    
    /** 默认状态 */
    public final static int STATE_NORMAL = 0;
    /** 下拉打开*/
    public final static int STATE_READY = 1;
    /** 正在刷新*/
    public final static int STATE_REFRESHING = 2;

    
    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }
    
    public XListViewHeader(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    private void initView(Context context){    
        // A height of 0 keeps the header collapsed until setVisiableHeight makes it taller.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, 0);
        container= (LinearLayout)LayoutInflater.from(context)
                .inflate(R.layout.xlistview_header, null);
        addView(container, lp);
        setGravity(Gravity.BOTTOM);
        
        // These lookups run after addView, so they find the views inside the inflated container.
        hintView=(TextView)findViewById(R.id.xlistview_header_hint_textview);
        progressView= (ImageView)findViewById(R.id.xlistview_header_progressbar);
        // The progress view's background must be an AnimationDrawable, or this cast throws.
        progressAnimation= (AnimationDrawable) progressView.getBackground();
        
        // Rotates from 0 to -180 degrees about the view's own centre, and fill-after holds the
        // final angle; rotateDownAnimation below runs the same turn in reverse.
        rotateUpAnimation = new RotateAnimation
                (0.0f, -180.0f,Animation.RELATIVE_TO_SELF,
                        0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f,
                0.0f,Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    public void setState(int state) {
        if (state == this.state) {
           return;
        }
        
        // Only the refreshing state shows the progress view and starts its frames; every other
        // state stops them.
        if (state == STATE_REFRESHING) {
            progressView.setVisibility(View.VISIBLE);
            progressAnimation.start(); 
        } else {
            progressAnimation.stop();
        }
        
        switch(state){
        case STATE_NORMAL:
            hintView.setText(R.string.xlistview_header_hint_normal);
            break;
        case STATE_READY:
            if (this.state != STATE_READY) {
                hintView.setText("下拉松手更新");
            }
            break;
        case STATE_REFRESHING:
            hintView.setText("让网速飞一会");
            break;
        default:
            break;
        }
        
        // Stored only after the views are updated, so the checks above compare against the
        // previous state.
        this.state = state;
    }
    
    public void setVisiableHeight(int height) {
        // Negative heights, such as those from an upward drag, are clamped to 0.
        if (height < 0)
           height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }
    
    public int getVisiableHeight() {
        // Returns the container's height from the last layout pass, which can lag behind a height
        // just set with setVisiableHeight.
        return container.getHeight();
    }

}
