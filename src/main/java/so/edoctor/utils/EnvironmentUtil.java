/*
 * Gathers device and app facts from an Android Context: permissions, package version, the first
 * line of /proc/cpuinfo, Wi-Fi MAC and connection details, the phone device id, the network kind
 * and screen metrics. Several getters catch exceptions and fall back to null, -1 or "Unknown"
 * instead of throwing. getTest calls the others in turn and joins their results into one
 * multi-line text. When a getter returns empty or null, its label is left with no value.
 */
package so.edoctor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 描述:收集当前的设备信息
 */
public class EnvironmentUtil {
    /**
     * The only state; every method reaches system services through it, so one instance can be
     * reused for many calls.
     */
    private final Context context;

    /**
     * @param context 上下文
     */
    public EnvironmentUtil(Context context) {
        this.context = context;
    }

    /**
     * 是否有权限
     *
     * @param permission
     * @return
     */
    public boolean hasPermission(final String permission) {
        // Any exception from checkPermission is swallowed and reported as not granted.
        boolean hasPermission = false;

        final PackageManager pm = this.context.getPackageManager();
        try {
            if (pm.checkPermission(permission, this.context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        } catch (Exception e) {
        }

        return hasPermission;
    }

    /**
     * 获取包信息
     *
     * @return
     */
    public PackageInfo getPackageInfo() {
        final PackageManager pm = this.context.getPackageManager();
        try {
            // Flags 0 asks only for basic package info. A failure gives null, which
            // getAppVersionName turns into null and getAppVersionCode into -1.
            return pm.getPackageInfo(this.context.getPackageName(), 0);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * 获取版本名称
     *
     * @return
     */
    public String getAppVersionName() {
        final PackageInfo pi = getPackageInfo();

        return pi == null ? null : pi.versionName;
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public int getAppVersionCode() {
        final PackageInfo pi = getPackageInfo();

        return pi == null ? -1 : pi.versionCode;
    }

    /**
     * 获取cpu信息
     *
     * @return
     */
    public String getCpuInfo() {
        // Only the first line is read, and only the text after its first colon is kept: "name :
        // value" becomes "value".
        String path = "/proc/cpuinfo";
        String line = null;
        try {
            FileReader fr = new FileReader(path);
            if (fr != null) {
                BufferedReader reader = new BufferedReader(fr,
                        1024);
                line = reader.readLine();
                reader.close();
                fr.close();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        if (line != null) {
            // With no colon, indexOf gives -1 and i becomes 0, so the whole trimmed line is
            // returned.
            int i = line.indexOf(':') + 1;
            line = line.substring(i).trim();
        }
        return line;
    }

    /**
     * 获取Mac地址
     *
     * @return
     */
    public String getMac() {
        String macAddress = null;
        try {
            WifiManager wifiMan = (WifiManager) this.context
                    .getSystemService(Context.WIFI_SERVICE);
            // A null connection info or any exception leaves macAddress null.
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (final Exception ex) {
        }
        return macAddress;
    }

    /**
     * 获取IMEI
     *
     * @return
     */
    public String getIMEI() {
        // This fixed starting value is returned when READ_PHONE_STATE is not granted or
        // getDeviceId throws. The result is null only when there is no telephony service.
        String IMEI = "011472001975695";
        final TelephonyManager telephonyManager = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            IMEI = null;
        } else {
            try {
                // Requires android.permission.READ_PHONE_STATE
                if (hasPermission(android.Manifest.permission.READ_PHONE_STATE)) {
                    IMEI = telephonyManager.getDeviceId();
                }
            } catch (final Exception e) {

            }
        }
        return IMEI;
    }

    /**
     * 获取网络的出入口
     *
     * @param mContext
     * @return
     */
    public String[] getAccesstype(Context mContext) {
        // Slot 0 holds the network kind ("Wi-Fi", "2G/3G" or "Unknown"). Slot 1 holds the mobile
        // subtype name, set only when mobile is connected. Both start as "Unknown".
        String[] accesstypeinfo = new String[]{"Unknown", "Unknown"};

        mContext.getPackageManager();
        // The permission is checked on this.context, while the managers below come from the
        // mContext argument.
        if (!hasPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            accesstypeinfo[0] = "Unknown";
            return accesstypeinfo;
        }
        ConnectivityManager nConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (nConnectivityManager == null) {
            accesstypeinfo[0] = "Unknown";
            return accesstypeinfo;
        }

        NetworkInfo nNetworkInfoWIFI = nConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (nNetworkInfoWIFI == null) {
            accesstypeinfo[0] = "Unknown";
            return accesstypeinfo;
        }
        NetworkInfo.State state = nNetworkInfoWIFI.getState();
        // Wi-Fi is tested first and mobile only when Wi-Fi is not connected, so with both
        // connected the result is "Wi-Fi".
        if (state == NetworkInfo.State.CONNECTED) {
            accesstypeinfo[0] = "Wi-Fi";
        } else {
            NetworkInfo nNetworkInfoGPRS = nConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (nNetworkInfoGPRS == null) {
                accesstypeinfo[0] = "Unknown";
                return accesstypeinfo;
            }
            state = nNetworkInfoGPRS.getState();
            // If mobile is present but not connected, both slots stay "Unknown".
            if (state == NetworkInfo.State.CONNECTED) {
                accesstypeinfo[0] = "2G/3G";
                accesstypeinfo[1] = nNetworkInfoGPRS.getSubtypeName();
            }
        }
        return accesstypeinfo;
    }

    /**
     * 获取显示器的对象
     *
     * @return
     */
    public Display getDisplay() {
        WindowManager windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        // Each screen getter calls this anew and fills a fresh DisplayMetrics from it.
        return windowManager.getDefaultDisplay();
    }

    /**
     * 获取显示屏幕的宽度
     *
     * @return -1：表失败
     */
    public int getScreenWidth() {
        // Stays -1 only when no Display is returned.
        int screenWidth = -1;
        Display dis = getDisplay();
        if (dis != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dis.getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }
        return screenWidth;
    }

    /**
     * 获取显示屏幕的高度
     *
     * @return -1：表失败
     */
    public int getScreenHeight() {
        int screenHeight = -1;
        Display dis = getDisplay();
        if (dis != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dis.getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        }
        return screenHeight;
    }

    /**
     * 获取显示屏幕的密度
     *
     * @return -1：表失败
     */
    public float getScreenDensity() {
        float density = -1;
        Display dis = getDisplay();
        if (dis != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dis.getMetrics(displayMetrics);
            density = displayMetrics.density;
        }
        return density;
    }

    /**
     * 获取显示屏幕的密度DPI
     *
     * @return -1：表失败
     */
    public float getScreenDensityDpi() {
        // DPI is held as an int and widened on return, so 480 dpi comes back as 480.0f.
        int densityDpi = -1;
        Display dis = getDisplay();
        if (dis != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dis.getMetrics(displayMetrics);
            densityDpi = displayMetrics.densityDpi;
        }
        return densityDpi;
    }

    // 获取wifi 信息
    private String getInfo() {

        // Unlike getMac, there is no try/catch here, so an exception from the Wi-Fi service
        // reaches getTest.
        final WifiManager wifi = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);

        final WifiInfo info = wifi.getConnectionInfo();
        final String macText = info.getMacAddress();
        final String ipText = intToIp(info.getIpAddress());
        String Wifistate = "";
        // Wifistate stays empty unless Wi-Fi is enabled.
        if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            Wifistate = "WIFI_STATE_ENABLED";
        }
        String SSID = info.getSSID();
        int NetworkId = info.getNetworkId();
        int LinkSpeed = info.getLinkSpeed();
        // Fields are separated by "\n\r" pairs.
        return "mac：" + macText + "\n\r" + "ip：" + ipText + "\n\r"
                + "wifi status :" + Wifistate + "\n\r" + "ssid :" + SSID
                + "\n\r" + "net work id :" + NetworkId + "\n\r"
                + "connection speed:" + LinkSpeed + "\n\r";
    }

    private String intToIp(int ip) {
        // The lowest byte comes first, so 0x0100A8C0 gives 192.168.0.1. Shift binds tighter than
        // &, and the 0xFF mask also clears the sign bits that >> copies into the top byte.
        return new StringBuilder().append(ip & 0xFF).append(".")
                .append(0xFF & ip >> 8).append(".")
                .append(0xFF & ip >> 16).append(".")
                .append(0xFF & ip >> 24).toString();
    }

    public String getTest() {
        StringBuilder sb = new StringBuilder();

        // Only slot 0 (the network kind) is shown; this instance's own context is passed.
        String accessTypeStr = getAccesstype(context)[0];
        sb.append("网路类型：");
        if (!TextUtils.isEmpty(accessTypeStr)) {
            sb.append(accessTypeStr);
        }

        sb.append("\n IMEI:");
        String imeiStr = getIMEI();
        if (!TextUtils.isEmpty(imeiStr)) {
            sb.append(imeiStr);
        }

        sb.append("\n Mac 地址:");
        String macStr = getMac();
        if (!TextUtils.isEmpty(macStr)) {
            sb.append(macStr);
        }

        sb.append("\n cpuInfo:");
        String cpuInfoStr = getCpuInfo();
        if (!TextUtils.isEmpty(cpuInfoStr)) {
            sb.append(cpuInfoStr);
        }

        sb.append("\n version Name:");
        String versionNameStr = getAppVersionName();
        if (!TextUtils.isEmpty(versionNameStr)) {
            sb.append(versionNameStr);
        }

        sb.append("\n version Code:");
        int versionCodeInt = getAppVersionCode();
        // Appended even when it is -1, the value for missing package info.
        sb.append(versionCodeInt);

        String permissionPhone = android.Manifest.permission.READ_PHONE_STATE;
        sb.append("\n has permissionPhone:");
        boolean hasPhone = hasPermission(permissionPhone);
        sb.append(hasPhone);

        String permissionAccessNetWork = android.Manifest.permission.ACCESS_NETWORK_STATE;
        sb.append("\n has ACCESS_NETWORK_STATE:");
        boolean hasnet = hasPermission(permissionAccessNetWork);
        sb.append(hasnet);

        sb.append("\n display:");
        String displayStr = DisplayManagerCollector.collectDisplays(context);
        if (!TextUtils.isEmpty(displayStr)) {
            sb.append(displayStr);
        }

        sb.append("\n wifi info:");
        String wifiInfo = getInfo();
        if (!TextUtils.isEmpty(wifiInfo)) {
            sb.append(wifiInfo);
        }

        return sb.toString();
    }
}
