// Stand-in for the OpenVPN engine's Connection: one server endpoint of a profile.
package com.velsavan.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    public String mServerName = "";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    /** Seconds; 0 or less means the default of 10. */
    public int mConnectTimeout = 0;
}
