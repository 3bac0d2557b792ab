/*
 * Plays a MyMusicAdapter row's audio by handing its path to the AudioListFragment that serves as
 * the adapter's listener.
 */
package app.adapter;

import android.view.View;

import app.mediafiles.AudioListFragment;
import app.model.AudioItem;

import java.util.Objects;

public class MusicPlayClickListener implements View.OnClickListener {
   public final MyMusicAdapter adapter;
   public final int position;

   @Override
   public void onClick(View v) {
      MyMusicAdapter musicAdapter = this.adapter;
      MyMusicAdapter.MyMusicListener listener = musicAdapter.listener;
      AudioItem audio = musicAdapter.items.get(this.position);
      AudioListFragment fragment = (AudioListFragment) listener;
      // A null listener throws here, outside the try, instead of being swallowed with playback
      // errors.
      Objects.requireNonNull(fragment);
      // Any exception from starting playback is caught and ignored, so the screen stays as it was.
      try {
         fragment.getActivity();
         fragment.playAudio(audio.path);
      } catch (Exception e) {}
   }

   public MusicPlayClickListener(MyMusicAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }
}
