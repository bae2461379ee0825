/*
 * Keeps a set of bit flags in one int that callers add, test, clear or replace; tryConsumeFlag
 * tests and clears a mask in one call.
 */
package app.common;

public class BitFlags {
    public int flags = 0;

    public BitFlags(int flag0) {
        this.flags = flag0;
    }

    public void addFlag(int flag0) {
        this.flags |= flag0;
    }

    public boolean hasFlag(int flag0) {
        // True only when every bit of the mask is set, so a mask of 0 always passes.
        return (flags & flag0) == flag0;
    }

    public boolean tryConsumeFlag(int flag0){
        boolean hasFlag = (flags & flag0) == flag0;
        if (hasFlag) {
            flags &= ~flag0;
        }
        return hasFlag;
    }

    public boolean hasAnyFlag(int flag0){
        return (flag0 & flags) > 0;
    }

    public void removeFlag(int flag0){
        flags &= ~flag0;
    }

    public void setFlags(int flag0){
        flags = flag0;
    }
}
