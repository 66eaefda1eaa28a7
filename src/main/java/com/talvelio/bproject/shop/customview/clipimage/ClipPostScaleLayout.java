/*
 * Button bar inflated from clip_postscale with left and right turn buttons, both handled by this
 * class. A tap stores a direction and sends the matching angle to the registered
 * onTurnClickListener, an interface declared here. It keeps no total angle, so the receiver has to
 * track the cumulative rotation itself.
 */
package com.talvelio.bproject.shop.customview.clipimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;

public class ClipPostScaleLayout  extends RelativeLayout implements View.OnClickListener {

    private TextView mTurnLeft;
    private TextView mTurnRight;
    private onTurnClickListener turnClickListener;
    /**
     * Last tapped direction, -1 for left and 1 for right; it starts at 0.
     */
    private int turnDirection = 0;

    public ClipPostScaleLayout(Context context) {
        super(context);
        init(context);
    }

    public ClipPostScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClipPostScaleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View _view = LayoutInflater.from(context).inflate(R.layout.clip_postscale, this);
        mTurnLeft = (TextView) _view.findViewById(R.id.turn_left);
        mTurnRight = (TextView) _view.findViewById(R.id.turn_right);
        mTurnLeft.setOnClickListener(this);
        mTurnRight.setOnClickListener(this);
    }

    public void setOnTurnClickListener(onTurnClickListener turnClickListener) {
        this.turnClickListener = turnClickListener;
    }

    /**
     * turnDirection is overwritten, not added to, so each tap reports a fixed step. The listener
     * must be set before any tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.turn_left:
                turnDirection = -1;
                turnClickListener.onTurn(getDegree());
                break;
            case R.id.turn_right:
                turnDirection = 1;
                turnClickListener.onTurn(getDegree());
                break;
            default:
                break;
        }
    }

    /**
     * For example, a left tap gives -1 × 90 = -90f and a right tap gives 90f.
     */
    private float getDegree() {
        return turnDirection * 90f;
    }

    /**
     * Receives a signed step of ±90 degrees per tap; ClipImageLayout2 registers its image view
     * here.
     */
    public interface onTurnClickListener {
        public void onTurn(float degree);
    }
}
