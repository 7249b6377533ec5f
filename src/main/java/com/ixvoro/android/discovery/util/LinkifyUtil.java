/*
 * Finds links in text with Linkify and replaces each URLSpan with a LinkSpan. On a click, a
 * LinkSpan passes http and https URLs to the given listener, and any other URL, or any URL when
 * there is no listener, goes to an ACTION_VIEW intent. linkifyTextView changes text that is
 * already Spannable in place; any other text is copied into a SpannableString and set back on the
 * view.
 */
package com.ixvoro.android.discovery.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * 超链接工具
 *
 */
public class LinkifyUtil {
    /**
     * Linkifies a spannable.
     *
     * @param spannable The text to format.
     */
    public static void linkifySpannable(Spannable spannable, OnLinkClickListener listener) {
        // ALL also finds email addresses and phone numbers, whose URLs carry schemes such as
        // mailto: or tel:; those never reach the listener.
        Linkify.addLinks(spannable, Linkify.ALL);

        // For each link...
        for (URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            // ...create a LinkSpan...
            LinkSpan linkSpan = new LinkSpan(urlSpan.getURL(), listener);

            // ...determine the span endpoints...
            int spanStart = spannable.getSpanStart(urlSpan);
            // The endpoints are read before the URLSpan is removed, because a span no longer
            // attached reports no position.
            int spanEnd = spannable.getSpanEnd(urlSpan);

            // ...and replace the URLSpan with the LinkSpan.
            spannable.removeSpan(urlSpan);

            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the link outside the span.
            spannable.setSpan(linkSpan, spanStart, spanEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     *
     * @param textView The text view attached to.
     * @param listener The listener
     */
    public static void linkifyTextView(TextView textView, OnLinkClickListener listener) {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            // Text that is already Spannable is the view's own buffer, so editing it changes what
            // is shown without calling setText.
            linkifySpannable((Spannable)text, listener);
        } else {
            Spannable spannable = SpannableString.valueOf(text);

            linkifySpannable(spannable, listener);

            // The copy has to be set back, otherwise the new spans would never reach the view.
            textView.setText(spannable);
        }
    }

    /**
     * Clickable link that hands http(s) links to the listener, else opens them in a viewer.
     */
    private static class LinkSpan extends ClickableSpan {
        private String url;
        private OnLinkClickListener listener;

        LinkSpan(String url, OnLinkClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            boolean canOpenLink = false;
            String[] linkPrefixes = {"http://", "https://"};
            for(int i = 0; i < linkPrefixes.length; i++) {
                if(url.regionMatches(true, 0, linkPrefixes[i], 0, linkPrefixes[i].length())) {
                    canOpenLink = true;
                    break;
                }
            }
            if(listener != null && canOpenLink) {
                listener.onLinkClick(url);
                return;
            }
            Uri uri = Uri.parse(url);
            Context context = widget.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Lets a browser reuse one window for links opened from this package.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 设置是否显示下划线的地方
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(true);
        }
    }


    /**
     * Called only for http and https URLs.
     */
    public interface OnLinkClickListener {
        public void onLinkClick(String url);
    }
}
