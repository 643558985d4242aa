/*
 * Shows a single banner image with rounded corners and centre cropping, loaded from the link
 * stored by setUpSlider, which must be called before the view is created.
 */
package brarera.learn.english.fragment.main.book;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import brarera.learn.english.Theme;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.staticField.Dimen;

public class SliderFragment extends Fragment {

    private String linkBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every drawable set on this view, including the one the loader delivers, is wrapped in a
        // rounded drawable, so the loader does not need to know about the corners.
        ImageView imageView = new ImageView(getContext()) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.radius));
            }
        };

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // This reads linkBanner at view creation, so a link set later has no effect on an existing
        // view.
        ImageLoader.getInstance(getContext()).load(linkBanner, imageView, 3);

        return imageView;
    }

    /**
     * This only stores the link; it stays null if it is never called.
     */
    public void setUpSlider(String linkBanner) {
        this.linkBanner = linkBanner;
    }
}
