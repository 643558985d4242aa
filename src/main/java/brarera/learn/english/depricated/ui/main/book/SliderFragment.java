/*
 * Shows one banner image with rounded corners as a fragment, loaded from a link given through
 * setUpSlider. The link is written to the saved state, so it comes back when the system recreates
 * the fragment, and the loader is asked for a placeholder while the image loads.
 */
package brarera.learn.english.depricated.ui.main.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.imageview.ShapeableImageView;

public class SliderFragment extends Fragment {

    private ShapeableImageView roundedImageView;
    private String linkBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The image view is created in code, not inflated, and is itself the fragment's root view.
        roundedImageView = new ShapeableImageView(getContext());
        roundedImageView.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // setUpSlider must run before the view is created. linkBanner is kept in the saved state, so
        // a fragment recreated by the system keeps its link.
        if (linkBanner == null && savedInstanceState != null) {
            linkBanner = savedInstanceState.getString("linkBanner");
        }
        ImageLoader.load((BaseActivity) getActivity(), linkBanner)
                .into(roundedImageView)
                .placeHolder()
                .start();
        return roundedImageView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The link is saved even when null, and getString then returns null on restore.
        outState.putString("linkBanner", linkBanner);
    }

    public void setUpSlider(String linkBanner) {
        this.linkBanner = linkBanner;
    }
}
