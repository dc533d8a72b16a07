/*
 * Finds and invokes methods by reflection: callAnnotatedMethod scans the target's methods for an
 * annotation and hands each match to callMethod, which fills the arguments and passes them to
 * invoke.
 */
package mirevel.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.xtext.xbase.lib.Exceptions;

import mirevel.context.Context;

/**
 * Calls methods with each parameter taken from the current Context by its type; the called
 * method's own exception leaves unwrapped.
 */
public class MethodUtils {
	public static void callAnnotatedMethod(Object target, Class<? extends Annotation> a) {
		// getMethods yields only public methods, inherited ones included, so an annotated method
		// that is not public is never called.
		for (Method m : target.getClass().getMethods()) {
			if (m.isAnnotationPresent(a)) {
				callMethod(target, m);
			}
		}
	}

	public static Object callMethod(Object target, Method m) {
		Class<?>[] types = m.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			args[i] = Context.getInstance(types[i]);
		}
		return invoke(target, m, args);
	}

	public static Object invoke(Object target, Method m, Object[] args) {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw Exceptions.sneakyThrow(e.getCause());
		} catch (IllegalAccessException e) {
			// An access failure is rethrown as it is, without a wrapping exception.
			throw Exceptions.sneakyThrow(e);
		}
	}
}
