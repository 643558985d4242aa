/*
 * Shows one banner image with rounded corners, center-cropped, for a slider. The link is loaded
 * into the image through ImageLoader with a placeholder each time the view is created.
 */
package brarera.learn.english.ui.main.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.imageview.ShapeableImageView;

import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

public class SliderFragment extends Fragment {
    /**
     * Set through setUpSlider and kept in the saved state, so a recreated fragment keeps its link.
     */
    private String linkBanner;
    private ShapeableImageView roundedImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        roundedImageView = new ShapeableImageView(getContext());
        roundedImageView.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The bundle is read only when the field is empty, so a link given through setUpSlider
        // takes precedence over the saved one.
        if (linkBanner == null && savedInstanceState != null) {
            linkBanner = savedInstanceState.getString("linkBanner");
        }
        // The cast requires the hosting activity to be a BaseActivity.
        ImageLoader.load((BaseActivity) getActivity(), linkBanner).into(roundedImageView).placeHolder().start();

        return roundedImageView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("linkBanner", linkBanner);
    }

    public void setUpSlider(String linkBanner) {
        this.linkBanner = linkBanner;
    }
}
