package com.elmezo.tasktriage;

import java.util.List;

/**
 * A pair of {@link java.util.List} objects.
 */
public class ListPair {
	/**
	 * The lists are raw, so callers cast the elements. The constructor keeps the given references,
	 * so later changes to either list show through the getters.
	 */
	private final List first;
	private final List second;

	/**
	 * Create a pair of {@link java.util.List} objects for returning in a single
	 * variable.
	 * @param first The first {@link java.util.List} object.
	 * @param second The second {@link java.util.List} object.
	 */
	ListPair(List first, List second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Get the first {@link java.util.List} object.
	 * @return The first {@link java.util.List} object.
	 */
	List getFirst() {
		return this.first;
	}

	/**
	 * Get the second {@link java.util.List} object.
	 * @return The second {@link java.util.List} object.
	 */
	List getSecond() {
		return this.second;
	}
}
