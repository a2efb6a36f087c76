/*
 * Test screen that logs into the IM service with the stored app credentials and shows the outcome
 * as text. onCreate binds to the service through IMServiceHelper and subscribes to the login
 * result broadcast. Once the service is connected, the saved login identity is loaded and
 * attemptLogin calls the login manager, and the result broadcast arrives in onAction. A helper
 * path can also send a test text to the first recent single-chat session through the shared
 * IMSession.
 */
package so.edoctor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.brivazo.tt.biz.MessageHelper;
import com.brivazo.tt.cache.biz.CacheHub;
import com.brivazo.tt.entity.MessageInfo;
import com.brivazo.tt.entity.RecentInfo;
import com.brivazo.tt.imlib.IMLoginManager;
import com.brivazo.tt.imlib.IMRecentSessionManager;
import com.brivazo.tt.imlib.IMSession;
import com.brivazo.tt.imlib.db.IMDbManager;
import com.brivazo.tt.imlib.service.IMService;
import com.brivazo.tt.imlib.utils.IMUIHelper;
import com.brivazo.tt.ui.utils.IMServiceHelper;

import java.util.ArrayList;
import java.util.List;

import so.edoctor.R;
import so.edoctor.bean.UserInfo;
import so.edoctor.utils.SPUserUtil;

public class TestActivity  extends Activity implements IMServiceHelper.OnIMServiceListner{
    private IMServiceHelper      imServiceHelper      = new IMServiceHelper();
    public static final String TAG = "TestActivity";


    /**
     * Declared after imServiceHelper because field initializers run in source order; the session
     * is built around that same helper.
     */
    private IMSession session = new IMSession(imServiceHelper);
    private IMLoginManager imLoginMgr;
    private IMDbManager.LoginIdentity loginIdentity;

    private TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv = new TextView(this);
        tv.setTextColor(getResources().getColor(R.color.blue));
        tv.setText("登录中");
        setContentView(tv);
        // Only broadcasts with these actions reach onAction.
        List<String> actions = new ArrayList<>();
        actions.add("com.brivazo.tt.imlib.action.login.result");
        // A failed connect is only logged; the text stays at its initial label.
        if (!imServiceHelper.connect(getApplicationContext(), actions, -1, this)) {
            LogUtil.e("login#fatal,  connect im service failed");
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imServiceHelper.disconnect(getApplicationContext());
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
        if(action.equals("com.brivazo.tt.imlib.action.login.result")){
            //获取错误码
            int errorCode = intent.getIntExtra("login_error_code", -1);
            if(errorCode != 0){
                tv.setText("登录失败");
                LogUtil.e(TAG, "登录失败");
            }else{
                tv.setText("登录成功");
                LogUtil.e(TAG, "登录成功");
            }
        }
    }

    @Override
    public void onIMServiceConnected() {
        IMService imService = imServiceHelper.getIMService();
        if (imService != null) {
            imLoginMgr = imService.getLoginManager();
            loginIdentity = imService.getDbManager().loadLoginIdentity();
            // A null identity is only logged; attemptLogin then treats both name and password as
            // changed.
            if ( loginIdentity==null){
                LogUtil.e(TAG,"loginIdentity is null");
            }
            if(imLoginMgr!=null){
                LogUtil.i("chat#connect im service ok");
                attemptLogin();
            }
        }
    }
    /**
     * Compares the stored phone and password with the saved login identity to tell the login
     * manager what changed. For example, if the saved loginId equals the phone but the saved pwd
     * differs, it logs in with nameChanged false and pwdChanged true. Nothing happens if the login
     * manager is null.
     */
    private void attemptLogin() {
        SPUserUtil spUser = new SPUserUtil();
        UserInfo userInfo = spUser.getUserBean();
        String loginName = userInfo.getPhone();
        String password = spUser.getPwd();
        String key = userInfo.getKey();
        LogUtil.e("TestActvity", loginName);
        if (imLoginMgr != null) {
            boolean nameChanged = true;
            boolean pwdChanged = true;
            if (loginIdentity != null) {
                if (loginName.equals(loginIdentity.loginId)) {
                    nameChanged = false;
                }
                if(password.equals(loginIdentity.pwd)){
                    pwdChanged = false;
                }
            }

            imLoginMgr.login(loginName, password, nameChanged,pwdChanged, key);
        }
    }

    private void onRecentContactDataReady() {
        IMRecentSessionManager recentSessionMgr = imServiceHelper.getIMService().getRecentSessionManager();
        List<RecentInfo> recentSessionList = recentSessionMgr.getRecentSessionList();
        // Only the first recent session is used, and only when the list is not empty and that
        // entry is not null.
        if(!recentSessionList.isEmpty()){
            RecentInfo recentInfo = recentSessionList.get(0);
            if(recentInfo!=null){
                CacheHub.getInstance().setSessionInfo(
                        new IMUIHelper.SessionInfo(session.getSessionId(), session.getSessionType()));
                int sessionType = recentInfo.getSessionType();
                // 0 为单聊会话
                switch (sessionType){
                    case 0:
                        sendMessage(sessionType,recentInfo.getEntityId(), "测试");
                        break;
                }
            }
        }
    }
    /**
     * Points the shared session at the given type and entity, builds a text message for it and
     * sends it if one was created.
     */
    private void sendMessage(int sessionType, String entityId ,String text) {

        session.setType(sessionType);
        session.setSessionId(entityId);
        MessageInfo msg = MessageHelper.obtainTextMessage(session.getSessionId(),text);
        if (msg != null && session != null) {
            session.sendText(session.getSessionType(), msg);
        }
    }
}
