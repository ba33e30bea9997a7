/*
 * Returns the static LinkProApplication.application context that HostWifiBiz uses to reach system
 * services.
 */
package com.talletia.linkpro.compatible;

import android.content.Context;

import com.talletia.linkpro.LinkProApplication;

public class SysApplication {


    public static Context getInstance(){
        return LinkProApplication.application;
    }
}
