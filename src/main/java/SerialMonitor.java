/**
 * Watchdog thread. While running, it calls user.timeOut() after any 750 ms window in which poke()
 * was not called.
 */
public class SerialMonitor extends Thread {
	// Set from other threads, so each write must be seen by the monitor's own thread.
	private volatile boolean noPoke;
	private volatile boolean killed;
	private volatile boolean running;
	private SerialMonitorUser user;

	public SerialMonitor(SerialMonitorUser user) {
		this.user = user;
		noPoke = true;
		killed = false;
		running = true;
	}

	public void pause() {
		running = false;
	}

	public void unpause() {
		running = true;
	}

	public void killIt() {
		killed = true;
	}

	public void poke() {
		noPoke = false;
	}

	public synchronized void run() {
		while (!killed) {
			// The flag is cleared at the start of each window, so a poke during the sleep
			// suppresses that window's timeout.
			noPoke = true;
			try {
				sleep(750);
			} catch (InterruptedException ie) {
			}
			if (running && !killed && noPoke) {
				user.timeOut();
			}
		}
	}
}
