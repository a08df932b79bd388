// Stand-in for the Tencent XG push SDK's custom notification builder: a plain holder of the
// sound, flags, layout and icon settings it is given.
package com.tencent.android.tpush;

import android.net.Uri;

public class XGCustomPushNotificationBuilder {
	public Uri sound;
	public int defaults, flags, layoutId, layoutTextId, layoutTitleId, layoutIconId, layoutIconDrawableId, layoutTimeId;
	public Integer icon;

	public XGCustomPushNotificationBuilder setSound(Uri sound) {
		this.sound = sound;
		return this;
	}

	public XGCustomPushNotificationBuilder setDefaults(int defaults) {
		this.defaults = defaults;
		return this;
	}

	public XGCustomPushNotificationBuilder setFlags(int flags) {
		this.flags = flags;
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutId(int id) {
		layoutId = id;
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutTextId(int id) {
		layoutTextId = id;
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutTitleId(int id) {
		layoutTitleId = id;
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutIconId(int id) {
		layoutIconId = id;
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutIconDrawableId(int id) {
		layoutIconDrawableId = id;
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutTimeId(int id) {
		layoutTimeId = id;
		return this;
	}

	public XGCustomPushNotificationBuilder setIcon(Integer icon) {
		this.icon = icon;
		return this;
	}
}
