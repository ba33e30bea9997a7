/*
 * Declares two feature-name string constants, for camera and router.
 */
package com.talletia.common.custom.country;

public class CustomUtils {

    public static final String FEATURE_FM_CAMERA ="FMCamera";
    public static final String FEATURE_FM_ROUTER ="FMRouter" ;



}
