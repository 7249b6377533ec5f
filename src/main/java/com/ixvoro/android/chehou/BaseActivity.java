/*
 * Base screen for the app's activities. On creation it turns on vector drawable loading from
 * resources, and it offers helpers that show a back arrow in the support action bar and pad the
 * home icon view. A tap on the home item becomes a back press. Each helper quietly does nothing
 * when the action bar, the home view or its icon sibling is missing.
 */
package com.ixvoro.android.chehou;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This switch is static in AppCompatDelegate, so it affects the whole process, not just
        // this activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     *
     * @param activity 使用这个activity的活动
     * @param enabled 是否需要显示返回图标
     */
    protected void setDisplayHomeAsUpEnabled(Activity activity, boolean enabled) {
        // The activity argument serves only as a null guard here; the action bar comes from this
        // activity itself.
        if (activity == null)
            return;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        }

        if (enabled && getSupportActionBar() != null)
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
    }

    protected void setHomeAsUpSize(Activity activity) {
        if (activity == null)
            return;

        ImageView view = getHomeActionView(activity);
        float size = 10;
        // Converts 10dp to pixels for the current screen: a density of 3.0 gives 30.0, which is
        // cast to 30 for the right padding.
        float paddingRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, activity.getResources().getDisplayMetrics());
        if (view != null) {
            view.setPadding(0, 0, (int) paddingRight, 0);
            view.setImageDrawable(activity.getResources().getDrawable(R.drawable.back_arrow));
        }
    }

    private ImageView getHomeActionView(Activity activity){

        // The home view is looked up by the platform id, and a null result means the layout has no
        // such view.
        View homeView = activity.findViewById(android.R.id.home);
        if (homeView == null)
            return null;

        ViewGroup   parent  = (ViewGroup) homeView.getParent();
        int         childAmount = parent.getChildCount();

        // Only a parent with exactly two children is handled, so the icon is taken as the child
        // whose id is not the home id.
        if (childAmount != 2)
            return null;

        View firstChild = parent.getChildAt(0);
        View secondChild = parent.getChildAt(1);
        // take the sibling that is not the home view itself
        final   View    v   = (firstChild.getId() != android.R.id.home) ? firstChild : secondChild;

        return (v instanceof ImageView) ? (ImageView)v : null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rst = true;
        switch (item.getItemId()) {
            // The up arrow is handled as a back press, and returning true reports the event as
            // consumed.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                rst = super.onOptionsItemSelected(item);
                break;
        }
        return rst;
    }
}
