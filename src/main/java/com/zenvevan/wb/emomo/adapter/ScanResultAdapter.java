/*
 * Shows BLE scan results in a RecyclerView, one row per ScanResult with the device name on the
 * left and a bond status on the right. convert hands each row to bindScanResult. The view-type,
 * bind and create overrides only call the superclass, and the click callbacks do nothing.
 */
package com.zenvevan.wb.emomo.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.clj.fastble.data.ScanResult;
import com.zenvevan.wb.emomo.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ScanResultAdapter extends CommonAdapter<ScanResult> implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Used to resolve the NoConected string for rows whose device is not bonded.
     */
    private Context context;

    @Override
    protected void convert(ViewHolder holder, ScanResult scanResult, int position) {
        // bindScanResult is protected, so a subclass can override row binding without changing
        // convert.
        bindScanResult(holder, scanResult, position);
    }

    public ScanResultAdapter(Context context, int layoutId, List<ScanResult> data) {
        super(context, layoutId, data);
        this.context=context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * The right label shows NoConected when unbonded and is cleared when bonded, so a recycled
     * row does not keep it.
     */
    protected void bindScanResult(ViewHolder holder, ScanResult scanResult, int position) {
        holder.setText(R.id.id_item_left,scanResult.getDevice().getName());
        // Any state other than BOND_BONDED, BOND_BONDING included, counts as not connected here.
        if (scanResult.getDevice().getBondState()!= BluetoothDevice.BOND_BONDED)
            holder.setText(R.id.id_item_right, context.getString(R.string.NoConected));
        else
            holder.setText(R.id.id_item_right, "");
    }

}
