// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 2; no usable artifact on Central).
// Asks the Activity for the permissions not yet granted (through a headless fragment that hears
// onRequestPermissionsResult) and emits the result on an RxJava 2 Observable.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One result per permission. */
    public Observable<Permission> requestEach(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        List<Permission> granted = new ArrayList<>();
        for (String p : permissions) {
            if (isGranted(p)) {
                granted.add(new Permission(p, true));
            } else {
                missing.add(p);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!missing.isEmpty()) {
                for (String p : missing) {
                    granted.add(new Permission(p, false));
                }
            }
            return Observable.fromIterable(granted);
        }
        PublishSubject<Permission> subject = PublishSubject.create();
        RequestFragment fragment = fragment();
        fragment.subjects.add(subject);
        fragment.requestPermissions(missing.toArray(new String[0]), RequestFragment.REQUEST_CODE);
        return Observable.fromIterable(granted).concatWith(subject.take(missing.size()));
    }

    /** One combined result: granted only when every permission is. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().map(new io.reactivex.functions.Function<List<Permission>, Permission>() {
            @Override
            public Permission apply(List<Permission> list) {
                boolean granted = !list.isEmpty();
                boolean rationale = false;
                List<String> names = new ArrayList<>();
                for (Permission p : list) {
                    names.add(p.name);
                    granted &= p.granted;
                    rationale |= p.shouldShowRequestPermissionRationale;
                }
                return new Permission(TextUtils.join(", ", names), granted, rationale);
            }
        }).toObservable();
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        static final int REQUEST_CODE = 42;
        final List<PublishSubject<Permission>> subjects = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<PublishSubject<Permission>> waiting = new ArrayList<>(subjects);
            subjects.clear();
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                Permission result = new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i]));
                for (PublishSubject<Permission> s : waiting) {
                    s.onNext(result);
                }
            }
            for (PublishSubject<Permission> s : waiting) {
                s.onComplete();
            }
        }
    }
}
