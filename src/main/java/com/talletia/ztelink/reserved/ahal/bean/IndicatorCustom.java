/*
 * Carries two LED settings, body_led_breath and circle_led_light, as unparsed strings; each getter
 * returns the stored value unchanged, null until its setter runs.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class IndicatorCustom {
    private String body_led_breath;
    private String circle_led_light;


    public String getBody_led_breath() {
        return body_led_breath;
    }

    public void setBody_led_breath(String body_led_breath) {
        this.body_led_breath = body_led_breath;
    }

    public String getCircle_led_light() {
        return circle_led_light;
    }

    public void setCircle_led_light(String circle_led_light) {
        this.circle_led_light = circle_led_light;
    }
}
