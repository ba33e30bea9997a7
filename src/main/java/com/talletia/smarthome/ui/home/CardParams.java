/*
 * Holds the grid numbers for laying out device cards: units per row, units per big card and per
 * small card, and big cards per row. DeviceListCardConstant.getCardParams overwrites these
 * defaults for each screen category.
 */
package com.talletia.smarthome.ui.home;

public class CardParams {

    public int curBigCardALine = 2;            //每行几个大卡
    public int curSpanCount = 4;               //横向有多少单位
    public int curBigCardSpan = 2;             //大卡占多少单位
    public int curSmallCardSpan = 1;          //小卡占多少单位

    @Override
    public String toString() {
        return "CardParams{" +
                "curBigCardALine=" + curBigCardALine +
                ", curSpanCount=" + curSpanCount +
                ", curBigCardSpan=" + curBigCardSpan +
                ", curSmallCardSpan=" + curSmallCardSpan +
                '}';
    }

}
