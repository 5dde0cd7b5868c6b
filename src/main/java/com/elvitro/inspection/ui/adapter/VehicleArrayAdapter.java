/*
 * Shows an array of Vehicle objects as list rows, each with a type icon, a descriptive name and an
 * icon that marks whether the vehicle is the user's own. getView inflates a row only when no
 * recycled view is passed in, and caches the row's views in a ViewHolder stored as the view's tag.
 * getVehicleIcon turns the vehicle's numeric type into a drawable.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.inspection.R;
import com.elvitro.inspection.model.Vehicle;

public class VehicleArrayAdapter extends ArrayAdapter<Vehicle> {
  private final Context context;
  private final Vehicle[] vehicles;
  private final LayoutInflater inflater;

  public VehicleArrayAdapter(Context context, Vehicle[] vehicles) {
    // The -1 resource id is never inflated by the base class, because getView is overridden and
    // builds rows itself.
    super(context, -1, vehicles);
    this.context = context;
    this.vehicles = vehicles;

    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // A null convertView means a new row, so its views are looked up once and kept in the tag. A
    // reused row reads the holder back and skips findViewById.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.view_item_vehicle, parent, false);
      viewHolder = new ViewHolder();

      viewHolder.vehicleName =
          convertView.findViewById(R.id.tv_vehiclename);
      viewHolder.vehicleIcon =
          convertView.findViewById(R.id.iv_icon_vehicle);
      viewHolder.ownerIcon =
              convertView.findViewById(R.id.iv_icon_owner);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Row data comes from the array given to the constructor, indexed by position.
    Vehicle vehicle = vehicles[position];

    viewHolder.vehicleIcon.setImageDrawable(getVehicleIcon(vehicle.getVehicleType()));
    viewHolder.vehicleName.setText(vehicle.getDescriptiveName());
    // Own vehicles get the person icon and all others the house icon.
    viewHolder.ownerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),vehicle.isOwn()? R.drawable.ic_person : R.drawable.ic_house));

    return convertView;
  }

  /**
   * Maps type 1 to the truck icon, 2 to the trailer icon and 0 to the bus icon. Any other type
   * returns null, which leaves the row with no vehicle icon.
   */
  private Drawable getVehicleIcon(int type) {
    Drawable vehicleIcon = null;
    switch (type)
    {
      case 1:
        vehicleIcon = ContextCompat.getDrawable(context,R.drawable.icon_truck);
        break;
      case 2:
        vehicleIcon = ContextCompat.getDrawable(context,R.drawable.icon_trailer);
        break;
      case 0:
        vehicleIcon = ContextCompat.getDrawable(context,R.drawable.icon_bus);
        break;
    }
    if (vehicleIcon != null) {
      // The drawable's bounds are set to its intrinsic size, so a 48×48 drawable gets (0, 0, 48,
      // 48).
      vehicleIcon.setBounds(0, 0, vehicleIcon.getIntrinsicWidth(), vehicleIcon.getIntrinsicHeight());
    }
    return vehicleIcon;
  }

  static class ViewHolder {
    public TextView vehicleName;
    public ImageView vehicleIcon;
    ImageView ownerIcon;
  }
}
