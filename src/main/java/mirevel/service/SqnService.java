/*
 * Hands out per-key sequence numbers starting at 1; the computing map creates a key's counter on
 * its first lookup.
 */
package mirevel.service;

import com.google.common.base.Function;
import com.google.common.collect.MapMaker;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class SqnService {
	private Map<String, AtomicLong> sqns = new MapMaker().makeComputingMap(new Function<String,AtomicLong>(){

		@Override
		public AtomicLong apply(String from) {
			return new AtomicLong(1);
		}
		
	});
	public long getSqn(String key) {
		return sqns.get(key).getAndIncrement();
	}
	/**
	 * Returns the number that would have come next and restarts the key at 1.
	 */
	public long reset(String key) {
		return sqns.get(key).getAndSet(1);
	}
}
