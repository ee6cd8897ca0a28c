/*
 * Configures DNSResolver once, asks it to prefetch a comma-separated host list, and returns a
 * host's resolved IPv4 addresses as one comma-joined string. All state is static and shared. Init
 * must run before the first PreLoad, because the one-time resolver setup uses the stored context.
 */
package com.unity3d.player.sdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.pdns.DNSResolver;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class AliyunDNS {
    private static Context mContext;
    private static UnityPlayer mUnityPlayer;
    private static boolean bPreLoad;
    private static ArrayList<String> listNoIp = new ArrayList<String>();

    public static void Init(Context context, UnityPlayer unityPlayer){
        mUnityPlayer = unityPlayer;
        mContext = context;
    }

    public static boolean PreLoad(String hostList) {
        if(hostList == null){
            return false;
        }

        // The bPreLoad flag limits the resolver setup to the first call, so later calls only queue
        // more domains and never reapply settings.
        if(!bPreLoad){
            DNSResolver.Init(mContext, "YOUR_ACCOUNT_ID");
            DNSResolver.setAccessKeyId("YOUR_ACCESS_KEY_ID");
            DNSResolver.setAccessKeySecret("YOUR_ACCESS_KEY_SECRET");
            DNSResolver.setEnableShort(false);
            DNSResolver.setEnableIPv6(false);
            DNSResolver.setEnableCache(true);
            DNSResolver.setIspEnable(true);
            DNSResolver.setEnableSpeedTest(true);
            DNSResolver.setEnableSchedulePrefetch(true);
            DNSResolver.setMaxTtlCache(1800);
            DNSResolver.setSpeedPort(80);
            //负缓存时长，单位秒
            DNSResolver.setMaxNegativeCache(30);

            DNSResolver.setSchemaType("http");

            //最大预加载缓存数目
            DNSResolver.getInstance().setMaxCacheSize(100);
            bPreLoad = true;
        }

        // String.split keeps empty entries between commas and drops trailing ones, so
        // "a.com,,b.com" gives three entries and "a.com,b.com," gives two.
        String[] domains = hostList.split(",");
        ArrayList<String> list = new ArrayList<>();
        for(int x = 0; x < domains.length; x++){
            list.add(domains[x]);
        }

        String[] domainsList = null;
        if (list.size() > 0) {
            domainsList = list.toArray(new String[list.size()]);
            DNSResolver.getInstance().preLoadDomains(domainsList);
        }
        return true;
    }

    public static String DnsIp(String host, String noip){
        listNoIp.clear();
        String [] ipArray = DNSResolver.getInstance().getIpv4ByHostFromCache(host, true);
        if(ipArray != null && ipArray.length > 0) {
            Log.e("android dns", "host: " + host);
            String ipStr = "";
            for(int i = 0; i < ipArray.length; ++i) {
                ipStr = ipStr + ipArray[i];
                if(i < ipArray.length - 1){
                    ipStr = ipStr + ",";
                }
            }
            return ipStr;
        }
        return null;
    }

}
