/*
 * Holds either an HTTP status code and body (kind 0, kept in prefixLength and address) or an IPv4
 * address with its prefix length (kind 1), and converts dotted quads to numbers for prefix and
 * host-bit math.
 */
package app.network;

import java.util.Locale;

public class IpAddress {

    // 0 holds an HTTP response code and body, 1 an address with its prefix length
    public final int kind;
    public int prefixLength;
    public String address;

    public IpAddress(String address, String mask) {
        this.kind = 1;
        this.address = address;
        this.prefixLength = prefixLengthOf(mask);
    }

    public IpAddress(int responseCode, String body) {
        this.kind = 0;
        this.prefixLength = responseCode;
        this.address = body;
    }

    public IpAddress(String ipAddress, int prefixLength) {
        this.kind = 1;
        this.prefixLength = prefixLength;
        this.address = ipAddress;
    }

    public static int prefixLengthOf(String subnetMask) {
        long ip = ipToLong(subnetMask) + (1L << 32);
        int prefixLength = 0;
        while ((ip & 0x1) == 0) {
            prefixLength += 1;
            ip = ip >> 1;
        }
        if (ip != (((1L << 33) - 1) >> prefixLength))
            return 32;
        return 32 - prefixLength;
    }

    public static long ipToLong(String ip) {
        String[] p = ip.split("\\.");
        return 0L + (Long.parseLong(p[0]) << 24) + (Integer.parseInt(p[1]) << 16) +
                (Integer.parseInt(p[2]) << 8) + Integer.parseInt(p[3]);
    }

    public boolean applyNetmask() {
        long ip = ipToLong(address);
        long maskAddress = (0xFFFFFFFFL << (32 - prefixLength)) & ip;
        if (maskAddress != ip) {
            this.address = String.format(Locale.US, "%d.%d.%d.%d", (maskAddress & ~0xFFFFFFL) >> 24,
                    (maskAddress & 0x00FF0000L) >> 16, (maskAddress & 0x0000FF00L) >> 8,
                    maskAddress & 0x000000FFL);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        if (kind == 1) {
            return String.format(Locale.ENGLISH, "%s/%d", this.address, this.prefixLength);
        }
        return super.toString();
    }


}
