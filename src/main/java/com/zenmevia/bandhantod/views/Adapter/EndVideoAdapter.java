/*
 * Binds a JSONArray of videos to endcard_video cards: for each item it loads the YouTube hqdefault
 * thumbnail for YoutubeID with Glide, shows FileUploadShortDescription and wires two taps. The
 * thumbnail tap starts YouTubeVideoPlay with the id, and the share icon builds a text/plain
 * ACTION_SEND intent shown through a chooser titled "choose one". Positions map straight to array
 * indexes, and getItemCount is the array's length.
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

public class EndVideoAdapter extends RecyclerView.Adapter<EndVideoAdapter.VideoViewHolder> {

    Context context;
    JSONArray json;
    Validate validate;
    /**
     * Leaves context and json unset.
     */
    public EndVideoAdapter(){

    }
    public EndVideoAdapter(Context context, JSONArray json){
        this.context=context;
        this.json=json;
    }


    /**
     * Inflated without attaching, since the RecyclerView adds the row itself; validate is replaced
     * with each new holder.
     */
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.endcard_video, parent, false);
        validate=new Validate(context);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        try{
            // Final so both click listeners can read the item after bind returns.
            final JSONObject Fileupload = json.getJSONObject(position);
            String uri="http://i3.ytimg.com/vi/"+ Validate.returnStringValue(Fileupload.optString("YoutubeID"))+"/hqdefault.jpg";
            Glide.with(context)
                    .load(uri)
                    .thumbnail(0.1f)
                    .into(holder.videoWeb);
            holder.user_profile_photo.setText(Fileupload.optString("FileUploadShortDescription"));
            holder.videoWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                        // With description "Tips" and FileName "v1" the text is "Tips", a newline,
                        // "Video Url", a blank line, "v1" and a blank line.
                        String shareMessage = Fileupload.optString("FileUploadShortDescription")+ "\n"+
                                "Video Url"+ "\n\n"+Fileupload.optString("FileName")+"\n\n";
                        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        // Wrapped in a chooser so the user picks the receiving app each time; any
                        // failure while building or starting it is caught inside this listener.
                        context.startActivity(Intent.createChooser(share, "choose one"));
                    } catch(Exception e) {
                    }
                }
            });
        }catch(Exception e){}
    }

    @Override
    public int getItemCount() {
        return json.length();
    }
    public  class  VideoViewHolder extends RecyclerView.ViewHolder{
        ImageView videoWeb, img_share;
        TextView user_profile_photo;
        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoWeb=itemView.findViewById(R.id.webVideoView);
            img_share=itemView.findViewById(R.id.img_share);
            user_profile_photo=itemView.findViewById(R.id.user_profile_photo);

        }
    }

}
