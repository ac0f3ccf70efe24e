/*
 * Hosts any RecyclerView.Adapter in a vertically scrolling RecyclerView built in code. The adapter
 * is held in a field set by of() or by a subclass constructor, not in the fragment's arguments, so
 * it is not carried over when the system recreates the fragment. BaseActivity discards saved
 * fragment state for that reason.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page showing one list: a RecyclerView with the adapter it is given.
 */
public class ListPageFragment extends Fragment {
    RecyclerView.Adapter adapter;

    public static ListPageFragment of(RecyclerView.Adapter adapter) {
        ListPageFragment fragment = new ListPageFragment();
        fragment.adapter = adapter;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call creates a new RecyclerView but attaches the same adapter, so the page keeps
        // its data when its view is rebuilt.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
