/*
 * Sends an info message to the ILog of the current Context.
 */
package mirevel.engine.context;

import mirevel.context.Context;
import mirevel.log.ILog;

public class Log {
	public static void info(String message) {
		Context.getInstance(ILog.class).info(message);
	}
}
