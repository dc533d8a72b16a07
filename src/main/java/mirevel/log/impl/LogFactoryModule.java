/*
 * Registers a LogFactoryImpl, built from the resource locator and stage, as the prototype
 * context's LogFactory in a @BeforeConfig hook.
 */
package mirevel.log.impl;

import mirevel.annotations.BeforeConfig;
import mirevel.context.Context;
import mirevel.core.Stage;
import mirevel.log.LogFactory;
import mirevel.util.ResourceLocator;

public class LogFactoryModule {
	@BeforeConfig
	public void configLogFactory(ResourceLocator l, Stage s) {
		Context.getPrototype().setInstance(LogFactory.class, new LogFactoryImpl(l, s));
	}
}
