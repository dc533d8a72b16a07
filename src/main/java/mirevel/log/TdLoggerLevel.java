package mirevel.log;

/**
 * Levels in rising order; a logger drops records below its level.
 */
public enum TdLoggerLevel {
	DEBUG, INFO, ERROR
}
