/*
 * Turns the server's story reply into the story screen. It parses the sentences, their
 * translations, the audio timings and the paragraph voice links. One task posted to
 * AppLoader.handler then hides the progress bar, fills the recycler through a new StoryAdapter,
 * starts the player's voice and shows the promotion dialog or the tooltip. A reply that cannot be
 * parsed goes to onFailure.
 */
package brarera.learn.english.ui.main.book;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.book.StoryModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.Factory.PromotionDialogFactory;

import io.socket.client.Socket;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

class BookTextReplyListener implements RequestListener {
    final StoryFragment storyFragment;

    public BookTextReplyListener(StoryFragment storyFragment) {
        this.storyFragment = storyFragment;
    }

    /**
     * Closes the story screen and shows the connection error; onSuccess also posts this when
     * parsing fails.
     */
    @Override
    public void onFailure() {
        this.storyFragment.baseActivity.popFragment(true);
        this.storyFragment.baseActivity.showToast(Texts.errorConnection());
    }

    /**
     * objects must hold, in order: the sentences array text, the translations array text,
     * comma-separated timings and a JSONArray of voice links.
     */
    @Override
    public void onSuccess(Socket socket, Object... objects) {
        try {
            int i;
            JSONArray sentences = new JSONArray(objects[0].toString());
            JSONArray translations = new JSONArray(objects[1].toString());
            // sentences of both arrays are interleaved
            final String[] storyWords = new String[sentences.length() * 2];
            // The length comes from the first array, so the second must have at least as many
            // entries. For example, i = 5 reads translations[2].
            for (i = 0; i < storyWords.length; i++) {
                if (i % 2 == 0) {
                    storyWords[i] = sentences.getString(i / 2);
                } else {
                    storyWords[i] = translations.getString(i / 2);
                }
            }
            // The timings become running totals, so each entry is where its part ends. For
            // "3,4,5", secondData is 3, 7, 12, and 12 is the total given to startVoice.
            String[] sSecond = objects[2].toString().split(",");
            final int[] secondData = new int[sSecond.length];
            for (i = 0; i < secondData.length; i++) {
                secondData[i] = Integer.parseInt(sSecond[i]);
                if (i != 0) secondData[i] += secondData[i - 1];
            }

            JSONArray jsonArrayUrl = (JSONArray) objects[3];
            final LinkedList<String> paragraphVoicesUrl = new LinkedList<>();
            // Each link goes through LinkGenerator.polishLink, and the list keeps the array's
            // order.
            for (i = 0; i < jsonArrayUrl.length(); i++) {
                paragraphVoicesUrl.addLast(LinkGenerator.polishLink(jsonArrayUrl.optString(i)));
            }

            // Only parsing happens in the callback itself; every view change is posted as one
            // task.
            AppLoader.handler.post(new Runnable() {
                @Override
                public void run() {
                    StoryFragment.getHamyarProgressBar(storyFragment).setVisibility(View.GONE);
                    if (StoryFragment.getBookPlayerView(storyFragment) != null) StoryFragment.getBookPlayerView(storyFragment).visible();
                    StoryFragment.setStoryAdapter(storyFragment, new StoryAdapter(storyFragment, StoryFragment.getRecyclerBook(storyFragment)));
                    StoryFragment.getStoryAdapter(storyFragment).setData(StoryModel.convertToStoryArray(storyWords), StoryFragment.getBookModel(storyFragment));
                    StoryFragment.getRecyclerBook(storyFragment).setAdapter(StoryFragment.getStoryAdapter(storyFragment));
                    // Removing the recycler and adding it back at childCount - 2 puts it before
                    // the last two children. With five children, four remain after the removal and
                    // it returns at index 2, so two views are drawn over it.
                    storyFragment.parent.removeView(StoryFragment.getRecyclerBook(storyFragment));

                    storyFragment.parent.addView(StoryFragment.getRecyclerBook(storyFragment), storyFragment.parent.getChildCount() - 2, StoryFragment.getRecyclerBook(storyFragment).getLayoutParams());

                    StoryFragment.getBookPlayerView(storyFragment).startVoice(secondData, paragraphVoicesUrl, secondData[secondData.length - 1], false);

                    // When the factory builds a dialog, the dialog is shown and gets
                    // callShowTooltip as its callback; when the factory returns null, the tooltip
                    // shows at once.
                    DialogFragment promotionDialog = PromotionDialogFactory.build(storyFragment.baseActivity, () -> StoryFragment.callShowTooltip(storyFragment));
                    if (promotionDialog != null) {
                        promotionDialog.show(storyFragment.baseActivity.getFM(), null);
                    } else {
                        StoryFragment.callShowTooltip(storyFragment);
                    }

                }
            });
        } catch (JSONException | NumberFormatException e) {
            // A malformed array or a non-numeric timing sends the screen down onFailure, posted
            // like the success work.
            AppLoader.handler.post(this::onFailure);
        }

    }
}
