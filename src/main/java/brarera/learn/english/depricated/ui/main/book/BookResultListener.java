/*
 * Receives the "bookList" reply for a BookFragment and turns it into views. On success it marks
 * the fragment loaded and posts a DispatchRunnable carrying the payload to the main handler.
 * applySuccessData reads a JSONArray of sections and a page count from that payload, rebuilds the
 * pager, indicator and each section's title, more button and list, and collects the slider books.
 * On failure it posts a BookFragmentTask and shows a FailedConnectionDialog when a fragment
 * manager is available. The static methods let the posted runnables call the private steps.
 */
package brarera.learn.english.depricated.ui.main.book;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.HamyarPagerAdapter;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarViewPager;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.depricated.ui.customView.indicator.PageIndicatorView;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;

import io.socket.client.Socket;

import java.util.Collections;

import org.json.JSONArray;

import unnamed.FragmentRunnable;

class BookResultListener implements RequestListener{
	
	final BookFragment owner ;

    @Override
    public void onFailure() {
		// View work is posted to the main handler; the retry dialog is shown only while the
		// fragment still has a fragment manager.
		AppLoader.handler.post(new BookFragmentTask(this , 1));
		FragmentManager fragmentManager = owner.getFM();
		if (fragmentManager != null) {
			new FailedConnectionDialog().setup(BookFragment.getFailedConnectionDialogListener(owner)).show(fragmentManager, null);
		}
    }

    @Override
    public void onSuccess(Socket s, Object... things) {
		// The flag is set before posting, so a visibility change in between does not re-send the
		// request.
		BookFragment.markInfoLoaded(owner);
		AppLoader.handler.post(new DispatchRunnable(this , things, 0));
    }

	public BookResultListener(BookFragment owner ) {
		this.owner = owner;
	}
	
	private void hideProgressOnFailure(){
		BookFragment.getProgressBar(owner).setVisibility(View.GONE);
	}
	
	private void attachPagerAdapter(HamyarPagerAdapter adapter){
		// The progress bar is detached from the layout, not just hidden, before the container and
		// adapter are shown.
		owner.parent.removeView(BookFragment.getProgressBar(owner));
		BookFragment.getParentBook(owner).setVisibility(View.VISIBLE);
		owner.viewPager.setAdapter(adapter);
	}
	
	private void resetSliderToLast(){
		// The last index is where the first collected slider sits once sliderList has been
		// reversed.
		owner.viewPager.setCurrentItem(BookFragment.getSliderList(owner).size() - 1, 700);
	}
	
