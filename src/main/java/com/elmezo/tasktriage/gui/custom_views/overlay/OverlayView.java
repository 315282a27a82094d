/*
 * Shows a bitmap copy of another view and, for each highlight, a caption bitmap with a rotated
 * text arrow pointing at that highlight's view. captureView copies the view and setTouchPosition
 * sets its vertical centre; showHighlights raises the static flag and defers the list to a
 * runnable. onDraw paints the snapshot, then each arrow and caption positioned relative to the
 * overlay's parent. A finger lift or a drawing exception calls dismiss, which recycles caption
 * bitmaps and clears the flag; the flag is static, so all instances share it and each init resets
 * it.
 */
package com.elmezo.tasktriage.gui.custom_views.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elmezo.tasktriage.R;
import com.elmezo.tasktriage.ColorBuilder;
import com.elmezo.tasktriage.ThemeColors;
import com.elmezo.tasktriage.HighlightShowRunnable;
import com.elmezo.tasktriage.SnapshotClearRunnable;
import com.elmezo.tasktriage.Highlight;

import java.util.ArrayList;

/**
 * Draws a view snapshot and highlight captions with arrows over other views, e.g. for tutorials.
 */

public class OverlayView extends View implements View.OnTouchListener
{
    private static final int shadeColor = (new ColorBuilder(0, 0, 0, 150)).build();

    //~=============
    //~= Variables =
    //~=============

    public  static boolean    highlightsShown = false;
    private int               snapshotHalfWidth;
    private int               snapshotHalfHeight;
    private Bitmap            snapshot;
    /**
     * Set by setTouchPosition; onDraw centres the snapshot vertically on it.
     */
    private float             snapshotCenterY;
    private Paint             overlayPaint;
    private Paint             labelPaint;
    private Bitmap            arrowDown;
    private Bitmap            arrowUp;
    /**
     * No list is assigned to it within this class; dismiss sets it back to null.
     */
    public  ArrayList<Highlight> highlights;

    //~================
    //~= Constructors =
    //~================

    public OverlayView(Context context) {
        super(context);
        init();
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    //~============================
    //~= Subroutines / Operations =
    //~============================

    private int computeBitmapX(Canvas canvas, View view, Bitmap bitmap, int padding) {
        // Centres the bitmap under the view, then clamps it inside the padding: a 100 px bitmap
        // under a view at left 10, width 40 gives -20, raised to 20 with padding 20.
        int result = this.getLeftInRoot(view) + (view.getWidth() / 2) - (bitmap.getWidth() / 2);

        if (result < padding)
            return padding;

        if (bitmap.getWidth() + result > canvas.getWidth() - padding)
            return canvas.getWidth() - padding - bitmap.getWidth();

        return result;
    }

    // Accessor used by the highlight runnable
    public static Bitmap createTextBitmap(OverlayView view, String text) {
        return view.createTextBitmap(text);
    }

    private Bitmap createTextBitmap(String text) {
        // Adding 0.5 before the int cast rounds to nearest; the text is drawn at baseline ascent
        // so its top touches the bitmap's top edge.
        int width = (int) (labelPaint.measureText(text) + 0.5f);
        int ascent = (int) (-labelPaint.ascent() + 0.5f);
        Bitmap result = Bitmap.createBitmap(width,
                                                          (int) (labelPaint.descent() + ascent + 0.5f),
                                                          Bitmap.Config.ARGB_8888);

        (new Canvas(result)).drawText(text, 0, ascent, labelPaint);

        return result;
    }

    /**
     * Sums left offsets up the parent chain until a view whose parent is this overlay's parent,
     * giving x in that shared parent; the view must sit under it, as the walk stops nowhere else.
     */
    private int getLeftInRoot(View view) {
        if (view.getParent() == this.getParent())
            return view.getLeft();

        return view.getLeft() + getLeftInRoot((View) view.getParent());
    }

    private int getTopInRoot(View view) {
        if (view.getParent() == this.getParent())
            return view.getTop();

        return view.getTop() + getTopInRoot((View) view.getParent());
    }

    private void init() {
        this.overlayPaint = new Paint();
        // 0.59 × 255 = 150.45, truncated to alpha 150, so the snapshot is drawn partly
        // transparent.
        this.overlayPaint.setAlpha((int)(0.59f * 255));
        OverlayView.highlightsShown = false;

        this.labelPaint = new Paint();
        this.labelPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.tutorial));
        this.labelPaint.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/comic_sans.ttf"));
        this.labelPaint.setColor(ThemeColors.getColor(android.R.color.white, this.getContext()));
        this.labelPaint.setTextAlign(Paint.Align.LEFT);

        // The arrow is the rendered text "->": rotating it 90° points it down, and a further -180°
        // on the same matrix nets -90°, pointing it up.
        Bitmap base = this.createTextBitmap("->");
        Matrix m = new Matrix();

