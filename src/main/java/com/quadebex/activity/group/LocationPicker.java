package com.quadebex.activity.group;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.BaseActivity;
import com.quadebex.data.LabeledValue;
import com.quadebex.data.TypedGroup;
import com.quadebex.data.TypedValue;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.CityListRequest;
import com.quadebex.net.request.CountryListRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.Log2;
import com.quadebex.view.Toasts;

import java.util.ArrayList;
import java.util.List;

/***************************************************************
 * 地址选择控件
 ***************************************************************/
public final class LocationPicker implements HttpListener
{
    /**
     * Each level keeps parallel arrays: display names for the dialog, entries for ids, and an
     * index shared by both.
     */
    String[] countryNames;

    String[] provinceNames;

    String[] cityNames;

    LabeledValue[] countries;

    TypedGroup[] provinces;

    TypedValue[] cities;

    TextView countryView;

    TextView provinceView;

    TextView cityView;

    HttpClient controller;

    int countryIndex = 0;

    int provinceIndex = 0;

    int cityIndex = 0;

    private BaseActivity activity;

    private LinearLayout provinceLayout;

    private LinearLayout cityLayout;

    /**
     * Holds a preset or placeholder until the next list load looks it up by name,
     * case-insensitively, and then sets it back to null.
     */
    TypedValue city;

    TypedValue province;

    String selectHint;

    /**
     * These flags are set when a click had to fetch data first. Note the naming is crossed:
     * pendingCityReset reopens the province dialog and pendingProvinceReset the city dialog.
     */
    boolean pendingProvinceReset = false;

    boolean pendingCityReset = false;

    boolean pendingCountryReset = false;

    /**
     * Province and city rows are shown only when the chosen country has sortOrder 1.
     */
    boolean hasCountryDetail = false;

    private LabeledValue pendingCountry;

    /**
     * While true and no preset country is waiting, the next country list selects the device's
     * network country.
     */
    private boolean firstLoad = true;

    boolean userChanged = false;

    private boolean pendingInit = false;

    boolean cityPicked = false;

    public LocationPicker(BaseActivity activity)
    {
        controller = HttpClient.getInstance(activity);
        this.activity = activity;
    }

    /**
     * Must run before setSelection, which writes to these views. It ends by fetching the country
     * list.
     */
    public final void initViews()
    {
        provinceLayout = activity.findViewById(R.id.province_layout);
        cityLayout = activity.findViewById(R.id.city_layout);

        countryView = activity.findViewById(R.id.location_country_spinner);
        provinceView = activity.findViewById(R.id.location_province_spinner);
        cityView = activity.findViewById(R.id.location_city_spinner);

        selectHint = activity.getString(R.string.select);
        countryView.setText(selectHint);
        provinceView.setText(selectHint);
        cityView.setText(selectHint);

        setLayoutVisible(hasCountryDetail);

        countryView.setOnClickListener(new CountryClickListener(this));
        provinceView.setOnClickListener(new ProvinceClickListener(this));
        cityView.setOnClickListener(new CityClickListener(this));

        requestCountries();
    }

    /**
     * Only makes the next country list fall back to the device country again.
     */
    public final void markDirty(boolean needClean)
    {
        firstLoad = true;
    }

    /**
     * The country is kept as pendingCountry and matched by id once the list arrives.
     */
    public final void setSelection(TypedValue country, TypedValue province, TypedValue city)
    {
        if (country != null)
        {
            pendingCountry = new LabeledValue();
            pendingCountry.type = country.type;
            pendingCountry.value = country.value;
            countryView.setText(pendingCountry.value);
            countryIndex = 0;
        }

        // A type of 0 counts as no selection.
        if (province != null && province.type != 0)
        {
            this.province = province;
            provinceView.setText(this.province.value);
            provinceIndex = 0;
        }
        if (city != null && city.type != 0)
        {
            this.city = city;
            cityView.setText(this.city.value);
        }

        // Province and city rows open only when both were preset.
        if (this.province != null && this.city != null)
        {
            hasCountryDetail = true;
        }
        setLayoutVisible(hasCountryDetail);
    }

