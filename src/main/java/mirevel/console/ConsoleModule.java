/*
 * Runs a text console for the object being configured. Plugin elements name command classes to
 * instantiate, and the Config phase takes the filled command map. After start, a thread reads
 * standard input: each line names a command whose public exec methods run, or is help.
 * configCommands must have run before startConsole.
 */
package mirevel.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;

import mirevel.annotations.AfterStart;
import mirevel.annotations.Config;
import mirevel.context.Context;
import mirevel.core.DynObject;
import mirevel.core.module.PluginLoader;
import mirevel.dsl.parser.ParseContext;
import mirevel.engine.context.Loader;
import mirevel.extention.ExtentionPoints;
import mirevel.util.MethodUtils;

/**
 * Reads commands from standard input: the &lt;command name="…" class="…"/&gt; entries of the
 * plugins, and help.
 */
public class ConsoleModule {
	/**
	 * Captured when the module is built, which DynObjectConfig does inside a Context entered on
	 * its target, so this is that target.
	 */
	private final DynObject server = Context.getPrototype();
	private Map<String, Object> commands;

	@ExtentionPoints.DefineExtentionPoint
	public void configPluginLoader(PluginLoader loader) {
		loader.defineMapExtention("command", "name", new Functions.Function1<ParseContext, Object>() {
			public Object apply(ParseContext ctx) {
				try {
					// Each command element becomes a fresh instance of its class attribute, loaded
					// through the Context's ClassLoader, so the class needs a public no-argument
					// constructor.
					return Loader.loadClass(ctx.getElement().attributeValue("class")).newInstance();
				} catch (ReflectiveOperationException e) {
					throw Exceptions.sneakyThrow(e);
				}
			}
		});
	}

	@Config
	@SuppressWarnings("unchecked")
	public void configCommands(ExtentionPoints extentions) {
		commands = extentions.getMapExtention("command");
	}

	/**
	 * Standard input and output are taken when the server starts, so the console reads the
	 * streams of that moment.
	 */
	@AfterStart
	public void startConsole() {
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		final PrintStream out = System.out;
		new Thread(server.getInstance(ThreadGroup.class), new Runnable() {
			public void run() {
				// The new thread starts with an empty Context stack, so the server frame must be
				// pushed before seed, which writes into the top frame.
				Context.enter(server);
				try {
					Context.seed(PrintStream.class, out);
					readCommands(in, out);
				} catch (IOException e) {
					throw Exceptions.sneakyThrow(e);
				} finally {
					Context.exit();
				}
			}
		}, "console").start();
	}

	void readCommands(BufferedReader in, PrintStream out) throws IOException {
		// Runs until standard input ends; surrounding spaces are trimmed and blank lines skipped.
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			line = line.trim();
			if (line.length() == 0) {
				continue;
			}
			if (line.equals("help")) {
				for (Map.Entry<String, Object> c : commands.entrySet()) {
					out.print(c.getKey() + "\t");
					call(c.getValue(), "help");
				}
			} else if (commands.containsKey(line)) {
				call(commands.get(line), "exec");
			} else {
				out.println("未知命令: " + line + ", 输入help查看命令");
			}
		}
	}

	private void call(Object command, String name) {
		// Every public method with this name is called, so overloads all run, and a command
		// without one does nothing.
		for (Method m : command.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				MethodUtils.callMethod(command, m);
			}
		}
	}
}
