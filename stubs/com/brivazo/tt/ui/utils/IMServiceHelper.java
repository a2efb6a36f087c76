// Stand-in for the IM library (brivazo tt): binds a screen to the IM service and passes it the broadcasts it asked for.
package com.brivazo.tt.ui.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brivazo.tt.imlib.service.IMService;

import java.util.List;

public class IMServiceHelper {

	public interface OnIMServiceListner {

		void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver);

		void onIMServiceConnected();
	}

	private IMService imService;
	private OnIMServiceListner listener;
	private BroadcastReceiver receiver;
	private boolean bound;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service instanceof IMService.IMServiceBinder) {
				imService = ((IMService.IMServiceBinder) service).getService();
				if (listener != null) {
					listener.onIMServiceConnected();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			imService = null;
		}
	};

	/** Registers for the actions (at the given priority) and binds the IM service; false when it cannot be bound. */
	public boolean connect(Context context, List<String> actions, int priority, OnIMServiceListner listener) {
		this.listener = listener;
		if (actions != null && !actions.isEmpty()) {
			IntentFilter filter = new IntentFilter();
			for (String action : actions) {
				filter.addAction(action);
			}
			filter.setPriority(priority);
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					if (IMServiceHelper.this.listener != null) {
						IMServiceHelper.this.listener.onAction(intent.getAction(), intent, this);
					}
				}
			};
			context.registerReceiver(receiver, filter);
		}
		bound = context.bindService(new Intent(context, IMService.class), connection, Context.BIND_AUTO_CREATE);
		return bound;
	}

	public void disconnect(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		if (bound) {
			context.unbindService(connection);
			bound = false;
		}
		imService = null;
	}

	public IMService getIMService() {
		return imService;
	}
}
