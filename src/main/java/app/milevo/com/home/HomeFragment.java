/*
 * Builds the home screen and fills its marketing banners, big deals, important notices, active
 * ride orders and location box from asynchronous server calls. Each loader first checks
 * connectivity; when offline, or on a 500 or 502 reply, it opens NoInternetDialog with the
 * loader's type code, so a retry re-enters through onIndexSelected. onCreateView starts the
 * marketing, deal, order and address loads plus a two-second delayed fill of the location box, and
 * onViewCreated then starts the notices. The location box, skipSavedLocation, the is_current
 * preference and HomeActivity's static coordinates together decide whether the box shows the
 * device position or the saved default address.
 */
package app.milevo.com.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.milevo.com.R;
import app.milevo.com.activity.HomeActivity;
import app.milevo.com.activity.Food.MyOrdersActivity_;
import app.milevo.com.activity.Ride.GoRideActivity_;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.dialog.NoInternetDialog;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.LoadingHelper;
import app.milevo.adapter.SearchAdapter;
import app.milevo.adapter.ActiveOrderAdapter;
import app.milevo.adapter.BannerPagerAdapter;
import app.milevo.adapter.ReviewAdapter;
import app.api.service.ApiClient;
import app.model.SimpleResponse;
import app.model.booking.BookingResponse;
import app.model.address.Address2;
import app.model.address.AddressResponse;
import app.model.review.ReviewResponse;
import app.model.gallery.GalleryResponse;
import app.listener.IndexListener;
import com.afollestad.materialdialogs.MaterialDialog;

import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen with marketing, deals and active ride orders. NoInternetDialog retries come back
 * through onIndexSelected. Type codes used here: 1 for marketing, 2 for big deals, 3 for notices,
 * 6 for active orders, 4 for saving an address, and
 * 5 for loading addresses.
 */
public class HomeFragment extends Fragment implements IndexListener {

    View rootView;

    ViewPager marketingPager;
    LinearLayout riderLayout, bookingLayout;

    TextView activeOrdersText, bigDealTitle, importantNoticeTitle;

    RecyclerView bigDealList, activeOrdersList, noticeList;

    /**
     * Static, so it is shared across instances and reassigned each time bindViews runs.
     */
    public static AutoCompleteTextView searchLocation;

    ImageView locationButton;

    /**
     * Set true when showDefaultAddress applies a saved default and false when the location button
     * picks the device position; the delayed fill in onCreateView writes the box only while it is
     * false.
     */
    public static boolean skipSavedLocation;

    /**
     * Progress indicator, shown only around the saveAddress request.
     */
    LoadingHelper loader;


    private void bindViews(View rootView) {
        marketingPager = rootView.findViewById(R.id.vpMarketing);
        activeOrdersText = rootView.findViewById(R.id.txtActiveOrders);
        bigDealTitle = rootView.findViewById(R.id.txtBigDealTitle);
        importantNoticeTitle = rootView.findViewById(R.id.txtImportantNoticeTitle);
        bigDealList = rootView.findViewById(R.id.rvBigDeal);
        activeOrdersList = rootView.findViewById(R.id.rvActiveOrders);
        noticeList = rootView.findViewById(R.id.rvImpNotice);
        searchLocation = rootView.findViewById(R.id.etxtLocation);
        ImageView goRideImage = rootView.findViewById(R.id.txtGoRide);
        locationButton = rootView.findViewById(R.id.imgLocationManage);
        riderLayout = rootView.findViewById(R.id.llRider);
        bookingLayout = rootView.findViewById(R.id.llBooking);

    }

    // setting on click listeners for the view

