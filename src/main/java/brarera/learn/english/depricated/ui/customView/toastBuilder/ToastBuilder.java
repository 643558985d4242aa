/*
 * Builds and shows a toast-like view laid over the current screen; callers chain text, icon and
 * action and then call show(). show picks one of three views from the fields that are set and
 * attaches it at the bottom of the top-most visible dialog, or else of the activity window. It
 * then fades and slides the view in and posts hideAnimationRunnable to fade it out after
 * Dimen.TOAST_DURATION_MS. A second show on the same builder first removes the earlier view and
 * its pending hide, and hide runs the fade-out at once.
 */
package brarera.learn.english.depricated.ui.customView.toastBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.toastBuilder.views.ActionToastView;
import brarera.learn.english.depricated.ui.customView.toastBuilder.views.IconToastView;
import brarera.learn.english.depricated.ui.customView.toastBuilder.views.TextToastView;
import brarera.learn.english.main.designSystem.layoutParam.FrameParams;

@Deprecated
public class ToastBuilder {
	
	private ViewGroup toastView=null;
	/**
	 * The view the toast was added to, kept so the fade-out can remove it from the same parent.
	 */
	private ViewGroup targetRoot;
	/**
	 * -1 means no icon was set.
	 */
	private int icon;
	private final Context context;
	private String message;
	private String txtAction;
	private View.OnClickListener action;

	/**
	 * Kept in a field so removeCallbacks gets the same instance that postDelayed queued.
	 */
	private Runnable hideAnimationRunnable=() -> animateToastOut();

	private ToastBuilder() {
		context = null;
		icon=-1;
	}

	private ViewGroup findTopMostViewGroup() {
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		BaseActivity baseActivity=(BaseActivity) context;
		for(Fragment f:baseActivity.getSupportFragmentManager().getFragments()) {
			// Returns the decor view of the first visible dialog fragment found, so the toast
			// shows above an open dialog instead of behind it.
			if( f instanceof DialogFragment && f.isVisible() ) {
				Dialog dialog=((DialogFragment)f).getDialog();
				if( dialog != null && dialog.getWindow()!=null ) {
					Window window=dialog.getWindow();
					View view=window.getDecorView();
					if (view instanceof ViewGroup) {
						return (ViewGroup) view;
					}
				}
			}
		}

		//or use Activity top most ViewGroup
		ViewGroup viewGroup=(ViewGroup)baseActivity.getWindow().getDecorView();
		return viewGroup;
	}

	private static Activity getActivityFromContext(Context context) {
		if(context instanceof Activity)
			return (Activity)context;
		else if(context instanceof ContextWrapper)
			return getActivityFromContext(((ContextWrapper) context).getBaseContext());
		return null;
	}

	private void removeToastView() {
		if( targetRoot != null )
			targetRoot.removeView(toastView);
	}

	private void animateToastOut() {
		// Slides down by the same offset that show uses for its entry, fades out over 300 ms, and
		// then detaches the view.
		if(toastView != null)
			toastView.animate().alpha(0).translationY(Dimen.af(111)).setDuration(300).withEndAction(() -> removeToastView()).start();
	}

	public static ToastBuilder build(Context context) {
		return new ToastBuilder(context);
	}
	
	private void setup() {
	    // Order matters: message, icon and action give an action toast, message and icon give an
	    // icon toast, and message alone gives a text toast. Any other mix creates no new view.
	    if(message!=null && icon!=-1 && action!=null) 
	        toastView = new ActionToastView(context,message,txtAction,icon,action);
	    else if(message!=null && icon!=-1)
	        toastView = new IconToastView(context,message,icon);
	    else if(message!=null && action==null)
	        toastView = new TextToastView(context,message);
    }

	private ToastBuilder(Context context){
		this.context = context;
		icon=-1;
	}
	
	public ToastBuilder action(String txtAction, View.OnClickListener action) {
		this.action=action;
		this.txtAction=txtAction;
		return this;
	}
	
	public void hide() {
        // Drops the queued hide so it does not run a second time later.
        AppLoader.handler.removeCallbacks(hideAnimationRunnable);
        hideAnimationRunnable.run();
	}

	public ToastBuilder icon(int icon) {
		this.icon = icon;
		return this;
	}

	public void resetText(String message) {
		this.message=message;
		// Updates the text of a view already on screen, so a visible toast changes without being
		// rebuilt.
		if( toastView instanceof TextToastView )
			((TextToastView)toastView).text(message);
		else if( toastView instanceof IconToastView )
			((IconToastView)toastView).text(message);
		else if( toastView instanceof ActionToastView )
			((ActionToastView)toastView).text(message);
	}

	public void show() {
		// Nothing to show when no field was set.
		if(message==null && icon==-1 && action==null)
			return;

		// Clears a toast from an earlier show on this builder so that two are not stacked.
		if(toastView!=null) {
			AppLoader.handler.removeCallbacks(hideAnimationRunnable);
			toastView.animate().cancel();
			removeToastView();
		}

		setup();

		if(toastView==null)
			return;

		FrameLayout.LayoutParams frameParams = new FrameParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        frameParams.bottomMargin = Dimen.af(190);
        frameParams.leftMargin = frameParams.rightMargin = Dimen.s24;
		// Looked up on each show, so it follows whichever dialog is visible at that moment.
		targetRoot = findTopMostViewGroup();
		targetRoot.addView(toastView, frameParams);
        toastView.setAlpha(0f);
		toastView.setVisibility(View.VISIBLE);
		toastView.setAlpha(0f);
		// Starts 111 scaled units below its place and fully transparent, then rises and fades in
		// over 300 ms.
		toastView.setTranslationY(Dimen.af(111));
		toastView.animate().alpha(1f).translationY(0).setDuration(300).start();
		AppLoader.handler.postDelayed(hideAnimationRunnable,Dimen.TOAST_DURATION_MS);
    }

	public ToastBuilder text(String message) {
		this.message=message;
		return this;
	}
}
