/*
 * Holds the reading screen's navigator; ReadingLogic calls createView, getParentView and
 * destroyView over the screen's life.
 */
package brarera.learn.english.ui.skill.reading;

import android.view.ViewGroup;

import brarera.learn.english.staticField.Colors;

public class ReadingUi {
    private ReadingNavigator navigator;
    /**
     * Read once, when the object is built.
     */
    private int backgroundColor = Colors.secondBackground();


    public ReadingUi(ReadingNavigator navigator) {
        this.navigator = navigator;
    }

    public void createView(){

    }

    public ViewGroup getParentView(){
        return null;
    }

    public void destroyView(){

    }
}
