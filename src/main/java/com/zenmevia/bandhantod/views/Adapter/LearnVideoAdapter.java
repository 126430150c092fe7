/*
 * Shows a list of videos from a JSONArray as learncard_video cards, each with a Glide-loaded
 * YouTube thumbnail built from YoutubeID and the FileUploadShortDescription text. A tap on the
 * thumbnail opens YouTubeVideoPlay with the raw id, and a tap on the share icon sends a text/plain
 * message built from the description and FileName through the system chooser. Bind reads the array
 * by position, and the count comes from the array's length.
 */
package com.zenmevia.bandhantod.views.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Activity.YouTubeVideoPlay;

import org.json.JSONArray;
import org.json.JSONObject;

public class LearnVideoAdapter extends RecyclerView.Adapter <LearnVideoAdapter.VideoViewHolder> {

    Context context;
    JSONArray Videodata;
    Validate validate;
    /**
     * Sets neither context nor Videodata.
     */
    public LearnVideoAdapter(){

    }
    /**
     * Stores the caller's array as is; later changes to it are seen on the next bind or count.
     */
    public LearnVideoAdapter(Context context,JSONArray Videodata){
        this.Videodata=Videodata;
        this.context=context;
    }


    /**
     * attachToRoot is false because the RecyclerView inserts the row; a fresh Validate is made
     * from the adapter's context for each holder.
     */
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.learncard_video, parent, false);
        validate=new Validate(context);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        try{
            // Final so the two listeners can still reach this item when tapped; a bad index or
            // entry throws into the outer catch.
            final JSONObject Fileupload = Videodata.getJSONObject(position);
            // For YoutubeID "k9" the URL ends in vi/k9/hqdefault.jpg; Glide first shows a 0.1f,
            // tenth-size preview and then the full image.
            String uri="http://i3.ytimg.com/vi/"+ Validate.returnStringValue(Fileupload.optString("YoutubeID"))+"/hqdefault.jpg";
            Glide.with(context)
                    .load(uri)
                    .thumbnail(0.1f)
                    .into(holder.videoWeb);
            holder.user_profile_photo.setText(Fileupload.optString("FileUploadShortDescription"));
            holder.videoWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses optString directly, so a missing YoutubeID sends an empty string.
                    Intent i=new Intent(context, YouTubeVideoPlay.class);
                    i.putExtra("YoutubeID",Fileupload.optString("YoutubeID"));
                    context.startActivity(i);
                }
            });
            holder.img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, "Bandhan Tod Video");
                        // With description "Lesson" and FileName "clip" the message is
                        // "Lesson\nVideo Url\n\nclip\n\n".
                        String shareMessage = Fileupload.optString("FileUploadShortDescription")+ "\n"+
                                "Video Url"+ "\n\n"+Fileupload.optString("FileName")+"\n\n";
                        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        context.startActivity(Intent.createChooser(share, "choose one"));
                    } catch(Exception e) {
                    }
                }
            });
        }catch(Exception e){}
    }

    @Override
    public int getItemCount() {
        return Videodata.length();
    }
    public  class  VideoViewHolder extends RecyclerView.ViewHolder{
        ImageView videoWeb, img_share;
        TextView user_profile_photo;
        /**
         * Finds the thumbnail, share icon and description views once, so binding only sets their
         * content.
         */
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoWeb=itemView.findViewById(R.id.webVideoView);
            img_share=itemView.findViewById(R.id.img_share);
            user_profile_photo=itemView.findViewById(R.id.user_profile_photo);

        }
    }

}
