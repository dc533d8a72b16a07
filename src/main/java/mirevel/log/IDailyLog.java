/*
 * An ILog that can also create further named message loggers, each with its own level.
 */
package mirevel.log;

public interface IDailyLog extends ILog {
	ILog createMsgLogger(String name, String level);
}
