/*
 * Shows a plain list, without the search box and letter index that the library's picker offers.
 */
package com.sahooz.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CountryPicker's activity (com.sahooz.library), which no registry serves. It lists
 * the countries of the class-path file countries.json with their dial codes; a tap returns the
 * country as the JSON extra "country" with RESULT_OK. Every flag is one placeholder drawable.
 */
public class PickActivity extends Activity {
    private static final int FLAG = android.R.drawable.ic_dialog_map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Country> countries = loadCountries();
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<Country>(this, android.R.layout.simple_list_item_1, countries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Country country = getItem(position);
                view.setText(country.name + "  +" + country.code);
                view.setCompoundDrawablesWithIntrinsicBounds(country.flag, 0, 0, 0);
                view.setCompoundDrawablePadding(view.getPaddingLeft());
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("country", countries.get(position).toJson()));
            finish();
        });
        setContentView(listView);
    }

    private List<Country> loadCountries() {
        List<Country> countries = new ArrayList<>();
        try (InputStream in = getClassLoader().getResourceAsStream("countries.json")) {
            if (in == null) {
                throw new IOException("countries.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                countries.add(new Country(object.getInt("code"), object.getString("name"), FLAG));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("countries.json is missing or unreadable", e);
        }
        return countries;
    }
}
