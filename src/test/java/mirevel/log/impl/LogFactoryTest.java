/*
 * Exercises the log factory through started servers: daily logs write trace and log files under
 * today's folder, a message logger's early records reach no file at first, the TOOL stage logs
 * only to the console, uncaught exceptions in server threads reach sys.trc, and the shared folder
 * format stays right when many threads use it.
 */
package mirevel.log.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mirevel.Servers;
import mirevel.core.impl.ServerImpl;
import mirevel.demo.DemoService;
import mirevel.log.IDailyLog;
import mirevel.log.TdLogger;

public class LogFactoryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dailyAndMessageLogsGoToTodaysFolders() throws Exception {
		File home = Servers.home(tmp, "", null);
		ServerImpl server = Servers.start(new ServerImpl(home.getPath()), "");
		// The folder name comes from the same shared dirFmt the factory uses, so the test does not
		// depend on its pattern.
		String day = LogFactoryImpl.dirFmt.format(new Date()) + "/";
		IDailyLog biz = server.getInstance(DemoService.class).logFactory.createDailyLog("biz", "INFO");
		biz.info("i1");
		biz.error("e1");
		assertTrue(Servers.read(home, "trc/" + day + "biz.trc").matches("(?s).*i1.*e1.*"));
		// INFO records go only to the .trc; the .log file exists but has no i1.
		assertEquals(-1, Servers.read(home, "log/" + day + "biz.log").indexOf("i1"));

		TdLogger m1 = (TdLogger) biz.createMsgLogger("m1", "INFO");
		m1.info("kept info");
		m1.error("kept error");
		File m1trc = new File(home, "trc/" + day + "m1.trc");
		// Records logged before the level change are not yet in any file.
		assertFalse(m1trc.exists());
		m1.setLogLevel("ERROR");
		m1.error("later error");
		m1.setLogLevel("INFO");
		m1.info("later info");
		String trc = Servers.read(home, "trc/" + day + "m1.trc");
		assertTrue(trc.matches("(?s).*kept error.*later error.*"));
		// The trace holds the kept error and then the later one, but no record containing "info",
		// neither the kept info nor the one logged after going back to INFO.
		assertFalse(trc.contains("info"));
		// Errors from the message logger also reach the daily log's .log file.
		assertTrue(Servers.read(home, "log/" + day + "biz.log").contains("later error"));

		Thread t = new Thread(server.getInstance(ThreadGroup.class), new Runnable() {
			public void run() {
				throw new IllegalStateException("boom");
			}
		}, "worker");
		t.start();
		t.join();
		// An exception that a thread of the server's group leaves uncaught is reported in sys.trc
		// with the thread's name.
		assertTrue(Servers.read(home, "trc/sys.trc").contains("线程worker未捕获异常!必须自己捕获!"));
	}

	@Test
	public void toolStageLogsToTheConsole() throws Exception {
		File home = Servers.home(tmp, "stage=\"TOOL\"", null);
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			ServerImpl server = Servers.start(new ServerImpl(home.getPath()), "");
			server.getInstance(DemoService.class).logFactory.createDailyLog("biz", "INFO")
					.createMsgLogger("m1", "INFO").info("to console");
		} finally {
			System.setOut(stdout);
		}
		// Both the server's startup records and the message logger's record, prefixed by its name,
		// reach stdout.
		assertTrue(out.toString("UTF-8").matches("(?s).*loading plugins.*m1 - to console.*"));
		// The home holds only server.xml afterwards, so no trc or log folder was created.
		assertEquals(1, home.list().length);
	}

	@Test
	public void theSharedFolderFormatIsRightFromManyThreads() throws Exception {
		final AtomicInteger wrong = new AtomicInteger();
		Thread[] threads = new Thread[8];
		for (int i = 0; i < threads.length; i++) {
			// Each thread starts 400 days after the previous one, so thread 2 starts at day 800,
			// and cycles over 300 days, comparing dirFmt with its own SimpleDateFormat; any
			// mismatch or exception counts as wrong.
			final long start = i * 400 * 86400000L;
			threads[i] = new Thread() {
				public void run() {
					SimpleDateFormat own = new SimpleDateFormat(LogFactoryImpl.dirPattern);
					for (int k = 0; k < 5000; k++) {
						Date d = new Date(start + k % 300 * 86400000L);
						try {
							if (!LogFactoryImpl.dirFmt.format(d).equals(own.format(d))) {
								wrong.incrementAndGet();
							}
						} catch (RuntimeException e) {
							wrong.incrementAndGet();
						}
					}
				}
			};
			threads[i].start();
		}
		for (Thread t : threads) {
			t.join();
		}
		assertEquals(0, wrong.get());
	}
}
