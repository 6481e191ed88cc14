package com.mivorio.dev726867.app852413;

import java.util.Arrays;

/**
 * Caches elements by position. When the whole set fits, elements are indexed directly. Otherwise a
 * circular array is used, and positions records which position each slot holds, with -1 meaning
 * empty.
 */
public abstract class ElementCache<E> {

    private E[] elements;

    private int[] positions;

    private int size;

    private int minCapacity;

    private int chunkSize;

    protected ElementCache(int minCapacity, int chunkSize) {
        this.minCapacity = minCapacity;
        this.chunkSize = chunkSize;
    }

    /**
     * Growth only happens once the array exists. The first call allocates through the elements ==
     * null branch further down.
     */
    public final void ensureCapacity(int minCapacity, int size) {
        // Grow elements array, if needed, so it will be able to cache 'minCapacity' elements.
        if (elements != null && minCapacity > elements.length) {
            // Find closest chunk:
            int newCapacity = chunkSize * ((minCapacity / chunkSize) + 1);

            if (positions != null) {
                if (elements == null || elements.length < positions.length) {
                    throw new IllegalStateException(
                            "positions.length > elements.length");
                }

                E[] newElements = newArray(newCapacity);
                int[] newPositions = new int[newCapacity];

                Arrays.fill(newPositions, -1);

                // Rehashes each occupied slot to pos % newCapacity. For example, position 25 in a
                // new capacity of 20 goes to slot 5. Empty slots that still hold an element are
                // recycled.
                for (int i = 0; i < positions.length; i++) {
                    final int pos = positions[i];
                    if (pos != -1) {
                        int newI = pos % newCapacity;
                        newElements[newI] = elements[i];
                        newPositions[newI] = pos;
                    } else {
                        final E e = elements[i];
                        if (e != null) {
                            recycleElement(e);
                        }
                    }
                }

                elements = newElements;
                positions = newPositions;
            } else {
                // Direct sequential update is being used. Just grow array:
                if (elements != null) {
                    E[] newElements = newArray(newCapacity);

                    System.arraycopy(elements, 0,
                            newElements, 0,
                            elements.length);

                    elements = newElements;
                }
            }
        }

        // When the larger of the two minimum capacities covers size, one slot is made per position
        // and positions stays null. Otherwise the cache gets at least one chunk of slots.
        if (elements == null) {
            // Create array object:
            if (size <= Math.max(minCapacity, this.minCapacity)) {
                // The whole set fits, so elements are indexed directly by position.
                elements = newArray(Math.max(size, minCapacity));
                positions = null;
            } else {
                // Circular cache of at least one chunk:
                int cacheSize = Math.max(minCapacity, chunkSize);

                // Ok, initialize object:
                elements = newArray(cacheSize);

                positions = new int[cacheSize];

                Arrays.fill(positions, -1);
            }
        }

        // Update size variable, so further 'get' calls will produce any result:
        this.size = size;
    }

    protected abstract void recycleElement(E e);

    protected abstract E[] newArray(int size);

    protected abstract E createElement();

    /**
     * Makes sure an element exists in the slot for the position. A slot that held another position
     * is recycled and reassigned.
     */
    public final E get(int position) {
        final E[] elements;

        ensureCapacity(
                this.elements != null ? this.elements.length : chunkSize,
                size);

        elements = this.elements;
        if (elements != null) {
            if (elements.length >= size) {
                if (elements[position] == null) {
                    // Create element for given position:
                    elements[position] = createElement();
                }
                return elements[position];
            } else {
                // Cache is smaller than the total set size, we need to make as
                // little garbage as possible during requests in this case.

                // Use circular array in this case to save memory:
                int cachePosition = position % elements.length;

                if (elements[cachePosition] != null) {

                    if (positions != null && positions[cachePosition] == position) {
                        // All is ok, we've got our element cached.
                    } else {
                        recycleElement(elements[cachePosition]);
                    }
                } else {
                    // Create element:
                    elements[cachePosition] = createElement();
                }

                if (positions != null) {
                    positions[cachePosition] = position;
                }
                return elements[cachePosition];
            }
        }

        return null;
    }
}
