/*
 * Builds the text handlers and console loggers; each record is formatted into a string first, then
 * appended to the target in one call.
 */
package mirevel.log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import com.google.common.base.Throwables;

public class Loggers {
	public static TdLoggerLevel toLevel(String level) {
		// The name must match a TdLoggerLevel constant exactly; any other text throws
		// IllegalArgumentException.
		return TdLoggerLevel.valueOf(level);
	}

	/**
	 * One line a record: time, level and message, then the stack trace.
	 */
	public static ILogHandler appendableHandler(Appendable out) {
		return namedAppendableHandler(null, out);
	}

	public static ILogHandler namedAppendableHandler(final String name, final Appendable out) {
		return new ILogHandler() {
			public void publish(TdLoggerLevel level, String message, Throwable t) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				// Date, time with milliseconds, the level padded to five characters, an optional
				// name prefix, then the message and a line break.
				pw.format("%1$tF %1$tT.%1$tL %2$-5s %3$s%4$s%n", new Date(), level,
						name == null ? "" : name + " - ", message);
				if (t != null) {
					t.printStackTrace(pw);
				}
				pw.flush();
				try {
					// Locking on the target keeps records from different threads that share it
					// from interleaving.
					synchronized (out) {
						out.append(sw.toString());
					}
				} catch (IOException e) {
					throw Throwables.propagate(e);
				}
			}
		};
	}

	public static ILog consoleLogger(String name, String level) {
		return new TdLogger(name, toLevel(level), namedAppendableHandler(name, System.out));
	}
}
