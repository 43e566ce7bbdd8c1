/*
 * Shows a vertical list of settings rows: the view inflates the action-list layout and gives its
 * RecyclerView a linear layout manager and a SettingsAdapter built from the host activity.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SettingsAdapter;

import res.IdRes;
import res.LayoutRes;

public class ItemListFragment extends Fragment {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_action_list, container, false);

        // Initialize RecyclerView
        recyclerView = view.findViewById(IdRes.recycler_view);
        // LinearLayoutManager defaults to vertical orientation, so rows stack top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Set the adapter
        SettingsAdapter adapter = new SettingsAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        return view;
    }

}
