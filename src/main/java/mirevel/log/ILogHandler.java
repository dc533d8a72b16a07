package mirevel.log;

/**
 * Receives one log record: its level, the formatted message and the throwable or null.
 */
public interface ILogHandler {
	void publish(TdLoggerLevel level, String message, Throwable t);
}
