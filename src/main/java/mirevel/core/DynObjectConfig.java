/*
 * Builds module instances from classes and runs their configuration phases for a target object.
 * config enters a Context on the target and seeds itself, the logger and a fresh Errors into that
 * frame. It then instantiates every module, runs BeforeConfig and then Config on all of them, and
 * registers each module's annotated methods with the target's TdEventCenter.
 */
package mirevel.core;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.Exceptions;

import com.google.common.collect.Lists;

import mirevel.annotations.BeforeConfig;
import mirevel.annotations.Config;
import mirevel.context.Context;
import mirevel.engine.context.Err;
import mirevel.event.TdEventCenter;
import mirevel.exception.ErrorsException;
import mirevel.log.ILog;
import mirevel.util.MethodUtils;

/**
 * Configures a target from module classes: creates the modules inside a Context entered on the
 * target, runs their BeforeConfig and Config phases and wires their lifecycle methods to the
 * target's event center.
 */
public class DynObjectConfig {
	private final Object[] moduleClasses;
	private final List<Object> modules = Lists.newArrayList();
	private Map attrs;

	private DynObjectConfig(Object[] moduleClasses) {
		this.moduleClasses = moduleClasses;
	}

	public static DynObjectConfig configure(Object... modules) {
		return new DynObjectConfig(modules);
	}

	public void config(ILog logger, DynObject target, Map attrs)
			throws ErrorsException {
		this.attrs = attrs;
		Context.enter(target);
		try {
			// Seeding this object lets CallAnnotatedMethod and Attr.getAttribute find the running
			// configuration through the Context.
			Context.seed(DynObjectConfig.class, this);
			Context.seed(ILog.class, logger);
			Err.enter();
			for (Object c : moduleClasses) {
				modules.add(((Class) c).newInstance());
			}
			CallAnnotatedMethod(BeforeConfig.class);
			CallAnnotatedMethod(Config.class);
			TdEventCenter eventCenter = target.getInstance(TdEventCenter.class);
			for (Object m : modules) {
				eventCenter.configEvent(m);
			}
		} catch (ReflectiveOperationException e) {
			throw Exceptions.sneakyThrow(e);
		} finally {
			// The frame and its seeds are dropped even when a phase throws.
			Context.exit();
		}
	}

	/**
	 * What Attr.getAttribute reads.
	 */
	public Map getAttributes() {
		return attrs;
	}

	public static void CallAnnotatedMethod(Class<? extends Annotation> a)
			throws ErrorsException {
		for (Object m : Context.getInstance(DynObjectConfig.class).modules) {
			MethodUtils.callAnnotatedMethod(m, a);
		}
		// Errors from one phase stop the run before the next phase; the exception lists every
		// message collected so far.
		if (Err.hasErrors()) {
			throw Err.toException("@" + a.getSimpleName() + "阶段出错!");
		}
	}
}
