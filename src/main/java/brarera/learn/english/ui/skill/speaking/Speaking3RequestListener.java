/*
 * Receives the lesson response for Speaking3Fragment. onSuccess copies answer, sayWords,
 * nameTeacher and words from the first JSON argument into a Speaking3Model. It builds the banner
 * link locally, stores the "/"-split words on the fragment and posts showResultModel to
 * AppLoader.handler. That method chooses between building the exercise, opening
 * SpeakingResultFragment and opening SpeakingWaitFragment. onFailure shows a connection error and
 * pops the fragment.
 */
package brarera.learn.english.ui.skill.speaking;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.skill.speaking.Speaking3Model;
import brarera.learn.english.staticField.HamyarText;

import org.json.JSONObject;

class Speaking3RequestListener implements RequestListener {
    public final Speaking3Fragment owner;

    public Speaking3RequestListener(Speaking3Fragment speaking3Fragment) {
        this.owner = speaking3Fragment;
    }

    /**
     * Builds the exercise when the answer is the text "null" or the lesson is a retry. A non-empty
     * answer opens the result screen after 500 ms, and an empty answer opens the waiting screen
     * after 500 ms. For example, answer "" with isTryAgain false waits, while any answer with
     * isTryAgain true rebuilds the exercise.
     */
    public static void showResultModel(Speaking3RequestListener listener, Speaking3Model speaking3Model) {
        // On Android's org.json, optString returns the text "null" for a JSON null, which this
        // comparison catches.
        if (speaking3Model.answer.equals("null") || Speaking3Fragment.isTryAgain(listener.owner)) {
            Speaking3Fragment.initView(listener.owner);
            listener.owner.parent.removeView(Speaking3Fragment.getProgressBar(listener.owner));
            ImageLoader.load(listener.owner.activity, speaking3Model.image).into(Speaking3Fragment.getImgBanner(listener.owner)).highPriority().placeHolder().start();
            Speaking3Fragment.getRecyclerView(listener.owner).setAdapter(new Speaking3Adapter(Speaking3Fragment.getAmuWords(listener.owner)));
            return;
        }
        // optString returns an empty string when "answer" is absent, so a missing answer takes the
        // waiting path.
        if (!speaking3Model.answer.isEmpty()) {
            SpeakingResultFragment speakingResultFragment = new SpeakingResultFragment();
            speakingResultFragment.setResult(speaking3Model.getSayWords(Speaking3Fragment.getAmuWords(listener.owner)), speaking3Model.answer, speaking3Model.teacherName, Speaking3Fragment.getLevel(listener.owner), Speaking3Fragment.getNumberLesson(listener.owner));
            AppLoader.handler.postDelayed(() -> {
                listener.owner.activity.popFragment(false);
                listener.owner.activity.pushFragment(speakingResultFragment, null);
            }, 500);
            return;
        }
        AppLoader.handler.postDelayed(() -> showWaitFragment(listener), 500);
    }

    /**
     * Replaces the current fragment with a SpeakingWaitFragment given an empty text and no words.
     */
    public static void showWaitFragment(Speaking3RequestListener listener) {
        listener.owner.activity.popFragment(false);
        SpeakingWaitFragment speakingWaitFragment = new SpeakingWaitFragment();
        speakingWaitFragment.set("", null, Speaking3Fragment.getLevel(listener.owner), Speaking3Fragment.getNumberLesson(listener.owner));
        listener.owner.activity.pushFragment(speakingWaitFragment, null);
    }

    @Override
    public void onFailure() {
        this.owner.activity.showToast(HamyarText.errorConnection());
        this.owner.activity.popFragment(true);
    }

    @Override
    public void onSuccess(xc.k_2 connectionResponse, Object... objects) {
        // objects[0] is expected to be a JSONObject. The banner link is built from level and
        // lesson number, not read from the response.
        JSONObject optJSONObject = (JSONObject) objects[0];
        Speaking3Model speaking3Model = new Speaking3Model();
        speaking3Model.answer = optJSONObject.optString("answer");
        speaking3Model.sayWords = optJSONObject.optString("sayWords");
        speaking3Model.teacherName = optJSONObject.optString("nameTeacher");
        speaking3Model.image = LinkGenerator.generateSpeaking3Image(Speaking3Fragment.getLevel(this.owner), Speaking3Fragment.getNumberLesson(this.owner));
        speaking3Model.words = optJSONObject.optString("words");
        // Words are stored on the fragment before the posted showResultModel reads them for the
        // adapter and getSayWords. A response without "words" yields a single empty entry.
        Speaking3Fragment.setAmuWords(this.owner, speaking3Model.words.split("/"));
        AppLoader.handler.post(() -> showResultModel(this, speaking3Model));
    }
}
