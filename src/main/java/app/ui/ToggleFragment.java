package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AppListAdapter;
import app.R;
import app.util.AppUtils;
import app.util.PrefStore;

/**
 * Two selectable cards, each loading a different list into the shared RecyclerView, plus two
 * option buttons that open a shared detail panel.
 */
public class ToggleFragment extends Fragment {
    private boolean expanded = false;
    private boolean enabled = true;
    private TextView titleText, subtitleText; // Reused TextViews
    private ImageView iconImage; // Reused ImageView for icon
    private Button buttonOne, buttonTwo;
    private ImageButton closeButton;
    private LinearLayout listPanel;
    private RelativeLayout detailPanel, panelOne, panelTwo; // Panels
    private CardView cardOne, cardTwo;
    private AppListAdapter adapter; // Adapter for the RecyclerView
    private RecyclerView recyclerView;

    // Constructor to initialize ToggleFragment with adapter and recyclerView
    public ToggleFragment() {}

    /**
     * recyclerView must be non-null before either card is clicked, because both listeners call
     * setAdapter on it. After the no-argument form, onCreateView takes it from the home's view.
     */
    public ToggleFragment(AppListAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    // Method to collapse both panels (first and second) using scale animation
    public void collapsePanels() {
        // panelOne stays null until bindViews runs. Scale 1f is the unselected size that the card
        // listeners check.
        if (panelOne != null) {
            panelOne.animate().scaleX(1f).scaleY(1f).setDuration(135);
            panelTwo.animate().scaleX(1f).scaleY(1f).setDuration(135);
        }
    }
    @Override
    public void onResume() {
        // Refreshes only when a non-empty value is stored under AppUtils.positionKey and an adapter
        // exists. That adapter belongs to whichever card was picked last.
        super.onResume();
        String category = PrefStore.getString(AppUtils.positionKey, "", this.getActivity());
        if (!category.isEmpty()) {
            if (adapter != null) adapter.refresh();
        }
    }

    // Listeners for clicking on cardOne and cardTwo
    public void setupCardListeners() {
        // A card reacts only while its panel is exactly 1f. Clicks on the already enlarged card,
        // or during the 135 ms scale animation, do nothing.
        cardOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlight the first card and load its list
                if (panelOne.getScaleX() == 1f) {
                    // Expand first panel
                    panelOne.animate().scaleX(1.07f).scaleY(1.07f).setDuration(135);
                    // Returning the other panel to 1f keeps only one card enlarged and makes that
                    // card clickable again.
                    panelTwo.animate().scaleX(1f).scaleY(1f).setDuration(135);

                    // Every selection replaces the adapter field, so a later refresh acts on the
                    // list now shown.
                    adapter = new AppListAdapter(getActivity(), 2);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The gradient background marks the selected card, and the other card gets the
                    // plain one.
                    cardOne.setBackgroundResource(R.drawable.button_gradient);
                    cardTwo.setBackgroundResource(R.drawable.cardview_bg_color);
                }
            }
        });

        cardTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlight the second card and load its list
                if (panelTwo.getScaleX() == 1f) {
                    // Expand second panel
                    panelTwo.animate().scaleX(1.07f).scaleY(1.07f).setDuration(135);
                    panelOne.animate().scaleX(1f).scaleY(1f).setDuration(135);

                    // Same steps as cardOne with the panels swapped and a different list argument.
                    adapter = new AppListAdapter(getActivity(), 3);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    cardTwo.setBackgroundResource(R.drawable.button_gradient);
                    cardOne.setBackgroundResource(R.drawable.cardview_bg_color);
                }
            }
        });

    }

    // Bind XML views to Java components
    public void bindViews(View view) {
        // Initialize the cards and panels
        cardOne = view.findViewById(R.id.cardOne);
        cardTwo = view.findViewById(R.id.cardTwo);
        detailPanel = view.findViewById(R.id.toggleDetailPanel);
        buttonOne = view.findViewById(R.id.toggleButtonOne);
        buttonTwo = view.findViewById(R.id.toggleButtonTwo);
        // Initialize buttons
        closeButton = view.findViewById(R.id.toggleCloseButton);
        listPanel = view.findViewById(R.id.toggleListPanel);
        panelOne = view.findViewById(R.id.panelOne);
        panelTwo = view.findViewById(R.id.panelTwo);
        // Initialize reusable detail panel views
        titleText = view.findViewById(R.id.toggleTitleText);
        subtitleText = view.findViewById(R.id.toggleSubtitleText);
        iconImage = view.findViewById(R.id.toggleIconImage);
        AppUtils.hideForTestAccount(panelTwo, getActivity());
    }

    // Setup button listeners for detail panel
    public void setupButtonListeners() {
        // Button 1 click listener
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int title = R.string.toggle_option_one_title;
                int subtext = R.string.toggle_option_one_text;
                int imageRes = R.drawable.toggle_option_one_icon;

                titleText.setText(title);
                subtitleText.setText(subtext);
                iconImage.setImageResource(imageRes);
                // The list is hidden as the detail panel is shown, so only one of the two is ever
                // visible.
                listPanel.setVisibility(View.GONE);
                detailPanel.setVisibility(View.VISIBLE);
            }
        });

        // Button 2 click listener
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int title = R.string.toggle_option_two_title;
                int subtext = R.string.toggle_option_two_text;
                int imageRes = R.drawable.toggle_option_two_icon;

                titleText.setText(title);
                subtitleText.setText(subtext);
                iconImage.setImageResource(imageRes);
                listPanel.setVisibility(View.GONE);
                detailPanel.setVisibility(View.VISIBLE);
            }
        });

        // Close button click listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPanel.setVisibility(View.GONE);
                listPanel.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_toggle, container, false);

        // Views are bound first because both setup methods use the bound fields.
        bindViews(view);
        if (recyclerView == null) recyclerView = getParentFragment().getView().findViewById(R.id.recyclerView1);
        setupCardListeners();
        setupButtonListeners();
        // The list panel always starts visible, whatever the layout's own visibility says.
        listPanel.setVisibility(View.VISIBLE); // Show the panel with both buttons
        return view;
    }

}
