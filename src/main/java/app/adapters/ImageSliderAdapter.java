/*
 * Feeds a slider view with one page per drawable id in imageResources. onCreateViewHolder inflates
 * the item layout and finds its ImageView once, and onBindViewHolder casts the generic holder back
 * to ImageViewHolder and sets that page's drawable. getCount returns the array length, so with the
 * single entry shown the slider has one page and only position 0 is bound.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.smarteist.autoimageslider.SliderViewAdapter;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

public class ImageSliderAdapter extends SliderViewAdapter {
    private Context context;


    int[] imageResources = {
            DrawableRes.slider_image
    };

    public ImageSliderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup) {

        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.slider_item, null);
        return new ImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SliderViewAdapter.ViewHolder viewHolder, final int position) {

        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        bindImage(imageViewHolder, position);

    }

    public void bindImage(ImageSliderAdapter.ImageViewHolder imageView, int position){

        // position must lie between 0 and imageResources.length - 1, which getCount keeps true for
        // the slider's own calls; a larger index throws ArrayIndexOutOfBoundsException.
        imageView.imageView.setImageResource(imageResources[position]);

    }

    @Override
    public int getCount() {
        return imageResources.length;
    }

    class ImageViewHolder extends SliderViewAdapter.ViewHolder {
        ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(IdRes.sliderImageView);

        }
    }
}
