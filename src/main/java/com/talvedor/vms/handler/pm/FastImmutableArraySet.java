/*
 * Read-only Set view over an array whose iterator object is cached and rewound on each iterator()
 * call to avoid allocation. The array reference is stored as given, so changes to it show through
 * the set. Because every call returns the same iterator, only one iteration can be in progress at
 * a time.
 */
package com.talvedor.vms.handler.pm;

import java.util.AbstractSet;
import java.util.Iterator;

public final class FastImmutableArraySet<T> extends AbstractSet<T> {
    T[] items;
    FastIterator<T> cachedIterator;

    public FastImmutableArraySet(T[] items) {
        this.items = items;
    }

    @Override
    public Iterator<T> iterator() {
        // A second iterator() call rewinds the shared iterator, so an outer loop over the same set
        // would be reset too.
        FastIterator<T> fastIterator = cachedIterator;
        if (fastIterator == null) {
            fastIterator = new FastIterator<T>(this.items);
            this.cachedIterator = fastIterator;
        } else {
            fastIterator.position = 0;
        }
        return fastIterator;
    }

    @Override
    public int size() {
        return this.items.length;
    }

    private final static class FastIterator<T> implements Iterator<T> {

        int position;
        private final T[] items;

        public FastIterator(T[] items) {
            this.items = items;
            this.position = 0;
        }

        @Override
        public boolean hasNext() {
            return position != items.length;
        }

        @Override
        public T next() {
            // Calling next past the end throws ArrayIndexOutOfBoundsException rather than
            // NoSuchElementException.
            return items[position++];
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
