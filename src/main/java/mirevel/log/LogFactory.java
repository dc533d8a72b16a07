/*
 * Creates an IDailyLog for a name, with its level given as a string.
 */
package mirevel.log;

public interface LogFactory {
	IDailyLog createDailyLog(String name, String level);
}
