// Stand-in for the OpenVPN engine (a device-level part no registry serves): reads an .ovpn
// configuration. No tunnel is made, so only what the profile holds is read: the first "remote host
// [port [proto]]" and the "port" and "proto" lines (defaults 1194 and udp). Other lines and inline
// <tag>...</tag> blocks are skipped.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ConfigParser {
    private String host;
    private String remotePort;
    private String remoteProto;
    private String port = "1194";
    private String proto = "udp";

    /** A malformed configuration. */
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        String blockEnd = null;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (blockEnd != null) {
                if (line.equals(blockEnd)) {
                    blockEnd = null;
                }
                continue;
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<")) {
                blockEnd = "</" + line.substring(1);
                continue;
            }
            String[] words = line.split("\\s+");
            if (words[0].equals("remote")) {
                if (words.length < 2) {
                    throw new ConfigParseError("remote without a host");
                }
                if (host == null) {
                    host = words[1];
                    remotePort = words.length > 2 ? words[2] : null;
                    remoteProto = words.length > 3 ? words[3] : null;
                }
            } else if (words[0].equals("port") && words.length > 1) {
                port = words[1];
            } else if (words[0].equals("proto") && words.length > 1) {
                proto = words[1];
            }
        }
        if (blockEnd != null) {
            throw new ConfigParseError("unterminated block, no " + blockEnd);
        }
    }

    /**
     * The profile read; a configuration without a remote or with a bad port is malformed.
     */
    public VpnProfile convertProfile() throws ConfigParseError {
        if (host == null) {
            throw new ConfigParseError("no remote");
        }
        String usedPort = remotePort != null ? remotePort : port;
        try {
            return new VpnProfile(host, Integer.parseInt(usedPort),
                    (remoteProto != null ? remoteProto : proto).startsWith("tcp") ? "tcp" : "udp");
        } catch (NumberFormatException e) {
            throw new ConfigParseError("bad port " + usedPort);
        }
    }
}
