// Stand-in for the unserved library ru.alexbykov:nopaginate 0.9.x: only the members this app calls.
package ru.alexbykov.nopaginate.paginate;

import androidx.recyclerview.widget.RecyclerView;

import ru.alexbykov.nopaginate.callback.OnLoadMoreListener;

public class NoPaginateBuilder {

    private final RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;

    NoPaginateBuilder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public NoPaginateBuilder setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        return this;
    }

    public NoPaginate build() {
        return new NoPaginate(recyclerView, onLoadMoreListener);
    }
}
