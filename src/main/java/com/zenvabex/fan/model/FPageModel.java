package com.zenvabex.fan.model;

/**
 * Client-side paging state of a list: refresh asks for page 1, load-more for the page after the
 * last one loaded.
 */
public class FPageModel {

    private int page;
    private boolean hasNext = true;

    public int getPageForRequest(boolean loadMore) {
        return loadMore ? page + 1 : 1;
    }

    public boolean hasNextPage() {
        return hasNext;
    }

    public void updatePageOnSuccess(boolean loadMore, boolean hasNext) {
        page = loadMore ? page + 1 : 1;
        this.hasNext = hasNext;
    }
}
