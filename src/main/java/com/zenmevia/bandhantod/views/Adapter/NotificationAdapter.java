/*
 * Shows notification records from a JSONArray as a RecyclerView list, one row per array element,
 * and wires three actions on each row. onBindViewHolder reads the element at the row's position,
 * fills the text and date, and picks an icon from the numeric NoitificationType. It then attaches
 * listeners that start the Service with the record's ID, place a phone call to CallMobile, or open
 * a map for type 1 records. Item IDs and view types are both the row position. The Validate helper
 * the listeners use is created in onCreateViewHolder, which RecyclerView always runs before
 * binding a holder.
 */
package com.zenmevia.bandhantod.views.Adapter;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Service;
import com.zenmevia.bandhantod.Utility.Validate;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    int iLanguageID=0;
    Context context;
    JSONArray NotificationArray;
    /**
     * Request code sent with the CALL_PHONE permission request, so the activity's permission
     * result callback can tell this request apart from others.
     */
    private static final int REQUEST_PHONE_CALL = 1;
    Activity activity;
    /**
     * Assigned in onCreateViewHolder rather than in the constructor; the click listeners read it
     * only after at least one holder exists.
     */
    Validate validate;

    public NotificationAdapter(Context context, JSONArray NotificationArray, Activity activity) {
        this.context = context;
        this.NotificationArray = NotificationArray;
        this.activity = activity;
        // With stable IDs on, RecyclerView matches rows across data changes by getItemId, which
        // here is just the position.
        setHasStableIds(true);
    }

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_adapter, parent, false);
        validate = new Validate(context);
        return new NotificationAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            // getJSONObject throws if the element is missing or is not an object; the surrounding
            // catch then skips the rest of the binding for this row.
            final JSONObject notification = NotificationArray.getJSONObject(position);
            // optString returns an empty string for a missing key, so a record with no Mobile
            // shows the message with a leading space.
            holder.tv_writerdata.setText(notification.optString("Mobile") + " " + notification.optString("Message"));
            holder.createdOn.setText(notification.optString("CreatedOn"));
            // The type string is turned into an int once per check. Types 1 to 4 each choose a
            // drawable, and any other value leaves the icon the view already shows.
            if (Validate.returnIntegerValue(notification.optString("NoitificationType")) ==1) {
                holder.imgnotification.setImageDrawable(context.getResources().getDrawable(R.drawable.sosnav));
            }
            else if (Validate.returnIntegerValue(notification.optString("NoitificationType"))==2)
            {
                holder.imgnotification.setImageDrawable(context.getResources().getDrawable(R.drawable.ct_nav));
            }
            else if (Validate.returnIntegerValue(notification.optString("NoitificationType"))==3)
            {
                holder.imgnotification.setImageDrawable(context.getResources().getDrawable(R.drawable.notifinav));
            }
            else if (Validate.returnIntegerValue(notification.optString("NoitificationType"))==4)
            {
                holder.imgnotification.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_joinus_small24dp));
            }
            // Mark the notification as read and toggle between collapsed and full text
            holder.tv_writerdata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the record's ID, the saved UserId, the type and flag "2" to the
                    // Service. This runs on every tap, whether the tap expands or collapses the
                    // text.
                    Intent intent = new Intent(context, Service.class);
                    intent.putExtra("Discussion_UID", notification.optString("ID"));
                    intent.putExtra("Username", validate.RetriveSharepreferenceString("UserId"));
                    intent.putExtra("type",notification.optString("NoitificationType"));
                    intent.putExtra("flag","2");
                    context.startService(intent);
                    // Two visible lines is the collapsed state. A tap expands it to unlimited
                    // lines; any other max-lines value collapses back to two lines and resets the
                    // height to wrap content.
                    if (holder.tv_writerdata.getMaxLines() == 2) {
                        holder.tv_writerdata.setMaxLines(Integer.MAX_VALUE);
                        int mMeasuredTextViewHeight = holder.tv_writerdata.getMeasuredHeight();
                        ObjectAnimator.ofInt(holder.tv_writerdata, "height", mMeasuredTextViewHeight, mMeasuredTextViewHeight);
                    } else {
                        holder.tv_writerdata.setMaxLines(2);
                        holder.tv_writerdata.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        holder.tv_writerdata.requestLayout();
                    }
                }
            });
            // Call the number attached to the notification
            holder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // From API 23 CALL_PHONE is granted at runtime. When it is missing, this tap
                    // only asks for it, and the user must tap again after granting to place the
                    // call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Marshmallow+
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                        }
                        else {
                            callIntent.setData(Uri.parse("tel:" + notification.optString("CallMobile")));
                            context.startActivity(callIntent);
                        }
                    } else {
                        // Pre-Marshmallow
                        callIntent.setData(Uri.parse("tel:" + notification.optString("CallMobile")));
                        context.startActivity(callIntent);
                    }
                }
            });

            // Only SOS notifications carry a location that can be shown on the map
            holder.img_loction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only type 1 builds a geo query from Latitude and Longitude with the
                    // localized label, for example geo:0,0?q=12.9,77.5 (label). Every other type
                    // shows a message instead.
                    if (validate.returnIntegerValue(notification.optString("NoitificationType"))==1)
                    {
                        holder.imgnotification.setImageDrawable(context.getResources().getDrawable(R.drawable.sosnav));
                        String strLabel = context.getString(R.string.NotificationAddress);
                        Uri gmmIntentUri = Uri.parse("geo:0,0?q="+notification.optString("Latitude")+","+notification.optString("Longitude")+" (" + strLabel + ")");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // Restricting the intent to the Maps package makes resolveActivity return
                        // null when that app is absent, which leads to the install prompt.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(mapIntent);
                        } else {
                            Validate.CustomAlertSave(activity, context.getString(R.string.pleaseinstallmap));
                        }
                    }
                    else
                    {
                        Validate.CustomAlertSave(activity, context.getString(R.string.MaponlyavialableforSOSNotification));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {

        // Counts the array held by reference from the constructor.
        return NotificationArray.length();

    }
    /**
     * Looks up the five row views once per inflated row, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_writerdata,createdOn;
        ImageView imgnotification,img_call,img_loction;
        public MyViewHolder(View view) {
            super(view);
            tv_writerdata=(TextView)itemView.findViewById(R.id.tv_writerdata);
            imgnotification=(ImageView)itemView.findViewById(R.id.imgnotification);
            img_call=(ImageView)itemView.findViewById(R.id.img_call);
            img_loction=(ImageView)itemView.findViewById(R.id.img_loction);
            createdOn=(TextView)itemView.findViewById(R.id.createdOn);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a recycled holder is only
        // reused for the same position.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
