/*
 * Prints the two registries of an IServiceContainer: first the class names used as keys in its
 * type map, then each named service as its id and the runtime class of its value.
 */
package mirevel.console.command.core;

import java.io.PrintStream;
import java.util.Map;

import mirevel.core.IServiceContainer;

public class ListService {
	public void exec(IServiceContainer sc, PrintStream out) {
		out.println("unnamed services:");
		out.println();
		for (Class c : sc.getServiceMap().keySet()) {
			out.println(c.getName());
		}

		out.println();
		out.println("named services");
		out.println();
		// The id is right-aligned in ten columns, and longer ids are printed whole rather than
		// cut.
		for (Map.Entry<String, Object> entry : sc.getNamedServiceMap()
				.entrySet())
			out.format("%10s    %s\n",
					entry.getKey(),
					entry.getValue().getClass().getName());
	}

	public void help(PrintStream out) {
		out.println("list all installed services");
	}
}
