package mirevel.event;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import mirevel.util.MethodUtils;

/**
 * Registers public methods under their annotations' types and calls them when that key is fired.
 */
public class TdEventCenter {
	private final ListMultimap<Class, Object[]> listeners = ArrayListMultimap.create();

	public void configEvent(Object o) {
		for (Method m : o.getClass().getMethods()) {
			for (Annotation a : m.getAnnotations()) {
				listeners.put(a.annotationType(), new Object[] { o, m });
			}
		}
	}

	/**
	 * Calls the methods registered under key in registration order, with arg when the method
	 * takes one.
	 */
	public void fireEvent(Class key, Object arg) {
		for (Object[] l : listeners.get(key)) {
			Method m = (Method) l[1];
			MethodUtils.invoke(l[0], m, m.getParameterTypes().length == 0 ? new Object[0] : new Object[] { arg });
		}
	}
}
