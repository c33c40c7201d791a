/*
 * Shows one legend entry: a swatch, a name and an optional value, inflated from legend_item into
 * this LinearLayout. The constructor resolves the normal, dimmed and highlight colors once.
 * setEnabled and setHighlighted repaint the swatch and text from those colors, but EstimatedUsage
 * always shows its drawable instead of a color. A click on the inner container goes through
 * LegendItemClickListener to notifyItemClicked, which reports this item's GraphSource to the
 * listener.
 */
package nl.seldavan.toon.android.newservice.graphs.legend;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graphs.GraphBuilder;

public class LegendItemView extends LinearLayout {

    /**
     * The disabled swatch uses this color passed through GraphBuilder.withAlpha with 0.5;
     * highlightColor replaces it while the item is highlighted.
     */
    private int color;
    private int disabledColor;
    private int textColor;
    private int disabledTextColor;
    private int highlightColor;
    private GraphSource type;
    /**
     * isEnabled and setHighlighted read this flag, and setEnabled never calls the View
     * implementation.
     */
    private boolean enabled;

    private LinearLayout container;
    private ImageView swatch;
    private TextView nameView;
    private TextView valueView;
    private String name;
    private String value;
    LegendItemListener listener;
    
    public LegendItemView(GraphSource type, boolean enabled, int colorRes, int highlightColorRes, String name, Context context, LegendItemListener listener) {
        super(context);

        textColor = getResources().getColor(R.color.black);
        // Disabled text uses the black text color passed through withAlpha with 0.3.
        disabledTextColor = GraphBuilder.withAlpha(textColor, 0.3f);

        this.type = type;
        this.enabled = enabled;
        this.color = getResources().getColor(colorRes);
        this.disabledColor = GraphBuilder.withAlpha(color, 0.5f);
        this.highlightColor = getResources().getColor(highlightColorRes);
        this.name = name;
        this.listener = listener;

        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views as children of this view, so the findViewById
        // calls below can find them.
        factory.inflate(R.layout.legend_item, this, true);

        container = (LinearLayout) findViewById(R.id.legendItemLayout);

        swatch = (ImageView) findViewById(R.id.legendItemImage);
        nameView = (TextView) findViewById(R.id.legendItemName);
        valueView = (TextView) findViewById(R.id.legendItemValue);

        nameView.setTextColor(enabled ? textColor : disabledTextColor);
        nameView.setText(this.name);

        // setEnabled paints the swatch and the name, then setHighlighted(false) hides the value
        // and repaints the swatch for the enabled state.
        setEnabled(enabled);
        setHighlighted(false);

        // Only the container is clickable, not this outer view.
        container.setOnClickListener(new LegendItemClickListener(this));
    }

    @Override
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        // Enabling does not show the value view again; setValue or setHighlighted(true) does that.
        if (enabled) {
            if(type != GraphSource.EstimatedUsage) {
                swatch.setBackgroundColor(color);
            } else {
                swatch.setBackgroundResource(R.drawable.legend_estimated_consumption);                
            }
            
            nameView.setTextColor(textColor);
        } else {
            this.valueView.setVisibility(GONE);
            if(type != GraphSource.EstimatedUsage) {
                swatch.setBackgroundColor(disabledColor);
            } else {
                swatch.setBackgroundResource(R.drawable.legend_estimated_consumption);                
            }

            nameView.setTextColor(disabledTextColor);
        }
    }

    /**
     * Shows the value even when the item is not highlighted; a later setHighlighted(false),
     * setEnabled(false) or setName hides it again.
     */
    public void setValue(final String value) {
        this.value = value;
        this.valueView.setVisibility(VISIBLE);
        this.valueView.setText(value);
    }

    /**
     * After a rename the old value is gone, so it must be set again.
     */
    public void setName(final String name) {
        this.name = name;
        this.nameView.setText(name);
        this.valueView.setText("");
        this.valueView.setVisibility(GONE);
    }

    public String getName(){
        return this.name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Highlighting swaps only the swatch color and shows the value view; the text color stays as
     * setEnabled left it. Unhighlighting restores the swatch for the current enabled state.
     */
    public void setHighlighted(final boolean highlight) {
        this.valueView.setVisibility(highlight ? VISIBLE : GONE);
        if (highlight) {
            this.valueView.setVisibility(VISIBLE);
            if(type != GraphSource.EstimatedUsage) {
                swatch.setBackgroundColor(highlightColor);
            } else {
                swatch.setBackgroundResource(R.drawable.legend_estimated_consumption);                
            }
        } else {
            this.valueView.setVisibility(GONE);
            if (type != GraphSource.EstimatedUsage) {
                swatch.setBackgroundColor(enabled ? color : disabledColor);
            } else {
                swatch.setBackgroundResource(R.drawable.legend_estimated_consumption);
            }
        }
    }

    /**
     * A constructor given a null listener makes this call throw NullPointerException.
     */
    final void notifyItemClicked() {
        this.listener.onItemClick(this.type);
    }
}
