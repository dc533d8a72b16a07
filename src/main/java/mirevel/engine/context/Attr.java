package mirevel.engine.context;

import mirevel.context.Context;
import mirevel.core.DynObjectConfig;

/**
 * The attributes handed to the running DynObjectConfig.config.
 */
public class Attr {
	public static Object getAttribute(String name) {
		return Context.getInstance(DynObjectConfig.class).getAttributes().get(name);
	}
}
