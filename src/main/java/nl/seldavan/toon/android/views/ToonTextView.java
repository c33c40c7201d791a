/*
 * A TextView that picks an Open Sans typeface from an integer style attribute and turns on
 * subpixel text rendering. Every URLSpan in text set on the view is replaced with a
 * UrlClickableSpan bound to this view, and LinkMovementMethod is turned on so the links respond to
 * touch. While customFont is on, setSelected switches the typeface between bold and regular.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import nl.seldavan.toon.android.R;
import nl.seldavan.toon.android.helpers.FontCache;

public class ToonTextView extends TextView {

    /**
     * Set through setOnLinkClickListener. It is null until then.
     */
    UrlClickListener linkClickListener;

    /**
     * Stays true in edit mode, because the attribute is only read outside edit mode.
     */
    private boolean customFont = true;

    public ToonTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ToonTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(context, attrs, defStyle);
    }

    private void applyAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        if (!isInEditMode()) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToonFont, defStyle, defStyle);
            // Mapping: 1 is bold, 2 italic, 3 bold italic, 4 semibold, 6 extra bold and 7 light. 5
            // and every other value, 0 included, give the regular face.
            final int fontSpecifier =  typedArray.getInt(0, 0);

            switch (fontSpecifier) {
                case 1: {
                    setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Bold.ttf"));
                    break;
                }
                case 2: {
                    setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Italic.ttf"));
                    break;
                }
                case 3: {
                    setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-BoldItalic.ttf"));
                    break;
                }
                case 4: {
        	    setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Semibold.ttf"));
        	    break;
                }
                case 5: {
        	    setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Regular.ttf"));
        	    break;
                }
                case 6: {
        	    setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-ExtraBold.ttf"));
        	    break;
                }
                case 7: {
        	    setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Light.ttf"));
        	    break;
                }

                default: {
                    setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Regular.ttf"));
                    break;
                }
            }

            // Index 1 defaults to true. Setting it false stops setSelected from changing the
            // typeface, so the face chosen above stays.
            customFont = typedArray.getBoolean(1, true);

            typedArray.recycle();
        }

        // OR keeps the existing paint flags and adds subpixel positioning.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * The new span takes the old span's start, end and flags, so it covers the same characters
     * with the same behaviour. For example, a link over characters 5 to 12 stays at 5 to 12. The
     * old span is removed only after its positions have been read.
     */
    private void replaceUrlSpan(final SpannableStringBuilder stringBuilder, final URLSpan urlSpan) {
        final int start = stringBuilder.getSpanStart(urlSpan);
        final int end = stringBuilder.getSpanEnd(urlSpan);
        final int flags = stringBuilder.getSpanFlags(urlSpan);

        stringBuilder.setSpan(new UrlClickableSpan(this, urlSpan), start, end, flags);
        stringBuilder.removeSpan(urlSpan);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // A null text is ignored, so the previous text stays.
        if (text != null) {
            final SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder(text);
            // Spans are swapped in a SpannableStringBuilder built from the text, so the
            // CharSequence passed in is left as it was.
            final URLSpan[] urlSpans = spanStringBuilder.getSpans(0, text.length(), URLSpan.class);

            if (urlSpans != null && urlSpans.length > 0) {
                for (final URLSpan urlSpan : urlSpans) {
                    replaceUrlSpan(spanStringBuilder, urlSpan);
                }

                super.setText(spanStringBuilder, type);

                // Clickable spans only receive touches when a LinkMovementMethod is set.
                setLinksClickable(true);
                setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Text without links passes through unchanged. A movement method set for earlier
                // link text is not reset.
                super.setText(text, type);
            }
        }
    }

    public void setOnLinkClickListener(final UrlClickListener listener) {
        linkClickListener = listener;
    }

    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);

        // Selection overrides the font attribute: selected gives bold and unselected gives
        // regular. Nothing changes in edit mode or when customFont is false.
        if (!isInEditMode() && customFont) {
            if (selected) {
                setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Bold.ttf"));
            } else {
                setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Regular.ttf"));
            }
        }
    }

}
