/*
 * Binds a pull-to-refresh frame, a load-more container and a ListView, found by id under a root
 * view, to a caller's list and adapter. Pulling down turns load-more back on and calls
 * ListEvent.refreshList, and reaching the list end calls loadMoreList. The caller feeds each
 * fetched page to refreshData, which clears first, or to loadMoreData, which appends, turns
 * load-more off on an empty or short page and notifies the adapter. The caller then calls
 * listFinish to stop the refresh animation and restate the load-more state.
 */
package com.fenriro.eh.androidphone.framework.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.finals.ProjectConstant;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 *
 * 下拉刷新FrameLayout和加载更多ListView封装
 *
 */
public class RefreshLoadMoreListView {

	/**
	 * Last value given to setCanLoadMore, which listFinish reports again.
	 */
	private boolean hasMore = true;
	private boolean canLoadMore = true;
	private Activity activity;
	private View rootView;
	private PtrClassicFrameLayout frame_refresh;
	private LoadMoreListViewContainer container_loadmore;
	private ListView lv_comm;
	private BaseAdapter adapter;
	private ListEvent listEvent;
	private AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * The caller's list, cleared and appended to in place, so the adapter shows these changes only
	 * if it reads the same list.
	 */
	protected List mList;


	/**
	 *
	 * @param rootView
	 * @param list      当前列表list
	 * @param adapter   适配器
	 * @param listEvent 刷新和加载更多回调接口
	 */
	public RefreshLoadMoreListView(View rootView, List list, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener, ListEvent listEvent) {
		// With no activity there is no decor view to fall back on, so rootView must be non-null
		// here.
		this(null, rootView, list, adapter, onItemClickListener, listEvent, null);
	}

	/**
	 *
	 * @param activity
	 * @param list      当前列表list
	 * @param adapter   适配器
	 * @param listEvent 刷新和加载更多回调接口
	 */
	public RefreshLoadMoreListView(Activity activity, List list, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener, ListEvent listEvent) {
		this(activity, null, list, adapter, onItemClickListener, listEvent, null);
	}

	/**
	 *
	 * @param activity
	 * @param rootView  根 view
	 * @param list      当前列表list
	 * @param adapter   适配器
	 * @param listEvent 刷新和加载更多回调接口
	 */
	public RefreshLoadMoreListView(Activity activity, View rootView, List list, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener, ListEvent listEvent, View headView) {
		this.activity = activity;
		this.rootView = rootView;

		// With no root view given, the ids are looked up in the activity window's whole decor
		// view.
		if (rootView == null) {
			this.rootView = activity.getWindow().getDecorView();
		}
		this.mList = list;
		this.adapter = adapter;
		this.onItemClickListener = onItemClickListener;
		this.listEvent = listEvent;

		// The layout must hold frame_refresh, container_loadmore and lv_comm with these view
		// types, or the casts or later calls fail.
		frame_refresh = (PtrClassicFrameLayout) this.rootView.findViewById(R.id.frame_refresh);
		container_loadmore = (LoadMoreListViewContainer) this.rootView.findViewById(R.id.container_loadmore);
		lv_comm = (ListView) this.rootView.findViewById(R.id.lv_comm);

		initViews(headView);
	}

	/**
	 * 分页列表Event
	 */
	public static interface ListEvent {
		/**刷新列表*/
		void refreshList();

		/**加载更多列表*/
		void loadMoreList();
	}

	/**
	 * 初始化View
	 */
	public void initViews(View headView) {

		// The pull check tests lv_comm rather than the content view passed in, so a refresh starts
		// only when the list is scrolled to its top.
		frame_refresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, lv_comm, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// A previous short page may have turned load-more off, so it is re-enabled before
				// fresh data is requested.
				setCanLoadMore(true);
				if (listEvent != null) {
					listEvent.refreshList();
				}
			}
		});

		container_loadmore.useDefaultHeader();
		container_loadmore.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				if (listEvent != null) {
					listEvent.loadMoreList();
				}
			}
		});
		// The header is added before setAdapter, which older Android versions require.
		if (headView != null) {
			lv_comm.addHeaderView(headView);
		}
		if (onItemClickListener != null) {
			lv_comm.setOnItemClickListener(onItemClickListener);
		}
		// A null adapter is skipped here, but refreshData and loadMoreData still call
		// notifyDataSetChanged on it.
		if (adapter != null) {
			lv_comm.setAdapter(adapter);
		}
	}


	/**
	 * 获取下拉刷新容器
	 * @return
	 */
	public PtrClassicFrameLayout getRefreshFrame() {
		return frame_refresh;
	}

	/**
	 * 获取加载更多容器
	 * @return
	 */
	public LoadMoreListViewContainer getLoadMoreContainer() {
		return container_loadmore;
	}

	/**
	 * 获取ListView
	 * @return
	 */
	public ListView getListview() {
		return lv_comm;
	}

	/**
	 * 刷新
	 * @param list 刷新获得的数据
	 */
	public void refreshData(List list) {
		// Refresh reuses the append path after clearing, so an empty refresh result leaves an
		// empty list with load-more off.
		mList.clear();
		loadMoreData(list);
	}

	/**
	 * 加载更多
	 * @param list 加载更多获得的数据
	 */
	public void loadMoreData(List list) {
		if (list == null || list.size() == 0) {
			setCanLoadMore(false);//默认判断无数据不能上拉 loadmore
		} else {
			mList.addAll(list);
			// A page of fewer than PAGE_SIZE (15) items is taken as the last one. For example, 15
			// items keep load-more on, while 14 turn it off.
			if (list.size() < ProjectConstant.PAGE_SIZE) {
				setCanLoadMore(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 列表加载完毕 reset UI
	 */
	public void listFinish() {
		frame_refresh.refreshComplete();
		// The empty flag and the stored hasMore let the footer show either the empty state or the
		// no-more state.
		container_loadmore.loadMoreFinish(mList.size() == 0, hasMore);
	}

	/**
	 * 是否可以继续加载
	 * @param hasMore
	 */
	public void setCanLoadMore(boolean hasMore) {
		this.hasMore = hasMore;
		// The flag is stored for listFinish and also pushed to the footer at once, using the
		// list's current emptiness.
		container_loadmore.loadMoreFinish(mList.size() == 0, hasMore);
	}


}
