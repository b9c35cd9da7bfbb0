/*
 * Growable array of objects: add appends and grows the backing array when it is full, get checks
 * the index against size, indexOf searches with equals or for null, and clear empties the list but
 * keeps its capacity.
 */
package unnamed;

/**
ObjectList 对象通用列表工具（类似 ArrayList）
核心作用：**存放任意类型的对象的动态数组**
*/
public final class ObjectList {
	public Object[] elements = new Object[10];
	public int size;
	/** ObjectList 扩容增量 **/
	public int increment = 0;

	private static Object[] copyArray(Object[] sourceArray, int newLength) {
		Object[] newArray = new Object[newLength];
		System.arraycopy(sourceArray, 0, newArray, 0, Math.min(
				sourceArray.length, newLength));
		return newArray;
	}

	/**
	 * Example: 10 full slots and increment 0 grow to 20, increment 5 grows to 15; if that is still
	 * below minCapacity, minCapacity is used.
	 */
	private void ensureCapacity(int minCapacity) {
		int oldCapacity = this.elements.length;
		if (minCapacity > oldCapacity) {
			int newCapacity;
			if ((newCapacity = this.increment > 0 ? (oldCapacity + this.increment)
					: (oldCapacity * 2)) < minCapacity) {
				newCapacity = minCapacity;
			}
			this.elements = copyArray(this.elements, newCapacity);
		}
	}

	public final int indexOf(Object elem) {
		return indexOfFrom(elem, 0);
	}

	private int indexOfFrom(Object elem, int index) {
		if (elem == null) {
			for (int i = index; i < this.size; i++) {
				if (this.elements[i] == null) {
					return i;
				}
			}
		} else {
			for (int i = index; i < this.size; i++) {
				if (elem.equals(this.elements[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	public final Object get(int index) {
		// Only the upper bound is checked here; a negative index fails in the array access itself.
		if (index >= this.size) {
			throw new ArrayIndexOutOfBoundsException(new StringBuffer(String
					.valueOf(index)).append(" >= ").append(this.size)
					.toString());
		} else {
			return this.elements[index];
		}
	}

	public final void add(Object element) {
		ensureCapacity(this.size + 1);
		this.elements[this.size++] = element;
	}

	public final void clear() {
		// Slots are nulled so removed objects are no longer referenced by the list.
		for (int i = 0; i < this.size; i++) {
			this.elements[i] = null;
		}
		this.size = 0;
	}

	public final int hashCode() {
		return super.hashCode();
	}

	public final String toString() {
		return super.toString();
	}
}
