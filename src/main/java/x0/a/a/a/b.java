/*
 * Maps primitive long keys to values in a chained hash table, so keys are not boxed. a(key, value)
 * inserts or replaces an entry and doubles the table once the entry count d exceeds the threshold
 * c; capacity b always equals the array length.
 */
package x0.a.a.a;

public class b<T> {
    public int b = 16;
    public a<T>[] a = new a[16];
    /**
     * Starts at 16 * 4 / 3 = 21 in integer arithmetic, so the first doubling happens on the 22nd
     * distinct key.
     */
    public int c = 21;
    public volatile int d;

    /**
     * Chain node: a is the key, b the value and c the next node in the same bucket.
     */
    public static final class a<T> {
        public final long a;
        public a<T> c;
        public T b;

        public a(long key, T value, a<T> next) {
            this.a = key;
            this.b = value;
            this.c = next;
        }
    }

    // Maps the key to the value and returns the previous value, or null; doubles the table once the size passes the threshold.
    public T a(long key, T value) {
        // The high and low 32 bits are XORed, the sign bit cleared and the result taken modulo
        // capacity; for key 0x100000005, 1 ^ 5 = 4, giving index 4 of 16.
        int index = ((((int) (key >>> 32)) ^ ((int) key)) & Integer.MAX_VALUE) % this.b;
        a<T> head = this.a[index];
        for (a<T> entry = head; entry != null; entry = entry.c) {
            // For an existing key only the value is swapped; d stays the same and no resize can
            // follow.
            if (entry.a == key) {
                T previous = entry.b;
                entry.b = value;
                return previous;
            }
        }
        // New entries are pushed onto the head of their bucket chain.
        this.a[index] = new a<>(key, value, head);
        this.d++;
        // At capacity 16 the threshold is 21, so the 22nd new key grows the table to 32 slots with
        // threshold 32 * 4 / 3 = 42.
        if (this.d > this.c) {
            int newCapacity = this.b * 2;
            a<T>[] newTable = new a[newCapacity];
            for (a<T> entry : this.a) {
                while (entry != null) {
                    long entryKey = entry.a;
                    int newIndex = ((((int) (entryKey >>> 32)) ^ ((int) entryKey)) & Integer.MAX_VALUE) % newCapacity;
                    a<T> next = entry.c;
                    // Existing nodes are relinked, not copied, and each one is pushed onto the
                    // head of its new bucket, so chain order can reverse.
                    entry.c = newTable[newIndex];
                    newTable[newIndex] = entry;
                    entry = next;
                }
            }
            this.a = newTable;
            this.b = newCapacity;
            this.c = (newCapacity * 4) / 3;
        }
        // A new key returns null, the same result as replacing a value that was null.
        return null;
    }
}
