/*
 * Base for data entries with an index and a name. Kind holds the event codes 1 to 5, and codes 1
 * to 4 each have named aliases.
 */
package com.uc.videoflow.business.data;

public abstract class Item {
    public int index;
    public String name;

    public static final class Kind {
        public static final int KIND_FIVE;
        public static final int KIND_FOUR;
        public static final int KIND_ONE;
        private static final int[] KINDS;
        public static final int KIND_THREE;
        public static final int KIND_TWO;

        static {
            // The codes are set in this static block, so the alias fields must stay below it.
            // Static fields start in textual order, and an alias placed above the block would read
            // 0.
            int i = 1;
            KIND_ONE = i;
            KIND_TWO = 2;
            KIND_THREE = 3;
            KIND_FOUR = 4;
            i = 5;
            KIND_FIVE = i;
            // Lists the five codes in order. values() hands out a clone, so callers cannot change
            // this shared array.
            KINDS = new int[]{KIND_ONE, KIND_TWO, KIND_THREE, KIND_FOUR, KIND_FIVE};
        }

        /** Kind one: the data is loaded. */
        public static final int SUCCESS = KIND_ONE;
        public static final int LOAD_SUCCESS = KIND_ONE;
        public static final int KIND_LOADED = KIND_ONE;
        public static final int INFO = KIND_ONE;
        public static final int LIST_CHANGED = KIND_ONE;

        /** Kind two: a follow state changed. */
        public static final int SUBSCRIPTION = KIND_TWO;

        /** Kind three: loading failed. */
        public static final int KIND_ERROR = KIND_THREE;
        public static final int LOAD_ERROR = KIND_THREE;

        /** Kind four: loading started. */
        public static final int KIND_LOADING = KIND_FOUR;
        public static final int LOADING = KIND_FOUR;

        public static int[] values() {
            return KINDS.clone();
        }

        protected Kind() {
        }
    }
}
