package mirevel.exception;

import java.util.Set;

import com.google.common.collect.Sets;

import mirevel.engine.context.Err;

/**
 * Finds the code that reported an error: the first frame of the current thread outside the
 * skipped classes.
 */
public class SourceProvider {
	public static final SourceProvider DEFAULT_INSTANCE = new SourceProvider(
			Sets.newHashSet(SourceProvider.class.getName(),
					Thread.class.getName(), Err.class.getName(),
					Errors.class.getName()));

	private final Set<String> skipped;

	private SourceProvider(Set<String> skipped) {
		this.skipped = skipped;
	}

	public SourceProvider plusSkippedClasses(Class[] classes) {
		Set<String> s = Sets.newHashSet(skipped);
		for (Class c : classes) {
			s.add(c.getName());
		}
		return new SourceProvider(s);
	}

	public Object get() {
		for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
			if (!skipped.contains(e.getClassName())) {
				return e;
			}
		}
		return null;
	}
}
