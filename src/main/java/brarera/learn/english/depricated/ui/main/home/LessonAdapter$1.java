/*
 * Receives the result of the banner video download requested by LessonAdapter.prepareExoplayer,
 * then loads the downloaded local file into the adapter's current player, starts it and attaches
 * it to the banner view. On failure nothing happens, so the banner keeps the alpha 0 that
 * startExoplayer set.
 */
package brarera.learn.english.depricated.ui.main.home;

import android.view.View;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.DownloadManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.BannerManager;

import io.socket.client.Socket;

import unnamed.LessonData;
import unnamed.MediaItemModel;
import androidx.media3.exoplayer.ExoPlayer;

class LessonAdapter$1 implements RequestListener {
    final LessonAdapter adapter;
    final View view;

    public LessonAdapter$1(LessonAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onSuccess(Socket socket, Object... responseArray) {
        // The player and view are touched through AppLoader.handler rather than on the thread that
        // delivered the socket response.
        AppLoader.handler.post(() -> playDownloadedBanner(view));
    }

    @Override
    public void onFailure() {

    }

    private void playDownloadedBanner(View view) {
        String banner = BannerManager.getInstance().getBannerHome();
        // The player is read again here because stopExoplayer may have released and nulled it
        // while the download was running; in that case the file is not played.
        if (LessonAdapter.getPlayer(adapter) != null) {
            ((ExoPlayer) LessonAdapter.getPlayer(adapter)).setMediaItem(MediaItemModel.fromPath(DownloadManager.getInstance(LessonAdapter.getActivity(adapter)).getPath(banner)));
            ((ExoPlayer) LessonAdapter.getPlayer(adapter)).prepare();
            ((ExoPlayer) LessonAdapter.getPlayer(adapter)).addListener(new LessonAdapter$1$1(this, view));
            ((ExoPlayer) LessonAdapter.getPlayer(adapter)).setPlayWhenReady(true);
            ((LessonData) view).setPlayer(LessonAdapter.getPlayer(adapter));
        }
    }
}
