/*
 * Shared instance holding six request objects, one per field; each method writes its arguments
 * into one object through setters and then runs it with the Context, returning its boolean.
 * Setting and running are separate calls on a shared object, so each method depends on its own
 * setter calls completing before the run. Methods on the same object differ mainly in the integer
 * code passed to a(int).
 */
package com.meizu.cloud.pushsdk.a;

import android.content.Context;

import com.meizu.cloud.pushsdk.b.c;
import com.meizu.cloud.pushsdk.b.d;
import com.meizu.cloud.pushsdk.b.e;
import com.meizu.cloud.pushsdk.b.f;
import com.meizu.cloud.pushsdk.b.g;

public class a_2 {

    /**
     * Created once per a_2 and kept for its life, so values set by one call remain on the object
     * for the next.
     */
    public final c a = new c();
    public final g b_3 = new g();
    public final f c = new f();
    public final e d = new e();
    public final d e = new d();
    public final com.meizu.cloud.pushsdk.b.b f = new com.meizu.cloud.pushsdk.b.b();

    public a_2() {
    }

    /**
     * 单例
     */
    public static a_2 a() {
        // Returns the instance held by b, created when b is first initialized, which happens on
        // the first call here.
        return b.a();
    }

    /**
     * Runs c with code 2; the needFlyme overloads use code 3 or the caller's cmd.
     */
    public boolean a(Context context, String appId, String appKey, String packageName) {
        c.a(appId);
        c.b(appKey);
        c.c(packageName);
        c.a(2);
        return c.a(context);
    }

    public boolean b(Context context, String appId, String appKey, String pushId) {
        e.a(appId);
        e.b(appKey);
        e.d(pushId);
        e.a(2);
        return e.a(context);
    }

    /**
     * Uses d with code 3, while d(...) below passes a package name with code 2; both write the
     * third string through d.c.
     */
    public boolean c(Context context, String appId, String appKey, String pushId) {
        d.a(appId);
        d.b(appKey);
        d.c(pushId);
        d.a(3);
        return d.a(context);
    }

    public boolean d(Context context, String appId, String appKey, String packageName) {
        d.a(appId);
        d.b(appKey);
        d.c(packageName);
        d.a(2);
        return d.a(context);
    }

    /**
     * Code 0 with tags and tag reset to null so values from earlier calls on f do not carry over;
     * the other two f methods use codes 1 and 2 the same way.
     */
    public boolean a(Context context) {
        f.a(0);
        f.a((int[]) null);
        f.c((String) null);
        return f.a(context);
    }

    /**
     * Code 0 on d, with the extra string set through d.d.
     */
    public boolean b(Context context, String appId, String appKey, String packageName, String secret) {
        d.a(appId);
        d.b(appKey);
        d.c(packageName);
        d.a(0);
        d.d(secret);
        return d.a(context);
    }

    public boolean c(Context context, String appId, String appKey, String pushId, String sign) {
        e.a(appId);
        e.b(appKey);
        e.d(pushId);
        e.a(1);
        e.c(sign);
        return e.a(context);
    }

    public boolean d(Context context, String appId, String appKey, String pushId, String sign) {
        d.a(appId);
        d.b(appKey);
        d.c(pushId);
        d.a(1);
        d.d(sign);
        return d.a(context);
    }

    public boolean a(Context context, int... tags) {
        f.a(1);
        f.a(tags);
        f.c((String) null);
        return f.a(context);
    }

    /**
     * Configures only app id and key on b_3; a(context, appId, appKey) below does the same on
     * field a.
     */
    public boolean b(Context context, String appId, String appKey) {
        b_3.a(appId);
        b_3.b(appKey);
        return b_3.a(context);
    }

    public boolean a(Context context, String tag) {
        f.a(2);
        f.a((int[]) null);
        f.c(tag);
        return f.a(context);
    }

    public boolean a(Context context, String appId, String appKey) {
        a.a(appId);
        a.b(appKey);
        return a.a(context);
    }

    /**
     * Code 0 on e with a sign; the other sign overload uses code 1, and b(...) with a push id uses
     * code 2 without setting a sign.
     */
    public boolean a(Context context, String appId, String appKey, String pushId, String sign) {
        e.a(appId);
        e.b(appKey);
        e.d(pushId);
        e.a(0);
        e.c(sign);
        return e.a(context);
    }

    public boolean a(Context context, String appId, String appKey, String packageName, int cmd, boolean needFlyme) {
        c.a(appId);
        c.b(appKey);
        c.c(packageName);
        c.a(cmd);
        c.a(needFlyme);
        return c.a(context);
    }

    public boolean a(Context context, String appId, String appKey, String packageName, boolean needFlyme) {
        c.a(appId);
        c.b(appKey);
        c.c(packageName);
        c.a(3);
        c.a(needFlyme);
        return c.a(context);
    }

    public abstract static class b {

        public static a_2 a = new a_2();

        public static a_2 a() {
            return a;
        }
    }
}
