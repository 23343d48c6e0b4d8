/*
 * Customer list tab. On init it loads the stored user, wraps the ListView in a pull-to-refresh
 * frame and triggers a refresh; the refresh calls getCustomerList, which replaces the contents of
 * list_customer with the server's investor list. The adapter holds the same list, so each change
 * is followed by notifyDataSetChanged. Adapter controls call back into this fragment: two confirm
 * and place a phone call, one copies the tapped email text to the clipboard, and one opens a chat
 * with the customer. Tapping a row opens the detail screen. getuserName and getuserAvatar look up
 * loaded customers by id.
 */
package com.fenriro.eh.androidphone.activity.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.activity.customer.CustomerDetailActivity;
import com.fenriro.eh.androidphone.activity.customer.SetActivity;
import com.fenriro.eh.androidphone.activity.message.ChatActivity;
import com.fenriro.eh.androidphone.adapter.CustomerAdapter;
import com.fenriro.eh.androidphone.finals.ProjectConstant;
import com.fenriro.eh.androidphone.framework.BaseFragment;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.adapters.OnCustomListener;
import com.fenriro.eh.androidphone.framework.net.BaseError;
import com.fenriro.eh.androidphone.framework.net.NetCallback;
import com.fenriro.eh.androidphone.framework.util.DialogUtil;
import com.fenriro.eh.androidphone.framework.util.SPUtil;
import com.fenriro.eh.androidphone.framework.util.ToastUtil;
import com.fenriro.eh.androidphone.model.BaseBean;
import com.fenriro.eh.androidphone.model.CustomerBean;
import com.fenriro.eh.androidphone.model.CustomerDetailBean;
import com.fenriro.eh.androidphone.model.UserBean;
import com.fenriro.eh.androidphone.net.NetAPIs;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CustomerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Stored user whose ids drive the list request and whose avatar is sent to chat as selfAvatar.
     */
    private UserBean.Data user;

    private ListView lv_comm;
    /**
     * Handed to CustomerAdapter by reference in initViews and then refilled in place rather than
     * reassigned, so the adapter sees each reload.
     */
    private ArrayList<CustomerDetailBean.Data> list_customer;
    private CustomerAdapter adapter;
    private PtrClassicFrameLayout frame_refresh;

    public CustomerFragment() {
        super(R.layout.act_my_customer);
    }

    @Override
    protected void findIds(View v) {
        frame_refresh = (PtrClassicFrameLayout) v.findViewById(R.id.frame_refresh);
        lv_comm = (ListView) v.findViewById(R.id.lv_comm);
    }

    @Override
    protected void initViews() {
        initTitle("我的客户");
        title.hideLeft();
        // The right title icon opens the settings screen; the left side is hidden because this is
        // a main tab.
        title.setRightIcon(R.drawable.iv_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetActivity.class);
            }
        });
        user = (UserBean.Data) SPUtil.getObjectFromShare(getActivity(),
                ProjectConstant.KEY_USERINFO);

        list_customer = new ArrayList<>();
        adapter = new CustomerAdapter(getActivity(), list_customer);

        // The pull-down test checks lv_comm rather than the content view passed in, so a refresh
        // can only start when the list is scrolled to its top.
        frame_refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, lv_comm, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getCustomerList();
            }
        });

        lv_comm.setOnItemClickListener(this);
        lv_comm.setAdapter(adapter);
        // Runs after the adapter is attached and starts onRefreshBegin, which is the first load of
        // the list.
        frame_refresh.autoRefresh();

        adapter.setCall_text_listener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, final int position) {
                // A customer whose mobile number is empty only gets a toast; otherwise a dialog
                // asks to confirm the call and names the customer.
                if(list_customer.get(position) != null && TextUtils.isEmpty(list_customer.get(position).getMobile())){
                    ToastUtil.toastShortShow("暂无电话信息，不可拨打");
                }else{
                    DialogUtil.getAlertDialog(getActivity(), null,
                            "确认拨打" + list_customer.get(position).getName() + "客户的电话？", "确定", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // ACTION_CALL dials immediately instead of opening the
                                        // dialer. Any exception, such as a missing call permission
                                        // or no activity to handle the intent, becomes a toast.
                                        Intent intent = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:" + list_customer.get(position).getMobile()));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtil.toastShortShow("电话功能不可用");
                                        e.printStackTrace();
                                    }
                                }
                            }).show();
                }
            }
        });

        // Same confirm-and-call flow as the listener above, attached to the adapter's other call
        // control.
        adapter.setCall_listener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, final int position) {
                if(list_customer.get(position) != null && TextUtils.isEmpty(list_customer.get(position).getMobile())){
                    ToastUtil.toastShortShow("暂无电话信息，不可拨打");
                }else{
                    DialogUtil.getAlertDialog(getActivity(), null,
                            "确认拨打" + list_customer.get(position).getName() + "客户的电话？", "确定", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:" + list_customer.get(position).getMobile()));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtil.toastShortShow("电话功能不可用");
                                        e.printStackTrace();
                                    }
                                }
                            }).show();
                }
            }
        });

        adapter.setEmail_listener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Copies only when the tapped TextView holds real text, not an empty string or the
                // "暂无" placeholder; other taps do nothing.
                if(!TextUtils.isEmpty(((TextView) v).getText().toString())
                        && !"暂无".equals(((TextView) v).getText().toString())){
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, ((TextView) v).getText().toString()));
                    DialogUtil.getAlertDialog(getActivity(), "已复制到粘贴板", "确定").show();
                }
            }
        });

        adapter.setChat_listener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Without a customerId there is no one to chat with, so only a toast naming the
                // investor is shown.
                if(TextUtils.isEmpty(list_customer.get(position).getCustomerId())){
                    showToast("投资人【" + list_customer.get(position).getName() + "】" +
                            "未安装中金通管家，请联系投资人安装中金通管家，以便更好的为投资人服务。");
                }else{
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // REORDER_TO_FRONT plus CLEAR_TOP bring an already open chat screen forward
                    // instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("chatType", 0);
                    intent.putExtra("userId",
                            list_customer.get(position).getCustomerId());
                    intent.putExtra("userName", list_customer.get(position).getName());
                    intent.putExtra("userAvatar", list_customer.get(position).getAvatar());
                    // Reads the avatar from user, so this branch needs a stored user.
                    intent.putExtra("selfAvatar", user.getAvatar());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped customer object to the detail screen.
        startActivity(CustomerDetailActivity.class, list_customer.get(position));
    }

    /**
     * Requests nothing unless a stored user has a non-empty employee id; then it only closes the
     * refresh header.
     */
    public void getCustomerList() {
        if (user != null && !TextUtils.isEmpty(user.getEmployeeId())) {
            Call<CustomerBean> call = THApplication.getRetrofitInstance()
                    .create(NetAPIs.class)
                    .investorlist(user.getTokenId(), user.getEmployeeId(),
                            user.getOrgId());
            call.enqueue(NetCallback.getNeCallback(getActivity(), new NetCallback.APICallback() {
                @Override
                public void onSuccess(BaseBean result) {
                    // The response data is cast to the customer list. The old list is cleared
                    // first, so a null or empty response leaves the screen empty rather than
                    // stale.
                    List<CustomerDetailBean.Data> list = (List<CustomerDetailBean.Data>) result.getData();
                    list_customer.clear();
                    if (list != null && list.size() > 0) {
                        list_customer.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // refreshComplete is called on success, on failure and in the no-user branch,
                    // so the refresh header is always closed.
                    frame_refresh.refreshComplete();
                }

                @Override
                public void onFailure(BaseError error) {
                    frame_refresh.refreshComplete();
                }
            }));
        } else {
            frame_refresh.refreshComplete();
        }
    }

    /**
     * Linear search over the loaded list: returns the name of the first customer whose customerId
     * equals userID, or "" when userID is empty or no customer matches.
     */
    public String getuserName(String userID) {
        if (!TextUtils.isEmpty(userID)) {
            for (int i = 0; i < list_customer.size(); i++) {
                if (userID.equals(list_customer.get(i).getCustomerId())) {
                    return list_customer.get(i).getName();
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Same search as getuserName, returning the avatar; also returns "" when userID is empty or no
     * customer matches.
     */
    public String getuserAvatar(String userID) {
        if (!TextUtils.isEmpty(userID)) {
            for (int i = 0; i < list_customer.size(); i++) {
                if (userID.equals(list_customer.get(i).getCustomerId())) {
                    return list_customer.get(i).getAvatar();
                }
            }
            return "";
        }
        return "";
    }
}
