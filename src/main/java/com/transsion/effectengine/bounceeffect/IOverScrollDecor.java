/*
 * Declares the contract for an over-scroll decorator: listener registration, enable and disable,
 * nested-scroll edge notifications, friction and dialog-mode settings, and an idle-state query.
 */
package com.transsion.effectengine.bounceeffect;

public interface IOverScrollDecor {
    void setOverScrollListener(IOverScrollListener listener);

    void enableNestedScrollMode(boolean enable);

    void notifyNestedScrollEdgeReached(boolean fromStart);

    void notifyNestedScrollFarEdgeReached(boolean fromEnd);

    boolean isInIdleState();

    void setDoubleFriction(boolean doubleFriction);

    void enable();

    void disable();

    void setDialogMode(boolean isDialogMode);
}
