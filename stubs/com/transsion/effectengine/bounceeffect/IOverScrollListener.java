package com.transsion.effectengine.bounceeffect;

/**
 * Stand-in for the maker's bounce-effect library: told the current over-scroll offset in pixels
 * (positive past the start edge, negative past the end edge, 0 when back at rest).
 */
public interface IOverScrollListener {
    void onOverScrollUpdated(float offset);
}
