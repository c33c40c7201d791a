/*
 * Stand-in for style.text.helper.TextStyler, written from its caller (the tour pages), which calls
 * apply before setting the text: it sets the view up to render HTML-styled text and links.
 */
package style.text.helper;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class TextStyler {
    public static void apply(TextView textView) {
        textView.setLinksClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