    private void setClickListeners() {
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the device position: is_current true stops showDefaultAddress from
                // overriding it, HomeActivity's working coordinates take the last fix, and the box
                // shows that fix reverse-geocoded to text.
                skipSavedLocation = false;
                SharedPrefs.getInstance().putBoolean("is_current", true);
                HomeActivity.latitude = HomeActivity.lastLatitude;
                HomeActivity.longitude = HomeActivity.lastLongitude;
                searchLocation.setText(AppUtils.getAddressFromCoordinates(getActivity(), HomeActivity.lastLatitude, HomeActivity.lastLongitude));
            }
        });

        riderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GoRideActivity_.class));
            }
        });

        bookingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOrdersActivity_.class);
                // Tells the orders screen it was opened from home.
                intent.putExtra("from", "home");
                startActivity(intent);
            }
        });

    }

    private void reloadBigDeals() {
        loadBigDeals();
    }

    /**
     * Types 1, 2, 3, 5 and 6 reload their section. Type 4 falls through and is ignored.
     */
    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 1:
                loadMarketing();
                break;
            case 2:
                loadBigDeals();
                break;
            case 3:
                loadImportantNotices();
                break;
            case 5:
                loadAddresses();
                break;
            case 6:
                loadActiveOrders();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Created before any load, so saveAddress can show it.
        loader = new LoadingHelper(getActivity());

        getActivity().getWindowManager().getDefaultDisplay();

        bindViews(rootView);
        setClickListeners();

        refreshMarketing();

        reloadBigDeals();

        loadActiveOrders();

        // Two seconds after creation, if the fragment is still attached and no default address has
        // set skipSavedLocation, the box shows HomeActivity's coordinates as an address; an
        // address list that arrives later still overwrites it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (!skipSavedLocation) {
                    searchLocation.setText(AppUtils.getAddressFromCoordinates(getActivity(), HomeActivity.latitude, HomeActivity.longitude));
                }
            }
        }, 2000);
        loadAddresses();

        // Suggestions for the box come from SearchAdapter and use the platform's one-line list
        // row.
        searchLocation.setAdapter(new SearchAdapter(getActivity(), android.R.layout.simple_list_item_1));

        // Picking a suggestion geocodes its text to coordinates, reverse-geocodes those to an
        // Address and saves that as the default home address; if either lookup returns null, only
        // a log line is written.
        searchLocation.setOnItemClickListener((parent, view, position, id) -> {
            try {
                Log.d("Address : ", searchLocation.getText().toString());
                searchLocation.setText(searchLocation.getText().toString());

                LatLng locFromAddress = AppUtils.getLatLngFromAddress(getActivity(), searchLocation.getText().toString());

                if (locFromAddress != null) {
                    Log.d("Lat Lng : ", " " + locFromAddress.latitude + " " + locFromAddress.longitude);
                    // The saved coordinates come from this reverse-geocoded Address, not directly
                    // from locFromAddress.
                    Address address = AppUtils.getAddressFromLatLng(getActivity(), locFromAddress);

                    if (address != null) {
                        Log.d("Address : ", "" + address.toString());
                        Log.d("Address Line : ", "" + address.getAddressLine(0));
                        Log.d("Phone : ", "" + address.getPhone());
                        Log.d("Pin Code : ", "" + address.getPostalCode());
                        Log.d("Feature : ", "" + address.getFeatureName());
                        Log.d("More : ", "" + address.getLocality());

                        // City uses the sub-admin area when the locality is null or empty.
                        saveAddress("home", searchLocation.getText().toString().trim()
                                , "" + address.getLatitude()
                                , "" + address.getLongitude()
                                , address.getPostalCode()
                                , address.getLocality() == null || address.getLocality().isEmpty() ? address.getSubAdminArea() : address.getLocality()
                                , address.getAdminArea()
                                , address.getCountryName());

                    } else {
                        Log.d("Adddress", "Address Not Found");
                    }
                } else {
                    Log.d("Lat Lng", "Lat Lng Not Found");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });

        return rootView;
    }

    /**
     * Reloads the active orders on the REFRESH_ORDER_SCREEN local broadcast; exceptions from the
     * reload are swallowed.
     */
    BroadcastReceiver orderRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                loadActiveOrders();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Reloads the address list on the REFRESH_ADDRESS local broadcast and swallows exceptions in
     * the same way.
     */
    BroadcastReceiver addressRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                loadAddresses();
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers registered in onResume are removed at destroy rather than at pause, so
        // broadcasts keep refreshing the screen while it is paused but alive.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(orderRefreshReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(addressRefreshReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers both receivers for their action names on the app-local broadcast
        // bus.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(orderRefreshReceiver, new IntentFilter("REFRESH_ORDER_SCREEN"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(addressRefreshReceiver, new IntentFilter("REFRESH_ADDRESS"));

    }

    /**
     * Posts a new address as the default, with an empty address_id and is_default 1, every field
     * sent as a string. On success the box loses focus, is_current is cleared and the address list
     * reloads, so showDefaultAddress puts the new default in the box.
     */
    public void saveAddress(String type, String address, String latitude, String longitude, String zipCode, String city, String state, String country) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loader.show(getActivity());
            Map<String, String> map = new HashMap<>();
            map.put("address_id", "");
            map.put("address_type", type);
            map.put("address", address);
            map.put("is_default", "1");
            map.put("latitude", "" + latitude);
            map.put("longitude", "" + longitude);
            map.put("zip_code", zipCode);
            map.put("city", city);
            map.put("state", state);
            map.put("country", country);
            ApiClient.getApiService().addAddress(map).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    // Dismissed before the attachment check, so the loader closes even when the
                    // fragment has gone.
                    loader.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // 500 and 502 are handled like lost connectivity and offer the retry dialog.
                    if (response.code() == 500 || response.code() == 502) {
                        // Type 4 reaches onIndexSelected, which has no case for it, so a retry
                        // here only closes the dialog.
                        NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 4);
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        // A 401 wipes all stored preferences before sending the user to login;
                        // codes not listed here fall through with nothing shown.
                        SharedPrefs.getInstance().clear();
                        AppUtils.redirectToLogin(getActivity());
                    } else if (response.code() == 200) {
                        // A 200 whose status is not success shows the server's message in an OK
                        // dialog.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            searchLocation.clearFocus();
                            // Clearing is_current lets the reloaded default address take the box
                            // over the device position.
                            SharedPrefs.getInstance().putBoolean("is_current", false);
                            loadAddresses();
                        } else {
                            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                            dialogBuilder.title(R.string.app_name);
                            dialogBuilder.content(response.body().getMessage());
                            dialogBuilder.positiveText("OK");
                            dialogBuilder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    // On a transport failure the loader is also dismissed before anything else.
                    loader.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                    dialogBuilder.title(R.string.app_name);
                    dialogBuilder.content(t.getLocalizedMessage());
                    dialogBuilder.positiveText("OK");
                    dialogBuilder.show();
                }
            });
        } else {
            // When offline nothing is sent and the loader is never shown.
            NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 4);
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }


    public void loadActiveOrders() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            HashMap<String, String> map = new HashMap<>();
            // Only goRide orders are requested.
            map.put("orderType", "goRide");
            ApiClient.getApiService().getActiveOrders(map).enqueue(new Callback<BookingResponse>() {
                @Override
                public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    // This loader has no 401 branch, so an unauthorized reply falls through with
                    // nothing shown.
                    if (response.code() == 500 || response.code() == 502) {
                        NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 6);
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            getActivity();
                            response.body().getData().getItems();
                            // Each successful load replaces the list's adapter; the heading hides
                            // when the item list is empty.
                            activeOrdersList.setAdapter(new ActiveOrderAdapter(getActivity(), response.body().getData().getItems()));
                            activeOrdersText.setVisibility(response.body().getData().getItems().isEmpty() ? View.GONE : View.VISIBLE);
                        } else {
                            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                            dialogBuilder.title(R.string.app_name);
                            dialogBuilder.content(response.body().getMessage());
                            dialogBuilder.positiveText("OK");
                            dialogBuilder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BookingResponse> call, Throwable t) {
                    // A transport failure shows the localized error text in an OK dialog; no retry
                    // dialog is offered for it.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d("SAVEFORGOT", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                    dialogBuilder.title(R.string.app_name);
                    dialogBuilder.content(t.getLocalizedMessage());
                    dialogBuilder.positiveText("OK");
                    dialogBuilder.show();
                }
            });
        } else {
            // The connectivity check comes before the request; the dialog's retry reruns this load
            // through type 6.
            NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 6);
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Important-notice load, started from onViewCreated, so it runs after the loads begun in onCreateView.
     */
    public void loadImportantNotices() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            ApiClient.getApiService().getImportantNotice().enqueue(new Callback<ReviewResponse>() {
                @Override
                public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.code() == 500 || response.code() == 502) {
                        NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 3);
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        // A 401 sends the user to login here without clearing preferences, unlike
                        // saveAddress.
                        AppUtils.redirectToLogin(getActivity());
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // If getData() returns null, this probe throws and the callback
                            // returns, leaving the notices as they were.
                            try {
                                getActivity();
                                response.body().getData().getReviews();
                            } catch (Exception e) {
                                return;
                            }
                            // Reuses ReviewAdapter with the notice heading string and the
                            // raw_notice row layout; the heading hides when no notices come back.
                            noticeList.setAdapter(new ReviewAdapter(getActivity(), response.body().getData().getReviews(), getString(R.string.important_notice), R.layout.raw_notice));
                            importantNoticeTitle.setVisibility(response.body().getData().getReviews().isEmpty() ? View.GONE : View.VISIBLE);
                        } else {
                            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                            dialogBuilder.title(R.string.app_name);
                            dialogBuilder.content(response.body().getMessage());
                            dialogBuilder.positiveText("OK");
                            dialogBuilder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReviewResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d("SAVEFORGOT", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                    dialogBuilder.title(R.string.app_name);
                    dialogBuilder.content(t.getLocalizedMessage());
                    dialogBuilder.positiveText("OK");
                    dialogBuilder.show();
                }
            });
        } else {
            // When offline, type 3 routes a retry back to this method.
            NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 3);
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImportantNotices();
    }

    public void loadAddresses() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            ApiClient.getApiService().getAddressList().enqueue(new Callback<AddressResponse>() {
                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.code() == 500 || response.code() == 502) {
                        NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 5);
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                    } else if (response.code() == 200) {
                        // A 200 reply without success status, like a 401, leaves the box unchanged
                        // and shows no message.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            response.body().getData().getAddresses();
                            showDefaultAddress(response.body().getData().getAddresses());
                        }
                    }
                }

                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d("LOGINEMAIL", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                    dialogBuilder.title(R.string.app_name);
                    dialogBuilder.content(t.getLocalizedMessage());
                    dialogBuilder.positiveText("OK");
                    dialogBuilder.show();
                }
            });
        } else {
            // When offline, type 5 routes a retry back to this method.
            NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 5);
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Unless the device position was chosen as current, the default saved address fills the box
     * and becomes HomeActivity's position, and location fixes leave the box alone.
     */
    private void showDefaultAddress(List<Address2> addresses) {
        for (Address2 saved : addresses) {
            // A saved address counts only when it is flagged 1 and the device position has not
            // been chosen; if several are flagged, the last one in the list wins, because the loop
            // never stops early.
            if ("1".equals(saved.getIsDefault()) && !SharedPrefs.getInstance().getBoolean("is_current", false)) {
                skipSavedLocation = true;
                // Coordinates are stored as text; a null or non-numeric value throws here inside
                // the response callback.
                HomeActivity.latitude = Double.parseDouble(saved.getLatitude());
                HomeActivity.longitude = Double.parseDouble(saved.getLongitude());
                // Passing false fills the box without filtering, so no suggestion dropdown opens.
                searchLocation.setText(saved.getAddress(), false);
            }
        }
    }

    public void loadBigDeals() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // Big deals report server errors and offline alike with type 2; onIndexSelected
            // maps only 2 to this method.
            ApiClient.getApiService().getBigDeal().enqueue(new Callback<ReviewResponse>() {
                @Override
                public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.code() == 500 || response.code() == 502) {
                        NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 2);
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        // As with the notices, a 401 redirects to login without clearing
                        // preferences.
                        AppUtils.redirectToLogin(getActivity());
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            if (getActivity() != null) {
                                getActivity();
                                response.body().getData().getReviews();
                                // Same ReviewAdapter as the notices, with the big-deal heading and
                                // raw_big_deal rows; the title hides when the list is empty.
                                bigDealList.setAdapter(new ReviewAdapter(getActivity(), response.body().getData().getReviews(), getString(R.string.big_deal), R.layout.raw_big_deal));
                                bigDealTitle.setVisibility(response.body().getData().getReviews().isEmpty() ? View.GONE : View.VISIBLE);
                            }
                        } else {
                            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                            dialogBuilder.title(R.string.app_name);
                            dialogBuilder.content(response.body().getMessage());
                            dialogBuilder.positiveText("OK");
                            dialogBuilder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReviewResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d("SAVEFORGOT", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                    dialogBuilder.title(R.string.app_name);
                    dialogBuilder.content(t.getLocalizedMessage());
                    dialogBuilder.positiveText("OK");
                    dialogBuilder.show();
                }
            });
        } else {
            // When offline, type 2 routes a retry back to this method.
            NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 2);
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    public void loadMarketing() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            HashMap<String, String> map = new HashMap<>();
            // Asks only for the banners meant for the home screen.
            map.put("screen", "home");
            ApiClient.getApiService().getPromotionBanners(map).enqueue(new Callback<GalleryResponse>() {
                @Override
                public void onResponse(Call<GalleryResponse> call, Response<GalleryResponse> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.code() == 500 || response.code() == 502) {
                        NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 1);
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        AppUtils.redirectToLogin(getActivity());
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            getActivity();
                            response.body().getData().getItems();
                            // Each successful load replaces the pager adapter with the new banner
                            // list.
                            marketingPager.setAdapter(new BannerPagerAdapter(getActivity(), response.body().getData().getItems()));
                        } else {
                            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                            dialogBuilder.title(R.string.app_name);
                            dialogBuilder.content(response.body().getMessage());
                            dialogBuilder.positiveText("OK");
                            dialogBuilder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GalleryResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d("SAVEFORGOT", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                    dialogBuilder.title(R.string.app_name);
                    dialogBuilder.content(t.getLocalizedMessage());
                    dialogBuilder.positiveText("OK");
                    dialogBuilder.show();
                }
            });
        } else {
            // When offline, type 1 routes a retry back to this method.
            NoInternetDialog dialog = new NoInternetDialog(getActivity(), HomeFragment.this, 1);
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Only delegates to loadMarketing; onCreateView calls this one, while onIndexSelected calls
     * loadMarketing directly.
     */
    public void refreshMarketing() {
        loadMarketing();
    }
}
