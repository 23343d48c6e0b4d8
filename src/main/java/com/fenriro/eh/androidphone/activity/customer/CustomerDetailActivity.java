/*
 * Shows one investor's profile and offers actions to call them, chat with them or send them an
 * invitation code. initViews reads the customer passed in the intent under "data" and the stored
 * user. If either is missing, it stops before wiring any button or loading anything. Otherwise it
 * renders the intent copy at once, requests the full detail by token and customer id, and renders
 * again when the reply arrives. All three actions read the shared customerBean field, so they work
 * on whichever copy was rendered last.
 */
package com.fenriro.eh.androidphone.activity.customer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.activity.message.ChatActivity;
import com.fenriro.eh.androidphone.finals.ProjectConstant;
import com.fenriro.eh.androidphone.framework.BaseActivity;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.net.BaseError;
import com.fenriro.eh.androidphone.framework.net.NetCallback;
import com.fenriro.eh.androidphone.framework.util.DialogUtil;
import com.fenriro.eh.androidphone.framework.util.DigitUtil;
import com.fenriro.eh.androidphone.framework.util.ImageUtil;
import com.fenriro.eh.androidphone.framework.util.SPUtil;
import com.fenriro.eh.androidphone.framework.util.StringUtil;
import com.fenriro.eh.androidphone.framework.util.ToastUtil;
import com.fenriro.eh.androidphone.model.BaseBean;
import com.fenriro.eh.androidphone.model.CustomerDetailBean;
import com.fenriro.eh.androidphone.model.UserBean;
import com.fenriro.eh.androidphone.net.NetAPIs;

import retrofit2.Call;

