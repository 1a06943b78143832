/*
 * Feeds return-detail images into an adapter-backed view, loading each image URL with Picasso into
 * a recycled row. Rows come from the layout id given to the constructor; getView fills the
 * holder's image view and hides the delete button that layout contains.
 */
package com.rennovio.comman.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennovio.R;
import com.rennovio.comman.services.gsonvo.GetReturnDetailsData;
import com.rennovio.controllers.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HorizontalImageAdapter extends ArrayAdapter<GetReturnDetailsData.Image>
{




    Context context;
    private ArrayList<GetReturnDetailsData.Image> list ;
    int layoutResId;
    Holder holder;
    MainActivity activity;
    public HorizontalImageAdapter(Activity context,
                                       int layoutResourceId, ArrayList<GetReturnDetailsData.Image> list  )
    {
        // The built-in layout given to the superclass is not used for rows; getView inflates
        // layoutResId instead.
        super(context,android.R.layout.simple_list_item_1, list );
        this.context = context;
        this.list    = list;
        layoutResId  = layoutResourceId;
        // The context must be a MainActivity or the cast throws ClassCastException.
        activity=(MainActivity) context;


    }

    @Override
    public int getCount() {
        // The count comes straight from the list passed in.
        return list.size();
    }
    public  View     view;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView == null)
        {
            // The cast assumes the layout's root is a RelativeLayout.
            convertView = (RelativeLayout) View.inflate(context,layoutResId,
                    null);

            holder = new Holder();

            holder.image = (ImageView) convertView.findViewById(R.id.row_gridview_imageview_main);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.row_gridview_imageview_delete);
            // Hidden once at inflation; recycled rows keep it hidden because nothing here shows it
            // again.
            holder.deleteButton.setVisibility(View.GONE);

            convertView.setTag(holder);



        }//closing of if(convertView == null)


        else
        {
            convertView = (RelativeLayout) convertView;
            view = (RelativeLayout) convertView;
            // holder is a shared field, replaced on each call by the current row's holder.
            holder = (Holder) convertView.getTag();

        }

        try {
            Picasso.with(activity).load(list.get(position).getImg_url()).placeholder(R.drawable.bg_placeholder).into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
            // If loading throws, the pending request for this view is cancelled and the
            // placeholder set directly, so a recycled row shows no earlier image.
            Picasso.with(activity).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.bg_placeholder);
        }

        return convertView;
    }//closing of getView

    private class Holder{
        ImageView image,deleteButton;

    }
}
