/*
 * Wraps each text in a StoryModel, in input order, marking only the first as playing. Each model
 * copies the "showing book translator" preference, which defaults to true.
 */
package brarera.learn.english.model.book;

import brarera.learn.english.AppLoader;

public class StoryModel {
  public boolean isPlaying = false;
  public boolean translating;
  public String text;

  public static StoryModel[] convertToStoryArray(String[] texts) {
    StoryModel[] storyModels = new StoryModel[texts.length];
    for (int index = 0; index < storyModels.length; index++) {
      StoryModel temp = new StoryModel();
      if (index == 0) temp.isPlaying = true;
      temp.translating = AppLoader.sharedPreferences.getBoolean("showing book translator", true);
      temp.text = texts[index];
      storyModels[index] = temp;
    }
    return storyModels;
  }
}
