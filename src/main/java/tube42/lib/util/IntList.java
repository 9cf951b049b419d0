/*
 * A growable list of ints that starts with room for 1024; clear keeps the array.
 */
package tube42.lib.util;

public final class IntList {
	private int[] data;
	private int size;

	public IntList() {
		int capacity = 1024;
		size = 0;
		data = new int[capacity];
	}

	public final int getSize() {
		return size;
	}

	public final void add(int value) {
		while (size >= data.length) {
			// Capacity grows as length*3+7, so 1024 becomes 3079.
			int[] ndata = new int[((data.length * 3) + 7)];
			for (int i = 0; i < data.length; i++)
				ndata[i] = data[i];
			data = ndata;
		}
		data[size++] = value;
	}

	public final int get(int index) {
		// Out-of-range indexes give 0 rather than throwing.
		return (index >= 0 && index < size) ? data[index] : 0;
	}

	public final void clear() {
		size = 0;
	}
}
