package com.appbrain;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for the AppBrain SDK's ad service, which no registry here serves. Its offer wall is a
 * plain label, and a click on it only shows that it happened.
 */
public class AdService {

    public String getOfferWallButtonLabel(Context context) {
        return "Free apps";
    }

    public void setOfferWallMenuItemClickListener(final Context context, MenuItem item) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showOfferWall(context);
                return true;
            }
        });
    }

    public void setOfferWallClickListener(final Context context, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfferWall(context);
            }
        });
    }

    private void showOfferWall(Context context) {
        Toast.makeText(context, "Offer wall", Toast.LENGTH_SHORT).show();
    }
}
