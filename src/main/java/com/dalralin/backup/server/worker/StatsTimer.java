/*
 * Timer that remembers the last task given to the three-argument schedule, so that cancel stops
 * that task as well as the timer.
 */
package com.dalralin.backup.server.worker;

import java.util.Timer;
import java.util.TimerTask;

public class StatsTimer extends Timer
{
	public TimerTask timerTask = null;

	@Override
	public void schedule(TimerTask timerTask, long delay, long period)
	{
		this.timerTask = timerTask;
		
		super.schedule(timerTask, delay, period);
	}


	@Override
	public void cancel()
	{
		if (timerTask != null)
			timerTask.cancel();
		
		super.cancel();
	}
}
