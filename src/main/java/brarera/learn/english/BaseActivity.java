/*
 * Hosts the app's screens as fragments added to one FrameLayout, tracking them in the public
 * stacks list, whose last entry is the visible screen. pushFragment adds a fragment and records
 * it. popFragment removes it and can re-show the one below. Back presses, activity results and
 * permission results go to that top entry. Between onPause and onResumeFragments, push and pop
 * silently do nothing.
 */
package brarera.learn.english;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.connection.SocketManager;
import brarera.learn.english.dialog.fragment.MedalDialog;
import brarera.learn.english.dialog.fragment.ProgressDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.LunchFragment;
import brarera.learn.english.fragment.main.HomeFragment;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.staticField.Colors;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    public static final int UPLOAD_IMAGE_MAIN = 7272;
    /**
     * Checked in onActivityResult: with RESULT_OK this code sends the result to the profile
     * fragment inside MainFragment, and every other result goes to the top fragment.
     */
    public static final int UPLOAD_IMAGE_PROFILE = 518;
    /**
     * Non-null from showProgressDialog until dismissProgressDialog, so those two methods keep at
     * most one dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Mirrors the added fragments in push order and is updated at once, although the matching
     * transactions commit asynchronously.
     */
    public final ArrayList<BaseFragment> stacks = new ArrayList(4);

    private FrameLayout mainParent;
    private FragmentManager fragmentManager;
    /**
     * exit marks a first root back press awaiting a second. activityIsPause is true from onPause
     * until onResumeFragments.
     */
    private boolean exit , activityIsPause;

    /**
     * Set on every pause and never cleared in this class, so every resume after the first pause
     * checks the medal flags.
     */
    public boolean hasActivityPause;

    public BaseFragment getCurrentFragment() {
        if (stacks.size() == 0)return null ;
        return stacks.get(stacks.size() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast assumes MainFragment is on top whenever a profile image result succeeds.
        if(requestCode == UPLOAD_IMAGE_PROFILE && resultCode == RESULT_OK){
            MainFragment mainFragment = (MainFragment) getCurrentFragment();
            mainFragment.profileFragment.onActivityResult(data, requestCode, resultCode);
        }else{
            getCurrentFragment().onActivityResult(data, requestCode, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // With one screen left, back is handled here. With more, the top fragment's own
        // onBackPressed decides what to pop.
        if(stacks.size() == 1){
            // A VIP root is replaced by the launch screen instead of closing the app;
            // popFragment(true) finds nothing below to show.
            if(getCurrentFragment() instanceof VipFragment){
                popFragment(true);
                LunchFragment lunchFragment = new LunchFragment();
                pushFragment(lunchFragment , null ,R.anim.scale_open_transition ,0);
                return;
            }
            if(getCurrentFragment() instanceof MainFragment){
                MainFragment mainFragment = (MainFragment) getCurrentFragment();
                if(mainFragment.getDrawerLayout().isDrawerOpen(Gravity.LEFT)){
                    mainFragment.getDrawerLayout().closeDrawer(Gravity.LEFT , true);
                    return;
                }
            }
            // The first press sets exit and shows a toast; a second press while exit is still true
            // finishes. A task built with this activity and 3 runs 3000 ms later; resetExitFlag is
            // the public way to clear exit.
            if(exit){
                finish();
                exit = false;
            }else{
                exit = true;
                showToast("برای خروج دوباره بازگشت را بزنید.");
                AppLoader.handlerCompile.postDelayed(new SentenceClickListener(this, 3), 3000);
            }
        }else{
            if(getCurrentFragment() != null){
                getCurrentFragment().onBackPressed();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setUpStatusBar(this, Colors.whiteLow, false);
        mainParent = new FrameLayout(this);
        // Fragments are added to the container by its id, so the container needs one before the
        // first push.
        mainParent.setId(30);
        setContentView(mainParent);
        fragmentManager = getSupportFragmentManager();
        if(savedInstanceState != null){
            // Restored fragments are not tracked in stacks, so they are removed before the first push.
            FragmentTransaction restored = fragmentManager.beginTransaction();
            for(Fragment fragment : fragmentManager.getFragments())restored.remove(fragment);
            restored.commitNow();
        }
        // Without intent data the launch screen is pushed. With data, c is the tail from the last
        // slash, so a link ending in path/vip gives "/vip". The static VipFragment fields are set
        // before that fragment is created. Any other link pushes nothing and leaves stacks empty.
        Uri uri = getIntent().getData();
        if(uri == null){
            LunchFragment lunchFragment = new LunchFragment();
            pushFragment(lunchFragment, null, 0, 0);
        }else{
            String uriString = uri.toString();
            String c = uriString.substring(uriString.lastIndexOf('/'));
            if(c.equals("/vip")){
                VipFragment.DEFAULT = 2;
                VipFragment.CALL_TO_ACTION = "sms";
                VipFragment vipFragment = new VipFragment();
                pushFragment(vipFragment, null, -1, -1);
            }
        }
    }

    @Override
    public void onDestroy() {
        SocketManager.disconnectSocket();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        hasActivityPause = true;
        activityIsPause = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getCurrentFragment().onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResumeFragments() {
        if(fragmentManager == null)return;
        activityIsPause = false;
        // A dismissed dialog stays in the field, so showProgressDialog is a no-op until
        // dismissProgressDialog clears it.
        if(progressDialog != null && progressDialog.isAdded() )progressDialog.dismiss();
        // Each preference flag shows its medal dialog once and is then written back as false. Both
        // dialogs can appear in one resume, but neither repeats.
        if(hasActivityPause){
            if(AppLoader.sharedPreferences.getBoolean("request instagram", false)){
                MedalDialog medalDialog = new MedalDialog();
                medalDialog.setUp(this, R.drawable.ic_medal_follow_en, "follow instagram");
                medalDialog.show(fragmentManager, null);
                AppLoader.editor.putBoolean("request instagram", false).apply();
            }
            if(AppLoader.sharedPreferences.getBoolean("request rate", false)){
                MedalDialog medalDialog = new MedalDialog();
                medalDialog.setUp(this, R.drawable.ic_medal_rate_en, "rate in google play");
                medalDialog.show(fragmentManager, null);
                AppLoader.editor.putBoolean("request rate", false).apply();
            }
        }
        super.onResumeFragments();
    }

    private void clearExitFlag() {
        exit = false;
    }

    public void popFragment(int position) {
        popFragment(position, R.anim.scale_open_transition, R.anim.scale_exit_transition);
    }

    /**
     * Uses the fixed scale animations and hides the previous screen at once, via the
     * shared-element overload with no shared view.
     */
    public void pushFragment(BaseFragment baseFragment, String tag) {
        pushFragment(baseFragment, tag, null, null);
    }

    public void showProgressDialog() {
        if(fragmentManager == null)return;
        if(progressDialog == null){
            progressDialog = new ProgressDialog();
            progressDialog.show(fragmentManager, null);
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void dismissProgressDialog() {
        if(fragmentManager == null)return;
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void pushFragment(BaseFragment baseFragment, String tag, int enterAnimation, int exitAnimation) {
        pushFragment(baseFragment, tag, null, null, enterAnimation, exitAnimation);
    }

    /**
     * The fragment is added, not replaced, so the previous screen stays in the manager and is only
     * hidden.
     */
    public void pushFragment(BaseFragment baseFragment, String tag, @Nullable View targetSharedView, @Nullable String targetSharedName) {
        if(fragmentManager == null)return;
        if(!activityIsPause){
            FragmentTransaction transaction = fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.scale_open_transition, R.anim.scale_exit_transition);
            if(targetSharedView != null)transaction.addSharedElement(targetSharedView, targetSharedName);
            transaction.setReorderingAllowed(true).add(mainParent.getId(), baseFragment, tag).commit();
            stacks.add(baseFragment);
            if(stacks.size() > 1){
                stacks.get(stacks.size() - 2).hideFragment(fragmentManager, false);
            }
        }
    }

    public void popFragment(boolean onlyPop) {
        popFragment(onlyPop, R.anim.scale_open_transition, R.anim.scale_exit_transition);
    }

    /**
     * The list entry is dropped last, so size minus 2 still names the screen beneath the one
     * leaving. Example: with two entries, index 0 is shown and then index 1 is removed from
     * stacks.
     */
    public void popFragment(boolean onlyPop, int enterAnimation , int exitAnimation) {
        if(fragmentManager == null)return;
        if(!activityIsPause){
            fragmentManager.beginTransaction()
                    .setCustomAnimations(enterAnimation , exitAnimation).setReorderingAllowed(true)
                    .remove(getCurrentFragment()).commit();
            if(onlyPop){
                if(stacks.size() > 1 ){
                    if((stacks.get(stacks.size() - 2) instanceof MainFragment)){
                        MainFragment mainFragment = (MainFragment) stacks.get(stacks.size() - 2);
                        // While MainFragment is revealed, layout of its home list is suppressed,
                        // and a DelayedFragmentTask is posted 20 ms later.
                        // suppressHomeRecyclerLayout turns layout back on.
                        RecyclerView recyclerView = mainFragment.homeFragment.recyclerView;
                        if(recyclerView != null)recyclerView.suppressLayout(true);
                        stacks.get(stacks.size() - 2).showFragment(fragmentManager , false);
                        if(mainFragment.homeFragment.recyclerView != null) AppLoader.handlerCompile
                                .postDelayed(new DelayedFragmentTask(mainFragment.homeFragment , 0) , 20);
                    }else{
                        stacks.get(stacks.size() - 2).showFragment(fragmentManager , false);
                    }
                }
            }
            stacks.remove(stacks.size() - 1);
        }
    }

    /**
     * Uses caller-chosen animations and does not hide the previous screen here. When something
     * lies below, a task built with this activity and 2 runs 500 ms later.
     */
    public void pushFragment(BaseFragment baseFragment, String tag, View targetSharedView, String targetSharedName, int enterAnimation, int exitAnimation) {
        if(fragmentManager == null)return;
        if(!activityIsPause){
            FragmentTransaction transaction = fragmentManager.beginTransaction()
                    .setCustomAnimations(enterAnimation, exitAnimation);
            if(targetSharedView != null)transaction.addSharedElement(targetSharedView, targetSharedName);
            transaction.setReorderingAllowed(true)
                    .add(mainParent.getId(), baseFragment, tag).commit();
            stacks.add(baseFragment);
            if(stacks.size() > 1){
                AppLoader.handlerCompile.postDelayed(new SentenceClickListener(this, 2), 500);
            }
        }
    }

    /**
     * Only emptiness is checked, so position must be a valid index.
     */
    public void popFragment(int position, int enterAnimation , int exitAnimation) {
        if(fragmentManager == null)return;
        if(!activityIsPause){
            if(stacks.size() > 0) {
                fragmentManager.beginTransaction().setCustomAnimations(enterAnimation , exitAnimation)
                        .setReorderingAllowed(true).remove(stacks.get(position)).commit();
                stacks.remove(position);
            }
        }
    }

    /**
     * Hides the entry just below the top. With fewer than two entries the index is out of range,
     * and the swallowed exception makes this a no-op.
     */
    public static void hidePreviousFragment(BaseActivity baseActivity) {
        try {
            baseActivity.stacks.get(baseActivity.stacks.size() - 2).hideFragment(baseActivity.fragmentManager , false);
        } catch (Exception e) {

        }
    }

    /**
     * Re-enables layout of the home list through suppressLayout(false), undoing the suppression
     * set when popFragment reveals MainFragment; the list must not be null.
     */
    public static void suppressHomeRecyclerLayout(HomeFragment homeFragment) {
        resumeLayoutHomeRecycler(homeFragment);
    }

    private static void resumeLayoutHomeRecycler(HomeFragment recyclerView) {
        recyclerView.recyclerView.suppressLayout(false);
    }

    /**
     * Static access to the private clearExitFlag, so the next root back press starts a new
     * two-press cycle.
     */
    public static void resetExitFlag(BaseActivity activity) {
        activity.clearExitFlag();
    }
}
