package mirevel.log;

/**
 * The handler of a message logger's trace file.
 */
public class TdDynFileHandler extends TdFileHandler {
	public TdDynFileHandler(String path) {
		super(path);
	}
}
