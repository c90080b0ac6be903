/*
 * Scroll listener for the list screen with both callbacks empty, so attaching it changes no
 * scrolling behaviour; the activity argument is not stored.
 */
package app.ui.handlers;

import androidx.recyclerview.widget.RecyclerView;

import ganesh.puja.aarti.activities.ListViewActivity;

public class ListViewScrollListener extends RecyclerView.OnScrollListener {

    @SuppressWarnings("unused")
    public ListViewScrollListener(ListViewActivity activity) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