	private void applySuccessData(Object[] things){
		// things[0] must be a JSONArray of sections and things[1] an Integer page count; any other
		// types throw ClassCastException here.
		BookFragment.setBooksArray(owner, (JSONArray) things[0]);
		// Cleared so that a repeated reply does not add duplicate slides.
		BookFragment.getSliderList(owner).clear();
		int size = (int) things[1];
		FragmentManager fm = owner.getFM();
		HamyarPagerAdapter adapter = new HamyarPagerAdapter(fm, size);
		// Old views are dropped and the old pager is detached from the shared page listener before
		// a fresh pager replaces it.
		BookFragment.getParentBook(owner).removeAllViews();
		if (owner.viewPager != null) owner.viewPager.removeOnPageChangeListener(BookFragment.getOnPageChangeListener(owner));
		owner.viewPager = new HamyarViewPager(owner.baseActivity);
		owner.viewPager.setId(569459);
		owner.viewPager.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.transparent()));
		owner.viewPager.setOnItemClickListener(position -> BookFragment.handleSliderClick(owner));
		BookFragment.getParentBook(owner).addView(owner.viewPager, Param.consParam(0, Theme.depricatedAf(450), 0, 0, 0,
		-1, Theme.depricatedAf(40), Dimen.s24, Dimen.s24, -1));
		owner.indicator = new PageIndicatorView(owner.baseActivity, size, Colors.yellow100(), Colors.unselectedIndicator(),
		2);
		owner.indicator.setId(3);
		// The indicator's width grows with the page count, 45 scaled units per page; for example 3
		// pages give 135 units.
		BookFragment.getParentBook(owner).addView(owner.indicator, Param.consParam(Theme.depricatedAf(45) * size, Theme.depricatedAf(30),
		-1, owner.viewPager.getId(), owner.viewPager.getId(),
		owner.viewPager.getId(), -1, -1, -1, Theme.depricatedAf(24)));
		owner.viewPager.addOnPageChangeListener(BookFragment.getOnPageChangeListener(owner));
		// A disabled banner is still built but hidden, so reloadFeatures can show it later.
		if (!FeatureManager.isBookBannerEnabled()) {
			owner.viewPager.setVisibility(View.GONE);
			owner.indicator.setVisibility(View.GONE);
		}
		
		AppLoader.handler.postDelayed(new FragmentRunnable(owner , 1), 500);
		// Each section uses the ids i (list), i * 10 (title) and i * 20 (more button).
		for (int i = 4, bookCount = 0; i < 7; i++, bookCount++) {
			BookFragment.setBookModels(owner, BookModel.jsonConvert(BookFragment.getBooksArray(owner).opt(bookCount)));
			for (BookModel Model : BookFragment.getBookModels(owner)) {
				// Null entries are skipped; only models with a sliderUrl become slides, in section
				// order and then list order.
				if (Model == null) {
					continue;
				}
				if (Model.sliderUrl != null) BookFragment.getSliderList(owner).add(Model);
			}
			BookFragment.getParentBook(owner).removeView(BookFragment.getParentBook(owner).findViewById(i * 10));
			TextView bookTextView = new TextView(owner.baseActivity);
			bookTextView.setId(i * 10);
			bookTextView.setText(Html.fromHtml(BookFragment.getTitle(owner, bookCount)));
			bookTextView.setTextColor(Colors.introDescription());
			bookTextView.setTextSize(0, Dimen.depricatedFontSize14);
			bookTextView.setLineSpacing(1.4f, 1);
			bookTextView.setTypeface(AppLoader.fontFamily500);
			BookFragment.getParentBook(owner).addView(bookTextView, Param.consParam(-2, -2, -(i - 1), -1, 0, -1,
			Theme.depricatedAf(55), Dimen.s24, Dimen.s24, -1));
			// An empty section hides its title, button and list, but they stay in the layout so
			// reloadColor can still find them.
			if (BookFragment.getBookModels(owner).length == 0) bookTextView.setVisibility(View.GONE);
			BookFragment.getParentBook(owner).removeView(BookFragment.getParentBook(owner).findViewById(i * 20));
			TransparentButton btRtl = new TransparentButton(owner.baseActivity);
			btRtl.setId(i * 20);
			btRtl.setup(Texts.txtMore(),
			Colors.bottomSheetTitle(), Dimen.depricatedFontSize14, AppLoader.fontFamily500, " ", Drawables.icArrowLeft(),
			false, BookFragment.getOnClickListener(owner));
			btRtl.changeIconPadding(Theme.depricatedAf(10));
			BookFragment.getParentBook(owner).addView(btRtl, Param.consParam(-2, -2, bookTextView.getId(), 0,
			-1, bookTextView.getId(), -1, Theme.depricatedAf(25), Dimen.s24, -1));
			if (BookFragment.getBookModels(owner).length == 0) btRtl.setVisibility(View.GONE);
			BookFragment.getParentBook(owner).removeView(BookFragment.getParentBook(owner).findViewById(i));
			// A horizontal list with reversed layout; clipToPadding false lets items scroll under
			// the side padding.
			RecyclerView bookRecyclerView = new RecyclerView(owner.baseActivity, null);
			bookRecyclerView.setId(i);
			bookRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			bookRecyclerView.setClipToPadding(false);
			bookRecyclerView.setPadding(Theme.depricatedAf(25), 0, Dimen.s24, 0);
			bookRecyclerView.setLayoutManager(new LinearLayoutManager(owner.baseActivity,
			LinearLayoutManager.HORIZONTAL, true));
			bookRecyclerView.setAdapter(new BookAdapter(owner.baseActivity, BookFragment.getBookModels(owner), false));
			BookFragment.getParentBook(owner).addView(bookRecyclerView, Param.consParam(0, -2, -bookTextView.getId(), 0, 0,
			-1, Theme.depricatedAf(40), -1, -1, -1));
			if (BookFragment.getBookModels(owner).length == 0) bookRecyclerView.setVisibility(View.GONE);
		}
		// Collected slides A, B, C become C, B, A. The indicator starts at index 2, which is A,
		// and the timer steps backward, so A, B, C show in turn.
		Collections.reverse(BookFragment.getSliderList(owner));
		if (FeatureManager.isBookBannerEnabled()) {
			// Restarting the timer makes its ticks count from now against the new pager.
			BookFragment.stopSliderTimer(owner);
			owner.indicator.setSelection(BookFragment.getSliderList(owner).size() - 1);
			BookFragment.restartSliderTimer(owner);
			// Slider pages are created only when the banner is enabled; otherwise the adapter gets
			// no slider fragments.
			for (int i = 0; i < BookFragment.getSliderList(owner).size(); i++) {
				SliderFragment fragment = new SliderFragment();
				fragment.setUpSlider(((BookModel) BookFragment.getSliderList(owner).get(i)).sliderUrl);
				adapter.insertFragment(fragment);
			}
		}
		// The adapter is handed on through a posted runnable, and a BookFragmentTask follows 50 ms
		// later.
		AppLoader.handler.post(new DispatchRunnable(this , adapter, 1));
		AppLoader.handler.postDelayed(new BookFragmentTask(this , 0), 50);
	}
	
	public static void applySuccessData(BookResultListener listener, Object[] things) {
		listener.applySuccessData(things);
	}
	
	public static void hideProgressOnFailure(BookResultListener listener) {
		listener.hideProgressOnFailure();
	}
	
	public static void resetSliderToLast(BookResultListener listener) {
		listener.resetSliderToLast();
	}
	
	public static void attachPagerAdapter(BookResultListener listener, HamyarPagerAdapter adapter) {
		listener.attachPagerAdapter(adapter);
	}
}
