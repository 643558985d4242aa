/*
 * Shows one image filling the screen below a toolbar, in the same background colour as the
 * toolbar. Call setData before the view is built, because onViewFragmentCreate passes the stored
 * link through LinkGenerator.polishLink and hands it to ImageLoader. Pressing back pops this
 * fragment.
 */
package brarera.learn.english.depricated.ui.ticket;

import android.view.ViewGroup;
import android.widget.ImageView;

import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.Toolbar;

public class ImageFragment extends BaseFragment {
    /**
     * Stays null until setData is called; it is read only when the view is created.
     */
    private String link;

    public ImageFragment() {
        backgroundColor = Colors.btnReceivePrizeText();
        // Keeps the same instance when the configuration changes, so the link stored by setData is
        // still set when the view is built again.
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

        final Toolbar toolbarView = new Toolbar(baseActivity, "", 0, backgroundColor, Colors.toolbarBackHover());
        // The image view is laid out against this id, so both uses must keep the same value.
        toolbarView.setId(40);
        parent.addView(toolbarView, Param.consParam(0, -2, 0, 0, 0, -1));

        final ImageView imageView = new ImageView(baseActivity);
        imageView.setBackgroundColor(backgroundColor);
        // The image loads at high priority and shows a placeholder until it is ready.
        ImageLoader.load(baseActivity, LinkGenerator.polishLink(link))
                .into(imageView)
                .highPriority()
                .placeHolder()
                .start();
        parent.addView(imageView, Param.consParam(0, 0, -toolbarView.getId(), 0, 0, 0, -1, -1, -1, Dimen.depricatedM16));

        return parent;
    }

    /**
     * Returns this so the call can be chained onto construction, as in new
     * ImageFragment().setData(link).
     */
    public ImageFragment setData(String link) {
        this.link = link;
        return this;
    }
}
