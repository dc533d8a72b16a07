package mirevel.log;

/**
 * Arguments are formatted into the message only when some are given.
 */
public interface ILog {
	void debug(String fmt, Object... args);

	void info(String fmt, Object... args);

	void error(String fmt, Object... args);

	void error(Throwable t, String fmt, Object... args);

	boolean isDebugEnabled();
}
