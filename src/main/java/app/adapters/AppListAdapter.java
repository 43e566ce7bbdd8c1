/*
 * Supplies a RecyclerView with one card per app in a chosen category. Each card shows an icon, a
 * title, and a label set to the download or open string depending on whether the app's package is
 * installed. The category number given to the constructor selects one group of parallel arrays.
 * getItemCount, bindItem and the click handler all index that group with the adapter position, so
 * every array read in a group needs at least as many entries as its titles array. Tapping the
 * label either starts a category-specific download screen with the row's details as extras, or
 * launches the installed app, passing stored device, language and token values when a class name
 * is known. Categories 2 to 5 consult the "is_free" preference and show a trial toast instead when
 * it equals YES.
 */
package app.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.store.Activity.EntertainmentAppDownloadActivity;
import com.store.Activity.HealthAppDownloadActivity;
import com.store.Activity.NewAllAppDownloadActivity;
import com.store.Activity.NewsAppDownloadActivity;
import com.store.Activity.ToolsAppDownloadActivity;

import java.util.Locale;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import app.util.AppUtils;
import app.util.PrefStore;

/**
 * Raw RecyclerView.Adapter type, so onBindViewHolder receives the base ViewHolder and must cast it
 * back to AppViewHolder.
 */
public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * Host activity: it supplies the package manager, string lookups and preferences, and it
     * receives startActivityForResult, so the download screen's result goes to it rather than to
     * this adapter.
     */
    private Activity activity;
    // 0 all, 1 tools, 2 news, 3 entertainment, 4 health, 5 coming soon
    private int category;
    /**
     * Overwritten from preferences on every open tap just before being put into the launch intent;
     * no other method reads them, so they carry nothing between taps.
     */
    private String imei,language,token;

    /**
     * Category 0 data. Icons, titles, short names, descriptions, packages, class names, URLs and
     * gif images share one index, so position 2 takes the third entry of each array for the same
     * app. Reordering the apps means reordering every array in the group together.
     */
    int[] allIcons = {DrawableRes.all_app_icon_1, DrawableRes.all_app_icon_2, DrawableRes.all_app_icon_3,DrawableRes.all_app_icon_4};
    /**
     * Its length sets the category 0 row count (four) in getItemCount; each entry is a string
     * resource id, used both for setText and as the int Name extra.
     */
    int[] allTitles = {StringRes.all_app_title_1, StringRes.all_app_title_2, StringRes.all_app_title_3,StringRes.all_app_title_4};
    String[] allAppNames = {AppUtils.shortCodeAt, AppUtils.shortCodeRs, AppUtils.shortCodeAv,AppUtils.shortCodeAl};
    int[] allDescriptions = {StringRes.all_app_description_1, StringRes.all_app_description_2, StringRes.all_app_description_3, StringRes.all_app_description_4};
    /**
     * Checked for installation on every bind, and used as the target package by both launch paths
     * on an open tap.
     */
    String[] allPackages = {AppUtils.protectPackage, AppUtils.remoteSecurityPackage, AppUtils.antivirusPackage,AppUtils.applockerPackage};
    /**
     * A non-empty entry makes the open tap send an explicit intent to that class; an empty entry
     * falls back to the package's launcher intent.
     */
    String[] allClassNames = {AppUtils.antiTheftDashboardActivity, AppUtils.splashScreenActivity, AppUtils.antivirusMainActivity1, AppUtils.applockerEnterActivity};
    String[] allUrls = {AppUtils.antiTheftApkUrl, AppUtils.remoteSecurityApkUrl, AppUtils.antivirusApkUrl, AppUtils.appLockerApkUrl, AppUtils.ladiesChildProtectionApkUrl};
    int[] allGifImages = {DrawableRes.all_app_icon_1, DrawableRes.all_app_icon_2, DrawableRes.all_app_icon_3,DrawableRes.all_app_icon_4};
    
    
    /**
     * Category 1 group of two rows, with the same index alignment as the category 0 arrays;
     * neither its download nor its open tap checks is_free.
     */
    int[] toolsIcons = {DrawableRes.tools_app_icon_1, DrawableRes.tools_app_icon_2};
    String[] toolsPackages = {AppUtils.cameraRecorderPackage, AppUtils.contactsSmsBackupPackage};
    int[] toolsTitles = {StringRes.tools_app_title_1, StringRes.tools_app_title_2};
    String[] toolsAppNames = {AppUtils.shortCodeSc, AppUtils.shortCodeCsb};
    int[] toolsDescriptions = {StringRes.tools_app_description_1, StringRes.tools_app_description_2};
    String[] toolsClassNames = {AppUtils.blankActivityU, AppUtils.contactsSmsBackupMainActivity};
    String[] toolsUrls = {AppUtils.secretCameraApkUrl, AppUtils.contactsSmsBackupApkUrl, AppUtils.appAnalyzerApkUrl};
    int[] toolsGifImages = {DrawableRes.tools_app_icon_1, DrawableRes.tools_app_icon_2};
    
    
    /**
     * Category 2 group of two rows; both its download and open taps are gated by the is_free
     * preference.
     */
    int[] newsIcons = {DrawableRes.news_app_icon_1, DrawableRes.news_app_icon_2};
    String[] newsPackages = {AppUtils.newsPackage, AppUtils.testNewsPackage};
    int[] newsTitles = {StringRes.news_app_title_1, StringRes.news_app_title_2};
    String[] newsAppNames = {AppUtils.shortCodeAn, AppUtils.shortCodeLn};
    int[] newsDescriptions = {StringRes.news_app_description_1, StringRes.news_app_description_2};
    String[] newsClassNames = {AppUtils.newsMainActivity, AppUtils.testNewsMainActivity};
    String[] newsUrls = {AppUtils.newsApkUrl, AppUtils.liveNewsApkUrl};
    int[] newsGifImages = {DrawableRes.news_app_icon_1, DrawableRes.news_app_icon_2};
    
    
    /**
     * Category 3 group with a single row, so the position used to index it is always 0.
     */
    int[] entertainmentIcons = {DrawableRes.entertainment_app_icon_1};
    int[] entertainmentTitles = {StringRes.entertainment_app_title_1};
    String[] entertainmentAppNames = {AppUtils.shortCodeYt};
    int[] entertainmentDescriptions = {StringRes.entertainment_app_description_1};
    String[] entertainmentPackages = {AppUtils.youtubePackage};
    String[] entertainmentClassNames = {AppUtils.blankActivityY};
    String[] entertainmentUrls = {AppUtils.youTubeApkUrl};
    int[] entertainmentGifImages = {DrawableRes.entertainment_app_icon_1};
    
    
    /**
     * Category 4 group of two rows, gated by is_free like categories 2 and 3.
     */
    int[] healthIcons = {DrawableRes.health_app_icon_1, DrawableRes.health_app_icon_2};
    int[] healthTitles = {StringRes.health_app_title_1, StringRes.health_app_title_2};
    String[] healthAppNames = {AppUtils.shortCodeAe, AppUtils.shortCodeMa};
    int[] healthDescriptions = {StringRes.health_app_description_1, StringRes.health_app_description_2};
    String[] healthPackages = {AppUtils.exercisePackage, AppUtils.meditationPackage};
    String[] healthClassNames = {AppUtils.exerciseMainActivity, AppUtils.meditationActivity};
    String[] healthUrls = {AppUtils.exerciseApkUrl, AppUtils.relaxSoundApkUrl};
    int[] healthGifImages = {DrawableRes.health_app_icon_1, DrawableRes.health_app_icon_2};
    
    
    /**
     * Category 5 group of twelve rows. It has no URL array and its download tap only shows a
     * toast, so these arrays feed the display, the installed check and the open path.
     */
    int[] soonIcons = {DrawableRes.soon_app_icon_1, DrawableRes.soon_app_icon_2, DrawableRes.soon_app_icon_3, DrawableRes.soon_app_icon_4, DrawableRes.soon_app_icon_5, DrawableRes.soon_app_icon_6, DrawableRes.soon_app_icon_7, DrawableRes.soon_app_icon_8, DrawableRes.soon_app_icon_9, DrawableRes.soon_app_icon_10, DrawableRes.soon_app_icon_11, DrawableRes.soon_app_icon_12};
    int[] soonTitles = {StringRes.soon_app_title_1, StringRes.soon_app_title_2, StringRes.soon_app_title_3, StringRes.soon_app_title_4, StringRes.soon_app_title_5, StringRes.soon_app_title_6, StringRes.soon_app_title_7, StringRes.soon_app_title_8, StringRes.soon_app_title_9, StringRes.soon_app_title_10, StringRes.soon_app_title_11, StringRes.soon_app_title_12};
    int[] soonDescriptions = {StringRes.soon_app_description_1, StringRes.soon_app_description_2, StringRes.soon_app_description_3, StringRes.soon_app_description_4, StringRes.soon_app_description_5, StringRes.soon_app_description_6, StringRes.soon_app_description_7, StringRes.soon_app_description_8, StringRes.soon_app_description_9, StringRes.soon_app_description_10, StringRes.soon_app_description_11, StringRes.soon_app_description_12};
    String[] soonClassNames = {AppUtils.class1MainActivity, AppUtils.class2MainActivity, AppUtils.class3MainActivity, AppUtils.class4MainActivity, AppUtils.class5MainActivity, AppUtils.class6MainActivity, AppUtils.class7MainActivity, AppUtils.class8MainActivity, AppUtils.class9MainActivity, AppUtils.mathsMainActivity, AppUtils.class11MainActivity, AppUtils.class12MainActivity};
    String[] soonPackages = {AppUtils.class1Package, AppUtils.class2Package, AppUtils.class3Package, AppUtils.class4Package, AppUtils.class5Package, AppUtils.class6Package, AppUtils.class7Package, AppUtils.class8Package, AppUtils.class9Package,  AppUtils.mathsPackage, AppUtils.class11Package, AppUtils.class12Package};
    String[] soonAppNames = {AppUtils.shortCodeC1, AppUtils.shortCodeC2, AppUtils.shortCodeC3, AppUtils.shortCodeC4, AppUtils.shortCodeC5, AppUtils.shortCodeC6, AppUtils.shortCodeC7, AppUtils.shortCodeC8, AppUtils.shortCodeC9, AppUtils.shortCodeC10, AppUtils.shortCodeC11, AppUtils.shortCodeC12};
    int[] soonGifImages = {DrawableRes.soon_app_icon_1, DrawableRes.soon_app_icon_2, DrawableRes.soon_app_icon_3, DrawableRes.soon_app_icon_4, DrawableRes.soon_app_icon_5, DrawableRes.soon_app_icon_6, DrawableRes.soon_app_icon_7, DrawableRes.soon_app_icon_8, DrawableRes.soon_app_icon_9, DrawableRes.soon_app_icon_10, DrawableRes.soon_app_icon_11, DrawableRes.soon_app_icon_12};

    /**
     * Stores the category and applies the saved language to the activity's resources at once.
     * Strings fetched later through getString, including the download and open labels, then come
     * from that locale, which keeps the label set in bindItem equal to the one compared on click.
     */
    public AppListAdapter(Activity activity, int category) {
        this.activity = activity;
        this.category = category;
        applyLocale(activity);
    }

    /**
     * Inner holder; it looks up the card, icon, title and action views once per inflated row, so
     * rebinding a recycled row does not search the view tree again.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView icon;
        TextView title, actionView;

        public AppViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in the app_list_item layout inflated in onCreateViewHolder.
            cardView = (CardView) itemView.findViewById(IdRes.app_card);
            icon = (ImageView) itemView.findViewById(IdRes.app_icon);
            title = (TextView) itemView.findViewById(IdRes.app_title);
            actionView = (TextView) itemView.findViewById(IdRes.app_action);
        }
    }

    /**
     * Treats a package as installed when the package manager can return its info. Any exception,
     * including the not-found case, is printed and counts as not installed. bindItem calls this
     * once per bound row, so every rebind queries the package manager again.
     */
    private boolean isInstalled(String pname) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(pname, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    /**
     * Rebinds every row, which re-runs the installed check for each. The open paths call it when a
     * launch fails, so a removed app's label turns back to download.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Fills one row from the selected category's arrays at the given position, sets the label to
     * download or open by the installed check, then attaches a fresh click listener. The listener
     * decides its action from the label text at click time, so what a tap does follows whatever
     * bindItem last wrote. A category outside 0 to 5 leaves the row's views as inflated.
     */
    public void bindItem(AppViewHolder holder, final int position) {
        // Example: category 1, position 1 shows the second tools icon and title and checks the
        // second entry of toolsPackages.
        if (category == 0) {
            holder.icon.setImageResource(allIcons[position]);
            holder.title.setText(allTitles[position]);
            if (!isInstalled(allPackages[position])) {
                holder.actionView.setText(activity.getString(StringRes.download));
            } else {
                holder.actionView.setText(activity.getString(StringRes.open));
            }
        } else if (category == 1) {
            holder.icon.setImageResource(toolsIcons[position]);
            holder.title.setText(toolsTitles[position]);
            if (!isInstalled(toolsPackages[position])) {
                holder.actionView.setText(activity.getString(StringRes.download));
            } else {
                holder.actionView.setText(activity.getString(StringRes.open));
            }
        } else if (category == 2) {
            holder.icon.setImageResource(newsIcons[position]);
            holder.title.setText(newsTitles[position]);
            if (!isInstalled(newsPackages[position])) {
                holder.actionView.setText(activity.getString(StringRes.download));
            } else {
                holder.actionView.setText(activity.getString(StringRes.open));
            }
        } else if (category == 3) {
            holder.icon.setImageResource(entertainmentIcons[position]);
            holder.title.setText(entertainmentTitles[position]);
            if (!isInstalled(entertainmentPackages[position])) {
                holder.actionView.setText(activity.getString(StringRes.download));
            } else {
                holder.actionView.setText(activity.getString(StringRes.open));
            }
        } else if (category == 4) {
            holder.icon.setImageResource(healthIcons[position]);
            holder.title.setText(healthTitles[position]);
            if (!isInstalled(healthPackages[position])) {
                holder.actionView.setText(activity.getString(StringRes.download));
            } else {
                holder.actionView.setText(activity.getString(StringRes.open));
            }
        } else if (category == 5) {
            holder.icon.setImageResource(soonIcons[position]);
            holder.title.setText(soonTitles[position]);
            if (!isInstalled(soonPackages[position])) {
                holder.actionView.setText(activity.getString(StringRes.download));
            } else {
                holder.actionView.setText(activity.getString(StringRes.open));
            }
        }

        // The button label decides the action: download screen for missing apps, launch for installed ones
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The label is trimmed and compared case-insensitively with the localized download
                // string. It matches because bindItem set it from the same resource under the same
                // locale.
                if (holder.actionView.getText().toString().trim().equalsIgnoreCase(activity.getString(StringRes.download))) {
                    // Categories 0 and 1 open their download screens with no is_free check.
                    if (category == 0) {
                        intent = new Intent(activity, NewAllAppDownloadActivity.class);
                        // Name, Dis and gifImage carry int resource ids, while App, Url, className
                        // and appName carry strings. The receiving screen must read each extra
                        // with its matching type.
                        intent.putExtra("Name", allTitles[position]);
                        intent.putExtra("Dis", allDescriptions[position]);
                        intent.putExtra("App", allPackages[position]);
                        intent.putExtra("Url", allUrls[position]);
                        intent.putExtra("className", allClassNames[position]);
                        intent.putExtra("gifImage", allGifImages[position]);
                        // The row index goes along as an int extra beside the values taken from
                        // that index.
                        intent.putExtra("position",position);
                        intent.putExtra("appName",allAppNames[position]);
                        // Request code 0 is used for every category; the result goes to the host
                        // activity, not to this adapter.
                        activity.startActivityForResult(intent, 0);
                    } else if (category == 1) {
                        intent = new Intent(activity, ToolsAppDownloadActivity.class);
                        intent.putExtra("Name", toolsTitles[position]);
                        intent.putExtra("Dis", toolsDescriptions[position]);
                        intent.putExtra("App", toolsPackages[position]);
                        intent.putExtra("Url", toolsUrls[position]);
                        intent.putExtra("className", toolsClassNames[position]);
                        intent.putExtra("gifImage", toolsGifImages[position]);
                        intent.putExtra("position",position);
                        intent.putExtra("appName",toolsAppNames[position]);
                        activity.startActivityForResult(intent, 0);
                    } else if (category == 2) {
                        // An unset preference reads as the given default, which is not YES, so the
                        // download screen opens. Only the exact, case-sensitive value YES shows
                        // the trial toast.
                        if (!PrefStore.getString("is_free", "", activity).equals("YES")) {
                            intent = new Intent(activity, NewsAppDownloadActivity.class);
                            intent.putExtra("Name", newsTitles[position]);
                            intent.putExtra("Dis", newsDescriptions[position]);
                            intent.putExtra("App", newsPackages[position]);
                            intent.putExtra("Url", newsUrls[position]);
                            intent.putExtra("className", newsClassNames[position]);
                            intent.putExtra("gifImage", newsGifImages[position]);
                            intent.putExtra("position",position);
                            intent.putExtra("appName",newsAppNames[position]);
                            activity.startActivityForResult(intent, 0);
                        } else {
                            // The trial message is a literal, not a string resource, so
                            // applyLocale does not change its language.
                            Toast.makeText(activity, "This is a trial version.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (category == 3) {
                        if (!PrefStore.getString("is_free", "", activity).equals("YES")) {
                            intent = new Intent(activity, EntertainmentAppDownloadActivity.class);
                            intent.putExtra("Name", entertainmentTitles[position]);
                            intent.putExtra("Dis", entertainmentDescriptions[position]);
                            intent.putExtra("App", entertainmentPackages[position]);
                            intent.putExtra("Url", entertainmentUrls[position]);
                            intent.putExtra("className", entertainmentClassNames[position]);
                            intent.putExtra("gifImage", entertainmentGifImages[position]);
                            intent.putExtra("position",position);
                            intent.putExtra("appName",entertainmentAppNames[position]);
                            activity.startActivityForResult(intent, 0);
                        } else {
                            Toast.makeText(activity, "This is a trial version.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (category == 4) {
                        if (!PrefStore.getString("is_free", "", activity).equals("YES")) {
                            intent = new Intent(activity, HealthAppDownloadActivity.class);
                            intent.putExtra("Name", healthTitles[position]);
                            intent.putExtra("Dis", healthDescriptions[position]);
                            intent.putExtra("App", healthPackages[position]);
                            intent.putExtra("Url", healthUrls[position]);
                            intent.putExtra("className", healthClassNames[position]);
                            intent.putExtra("gifImage", healthGifImages[position]);
                            intent.putExtra("position",position);
                            intent.putExtra("appName",healthAppNames[position]);
                            activity.startActivityForResult(intent, 0);
                        } else {
                            Toast.makeText(activity, "This is a trial version.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (category == 6) {
                        if (!PrefStore.getString("is_free", "", activity).equals("YES")) {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "This is a trial version.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (category == 5) {
                        if (!PrefStore.getString("is_free", "", activity).equals("YES")) {
                            Toast.makeText(activity, "Coming Soon....", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "This is a trial version.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if (holder.actionView.getText().toString().trim().equalsIgnoreCase(activity.getString(StringRes.open))) {
                    Intent intent1;
                    if (category == 0) {
                        // The non-empty check selects an explicit launch of the named class; the
                        // else-if below is its exact complement, so one of the two always runs.
                        if(!allClassNames[position].isEmpty()){
                            // ACTION_SEND with a text/plain type. setClassName below makes the
                            // intent explicit, so it goes straight to that activity, which reads
                            // the extras.
                            intent1 = new Intent(Intent.ACTION_SEND);
                            intent1.setType("text/plain");
                            // The stored device id, language and API token are read fresh on each
                            // tap, defaulting to empty strings. Values saved after the row was
                            // bound are therefore still sent.
                            imei = PrefStore.getString(AppUtils.imeiKey,"",activity);
                            language = PrefStore.getString(AppUtils.langKey,"",activity);
                            token = PrefStore.getString(AppUtils.apiTokenKey,"",activity);
                            final String appName = imei;
                            intent1.putExtra("imei", imei);
                            intent1.putExtra("lang", language);     // language
                            intent1.putExtra("token", token);  // token
                            // ORG_ID is a constant, unlike the three per-device values read from
                            // preferences above.
                            intent1.putExtra("orgId", AppUtils.ORG_ID);     // orgId
                            // Package and class come from the same index. The pair must name an
                            // activity in that package that other apps are allowed to start.
                            intent1.setClassName(allPackages[position],allClassNames[position]);
                            // If the app was removed or the class cannot be found,
                            // ActivityNotFoundException triggers refresh, which rebinds all rows
                            // so this one's label returns to download.
                            try { activity.startActivity(intent1); } catch (ActivityNotFoundException e) { refresh(); }
                        }else if (allClassNames[position].isEmpty()){
                            // The launcher intent targets only the package's launcher entry, and
                            // none of the imei, lang, token or orgId extras are sent. A package that
                            // has none, or is gone since the row was bound, gets its label again.
                            PackageManager manager = activity.getPackageManager();
                            Intent i = manager.getLaunchIntentForPackage(allPackages[position]);
                            if (i != null) activity.startActivity(i); else refresh();
                        }
                    } else if (category == 1) {
                        // Same flow as category 0, using the tools arrays; the open path has no
                        // is_free gate here either.
                        if(!toolsClassNames[position].isEmpty()){
                            intent1 = new Intent(Intent.ACTION_SEND);
                            intent1.setType("text/plain");
                            imei = PrefStore.getString(AppUtils.imeiKey,"",activity);
                            language = PrefStore.getString(AppUtils.langKey,"",activity);
                            token = PrefStore.getString(AppUtils.apiTokenKey,"",activity);
                            intent1.putExtra("imei", imei);
                            intent1.putExtra("lang", language);     // language
                            intent1.putExtra("token", token);  // token
                            intent1.putExtra("orgId", AppUtils.ORG_ID);     // orgId
                            intent1.setClassName(toolsPackages[position],toolsClassNames[position]);
                            try { activity.startActivity(intent1); } catch (ActivityNotFoundException e) { refresh(); }
                        }else if (toolsClassNames[position].isEmpty()){
                            PackageManager manager = activity.getPackageManager();
                            Intent i = manager.getLaunchIntentForPackage(toolsPackages[position]);
                            if (i != null) activity.startActivity(i); else refresh();
                        }
                    } else if (category == 2) {
                        // From category 2 on, even an installed app is not opened while is_free is
                        // YES; the trial toast shows instead.
                        if (!PrefStore.getString("is_free", "", activity).equals("YES")) {
                            if(!newsClassNames[position].isEmpty()){
                                intent1 = new Intent(Intent.ACTION_SEND);
                                intent1.setType("text/plain");
                                imei = PrefStore.getString(AppUtils.imeiKey,"",activity);
                                language = PrefStore.getString(AppUtils.langKey,"",activity);
                                token = PrefStore.getString(AppUtils.apiTokenKey,"",activity);
                                intent1.putExtra("imei", imei);
                                intent1.putExtra("lang", language);     // language
                                intent1.putExtra("token", token);  // token
                                intent1.putExtra("orgId", AppUtils.ORG_ID);     // orgId
                                intent1.setClassName(newsPackages[position],newsClassNames[position]);

                                try { activity.startActivity(intent1); } catch (ActivityNotFoundException e) { refresh(); }
                            }else if (newsClassNames[position].isEmpty()){
                                PackageManager manager = activity.getPackageManager();
                                Intent i = manager.getLaunchIntentForPackage(newsPackages[position]);
                                if (i != null) activity.startActivity(i); else refresh();
                            }
                        } else {
                            Toast.makeText(activity, "This is a trial version.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (category == 3) {
                        if (!PrefStore.getString("is_free", "", activity).equals("YES")) {
                            if(!entertainmentClassNames[position].isEmpty()){
                                intent1 = new Intent(Intent.ACTION_SEND);
                                intent1.setType("text/plain");
                                imei = PrefStore.getString(AppUtils.imeiKey,"",activity);
                                language = PrefStore.getString(AppUtils.langKey,"",activity);
                                token = PrefStore.getString(AppUtils.apiTokenKey,"",activity);
                                intent1.putExtra("imei", imei);
                                intent1.putExtra("lang", language);     // language
                                intent1.putExtra("token", token);  // token
                                intent1.putExtra("orgId", AppUtils.ORG_ID);     // orgId
                                intent1.setClassName(entertainmentPackages[position],entertainmentClassNames[position]);
                                try { activity.startActivity(intent1); } catch (ActivityNotFoundException e) { refresh(); }
                            }else if (entertainmentClassNames[position].isEmpty()){
                                PackageManager manager = activity.getPackageManager();
                                Intent i = manager.getLaunchIntentForPackage(entertainmentPackages[position]);
                                if (i != null) activity.startActivity(i); else refresh();
                            }
                        } else {
                            Toast.makeText(activity, "This is a trial version.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (category == 4) {
                        if (!PrefStore.getString("is_free", "", activity).equals("YES")) {
                            if(!healthClassNames[position].isEmpty()) {
                                intent1 = new Intent(Intent.ACTION_SEND);
                                intent1.setType("text/plain");
                                imei = PrefStore.getString(AppUtils.imeiKey,"",activity);
                                language = PrefStore.getString(AppUtils.langKey,"",activity);
                                token = PrefStore.getString(AppUtils.apiTokenKey,"",activity);
                                intent1.putExtra("imei", imei);
                                intent1.putExtra("lang", language);     // language
                                intent1.putExtra("token", token);  // token
                                intent1.putExtra("orgId", AppUtils.ORG_ID);     // orgId
                                intent1.setClassName(healthPackages[position],healthClassNames[position]);
                                try { activity.startActivity(intent1); } catch (ActivityNotFoundException e) { refresh(); }
                            }else if (healthClassNames[position].isEmpty()){
                                PackageManager manager = activity.getPackageManager();
                                Intent i = manager.getLaunchIntentForPackage(healthPackages[position]);
                                if (i != null) activity.startActivity(i); else refresh();
                            }
                        } else {
                            Toast.makeText(activity, "This is a trial version.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (category == 5) {
                        // Category 5 rows can still be opened when their package is installed,
                        // even though their download tap only shows a toast.
                        if (!PrefStore.getString("is_free", "", activity).equals("YES")) {
                            if(!soonClassNames[position].isEmpty()) {
                                intent1 = new Intent(Intent.ACTION_SEND);
                                intent1.setType("text/plain");
                                imei = PrefStore.getString(AppUtils.imeiKey,"",activity);
                                language = PrefStore.getString(AppUtils.langKey,"",activity);
                                token = PrefStore.getString(AppUtils.apiTokenKey,"",activity);
                                intent1.putExtra("imei", imei);
                                intent1.putExtra("lang", language);     // language
                                intent1.putExtra("token", token);  // token
                                intent1.putExtra("orgId", AppUtils.ORG_ID);     // orgId
                                intent1.setClassName(soonPackages[position],soonClassNames[position]);
                                try { activity.startActivity(intent1); } catch (ActivityNotFoundException e) { refresh(); }
                            }else if (soonClassNames[position].isEmpty()){
                                PackageManager manager = activity.getPackageManager();
                                Intent i = manager.getLaunchIntentForPackage(soonPackages[position]);
                                if (i != null) activity.startActivity(i); else refresh();
                            }
                        } else {
                            Toast.makeText(activity, "This is a trial version.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the view to the RecyclerView. The parent is
        // still given so the layout's params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.app_list_item, parent, false);
        return new AppViewHolder(itemView);
    }

    /**
     * Builds a Locale from the saved language code and writes it into the configuration of the
     * given context's resources. Every later lookup through those Resources is affected, not only
     * this adapter's.
     */
    public void applyLocale(Context context){

        String languageToLoad  = PrefStore.getString(AppUtils.langKey,"",context);
        Locale locale = new Locale(languageToLoad);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        android.content.res.Configuration conf = resources.getConfiguration();
        conf.setLocale(locale);
        // Applies the locale in place. Views already showing text keep their old strings until
        // they are set again, which is why the constructor calls this before any row is bound.
        resources.updateConfiguration(conf, dm);

    }
    /**
     * Row count is the length of the selected category's titles array: 4, 2, 2, 1, 2 or 12 for
     * categories 0 to 5.
     */
    @Override
    public int getItemCount() {
        if (category == 0) {
            return allTitles.length;
        } else if (category == 1) {
            return toolsTitles.length;
        } else if (category == 2) {
            return newsTitles.length;
        } else if (category == 3) {
            return entertainmentTitles.length;
        } else if (category == 4) {
            return healthTitles.length;
        } else if (category == 5) {
            return soonTitles.length;
        } else {
            return soonTitles.length;
        }
    }

    /**
     * Delegates to bindItem after casting. The cast holds because onCreateViewHolder creates only
     * AppViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ho, int position) {
        AppViewHolder holder = (AppViewHolder) ho;
        bindItem(holder, position);
    }
}
