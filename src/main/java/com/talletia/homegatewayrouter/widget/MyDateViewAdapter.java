package com.talletia.homegatewayrouter.widget;

/**
 * The items that a MyDateView shows: a count, the text of each, and the widest text's length.
 */
public interface MyDateViewAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();

    int getMinValue();

    int getStep();
}
