/*
 * Fills a RecyclerView with one card_video card per JSONObject in the supplied array, each showing
 * a YouTube thumbnail for the item's YoutubeID and its FileUploadShortDescription. Tapping the
 * thumbnail opens YouTubeVideoPlay with that id, and the share icon offers a plain-text message
 * through the system chooser. The holder looks up its three views once, and onBindViewHolder reads
 * fields by position from the array, so the array's order and length are the list's.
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

public class BolaBoliVideoAdapter extends RecyclerView.Adapter <BolaBoliVideoAdapter.VideoViewHolder> {

    Context context;
    JSONArray Videodata;
    Validate validate;
    public BolaBoliVideoAdapter(){

    }
    /**
     * Keeps the caller's array itself, and getItemCount reads its length on each call, so items
     * added to it show only after the caller notifies the adapter.
     */
    public BolaBoliVideoAdapter( Context context,JSONArray Videodata){
       this.Videodata=Videodata;
       this.context=context;
    }






    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself; a new
     * Validate is built from the adapter's context for each holder created.
     */
    public BolaBoliVideoAdapter.VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false);
        validate=new Validate(context);
        return new BolaBoliVideoAdapter.VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BolaBoliVideoAdapter.VideoViewHolder holder, int position) {
        try{
        // The position indexes straight into the array; an out-of-range index or a non-object
        // entry throws, and the outer catch leaves the row with whatever the holder last showed.
        final JSONObject Fileupload = Videodata.getJSONObject(position);
        // YouTube thumbnail for the video id
        String uri="http://i3.ytimg.com/vi/"+ Validate.returnStringValue(Fileupload.optString("YoutubeID"))+"/hqdefault.jpg";
        // thumbnail(0.1f) has Glide show a copy at a tenth of the target size while the full
        // hqdefault image loads; for YoutubeID "abc" the request path ends in
        // vi/abc/hqdefault.jpg.
        Glide.with(context)
                .load(uri)
                .thumbnail(0.1f)
                .into(holder.videoWeb);
        holder.user_profile_photo.setText(Fileupload.optString("FileUploadShortDescription"));
        holder.videoWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed raw from optString, so a missing key sends an empty string
                // under the YoutubeID extra.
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
                    // For description "Intro" and FileName "f.mp4" the text is "Intro\nVideo
                    // Url\n\nf.mp4\n\n".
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
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoWeb=itemView.findViewById(R.id.webVideoView);
            img_share=itemView.findViewById(R.id.img_share);
            user_profile_photo=itemView.findViewById(R.id.user_profile_photo);

        }
    }
}
