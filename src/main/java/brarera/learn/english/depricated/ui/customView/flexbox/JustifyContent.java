/*
 * Source-only int constants for content alignment; @IntDef lets lint reject any value other than
 * FLEX_START and CENTER.
 */
package brarera.learn.english.depricated.ui.customView.flexbox;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({JustifyContent.FLEX_START, JustifyContent.CENTER})
public @interface JustifyContent {
    int FLEX_START = 0;
    int CENTER = 2;


}
