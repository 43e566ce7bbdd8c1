/*
 * Lets the user pick one of two card types that drive a shared RecyclerView's list, and shows
 * detail text for the next and help actions. Tapping a card enlarges its panel, shrinks the other,
 * and puts a new AppListAdapter of type 0 or 1 on the list, which onResume later refreshes. The
 * next and help buttons fill one detail panel with their own title, description and image and show
 * it in place of the main panel, and close switches back. bindViews must run before
 * setupCardClicks and setupButtons, because both attach listeners to the views it finds.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.transition.AutoTransition;

import app.adapters.AppListAdapter;

import app.util.AppUtils;
import app.util.PrefStore;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class AccountTypeFragment extends Fragment {

    /**
     * The framework recreates fragments through this constructor, so adapter is null on that path
     * and onCreateView takes recyclerView from the home's view.
     */
    public AccountTypeFragment(){

    }

    /**
     * Set by the two-argument constructor or replaced on each card selection; after a framework
     * recreation it stays null until a card is tapped, so onResume refreshes nothing before then.
     */
    private AppListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Returns both panels to scale 1 over 135 ms, which lets the enlarged card react to taps
     * again, since each card's click handler acts only at scale exactly 1. Does nothing when
     * called before onCreateView.
     */
    public void resetCardScale() {

        if (mainPanel != null) {
            // mainPanel is only set once the views are bound
            firstPanel.animate().scaleX(1f).scaleY(1f).setDuration(135);
            secondPanel.animate().scaleX(1f).scaleY(1f).setDuration(135);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty string, the default, means nothing is stored under positionKey, and the list is
        // left as it is.
        String action_list = PrefStore.getString(AppUtils.positionKey,"",getActivity());
            if (!action_list.isEmpty()) {

                if (adapter != null) {
                    adapter.refresh();
                }

            }

    }

    public AccountTypeFragment(AppListAdapter adapter,RecyclerView recyclerView){
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    private RelativeLayout firstPanel,secondPanel,detailPanel;
    private Button nextButton,helpButton;
    private ImageButton closeButton;
    private ImageView illustration;
    private TextView titleText,descriptionText;
    private CardView typeOneCard,typeTwoCard;
    private boolean hasSelection = false;
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(LayoutRes.account_type, container, false);
        bindViews(view);
        // Requires this fragment to be a child of a fragment whose view already exists and
        // contains IdRes.recyclerView1; otherwise getParentFragment or getView returns null here.
        if (recyclerView == null) recyclerView = getParentFragment().getView().findViewById(IdRes.recyclerView1);
        setupCardClicks();
        setupButtons();

        // Starts with type one marked as chosen: its panel grows to 1.05 and gets the hover
        // background. Because that scale is not 1, tapping card one does nothing until card two is
        // tapped or resetCardScale runs.
        firstPanel.animate().scaleX(1.05f).scaleY(1.05f).setDuration(135);
        secondPanel.animate().scaleX(1f).scaleY(1f).setDuration(135);
        typeOneCard.setBackgroundResource(DrawableRes.hover);
        typeTwoCard.setBackgroundResource(DrawableRes.card);
        mainPanel.setVisibility(View.VISIBLE);

        return view;
    }

    private LinearLayout mainPanel;

    public void setupCardClicks() {

        typeOneCard.setOnClickListener(v -> {



            // The exact-1 test turns a tap on the already enlarged card into a no-op, and also
            // ignores taps during the animation, when the scale is somewhere between 1 and 1.07.
            if (firstPanel.getScaleX() == 1f) {

                firstPanel.animate().scaleX(1.07f).scaleY(1.07f).setDuration(135);
                secondPanel.animate().scaleX(1f).scaleY(1f).setDuration(135);

                // A new adapter of type 0 replaces the current one, and it is also stored for onResume
                // to refresh.
                adapter = new AppListAdapter(getActivity(), 0);
                recyclerView.setAdapter(adapter);
                adapter.refresh();

                typeOneCard.setBackgroundResource(DrawableRes.hover);
                typeTwoCard.setBackgroundResource(DrawableRes.card);
            }
        });

        typeTwoCard.setOnClickListener(v -> {

            // Mirrors card one: marks type two as chosen and puts a type 1 adapter on the list.
            if (secondPanel.getScaleX() == 1f) {

                secondPanel.animate().scaleX(1.07f).scaleY(1.07f).setDuration(135);
                firstPanel.animate().scaleX(1f).scaleY(1f).setDuration(135);

                adapter = new AppListAdapter(getActivity(), 1);
                recyclerView.setAdapter(adapter);
                adapter.refresh();

                typeTwoCard.setBackgroundResource(DrawableRes.hover);
                typeOneCard.setBackgroundResource(DrawableRes.card);
            }
        });
    }

    public void bindViews(View view) {

        firstPanel = view.findViewById(IdRes.firstPanel);
        secondPanel = view.findViewById(IdRes.secondPanel);
        mainPanel   = view.findViewById(IdRes.mainPanel);
        detailPanel = view.findViewById(IdRes.detailPanel);

        typeOneCard = view.findViewById(IdRes.typeOneCard);
        typeTwoCard = view.findViewById(IdRes.typeTwoCard);

        illustration = view.findViewById(IdRes.illustration);
        titleText = view.findViewById(IdRes.titleText);
        descriptionText = view.findViewById(IdRes.descriptionText);

        closeButton = view.findViewById(IdRes.closeButton);
        nextButton = view.findViewById(IdRes.nextButton);
        helpButton = view.findViewById(IdRes.helpButton);
    }

    public void setupButtons() {

        nextButton.setOnClickListener(v -> {

            int title = StringRes.next_title;
            int desc = StringRes.next_description;
            int icon = DrawableRes.next_illustration;

            // Animates the layout change under typeOneCard only; the help button switches the same
            // views without a transition.
            TransitionManager.beginDelayedTransition(
                    typeOneCard,
                    new AutoTransition()
            );

            titleText.setText(title);
            descriptionText.setText(desc);
            illustration.setImageResource(icon);

            mainPanel.setVisibility(View.GONE);
            detailPanel.setVisibility(View.VISIBLE);
        });

        helpButton.setOnClickListener(v -> {

            int title = StringRes.help_title;
            int desc = StringRes.help_description;
            int icon = DrawableRes.help_illustration;

            titleText.setText(title);
            descriptionText.setText(desc);
            illustration.setImageResource(icon);

            mainPanel.setVisibility(View.GONE);
            detailPanel.setVisibility(View.VISIBLE);
        });

        closeButton.setOnClickListener(v -> {

            detailPanel.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);

        });
    }
}
