/*
 * Replacement for the Alibaba Cloud public DNS SDK (not served here): preLoadDomains resolves
 * each name with the machine's own resolver into a cache of IPv4 addresses that keeps an answer
 * for at most the TTL cap, a failed name for the negative-cache time, and at most the size cap
 * of names, the oldest dropped first. The account, key and network settings are kept unused.
 */
package com.alibaba.pdns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DNSResolver {
    private static DNSResolver instance;
    private static int maxTtlCache = 600;
    private static int maxNegativeCache = 30;

    private int maxCacheSize = 100;
    private final Map<String, Entry> cache = new LinkedHashMap<String, Entry>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > maxCacheSize;
        }
    };

    private static class Entry {
        final String[] ips;
        final long expires;

        Entry(String[] ips, long expires) {
            this.ips = ips;
            this.expires = expires;
        }
    }

    public static void Init(Context context, String accountId) {
    }

    public static void setAccessKeyId(String accessKeyId) {
    }

    public static void setAccessKeySecret(String accessKeySecret) {
    }

    public static void setEnableShort(boolean enable) {
    }

    public static void setEnableIPv6(boolean enable) {
    }

    public static void setEnableCache(boolean enable) {
    }

    public static void setIspEnable(boolean enable) {
    }

    public static void setEnableSpeedTest(boolean enable) {
    }

    public static void setEnableSchedulePrefetch(boolean enable) {
    }

    public static void setSpeedPort(int port) {
    }

    public static void setSchemaType(String schema) {
    }

    public static void setMaxTtlCache(int seconds) {
        maxTtlCache = seconds;
    }

    public static void setMaxNegativeCache(int seconds) {
        maxNegativeCache = seconds;
    }

    public static synchronized DNSResolver getInstance() {
        if (instance == null) {
            instance = new DNSResolver();
        }
        return instance;
    }

    public synchronized void setMaxCacheSize(int size) {
        maxCacheSize = size;
    }

    public void preLoadDomains(String[] hosts) {
        for (String host : hosts) {
            List<String> ips = new ArrayList<>();
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    if (address instanceof Inet4Address) {
                        ips.add(address.getHostAddress());
                    }
                }
            } catch (Exception e) {
                // A name that does not resolve is kept with no addresses, as a negative entry.
            }
            int ttl = ips.isEmpty() ? maxNegativeCache : maxTtlCache;
            synchronized (this) {
                cache.put(host, new Entry(ips.toArray(new String[0]), System.currentTimeMillis() + ttl * 1000L));
            }
        }
    }

    public synchronized String[] getIpv4ByHostFromCache(String host, boolean allowExpired) {
        Entry entry = cache.get(host);
        if (entry == null || entry.ips.length == 0 || (!allowExpired && System.currentTimeMillis() > entry.expires)) {
            return null;
        }
        return entry.ips;
    }
}
