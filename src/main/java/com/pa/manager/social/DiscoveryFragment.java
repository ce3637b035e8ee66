/*
 * Shows a paged discovery list in a RecyclerView. The list is filled first from cached recommended
 * and discovery data, then a network request follows, using lastUpdate as the paging cursor. The
 * response callback, the scroll listener and the click listener read and write this fragment's
 * package fields (items, lastUpdate, hasMore, swipeLayout, adapter, layoutManager).
 * onActivityCreated must create the adapter before it calls onFragmentCreate, which uses it.
 */
package com.pa.manager.social;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseFragment;
import com.pa.manager.ui.widget.Mode;
import com.pa.manager.ui.widget.OnLoadListener;
import com.pa.manager.ui.widget.SwipeRefreshLayout;

import java.util.List;

/**
 * 发现 主页
 * 
 * 
 */
public class DiscoveryFragment extends BaseFragment implements OnLoadListener {

	@ViewInject(R.id.ll_top_button)
	private View topButtonLayout;

	@ViewInject(R.id.add)
	private Button addButton;

	@ViewInject(R.id.date_title)
	private TextView dateTitle;

	@ViewInject(R.id.back)
	private Button backButton;

	@ViewInject(R.id.swipe_layout)
	SwipeRefreshLayout swipeLayout;

	@ViewInject(R.id.recyclerview)
	private RecyclerView recyclerView;

	LinearLayoutManager layoutManager;

	FoundRecyclerAdapter adapter;

	/**
	 * Mixed list: when recommended entries exist, index 0 holds that whole list as one element and
	 * the rest are DiscoveryItem objects; the adapter, click listener and scroll listener all read
	 * it.
	 */
	List items;

	// 用于发现列表分页用
	String lastUpdate = null;

	private View rootView = null;

	/**
	 * Set from each response; the scroll listener stops requesting pages once it is false.
	 */
	boolean hasMore = true;

	public DiscoveryFragment() {
		super();
		items = com.google.common.collect.Lists.newArrayList();
	}

	// 上拉到底时刷新
	@NonNull
	private RecyclerView.OnScrollListener createScrollListener() {
		return new DiscoveryScrollListener(DiscoveryFragment.this);
	}

	// 加载发现页面的数据
	final void loadMore() {
		// Marks loading before the request so the scroll listener cannot start a second one while
		// this is outstanding; the callback clears the flag on success and on failure.
		swipeLayout.setLoading(true);
		Api.submitDiscoveryListRequest(lastUpdate,
				new DiscoveryResponseCallback(DiscoveryFragment.this));
	}

	@Override
	public void onLoad() {
		// When the layout reports a load, this only clears the loading flag; pages are fetched
		// through loadMore.
		swipeLayout.setLoading(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls and detached from any earlier parent, since a
		// view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.found_fragment_layout, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		ViewInjector.inject(this, rootView);
		this.setPageName("发现");
		return rootView;
	}

	@Override
	protected void onFragmentCreate() {
		// Rebuilds the list from cached data only; the recommended list is added as a single
		// element ahead of the discovery items.
		items.clear();
		List topDiscoveries = CacheUtils.loadRecommended();
		List discoveries = CacheUtils.loadSortedDiscoveries();

		if (topDiscoveries.size() != 0) {
			items.add(topDiscoveries);
		}
		for (DiscoveryItem discovery : (List<DiscoveryItem>) discoveries) {
			items.add(discovery);
		}

		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		// The adapter must already exist here, which is why onActivityCreated creates it before
		// calling this method.
		if (topDiscoveries.size() == 0) {
			adapter.setShowHeader(false);
		} else {
			adapter.setShowHeader(true);
		}
		adapter.notifyDataSetChanged();
		adapter.setListener(new DiscoveryItemClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		topButtonLayout.setVisibility(View.GONE);
		dateTitle.setText("发现");
		addButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);

		swipeLayout.setOnLoadListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		swipeLayout.setMode(Mode.PULL_FROM_END);
		swipeLayout.setLoadNoFull(false);

		// Created before onFragmentCreate runs, because that method calls setShowHeader and
		// notifyDataSetChanged on it.
		adapter = new FoundRecyclerAdapter(items, getActivity());
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(createScrollListener());

		swipeLayout.setLoading(true);
		// A null cursor makes the next request fetch the first page, and its response then
		// rebuilds the list from cache.
		lastUpdate = null;

		onFragmentCreate();

		loadMore();
	}

}
