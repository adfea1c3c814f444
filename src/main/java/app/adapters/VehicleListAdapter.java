/*
 * Backs a vehicle list or spinner with Detail records held outside ArrayAdapter's own storage, and
 * the count, item and position overrides all read that list. Both the closed row and the drop-down
 * row inflate the same layout and cache their views in a VehicleViewHolder stored as the view tag.
 * Each then sets the vehicle image (fixed icons in demo mode, otherwise chosen by DeviceUtils) and
 * the capitalised name, and leaves battery, number and divider to bindDetails. Only the closed row
 * marks the selected position from shared preferences; drop-down rows hide the status icon.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.util.Strings;
import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;
import app.model.Detail;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.util.List;

public class VehicleListAdapter extends ArrayAdapter {

    public List<Detail> vehicles;
    public Context context;
    public int layoutId;

    /**
     * The parent is built without items, and the raw list is stored unchecked as Detail, so a list
     * of another type fails only when one of its elements is read.
     */
    public VehicleListAdapter(Context ctx, int resLayout, List vehicles){
        super(ctx,resLayout);
        this.context = ctx;
        this.layoutId = resLayout;
        this.vehicles = vehicles;

    }

    // Shows battery value and vehicle number when present, hides the divider otherwise
    public final void bindDetails(VehicleViewHolder holder, Detail detail) {

        if(detail.batteryStatus != null) {

            holder.batteryValue.setText(detail.batteryStatus);
            holder.batteryLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        if(!Strings.isEmptyOrWhitespace(detail.number)) {

            holder.vehicleNumber.setText(detail.number == null
                    ? context.getString(R.string.vehicle_number)
                    : detail.number);
            holder.vehicleNumber.setVisibility(View.VISIBLE);
        } else {
            holder.vehicleNumber.setVisibility(View.GONE);
        }

        // The non-short-circuit OR evaluates both sides, and the divider stays only when both
        // battery and number are present. For example, a battery value of "80%" with a blank
        // number shows the battery and hides the number, and this branch then hides the divider
        // that was made visible earlier.
        if((detail.batteryStatus == null) | (Strings.isEmptyOrWhitespace(detail.number))) {

            holder.divider.setVisibility(View.GONE);

            // A missing battery also hides its layout, undoing any visibility a recycled row kept
            // from an earlier vehicle.
            if(detail.batteryStatus == null) {
                holder.batteryLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getPosition(Object item) {
        // Looks in vehicles, as the parent's own list is empty.
        return vehicles.indexOf(item);
    }

    @Override
    public int getCount() {

        return this.vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicles.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VehicleViewHolder holder;
        // A new row is inflated and its holder stored as the tag; a recycled row gets its holder
        // back from the tag, so every view this adapter hands out must carry one.
        if(convertView == null ) {

            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, parent, false);
            holder = new VehicleViewHolder(convertView);
            convertView.setTag(holder);
        } else {

            holder = (VehicleViewHolder) convertView.getTag();
        }

        // For an empty list or a position past its end, the row is left as it was inflated or
        // recycled, and only the highlight below is applied.
        if (vehicles == null || vehicles.size() == 0 || vehicles.size() <= position) {

        } else {

            Detail detail = vehicles.get(position);

            if(AppUtils.getBoolean(context, AppConstants.demoModeKey)) {

                // In demo mode only positions 0 and 1 get an icon, indexed directly into
                // demoIcons.
                if(position < 2) {
                    holder.vehicleImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, AppConstants.demoIcons[position]));
                }
            }

            else {

                // A throwaway Device carries only the marker position and vehicle image, so that
                // DeviceUtils can choose the image and load it into the row.
                Device device = new Device();
                device.set("markerPosition", detail.markerPosition);
                device.set("vehicleImage", detail.vehicleImage);

                DeviceUtils.getInstance().setVehicleImage(
                        context,
                        device,
                        holder.vehicleImage);
            }

            String name = AppUtils.capitalize(detail.name);
            holder.vehicleName.setText(name);

            bindDetails(holder, detail);
        }

        // Highlights the row whose position matches the stored selection; -1 default means no row
        // matches. Other rows have the icon cleared.
        if(position == context.getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).getInt(AppConstants.selectedItemKey, -1)) {

            if (AppConstants.statusDrawable != null) {
                holder.statusIcon.setImageDrawable(AppConstants.statusDrawable);
            }
        } else {
            holder.statusIcon.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        VehicleViewHolder holder;
        if(convertView == null ) {

            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, parent, false);
            holder = new VehicleViewHolder(convertView);
            convertView.setTag(holder);
        } else {

            holder = (VehicleViewHolder) convertView.getTag();
        }

        // The list is read without a range check, so the position must lie within vehicles.
        Detail detail = vehicles.get(position);
        if(AppUtils.getBoolean(context, AppConstants.demoModeKey)) {

            if(position < 2) {
                holder.vehicleImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, AppConstants.demoIcons[position]));
            }
        }

        else {

            Device device = new Device();
            device.set("markerPosition", detail.markerPosition);
            device.set("vehicleImage", detail.vehicleImage);

            DeviceUtils.getInstance().setVehicleImage(
                    context,
                    device,
                    holder.vehicleImage);
        }

        String name = AppUtils.capitalize(detail.name);
        holder.vehicleName.setText(name);

        bindDetails(holder, detail);

        // Drop-down rows never show the status icon, whatever selection is stored.
        holder.statusIcon.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Plain holder for ArrayAdapter rows, kept in the row's tag; the divider and battery views are
     * final because they are looked up only once.
     */
    public class VehicleViewHolder {

        public TextView vehicleName;
        public TextView vehicleNumber;
        public ImageView vehicleImage;
        public ImageView statusIcon;

        public final View divider;
        public final LinearLayout batteryLayout;
        public final TextView batteryValue;

        public VehicleViewHolder(View view) {
            vehicleName = view.findViewById(R.id.vehicle_name);
            vehicleNumber = view.findViewById(R.id.vehicle_number);
            vehicleImage = view.findViewById(R.id.vehicle_image);
            statusIcon = view.findViewById(R.id.vehicle_status);

            divider = view.findViewById(R.id.view_1);
            batteryLayout = view.findViewById(R.id.battery_layout);
            batteryValue = view.findViewById(R.id.battery_value);
        }
    }
}
