/*
 * Draws a horizontal strike line through every text line of a TextView, up to a length strikeX
 * that onDraw moves by strikeSpeed on each draw. setCrossed records the new state and posts either
 * a CrossSetRunnable or, after zeroing the speed, a CrossResetRunnable; both receive this view,
 * and the static accessors expose the speed, position, handler and animator to them. When the line
 * reaches the view width or zero, onDraw stops the speed, removes pending animator callbacks and
 * reports the final state to the listener.
 */
package com.elmezo.tasktriage.gui.custom_views.crossable_text_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elmezo.tasktriage.R;
import com.elmezo.tasktriage.ThemeColors;
import com.elmezo.tasktriage.StrikeStep;
import com.elmezo.tasktriage.CrossSetRunnable;
import com.elmezo.tasktriage.CrossResetRunnable;
import com.elmezo.tasktriage.CrossListener;

public class CrossableTextView extends TextView
{
    private boolean                crossed;
    private int                    strikeX;
    private int                    strikeSpeed;
    private Paint                  strikePaint;
    /**
     * Created at construction, so it posts to the looper of the thread that built the view.
     */
    private Handler handler = new Handler();
    /**
     * The same StrikeStep instance is the one onDraw removes from the handler once the strike
     * finishes.
     */
    private Runnable animator = new StrikeStep(this);
    private CrossListener crossListener;

    public CrossableTextView(Context context) {
        super(context);
        initPaint();
    }

    public CrossableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CrossableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    // Accessors used by the animation runnables
    public static int setStrikeSpeed(CrossableTextView view, int strikeSpeed) {
        view.strikeSpeed = strikeSpeed;
        return strikeSpeed;
    }

    public static Handler getAnimationHandler(CrossableTextView view) {
        return view.handler;
    }

    public static int setStrikeX(CrossableTextView view, int strikeX) {
        view.strikeX = strikeX;
        return strikeX;
    }

    public static Runnable getAnimator(CrossableTextView view) {
        return view.animator;
    }

    public static boolean isCrossed(CrossableTextView view) {
        return view.crossed;
    }

    private void initPaint() {
        this.strikeX = 0;
        this.strikeSpeed = 0;
        this.strikePaint = new Paint();
        this.strikePaint.setColor(ThemeColors.getColor(R.color.strikethrough, this.getContext()));
        this.strikePaint.setStrokeWidth(15f);
    }

    public boolean isCrossed() {
        return this.crossed;
    }

    public void setCrossed(boolean crossed, boolean animate) {
        // Setting the current value again is a no-op, so repeated calls do not post more
        // runnables.
        if (this.crossed != crossed) {
            this.crossed = crossed;

            if (animate)
                this.post(new CrossSetRunnable(this, crossed));
            else {
                // A zero speed makes isAnimating false and stops onDraw from moving strikeX.
                this.strikeSpeed = 0;

                this.post(new CrossResetRunnable(this));
            }
        }
    }

    public boolean isAnimating() {
        return this.strikeSpeed != 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The strike grows per draw, not per unit of time: at speed 20 on a 300 px view, 15 draws
        // bring strikeX to 300.
        this.strikeX += this.strikeSpeed;
        // A positive speed stops at the width and a negative one at zero; each end clamps strikeX
        // so an overshoot is not drawn.
        if (this.strikeSpeed > 0 && this.strikeX >= this.getWidth()) {
            this.strikeSpeed = 0;
            this.strikeX = this.getWidth();
            this.handler.removeCallbacks(this.animator);

            if (this.crossListener != null) {
                this.crossListener.onCrossChanged(true);
            }
        } else if (this.strikeSpeed < 0 && this.strikeX <= 0) {
            this.strikeSpeed = 0;
            this.strikeX = 0;
            this.handler.removeCallbacks(this.animator);

            if (this.crossListener != null) {
                this.crossListener.onCrossChanged(false);
            }
        }

        int strikeY;
        for (int i = 0; i < this.getLineCount(); i++) {
            // getLineBounds returns the line's baseline, so raising it by a third of the line
            // height puts the stroke through the glyph bodies.
            strikeY = this.getLineBounds(i, null) - this.getLineHeight() / 3;
            // Every line gets the same length, so the strike covers each line up to strikeX.
            canvas.drawLine(0, strikeY, this.strikeX, strikeY, this.strikePaint);
        }
    }

    public void setCrossListener(CrossListener crossListener) {
        this.crossListener = crossListener;
    }
}
