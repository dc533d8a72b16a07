package mirevel.exception;

/**
 * The errors collected by Errors: a heading followed by every message.
 */
public class ErrorsException extends Exception {
	private static final long serialVersionUID = 1L;

	public ErrorsException(String message) {
		super(message);
	}
}
