// Stand-in for Google Play services' AppIndex: API is the token a GoogleApiClient is built with;
// AppIndexApi keeps the actions started (and not yet ended) per client. Nothing leaves the device.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AppIndex {
	public static final Object API = new Object();
	public static final Indexer AppIndexApi = new Indexer();

	public static final class Indexer {
		public final List<Action> started = new ArrayList<Action>();

		public void start(GoogleApiClient client, Action action) {
			started.add(action);
		}

		public void end(GoogleApiClient client, Action action) {
			for (Action a : started) {
				if (Objects.equals(a.type, action.type) && Objects.equals(a.object, action.object)) {
					started.remove(a);
					return;
				}
			}
		}
	}
}
