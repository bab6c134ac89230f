/*
 * Stand-in for Crosswalk's XWalkView (org.xwalk.core), a whole web renderer that no registry serves and
 * that is not rebuilt here: Android's own WebView does the work under the calls this project makes.
 */
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XWalkView extends WebView {

    private final XWalkNavigationHistory navigationHistory = new XWalkNavigationHistory(this);

    public XWalkView(Context context) {
        super(context);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads url, or content with url as its base when content is given. */
    public void load(String url, String content) {
        if (content == null) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return navigationHistory;
    }

    /** Crosswalk hands an activity result to its own file chooser; this stand-in has none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
