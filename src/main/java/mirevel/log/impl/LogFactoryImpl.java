/*
 * Builds loggers for the factory. In the TOOL stage, daily logs print to standard output and
 * error. Otherwise they write trace and log files under a month/day directory resolved by the
 * resource locator. Each daily log sends records through a MixedLogHandler over its trace and
 * error handlers. The message loggers it creates get their own trace file but share its error
 * handler, and they buffer in memory until their level is first set.
 */
package mirevel.log.impl;

import com.google.common.base.Supplier;

import java.io.File;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import mirevel.core.Stage;
import mirevel.log.IDailyLog;
import mirevel.log.ILog;
import mirevel.log.ILogHandler;
import mirevel.log.LogFactory;
import mirevel.log.Loggers;
import mirevel.log.MixedLogHandler;
import mirevel.log.TdDynFileHandler;
import mirevel.log.TdFileHandler;
import mirevel.log.TdLogger;
import mirevel.log.TdLoggerLevel;
import mirevel.log.TdMemHandler;
import mirevel.util.ResourceLocator;

public class LogFactoryImpl implements LogFactory {
	private final ResourceLocator res;
	private final Stage stage;

	public LogFactoryImpl(ResourceLocator rl, Stage stage) {
		this.res = rl;
		this.stage = stage;
	}

	/**
	 * Keeps both handlers apart, besides combining them for the base logger, so subclasses can
	 * reuse the error handler for message loggers.
	 */
	static abstract class DailyLogger extends TdLogger implements IDailyLog {
		protected final ILogHandler trcHandler;
		protected final ILogHandler errHandler;

		public DailyLogger(String name, String level, ILogHandler trcHandler,
				ILogHandler errHandler) {
			super(name, Loggers.toLevel(level), new MixedLogHandler(
					trcHandler, errHandler));
			this.trcHandler = trcHandler;
			this.errHandler = errHandler;
		}

	}

	@Override
	public IDailyLog createDailyLog(String name, String level) {
		if (stage == Stage.TOOL) {
			return consoleLogger(name, level);
		}
		ILogHandler trcHandler = dynHandler("trc/", res, name, ".trc");
		ILogHandler errLogHandler = dynHandler("log/", res, name, ".log");
		return new DailyLogger(name, level, trcHandler, errLogHandler) {
			@Override
			public ILog createMsgLogger(String name, String level) {
				long startTime = System.currentTimeMillis();
				Date startDate = new Date(startTime);
				// The date is fixed once, when the message logger is made; e.g. logger x made on
				// the 5th writes to trc/yyyyMM/05/x.trc (platform separator) for its whole life.
				String dateDir = dirFmt.format(startDate);
				String trcpath = res.getFile("trc/" + dateDir + File.separator
						+ name + ".trc").getAbsolutePath();
				return LogFactoryImpl.createMsgLogger(errHandler, name, level,
						trcpath);
			}
		};
	}

	/**
	 * Used for the TOOL stage: daily and message loggers both print to the console instead of
	 * files.
	 */
	public static DailyLogger consoleLogger(String name, String level) {
		return new DailyLogger(name, level, Loggers.namedAppendableHandler(name, System.out), Loggers.namedAppendableHandler(name, System.err)) {
			@Override
			public ILog createMsgLogger(String name, String level) {
				return Loggers.consoleLogger(name, level);
			}
		};
	}

	/**
	 * Gives a month directory with a day subdirectory, using the platform separator. The format
	 * is shared by all loggers, so it formats under its own lock.
	 */
	final static String dirPattern = "yyyyMM" + File.separator + "dd";
	public final static SimpleDateFormat dirFmt = new SimpleDateFormat(
			dirPattern) {
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}
	};

	private static ILogHandler dynHandler(final String path,
			final ResourceLocator resLoc, final String logName,
			final String suffix) {
		return new TdFileHandler(new Supplier<File>() {
			@Override
			public File get() {
				// Takes the current date on each get(), unlike createMsgLogger, which fixes the
				// date when the logger is made.
				Date startDate = new Date();
				String dateDir = dirFmt.format(startDate);
				String trcpath = resLoc.getFile(
						path + dateDir + File.separator + logName + suffix)
						.getAbsolutePath();
				return new File(trcpath);
			}
		});
	}

	public static ILog createMsgLogger(ILogHandler errLog,
			final String logName, final String log_level, final String trcpath) {
		final TdLoggerLevel level = Loggers.toLevel(log_level);
		final TdDynFileHandler trcHandler = new TdDynFileHandler(trcpath);
		final ILogHandler h = new MixedLogHandler(trcHandler, errLog);
		final TdMemHandler memHandler = new TdMemHandler();
		// Messages are buffered in memory until the level is first set; then the
		// logger switches to the file handler and flushes the buffer into it.
		return new TdLogger(logName, level, memHandler) {
			// Makes only the first setLogLevel call switch handlers and flush the buffer; later
			// calls are ignored, so the level stays as first set.
			private boolean levelChanged = false;

			@Override
			public void setLogLevel(String level) {
				if (!levelChanged) {
					levelChanged = true;
					super.setLogLevel(level);
					handler = h;
					// The handler is replaced before the dump, so records logged from now on go
					// straight to the files rather than into the buffer.
					memHandler.dumpTo(h, getLevel());
				}
			}
		};
	}

}
