// Stand-in for the unserved library ru.alexbykov:nopaginate 0.9.x: only the members this app calls.
package ru.alexbykov.nopaginate.callback;

/** What a paginated screen shows: the loading and error footers and the end of the data. */
public interface PaginateView {
    void showPaginateLoading(boolean show);

    void showPaginateError(boolean show);

    void setPaginateNoMoreData(boolean show);
}
