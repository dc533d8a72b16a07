package mirevel.dsl.injector;

import java.util.List;
import java.util.Map;

import com.google.common.collect.Lists;

import mirevel.exception.Errors;

/**
 * Collects bindings and moves them into an InjectorProvider.
 */
public class Builder {
	private final InjectorProvider injector;
	private final List<InjectorBuilder> bindings = Lists.newArrayList();

	public Builder(InjectorProvider injector) {
		this.injector = injector;
	}

	public InjectorBuilder bind(Class c) {
		InjectorBuilder b = new InjectorBuilder(c);
		bindings.add(b);
		return b;
	}

	/**
	 * A class bound twice the same way is reported and keeps its first binding.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void buildBindings(Errors errors) {
		for (InjectorBuilder b : bindings) {
			Map m = b.named == null ? injector.instances : injector.named;
			if (m.containsKey(b.type)) {
				errors.addMessage("重复绑定" + b.type.getName());
			} else {
				m.put(b.type, b.named == null ? b.instance : b.named);
			}
		}
		bindings.clear();
	}
}
