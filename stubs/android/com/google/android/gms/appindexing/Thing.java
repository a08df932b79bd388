// Stand-in for Google Play services' app-indexing Thing: a plain holder of a name and a URL.
package com.google.android.gms.appindexing;

import android.net.Uri;

import java.util.Objects;

public class Thing {
	public final String name;
	public final Uri url;

	private Thing(String name, Uri url) {
		this.name = name;
		this.url = url;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Thing && Objects.equals(name, ((Thing) o).name) && Objects.equals(url, ((Thing) o).url);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, url);
	}

	public static class Builder {
		private String name;
		private Uri url;

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setUrl(Uri url) {
			this.url = url;
			return this;
		}

		public Thing build() {
			return new Thing(name, url);
		}
	}
}
