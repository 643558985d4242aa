/*
 * Base for a screen's view logic, generic over its navigator type: subclasses build views in
 * createView under the ScreenLayout parent, which this class never sets, and destroyView empties
 * it.
 */
package brarera.learn.english.ui.contrast;

import android.view.ViewGroup;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.ScreenLayout;

public abstract class UiContrast<T> {

    protected BaseActivity activity;
    protected T navigator;
    protected ScreenLayout parent;
    public abstract void createView();
    public UiContrast(T navigator, BaseActivity activity){
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * After this, getParentView returns null until parent is assigned again.
     */
    public void destroyView(){
        // The null check lets destroyView run before any view exists or more than once.
        if(parent != null)
            parent.removeAllViews();
        parent = null;
    }

    public ViewGroup getParentView(){
        return parent;
    }
}
