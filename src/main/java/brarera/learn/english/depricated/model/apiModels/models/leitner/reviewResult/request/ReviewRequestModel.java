/*
 * Builds a review request body from two lists of words, turning each word into its id paired with
 * a true or false result for Gson to serialize.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.reviewResult.request;

import brarera.learn.english.depricated.model.word.WordModel;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public record ReviewRequestModel(@SerializedName("reviewResults") ArrayList<ReviewRequestWordModel> reviewResults) {
    public ReviewRequestModel(ArrayList<WordModel> correctWordsPath , ArrayList<WordModel> wrongWordsPath){
        this(buildReviewResults(correctWordsPath,wrongWordsPath));
    }

    /**
     * Correct-list entries come first and are all marked true, then wrong-list entries marked
     * false. Words whose id is null are skipped, so two correct words plus one wrong word with a
     * null id yield two entries. Neither list may be null, since size() is called on each.
     */
    private static ArrayList<ReviewRequestWordModel> buildReviewResults(ArrayList<WordModel> correctWordsPath, ArrayList<WordModel> wrongWordsPath) {
        ArrayList<ReviewRequestWordModel> reviewResultsArrayList = new ArrayList<>();
        for (int i = 0; i < correctWordsPath.size(); i++) {
            String wordId = correctWordsPath.get(i).getWordIdInLeitnerBox();
            if(wordId!=null)
                reviewResultsArrayList.add(new ReviewRequestWordModel(wordId,true));
        }
        for (int i = 0; i < wrongWordsPath.size(); i++) {
            String wordId = wrongWordsPath.get(i).getWordIdInLeitnerBox();
            if(wordId!=null)
            reviewResultsArrayList.add(new ReviewRequestWordModel(wordId,false));
        }
        return reviewResultsArrayList;
    }
}
