// Stand-in for the unserved library ru.alexbykov:nopaginate 0.9.x: only the members this app calls.
package ru.alexbykov.nopaginate.callback;

public interface OnLoadMoreListener {
    void onLoadMore();
}
