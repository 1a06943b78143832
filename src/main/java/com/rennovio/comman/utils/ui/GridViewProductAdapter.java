/*
 * Binds a list of product records into grid cells showing name, SKU, formatted price and main
 * image. The constructor reads a stored currency rate once, and getView passes it with each price
 * to Utility's checkout formatter. Cells are reused through a ViewHolder kept in the row's tag.
 * resetFavorite flips one adapter-wide flag and swaps the given icon to match.
 */
package com.rennovio.comman.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ProductDetailVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridViewProductAdapter extends ArrayAdapter<ProductDetailVO> {

    ArrayList<ProductDetailVO> products;
    private Context mContext;
    boolean favorited = false;
    MainActivity activity;
    SharedPreferences prefs;
    /**
     * Stays 0.0 unless preferences hold a non-empty value; it is read once in the constructor, so
     * a later change to the stored rate does not reach an existing adapter.
     */
    double currencyRate = 0.0;

    public GridViewProductAdapter(Activity context, ArrayList<ProductDetailVO> products) {
        super(context, R.layout.row_product_grid, products);
        mContext = context;
        this.products = products;
        // The cast requires a MainActivity; any other Activity makes the constructor throw
        // ClassCastException.
        activity = (MainActivity) context;
        prefs = activity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", Context.MODE_PRIVATE);
        if (!prefs.getString("", "").equalsIgnoreCase("")){
            // A stored value that is not a number makes parseDouble throw NumberFormatException
            // here.
            currencyRate = Double.parseDouble(prefs.getString("", ""));
        }
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        View mRow = convertView;
        final ViewHolder viewHolder;

        // Only a new row is inflated and searched for its child views; a recycled row reuses the
        // holder from its tag, avoiding findViewById on every scroll.
        if (mRow == null) {
            mRow = activity.getLayoutInflater().inflate(R.layout.row_product_grid, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) mRow.findViewById(R.id.row_catlog_textview_name);
            viewHolder.sku = (TextView) mRow.findViewById(R.id.row_catlog_textview_item_sku);
            viewHolder.eachPrice = (TextView) mRow.findViewById(R.id.row_catlog_textview_item_each);
            viewHolder.mainImage = (ImageView) mRow.findViewById(R.id.row_catlog_imageview_main);
            viewHolder.detailImage = (ImageView) mRow.findViewById(R.id.row_catlog_imageview_detail);
            viewHolder.favoriteImage = (ImageView) mRow.findViewById(R.id.row_catlog_imageview_favorite);
            mRow.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) mRow.getTag();
        }

        viewHolder.name.setText(products.get(position).getProduct_name());
        viewHolder.sku.setText(activity.getString(R.string.sku_number_detail, products.get(position).getSku()));
        // The pattern gives two decimals with thousands grouping.
        viewHolder.eachPrice.setText(Utility.getDecimalFormateForCheckout(activity,products.get(position).getEachPrice(),currencyRate,"##,###,##0.00"));

        try {
            // The placeholder shows until Picasso finishes loading in the background.
            Picasso.with(activity).load(products.get(position).getImageMain()).placeholder(R.drawable.bg_placeholder).into(viewHolder.mainImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.favoriteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.detailImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return mRow;
    }

    static class ViewHolder {

        TextView name;
        TextView sku;
        TextView eachPrice;
        ImageView mainImage;
        ImageView detailImage;
        ImageView favoriteImage;
    }

    /**
     * One flag serves every cell and flips after each call, so calls alternate red then grey
     * whichever cell's ImageView is passed; starting from false, the first call shows red.
     */
    public void resetFavorite(ImageView favImage) {
        if (favorited) {
            favImage.setImageResource(R.drawable.ic_wish_list_grey);
        } else {
            favImage.setImageResource(R.drawable.ic_wish_list_red);
        }
        this.favorited = !this.favorited;
    }
}
