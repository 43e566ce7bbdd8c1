package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.store.CategoryActivity.AboutUsActivity;
import com.store.CategoryActivity.HelpActivity;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

/**
 * The settings rows: each shows its title and opens its screen when tapped.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.RowHolder> {

    private final Activity activity;
    private final int[] titles = {StringRes.about_us, StringRes.help};
    private final Class<?>[] screens = {AboutUsActivity.class, HelpActivity.class};

    public SettingsAdapter(Activity activity) {
        this.activity = activity;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView title;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(IdRes.settings_title);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.settings_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.title.setText(titles[position]);
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, screens[position])));
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }
}
