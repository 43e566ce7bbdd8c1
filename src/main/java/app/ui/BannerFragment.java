/*
 * Builds a banner screen from three parts: an auto-cycling image slider, a horizontal RecyclerView
 * showing an AppListAdapter, and a ViewPager. The ViewPager's PagerAdapter gets that same adapter
 * and RecyclerView. onCreateView sets things up in a fixed order: it finds the views, creates
 * itemAdapter, then builds the pager, and only after that attaches the adapter to the list.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapters.AppListAdapter;
import app.adapters.ImageSliderAdapter;
import app.adapters.PagerAdapter;
import app.R;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

public class BannerFragment extends Fragment {
    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private SliderView slider;
    private RecyclerView recyclerView;
    private AppListAdapter itemAdapter;

    /**
     * Does nothing when the layout has no viewPager. In that case pagerAdapter stays null.
     */
    public void setupViewPager() {

        if(viewPager != null) {
            // Create the adapter
            pagerAdapter = new PagerAdapter(getChildFragmentManager(), itemAdapter, this.recyclerView);
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {
                    // onPageScrolled fires many times during a single drag, so refreshFragment
                    // runs repeatedly for the same position, not once per page change.
                    pagerAdapter.refreshFragment(position);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        slider = view.findViewById(R.id.imageSlider);
        viewPager = view.findViewById(R.id.viewPager);
        ImageSliderAdapter adapter = new ImageSliderAdapter(getActivity());

        slider.setSliderAdapter(adapter);
        slider.setIndicatorAnimation(IndicatorAnimationType.WORM);
        slider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        slider.setAutoCycleDirection(2);
        slider.setIndicatorSelectedColor(Color.WHITE);
        slider.setIndicatorUnselectedColor(Color.GRAY);
        // With auto-cycle on, the slider advances every 4 seconds.
        slider.setScrollTimeInSec(4);
        // Called after all the slider settings above are applied.
        slider.startAutoCycle();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView1);

        // Set the layout manager to LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // Set the adapter
        itemAdapter = new AppListAdapter(this.getActivity(), 0);
        setupViewPager();
        // The list and the PagerAdapter now share this RecyclerView and adapter instance.
        recyclerView.setAdapter(itemAdapter);

        return view;
    }
}
