/*
 * A TextView that picks one of four Etelka typefaces from an integer style attribute and turns on
 * subpixel text rendering.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import nl.seldavan.toon.android.R;
import nl.seldavan.toon.android.helpers.FontCache;

public class EtelkaTextView extends TextView {

  public EtelkaTextView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EtelkaTextView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);

    applyFont(context, attrs, defStyle);
  }

  private void applyFont(final Context context, final AttributeSet attrs, final int defStyle) {
    // In edit mode no asset font is loaded. The subpixel flag below is still applied.
    if (!isInEditMode()) {
      // The font specifier is index 0 of the EtelkaFont styleable and defaults to 0. defStyle is
      // passed both as the style attribute and as the default style resource.
      final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EtelkaFont, defStyle, defStyle);
      final int fontSpecifier = typedArray.getInt(0, 0);

      // 1 is bold, 2 is italic and 3 is bold italic. Any other value, 0 included, gives the
      // regular face, so 7 falls back to EtelkaLightPro.ttf.
      switch (fontSpecifier) {
        case 1: {
          setTypeface(FontCache.getInstance().getTypeface("fonts/EtelkaLightPro-Bold.ttf"));

          break;
        }
        case 2: {
          setTypeface(FontCache.getInstance().getTypeface("fonts/EtelkaLightPro-Italic.ttf"));

          break;
        }
        case 3: {
          setTypeface(FontCache.getInstance().getTypeface("fonts/EtelkaLightPro-BoldItalic.ttf"));

          break;
        }
        default: {
          setTypeface(FontCache.getInstance().getTypeface("fonts/EtelkaLightPro.ttf"));

          break;
        }
      }

      typedArray.recycle();
    }

    // OR keeps the existing paint flags and adds subpixel positioning.
    setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
  }
}
