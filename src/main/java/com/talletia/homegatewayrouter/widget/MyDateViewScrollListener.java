package com.talletia.homegatewayrouter.widget;

/**
 * Told when the user starts and stops turning a MyDateView.
 */
public interface MyDateViewScrollListener {

    void onScrollingStarted(MyDateView wheel);

    void onScrollingFinished(MyDateView wheel);
}
