/*
 * Handles the "updateTarget" reply for ChangeTargetDialog. On failure it restores the target and
 * course captured when the dialog was created, then closes the progress dialog and the sheet and
 * shows an error toast. On success it clears cached downloads for whatever changed and unpacks the
 * positional reply into banner, key, vocab box, feature, VIP, medal, promotion, payment and
 * campaign state. It also invalidates the profile and study plan, rebuilds the lesson database on
 * a new thread, and finally posts notifyTargetChanged to AppLoader.handler.
 */
package brarera.learn.english.ui.dialog.bottom.changeTarget;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.DownloadManager;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.model.account.key.KeyModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.main.profile.ProfileFragment;
import brarera.learn.english.ui.subscription.PromotionFragment;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

class UpdateTargetListener implements RequestListener {
   final ChangeTargetDialog dialog;

   public UpdateTargetListener(ChangeTargetDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Tells the dialog's outside listener first, then removes the progress dialog shown before the
    * request, then closes the sheet.
    */
   private void notifyTargetChanged() {
      ChangeTargetDialog.getTargetChangedListener(this.dialog).onTargetAndCourseChanged();
      ((BaseActivity)ChangeTargetDialog.getDialogActivity(this.dialog)).dismissProgressDialog();
      this.dialog.dismiss();
   }

   /**
    * Starts a high-priority load for every skill image URL stored in the database. It is posted
    * only after the lesson database has been rebuilt.
    */
   private void preloadSkillImages() {
      for (String skillImage : HamyarDatabase.getInstance().readAllSkillImages()) {
         ImageLoader.load((BaseActivity)ChangeTargetDialog.getDialogActivity(this.dialog), LinkGenerator.polishLink(skillImage)).highPriority().start();
      }

   }

   @Override
   public void onFailure() {
      ((BaseActivity)ChangeTargetDialog.getDialogActivity(this.dialog)).dismissProgressDialog();
      // TargetManager may already hold the new choice, so it is rolled back to the snapshot.
      TargetManager.updateUserTarget(ChangeTargetDialog.getOldTarget(this.dialog));
      TargetManager.updateUserCourse(ChangeTargetDialog.getOldCourse(this.dialog));
      this.dialog.dismiss();
      ((BaseActivity)ChangeTargetDialog.getDialogActivity(this.dialog)).showToast(Texts.errorConnection());
   }

   @Override
   public void onSuccess(Socket socket, Object... data) {
      // A target change takes precedence. If both target and course changed, only the
      // TARGET_LANGUAGE cache is cleared; the COURSE cache is cleared only when the target is
      // unchanged and the course differs.
      if (!ChangeTargetDialog.getOldTarget(this.dialog).trim().equalsIgnoreCase(TargetManager.getUserTarget())) {
         DownloadManager.getInstance((BaseActivity)this.dialog.getActivity()).clearCache(DownloadManager.MainParameter.TARGET_LANGUAGE, false, false);
      } else if (!ChangeTargetDialog.getOldCourse(this.dialog).trim().equalsIgnoreCase(TargetManager.getUserCourse())) {
         DownloadManager.getInstance((BaseActivity)this.dialog.getActivity()).clearCache(DownloadManager.MainParameter.COURSE, false, false);
      }

      JSONObject bannerInfo = (JSONObject)data[0];
      BannerManager.getInstance().setupBanner(bannerInfo.optInt("bannerHomeSize"), bannerInfo.optString("actionBannerHome"), bannerInfo.optString("actionBannerProfile"), bannerInfo.optString("bannerHomeFormat"), bannerInfo.optString("homeBannerLink"), bannerInfo.optString("profileBannerLink"));
      JSONObject keyModelJsonObject = (JSONObject)data[1];
      // A null or empty key object leaves the current key model and the stored "key json"
      // untouched.
      if (keyModelJsonObject != null && !keyModelJsonObject.toString().equals("{}")) {
         KeyModel keyModel = new KeyModel(keyModelJsonObject.optString("status"), keyModelJsonObject.optInt("limit"), keyModelJsonObject.optInt("count"), keyModelJsonObject.optInt("today"));
         AccountManager.setKeyModel(keyModel);
         AppLoader.editor.putString("key json", keyModelJsonObject.toString());
      }

      JSONArray vocabBoxList = (JSONArray)data[2];
      HamyarDatabase.getInstance().createVocabBoxDatabase(vocabBoxList);
      // The reply is positional: slots 0 to 12 each have a fixed type, slot 12 is read here out of
      // order, and slot 6 is read later inside the background task.
      VocabBoxQuery.setTotalCount((Integer)data[12]);
      JSONObject featureJsonObject = (JSONObject)data[3];
      FeatureManager.updateFeatureManager(featureJsonObject);
      JSONObject vipJson = (JSONObject)data[4];
      AccountManager.updateVipInfo(vipJson);
      // Made final so the background lambda below can use it.
      final JSONObject lessons = (JSONObject)data[5];
      JSONArray medals = (JSONArray)data[7];
      HamyarDatabase.getInstance().insertMedalLanguage(medals);
      JSONArray userMedals = (JSONArray)data[8];
      HamyarDatabase.getInstance().reloadUserMedals(userMedals, 1);
      String percentage = (String)data[9];
      PromotionFragment.setPercentage(percentage);
      // Both lists are emptied before being refilled from this reply. If slot 10 is null, they
      // stay empty.
      AppLoader.myDualAuthorities.clear();
      AppLoader.myDualPaymentsType.clear();
      JSONObject myDualJsonObject = (JSONObject)data[10];
      if (myDualJsonObject != null) {
         JSONArray authorities = myDualJsonObject.optJSONArray("myDualAuthorities");
         String authority;
         int i;
         if (authorities != null) {
            for(i = 0; i < authorities.length(); ++i) {
               authority = authorities.optString(i);
               AppLoader.myDualAuthorities.add(authority);
            }
         }

         JSONArray paymentTypes = myDualJsonObject.optJSONArray("myDualPaymentsName");
         if (paymentTypes != null) {
            for(i = 0; i < paymentTypes.length(); ++i) {
               // optInt yields 0 for any entry that is not a number.
               Integer paymentType = paymentTypes.optInt(i);
               AppLoader.myDualPaymentsType.add(paymentType);
            }
         }
      }

      JSONObject campaignObject = (JSONObject)data[11];
      CampaignManager.configCampaign(campaignObject);
      ProfileFragment.invalidate();
      StudyPlanBuilderModel.invalidate();
      // Marks the study plan as not created, matching the invalidation just above.
      AppLoader.editor.putBoolean("study plan created", false).apply();
      HamyarDatabase.performOnNewThread(1, () -> {
            // Lesson data and its version are stored only when lessons is non-empty. Otherwise the
            // stored lessonVersion is cleared.
            if (lessons.length() != 0) {
               final String lessonVersion = (String)data[6];
               AppLoader.editor.putString("lessonVersion", lessonVersion).apply();
               HamyarDatabase.getInstance().createLessonDatabase(lessons);
               AppLoader.handler.post(() -> preloadSkillImages());
            } else {
               AppLoader.editor.putString("lessonVersion", "").apply();
            }

         });
      // Passing a null listener means the reply to this request is not handled here.
      EmitManager.getInstance((BaseActivity)ChangeTargetDialog.getDialogActivity(this.dialog)).emit("getNewMessageCount", 0, (RequestListener)null);
      // Posted so the outside listener, the progress dialog and dismiss all run on
      // AppLoader.handler.
      AppLoader.handler.post(() -> notifyTargetChanged());
   }
}
