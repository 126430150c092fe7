/*
 * Lists YouTube videos from a JSONArray as cards with a thumbnail, a short description, and share
 * and download buttons. Binding builds the thumbnail link from the record's YoutubeID and loads it
 * with Glide. Tapping the thumbnail opens YouTubeVideoPlay with that ID, share sends the
 * description and FileName as plain text, and download fetches FileName in the background. Binding
 * and downloading use the Validate helper created in onCreateViewHolder and the context set by the
 * two-argument constructor.
 */
package com.zenmevia.bandhantod.views.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Activity.YouTubeVideoPlay;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter<com.zenmevia.bandhantod.views.Adapter.VideoAdapter.VideoViewHolder> {

    Context context;
    JSONArray json;
    Validate validate;
    /**
     * Sets neither context nor json, and both are read by getItemCount and by binding.
     */
    public VideoAdapter(){

    }
    public VideoAdapter(Context context, JSONArray json){
        this.context=context;
        this.json=json;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.card_video, parent, false);
        validate = new Validate(context);

        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        try {
            final JSONObject Fileupload = json.getJSONObject(position);
            String imageUrl = "http://i3.ytimg.com/vi/" + validate.returnStringValue(Fileupload.optString("YoutubeID")) + "/hqdefault.jpg";
            Glide.with(context).load(imageUrl).thumbnail(0.1f).into(holder.videoWeb);
            holder.user_profile_photo.setText(Fileupload.optString("FileUploadShortDescription"));
            holder.videoWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=new Intent(context, YouTubeVideoPlay.class);
                    intent.putExtra("YoutubeID",Fileupload.optString("YoutubeID"));
                    context.startActivity(intent);
                }
            });
            holder.img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Bandhan Tod" + " Video");
                        // The shared text is the description, then a "Video Url" heading, then the
                        // FileName field, separated by newlines.
                        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                                Fileupload.optString("FileUploadShortDescription") + "\n" + "Video Url\n\n"
                                        + Fileupload.optString("FileName") + "\n\n");
                        context.startActivity(Intent.createChooser(sharingIntent, "choose one"));
                    } catch (Exception ignored) {

                    }
                }
            });
            holder.img_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The FileName field is passed as the download link.
                        dowmnload(Fileupload.optString("FileName"));
                    }catch (Exception ignored)
                    {

                    }
                }
            });
        }catch (Exception ignored){

        }
    }
    /**
     * A progress dialog stays up for the whole download, and onPostExecute dismisses it whatever
     * the result.
     */
    private void dowmnload (final String filename)
    {
        // Saved in the media folder under the last part of its link, off the main thread.
        final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.DownloadingVideo));
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // Validate.Downloadfile gets the full link and its last path segment as the file
                // name; for example, .../clips/talk.mp4 gives talk.mp4. onPostExecute treats a
                // result of 1 as success.
                return validate.Downloadfile(filename, Uri.parse(filename).getLastPathSegment());
            }

            @Override
            protected void onPostExecute(Integer result) {
                dialog.dismiss();
                // Any result other than 1 shows the failure toast; on success the dialog simply
                // closes.
                if (result != 1) {
                    Toast.makeText(context, R.string.Datanotdownloaded, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
    @Override
    public int getItemCount() {
        return json.length();
    }
    /**
     * Looks up the card's thumbnail, buttons and description view once per inflated card.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView videoWeb;
        ImageView img_share,img_download;
        TextView user_profile_photo;
        public VideoViewHolder(View itemView) {
            super(itemView);
            videoWeb=(ImageView) itemView.findViewById(R.id.webVideoView);
            img_share=(ImageView)itemView.findViewById(R.id.img_share);
            img_download=(ImageView) itemView.findViewById(R.id.img_download);
            user_profile_photo=(TextView)itemView.findViewById(R.id.user_profile_photo);

        }
    }

}
