package com.transsion.liblan.interfaces;

/**
 * Stand-in for the maker's native media engine (com.transsion.liblan, not available): a media item
 * and the extra (slave) files played with it.
 */
public interface ITranMedia {
    void clearSlaves();

    void release();

    class Slave {
        public final int type;
        public final int priority;
        public final String uri;

        public Slave(int type, int priority, String uri) {
            this.type = type;
            this.priority = priority;
            this.uri = uri;
        }
    }
}
