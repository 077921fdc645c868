package unnamed;

import java.util.HashMap;

/**
 * The eight ramp/soak pattern pages of a controller. Each page maps a row (0-15 the steps' set
 * values and times, 16 last step, 17 additional cycles, 18 next pattern) to its Value.
 */
public final class PatternData {

	/** Number of pattern pages. */
	public static final int PAGE_COUNT = 8;

	private final HashMap<Integer, Value>[] pages = new HashMap[PAGE_COUNT];

	public PatternData() {
		for (int i = 0; i < PAGE_COUNT; i++) {
			pages[i] = new HashMap<Integer, Value>();
		}
	}

	public HashMap<Integer, Value> getPage(int index) {
		return pages[index];
	}

	public Object get(int index) {
		return pages[index];
	}
}
