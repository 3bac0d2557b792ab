/*
 * Shows each folder from the given list as a card with its name and, when it holds files, a
 * thumbnail of the first entry that listFiles returns. Tapping a card starts PreviewFrameActivity
 * with the folder's absolute path under "pathOfFolder". The adapter keeps the caller's list by
 * reference, so the rows and the count always follow that list.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.videotomp3zd.converter.R;
import com.zalratec.converter.Activity.PreviewFrameActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the folders of extracted frames, each with its name and first file; a tap opens the
 * folder's frames in PreviewFrameActivity.
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public Context context;
   /**
    * Not copied, so a caller that changes this list must notify the adapter before RecyclerView
    * asks again for the count or the rows.
    */
   public ArrayList<File> folders;

   public FolderAdapter(Context context, ArrayList<File> folders) {
      this.context = context;
      this.folders = folders;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
      // only so that row_folder's layout params apply.
      return new FolderAdapter.FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folder, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      FolderAdapter.FolderViewHolder holder = (FolderAdapter.FolderViewHolder) viewHolder;
      final File folder = this.folders.get(position);
      holder.nameView.setText(folder.getName());
      // listFiles returns null when the folder can't be listed, and it gives entries in no set
      // order, so "first" is whatever the file system lists first.
      File[] files = folder.listFiles();
      if (files != null && files.length > 0) {
         Glide.with(this.context).load(files[0]).into(holder.thumbView);
      }
      holder.cardView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(context, PreviewFrameActivity.class);
            // The receiving screen has to read the same key; the absolute path does not depend on
            // the working directory.
            intent.putExtra("pathOfFolder", folder.getAbsolutePath());
            context.startActivity(intent);
         }
      });
   }

   @Override
   public int getItemCount() {
      return this.folders.size();
   }

   public class FolderViewHolder extends RecyclerView.ViewHolder {
      public CardView cardView;
      public ImageView thumbView;
      public TextView nameView;

      public FolderViewHolder(View view) {
         super(view);
         this.cardView = (CardView) view.findViewById(R.id.cardFolder);
         this.thumbView = (ImageView) view.findViewById(R.id.imgFolderThumb);
         this.nameView = (TextView) view.findViewById(R.id.txtFolderName);
      }
   }
}
