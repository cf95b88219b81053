/*
 * Binds ControlButton items into a RecyclerView, choosing an icon and a label for each row.
 * convert picks between two icon sets by whether getWeizhi() is empty: empty uses the "on" set
 * from getOnImageRes, non-empty the "default" set from getDefaultImageRes. The first four
 * positions have their own numbered radio_button icons when the image path is "" or "0"; every
 * other case reads the image path as a number and maps codes 0 to 6 to an icon. The item click
 * callbacks are implemented but do nothing.
 */
package com.zenvevan.wb.emomo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevan.wb.emomo.R;
import com.zenvevan.wb.emomo.pojo.ControlButton;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ControlButtonAdapter extends CommonAdapter<ControlButton> implements MultiItemTypeAdapter.OnItemClickListener {

    private Context context;
    private List<ControlButton> buttons;

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    public ControlButtonAdapter(Context context, int layoutId, List<ControlButton> data) {
        super(context, layoutId, data);
        this.buttons = data;
        this.context = context;
    }

    /**
     * Maps an image path code to an "on" drawable: 0 and 1 both give default_on, 2 to 6 give book,
     * write, cook, movie and moon, and any other number gives 0. Example: "4" gives cook_on, while
     * "07" parses to 7 and gives 0.
     */
    private int getOnImageRes(String node) {
        int res = R.drawable.default_on;
        // An empty string becomes "00", which parses to 0; text that is not a decimal integer,
        // null included, makes parseInt throw NumberFormatException.
        node = ("".equals(node) && node.isEmpty()) ? "00" : node;
        switch (Integer.parseInt(node)) {
            case 0:
            case 1:
                res = R.drawable.default_on;
                break;
            case 2:
                res = R.drawable.book_on;
                break;
            case 3:
                res = R.drawable.write_on;
                break;
            case 4:
                res = R.drawable.cook_on;
                break;
            case 5:
                res = R.drawable.movie_on;
                break;
            case 6:
                res = R.drawable.moon_on;
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Uses the same codes as getOnImageRes but for the "default" set; here 0 and 1 map to
     * different drawables, and numbers outside 0 to 6 leave res at 0.
     */
    private int getDefaultImageRes(String node) {
        int res = 0;
        // Same empty-string handling as in getOnImageRes: "" becomes "00" and then code 0.
        node = ("".equals(node) && node.isEmpty()) ? "00" : node;
        switch (Integer.parseInt(node)) {
            case 0:
                res = R.drawable.default_defalut;
                break;
            case 1:
                res = R.drawable.radio_default_defalut;
                break;
            case 2:
                res = R.drawable.radio_book_default;
                break;
            case 3:
                res = R.drawable.radio_write_default;
                break;
            case 4:
                res = R.drawable.radio_cook_defalut;
                break;
            case 5:
                res = R.drawable.movie_defalut;
                break;
            case 6:
                res = R.drawable.moon_defalut;
                break;
        }
        return res;
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void convert(ViewHolder holder, ControlButton controlButton, int position) {
        if ("".equals(controlButton.getWeizhi())) {
            switch (position) {
                case 0:
                    if ("".equals(controlButton.getImagepath()) || "0".equals(controlButton.getImagepath()))
                        holder.setImageResource(R.id.btn_img, R.drawable.radio_button1);
                    else
                        holder.setImageResource(R.id.btn_img, getOnImageRes(controlButton.getImagepath()));
                    break;
                case 1:
                    if ("".equals(controlButton.getImagepath()) || "0".equals(controlButton.getImagepath()))
                        holder.setImageResource(R.id.btn_img, R.drawable.radio_button2);
                    else
                        holder.setImageResource(R.id.btn_img, getOnImageRes(controlButton.getImagepath()));
                    break;
                case 2:
                    if ("".equals(controlButton.getImagepath()) || "0".equals(controlButton.getImagepath()))
                        holder.setImageResource(R.id.btn_img, R.drawable.radio_button3);
                    else
                        holder.setImageResource(R.id.btn_img, getOnImageRes(controlButton.getImagepath()));
                    break;
                case 3:
                    if ("".equals(controlButton.getImagepath()) || "0".equals(controlButton.getImagepath()))
                        holder.setImageResource(R.id.btn_img, R.drawable.radio_button4);
                    else
                        holder.setImageResource(R.id.btn_img, getOnImageRes(controlButton.getImagepath()));
                    break;
                // From position 4 on there is no numbered fallback, so an empty path goes through
                // code 0: "" becomes "00", then 0, then default_on.
                default:
                    holder.setImageResource(R.id.btn_img, getOnImageRes(controlButton.getImagepath()));
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    if ("".equals(controlButton.getImagepath()) || "0".equals(controlButton.getImagepath()))
                        holder.setImageResource(R.id.btn_img, R.drawable.radio_button1_defalut);
                    else
                        holder.setImageResource(R.id.btn_img, getDefaultImageRes(controlButton.getImagepath()));
                    break;
                case 1:
                    if ("".equals(controlButton.getImagepath()) || "0".equals(controlButton.getImagepath()))
                        holder.setImageResource(R.id.btn_img, R.drawable.radio_button2_defalut);
                    else
                        holder.setImageResource(R.id.btn_img, getDefaultImageRes(controlButton.getImagepath()));
                    break;
                case 2:
                    if ("".equals(controlButton.getImagepath()) || "0".equals(controlButton.getImagepath()))
                        holder.setImageResource(R.id.btn_img, R.drawable.radio_button3_defalut);
                    else
                        holder.setImageResource(R.id.btn_img, getDefaultImageRes(controlButton.getImagepath()));
                    break;
                case 3:
                    if ("".equals(controlButton.getImagepath()) || "0".equals(controlButton.getImagepath()))
                        holder.setImageResource(R.id.btn_img, R.drawable.radio_button4_default);
                    else
                        holder.setImageResource(R.id.btn_img, getDefaultImageRes(controlButton.getImagepath()));
                    break;
                // Likewise here an empty path maps through code 0, giving default_defalut.
                default:
                    holder.setImageResource(R.id.btn_img, getDefaultImageRes(controlButton.getImagepath()));
                    break;
            }
        }
        // The label is set for every row, whichever icon branch ran.
        holder.setText(R.id.btn_name, controlButton.getAnothername());
    }
}
