package mirevel.core;

/**
 * How the server runs: TOOL logs to the console, PRODUCTION to files under the home.
 */
public enum Stage {
	TOOL, PRODUCTION
}
