package mirevel.engine.context;

import java.util.LinkedList;

import mirevel.context.Context;
import mirevel.exception.Errors;
import mirevel.exception.ErrorsException;

/**
 * The Errors of the current Context, and the source (a plugin URL) that messages are marked with
 * while it is entered.
 */
public class Err {
	private static final ThreadLocal<LinkedList<Object>> sources = new ThreadLocal<LinkedList<Object>>() {
		@Override
		protected LinkedList<Object> initialValue() {
			return new LinkedList<Object>();
		}
	};

	/**
	 * Seeds a new Errors into the current Context frame; it goes with the frame.
	 */
	public static void enter() {
		Context.seed(Errors.class, new Errors());
	}

	public static void enter(Object source) {
		sources.get().push(source);
	}

	public static void exit() {
		sources.get().pop();
	}

	public static boolean hasErrors() {
		return Context.getInstance(Errors.class).hasErrors();
	}

	public static ErrorsException toException(String heading) {
		return Context.getInstance(Errors.class).toException(heading);
	}

	public static void addError(String fmt, Object... args) {
		withSource(null).addMessage(String.format(fmt, args));
	}

	public static Errors withSource(Object source) {
		Object entered = sources.get().peek();
		if (entered != null) {
			source = source == null ? entered : source + "\n\tat " + entered;
		}
		return Context.getInstance(Errors.class).withSource(source);
	}
}
