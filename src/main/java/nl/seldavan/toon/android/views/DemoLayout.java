/*
 * A layout that inflates view_demo into itself and readies it in every constructor. It makes the
 * demo button and the demo text visible and gives the button a DemoLayoutClickListener bound to
 * this layout. It then starts an endless fade animation on the text. Each constructor stores the
 * context before inflateLayout, because inflation gets its inflater from that context.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import nl.seldavan.apps.toonopafstand.R;

public class DemoLayout extends LinearLayout {

    private ToonTextView demoText;
    private ImageView demoButton;
   
    /**
     * Must be set before inflateLayout runs, since the inflater is taken from it.
     */
    Context context;

    public DemoLayout(Context context) {
	super(context);
	this.context = context;
	inflateLayout();
	setupViews();
    }

    public DemoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
        setupViews();
    }

    public DemoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
        setupViews();
    }

    public void inflateLayout() {
        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument inflate attaches the layout to this view, so setupViews can find
        // button_demo and tv_demo.
        inflater.inflate(R.layout.view_demo, this);
    }

    public void setupViews()  {
	
	demoButton = (ImageView)findViewById(R.id.button_demo);
	demoButton.setVisibility(View.VISIBLE);
	demoButton.setOnClickListener(new DemoLayoutClickListener(this));

	demoText = (ToonTextView)findViewById(R.id.tv_demo);
	demoText.setVisibility(View.VISIBLE);
	
	// Alpha runs from 0 to 1 over 1000 ms. REVERSE with INFINITE repeats makes the text fade in
	// for one second and back out for the next, with no end.
	final Animation animation = new AlphaAnimation(0.0f, 1.0f);
	animation.setDuration(1000);  
	animation.setStartTime(1000);             
	animation.setRepeatMode(Animation.REVERSE);
	animation.setRepeatCount(Animation.INFINITE); 
	
	demoText.startAnimation(animation);
	
    }
}
