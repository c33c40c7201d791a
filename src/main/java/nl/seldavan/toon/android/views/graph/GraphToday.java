/*
 * Draws today's usage against the daily average as two stacked slots. The lower slot fills in
 * proportion to today/average, and once usage exceeds the average the upper slot fills with the
 * excess. Both slots are first drawn grey, and the coloured parts are drawn over them. Power data
 * is used when present, otherwise gas. setPowerUsage schedules the redraw through
 * GraphTodayInvalidator, while setGasUsage invalidates directly.
 */
package nl.seldavan.toon.android.views.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.events.GasUsageHolder;
import nl.seldavan.toon.android.events.PowerUsageHolder;

public class GraphToday extends View
{

    private Paint paint;

    private PowerUsageHolder powerUsage = null;
    private GasUsageHolder gasUsage = null;

    private float cornerRadius;
    private float gap;

    private float barWidthRatio;
    private float verticalOffset;

    public GraphToday(Context context)
    {
        super(context);
        init();
    }

    public GraphToday(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public GraphToday(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        cornerRadius = 2* getResources().getDisplayMetrics().density;
        gap = 3*getResources().getDisplayMetrics().density;

        this.barWidthRatio = 0.28f;
        this.verticalOffset = 0;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float topPos = getHeight()*this.verticalOffset;
        // Each slot takes half the remaining height minus the gap: height 100 with density 2 (gap
        // 6) gives 44, so the top slot spans 0–44 and the bottom one 50–94.
        float barHeight = ((getHeight()-topPos)/2.0f)-this.gap;
        float barWidth = getWidth()*this.barWidthRatio;
        float leftPos = getWidth()/2.0f - barWidth/2.0f;

        paint.setColor(ContextCompat.getColor(getContext(), R.color.grey_blue));

        // RoundRectShape reads four x/y radius pairs clockwise from top-left, so this array rounds
        // only the top corners and the next one only the bottom corners.
        float[] roundRectTop = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};

        float[] roundRectBottom = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        RoundRectShape textBackgroundTop = new RoundRectShape(roundRectTop, null, null);
        ShapeDrawable textBackgroundTopDrawable = new ShapeDrawable(textBackgroundTop);
        textBackgroundTopDrawable.setIntrinsicWidth((int) barWidth);
        textBackgroundTopDrawable.setIntrinsicHeight((int) barHeight);
        textBackgroundTopDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), R.color.grey_blue));
        textBackgroundTopDrawable.setBounds((int)leftPos, (int)(topPos), (int)(leftPos+barWidth), (int)(topPos+barHeight));
        textBackgroundTopDrawable.draw(canvas);

        RoundRectShape textBackgroundBottom = new RoundRectShape(roundRectBottom, null, null);
        ShapeDrawable textBackgroundBottomDrawable = new ShapeDrawable(textBackgroundBottom);
        textBackgroundBottomDrawable.setIntrinsicWidth((int) barWidth);
        textBackgroundBottomDrawable.setIntrinsicHeight((int) barHeight);
        textBackgroundBottomDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), R.color.grey_blue));
        textBackgroundBottomDrawable.setBounds((int)leftPos, (int)(topPos+barHeight+gap), (int)(leftPos+barWidth), (int)(topPos+barHeight+barHeight+gap));
        textBackgroundBottomDrawable.draw(canvas);

        float baseValue=0;
        float todayValue=0;

        // Power takes precedence when both holders are set. A holder without data draws only the
        // grey slots.
        if(powerUsage != null && powerUsage.powerUsage != null)
        {
            baseValue = powerUsage.powerUsage.avgDayValue;
            todayValue = powerUsage.powerUsage.dayUsage + powerUsage.powerUsage.dayLowUsage;
        }
        else if(gasUsage != null && gasUsage.gasUsage != null)
        {
            baseValue = gasUsage.gasUsage.avgDayValue;
            todayValue = gasUsage.gasUsage.dayUsage;
        }

        // A zero or negative average, which includes the no-data case, leaves just the grey slots
        // and avoids dividing by it.
        if(baseValue > 0)
        {
            // The fill grows up from the bottom of the lower slot: today 30 against average 40
            // gives round(0.75 × 44) = 33, drawn from 61 to 94. The cap keeps above-average usage
            // from overflowing the slot.
            int barSize = Math.round((todayValue/baseValue)*barHeight);
            if(barSize > barHeight) barSize = (int)barHeight;

            RoundRectShape bottomPart = new RoundRectShape(roundRectBottom, null, null);
            ShapeDrawable bottomPartDrawable = new ShapeDrawable(bottomPart);
            bottomPartDrawable.setIntrinsicWidth((int) barWidth);
            bottomPartDrawable.setIntrinsicHeight(barSize);
            // The colour follows whether a power holder is set at all, not which source supplied
            // the values.
            bottomPartDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), powerUsage != null? R.color.elec_bottom_color : R.color.gas_bottom_color));
            bottomPartDrawable.setBounds((int)leftPos, (int)(barHeight - barSize + (topPos+barHeight+gap)), (int)(leftPos+barWidth), (int)(topPos+barHeight+barHeight+gap));
            bottomPartDrawable.draw(canvas);

            if(todayValue > baseValue)
            {
                // Only the excess over the average goes in the upper slot: today 60 against 40
                // gives 22 px, drawn from 22 to 44. At twice the average or more, the slot is
                // full.
                barSize = Math.round(((todayValue-baseValue)/baseValue)*barHeight);

                if(barSize > barHeight) barSize = (int)barHeight;

                RoundRectShape upperPart = new RoundRectShape(roundRectTop, null, null);
                ShapeDrawable upperPartDrawable = new ShapeDrawable(upperPart);
                upperPartDrawable.setIntrinsicWidth((int) barWidth);
                upperPartDrawable.setIntrinsicHeight(barSize);
                upperPartDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), powerUsage != null? R.color.elec_top_color : R.color.gas_top_color));
                upperPartDrawable.setBounds((int)leftPos, (int)(barHeight - barSize + topPos), (int)(leftPos+barWidth), (int)(topPos+barHeight));
                upperPartDrawable.draw(canvas);
            }
        }
    }

    public void setPowerUsage(PowerUsageHolder holder)
    {
        this.powerUsage = holder;
        // Posting runs the invalidation on the UI thread through the view's message queue rather
        // than at once.
        this.post(new GraphTodayInvalidator(this));
    }

    public void setGasUsage(GasUsageHolder holder)
    {
        this.gasUsage = holder;
        this.invalidate();
    }
}
