package com.norbetix;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

/**
 * The start: a navigation drawer whose entries open the screens of the nav graph, Home first; the
 * last entry opens the profile (AkunActivity).
 */
public class MainActivity extends AppCompatActivity {

    private AppBarConfiguration appBarConfiguration;
    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // A layout without nav_host_fragment leaves this null, and the next line then throws
        // NullPointerException.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();

        // Every drawer entry is a top-level screen, so the toolbar shows the drawer button on each.
        appBarConfiguration = new AppBarConfiguration.Builder(navigationView.getMenu())
                .setOpenableLayout(drawer)
                .build();
        // Needs the support action bar from setSupportActionBar above; run earlier, there is no
        // bar to title or give the drawer button.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        // A tap on a drawer entry navigates to the nav graph destination with the same id, so menu
        // item ids and destination ids must match.
        NavigationUI.setupWithNavController(navigationView, navController);
    }

    /**
     * Up opens the drawer on a top-level screen and pops the back stack elsewhere; the activity's
     * default runs only when the controller handles neither.
     */
    @Override
    public boolean onSupportNavigateUp() {
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }
}
