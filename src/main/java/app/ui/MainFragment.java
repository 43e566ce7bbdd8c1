/*
 * Shows two selectable cards above a list panel that can swap with a detail panel. Tapping
 * expandCard scales its panel up and puts a new AppListAdapter on a shared RecyclerView; tapping
 * comingSoonCard only shows a toast. buttonOne and buttonTwo fill the same title, subtitle and
 * icon views, then hide listPanel and show detailPanel, and closeButton reverses that swap.
 * onCreateView binds the views before adding the listeners, because every listener reads fields
 * that bindViews fills. The RecyclerView comes either from the constructor or from the parent
 * fragment's view.
 */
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AppListAdapter;
import app.R;
import app.util.AppUtils;
import app.util.PrefStore;

public class MainFragment extends Fragment {
    private AppListAdapter adapter;
    private RecyclerView recyclerView;
    private boolean expanded = false;
    private boolean enabled = true;
    private RelativeLayout firstPanel, secondPanel, detailPanel; // Panels
    private LinearLayout listPanel;
    private Button buttonOne, buttonTwo;
    private ImageButton closeButton;
    private TextView titleText, subtitleText; // Reused TextViews
    private ImageView iconImage; // Reused ImageView for icon
    CardView expandCard, comingSoonCard;

    /**
     * A fragment needs a public no-argument constructor so it can be recreated. Through this
     * constructor adapter starts as null, and onCreateView takes recyclerView from the home's view.
     */
    public MainFragment(){}

    /**
     * Not used when the system recreates the fragment. The no-argument constructor runs instead,
     * so adapter and recyclerView must then be rebuilt or looked up again.
     */
    public MainFragment(AppListAdapter adapter, RecyclerView recyclerView){
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    // Method to collapse both panels (first and second) using scale animation
    public void collapsePanels() {
        // Before onCreateView, firstPanel is null and this does nothing. Afterwards both panels
        // animate back to scale 1, which lets the next expandCard tap take effect.
        if(firstPanel != null) {
            secondPanel.animate().scaleX(1f).scaleY(1f).setDuration(135);
            firstPanel.animate().scaleX(1f).scaleY(1f).setDuration(135);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty default stands for a missing key, so a refresh happens only when some non-empty
        // value was stored.
        String category = PrefStore.getString(AppUtils.positionKey, "", this.getActivity());
        if (!category.isEmpty()) {
            // adapter is null after the no-argument constructor until a card tap creates one.
            if (adapter != null) adapter.refresh();
        }
    }

    public void setupCardListeners() {
        expandCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlight the first card and load its list
                if (firstPanel.getScaleX() == 1f) {
                    // Expand first panel
                    firstPanel.animate().scaleX(1.07f).scaleY(1.07f).setDuration(135);
                    // The scale check above also ignores taps while firstPanel is mid-animation or
                    // already at 1.07. For example, a second tap 50 ms after the first sees a
                    // scale between 1 and 1.07 and is skipped.
                    secondPanel.animate().scaleX(1f).scaleY(1f).setDuration(135);

                    // Each accepted tap replaces the field, so onResume later refreshes this
                    // newest adapter.
                    adapter = new AppListAdapter(getActivity(), 4);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The background swap marks which card is selected, independent of the scale
                    // animation.
                    expandCard.setBackgroundResource(R.drawable.button_gradient);
                    comingSoonCard.setBackgroundResource(R.drawable.cardview_bg_color);

                }
            }
        });
        // Click listener for the second card (secondPanel)
        this.comingSoonCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // secondPanel is only ever animated to scale 1 in this class, so in practice this
                // check passes on every tap.
                if (secondPanel.getScaleX() == 1f) {
                    Toast.makeText(getActivity(), "Coming Soon....", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * findViewById returns null for ids missing from this layout. Every setup method after this
     * dereferences these fields.
     */
    public void bindViews(View view) {
        // Initialize the cards and panels
        expandCard = view.findViewById(R.id.expandCard);
        comingSoonCard = view.findViewById(R.id.comingSoonCard);

        this.firstPanel = view.findViewById(R.id.firstPanel);
        this.secondPanel = view.findViewById(R.id.secondPanel);

        this.listPanel = view.findViewById(R.id.listPanel);
        this.detailPanel = view.findViewById(R.id.detailPanel);

        // Initialize reusable detail panel views
        this.titleText = view.findViewById(R.id.titleText);
        this.subtitleText = view.findViewById(R.id.subtitleText);

        // Initialize buttons
        this.buttonOne = view.findViewById(R.id.buttonOne);
        this.buttonTwo = view.findViewById(R.id.buttonTwo);
        this.closeButton = view.findViewById(R.id.closeButton);

        // Initialize reusable detail panel views
        this.iconImage = view.findViewById(R.id.iconImage);
    }

    /**
     * Both option buttons write into the same three views, so whichever was tapped last decides
     * what detailPanel shows.
     */
    public void setupButtonListeners() {
        // Button 1 click listener

        buttonOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int title = R.string.main_option_one_title;
                int subtext = R.string.main_option_one_text;
                int imageRes = R.drawable.main_option_one_icon;

                titleText.setText(title);
                subtitleText.setText(subtext);
                iconImage.setImageResource(imageRes);
                // GONE removes listPanel from layout entirely, so detailPanel takes its space
                // instead of overlapping it.
                listPanel.setVisibility(View.GONE);
                detailPanel.setVisibility(View.VISIBLE);
            }
        });

        // Button 2 click listener
        buttonTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int title = R.string.main_option_two_title;
                int subtext = R.string.main_option_two_text;
                int imageRes = R.drawable.main_option_two_icon;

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
                // Only visibility changes. The detail views keep the last option's text and icon
                // until another button overwrites them.
                detailPanel.setVisibility(View.GONE); // Hide the detail panel
                listPanel.setVisibility(View.VISIBLE); // Show the panel with both buttons
            }
        });

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
       bindViews(view);
       // Needs a parent fragment whose view already exists and contains recyclerView1; without
       // one, this line throws.
       if (recyclerView == null) recyclerView = getParentFragment().getView().findViewById(R.id.recyclerView1);
       // Must follow the recyclerView lookup, because the expandCard listener calls setAdapter on
       // that field.
       setupCardListeners();
       setupButtonListeners();

        return view;
    }
}
