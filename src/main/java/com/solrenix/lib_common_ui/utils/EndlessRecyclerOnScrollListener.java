/*
 * Calls onLoadMore when a RecyclerView settles with its last item fully visible after a forward
 * scroll. onScrolled keeps the sign of the latest vertical delta, and onScrollStateChanged reads
 * that flag only once scrolling goes idle.
 */
package com.solrenix.lib_common_ui.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

	/**
	 * 标记最近一次滑动是否向上
	 */
	private boolean isSlidingUpward = false;

	@Override
	public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Requires a LinearLayoutManager or a subclass of it: any other manager makes this cast
		// throw, and with no manager set the next line throws on null.
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		// 如果滚动状态为空闲，并且当前展示的条目是最后一条并且是向上滑动的话，我们就去加载更多
		if (newState == RecyclerView.SCROLL_STATE_IDLE // 判断滚动状态是否为空闲状态
				&& linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 // 判断末尾显示条目是否为最后
				&& isSlidingUpward) { // 判断标志为向上滚动
			onLoadMore();
		}
	}

	@Override
	public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// 如果dy大于零，则为向上滑动
		isSlidingUpward = dy > 0;
	}

	/**
	 * 加载更多的回调
	 */
	public abstract void onLoadMore();

}
