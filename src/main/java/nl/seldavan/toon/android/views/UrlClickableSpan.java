package nl.seldavan.toon.android.views;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link that goes to the view's link listener when it has one, else opens as a plain link.
 */
class UrlClickableSpan extends ClickableSpan {
    final ToonTextView textView;
    final URLSpan urlSpan;

    UrlClickableSpan(ToonTextView textView, URLSpan urlSpan) {
        this.textView = textView;
        this.urlSpan = urlSpan;
    }

    @Override
    public void onClick(View widget) {
        if (textView.linkClickListener != null) {
            textView.linkClickListener.onUrlClicked(urlSpan.getURL());
        } else {
            urlSpan.onClick(widget);
        }
    }
}
