package com.draberia.rolsped;

import android.os.Handler;
import android.os.Message;

final class OverviewHandler extends Handler {
	final OverviewActivity activity;
	
	OverviewHandler(OverviewActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void handleMessage(Message msg) {
        // Message code 2 reloads the activity's jobs. Other codes go to the default Handler
        // handling.
        switch (msg.what) {
            case 2:
                activity.loadJobs();
                break;
            default:
                super.handleMessage(msg);
        }

    }
}
