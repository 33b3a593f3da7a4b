/*
 * Redraws from scratch on every invalidate. setMax and setProgress store the value and request a
 * redraw, and onDraw sizes the stroke and radius from the current view bounds.
 */
package zalvotia.net.cn.ringprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import zalvotia.net.cn.aibrush.R;

/**
 * A ring: a pale full circle behind an arc that grows clockwise from the top as progress nears max.
 */
public class RingProgressBar extends View {
    private static final int RING_COLOR = 0xFFE6E6E6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the radius is pulled in by half a stroke
        // so the ring stays inside the view. For example, 200x100 px gives stroke 10, center
        // (100,50) and radius 45.
        float strokeWidth = Math.min(getWidth(), getHeight()) / 10f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - strokeWidth / 2;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);
        // Progress past max draws the full ring.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The arc starts at -90 degrees, which is 12 o'clock, and sweeps clockwise. For example,
        // progress 25 of max 100 sweeps 90 degrees.
        canvas.drawArc(bounds, -90, 360f * Math.min(progress, max) / max, false, paint);
    }
}
