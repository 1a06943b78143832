/*
 * Shows one attribute's options as selectable rows and reports a tap to a selection manager with
 * the attribute key and the option's id. Each row is drawn from its option's available and
 * selected flags. updateAttrbutes rewrites those flags from a set of matching options, with
 * separate handling for one match, none, several and a null set, and uses isParent to decide
 * whether unmatched options stay available. After any change the adapter asks the horizontal
 * scroll view to rebuild its children from this adapter.
 */
package com.rennovio.comman.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.SubAttributeVO;

import java.util.ArrayList;
import java.util.HashSet;

public class HorizontalListAdapterAttribute extends ArrayAdapter<SubAttributeVO>
{
    public int currPosition = 0;
    Context context;
    private ArrayList<SubAttributeVO> list ;
    int layoutResId;
    Holder holder;
    MainActivity activity;
    String attributeKey;
    AttributeSelectionManagerTemp selectionManager;
    /**
     * Used only in the single-match case of updateAttrbutes: true keeps unmatched options
     * available, false disables them.
     */
    boolean isParent;
    CenterLockHorizontalScrollviewAttribute scrollView;

    public boolean isParent() {
        return isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    public HorizontalListAdapterAttribute(Activity context,
                                          int layoutResourceId, ArrayList<SubAttributeVO> list, String attributeKey,
                                          AttributeSelectionManagerTemp sm, CenterLockHorizontalScrollviewAttribute scrollView )
    {
        super(context,android.R.layout.simple_list_item_1, list );
        this.context = context;
        this.list    = list;
        layoutResId  = layoutResourceId;
        activity=(MainActivity)context;
        this.attributeKey=attributeKey;
        this.selectionManager = sm;
        // Makes the ArrayAdapter's own add, remove and similar methods call notifyDataSetChanged;
        // setting option flags directly does not trigger it.
        this.setNotifyOnChange(true);
        this.scrollView=scrollView;

    }

    @Override
    public int getCount() {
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

            holder.title = (TextView) convertView.findViewById(R.id.row_product_detail_attribute_textview);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.row_product_detail_attribute_relative);
            holder.check = (ImageView) convertView.findViewById(R.id.row_product_detail_attribute_imageview);

            convertView.setTag(holder);

        }//closing of if(convertView == null)
        else
        {
            convertView = (RelativeLayout) convertView;
            view = (RelativeLayout) convertView;
            holder = (Holder) convertView.getTag();
        }


        // Available and selected gets the green shape, black_color text and a visible check; the
        // other two states look alike, with the black shape and the check hidden but still taking
        // space.
        if(list.get(position).isAvailable()) {
            if(list.get(position).isSelected()) {
                Utility.debugger("jvs is selected...1");
                holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_attribute_green));
                holder.title.setTextColor(activity.getResources().getColor(R.color.black_color));
                holder.check.setVisibility(View.VISIBLE);
            }else{
                Utility.debugger("jvs is selected...2");
                holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_attribute_black));
                holder.title.setTextColor(activity.getResources().getColor(R.color.black));
                holder.check.setVisibility(View.INVISIBLE);
            }
        }
        else{
            Utility.debugger("jvs is selected...3");
            holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_attribute_black));
            holder.title.setTextColor(activity.getResources().getColor(R.color.black));
            holder.check.setVisibility(View.INVISIBLE);
        }

        // The click handler below reads the option back from this tag.
        convertView.setTag(list.get(position));

        holder.title.setText(list.get(position).getTitle());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SubAttributeVO attribute = (SubAttributeVO) v.getTag();
                // Only the manager is told; the tap itself changes no flag or colour in this
                // adapter.
                selectionManager.setAtribute(attributeKey, list.get(position).getId());
            }
        });

        return convertView;
    }//closing of getView

    public ArrayList<SubAttributeVO> getDataList() {
        return list;
    }
    private class Holder{
        TextView title;
        RelativeLayout background;
        ImageView check;
    }

    /**
     * Matching uses contains on the set, so SubAttributeVO's equals and hashCode decide which
     * options count as matched.
     */
    public void updateAttrbutes(HashSet<SubAttributeVO> sidSet) {
        if (sidSet != null)
        {
            // Exactly one match: it becomes available and selected, and the rest are deselected.
            // Example with options A, B, C and set {B}: B is selected, while A and C stay
            // available if isParent, otherwise they are disabled.
            if (sidSet.size() > 0 && sidSet.size() == 1 )
            {
                for (SubAttributeVO vo : list)
                {
                    if (sidSet.contains(vo))
                    {
                        vo.setIsAvailable(true);
                        vo.setIsSelected(true);
                    }
                    else
                    {
                        if (isParent) {
                            vo.setIsAvailable(true);
                            vo.setIsSelected(false);
                        }
                        else   {
                            vo.setIsAvailable(false);
                            vo.setIsSelected(false);
                        }
                    }
                    Utility.debugger("jvs issisAvailable ifff, isSelected " + vo.isAvailable()+" , "+ vo.isSelected());
                }

            }
            else if(sidSet.size() == 0) {
                Utility.debugger("jvs issidSet.size() ==  0");

                // An empty set disables and deselects every option.
                for (SubAttributeVO vo : list)
                {
                    {
                        vo.setIsAvailable(false);
                        vo.setIsSelected(false);
                    }
                }
            }
            else
            {
                // Two or more matches: only availability changes, so earlier selection flags are
                // kept as they were.
                Utility.debugger("jvs issother 2");
                for (SubAttributeVO vo : list)
                {
                    if (sidSet.contains(vo))
                    {
                        vo.setIsAvailable(true);
                    }
                    else
                    {
                        vo.setIsAvailable(false);
                    }
                    Utility.debugger("jvs issisAvailable elseee, isSelected " + vo.isAvailable()+" , "+ vo.isSelected());
                }
            }



        }
        else
        {
            Utility.debugger("jvs issother 1");

            // A null set disables every option but leaves selection flags as they are.
            for (SubAttributeVO vo : list)
            {
                vo.setIsAvailable(false);
                Utility.debugger("jvs issisAvailable elsee elseee, isSelected " + vo.isAvailable()+" , "+ vo.isSelected());
            }
        }
        try{
            // The scroll view rebuilds its children from this adapter; any exception is printed
            // and swallowed, and the flag changes above stay in place.
            scrollView.fillViewWithAdapter(this);
        }catch(Exception e){
            e.printStackTrace();
        }
        Utility.debugger("jvs issAfter calling notifyDataSetChanged");
    }

    /**
     * Redraws from the current flags without changing them.
     */
    public void refreshView(){
        try{
            scrollView.fillViewWithAdapter(this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public String getAttributeKey() {
        return attributeKey;
    }
    public int getCurrentPosition(){
        return currPosition;
    }
}
