/*
 * Reacts to the server accepting the zero rate for a lesson-zero skill. It saves that rate locally
 * under course level 0 and the skill key. It posts a check that stops the finished-plan reminder
 * once the plan is over. After three or more stored lesson rates, a user without a subscription
 * triggers a retarget event. Failures are ignored.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.parent;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.schedule.studyPlanAlarm.AlarmSetter;

import io.socket.client.Socket;

class VocabularyParentLogic$3 implements RequestListener {
   final VocabularyParentLogic outer;

   public VocabularyParentLogic$3(VocabularyParentLogic logic) {
      this.outer = logic;
   }

   private void stopPlanReminderIfOver() {
      if (HamyarDatabase.getInstance().isPlanOver()) {
         AlarmSetter.stopFinishedPlanReminder(this.outer.activity);
      }

   }

   @Override
   public void onFailure() {
   }

   @Override
   public void onSuccess(Socket socket, Object... args) {
      HamyarDatabase.getInstance().saveRate(TargetManager.getCourseLevel(0), 0, this.outer.skillModel.skillKey);
      AppLoader.handler.post(this::stopPlanReminderIfOver);
      // The count is read after the local save above, so the rate just stored counts toward the
      // three.
      if (HamyarDatabase.getInstance().getLessonsRatesCount() >= 3 && !AccountManager.getSubscriptionModel().hasSubscribed()) {
         EmitManager.getInstance(this.outer.activity).emit("retargetEvent", 1, (RequestListener)null, 3);
      }

   }
}
