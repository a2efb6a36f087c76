/*
 * Maps the active network to one of three int codes: TYPE_NULL when nothing is active, or
 * TYPE_WIFI or TYPE_MOBILE for those connection kinds. An active network of any other type also
 * yields TYPE_NULL, since only those two types are tested.
 */
package so.edoctor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 描述:网络工具类
 */
public class NetWorkState {

    public static final int TYPE_NULL = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;

    /**
     * 获取当前网络的类型
     *
     * @param context 上下文
     * @return 0：没有网络 1:对应的移动网络；2：对应的wifi
     */
    public static int getNetworkType(Context context) {
        int netWorkType = TYPE_NULL;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which leaves TYPE_NULL.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netWorkType = TYPE_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                netWorkType = TYPE_MOBILE;
            }

        }
        return netWorkType;
    }
}