public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView im_avatar;
    private TextView tv_customer_name;
    private TextView tv_org_name;
    private TextView tv_trading_volume;
    private TextView tv_trading_amount;
    private TextView tv_idType;
    private TextView tv_id_number;
    private TextView tv_phone_number;
    private TextView tv_email;
    private TextView tv_birthday;
    private TextView tv_address;
    private TextView tv_invitation_code;
    private TextView tv_state;

    private TextView tv_call;
    private TextView tv_chat;
    private UserBean.Data user;
    /**
     * Starts as the copy passed in the intent. The server copy replaces it only when the detail
     * reply carries data.
     */
    private CustomerDetailBean.Data customerBean;
    /**
     * updateView shows or hides this icon according to the customer's mobile value.
     */
    private ImageView im_send_code;

    public CustomerDetailActivity() {
        super(R.layout.act_customer_detail);
    }

    @Override
    public void findIds() {
        im_avatar = (ImageView) findViewById(R.id.im_avatar);
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        tv_org_name = (TextView) findViewById(R.id.tv_org_name);
        tv_trading_volume = (TextView) findViewById(R.id.tv_trading_volume);
        tv_trading_amount = (TextView) findViewById(R.id.tv_trading_amount);

        tv_idType = (TextView) findViewById(R.id.tv_idType);
        tv_id_number = (TextView) findViewById(R.id.tv_id_number);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_invitation_code = (TextView) findViewById(R.id.tv_invitation_code);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        im_send_code = (ImageView) findViewById(R.id.im_send_code);
    }

    @Override
    public void initViews() {
        customerBean = (CustomerDetailBean.Data) getIntent().getSerializableExtra("data");
        user = (UserBean.Data) SPUtil.getObjectFromShare(CustomerDetailActivity.this, ProjectConstant.KEY_USERINFO);
        // Returning here leaves every click listener unset. That is why the handlers in onClick
        // can use user without checking it.
        if (customerBean == null || user == null) {
            return;
        }
        initTitle("");

        tv_call.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
        im_send_code.setOnClickListener(this);

        // The first render uses the intent data, so the screen is filled while the detail request
        // is in flight.
        updateView();

        Call<CustomerDetailBean> call = THApplication.getRetrofitInstance().create(NetAPIs.class).investorDetail(user.getTokenId(), customerBean.getId());
        // No progress dialog is passed, and onFailure does nothing. A failed load therefore leaves
        // the intent copy on screen without any message.
        call.enqueue(NetCallback.getNeCallback(this, new NetCallback.APICallback() {
            @Override
            public void onSuccess(BaseBean result) {
                CustomerDetailBean.Data customerobj = (CustomerDetailBean.Data) result.getData();
                if (customerobj != null) {
                    customerBean = customerobj;
                }
                // Runs even when the reply has no data, in which case it simply redraws the record
                // already held.
                updateView();
            }

            @Override
            public void onFailure(BaseError error) {
            }
        }));
    }

    public void updateView() {
        if (customerBean == null) {
            return;
        }

        // The avatar address is a fixed server prefix joined to the customer's avatar value. The
        // options from ImageUtil use the default_head drawable for this image.
        ImageLoader.getInstance().displayImage("http://api.app.example:81/img/" + customerBean.getAvatar(), im_avatar, ImageUtil.getOptions(R.drawable.default_head, 1000));

        tv_customer_name.setText(customerBean.getName());

        // The optional text fields below all follow one pattern: an empty or null value shows the
        // placeholder text, and any other value is shown as it is.
        if (TextUtils.isEmpty(customerBean.getCompany())) {
            tv_org_name.setText("暂无");
        } else {
            tv_org_name.setText(customerBean.getCompany());
        }

        tv_trading_volume.setText(customerBean.getTurnover() + "单");
        // Amount is tested for null, not for emptiness. A present value goes through
        // DigitUtil.returnUnit, and the result is shown as returned.
        if (customerBean.getAmount() == null) {
            tv_trading_amount.setText("暂无");
        } else {
            tv_trading_amount.setText(DigitUtil.returnUnit(customerBean.getAmount()));
        }

        tv_idType.setText(customerBean.getIdType());

        if (TextUtils.isEmpty(customerBean.getIdcard())) {
            tv_id_number.setText("暂无");
        } else {
            tv_id_number.setText(customerBean.getIdcard());
        }

        tv_phone_number.setText(customerBean.getMobile());
        // The invite icon is hidden when StringUtil.isTelephone accepts the mobile value and shown
        // in every other case, including an empty or null mobile.
        if (StringUtil.isTelephone(customerBean.getMobile())) {
            im_send_code.setVisibility(View.GONE);
        } else {
            // 手机应该给送邀请码
            im_send_code.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(customerBean.getEmail())) {
            tv_email.setText("暂无");
        } else {
            tv_email.setText(customerBean.getEmail());
        }

        if (TextUtils.isEmpty(customerBean.getBirthday())) {
            tv_birthday.setText("暂无");
        } else {
            // A value of at least 10 characters is reformatted. For example, "1990-05-12
            // 00:00:00" is cut to its first ten characters and becomes "1990年05月12日". The two
            // replaceFirst calls only touch that date part. A shorter value is shown as it is.
            if (customerBean.getBirthday().length() >= 10) {
                tv_birthday.setText(customerBean.getBirthday().substring(0, 10).replaceFirst("-", "年").replaceFirst("-", "月") + "日");
            } else {
                tv_birthday.setText(customerBean.getBirthday());
            }
        }

        if (TextUtils.isEmpty(customerBean.getAddress())) {
            tv_address.setText("暂无");
        } else {
            tv_address.setText(customerBean.getAddress());
        }

        tv_invitation_code.setText(customerBean.getInvitationCode());// 邀请码
        tv_state.setText(customerBean.getStates());
    }

    @Override
    public void onClick(View v) {
        // All three branches first check customerBean. A tap made before any data exists therefore
        // does nothing.
        switch (v.getId()) {
            case R.id.im_send_code: // 发送邀请码
                if (customerBean != null) {
                    DialogUtil.getAlertDialog(CustomerDetailActivity.this, null,
                            "确认发送邀请码给客户" + customerBean.getName() + "吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The confirmation dialog is closed before the progress dialog
                                    // opens, so only one dialog is on screen at a time.
                                    dialog.dismiss();
                                    final ProgressDialog pdialog = DialogUtil.getProgressDialog(
                                            CustomerDetailActivity.this, "发送中...");
                                    pdialog.show();
                                    // 发送邀请码接口
                                    Call<BaseBean> call = THApplication.getRetrofitInstance()
                                            .create(NetAPIs.class)
                                            .sendCode(user.getTokenId(), customerBean.getId(),customerBean.getOrgId());
                                    // The progress dialog is given to NetCallback and is also
                                    // dismissed in both outcomes below.
                                    call.enqueue(NetCallback.getNeCallback(CustomerDetailActivity.this, pdialog,
                                            new NetCallback.APICallback() {
                                                @Override
                                                public void onSuccess(BaseBean result) {
                                                    pdialog.dismiss();
                                                    showToast("邀请码已发送");
                                                }

                                                @Override
                                                public void onFailure(BaseError error) {
                                                    pdialog.dismiss();
                                                    showToast(error.getMessage());
                                                }
                                            }));
                                }
                            }).show();
                }

                break;
            case R.id.tv_call:
                if (customerBean != null) {
                    // An empty or null mobile ends the handler with a toast and no confirmation
                    // dialog. Returning here has the same effect as the break.
                    if (TextUtils.isEmpty(customerBean.getMobile())) {
                        ToastUtil.toastShortShow("暂无电话信息，不可拨打");
                        return;
                    }

                    DialogUtil.getAlertDialog(CustomerDetailActivity.this, null,
                            "确认拨打" + customerBean.getName() + "客户的电话？", "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Any exception from building or starting the call intent,
                                    // such as no app handling it or the call being refused, is
                                    // caught and shown as a toast instead of ending the screen.
                                    try {
                                        // Builds a tel: URI from the raw mobile string, which
                                        // updateView has already displayed.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                                + customerBean.getMobile()));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtil.toastShortShow("电话功能不可用");
                                        e.printStackTrace();
                                    }
                                }
                            }
                    ).show();
                }
                break;
            case R.id.tv_chat:
                if (customerBean != null) {
                    // Chat needs the customer's id in the chat system. Without it, the toast asks
                    // the user to have the investor install the app.
                    if (!TextUtils.isEmpty(customerBean.getCustomerId())) {
                        Intent chatIntent = new Intent(CustomerDetailActivity.this, ChatActivity.class);
                        // setFlags replaces any earlier flags and addFlags then adds CLEAR_TOP, so
                        // the intent carries both flags.
                        chatIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // ChatActivity receives chatType 0, the customer's id, name and avatar,
                        // and the signed-in user's avatar. The user is non-null here because the
                        // listeners are wired only after initViews has checked it.
                        chatIntent.putExtra("chatType", 0);
                        chatIntent.putExtra("userId", customerBean.getCustomerId());
                        chatIntent.putExtra("userName", customerBean.getName());
                        chatIntent.putExtra("userAvatar", customerBean.getAvatar());
                        chatIntent.putExtra("selfAvatar", user.getAvatar());
                        startActivity(chatIntent);
                    } else {
                        showToast("投资人【" + customerBean.getName() + "】未安装示例助手，" + "请联系投资人安装示例助手，以便更好的为投资人服务。");
                    }
                }

                break;
        }
    }
}
