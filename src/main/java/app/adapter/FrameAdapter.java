/*
 * Loads each path in the list into a grid cell with Glide. A tap starts ImageViewActivity with
 * that path under "ivPath". The count and the rows come straight from the caller's list, which is
 * held by reference.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalratec.converter.ImageViewActivity;
import com.videotomp3zd.converter.R;

import java.util.ArrayList;

/**
 * Grid of extracted frames by path; a tap opens the frame in ImageViewActivity.
 */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public Activity activity;
   public ArrayList<String> paths;

   public FrameAdapter(Activity activity, ArrayList<String> paths) {
      this.activity = activity;
      this.paths = paths;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FrameAdapter.FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_frame, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      FrameAdapter.FrameViewHolder holder = (FrameAdapter.FrameViewHolder) viewHolder;
      final String path = this.paths.get(position);
      // Binding Glide to the activity ties the load to the activity's lifecycle. The path string
      // is passed as it is.
      Glide.with(this.activity).load(path).into(holder.frameView);
      // path is final, so each listener keeps the path of the row it was bound to. A rebind
      // replaces the listener, so a reused holder never opens an old path.
      holder.frameView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(activity, ImageViewActivity.class);
            intent.putExtra("ivPath", path);
            activity.startActivity(intent);
         }
      });
   }

   @Override
   public int getItemCount() {
      return this.paths.size();
   }

   public class FrameViewHolder extends RecyclerView.ViewHolder {
      public ImageView frameView;

      public FrameViewHolder(View view) {
         super(view);
         this.frameView = (ImageView) view.findViewById(R.id.ivFrame);
      }
   }
}
