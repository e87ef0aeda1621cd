/*
 * Scans every network interface for an IPv4 address, returning the first non-loopback one found,
 * else the last loopback address seen, else an empty string.
 */
package com.jalvitro.equipinvmgr.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 端末のネットワーク情報
 */
public class Connectivity {

    /**
     * 端末のIPv4アドレスを取得する（ループバック以外を優先し、無ければループバック、取得失敗時は空文字）
     */
    public static String getIPv4() {
        String loopback = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!(address instanceof Inet4Address)) continue;
                    // Returns at once, so interface order decides which address wins when several
                    // non-loopback ones exist.
                    if (!address.isLoopbackAddress()) return address.getHostAddress();
                    loopback = address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return loopback;
    }
}
