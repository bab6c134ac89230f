/*
 * Stand-in for Crosswalk's XWalkNavigationHistory (org.xwalk.core): the history of the stand-in XWalkView,
 * kept by Android's WebView.
 */
package org.xwalk.core;

public class XWalkNavigationHistory {

    public enum Direction {
        BACKWARD, FORWARD
    }

    private final XWalkView view;

    XWalkNavigationHistory(XWalkView view) {
        this.view = view;
    }

    public void navigate(Direction direction, int steps) {
        view.goBackOrForward(direction == Direction.BACKWARD ? -steps : steps);
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public boolean canGoForward() {
        return view.canGoForward();
    }

    public void clear() {
        view.clearHistory();
    }
}
