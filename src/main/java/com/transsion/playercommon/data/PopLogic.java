package com.transsion.playercommon.data;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * What is left of the update prompt's allowance: the cycle and prompts left from the last
 * CloudVersionControl, and when the prompt last showed.
 */
@Keep
public class PopLogic implements Serializable {
    private static final long serialVersionUID = 1L;

    public int popCycle;
    public int popTimes;
    public long lastPopTime;
}
