/*
 * Holds one Bundle, readable through the public field or through getBundle.
 */
package com.talletia.common.backend.msg;

import android.os.Bundle;

/**
* 接收到外部的Intent
*/

public class OnNewIntentStart {

    public Bundle bundle;

    public OnNewIntentStart(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

}
