/*
 * Keeps the logged-in user's data in shared preferences through SPUtil. A UserInfo is stored as
 * Gson JSON under USER_BEAN and read back into a UserInfo. The password is stored under PASSWORD
 * exactly as given. Each method fetches the SPUtil singleton again if the field is null.
 */
package so.edoctor.utils;

import com.google.gson.Gson;
import com.lanbelia.android.utils.SPUtil;

import so.edoctor.bean.UserInfo;

public class SPUserUtil {

    public static final String USER_BEAN = "urser_bean";
    public static final String ACCOUNT = "urser_account_number";

    public static final String PASSWORD = "urser_account_password";
    public static final String PHOTO_URL = "urser_photo_url";


    private SPUtil sp = SPUtil.getInstance();

    public void save(String user_bean) {
        // A null string is ignored, so this method cannot clear a saved bean.
        if (user_bean != null) {
            if (sp == null) {
                sp = SPUtil.getInstance();
            }
            sp.putString(USER_BEAN, user_bean);

        }
    }

    public void save(UserInfo userBean) {
        if (userBean != null) {
            Gson gson = new Gson();
            String user_bean = gson.toJson(userBean);
            save(user_bean);
        }
    }

    public UserInfo getUserBean() {
        UserInfo user_bean = null;

        if (sp == null) {
            sp = SPUtil.getInstance();
        }
        String user_json_bean = sp.getString(USER_BEAN, null);

        // With no saved JSON the result is null, so callers must handle a user who was never
        // saved.
        if (user_json_bean != null) {
            Gson gson = new Gson();
            user_bean = gson.fromJson(user_json_bean, UserInfo.class);
        }

        return user_bean;
    }

    public void savePwd(String password) {
        if (sp == null) {
            sp = SPUtil.getInstance();
        }
        sp.putString(PASSWORD, password);
    }

    public String getPwd() {
        if (sp == null) {
            sp = SPUtil.getInstance();
        }
        // Returns an empty string, not null, when no password has been saved.
        return sp.getString(PASSWORD, "");
    }

}
