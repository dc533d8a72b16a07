package mirevel.context;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.google.common.collect.Maps;

import mirevel.core.DynObject;

/**
 * A thread-bound stack of frames. Each frame holds the object it was entered with and the values
 * seeded into it; lookups go from the innermost frame outwards, then to the innermost object.
 */
public class Context {
	private static class Frame {
		final DynObject prototype;
		final Map<Class, Object> seeds = Maps.newHashMap();

		Frame(DynObject prototype) {
			this.prototype = prototype;
		}
	}

	private static final ThreadLocal<LinkedList<Frame>> frames = new ThreadLocal<LinkedList<Frame>>() {
		@Override
		protected LinkedList<Frame> initialValue() {
			return new LinkedList<Frame>();
		}
	};

	public static void enter(DynObject prototype) {
		frames.get().push(new Frame(prototype));
	}

	public static void exit() {
		frames.get().pop();
	}

	public static DynObject getPrototype() {
		Frame f = frames.get().peek();
		return f == null ? null : f.prototype;
	}

	public static void seed(Class c, Object value) {
		Map<Class, Object> seeds = frames.get().getFirst().seeds;
		if (value == null) {
			seeds.remove(c);
		} else {
			seeds.put(c, value);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T getInstance(Class<T> c) {
		for (Frame f : frames.get()) {
			if (f.seeds.containsKey(c)) {
				return (T) f.seeds.get(c);
			}
		}
		DynObject p = getPrototype();
		return p == null ? null : p.getInstance(c);
	}

	public static <T> List<T> getListInstance(Class<T> c) {
		return getPrototype().getListInstance(c);
	}
}
