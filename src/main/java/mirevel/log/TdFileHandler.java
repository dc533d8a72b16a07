/*
 * Opens the file in append mode as UTF-8 for every record, writes the record through
 * Loggers.appendableHandler and closes the file again, so no file stays open between records.
 */
package mirevel.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.google.common.base.Charsets;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.base.Throwables;

/**
 * Appends records to a file, creating its folders; the supplier is asked for the file at each
 * record.
 */
public class TdFileHandler implements ILogHandler {
	private final Supplier<File> file;

	public TdFileHandler(String path) {
		this(Suppliers.ofInstance(new File(path)));
	}

	public TdFileHandler(Supplier<File> file) {
		this.file = file;
	}

	/**
	 * Synchronized so records through one handler are written one at a time.
	 */
	public synchronized void publish(TdLoggerLevel level, String message, Throwable t) {
		File f = file.get();
		f.getParentFile().mkdirs();
		try {
			Writer w = new OutputStreamWriter(new FileOutputStream(f, true), Charsets.UTF_8);
			try {
				Loggers.appendableHandler(w).publish(level, message, t);
			} finally {
				w.close();
			}
		} catch (IOException e) {
			// A failed write reaches the logging caller as an unchecked exception.
			throw Throwables.propagate(e);
		}
	}
}
