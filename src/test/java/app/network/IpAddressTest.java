/*
 * Checks how IpAddress turns dotted masks into prefix lengths and addresses into numbers, and how
 * applying the netmask clears host bits.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IpAddressTest {

    @Test
    public void maskBecomesPrefixLength() {
        assertEquals(24, new IpAddress("10.0.0.1", "255.255.255.0").prefixLength);
        assertEquals(0, IpAddress.prefixLengthOf("0.0.0.0"));
        assertEquals(32, IpAddress.prefixLengthOf("255.255.255.255"));
        // A mask whose ones are not contiguous counts as a single host.
        assertEquals(32, IpAddress.prefixLengthOf("255.0.255.0"));
    }

    @Test
    public void addressBecomesNumber() {
        assertEquals(0xFFFFFFFFL, IpAddress.ipToLong("255.255.255.255"));
        assertEquals((10L << 24) + (1 << 16) + (2 << 8) + 3, IpAddress.ipToLong("10.1.2.3"));
    }

    @Test
    public void netmaskClearsHostBitsOnce() {
        // 130 is 10000010 in binary; a /25 keeps only its top bit, giving 128, and the second call
        // returns false since nothing is left to clear.
        IpAddress address = new IpAddress("192.168.7.130", 25);
        assertTrue(address.applyNetmask());
        assertEquals("192.168.7.128/25", address.toString());
        assertFalse(address.applyNetmask());
    }
}
