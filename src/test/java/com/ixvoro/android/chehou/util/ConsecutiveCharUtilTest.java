package com.ixvoro.android.chehou.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The six-long run rule that changing the password rests on. */
public class ConsecutiveCharUtilTest {

    @Test
    public void runsOfSixAscendingOrDescendingAreFound() {
        assertTrue(ConsecutiveCharUtil.containsSequence("123456"));
        assertTrue(ConsecutiveCharUtil.containsSequence("pw654321x"));
        assertTrue(ConsecutiveCharUtil.containsSequence("xabcdefx"));
    }

    @Test
    public void shorterTurningOrMixedRunsPass() {
        assertFalse(ConsecutiveCharUtil.containsSequence("12345"));
        assertFalse(ConsecutiveCharUtil.containsSequence("123321"));
        assertFalse(ConsecutiveCharUtil.containsSequence("abc123"));
        assertFalse(ConsecutiveCharUtil.containsSequence("a1b2c3d4"));
    }
}
