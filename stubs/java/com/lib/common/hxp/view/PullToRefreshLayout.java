// Stand-in for the PullToRefreshLayout library (not served by any registry): only its listener is used here.
package com.lib.common.hxp.view;

public class PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
