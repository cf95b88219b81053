// Stand-in for RxPermissions under its shipped short name (com.a.a.b, not served by any registry
// here): b(permissions) is RxPermissions.request, wrapped in the short-named observable b.e_2.
package com.a.a;

import android.app.Activity;

import com.tbruyelle.rxpermissions.RxPermissions;

import b.e_2;

public class b_2 {
    private final RxPermissions rxPermissions;

    public b_2(Activity activity) {
        rxPermissions = new RxPermissions(activity);
    }

    public e_2<Boolean> b(String... permissions) {
        return new e_2<Boolean>(rxPermissions.request(permissions));
    }
}
