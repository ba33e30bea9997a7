/*
 * Maps a screen category to grid numbers. PHONE and any unknown value give a 2-unit row, PAD_PORT
 * gives 4 and PAD_LAND gives 6; big cards always take 2 units and small cards 1.
 */
package com.talletia.smarthome.ui.home;

public class DeviceListCardConstant {

    public int defaultBigCardALine = 2;            // 默认 : 每行几个大卡
    public int defaultSpanCount = 4;               // 默认 : 横向有多少单位
    public int defaultBigCardSpan = 2;             // 默认 : 大卡占多少单位
    public int defaultSmallCardSpan = 1;          // 默认 : 小卡占多少单位

    public static final int PHONE = 1;
    public static final int PAD_PORT = 2;
    public static final int PAD_LAND = 3;


    public static CardParams getCardParams(int cardParamsCategory) {
        CardParams cardParams = new CardParams();
        switch (cardParamsCategory){
            case PHONE :
            default:
                cardParams.curBigCardSpan = 2;
                cardParams.curSpanCount = 2;
                cardParams.curSmallCardSpan = 1;
                break;
            case PAD_PORT:
                cardParams.curBigCardSpan = 2;
                cardParams.curSpanCount = 4;
                cardParams.curSmallCardSpan = 1;
                break;

            case PAD_LAND:
                cardParams.curBigCardSpan = 2;
                cardParams.curSpanCount = 6;
                cardParams.curSmallCardSpan = 1;
                break;
        }
        // 每行大卡数量  = 单位总数 / 大卡占的数量
        cardParams.curBigCardALine = cardParams.curSpanCount / cardParams.curBigCardSpan;
        return cardParams;
    }
}
