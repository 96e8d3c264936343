/*
 * Drives a five-tab bottom bar: it highlights the tab for the hosting screen and turns tab taps
 * into screen changes. The constructor highlights the tab named by "from" without navigating and
 * then attaches the click listeners. Every click goes through selectTab with manual set, which
 * resets all icons, highlights the chosen one and starts the matching activity. hostScreen decides
 * whether a tap is skipped and whether the current activity is finished or kept.
 */
package app.milevo.com.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.activity.DashboardActivity_;
import app.milevo.com.activity.Food.MyOrdersActivity_;
import app.milevo.com.activity.HelpActivity_;
import app.milevo.com.activity.MyAccountActivity_;
import app.milevo.com.activity.Ride.GoRideActivity_;

public class BottomNavigation {

    /**
     * This must be an Activity, because selectTab casts it to call finish and finishAffinity.
     */
    private Context context;
    TextView homeTab,historyTab,searchTab,helpTab,accountTab;
    /**
     * This holds the "from" value given to the constructor. For example, "home" keeps the hosting
     * activity on the back stack when other tabs are opened.
     */
    private String hostScreen = "home";


    /**
     * The five tabs must be home, history, search, help and account, in that order. A "from" outside
     * these five names marks no tab, but it is still used in the comparisons in selectTab.
     */
    public BottomNavigation(Context cx, TextView homeTab, TextView historyTab, TextView searchTab, TextView helpTab, TextView accountTab, String from) {
        context = cx;
        this.homeTab = homeTab;
        this.historyTab = historyTab;
        this.searchTab = searchTab;
        this.helpTab = helpTab;
        this.accountTab = accountTab;
        hostScreen = from;

        // Switching on a null "from" throws NullPointerException, so callers must pass a string.
        switch (from) {
            default                         : break;
            // Passing false here only changes icons, so building the bar never starts an activity.
            case "home"                     : selectTab(1,    false); break;
            case "history"                  : selectTab(2,    false); break;
            case "search"                   : selectTab(3,    false); break;
            case "help"                     : selectTab(4,    false); break;
            case "account"                  : selectTab(5,    false); break;
        }

        setTabListeners();
    }

    /**
     * Each tab maps to the index selectTab expects, from 1 for home to 5 for account.
     */
    private void setTabListeners () {
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1, true);
            }
        });
        historyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2, true);
            }
        });
        searchTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3, true);
            }
        });
        helpTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(4, true);
            }
        });
        accountTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(5, true);
            }
        });
    }

    /**
     * All five icons are reset to unselected first, so exactly one tab shows as selected
     * afterwards when tabId is 1 to 5.
     */
    private void selectTab (int tabId, boolean manual) {
        homeTab.setCompoundDrawablesWithIntrinsicBounds   (0,R.drawable.unsel_home_icon, 0,0);
        historyTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.unsel_history_icon, 0,0);
        searchTab.setCompoundDrawablesWithIntrinsicBounds (0,R.drawable.unsel_search_icon, 0,0);
        helpTab.setCompoundDrawablesWithIntrinsicBounds   (0,R.drawable.unsel_help_icon, 0,0);
        accountTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.unsel_account_icon, 0,0);
        switch (tabId) {
            case 1:
                homeTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.sel_home_icon,0,0);
                if(manual && !hostScreen.equalsIgnoreCase("home")){
                    Intent i = new Intent(context, DashboardActivity_.class);
                    i.putExtra("role", SharedPrefs.getInstance().getString("role", "0"));
                    context.startActivity(i);
                    ((Activity) context).finishAffinity();
                }
                break;
            case 2:
                historyTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.sel_history_icon,0,0);
                // History is skipped when it is already the host, and the current screen is
                // finished unless it is home. For example, tapping history on help opens
                // MyOrdersActivity_ and closes help.
                if(manual && !hostScreen.equalsIgnoreCase("history")){
                    Intent i = new Intent(context, MyOrdersActivity_.class);
                    i.putExtra("from", "history");
                    context.startActivity(i);
                    if(!hostScreen.equalsIgnoreCase("home")) {
                        ((Activity) context).finish();
                    }
                }
                break;
            case 3:
                searchTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.sel_search_icon,0,0);
                // Search, help and account have no same-screen check. Tapping account while on
                // account starts a new account screen and finishes the current one.
                if(manual){
                    Intent i = new Intent(context, GoRideActivity_.class);
                    i.putExtra("from", "bottom_menu");
                    context.startActivity(i);
                    if(!hostScreen.equalsIgnoreCase("home")) {
                        ((Activity) context).finish();
                    }
                }
                break;
            case 4:
                helpTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.sel_help_icon,0,0);
                if(manual){
                    Intent i = new Intent(context, HelpActivity_.class);
                    i.putExtra("from", "bottom_menu");
                    context.startActivity(i);
                    if(!hostScreen.equalsIgnoreCase("home")) {
                        ((Activity) context).finish();
                    }
                }
                break;
            case 5:
                accountTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.sel_account_icon,0,0);
                if(manual){
                    Intent i = new Intent(context, MyAccountActivity_.class);
                    i.putExtra("from", "bottom_menu");
                    context.startActivity(i);
                    if(!hostScreen.equalsIgnoreCase("home")) {
                        ((Activity) context).finish();
                    }
                }
                break;
        }
    }

}
