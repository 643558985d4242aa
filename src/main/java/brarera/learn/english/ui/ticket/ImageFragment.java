/*
 * Shows one support image full screen under a blank toolbar, in the fragment's background color.
 * The caller sets an int through setData before the view is built. onViewFragmentCreate passes it
 * to LinkGenerator.generateImageSupport to choose what ImageLoader fetches into the ImageView,
 * with high priority and a placeholder. A back press runs the base handling and then pops this
 * fragment.
 */
package brarera.learn.english.ui.ticket;

import android.view.ViewGroup;
import android.widget.ImageView;

import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.Toolbar;

public class ImageFragment extends BaseFragment {

    /**
     * Stays 0 if setData is never called, and is read only when the view is created, so setting it
     * afterwards does not change the loaded image.
     */
    private int date;

    public ImageFragment() {
        backgroundColor = Colors.btnReceivePrizeText();
        setRetainInstance(true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        baseActivity.popFragment(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, backgroundColor, true);
        parent.setBackgroundColor(backgroundColor);
        Toolbar toolbar = new Toolbar(baseActivity, "", 0,
                backgroundColor, Colors.toolbarBackHover());
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));

        ImageView supportImage = new ImageView(baseActivity);
        supportImage.setBackgroundColor(backgroundColor);
        ImageLoader.load(baseActivity, LinkGenerator.generateImageSupport(date))
                .into(supportImage)
                .highPriority()
                .placeHolder()
                .start();

        parent.addView(supportImage, Param.consParam(0, 0,
                -toolbar.getId(), 0, 0, 0, -1, -1, -1, Dimen.depricatedM16));

        return parent;
    }

    /**
     * Returns this so it can be chained onto the constructor when the fragment is pushed.
     */
    public ImageFragment setData(int date) {
        this.date = date;
        return this;
    }
}
