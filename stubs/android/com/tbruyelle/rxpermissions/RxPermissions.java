// Stand-in for the RxPermissions library: request(...) answers from the app's current permission
// state (no dialog is shown): the Observable emits true when every permission is granted, false
// otherwise, then completes.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import rx.Observable;
import rx.functions.Func0;

public class RxPermissions {
	private final Context context;

	private RxPermissions(Context context) {
		this.context = context;
	}

	public static RxPermissions getInstance(Context context) {
		return new RxPermissions(context);
	}

	public Observable<Boolean> request(final String... permissions) {
		return Observable.defer(new Func0<Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call() {
				for (String permission : permissions) {
					if (context.checkPermission(permission, Process.myPid(), Process.myUid())
							!= PackageManager.PERMISSION_GRANTED) {
						return Observable.just(false);
					}
				}
				return Observable.just(true);
			}
		});
	}
}
