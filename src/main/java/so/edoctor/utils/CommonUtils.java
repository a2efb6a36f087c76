/*
 * Static helpers for login state kept in shared preferences, and for simple input checks.
 * updateLoginTime stores an XXTEA-encrypted Unix timestamp under DATA_LAST_LOGIN_TIME, and
 * isExpire reads, decrypts and compares it with the current time. isExpire therefore reports
 * expired until updateLoginTime has run at least once. getUserId decrypts the stored id, and
 * isMobile checks for an eleven-digit number starting with 1.
 */
package so.edoctor.utils;

import android.text.TextUtils;

import com.lanbelia.android.protocol.XXTEA;
import com.lanbelia.android.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    public static String getCurrentTimeStr() {
        // Precision is one hour: four-digit year, month, day and 24-hour hour joined by dashes, in
        // the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
        return formatter.format(new Date());
    }

    /**
     * 更新登录时间
     *
     * @return
     */
    public static boolean updateLoginTime() {
        String nowTime = String.valueOf(TimeUtils.getUnixTimestamp());
        // Stored encrypted, so isExpire must run decrypt64 on it before parsing it as a number.
        nowTime = XXTEA.encrypt64(nowTime);
        return SPUtil.getInstance().putString(Constants.DATA_LAST_LOGIN_TIME,
                nowTime);

    }

    /**
     * 判断登录是否过期
     *
     * @return
     */
    public static boolean isExpire() {

        // 默认没登录
        boolean result = true;
        String lastLoginTime = SPUtil.getInstance().getString(
                Constants.DATA_LAST_LOGIN_TIME, null);
        // A missing or empty value skips the check and leaves result true, meaning expired.
        if (!TextUtils.isEmpty(lastLoginTime)) {
            lastLoginTime = XXTEA.decrypt64(lastLoginTime);
            long nowTime = new Date().getTime() / 1000;
            // The L suffixes make the product 30*24*60*60*1000 = 2,592,000,000 a long, which is
            // above the int maximum of 2,147,483,647. Decrypted text that is not a number makes
            // parseLong throw NumberFormatException.
            long verityTime = Long.parseLong(lastLoginTime) + 30L * 24L * 60L
                    * 60L * 1000L;

            if (nowTime <= verityTime) {
                result = false;
            }

        }
        return result;
    }

    /**
     * 获取UserId
     *
     * @return
     */
    public static String getUserId() {

        String encryptUserId = SPUtil.getInstance().getString(
                Constants.DATA_USER_ID, "");
        // A missing or empty id gives null rather than an empty string, so callers must check for
        // null.
        if (TextUtils.isEmpty(encryptUserId)) {
            return null;
        }

        return XXTEA.decrypt64(encryptUserId);
    }

    /**
     * 获取昵称
     *
     * @return
     */
    public static String getNickName() {

        String encryptNickname = SPUtil.getInstance().getString(
                Constants.DATA_NICKNAME, "");

        // An empty value becomes null; a non-empty value is returned exactly as stored.
        if (TextUtils.isEmpty(encryptNickname)) {
            return null;
        } else {
            return encryptNickname;
        }

    }

    /**
     * 手机号码的检测
     *
     * @param str
     * @return
     */
    public static boolean isMobile(String str) {
        // Matches exactly 11 digits with a leading 1: "13800000000" matches, but the 10-digit
        // "1380000000" does not. A null str throws from matcher.
        Pattern p = Pattern.compile("^[1][\\d]{10}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

}
