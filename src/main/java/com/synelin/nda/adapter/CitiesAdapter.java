/*
 * Fills the rows of a list with city data. Each row inflates row_cities once and caches its three
 * text views in a holder stored as the view's tag. On every bind it writes the city name followed
 * by a comma, the location, and the country in upper case.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synelin.nda.R;
import com.synelin.nda.model.Cities;

import java.util.ArrayList;

/**
 * Adapter pour une liste de villes.
 *
 */
public class CitiesAdapter extends ArrayAdapter<Cities> {

  /**
   *
   * @param context The current context.
   * @param dataArrayList The objects to represent in the ListView.
   */
  public CitiesAdapter(Context context, ArrayList<Cities> dataArrayList) {
    // Passing 0 as the layout resource works because getView is overridden and inflates its own
    // layout.
    super(context, 0, dataArrayList);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View listItemView = convertView;

    if (listItemView == null) {
      listItemView = LayoutInflater.from(getContext()).inflate(R.layout.row_cities, parent,
          false);
    }

    CityViewHolder holder;
    holder = (CityViewHolder) listItemView.getTag();

    // A recycled row already carries its holder, so the findViewById lookups run only when a row
    // view is first created.
    if (holder == null) {
      holder = new CityViewHolder();
      holder.name = listItemView.findViewById(R.id.cityNameRowCities);
      holder.country = listItemView.findViewById(R.id.CountryNameRowCities);
      holder.location = listItemView.findViewById(R.id.cityLocationRowCities);
      listItemView.setTag(holder);
    }

    Cities city = getItem(position);

    // A city named "Lyon" is shown as "Lyon, ".
    holder.name.setText(city.getName() + ", ");
    holder.location.setText(city.getLocation());
    // getCountry must not return null here, or toUpperCase throws a NullPointerException.
    holder.country.setText(city.getCountry().toUpperCase());

    return listItemView;
  }

  private class CityViewHolder {

    TextView name;
    TextView country;
    TextView location;
  }
}
