/*
 * Checks that a SendData.setClockText frame ends with a checksum byte, the wrapping sum of its
 * first fifteen bytes.
 */
package com.example.b018test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SendDataTest {

    @Test
    public void clockTextFrameEndsWithTheSumOfTheOtherBytes() {
        byte[] frame = SendData.setClockText(1, "Wake up at six");
        byte sum = 0;
        for (int i = 0; i < 15; i++) sum += frame[i];
        assertEquals(sum, frame[15]);
    }
}
