/*
 * Prints every plugin that Context holds under Plugin.class, as a formatted name, version and
 * description line followed by its URL path.
 */
package mirevel.console.command.core;

import java.io.PrintStream;
import java.util.List;

import mirevel.context.Context;
import mirevel.core.module.Plugin;

public class ListPlugin {
	public void exec(PrintStream out) {
		List<Plugin> plugins = Context.getListInstance(Plugin.class);
		out.println("installed plugins:");
		out.println();
		for (Plugin p : plugins) {
			// Plugins with a null name are skipped entirely, so their URL is never read.
			if (p.getName() != null) {
				out.format(
						"%10s  %10s %s\n",
						p.getName(),
						p.getVersion(),
						p.getDesc());
				out.format("  path:%s\n", p.getUrl().getPath());
			}
		}
	}

	public void help(PrintStream out) {
		out.println("list all installed plugins");
	}
}
