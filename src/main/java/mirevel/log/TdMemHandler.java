package mirevel.log;

import java.util.List;

import com.google.common.collect.Lists;

/**
 * Keeps records in memory until they are dumped to another handler.
 */
public class TdMemHandler implements ILogHandler {
	private final List<Object[]> records = Lists.newArrayList();

	public synchronized void publish(TdLoggerLevel level, String message, Throwable t) {
		records.add(new Object[] { level, message, t });
	}

	/**
	 * Hands the kept records at or above the level to the handler and forgets them all.
	 */
	public synchronized void dumpTo(ILogHandler handler, TdLoggerLevel level) {
		for (Object[] r : records) {
			if (((TdLoggerLevel) r[0]).compareTo(level) >= 0) {
				handler.publish((TdLoggerLevel) r[0], (String) r[1], (Throwable) r[2]);
			}
		}
		records.clear();
	}
}
