/*
 * Holds fixed strings and numbers shared across the app. Request URLs are built by appending
 * module, controller and action query parameters (m, c, a) to the base URL. It also holds keys for
 * values kept in shared preferences, plus integer codes for follow targets, follow status, image
 * source, gender and appointment state. Some entries hold only the query part without URL, so the
 * caller must prepend it. Entries ending in a parameter such as id= or number= expect a value
 * appended after them.
 */
package so.edoctor.utils;

public class Constants {

    // 网络接口

    public static final String URL = "https://service.example:9009/index.php?";

    // SharedPreferences的保存常量
    public static final String DATA_LAST_LOGIN_TIME = "last_login_time";
    /**
     * Preference key whose value getUserId decrypts with XXTEA before returning.
     */
    public static final String DATA_USER_ID = "userId";
    /**
     * Preference key read by getNickName, which returns the value as stored.
     */
    public static final String DATA_NICKNAME = "nickname";
    public static final String DATA_CITY = "bd_city";

    public static final String SECDATA_KEY = "_secdata";

    /**
     * Query part only: unlike HOSPITAL_CONTENT_URL it does not start with URL, so the caller joins
     * the two.
     */
    public static final String HOSPITAL_LIST_URL = "m=findexperts&c=api&a=cooperation_hospital";
    public static final String HOSPITAL_CONTENT_URL = URL
            + "m=findexperts&c=api&a=hospital_homepage";
    // 微信接口
    public static final String WX_INFO = URL
            + "m=member&c=api&a=wx_share_data";

    public static final String EXPERTS_LIST_URL = URL
            + "m=findexperts&c=api&a=cooperation_experts";
    public static final String EXPERTS_APPOINT_URL = URL
            + "m=findexperts&c=api&a=experts_homepage";

    public static final String VIEWPAGER_URL = URL + "m=ad&c=api&a=ad";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String RESET_URL = URL + "m=reg&c=api&a=reset_password";
    public static final String GIFT_SURE = URL + "m=product&c=api&a=send_gift";
    public static final String GETMESSAGE_URL = URL + "m=reg&c=api&a=send_sms";

    public static final String MYZH_URL = URL + "m=product&c=api&a=my_account";
    public static final String URL_JILU = URL + "m=product&c=api&a=consumption_log";
    public static final String URL_LIST_GIFT = URL + "m=member&c=api&a=gift";
    public static final String URL_LIST_MEMBER = URL + "m=product&c=api&a=buy_member";
    public static final String URL_PRICE_MEMBER = URL + "m=product&c=api&a=to_buy_member";
    public static final String URL_MAKE_POINT_ORDER = URL
            + "m=reserve&c=api&a=user_reserve";

    public static final String BLIST_URL = URL + "m=member&c=api&a=my_cases";


    public static final String KESHI_URL = URL
            + "m=findexperts&c=api&a=department_find";
    public static final String KESHI_LIST_URL = URL
            + "m=findexperts&c=api&a=hospital_depart";

    public static final String BL_INPUTINTO_URL = URL + "m=member&c=api&a=to_cases_info";
    public static final String PERSONAL_SETTING_URL = URL + "m=member&c=api&a=personal_setup";
    public static final String DELETE_PIC = URL + "m=member&c=api&a=delete_cases_img";
    public static final String URL_CHANGE = URL + "m=member&c=api&a=change_password";
    /**
     * Holds the same request string as URL_CHANGE, so either constant reaches the same action.
     */
    public static final String CHANGE_PASSWORD_URL = URL + "m=member&c=api&a=change_password";
    public static final String URL_LIST_DOCTORS_IM = URL + "m=findexperts&c=api&a=consulting_experts";
    public static final String URL_PIC = URL
            + "m=reg&c=api&a=edit_headface";
    public static final String LOGIN_URL = URL
            + "m=reg&c=api&a=login";
    public static final String REGIST_URL = URL + "m=reg&c=api&a=reg";

    /**
     * Query part only, ending in number= so an order number must be appended.
     */
    public static final String URL_ALIPLAY = "m=order&c=api&a=alipay_wap_pay&number=";
    public static final String GZ_LIST_URL = URL + "m=member&c=api&a=collect_list";
    public static final String GZ_URL = URL + "m=member&c=api&a=collect";
    public static final int USER_CLIENT_TAG = 1;
    // 存储关注专家
    public static final int COLLECT_EXPERT_TAG = 1;
    // 存储关注医院
    public static final int COLLECT_HOSPITAL_TAG = 2;
    // 关注专家
    public static final int GZ_EXPERT = 1;
    // 关注医院
    public static final int GZ_HOSPITAL = 2;
    // 未关注的状态
    public static final int WEI_GUAN_ZHU = 0;
    // 关注的状态
    public static final int YI_GUAN_ZHU = 1;

    public static final String KEY_URL = "webview_url";

    /**
     * Query part only; it already carries client=1.
     */
    public static final String HELTHNEWS_LIST_URL = "m=health&c=api&a=health_list&client=1";
    /**
     * Query part only; the item id is appended after id=.
     */
    public static final String HELTHNEWS_CONTENT_URL = "m=health&c=api&a=health_info&id=";

    /**
     * Query part only, expecting an expert id appended after id=.
     */
    public static final String EXPERT_INTRODUCTION_URL = "m=findexperts&c=api&a=experts_introduce&id=";

    // 一次请求数据条数
    public static final int LIST_SIZE = 10;

    // 存储请求数据的实体的时间
    public static final String TIME_STYLE = "yyyy-MM-dd HH:mm:ss";

    /**
     * Same action as VIEWPAGER_URL with moduleid=1 added to the query.
     */
    public static final String MAIN_GG_URL = URL + "m=ad&c=api&a=ad&moduleid=1";

    public static final String PUBLIC_MSG = URL + "m=ad&c=api&a=announcement";

    // 预约列表

    public static final String YUYUE_INFO_URL = URL + "m=reserve&c=api&a=reserve_info";

    public static final String YY_LIST_URL = URL
            + "m=myreserve&c=api&a=my_reserve";
    /**
     * Same string as YY_LIST_URL.
     */
    public static final String URL_YY = URL + "m=myreserve&c=api&a=my_reserve";

    public static final String URL_MAKE_ORDER = URL
            + "m=order&c=api&a=pay_order";
    // 取消预约
    public static final String QUXIAO_URL = URL
            + "m=myreserve&c=api&a=cancel_reserve";

    // 上传图片获取图片的来源
    // 拍照
    public static final int FROM_CAMERA = 17;
    // 相册
    public static final int FROM_ALBUM_PIC = 33;

    /**
     * NAN and HUA both equal 1, and NV and QI both equal 2, so a stored value alone cannot show
     * which pair it belongs to.
     */
    public static final int NAN = 1;
    public static final int NV = 2;
    public static final int QI = 2;
    public static final int HUA = 1;

    // 预约状态

    public static final int YYWAIT = 1;
    /**
     * Appointment states: YYWAIT is 1 and YYSUCCESS is 2.
     */
    public static final int YYSUCCESS = 2;

}
