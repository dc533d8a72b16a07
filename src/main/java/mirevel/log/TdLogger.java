package mirevel.log;

/**
 * Hands the records at or above its level to its handler.
 */
public class TdLogger implements ILog {
	private TdLoggerLevel level;
	protected ILogHandler handler;

	/**
	 * The name is carried by the handler that writes it, when it writes one.
	 */
	public TdLogger(String name, TdLoggerLevel level, ILogHandler handler) {
		this.level = level;
		this.handler = handler;
	}

	public void setLogLevel(String level) {
		this.level = Loggers.toLevel(level);
	}

	public TdLoggerLevel getLevel() {
		return level;
	}

	public void debug(String fmt, Object... args) {
		log(TdLoggerLevel.DEBUG, null, fmt, args);
	}

	public void info(String fmt, Object... args) {
		log(TdLoggerLevel.INFO, null, fmt, args);
	}

	public void error(String fmt, Object... args) {
		log(TdLoggerLevel.ERROR, null, fmt, args);
	}

	public void error(Throwable t, String fmt, Object... args) {
		log(TdLoggerLevel.ERROR, t, fmt, args);
	}

	public boolean isDebugEnabled() {
		return level == TdLoggerLevel.DEBUG;
	}

	private void log(TdLoggerLevel l, Throwable t, String fmt, Object[] args) {
		if (l.compareTo(level) >= 0) {
			handler.publish(l, args.length == 0 ? fmt : String.format(fmt, args), t);
		}
	}
}
