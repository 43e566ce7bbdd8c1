package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.R;
import app.util.AppUtils;
import app.util.PrefStore;

import com.google.android.material.tabs.TabLayout;
import com.store.Activity.DashboardActivity;
import com.store.Activity.NewAllAppDownloadActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity activity;

    private void open() {
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        settle();
    }

    static void settle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView1);
    }

    private TextView action(int row) {
        settle();
        return list().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.app_action);
    }

    private View page(Class<? extends Fragment> type, int id) {
        for (Fragment child : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return child.getView().findViewById(id);
            }
        }
        throw new AssertionError(type.getName());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void dashboardWelcomesByNameAndSwitchesTabs() {
        PrefStore.setValue(AppUtils.fullNameKey, "Asha Rao", context);
        open();
        assertEquals("Welcome Asha Rao", DashboardActivity.welcomeText.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        Class<?>[] shown = {BannerFragment.class, ItemListFragment.class, ProfileFragment.class, BannerFragment.class};
        int[] order = {0, 1, 2, 0};
        for (int i = 0; i < order.length; i++) {
            tabs.getTabAt(order[i]).select();
            settle();
            assertTrue(shown[i].isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        }
    }

    @Test
    public void homeListShowsCategoryRowsByInstallStateAndRefreshesOnResume() {
        install(AppUtils.remoteSecurityPackage);
        open();
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals(context.getString(R.string.all_app_title_1),
                ((TextView) list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.app_title)).getText().toString());
        assertEquals("Download", action(0).getText().toString());
        assertEquals("Open", action(1).getText().toString());

        install(AppUtils.protectPackage);
        PrefStore.setValue(AppUtils.positionKey, "0", context);
        controller.pause().resume();
        assertEquals("Open", action(0).getText().toString());
    }

    @Test
    public void cardsSwitchTheListAndASwipeResetsThem() {
        open();
        switchCardsAndSwipe();
    }

    @Test
    public void cardsAndSwipeWorkOnARecreatedHome() {
        open();
        controller.recreate();
        activity = controller.get();
        settle();
        switchCardsAndSwipe();
    }

    private void switchCardsAndSwipe() {
        page(AccountTypeFragment.class, R.id.typeTwoCard).performClick();
        settle();
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(1.07f, page(AccountTypeFragment.class, R.id.secondPanel).getScaleX(), 0.001f);
        page(ToggleFragment.class, R.id.cardTwo).performClick();
        settle();
        assertEquals(1, list().getAdapter().getItemCount());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        settle();
        page(MainFragment.class, R.id.expandCard).performClick();
        settle();
        assertEquals(2, list().getAdapter().getItemCount());
        pager.setCurrentItem(0, false);
        settle();
        assertEquals(1f, page(AccountTypeFragment.class, R.id.secondPanel).getScaleX(), 0.001f);
        page(AccountTypeFragment.class, R.id.typeOneCard).performClick();
        settle();
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals(1.07f, page(AccountTypeFragment.class, R.id.firstPanel).getScaleX(), 0.001f);
    }

    @Test
    public void detailPanelsOpenAndClose() {
        open();
        page(AccountTypeFragment.class, R.id.nextButton).performClick();
        assertEquals(View.VISIBLE, page(AccountTypeFragment.class, R.id.detailPanel).getVisibility());
        assertEquals(context.getString(R.string.next_title),
                ((TextView) page(AccountTypeFragment.class, R.id.titleText)).getText().toString());
        page(AccountTypeFragment.class, R.id.closeButton).performClick();
        assertEquals(View.GONE, page(AccountTypeFragment.class, R.id.detailPanel).getVisibility());
        assertEquals(View.VISIBLE, page(AccountTypeFragment.class, R.id.mainPanel).getVisibility());

        page(ToggleFragment.class, R.id.toggleButtonTwo).performClick();
        assertEquals(View.VISIBLE, page(ToggleFragment.class, R.id.toggleDetailPanel).getVisibility());
        page(ToggleFragment.class, R.id.toggleCloseButton).performClick();
        assertEquals(View.GONE, page(ToggleFragment.class, R.id.toggleDetailPanel).getVisibility());
    }

    @Test
    public void downloadStartsTheCategoryScreenAndOpenSendsTheSession() {
        install(AppUtils.remoteSecurityPackage);
        PrefStore.setValue(AppUtils.apiTokenKey, "token-1", context);
        PrefStore.setValue(AppUtils.imeiKey, "imei-1", context);
        open();
        action(0).performClick();
        Intent download = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewAllAppDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(R.string.all_app_title_1, download.getIntExtra("Name", 0));
        assertEquals(AppUtils.shortCodeAt, download.getStringExtra("appName"));
        assertEquals(AppUtils.protectPackage, download.getStringExtra("App"));

        action(1).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AppUtils.splashScreenActivity, opened.getComponent().getClassName());
        assertEquals("imei-1", opened.getStringExtra("imei"));
        assertEquals("token-1", opened.getStringExtra("token"));
        assertEquals(AppUtils.ORG_ID, opened.getStringExtra("orgId"));
    }

    @Test
    public void openAfterTheAppIsGoneRelabelsTheRow() {
        install(AppUtils.cameraRecorderPackage);
        install(AppUtils.contactsSmsBackupPackage);
        open();
        page(AccountTypeFragment.class, R.id.typeTwoCard).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int row = 0; row < 2; row++) {
            assertEquals("Open", action(row).getText().toString());
            Shadows.shadowOf(context.getPackageManager()).removePackage(row == 0 ? AppUtils.cameraRecorderPackage : AppUtils.contactsSmsBackupPackage);
            action(row).performClick();
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
            assertEquals("Download", action(row).getText().toString());
        }
    }

    @Test
    public void trialBlocksNewsButNotTools() {
        PrefStore.setValue("is_free", "YES", context);
        open();
        page(ToggleFragment.class, R.id.cardOne).performClick();
        action(0).performClick();
        assertEquals("This is a trial version.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());

        page(AccountTypeFragment.class, R.id.typeTwoCard).performClick();
        action(0).performClick();
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
