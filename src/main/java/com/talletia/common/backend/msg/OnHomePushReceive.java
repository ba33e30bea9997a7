/*
 * Wraps one Android Bundle from a home push, readable by field or getter.
 */
package com.talletia.common.backend.msg;

import android.os.Bundle;

public class OnHomePushReceive {

    public Bundle bundle;

    public OnHomePushReceive(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

}
