// Stand-in for the OpenVPN engine's ConfigParser: reads an ovpn text and makes a profile whose
// connections are its `remote HOST [PORT [PROTO]]` lines, with the protocol of the `proto` line
// where a remote names none. Inline blocks (<ca>...</ca> and the like) and all other options are
// skipped.
package com.velsavan.openvpn.core;

import com.velsavan.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private final List<String[]> remotes = new ArrayList<>();
    private String proto = "udp";

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader lines = new BufferedReader(reader);
        String inlineTag = null;
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            if (inlineTag != null) {
                if (line.equals("</" + inlineTag + ">")) inlineTag = null;
                continue;
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            // A <connection> block holds options, remote among them, so it is read through.
            if (line.equals("<connection>") || line.equals("</connection>")) continue;
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                inlineTag = line.substring(1, line.length() - 1);
                continue;
            }
            String[] args = line.split("\\s+");
            if (args[0].equals("remote")) {
                if (args.length < 2 || args.length > 4) throw new ConfigParseError("Invalid remote: " + line);
                if (args.length > 2) checkPort(args[2]);
                if (args.length > 3) checkProto(args[3]);
                remotes.add(args);
            } else if (args[0].equals("proto")) {
                if (args.length != 2) throw new ConfigParseError("Invalid proto: " + line);
                checkProto(args[1]);
                proto = args[1];
            }
        }
        if (inlineTag != null) throw new ConfigParseError("Unterminated <" + inlineTag + ">");
    }

    /** A profile with one connection a remote line, in file order (port 1194 where none is named). */
    public VpnProfile convertProfile() throws ConfigParseError {
        if (remotes.isEmpty()) throw new ConfigParseError("No remote in the config");
        VpnProfile profile = new VpnProfile("Profile");
        Connection[] connections = new Connection[remotes.size()];
        for (int i = 0; i < connections.length; i++) {
            String[] args = remotes.get(i);
            Connection c = new Connection();
            c.mServerName = args[1];
            c.mServerPort = args.length > 2 ? args[2] : "1194";
            c.mUseUdp = (args.length > 3 ? args[3] : proto).startsWith("udp");
            connections[i] = c;
        }
        profile.mConnections = connections;
        return profile;
    }

    private static void checkPort(String port) throws ConfigParseError {
        try {
            int value = Integer.parseInt(port);
            if (value < 1 || value > 65535) throw new ConfigParseError("Invalid port: " + port);
        } catch (NumberFormatException e) {
            throw new ConfigParseError("Invalid port: " + port);
        }
    }

    private static void checkProto(String proto) throws ConfigParseError {
        if (!proto.matches("(udp|tcp)[46]?(-client)?")) throw new ConfigParseError("Invalid proto: " + proto);
    }
}
