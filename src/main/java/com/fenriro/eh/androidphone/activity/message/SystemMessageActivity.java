/*
 * Shows the signed-in user's system messages in a list that can be pulled to refresh or scrolled
 * to load more. The activity keeps one message list, shared by the adapter and the
 * refresh/load-more list view. Each network reply either replaces that list (page 0) or adds to
 * it, then tells the adapter to redraw and ends the list view's refresh or load state. The page
 * counter is the only paging state; refreshList and loadMoreList move it before each request.
 */
package com.fenriro.eh.androidphone.activity.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.adapter.MessageSystemAdapter;
import com.fenriro.eh.androidphone.finals.ProjectConstant;
import com.fenriro.eh.androidphone.framework.BaseActivity;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.net.BaseError;
import com.fenriro.eh.androidphone.framework.net.NetCallback;
import com.fenriro.eh.androidphone.framework.util.SPUtil;
import com.fenriro.eh.androidphone.framework.widgets.RefreshLoadMoreListView;
import com.fenriro.eh.androidphone.model.BaseBean;
import com.fenriro.eh.androidphone.model.MessageBean;
import com.fenriro.eh.androidphone.model.UserBean;
import com.fenriro.eh.androidphone.net.NetAPIs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SystemMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		RefreshLoadMoreListView.ListEvent {

	private RefreshLoadMoreListView lv_refresh_load;
	/**
	 * The adapter and list view get this same instance, so it must be changed in place (clear,
	 * addAll) and never reassigned, or they stop seeing new items.
	 */
	private ArrayList<MessageBean.Data> al_message;
	private MessageSystemAdapter adapter;
	private UserBean.Data user;
	/**
	 * Zero-based page index, sent as text with every request; for example, after two load-mores it
	 * holds 2 and "2" is sent.
	 */
	private int page = 0;


	public SystemMessageActivity() {
		super(R.layout.act_message_system);
	}

	@Override
	public void findIds() {
		al_message = new ArrayList<MessageBean.Data>();
		adapter = new MessageSystemAdapter(this, al_message);
		// The activity itself goes in alongside the shared list and adapter, and receives the
		// refresh and load-more events.
		lv_refresh_load = new RefreshLoadMoreListView(this, al_message,adapter, this, this);
	}

	@Override
	public void initViews() {
		// Read once when the screen starts; every later request, refresh and load-more reuses this
		// copy.
		user = (UserBean.Data)SPUtil.getObjectFromShare(this,ProjectConstant.KEY_USERINFO);
		initTitle("系统消息");
	
		getMessageList();
	}

	@Override
	public void refreshList() {
		// Going back to page 0 makes the next successful reply replace the whole list, not add to
		// it.
		page =0;
		getMessageList();
	}

	@Override
	public void loadMoreList() {
		// Moves forward before the request; the failure path below undoes this step.
		page ++;
		getMessageList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private void getMessageList() {
		// Without a stored user that has an employee id, nothing is requested and the loading
		// state only ends.
		if (user != null && !TextUtils.isEmpty(user.getEmployeeId())) {
			Call<MessageBean> call = THApplication.getRetrofitInstance().create(NetAPIs.class)
					.messagelist(user.getTokenId(),user.getEmployeeId(),user.getOrgId(), "", ""+ProjectConstant.PAGE_SIZE, ""+page);
			call.enqueue(NetCallback.getNeCallback(SystemMessageActivity.this, new NetCallback.APICallback() {

				@Override
				public void onSuccess(BaseBean result) {
					List<MessageBean.Data> list = (List<MessageBean.Data>) result.getData();
					// The list is cleared only when page-0 data has arrived, so the old items stay
					// visible until the refresh replies.
					if(page == 0)
						al_message.clear();
					if(list != null && list.size()>0)
						al_message.addAll(list);
					// Redraw and listFinish run even when the page is empty, so the spinner always
					// stops.
					adapter.notifyDataSetChanged();
					lv_refresh_load.listFinish();
				}

				@Override
				public void onFailure(BaseError error) {
					// A failed request ends the refresh or load state; the items already shown
					// stay, and a failed load-more takes its page back so the next one asks again.
					if (page > 0)
						page--;
					lv_refresh_load.listFinish();
				}
			}));
		} else {
			lv_refresh_load.listFinish();
		}
	}
}
