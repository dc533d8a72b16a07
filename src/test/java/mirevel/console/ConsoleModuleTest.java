/*
 * Drives the server console with scripted input and checks what it prints: console points
 * System.out at a buffer, starts a server on a fresh home, joins the threads of the server's
 * thread group and then puts the old stream back.
 */
package mirevel.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mirevel.Servers;
import mirevel.core.impl.ServerImpl;

public class ConsoleModuleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Starts a server whose console reads the input, and returns what it printed once the input
	 * has ended.
	 */
	private String console(String input) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			ServerImpl server = Servers.start(new ServerImpl(Servers.home(tmp, "", null).getPath()), input);
			ThreadGroup group = server.getInstance(ThreadGroup.class);
			Thread[] threads = new Thread[group.activeCount()];
			// activeCount is only an estimate, so the array may be larger than needed; enumerate
			// returns how many threads it stored, and only those are joined.
			for (int i = group.enumerate(threads) - 1; i >= 0; i--) {
				threads[i].join();
			}
		} finally {
			// Restoring stdout in finally stops a failed start from leaving later tests writing
			// into this buffer.
			System.setOut(stdout);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void listCommandsAndHelp() throws Exception {
		String out = console("listplugin\n\nlistservice\nhelp\n");
		assertTrue(out, out.matches("(?s)installed plugins:.*  path:.*/tdplugin.xml\n.*"));
		assertTrue(out, out.contains("      demo         0.1 hello ${who}, ${nobody}\n"));
		assertTrue(out, out.matches("(?s).*unnamed services:.*mirevel.service.SqnService\n.*"));
		assertTrue(out, out.contains("named services\n\n   counter    mirevel.demo.Counter\n"));
		assertTrue(out, out.contains("listplugin\tlist all installed plugins\n"));
		assertTrue(out, out.contains("listservice\tlist all installed services\n"));
	}

	@Test
	public void unknownCommandSaysSo() throws Exception {
		assertEquals("未知命令: bogus, 输入help查看命令\n", console("bogus\n"));
	}
}
