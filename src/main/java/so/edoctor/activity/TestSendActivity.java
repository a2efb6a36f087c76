/*
 * Test screen that binds to the IM service, subscribes to five message status broadcasts, and on
 * connection sends a fixed test text to entity "1037" as a single chat, logging when the
 * acknowledgement broadcast comes back.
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
import com.brivazo.tt.imlib.IMSession;
import com.brivazo.tt.imlib.utils.IMUIHelper;
import com.brivazo.tt.ui.utils.IMServiceHelper;

import java.util.ArrayList;

import so.edoctor.R;

public class TestSendActivity  extends Activity implements IMServiceHelper.OnIMServiceListner{
    private IMServiceHelper      imServiceHelper      = new IMServiceHelper();
    /**
     * Must follow imServiceHelper, since field initializers run in source order and the session is
     * built around that helper.
     */
    private IMSession session = new IMSession(imServiceHelper);
    private TextView tv;
    public static final String TAG = "TestSendActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv = new TextView(this);
        tv.setTextColor(getResources().getColor(R.color.blue));
        tv.setText("发送中");
        setContentView(tv);
        ArrayList<String> actions = new ArrayList<String>();
        actions.add("com.brivazo.tt.imlib.action.msg.ack");
        actions.add("com.brivazo.tt.imlib.action.msg.recv");
        actions.add("com.brivazo.tt.imlib.action.msg.unack_timeout");
        actions.add("com.brivazo.tt.imlib.action.msg.resent");
        actions.add("com.brivazo.tt.imlib.action.msg.status");
        // Binds with the activity itself as context; onDestroy disconnects with the same one.
        imServiceHelper.connect(this, actions, Integer.MAX_VALUE,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imServiceHelper.disconnect(this);
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
        // Only the ack action is handled; the other four registered actions arrive here and are
        // ignored.
        if(action.equals("com.brivazo.tt.imlib.action.msg.ack")){
            LogUtil.e(TAG, "发送成功");
        }
    }

    @Override
    public void onIMServiceConnected() {
        if(session!=null){
            // 0 为单聊会话
            sendMessage(0, "1037", "测试");
            // Runs after sendMessage, so the cached session info carries the id and type just
            // assigned.
            CacheHub.getInstance().setSessionInfo(
                    new IMUIHelper.SessionInfo(session.getSessionId(), session.getSessionType()));
        }
    }
    /**
     * Sets type and id on the shared session, then builds and sends a text message for that id if
     * one was created.
     */
    private void sendMessage(int sessionType,String entityId, String text) {

        session.setType(sessionType);
        session.setSessionId(entityId);
        MessageInfo msg = MessageHelper.obtainTextMessage(session.getSessionId(),text);
        if (msg != null && session != null) {
            session.sendText(session.getSessionType(), msg);
        }


    }

}
