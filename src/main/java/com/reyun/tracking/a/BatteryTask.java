/*
 * Samples the battery charge fraction from the sticky battery-changed broadcast and appends it to
 * a JSONArray held in static fields of class a. Once 30 minutes or more have passed since the
 * timestamp a.f, it calls a.i(), resets the timestamp and starts a new array.
 */
package com.reyun.tracking.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONArray;

final class BatteryTask implements Runnable {
	final Context context;
	private BroadcastReceiver receiver;
	final com.reyun.tracking.sdk.a sdk;

	BatteryTask(final Context context, final com.reyun.tracking.sdk.a sdk) {
		this.context = context;
		this.sdk = sdk;
		this.receiver = new c(this);
	}

	@Override
	public void run() {
		Intent battery = null;
		try {
			// registerReceiver returns the last sticky battery intent. If the call throws or there
			// is no intent, run returns early without unregistering or rescheduling.
			battery = context.registerReceiver(receiver,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		} catch (Exception e) {
		}
		if (battery == null) {
			return;
		} 
			// A level of 45 with a scale of 100 gives 0.45. The scale default of 1 covers a
			// missing extra.
			float level = (battery.getIntExtra("level", 0) * 1.0F / battery
					.getIntExtra("scale", 1));
		
			// A stored 0.0 is taken as the first sample, so the value is recorded with no flush
			// check.
			if (a.d_3 == 0.0F) {
				a.d_3 = level;
				try {
					a.e.put(a.d_3);
				} catch (Exception e) {
				}
			} else {
				a.d_3 = level;
				try {
					a.e.put(a.d_3);
				} catch (Exception e) {
				}
				// flush the collected levels at most every 30 minutes
				if (System.currentTimeMillis() - a.f >= 30 * 60 * 1000L) {
					a.i();
					a.f = System.currentTimeMillis();
					a.e = new JSONArray();
				}
			} 

		
		context.unregisterReceiver(receiver);
		// sample again in 3 minutes
		sdk.a(this, 3 * 60 * 1000L);
	}

}
