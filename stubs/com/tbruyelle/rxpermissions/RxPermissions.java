// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, not served by any registry here):
// asks for runtime permissions and emits whether all of them are granted. The system's answer is
// received by a headless support Fragment added to the activity.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    private static final String TAG = "com.tbruyelle.rxpermissions.RxPermissions";

    private final FragmentActivity activity;

    // The activity must be a FragmentActivity (AppCompatActivity is one).
    public RxPermissions(Activity activity) {
        // This cast makes the stub throw ClassCastException for a plain Activity. RxPermissions
        // itself accepts any Activity.
        this.activity = (FragmentActivity) activity;
    }

    /**
     * On subscribe: emits true at once when every permission is already granted; otherwise asks
     * for the missing ones and emits, when the answer comes, whether all were granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                List<String> missing = new ArrayList<String>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    return Observable.just(true);
                }
                return getFragment().request(missing.toArray(new String[missing.size()]));
            }
        });
    }

    private PermissionsFragment getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // Added at once: requestPermissions needs the fragment attached.
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Carries the requests to the system and their answers back.
     */
    public static class PermissionsFragment extends Fragment {
        private final Map<Integer, AsyncSubject<Boolean>> pending = new HashMap<Integer, AsyncSubject<Boolean>>();
        private int nextRequestCode = 1;

        Observable<Boolean> request(String[] permissions) {
            // Fragment request codes must fit in 16 bits.
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode == 0xffff ? 1 : nextRequestCode + 1;
            // An AsyncSubject keeps the answer for a subscriber that comes late.
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            pending.put(requestCode, subject);
            requestPermissions(permissions, requestCode);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> subject = pending.remove(requestCode);
            if (subject == null) {
                return;
            }
            // An empty answer means the request was cancelled.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
