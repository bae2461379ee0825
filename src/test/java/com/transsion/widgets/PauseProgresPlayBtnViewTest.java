/*
 * Measures a PauseProgresPlayBtnView twice, at 100 and then 200 px square, and checks that its
 * radius and arc centre follow the last measure. Half of 200 gives 100 for both, where the first
 * measure would have given 50.
 */
package com.transsion.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PauseProgresPlayBtnViewTest {

    @Test
    public void theRingIsSizedByTheLastMeasure() {
        PauseProgresPlayBtnView ring = new PauseProgresPlayBtnView(RuntimeEnvironment.getApplication(), null);
        for (int size : new int[]{100, 200}) {
            int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            ring.measure(spec, spec);
        }
        assertEquals(100, ring.radius);
        assertEquals(100f, ring.progressArc.centerX(), 0f);
    }
}
