/*
 * Hosts a MaintenanceFragment in its container. On a fresh start it passes the intent's extras,
 * with showHomeAsUp set to true, as the fragment's arguments.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.main.MaintenanceFragment;

public class MaintenanceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        // A recreated activity keeps the fragment the system restored.
        if (savedInstanceState != null) {
            return;
        }
        MaintenanceFragment fragment = new MaintenanceFragment();
        Bundle bundle = getIntent().getExtras();
        // The extras bundle itself is reused as the arguments, with this flag added to it.
        bundle.putBoolean("showHomeAsUp", true);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }
}