    final void setLayoutVisible(boolean visible)
    {
        if (visible)
        {
            provinceLayout.setVisibility(View.VISIBLE);
            cityLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            provinceLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
        }
    }

    public final void onHttpStart(BaseRequest request)
    {
        activity.startWaitingDialog();
    }

    /**
     * Handles both the country list and the province list (CityListRequest). Failures only show a
     * toast.
     */
    public final void onHttpResult(BaseRequest request)
    {
        activity.dismissWaitingDialog();
        if (request.isResultOk())
        {
            if (request.getRequestType() == RequestType.QUADEBEX_GET_COUNTRY_LIST)
            {
                List<LabeledValue> countrys = ((CountryListRequest) request).getCountries();

                countries = new LabeledValue[countrys.size()];
                countryNames = new String[countrys.size()];
                for (int i = 0; i < countrys.size(); ++i)
                {
                    countries[i] = countrys.get(i);
                    countryNames[i] = countries[i].value;
                }

                if (pendingCountry != null)
                {
                    // Only a pending country without a label is matched by id. If no id matches,
                    // countryIndex keeps its earlier value.
                    if (TextUtils.isEmpty(pendingCountry.label))
                    {
                        for (int i = 0; i < countries.length; ++i)
                        {
                            if (countries[i].type == pendingCountry.type)
                            {
                                countryIndex = i;
                                hasCountryDetail = (countries[i].sortOrder == 1);
                                break;
                            }
                        }
                    }
                    // Cleared once applied, so the two getSelected methods fall through to their
                    // list-based branches.
                    pendingCountry = null;
                }
                else if (firstLoad)
                {
                    // With no network country code, "cn" is used for matching.
                    String country = DeviceInfo.getNetworkCountryIso2(activity);
                    if (TextUtils.isEmpty(country))
                    {
                        country = "cn";
                    }
                    for (int i = 0; i < countries.length; ++i)
                    {
                        if (countries[i].label.equalsIgnoreCase(country))
                        {
                            countryIndex = i;
                            hasCountryDetail = (countrys.get(i).sortOrder == 1);
                            break;
                        }
                    }
                }
                countryView.setText(countryNames[countryIndex]);

                setLayoutVisible(hasCountryDetail);

                // Finishes a country click that arrived before the list was loaded.
                if (pendingCountryReset)
                {
                    pendingCountryReset = false;
                    showCountryDialog();
                }
            }
            else if (request.getRequestType() == RequestType.QUADEBEX_GET_CITY_LIST)
            {
                List<TypedGroup> proSizes = ((CityListRequest) request).getProvinces();
                // An empty province list keeps any earlier provinces and cities.
                if (proSizes.size() == 0)
                {
                    return;
                }

                provinces = new TypedGroup[proSizes.size()];
                provinceNames = new String[proSizes.size()];
                for (int i = 0; i < proSizes.size(); ++i)
                {
                    provinces[i] = proSizes.get(i);
                    provinceNames[i] = provinces[i].value;
                }

                provinceIndex = 0;
                if (province != null)
                {
                    for (int i = 0; i < provinces.length; ++i)
                    {
                        if (provinces[i].value.equalsIgnoreCase(province.value))
                        {
                            provinceIndex = i;
                            break;
                        }
                    }
                    province = null;
                }

                provinceView.setText(provinceNames[provinceIndex]);
                Log2.debug();

                // The province dialog loads cities when a province is picked, so they are loaded
                // here only on the other paths. The city dialog is opened after loadCities so that
                // cityNames is filled.
                if (pendingCityReset)
                {
                    pendingCityReset = false;
                    showProvinceDialog();
                }
                else
                {
                    loadCities(provinces[provinceIndex]);
                }

                if (pendingProvinceReset)
                {
                    pendingProvinceReset = false;
                    showCityDialog();
                }

            }
        }
        else
        {
            Toasts.showToast(activity, request.getErrorMessage());
        }
    }

