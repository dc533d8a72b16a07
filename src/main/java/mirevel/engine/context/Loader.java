package mirevel.engine.context;

import org.eclipse.xtext.xbase.lib.Exceptions;

import mirevel.context.Context;

/**
 * Loads classes through the ClassLoader of the current Context, else through this class's loader.
 */
public class Loader {
	public static Class loadClass(String name) {
		ClassLoader cl = Context.getInstance(ClassLoader.class);
		try {
			return Class.forName(name, true, cl == null ? Loader.class.getClassLoader() : cl);
		} catch (ClassNotFoundException e) {
			throw Exceptions.sneakyThrow(e);
		}
	}
}
