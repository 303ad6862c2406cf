/**
 * Called by SerialMonitor after a 750 ms wait with no poke while running.
 */
public interface SerialMonitorUser {
	public void timeOut();
}
