package mobile.mgps.core.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Nothing is scheduled unless the period is above 0; with -1 or 0, Start and Restart never run the
 * function.
 */
public class MgpsTimer{
	
	Runnable _function = null;
	int _delay = 0;
	int _repeat = -1;
	TimerTask _timerTask = null;
	Timer _timer = null;
	
	/**
	 * -1 = no repeat
	 * delay and period is in Milliseconds
	 * @param function
	 * @param delay
	 * @param period
	 */
	public MgpsTimer(Runnable function, int delay, int period){
		_function = function;
		_delay = delay;
		_repeat = period;
	}

	/**
	 * Each call keeps only the newest timer and task, so Stop cancels only those from the last call.
	 */
	public void Start(){
		Schedule(_delay);
	}

	public void Restart(int delay, int period){
		Stop();

		_delay = delay;
		_repeat = period;

		// The first run comes after one period; the delay argument is stored but not used here.
		Schedule(_repeat);
	}

	public void Restart(){
		Stop();

		// Like the other Restart, this waits one full period before the first run, not _delay.
		Schedule(_repeat);
	}

	public void Stop(){
		if(_timerTask != null)
			_timerTask.cancel();
		if(_timer != null)
			_timer.cancel();
	}
	
	private void Schedule(int delay){
		if(_repeat > 0){
			_timer = new Timer();
			_timerTask = GetTimerTask();
			_timer.schedule(_timerTask, delay, _repeat);
		}
	}

	private TimerTask GetTimerTask() {
		return new TimerTask() {
			@Override
			public void run() {
				if(_function != null)
					_function.run();
			}
		};
	}
}
