/*
 * Draws a vertical meter of ten rounded bars for current power use, lit from the bottom up.
 * setPowerUsage stores the holder and invalidates the view. onDraw then measures the current value
 * in units of a third of the average to get the number of lit bars. Each lit bar takes its own
 * colour from barColors and the rest are drawn grey. With no holder set every bar is grey; with a
 * holder whose data is null, nothing is drawn.
 */
package nl.seldavan.toon.android.views.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.events.PowerUsageHolder;

public class GraphNow extends View
{
    private Paint paint;
    private float radius;

    private PowerUsageHolder powerUsage = null;

    private int barCount;
    private float barSpacing;
    private float barWidthRatio;
    private float barOffset;
    /**
     * Field initializers run after the View superclass constructor, so getContext() already
     * returns the context here. Index i colours the bar at position i counted from the top.
     */
    private int[] barColors = new int[]{
            ContextCompat.getColor(getContext(), R.color.power_now_color_0),
            ContextCompat.getColor(getContext(), R.color.power_now_color_1),
            ContextCompat.getColor(getContext(), R.color.power_now_color_2),
            ContextCompat.getColor(getContext(), R.color.power_now_color_3),
            ContextCompat.getColor(getContext(), R.color.power_now_color_4),
            ContextCompat.getColor(getContext(), R.color.power_now_color_5),
            ContextCompat.getColor(getContext(), R.color.power_now_color_6),
            ContextCompat.getColor(getContext(), R.color.power_now_color_7),
            ContextCompat.getColor(getContext(), R.color.power_now_color_8),
            ContextCompat.getColor(getContext(), R.color.power_now_color_9)
    };

    public GraphNow(Context context)
    {
        super(context);
        init();
    }

    public GraphNow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public GraphNow(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        radius = 1 * getResources().getDisplayMetrics().density;

        barCount = 10;
        barSpacing = 2 * getResources().getDisplayMetrics().density;
        barWidthRatio = 0.28f;
        barOffset = 0;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float topPos = barOffset * getHeight();//move by offset

        // Spacing is reserved for every bar, the last one included: with height 120, density 2
        // (spacing 4) and no offset, each bar is (120 - 40) / 10 = 8 px tall.
        float barHeight = (getHeight() - topPos - (barCount*barSpacing))/barCount;

        float barWidth = getWidth()*barWidthRatio;
        float leftPos = getWidth()/2.0f - barWidth/2.0f;

        int chargeFactor = 0;

        if(powerUsage != null )
        {
            if(powerUsage.powerUsage == null)
                return;

            // Each third of the average lights one bar: avgValue 600 and value 400 give 400 / 200
            // = 2, lighting bars 8 and 9. A negative count lights none. A zero average with a
            // positive value rounds to Integer.MAX_VALUE, and the cap then lights all ten.
            float avg = powerUsage.powerUsage.avgValue / 3.0f;

            chargeFactor = Math.round((float) powerUsage.powerUsage.value / avg);
            if(chargeFactor > barCount) chargeFactor = barCount;
        }

        for (int i=0;i<barCount;i++)
        {
            if(i >= barCount - chargeFactor)
                paint.setColor(barColors[i]);
            else
                paint.setColor(ContextCompat.getColor(getContext(), R.color.grey_blue));

            float yLoc = i*barHeight + i*barSpacing + topPos;
            RectF rect = new RectF(leftPos, yLoc, leftPos+barWidth, yLoc+barHeight);

            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    public void setPowerUsage(PowerUsageHolder powerUsage)
    {
        this.powerUsage = powerUsage;
        this.invalidate();
    }
}
