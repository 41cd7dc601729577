/*
 * Handler behind BaseJobActivity's Messenger. It answers service messages with what=2 by starting
 * an update check and passes every other message to the default Handler.
 */
package com.draberia.rolsped.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class IncomingHandler extends Handler
{
	final BaseJobActivity activity;

	IncomingHandler(BaseJobActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 2:
				Bundle data = msg.getData();
				// A missing timestamp reads as 0 and never beats lastJobUpdate. Because that field
				// is static, a given timestamp triggers only one instance, and older or repeated
				// ones are dropped; startCheckTask still does nothing if that activity is stopped.
				long requestBegin = data.getLong("timestamp");

				boolean lastUpdate = false;
				synchronized (BaseJobActivity.updateLock)
				{
					// make sure the check happens in order
					if (requestBegin > BaseJobActivity.lastJobUpdate)
					{
						BaseJobActivity.lastJobUpdate = requestBegin;
						lastUpdate = true;
					}
				}

				if (lastUpdate)
				{
					activity.startCheckTask();
				}
				break;

			default:
				super.handleMessage(msg);
				break;
		}
	}
}