    /**
     * Returns country, province and city ids, with -1 for any unset part. Returns null when no
     * country list has arrived and there is no full preset.
     */
    public final int[] getSelectedIds()
    {
        int[] ids = new int[3];
        ids[0] = -1;
        ids[1] = -1;
        ids[2] = -1;

        // A preset counts only when all three parts are set and the country list has not yet
        // applied it.
        if (pendingCountry != null && province != null && city != null)
        {
            ids[0] = pendingCountry.type;
            ids[1] = province.type;
            ids[2] = city.type;
        }
        else if (hasCountryDetail)
        {
            ids[0] = countries[countryIndex].type;
            if (provinces != null)
            {
                ids[1] = provinces[provinceIndex].type;
            }
            else if (province != null)
            {
                ids[1] = province.type;
            }

            if (cities != null)
            {
                ids[2] = cities[cityIndex].type;
            }
            else if (city != null)
            {
                ids[2] = city.type;
            }
        }
        else
        {
            if (countries != null)
            {
                ids[0] = countries[countryIndex].type;
            }
            else
            {
                ids = null;
            }
        }
        return ids;
    }

    /**
     * Same order as getSelectedIds. Unset parts are empty strings.
     */
    public final String[] getSelectedNames()
    {
        String[] names = new String[3];
        for (int i = 0; i < names.length; ++i)
        {
            names[i] = "";
        }

        if (pendingCountry != null && province != null && city != null)
        {
            names[0] = pendingCountry.value;
            names[1] = province.value;
            names[2] = city.value;
        }
        else if (hasCountryDetail)
        {
            names[0] = countries[countryIndex].value;
            if (provinces != null)
            {
                names[1] = provinces[provinceIndex].value;
            }
            else if (province != null)
            {
                names[1] = province.value;
            }
            if (cities != null)
            {
                names[2] = cities[cityIndex].value;
            }
            else if (city != null)
            {
                names[2] = city.value;
            }
            // Placeholders set by a country pick carry the hint text. They are returned as empty.
            if (names[1].equals(selectHint))
            {
                names[1] = "";
            }
            if (names[2].equals(selectHint))
            {
                names[2] = "";
            }
        }
        else
        {
            names[0] = countries[countryIndex].value;
        }

        return names;
    }

    final void requestCountries()
    {
        controller.requestCountryList(this);
    }

    final void showCountryDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(countryNames, countryIndex, new CountryDialogListener(this));
        builder.show();
    }

    final void showProvinceDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(provinceNames, provinceIndex, new ProvinceDialogListener(this));
        builder.setOnCancelListener(new ProvinceCancelListener(this));
        builder.show();
    }

    /**
     * An empty child list keeps the earlier cities. Otherwise cityIndex resets to 0 unless the
     * held city name matches.
     */
    void loadCities(TypedGroup pro)
    {
        ArrayList<TypedValue> citys = pro.children;
        if (citys.size() == 0)
        {
            return;
        }

        cities = new TypedValue[citys.size()];
        cityNames = new String[citys.size()];
        for (int i = 0; i < citys.size(); ++i)
        {
            cities[i] = citys.get(i);
            cityNames[i] = cities[i].value;
        }

        cityIndex = 0;
        if (city != null)
        {
            for (int i = 0; i < cities.length; ++i)
            {
                if (cities[i].value.equalsIgnoreCase(city.value))
                {
                    cityIndex = i;
                    break;
                }
            }
            city = null;
        }
        cityView.setText(cityNames[cityIndex]);
    }

    final void showCityDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(cityNames, cityIndex, new CityDialogListener(this));
        builder.show();
    }

    /**
     * True after a country or province pick; a city pick alone does not set it.
     */
    public final boolean hasSelection()
    {
        return cityPicked;
    }

    public final boolean isAddressComplete()
    {
        return hasCountryDetail;
    }
}
