// Stand-in for the OpenVPN engine's ConnectionStatus: the levels its service reports.
package com.velsavan.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_START,
    LEVEL_NOTCONNECTED,
    LEVEL_AUTH_FAILED
}
