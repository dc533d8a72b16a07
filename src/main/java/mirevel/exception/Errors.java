/*
 * Stores messages as finished strings: a source is appended on a tabbed "at" line when the message
 * is added, and a cause on a "cause:" line.
 */
package mirevel.exception;

import java.util.List;

import com.google.common.collect.Lists;

/**
 * Collects error messages; a view made by withSource adds into the same list and marks each
 * message with its source.
 */
public class Errors {
	private final List<String> messages;
	private final Object source;

	public Errors() {
		this(Lists.<String> newArrayList(), null);
	}

	private Errors(List<String> messages, Object source) {
		this.messages = messages;
		this.source = source;
	}

	public boolean hasErrors() {
		return !messages.isEmpty();
	}

	public void addMessage(String message) {
		messages.add(source == null ? message : message + "\n\tat " + source);
	}

	public void addMessage(Throwable cause, String fmt, Object... args) {
		addMessage(String.format(fmt, args) + "\n\tcause: " + cause);
	}

	public Errors withSource(Object source) {
		// The new view shares this list, so hasErrors on any view sees messages added through the
		// others.
		return new Errors(messages, source);
	}

	public ErrorsException toException() {
		return toException("错误:");
	}

	public ErrorsException toException(String heading) {
		StringBuilder sb = new StringBuilder(heading);
		for (int i = 0; i < messages.size(); i++) {
			// Numbering starts at one: messages a and b give the heading, then a line "1) a" and a
			// line "2) b".
			sb.append("\n").append(i + 1).append(") ").append(messages.get(i));
		}
		return new ErrorsException(sb.toString());
	}
}
