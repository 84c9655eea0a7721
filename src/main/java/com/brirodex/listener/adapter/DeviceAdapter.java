/*
 * Backs the scan list. Scan code either appends devices one by one or replaces the list with a
 * single device. Each row binds a DeviceBean's name, address, signal and connection state. A row
 * click reports the row's current adapter position, which the caller turns back into a device with
 * getDevice.
 */
package com.brirodex.listener.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirodex.listener.R;
import com.brirodex.listener.entity.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List of scanned thermometers; a row shows name, address, signal and whether it is connected.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final Context mContext;
    private final List<DeviceBean> mDevices = new ArrayList<>();
    /**
     * May be null. It is read at click time, so a listener set after rows are bound still receives
     * their clicks.
     */
    private OnItemClickListener mClickListener;

    public DeviceAdapter(Context context) {
        mContext = context;
    }

    public void setClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * There is no duplicate check, so a device already listed gets a second row. Only the new last
     * row is announced, so existing rows are not rebound.
     */
    public void addDevice(DeviceBean device) {
        mDevices.add(device);
        notifyItemInserted(mDevices.size() - 1);
    }

    /** Shows only the given device. */
    public void setDevice(DeviceBean device) {
        mDevices.clear();
        mDevices.add(device);
        notifyDataSetChanged();
    }

    public void clearDevices() {
        mDevices.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null outside 0..size-1. That range includes the -1 (RecyclerView.NO_POSITION) that
     * getAdapterPosition gives for a row that is being removed.
     */
    public DeviceBean getDevice(int position) {
        return position >= 0 && position < mDevices.size() ? mDevices.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DeviceBean device = mDevices.get(position);
        holder.name.setText(device.getName());
        holder.address.setText(device.getAddress());
        // The signal is shown as the raw integer with the unit appended, e.g. -67 gives "-67dBm".
        holder.signal.setText(device.getSignal() + "dBm");
        holder.state.setText(device.isConnected() ? R.string.str_device_connected : R.string.str_device_disconnected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The position is asked for at click time because the position passed to
                    // onBindViewHolder goes stale once rows change without a rebind.
                    mClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Looks up the four row views once per inflated row, so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final TextView signal;
        final TextView state;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_item_device_name);
            address = (TextView) view.findViewById(R.id.tv_item_device_address);
            signal = (TextView) view.findViewById(R.id.tv_item_device_signal);
            state = (TextView) view.findViewById(R.id.tv_item_device_state);
        }
    }
}