        m.postRotate(90);
        this.arrowDown = Bitmap.createBitmap(base, 0, 0, base.getWidth(), base.getHeight(), m, true);

        m.postRotate(-180);
        this.arrowUp = Bitmap.createBitmap(base, 0, 0, base.getWidth(), base.getHeight(), m, true);

        base.recycle();

        this.setOnTouchListener(this);
    }

    public static int getShadeColor() {
        return OverlayView.shadeColor;
    }

    public void setTouchPosition(float x, float y, boolean animate) {
        // The position is always stored, but a redraw is requested only when animating; otherwise
        // it shows at the next draw.
        this.snapshotCenterY = y;

        if (animate) {
            this.invalidate();
        }
    }

    /**
     * Half sizes are stored so onDraw centres the snapshot horizontally on the canvas and
     * vertically on snapshotCenterY. A zero-sized element cannot be captured, since the bitmap needs
     * a positive size.
     */
    public void captureView(View element) {
        int snapshotWidth = element.getWidth();
        int snapshotHeight = element.getHeight();

        this.snapshotHalfWidth = snapshotWidth / 2;
        this.snapshotHalfHeight = snapshotHeight / 2;
        this.snapshot = Bitmap.createBitmap(snapshotWidth, snapshotHeight, Bitmap.Config.ARGB_8888);

        element.draw(new Canvas(this.snapshot));
        this.invalidate();
    }

    /**
     * The flag is set now, but the runnable runs 250 ms later on a Handler bound to the calling
     * thread's looper; until then onDraw and dismiss depend on their null checks of highlights.
     */
    public void showHighlights(ArrayList highlights) {
        OverlayView.highlightsShown = true;

        (new Handler()).postDelayed(new HighlightShowRunnable(this, highlights), 250);
    }

    /**
     * Returns false when nothing is shown, so onTouch leaves the touch unconsumed.
     */
    public boolean dismiss() {
        if (!OverlayView.highlightsShown) {
            return false;
        }

        // Null until the show runnable has run, 250 ms after showHighlights.
        if (this.highlights != null) {
            for (Highlight highlight : this.highlights) {
                highlight.getBitmap().recycle();
            }
        }

        this.highlights = null;
        // Resets any background colour so only the snapshot, if any, remains visible.
        this.setBackgroundColor(ThemeColors.getColor(android.R.color.transparent, this.getContext()));
        OverlayView.highlightsShown = false;

        return true;
    }

    public boolean hasSnapshot() {
        return this.snapshot != null;
    }

    public void clearSnapshot() {
        if (this.snapshot == null) {
            return;
        }

        // The reference is nulled before invalidate so onDraw does not draw the recycled bitmap.
        this.snapshot.recycle();
        this.snapshot = null;
        this.invalidate();

        this.post(new SnapshotClearRunnable(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.snapshot != null) {
            // With a 400 px canvas and a 300 px snapshot, x is 200 - 150 = 50.
            canvas.drawBitmap(this.snapshot, (canvas.getWidth() / 2) - this.snapshotHalfWidth, this.snapshotCenterY - this.snapshotHalfHeight, this.overlayPaint);
        }

        if (!OverlayView.highlightsShown || this.highlights == null) {
            return;
        }

        try {
            for (Highlight highlight : this.highlights) {
                Bitmap arrow;

                int y;
                int captionY;

                // Above: the arrow ends at the view's top and the caption sits above the arrow;
                // below: the arrow starts at the view's bottom and the caption follows it.
                if (highlight.isAbove()) {
                    arrow = arrowDown;
                    y = getTopInRoot(highlight.getView()) - arrow.getHeight();
                    captionY = y - highlight.getBitmap().getHeight();
                } else {
                    arrow = arrowUp;
                    y = getTopInRoot(highlight.getView()) + highlight.getView().getHeight();
                    captionY = y + arrow.getHeight();
                }

                // Arrows may touch the canvas edges, while captions keep 20 px from them.
                int x = this.computeBitmapX(canvas, highlight.getView(), arrow, 0);
                int captionX = this.computeBitmapX(canvas, highlight.getView(), highlight.getBitmap(), 20);

                canvas.drawBitmap(arrow, x, y, this.labelPaint);
                canvas.drawBitmap(highlight.getBitmap(), captionX, captionY, this.labelPaint);
            }
        } catch (Exception e) {
            // Any exception while drawing drops all highlights instead of propagating out of
            // onDraw.
            this.dismiss();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!OverlayView.highlightsShown) {
            return false;
        }

        // Every event of the gesture is consumed while highlights are shown, and only the finger
        // lift dismisses them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.dismiss();
        }

        return true;
    }
}
