package mirevel.dsl.parser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.dom4j.Element;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Procedures;

import com.google.common.collect.Lists;

import mirevel.annotations.Attr;
import mirevel.log.ILog;
import mirevel.util.MethodUtils;

public class ParserBuilderX {
	/**
	 * Fills the object on top of the stack from the current element: each @Attr field gets its
	 * attribute's text, then each method whose parameters are all @Attr is called with theirs.
	 */
	public static Procedures.Procedure1<ParseContext> loadTagClass(Class c, ILog logger) {
		final List<Field> fields = Lists.newArrayList();
		for (Field f : c.getDeclaredFields()) {
			if (f.isAnnotationPresent(Attr.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		final List<Method> methods = Lists.newArrayList();
		for (Method m : c.getMethods()) {
			boolean all = m.getParameterTypes().length > 0;
			for (Annotation[] as : m.getParameterAnnotations()) {
				all &= attrName(as, null) != null;
			}
			if (all) {
				methods.add(m);
			}
		}
		logger.debug("tag class %s: fields %s, methods %s", c.getName(), fields, methods);
		return new Procedures.Procedure1<ParseContext>() {
			public void apply(ParseContext ctx) {
				Object o = ctx.popObject();
				ctx.pushObject(o);
				Element e = ctx.getElement();
				for (Field f : fields) {
					try {
						f.set(o, e.attributeValue(attrName(f.getAnnotations(), f.getName())));
					} catch (IllegalAccessException ex) {
						throw Exceptions.sneakyThrow(ex);
					}
				}
				for (Method m : methods) {
					Annotation[][] pas = m.getParameterAnnotations();
					Object[] args = new Object[pas.length];
					for (int i = 0; i < pas.length; i++) {
						args[i] = e.attributeValue(attrName(pas[i], null));
					}
					MethodUtils.invoke(o, m, args);
				}
			}
		};
	}

	/**
	 * The attribute name an @Attr among the annotations gives, or null when there is none.
	 */
	private static String attrName(Annotation[] as, String fieldName) {
		for (Annotation a : as) {
			if (a instanceof Attr) {
				String v = ((Attr) a).value();
				return v.length() == 0 ? fieldName : v;
			}
		}
		return null;
	}
}
