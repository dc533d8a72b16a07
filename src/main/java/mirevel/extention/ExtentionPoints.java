package mirevel.extention;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

/**
 * The containers of the extension points, by tag; a tag never defined gives null.
 */
@SuppressWarnings("rawtypes")
public class ExtentionPoints {
	/** Module methods that define extension points on the PluginLoader. */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface DefineExtentionPoint {
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface ConfigExtentionPoint {
	}

	/** Module methods that read the filled extension points. */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface AfterConfigExtentionPoint {
	}

	private final Map<String, List> lists = Maps.newHashMap();
	private final Map<String, Map> maps = Maps.newHashMap();

	public void defineListExtention(String tag) {
		lists.put(tag, Lists.newArrayList());
	}

	public void defineMapExtention(String tag) {
		maps.put(tag, Maps.newLinkedHashMap());
	}

	public List getExtention(String tag) {
		return lists.get(tag);
	}

	public Map getMapExtention(String tag) {
		return maps.get(tag);
	}
}
