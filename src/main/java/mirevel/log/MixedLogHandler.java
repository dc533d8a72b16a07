package mirevel.log;

/**
 * Every record goes to the trace handler, error records also to the log handler.
 */
public class MixedLogHandler implements ILogHandler {
	private final ILogHandler trace;
	private final ILogHandler log;

	public MixedLogHandler(ILogHandler trace, ILogHandler log) {
		this.trace = trace;
		this.log = log;
	}

	public void publish(TdLoggerLevel level, String message, Throwable t) {
		trace.publish(level, message, t);
		if (level == TdLoggerLevel.ERROR) {
			log.publish(level, message, t);
		}
	}
}
