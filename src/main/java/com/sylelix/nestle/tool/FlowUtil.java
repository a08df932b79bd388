package com.sylelix.nestle.tool;

import android.net.TrafficStats;
import android.os.Process;
import android.util.Log;

import com.sylelix.nestle.db.NetTable;
import com.sylelix.nestlesuper.AppContext;

/**
 * Counts the app's network traffic. Each call reads the app's total bytes sent and received
 * (TrafficStats), adds what came since the previous call to this month's NetTable row, and keeps
 * the totals in the preferences for the next call.
 */
public class FlowUtil {

	private static final String KEY_TX = "flow_last_tx";
	private static final String KEY_RX = "flow_last_rx";

	/** tag names the request after which the traffic is counted (logged only). */
	public static synchronized void GetFlow(String tag) {
		int uid = Process.myUid();
		long tx = TrafficStats.getUidTxBytes(uid);
		long rx = TrafficStats.getUidRxBytes(uid);
		if (tx < 0 || rx < 0) {
			// TrafficStats.UNSUPPORTED: the device does not count per-app traffic.
			return;
		}
		// -1: first call, which only records where the counters stand.
		long lastTx = SharedPreferencesUtil.getLong(AppContext.mContext, KEY_TX, -1);
		long lastRx = SharedPreferencesUtil.getLong(AppContext.mContext, KEY_RX, -1);
		// The counters restart from 0 when the device boots: then all of the new total is new.
		long up = lastTx < 0 ? 0 : tx >= lastTx ? tx - lastTx : tx;
		long down = lastRx < 0 ? 0 : rx >= lastRx ? rx - lastRx : rx;
		if (up > 0) {
			NetTable.updateUpFlow(AppContext.mContext, up);
		}
		if (down > 0) {
			NetTable.updateDownFlow(AppContext.mContext, down);
		}
		SharedPreferencesUtil.putLong(AppContext.mContext, KEY_TX, tx);
		SharedPreferencesUtil.putLong(AppContext.mContext, KEY_RX, rx);
		Log.d("FlowUtil", tag + " up " + up + " down " + down);
	}
}
