/*
 * Builds the VIP purchase screen at runtime. Each price label in dataVIP becomes a styled radio
 * button in rgVIP, with the first one pre-selected, and then one BuyServiceView per label is
 * appended to llBuyService. Only the back button is handled.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanbelia.android.base.LanbeliaBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import so.edoctor.R;
import so.edoctor.view.BuyServiceView;

public class PurchaseServiceActivity extends LanbeliaBaseFragmentActivity {

    private RadioGroup rgVIP;
    private LinearLayout llBuyService;

    private List<String> dataVIP = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        rgVIP = (RadioGroup) findViewById(R.id.rgVIP);
        llBuyService = (LinearLayout) findViewById(R.id.llBuyService);
    }

    @Override
    protected void initData() {

        dataVIP.add("3000.00元/1年");
        dataVIP.add("6000.00元/2年");
        dataVIP.add("10000.00元/3年");

        RadioButton rBtn = null;
        for (String vip : dataVIP) {

            rBtn = new RadioButton(this);

            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

            // Top and bottom margins come from one dimension resource; setTextSize(18) below is in
            // scaled pixels.
            lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.purchase_rbtn_margin);
            lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.purchase_rbtn_margin);

            rBtn.setLayoutParams(lp);

            rBtn.setTextColor(getResources().getColor(R.color.grayText1));

            rBtn.setTextSize(18);
            rBtn.setButtonDrawable(R.drawable.ic_radio);
            rBtn.setText(vip);

            rgVIP.addView(rBtn);

            // The buttons get no id of their own; RadioGroup gives an added child without one a
            // generated id, which check() uses here. indexOf returns the first match, so this
            // selects the first label.
            if (dataVIP.indexOf(vip) == 0){
                rgVIP.check(rBtn.getId());
            }
        }

        BuyServiceView bView = null;
        // One BuyServiceView per price label, so three views with the list as filled above.
        for (String s : dataVIP) {
            bView = new BuyServiceView(this);

            llBuyService.addView(bView);

        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_dtitlebar_back:
                finish();
                break;
        }
    }
}
