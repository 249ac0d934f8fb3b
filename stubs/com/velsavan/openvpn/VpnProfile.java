// Stand-in for the OpenVPN engine's VpnProfile: the profile's name, id and connections, and the
// intent that starts the engine's service with it.
package com.velsavan.openvpn;

import android.content.Context;
import android.content.Intent;

import com.velsavan.openvpn.core.Connection;
import com.velsavan.openvpn.core.OpenVPNService;

import java.io.Serializable;
import java.util.UUID;

public class VpnProfile implements Serializable {
    public static final String EXTRA_PROFILEUUID = "com.velsavan.openvpn.profileUUID";

    public String mName;
    public Connection[] mConnections = new Connection[0];
    private final UUID mUuid = UUID.randomUUID();

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUuid() {
        return mUuid;
    }

    public Intent getStartServiceIntent(Context context) {
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(EXTRA_PROFILEUUID, mUuid.toString());
        return intent;
    }
}
