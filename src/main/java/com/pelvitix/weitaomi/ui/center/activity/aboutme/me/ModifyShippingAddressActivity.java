/*
 * Lets the user enter a consignee name, phone number, region and detailed address, and posts them
 * as JSON to the shipping-address save endpoint. initView asks GeographicData for the province,
 * city and district lists. The ShowData callback stores those lists and moves dataAnalysisState
 * from loading to succeeded or failed. pop reads that state, so the region picker opens only once
 * the lists have arrived. The picker writes its joined selection into tv_Address, and the save
 * handler reads that text back as the formatted address.
 */
package com.pelvitix.weitaomi.ui.center.activity.aboutme.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.FocusChange;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.data.GeographicData;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.pickviewutils.JsonBean;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyShippingAddressActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private TextView mSave, tv_Address;
    private RelativeLayout mAddress;
    private EditText mConsignee;
    private EditText mPhone;
    private EditText mDetailedAddress;
    private OptionsPickerView pvOptions;
    /**
     * Filled by showData. options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the districts of city j in that province, so all three
     * lists must share the same indexing.
     */
    private ArrayList<JsonBean> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;
    /**
     * Three load states for the region lists. The state starts at loading, so a tap on the region
     * row before the callback runs only shows a waiting toast.
     */
    private final int DATA_ANALYSISING = 0;
    private final int DATA_ANALYSIS_SUCCEED = 1;
    private final int DATA_ANALYSIS_DEFEATED = 2;
    private int dataAnalysisState = DATA_ANALYSISING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_shipping_address);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mAddress.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mConsignee.setOnFocusChangeListener(this);
        mPhone.setOnFocusChangeListener(this);
        mDetailedAddress.setOnFocusChangeListener(this);
    }

    private void initView() {
        // The request is started before the view fields are assigned. This order works because the
        // callback shown below only writes the list fields and the state, or shows a toast.
        GeographicData data = new GeographicData(this);
        data.getGeographicData(1, showData);
        TextView mTitle = (TextView) findViewById(R.id.centerTitle);
        tv_Address = (TextView) findViewById(R.id.tv_Address);
        mTitle.setText(R.string.ModifyShippingAddressTitle);
        mSave = (TextView) findViewById(R.id.tv_summit);
        mSave.setVisibility(View.VISIBLE);
        mSave.setText(R.string.save);
        mAddress = (RelativeLayout) findViewById(R.id.mAddress);
        mConsignee = (EditText) findViewById(R.id.mConsignee);
        mPhone = (EditText) findViewById(R.id.mPhone);
        mDetailedAddress = (EditText) findViewById(R.id.mDetailedAddress);
    }

    @Override
    public void onClick(View view) {
        FocusChange.gotFocus(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mAddress:
                pop();
                break;
            case R.id.tv_summit:
                // All four inputs are trimmed, so a field holding only spaces counts as empty.
                String consignee = mConsignee.getText().toString().trim();
                String phone = mPhone.getText().toString().trim();
                String address = tv_Address.getText().toString().trim();
                String detailedAddress = mDetailedAddress.getText().toString().trim();
                // The checks run in a fixed order: name, phone presence, phone format, region,
                // detailed address. The first one that fails shows its toast and returns, and no
                // request is sent.
                if (TextUtils.isEmpty(consignee)) {
                    ViewUtils.showToast(this, "收货人姓名不能为空", 0);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ViewUtils.showToast(this, "收货人手机号不能为空", 0);
                    return;
                }
                // A non-empty number is still rejected unless PhoneUtil.isMobileNO accepts it.
                if (!PhoneUtil.isMobileNO(phone)) {
                    ViewUtils.showToast(this, "收货人手机号格式不正确", 0);
                    return;
                }
                // This value is the picker's output text, not a typed field, so this check only
                // passes once a region has been chosen.
                if (TextUtils.isEmpty(address)) {
                    ViewUtils.showToast(this, "收货地址不能为空", 0);
                    return;
                }
                if (TextUtils.isEmpty(detailedAddress)) {
                    ViewUtils.showToast(this, "详细地址不能为空", 0);
                    return;
                }
                // The request keys are detailAddress, formatAddress, memberMobile and memberName.
                // formatAddress carries the joined region text from the picker.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("detailAddress", detailedAddress);
                    obj.put("formatAddress", address);
                    obj.put("memberMobile", phone);
                    obj.put("memberName", consignee);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sends the JSON body and the save path through NetQuest with a LoadingDialog. The
                // outcome comes back through shippingAddressCallBack.
                NetQuest.postRequest(null, obj, true, Globalport.SAVE_SHIPPING_ADDRESS, "/app/memberShippingAddress/saveShippingAddress", "saveShippingAddress", new LoadingDialog(this), shippingAddressCallBack, this);
                break;
            default:
                break;
        }
    }

    /**
     * Decides what a tap on the region row does from dataAnalysisState. Only the succeeded state
     * opens the picker; the other two states show a toast.
     */
    private void pop() {
        switch (dataAnalysisState) {
            case DATA_ANALYSISING:
                ViewUtils.showToast(getApplicationContext(), R.string.accessToGeographicInformation, Toast.LENGTH_SHORT);
                break;
            case DATA_ANALYSIS_SUCCEED:
                showDialog();
                break;
            case DATA_ANALYSIS_DEFEATED:
                ViewUtils.showToast(getApplicationContext(), R.string.failedObtainGeographicalInformation, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        FocusChange.closeInputMethod(view, this, hasFocus);
    }

    /**
     * Receives the result of the geographic load. Success stores the three lists and enables the
     * picker. Failure shows the given string resource and blocks the picker from then on.
     */
    private GeographicData.ShowData showData = new GeographicData.ShowData() {
        @Override
        public void showGeographic(ArrayList<JsonBean> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {
            ModifyShippingAddressActivity.this.options1Items = options1Items;
            ModifyShippingAddressActivity.this.options2Items = options2Items;
            ModifyShippingAddressActivity.this.options3Items = options3Items;
            dataAnalysisState = DATA_ANALYSIS_SUCCEED;
        }

        @Override
        public void defeated(int stringRes) {
            ViewUtils.showToast(getApplicationContext(), stringRes, 0);
            dataAnalysisState = DATA_ANALYSIS_DEFEATED;
        }
    };

    /**
     * Only Succeed has a visible effect: it shows an image toast. The activity stays open
     * afterwards, so the user can keep editing.
     */
    private NetQuest.SaveValueCallBack shippingAddressCallBack = new NetQuest.SaveValueCallBack() {
        @Override
        public void reminder05Listener(int btn) {

        }

        @Override
        public void Succeed(String msg, Object obj) {
            ViewUtils.showImageToast(ModifyShippingAddressActivity.this, true, "设置成功");
        }

        @Override
        public void result04(String msg, Object obj) {

        }

        @Override
        public void reminder05(String msg, Object obj) {

        }

        @Override
        public void Error(ANError anError) {

        }
    };

    /**
     * The picker is built on first use and reused after that. setPicker still runs on every call,
     * so the picker always shows the lists currently held in the fields.
     */
    private void showDialog() {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    String tx;
                    // The selected indices are turned back into names through the same nested
                    // lists the picker was given.
                    String province = ModifyShippingAddressActivity.this.options1Items.get(options1).getPickerViewText();
                    String city = ModifyShippingAddressActivity.this.options2Items.get(options1).get(options2);
                    // When the city name equals the province name, the city is left out. For
                    // example, province A, city B and district C give "ABC", while province A,
                    // city A and district C give "AC".
                    if (!province.equals(city)) {
                        tx = province + city + ModifyShippingAddressActivity.this.options3Items.get(options1).get(options2).get(options3);
                    } else {
                        tx = province + ModifyShippingAddressActivity.this.options3Items.get(options1).get(options2).get(options3);
                    }
                    tv_Address.setText(tx);
                }
            })
                    .setTitleText("城市选择")   //设置标题
                    .setDividerColor(getResources().getColor(R.color.colorPickLine))      //横线颜色
                    .setTextColorCenter(0xFF000000) //设置选中项的颜色
                    .setContentTextSize(20)
                    .setOutSideCancelable(true)
                    .build();
        }
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }
}
