package com.library.dto;

/**
 * How a list load is applied to the adapter: replace everything, or append a page.
 */
public enum LoadType {
	ReplaceALL(0),
	AddAll(1);

	private final int key;

	LoadType(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}
}
