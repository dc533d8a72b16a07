/*
 * Resolves names against a fixed root path, giving a File or that file's URL; the name is joined
 * to the root without any check, and neither method tests whether the file exists.
 */
package mirevel.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import com.google.common.base.Throwables;

/**
 * Finds files under the server's home folder.
 */
public class ResourceLocator {
	private final String root;

	public ResourceLocator(String root) {
		this.root = root;
	}

	public String getRoot() {
		return root;
	}

	public File getFile(String name) {
		return new File(root, name);
	}

	public URL getResource(String name) {
		try {
			return getFile(name).toURI().toURL();
		} catch (MalformedURLException e) {
			throw Throwables.propagate(e);
		}
	}
}
