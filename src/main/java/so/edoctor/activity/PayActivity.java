/*
 * Sells membership plans through three chained requests. postListData loads the plans, and
 * setContent turns each one into a radio button that carries its MemberBean as tag; the check
 * listener copies the checked button's tag into bean. The pay button requires a chosen bean.
 * postMemberPrice then fetches the commodity for its id, and postMakeOrder creates an order from
 * that commodity. The returned order number opens the next payment screen with a URL that carries
 * it.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import so.edoctor.R;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.BaseBean;
import so.edoctor.bean.CommodityBean;
import so.edoctor.bean.MemberBean;
import so.edoctor.bean.NumberBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;

/**
 * 会员购买与支付
 */
public class PayActivity  extends LanbeliaBaseNetActivity {

    public static final int REQUEST_CODE = 0;

    private RadioGroup rg;
    /**
     * Plans from the last successful list reply; setContent sorts this list in place.
     */
    private List<MemberBean> mData;
    /**
     * The currently checked plan, which stays null until the user checks a button; the pay click
     * tests it before sending any request.
     */
    private MemberBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        super.onCreate(savedInstanceState);
        postListData();
    }

    @Override
    protected void initView() {
        this.rg = (RadioGroup) findViewById(R.id.pay_rg);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.e("checkedid",checkedId+"");
                // 所选按钮带着它的会员
                bean = (MemberBean) group.findViewById(checkedId).getTag();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dtitlebar_back:
                finish();
                break;
            case R.id.pay_zfb:

                if (null == bean) {
                    ToastAlone.show(mContext, "请选择一种会员");
                    break;
                }

                postMemberPrice();
                break;
        }
    }

    // 设置视图
    private void setContent() {
        // Sorting before the loop adds the buttons to the group in price order; null entries are
        // skipped and get no button.
        Collections.sort(mData, comparator);

        for (MemberBean bean : mData) {
            if(bean!=null)
            {
                RadioButton btn = new RadioButton(this);
                btn.setText(bean.getPrice()+"元/"+bean.getName());
                btn.setTag(bean);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // Margins come from dimension resources so they scale with screen density, while
                // the left padding of 10 set below is in raw pixels.
                lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.pay_radio_margin_left);
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.pay_radio_margin_top);
                btn.setLayoutParams(lp);

                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        17);
                btn.setButtonDrawable(R.drawable.radio_btn);
                btn.setPadding(10, 0, 0, 0);

                rg.addView(btn);
            }

        }
    }

    //按价格升序排序
    private final Comparator<MemberBean> comparator = new Comparator<MemberBean>() {
        @Override
        public int compare(MemberBean c, MemberBean c1) {
            return (int) (c.getPrice() - c1.getPrice());
        }
    };

    //获取会员信息
    private void postListData() {
        // No parameters are sent; buttons are drawn only when the result is 1 and the list has at
        // least one entry.
        post("https://backend.example:9009/index.php?m=product&c=api&a=buy_member",
                new LoadingResponseHandler(this) {

                    @Override
                    public void onSuccess(String string) {
                        LogUtil.e(TAG, string);
                        BaseArrayBean<MemberBean> baseBean = new Gson()
                                .fromJson(string,
                                        new TypeToken<BaseArrayBean<MemberBean>>() {
                                        }.getType());

                        if (1 == baseBean.getResult()) {
                            mData = baseBean.getData();
                            if (!mData.isEmpty()) {
                                setContent();
                            }

                        } else {
                            ToastAlone.show(mContext, "获取数据失败");
                        }

                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    //获取会员价格
    private void postMemberPrice() {
        // Sends only the chosen plan's id. A result other than 1 ends the chain silently, while a
        // network failure shows the error string.
        RequestParams params = new RequestParams();
        params.put("id", bean.getId());
        post("https://backend.example:9009/index.php?m=product&c=api&a=to_buy_member", params, new LoadingResponseHandler(
                this) {

            @Override
            public void onSuccess(String string) {

                LogUtil.e(TAG, string);
                BaseBean<CommodityBean> baseBean = new Gson().fromJson(string, new TypeToken<BaseBean<CommodityBean>>() {
                }.getType());
                if (1 == baseBean.getResult()) {
                    postMakeOrder(baseBean.getData());
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.show(mContext, R.string.error_net_failed);
            }
        });
    }

    /**
     * Passes the CommodityBean's module id, content id and amount from the previous reply through
     * unchanged, with type fixed at 1.
     */
    private void postMakeOrder(CommodityBean bean) {
        RequestParams params = new RequestParams();
        params.put("moduleid", bean.getModuleid());
        params.put("contentid", bean.getContentid());
        params.put("amount", bean.getAmount());
        params.put("type", 1);
        post("https://backend.example:9009/index.php?m=order&c=api&a=pay_order", params, new LoadingResponseHandler(
                this) {

            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                BaseBean<NumberBean> baseBean = new Gson().fromJson(string, new TypeToken<BaseBean<NumberBean>>() {
                }.getType());
                if (1 == baseBean.getResult()) {
                    Intent intent = new Intent(mContext, AliPayActivity.class);
                    // The order number from the reply is appended to the payment URL passed under
                    // Constants.KEY_URL; any other result shows the server's error_msg instead.
                    intent.putExtra(Constants.KEY_URL, "https://backend.example:9009/index.php?m=order&c=api&a=alipay_wap_pay&number=" + baseBean.getData().getNumber());
                    startActivity(intent);
                } else {
                    ToastAlone.show(mContext, baseBean.getError_msg());
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.show(mContext, R.string.error_net_failed);
            }
        });
    }

}
